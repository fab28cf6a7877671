/*
 * Click handler that dismisses the dialog it holds. It runs the dialog's dismiss listener but not
 * its cancel listener.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final AppCompatDialog dialog;

    public DismissDialogClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
