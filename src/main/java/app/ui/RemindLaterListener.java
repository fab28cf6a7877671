/*
 * Handles the rate prompt's "remind later" button. Restarting the first-launch time at now and the
 * launch count at 0 means RateDialog.appLaunched prompts again only after 7 more launches and 3
 * more days. The dialog closes even without an editor.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import android.content.SharedPreferences;
import android.view.View;

public final class RemindLaterListener implements View.OnClickListener {
    public final SharedPreferences.Editor editor;
    public final AppCompatDialog dialog;

    public RemindLaterListener(SharedPreferences.Editor editor, AppCompatDialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (editor != null) {
            editor.putLong("date_firstlaunch", System.currentTimeMillis());
            editor.putLong("launch_count", 0L);
            editor.putBoolean("remindmelater", true);
            editor.putBoolean("dontshowagain", false);
            editor.apply();
        }
        dialog.dismiss();
    }
}
