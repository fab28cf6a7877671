/*
 * Closes the dialog and then runs Main's confirm action, so the dialog is already gone when
 * onConfirm runs.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;

public class DismissAndRunClick implements View.OnClickListener {

    public final Main main;
    public final AppCompatDialog dialog;

    public DismissAndRunClick(Main main, AppCompatDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        main.onConfirm();
    }

}
