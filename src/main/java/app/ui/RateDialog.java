package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.R;

/**
 * The rate prompt. Launches are counted in the "apprater" preferences; past LAUNCHES_UNTIL_PROMPT
 * launches and DAYS_UNTIL_PROMPT days from the first, and unless dontshowagain is set, the prompt
 * offers rate now, remind later and never.
 * This silences lint's warning about preference editors created without a visible commit or apply.
 */
@SuppressLint("CommitPrefEdits")
public class RateDialog {
    public static final int LAUNCHES_UNTIL_PROMPT = 7;
    public static final int DAYS_UNTIL_PROMPT = 3;

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false))
            return;
        SharedPreferences.Editor editor = prefs.edit();
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.apply();
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
            showRateDialog(context, editor);
    }

    public static void showRateDialog(Context context, SharedPreferences.Editor editor) {
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.DialogTheme);
        dialog.setTitle(R.string.rate_app);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.findViewById(R.id.buttonRate).setOnClickListener(new RateNowListener(context, editor, dialog));
        dialog.findViewById(R.id.buttonLater).setOnClickListener(new RemindLaterListener(editor, dialog));
        dialog.findViewById(R.id.buttonNever).setOnClickListener(new NeverShowListener(editor, dialog));
        dialog.show();
    }
}
