package app.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

/**
 * The app's toast: R.layout.custom_toast on R.drawable.background_toast, as About's last row shows it,
 * offset pixels above the bottom of the screen.
 */
public final class Notices {
    public static void show(Context context, int res, int offset) {
        showColored(context, res, offset, 0);
    }

    /** colorRes tints the background (0 keeps its own colour). */
    public static void showColored(Context context, int res, int offset, int colorRes) {
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        Drawable background = context.getDrawable(R.drawable.background_toast).mutate();
        if (colorRes != 0)
            background.setTint(context.getColor(colorRes));
        background.setAlpha(220);
        layout.setBackground(background);
        TextView text = layout.findViewById(R.id.text);
        text.setText(Html.fromHtml(context.getString(res)));
        text.setTypeface(Main.typeface);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
