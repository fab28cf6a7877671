package com.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Stand-in for the Android colour picker dialog (package com.android.colorpicker), which no registry
 * serves: a dialog of colour swatches in "columns" columns under the title "title_id"; a tap on a
 * swatch hands its colour to the listener and closes the dialog.
 */
public class ColorPicker extends DialogFragment {
    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    public int[] colors;
    public int selectedColor;
    public ColorPickerPalette palette;
    public OnColorPickedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        palette = new ColorPickerPalette(getActivity(), args.getInt("columns"), color -> {
            if (listener != null)
                listener.onColorPicked(color);
            dismiss();
        });
        if (colors != null)
            palette.drawPalette(colors, selectedColor);
        return new AlertDialog.Builder(getActivity()).setTitle(args.getInt("title_id")).setView(palette).create();
    }
}
