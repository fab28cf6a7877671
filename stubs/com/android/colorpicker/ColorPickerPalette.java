/*
 * Swatches are laid out in rows of at least one column. The selected colour gets a tick, and a tap
 * hands the swatch's colour to the listener.
 */
package com.android.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the colour picker's palette: rows of square swatches, the selected one ticked. */
public class ColorPickerPalette extends LinearLayout {
    private final int columns;
    private final ColorPicker.OnColorPickedListener onPicked;

    public ColorPickerPalette(Context context, int columns, ColorPicker.OnColorPickedListener onPicked) {
        super(context);
        this.columns = Math.max(columns, 1);
        this.onPicked = onPicked;
        setOrientation(VERTICAL);
    }

    public void drawPalette(int[] colors, int selectedColor) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (56 * density), margin = (int) (6 * density);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setGravity(Gravity.CENTER);
                addView(row);
            }
            final int color = colors[i];
            TextView swatch = new TextView(getContext());
            swatch.setBackgroundColor(color);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTextColor(Color.WHITE);
            swatch.setTextSize(24);
            swatch.setText(color == selectedColor ? "\u2713" : "");
            swatch.setOnClickListener(v -> onPicked.onColorPicked(color));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
        }
    }
}
