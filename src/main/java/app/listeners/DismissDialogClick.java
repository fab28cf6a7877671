/*
 * Click handler that dismisses its dialog; unlike cancel, dismiss fires only the dialog's dismiss
 * listener, not its cancel listener.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogClick implements View.OnClickListener {
    public final AppCompatDialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

    public DismissDialogClick(AppCompatDialog dialog) {
        this.dialog = dialog;
    }
}
