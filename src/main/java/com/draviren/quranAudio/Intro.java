/*
 * Runs the first-launch screen. It animates the logo upward and then reveals the Arabic, English
 * and exit buttons. A language tap saves APP_LANGUAGE, applies that locale to the base context's
 * resources and requests write access to external storage. When permission is granted,
 * TUTORIAL_DONE_V2 is set and Main is started; when it is denied, a dialog offers to request
 * again, and after the third denial it offers to close the app. The editor field created in
 * onClickBtnLang is reused in onRequestPermissionsResult.
 */
package com.draviren.quranAudio;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.IntroDismissClick;
import app.listeners.IntroPermissionClick;

import java.util.Locale;

public class Intro extends AppCompatActivity {
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    /**
     * Counts permission denials. showPermissionDialog switches to the close-app variant once this
     * count reaches 3.
     */
    public int permissionAttempts = 0;

    /**
     * Shared by all three intro buttons; the view id decides the action.
     */
    public void onClickBtnLang(View v) {

        editor = preferences.edit();

        switch (v.getId()) {
            case R.id.btn_lang_ar:
                editor.putString("APP_LANGUAGE", "ar");

                break;
            case R.id.btn_lang_en:
                editor.putString("APP_LANGUAGE", "en");
                break;
            // Exit returns before apply, so no language is saved and no permission is requested.
            case R.id.btn_intro_exit:
                finish();
                return;

        }

        editor.apply();
        // The preference is normally set by this point. The fallback is the system locale string,
        // such as "fr_FR".
        String appLang = preferences.getString("APP_LANGUAGE", Resources.getSystem().getConfiguration().locale.toString());
        Locale locale;
        // Only "ar" and "en" are used as they are. Any other value falls back to the first two
        // characters of the system locale, so "fr_FR" becomes "fr".
        if (appLang.equals("ar") || appLang.equals("en")) {
            locale = new Locale(appLang);
        } else {
            locale = new Locale(Resources.getSystem().getConfiguration().locale.toString().substring(0, 2));

        }

        // Setting the JVM default as well lets showPermissionDialog test Locale.getDefault() for
        // Arabic.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // The request code is 1, but onRequestPermissionsResult does not check it.
        ActivityCompat.requestPermissions(Intro.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Hides the navigation bar in sticky immersive mode before the content view is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        super.onCreate(savedInstanceState);

        setContentView(R.layout.intro);

        LinearLayout linearLayoutwithLogo = findViewById(R.id.linearLayoutwithLogo);

        Button btn_lang_ar = findViewById(R.id.btn_lang_ar);
        Button btn_lang_en = findViewById(R.id.btn_lang_en);
        Button btn_close = findViewById(R.id.btn_intro_exit);


        final Animation buttonsAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.grow_fade_in_center);

        // The offset of -150dp becomes pixels for this screen. At density 2.0 that is -300px,
        // which moves the logo upward.
        float logoOffsetDp = -150;
        float logoOffsetPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, logoOffsetDp, getResources().getDisplayMetrics());

        // After a 200 ms delay and a 500 ms slide-and-scale, the listener shows the buttons. They
        // become visible only when the logo animation ends.
        linearLayoutwithLogo.animate().translationY(logoOffsetPx).setStartDelay(200).setDuration(500).scaleX(1.2f).scaleY(1.2f).setInterpolator(new DecelerateInterpolator(1.2f)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                btn_lang_ar.setVisibility(View.VISIBLE);
                btn_lang_en.setVisibility(View.VISIBLE);
                btn_close.setVisibility(View.VISIBLE);

                // All three buttons share one Animation instance, so they grow and fade in
                // together.
                btn_lang_ar.setAnimation(buttonsAnimation);
                btn_lang_en.setAnimation(buttonsAnimation);
                btn_close.setAnimation(buttonsAnimation);


            }
        }).start();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // An empty results array, as when the request is interrupted, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // This uses the editor created in onClickBtnLang, which is reached only from the
            // language buttons.
            editor.putBoolean("TUTORIAL_DONE_V2", true);
            editor.apply();
            // Intro finishes before Main starts, so Back from Main does not return to this screen.
            finish();
            startActivity(new Intent(Intro.this, Main.class));

        } else {
            permissionAttempts++;
            showPermissionDialog();
        }


    }

    public final void showPermissionDialog() {
        final AppCompatDialog dialog = new AppCompatDialog(this, R.style.DialogTheme);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_text_1btn);

        // The user can dismiss the dialog with Back without pressing its button.
        dialog.setCancelable(true);

        final TextView text = dialog.findViewById(R.id.textviewCh);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        Button dialogButton = dialog.findViewById(R.id.buttonDis);
        // Arabic text uses the DroidNaskh font from assets and a larger button label.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            text.setTypeface(Typeface.createFromAsset(getAssets(), "DroidNaskh-Regular.ttf"));
            dialogButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        View.OnClickListener buttonClick;
        // After the first and second denials the count is 1 or 2, and the dialog offers to request
        // again. The third denial makes it 3, which turns the button red and makes it close the
        // app.
        if (permissionAttempts < 3) {
            text.setText(Html.fromHtml(getString(R.string.ns_permission_failed)));
            dialogButton.setText(R.string.request_permission);
            buttonClick = new IntroPermissionClick(this, dialog);
        } else {
            text.setText(Html.fromHtml(getString(R.string.ns_permission_failed_close_app)));
            dialogButton.setText(R.string.close_app);
            dialogButton.setBackgroundColor(getResources().getColor(R.color.red_500));
            buttonClick = new IntroDismissClick(this, dialog);
        }

        dialogButton.setOnClickListener(buttonClick);

        dialog.show();
    }
}
