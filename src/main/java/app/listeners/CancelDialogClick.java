/*
 * Click handler that cancels the dialog it was built with, so the dialog's cancel listener runs as
 * well as its dismiss listener.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class CancelDialogClick implements View.OnClickListener {
    public final AppCompatDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }

    public CancelDialogClick(AppCompatDialog dialog) {
        this.dialog = dialog;
    }
}
