/*
 * Opens a colour picker dialog when the theme colour preference is clicked. The colour now
 * selected is read from the activity's theme, and a fixed palette of fifteen app colours is built.
 * The palette, the selection and the layout arguments are put on a new ColorPicker before it is
 * shown. A ThemeColorListener built on the same settings fragment receives the colour the user
 * picks.
 */
package app.listeners;

import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.preference.Preference;

import com.android.colorpicker.ColorPicker;
import com.android.colorpicker.ColorPickerPalette;
import com.draviren.quranAudio.R;
import com.draviren.quranAudio.Settings;

public final class ColorPickerPreferenceClickListener implements Preference.OnPreferenceClickListener {

    public final Settings.SettingsFragment settingsFragment;

    public ColorPickerPreferenceClickListener(Settings.SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        TypedArray ta = settingsFragment.requireActivity().obtainStyledAttributes(null, ColorAttrs.color_styleable);
        // Reads index 1 of ColorAttrs.color_styleable as the current colour. It is 0 if the theme
        // does not set that attribute.
        int selectedColor = ta.getColor(1, 0);
        // The TypedArray must be recycled once, after its last read, so it is not used after this
        // line.
        ta.recycle();

        ColorPicker colorPicker = new ColorPicker();
        // This order is the order in which the picker receives the colours. Adding an entry means
        // growing the array size too.
        int[] colors = new int[15];
        colors[0] = settingsFragment.getActivity().getColor(R.color.orange_800);
        colors[1] = settingsFragment.getActivity().getColor(R.color.red_700);
        colors[2] = settingsFragment.getActivity().getColor(R.color.pink_500);
        colors[3] = settingsFragment.getActivity().getColor(R.color.teal_500);
        colors[4] = settingsFragment.getActivity().getColor(R.color.light_green_700);
        colors[5] = settingsFragment.getActivity().getColor(R.color.lime_900);
        colors[6] = settingsFragment.getActivity().getColor(R.color.blue_700);
        colors[7] = settingsFragment.getActivity().getColor(R.color.indigo_500);
        colors[8] = settingsFragment.getActivity().getColor(R.color.deep_purple_500);
        colors[9] = settingsFragment.getActivity().getColor(R.color.purple_500);
        colors[10] = settingsFragment.getActivity().getColor(R.color.violet_500);
        colors[11] = settingsFragment.getActivity().getColor(R.color.dawn_600);
        colors[12] = settingsFragment.getActivity().getColor(R.color.brown_500);
        colors[13] = settingsFragment.getActivity().getColor(R.color.blue_grey_500);
        colors[14] = settingsFragment.getActivity().getColor(R.color.facebook_500);

        // The picker reads these keys from its arguments: the title string resource, 3 columns and
        // size 2.
        Bundle args = new Bundle();
        args.putInt("title_id", R.string.select_color);
        args.putInt("columns", 3);
        args.putInt("size", 2);
        colorPicker.setArguments(args);

        //Update UI
        if (colorPicker.colors != colors || colorPicker.selectedColor != selectedColor) {
            // Both the palette and the selection are stored on the picker, so they hold even when
            // no palette view exists yet.
            colorPicker.colors = colors;
            colorPicker.selectedColor = selectedColor;
            ColorPickerPalette palette = colorPicker.palette;
            // The palette is redrawn at once only if the picker already has one. If palette is
            // null, nothing is drawn here.
            if (palette != null) {
                palette.drawPalette(colors, selectedColor);
            }
        }
        colorPicker.listener = new ThemeColorListener(settingsFragment);
        // Shown through the activity's framework FragmentManager under the tag "colorpicker".
        colorPicker.show(settingsFragment.requireActivity().getFragmentManager(), "colorpicker");
        // Returning true marks the click as handled.
        return true;
    }
}
