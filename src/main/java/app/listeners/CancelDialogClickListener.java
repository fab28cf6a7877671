package app.listeners;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;

/**
 * Closes the dialog with cancel(), so its OnCancelListener runs before the dialog is dismissed.
 */
public final class CancelDialogClickListener implements View.OnClickListener {

    public final AppCompatDialog dialog;

    public CancelDialogClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog = this.dialog;
        Typeface typeface = Main.typeface;
        dialog.cancel();
    }
}
