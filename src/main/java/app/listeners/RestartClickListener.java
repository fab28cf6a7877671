package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.Settings;

/**
 * Wipes both preference files and relaunches Main with the RESTART extra set.
 */
public final class RestartClickListener implements View.OnClickListener {

    public final Settings.SettingsFragment settingsFragment;
    public final SharedPreferences firstPrefs;
    public final SharedPreferences secondPrefs;

    public RestartClickListener(Settings.SettingsFragment settingsFragment, SharedPreferences firstPrefs, SharedPreferences secondPrefs) {
        this.settingsFragment = settingsFragment;
        this.firstPrefs = firstPrefs;
        this.secondPrefs = secondPrefs;
    }

    @Override
    public final void onClick(View v) {
        // apply() clears the in-memory values at once and writes to disk in the background.
        firstPrefs.edit().clear().apply();
        secondPrefs.edit().clear().apply();

        Intent intent = new Intent(settingsFragment.getActivity(), Main.class);
        intent.putExtra("RESTART", true);
        // CLEAR_TOP closes the activities above an existing Main in the task and, as Main has the
        // standard launch mode, that Main too: a new one starts with this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        settingsFragment.getActivity().finish();
        settingsFragment.startActivity(intent);
    }
}
