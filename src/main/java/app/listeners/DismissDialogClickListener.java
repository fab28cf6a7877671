package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;

/**
 * Closes the dialog with dismiss(), which, unlike cancel(), does not notify its OnCancelListener.
 */
public final class DismissDialogClickListener implements View.OnClickListener {

    public final AppCompatDialog dialog;

    public DismissDialogClickListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AppCompatDialog dialog = this.dialog;
        Typeface typeface = Main.typeface;
        dialog.dismiss();
    }
}
