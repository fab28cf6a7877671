package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/** Small steps that the listeners share. */
public final class Helpers {
    /** A dialog in theme with the window feature requested before its layout goes in. */
    public static AppCompatDialog createDialog(Context context, int theme, int feature, int layout, boolean cancelable) {
        AppCompatDialog dialog = new AppCompatDialog(context, theme);
        dialog.supportRequestWindowFeature(feature);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** Puts the HTML string res into textView and returns the dialog's view id. */
    public static View bindDialogText(Context context, int res, TextView textView, Dialog dialog, int id) {
        textView.setText(Html.fromHtml(context.getString(res)));
        return dialog.findViewById(id);
    }

    /** The string of the resource called name, for example a reciter's name from its folder. */
    public static String getStringByName(Context context, Resources resources, String name, String type) {
        return context.getString(resources.getIdentifier(name, type, context.getPackageName()));
    }

    /** Appends what follows separator in text (skip characters on), then tail. */
    public static void appendParts(String text, String separator, int skip, String source, StringBuilder builder, String tail) {
        builder.append(source.substring(text.indexOf(separator) + skip)).append(tail);
    }

    /** builder + folder + the last -tail characters of number + extension. */
    public static String buildFileUrl(StringBuilder builder, String folder, String number, int tail, String extension) {
        return builder.append(folder).append(number.substring(number.length() + tail)).append(extension).toString();
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static void setMenuItemIcon(Menu menu, int id, int icon) {
        menu.findItem(id).setIcon(icon);
    }

    public static void setMenuItemVisible(Menu menu, int id, boolean visible) {
        menu.findItem(id).setVisible(visible);
    }
}
