package app.ui;

import androidx.appcompat.app.AppCompatDialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public final class RateNowListener implements View.OnClickListener {
    public final Context context;
    public final SharedPreferences.Editor editor;
    public final AppCompatDialog dialog;

    public RateNowListener(Context context, SharedPreferences.Editor editor, AppCompatDialog dialog) {
        this.context = context;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            context.startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="
                                    + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // When no app can open the market link, the error is only logged, and the preference
            // and dismiss steps still run.
            Log.e(RateDialog.class.getSimpleName(),
                    "Market Intent not found");
        }

        // dontshowagain is set whether or not the store opened, so RateDialog.appLaunched stops
        // counting and prompting on later launches.
        if (editor != null) {
            editor.putBoolean("dontshowagain", true);
            editor.apply();
        }
        dialog.dismiss();
    }
}
