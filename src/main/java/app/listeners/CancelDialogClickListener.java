/*
 * Click handler that cancels the dialog it was given. Dialog.cancel() also runs the dialog's
 * cancel listener, and dismiss() does not.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class CancelDialogClickListener implements View.OnClickListener {

    public final AppCompatDialog dialog;

    public CancelDialogClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
