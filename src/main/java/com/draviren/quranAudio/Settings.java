package com.draviren.quranAudio;

import a.b.k.h;
import a.k.d.q;
import a.k.d.y;
import a.o.i;
import a.o.j;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.listeners.ColorPickerPreferenceClickListener;
import app.listeners.ResetPrefsClick;
import app.listeners.SettingsResumeClick;

/**
 * The static preferences and editor are shared with PreferencesFragment, which reads them
 * directly. The fragment therefore depends on this activity's onCreate having run first.
 */
public class Settings extends h {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle bundle) {
        String theme;
        preferences = j.a(this);
        // The theme must be applied before super.onCreate and setContentView so that inflated
        // views pick it up. A stored value matching no case leaves the manifest theme in place.
        // "Facebook" is also the default.
        theme = preferences.getString("THEME_PREF", "Facebook");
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
        // Layout direction is set before the content view is inflated.
        if (Main.isRtl)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(bundle);
        setContentView(R.layout.settings_activity);
        q fm = g();
        y transaction = new a.k.d.a_2(fm);
        transaction.e(R.id.settings, new PreferencesFragment());
        transaction.c();
        a.b.k.a_2 actionBar = l();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.p(R.string.settings);
            // The close icon replaces the up arrow only in left-to-right layouts.
            if (!Main.isRtl)
                actionBar.n(R.drawable.ic_close_white_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the settings screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class PreferencesFragment extends a.o.f {
        public static final int defaultValue = 0;

        @Override
        public void c(Bundle savedInstanceState, String rootKey) {
            // Inflates root_preferences and installs it (or the screen under rootKey) as this fragment's screen
            j preferenceManager = this.c;
            // The manager field is populated only after the fragment's own onCreate, so an earlier
            // call cannot proceed.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = getContext();
            preferenceManager.e = true;
            i inflater = new i(context, preferenceManager);
            XmlResourceParser xmlResId = context.getResources().getXml(R.xml.root_preferences);
            PreferenceScreen preferenceScreen;
            // The finally block closes the XML parser even if inflation throws.
            try {
                preferenceScreen = (PreferenceScreen) inflater.c(xmlResId, null);
            } finally {
                xmlResId.close();
            }
            preferenceScreen.o(preferenceManager);
            SharedPreferences.Editor editor = preferenceManager.d;
            if (editor != null) editor.apply();
            preferenceManager.e = false;
            Preference p = preferenceScreen;
            // A non-null rootKey must name a nested PreferenceScreen. Any other preference is
            // rejected.
            if (rootKey != null) {
                p = preferenceScreen.G(rootKey);
                if (!(p instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }
            PreferenceScreen screen = (PreferenceScreen) p;
            j manager = this.c;
            PreferenceGroup old = manager.g;
            boolean result = false;
            // The screen is swapped only when it differs, and the old one's s() runs before the
            // replacement.
            if (screen != old) {
                if (old != null) old.s();

                manager.g = screen;
                result = true;
            }
            if (result && screen != null) {
                this.e = true;
                // Message 1 is posted only if none is pending, so repeated calls never queue
                // duplicates.
                if (this.f && !this.h.hasMessages(1)) {
                    this.h.obtainMessage(1).sendToTarget();
                }
            }


            // The editor is created from the activity's static preferences, so these must already
            // be set.
            Settings.editor = preferences.edit();
            // Each key is dereferenced without a check, so it must resolve to a preference in
            // root_preferences.
            Preference fullscreenPreference = a("FULLSCREEN");
            fullscreenPreference.f = new SettingsResumeClick(this);

            Preference clearPrefs = a("CLEAR_PREFS");
            clearPrefs.f = new ResetPrefsClick(this);

            Preference theme = a("THEME_PREF");
            theme.f = new ColorPickerPreferenceClickListener(this);
        }

        @Override
        public void onResume() {
            // This runs on every resume, so a fullscreen toggle made on this screen takes effect
            // when the fragment returns.
            if (preferences.getBoolean("FULLSCREEN", false))
                requireActivity().getWindow().
                        addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            else requireActivity().getWindow().
                    clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onResume();
        }
    }
}
