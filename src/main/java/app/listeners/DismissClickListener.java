/*
 * Cancels its dialog on any click; cancel() rather than dismiss() also fires the dialog's cancel
 * listener.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissClickListener implements View.OnClickListener {
    private final AppCompatDialog dialog;

    public DismissClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
