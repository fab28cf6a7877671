/*
 * Shows the first-launch disclaimer dialog once. The FIRST_LAUNCH_V2 flag is written to
 * preferences first, then a title-less dialog is built with the disclaimer text and one button.
 * The button gets a DismissAndRunClick tied to the activity and this dialog.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.text.Html;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

public final class FirstLaunchDisclaimerRunnable implements Runnable {

    public final Main mainActivity;

    public FirstLaunchDisclaimerRunnable(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        SharedPreferences.Editor editor = mainActivity.prefs.edit();
        // The flag is cleared before the dialog is built, so the disclaimer is not shown again
        // even if the dialog is never confirmed. apply() writes asynchronously.
        editor.putBoolean("FIRST_LAUNCH_V2", false);
        editor.apply();

        AppCompatDialog firstLaunchDialog = new AppCompatDialog(mainActivity, R.style.DialogTheme);
        // The feature must be requested before setContentView.
        firstLaunchDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        firstLaunchDialog.setContentView(R.layout.dialog_text_1btn);
        // Lets the back key close the dialog without pressing the button.
        firstLaunchDialog.setCancelable(true);

        TextView disclaimerText = firstLaunchDialog.findViewById(R.id.textviewCh);
        // The disclaimer string is parsed as HTML, so its markup is shown as styled text.
        disclaimerText.setText(Html.fromHtml(mainActivity.getString(R.string.ns_disclaimer)));
        // In sp, the 18 follows the user's font scale.
        disclaimerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        disclaimerText.setTypeface(Main.typeface);

        Button ok = firstLaunchDialog.findViewById(R.id.buttonDis);
        ok.setOnClickListener(new DismissAndRunClick(mainActivity, firstLaunchDialog));
        firstLaunchDialog.show();
    }
}
