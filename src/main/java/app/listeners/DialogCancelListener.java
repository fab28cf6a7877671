/*
 * Cancels the dialog passed to the constructor on any click, so that dialog's cancel listener, if
 * any, also runs.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;

public class DialogCancelListener implements View.OnClickListener {
    private final AppCompatDialog dialog;

    public DialogCancelListener(Main activity, AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
