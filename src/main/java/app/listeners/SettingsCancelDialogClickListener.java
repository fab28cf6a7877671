/*
 * Click handler that cancels its dialog. Unlike a dismiss, a cancel also runs the dialog's cancel
 * listener.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class SettingsCancelDialogClickListener implements View.OnClickListener {

    public final AppCompatDialog dialog;

    public SettingsCancelDialogClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
