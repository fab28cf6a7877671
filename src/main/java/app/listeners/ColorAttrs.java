package app.listeners;

import com.draviren.quranAudio.R;

/** The theme attributes the colour picker reads, in ascending id order; index 1 is the theme colour. */
final class ColorAttrs {
    static final int[] color_styleable = {android.R.attr.colorPrimary, R.attr.colorPrimary};
}
