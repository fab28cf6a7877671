/*
 * Saves the theme chosen in the colour picker and restarts Main so that Main is drawn with it.
 * Each listed colour value maps to one theme name stored under THEME_PREF through the shared
 * static Settings.editor. The change is applied, then Main is relaunched with a RESTART extra
 * while the settings activity finishes.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.Settings;

import com.android.colorpicker.ColorPicker;

public final class ThemeColorListener implements ColorPicker.OnColorPickedListener {
    public final Settings.SettingsFragment settingsFragment;

    @Override
    public final void onColorPicked(int color) {
        // Logs the picked value at error level under the "colour" tag.
        Log.e("colour", String.valueOf(color));
        // Map the picked colour to the name of its theme
        switch (color) {
            // A value that matches no case leaves THEME_PREF as it was, yet the apply and the
            // restart below still run.
            case -16738680:
                Settings.editor.putString("THEME_PREF", "Teal");
                break;
            case -15108398:
                Settings.editor.putString("THEME_PREF", "Blue");
                break;
            case -14606047:
                Settings.editor.putString("THEME_PREF", "Grey");
                break;
            case -12627531:
                Settings.editor.putString("THEME_PREF", "Indigo");
                break;
            case -12229986:
                Settings.editor.putString("THEME_PREF", "Facebook");
                break;
            case -11850955:
                Settings.editor.putString("THEME_PREF", "Dawn");
                break;
            case -10453621:
                Settings.editor.putString("THEME_PREF", "BlueGrey");
                break;
            case -10011977:
                Settings.editor.putString("THEME_PREF", "DeepPurple");
                break;
            case -9920712:
                Settings.editor.putString("THEME_PREF", "Green");
                break;
            case -8825528:
                Settings.editor.putString("THEME_PREF", "Brown");
                break;
            case -8227049:
                Settings.editor.putString("THEME_PREF", "Lime");
                break;
            case -6543440:
                Settings.editor.putString("THEME_PREF", "Purple");
                break;
            case -6007182:
                Settings.editor.putString("THEME_PREF", "Violet");
                break;
            case -2937041:
                Settings.editor.putString("THEME_PREF", "Red");
                break;
            case -1499549:
                Settings.editor.putString("THEME_PREF", "Pink");
                break;
            case -1086464:
                Settings.editor.putString("THEME_PREF", "Orange");
                break;
        }
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // the relaunched Main can read the new value.
        Settings.editor.apply();
        Intent intent = new Intent(settingsFragment.getActivity(), Main.class);
        // The RESTART extra, set to true, travels on the intent for Main to read.
        intent.putExtra("RESTART", true);
        // CLEAR_TOP clears the activities above an existing Main.
        // Finishing the settings activity then leaves the relaunched Main on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        settingsFragment.startActivity(intent);
        settingsFragment.getActivity().finish();
    }

    public ThemeColorListener(Settings.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
}
