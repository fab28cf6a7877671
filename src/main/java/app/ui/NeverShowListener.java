/*
 * Handles the rate prompt's "never" button. When an editor is present it sets dontshowagain, which
 * makes RateDialog.appLaunched return at once on later launches. It also clears remindmelater,
 * resets the launch counters and saves with apply. The dialog is dismissed either way.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import android.content.SharedPreferences;
import android.view.View;

public final class NeverShowListener implements View.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final AppCompatDialog dialog;

    public NeverShowListener(SharedPreferences.Editor editor, AppCompatDialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.putBoolean("remindmelater", false);
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0L);
            editor.apply();
        }
        dialog.dismiss();
    }
}
