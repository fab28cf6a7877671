/*
 * Shows the app's settings screen. onCreate reads the saved theme name, applies the matching style
 * and mirrors the window for right-to-left use when Main.isRtl is set. It then puts a preference
 * fragment in the layout and turns the action bar's up button into a close action. The nested
 * fragment loads the preference layout, creates the shared editor and attaches click listeners to
 * three preferences. Each time it resumes, it adds or removes the fullscreen window flag according
 * to the saved setting.
 */
package com.draviren.quranAudio;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.Preference;

import app.listeners.ColorPickerPreferenceClickListener;
import app.listeners.ResetPrefsClick;
import app.listeners.SettingsResumeClick;

/**
 * The static preferences and editor are shared with SettingsFragment, which reads them
 * directly. The fragment therefore depends on this activity's onCreate having run first.
 */
public class Settings extends AppCompatActivity {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle bundle) {
        String theme;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When no theme has been saved yet, "Facebook" is used, so a first launch gets the
        // Facebook style.
        theme = preferences.getString("THEME_PREF", "Facebook");
        // A saved name that matches no case calls no setTheme, so the activity keeps the theme it
        // was started with.
        switch (theme) {
            case "Indigo":
                setTheme(R.style.RedaAppThemeIndigo);
                break;
            case "Orange":
                setTheme(R.style.RedaAppThemeOrange);
                break;
            case "Purple":
                setTheme(R.style.RedaAppThemePurple);
                break;
            case "Violet":
                setTheme(R.style.RedaAppThemeViolet);
                break;
            case "BlueGrey":
                setTheme(R.style.RedaAppThemeBlueGrey);
                break;
            case "Red":
                setTheme(R.style.RedaAppThemeRed);
                break;
            case "Blue":
                setTheme(R.style.RedaAppThemeBlue);
                break;
            case "Dawn":
                setTheme(R.style.RedaAppThemeDawn);
                break;
            case "Grey":
                setTheme(R.style.RedaAppThemeGrey);
                break;
            case "Lime":
                setTheme(R.style.RedaAppThemeLime);
                break;
            case "Pink":
                setTheme(R.style.RedaAppThemePink);
                break;
            case "Teal":
                setTheme(R.style.RedaAppThemeTeal);
                break;
            case "Brown":
                setTheme(R.style.RedaAppThemeBrown);
                break;
            case "Green":
                setTheme(R.style.RedaAppThemeGreen);
                break;
            case "DeepPurple":
                setTheme(R.style.RedaAppThemeDeepPurple);
                break;
            case "Facebook":
                setTheme(R.style.RedaAppThemeFacebook);
                break;
        }
        // When this is true the whole window is laid out right to left, and later the close icon
        // is skipped so the default up arrow stays.
        if (Main.isRtl)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // The setTheme calls above must run before super.onCreate and setContentView, or the views
        // are inflated with the old theme.
        super.onCreate(bundle);
        setContentView(R.layout.settings_activity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out any fragment already in the settings container, including one restored
        // after a rotation, for a new instance.
        transaction.replace(R.id.settings, new SettingsFragment());
        transaction.commit();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings);
            if (!Main.isRtl)
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/close button just finishes this screen instead of going to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        public static final int defaultValue = 0;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // The editor is stored in the activity's static field so other code can write through
            // it, and it only exists once this method has run.
            Settings.editor = preferences.edit();
            Preference fullscreenPreference = findPreference("FULLSCREEN");
            // Each findPreference lookup relies on the key being declared in root_preferences; an
            // absent key returns null and the next call would fail.
            fullscreenPreference.setOnPreferenceClickListener(new SettingsResumeClick(this));

            Preference clearPrefs = findPreference("CLEAR_PREFS");
            clearPrefs.setOnPreferenceClickListener(new ResetPrefsClick(this));

            Preference theme = findPreference("THEME_PREF");
            theme.setOnPreferenceClickListener(new ColorPickerPreferenceClickListener(this));
        }

        @Override
        public void onResume() {
            // This runs on every resume, so a change to FULLSCREEN is applied when the user comes
            // back; with no saved value it defaults to false and the flag is cleared.
            if (preferences.getBoolean("FULLSCREEN", false))
                requireActivity().getWindow().
                        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else requireActivity().getWindow().
                    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onResume();
        }
    }
}
