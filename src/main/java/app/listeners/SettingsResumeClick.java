/*
 * On a preference click, calls the settings fragment's onResume directly to rerun what it does on
 * resume, and returns true so the click counts as handled.
 */
package app.listeners;

import androidx.preference.Preference;

import com.draviren.quranAudio.Settings;

public final class SettingsResumeClick implements Preference.OnPreferenceClickListener {
    public final Settings.SettingsFragment settings;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settings.onResume();
        return true;
    }

    public SettingsResumeClick(Settings.SettingsFragment settings) {
        this.settings = settings;
    }
}
