/*
 * Handles a click on the reset preference by showing a two-button confirmation dialog. Yes passes
 * both preference stores to RestartClickListener, and No passes this dialog to
 * SettingsCancelDialogClickListener. A new dialog is built on every click, and it can be closed
 * with back because it is cancelable.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.draviren.quranAudio.R;
import com.draviren.quranAudio.Settings;

import java.util.Locale;

public final class ResetPrefsClick implements Preference.OnPreferenceClickListener {
    public final Settings.SettingsFragment settingsFragment;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Two stores go to the restart listener: the default preferences and the "apprater" file.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settingsFragment.requireActivity());
        SharedPreferences sharedPreferences = settingsFragment.getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        AppCompatDialog dialog = new AppCompatDialog(settingsFragment.getActivity(), R.style.DialogTheme);
        // The feature has to be requested before setContentView.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_text_2btns);
        dialog.setCancelable(true);
        // Views are looked up after setContentView, because before it findViewById has no layout
        // to search and returns null.
        TextView text = dialog.findViewById(R.id.textView);
        // The string resource is parsed as HTML, so its markup shows as styled text.
        text.setText(Html.fromHtml(settingsFragment.getString(R.string.resetPrefs)));
        Button yesButton = dialog.findViewById(R.id.buttonYes);
        yesButton.setOnClickListener(new RestartClickListener(settingsFragment, preferences, sharedPreferences));
        Button noButton = dialog.findViewById(R.id.buttonNo);
        noButton.setOnClickListener(new SettingsCancelDialogClickListener(dialog));
        // For an Arabic locale the text uses the bundled Naskh font and the buttons get 20sp.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // In this locale a new Typeface is loaded from assets on every click.
            text.setTypeface(Typeface.createFromAsset(settingsFragment.requireActivity().getAssets(), "DroidNaskh-Regular.ttf"));
            yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        }
        dialog.show();
        // Returning true marks the preference click as handled.
        return true;
    }

    public ResetPrefsClick(Settings.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
}
