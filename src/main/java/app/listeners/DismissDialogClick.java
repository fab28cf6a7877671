package app.listeners;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;

/**
 * Closes the dialog it was built with; the dialog must be non-null, as onClick dismisses it
 * unchecked.
 */
public final class DismissDialogClick implements View.OnClickListener {
    public final AppCompatDialog dialog;

    @Override
    public final void onClick(View view) {
        AppCompatDialog dialog = this.dialog;
        Typeface typeface = Main.typeface;
        dialog.dismiss();
    }

    public DismissDialogClick(AppCompatDialog dialog) {
        this.dialog = dialog;
    }
}
