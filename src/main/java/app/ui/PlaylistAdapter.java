/*
 * Renders list rows that show each SelectableItem's surahName and name in the shared
 * Main.typeface. The one row at selectedPosition is highlighted with the theme's primary colour.
 * Rows are reused through a PlaylistHolder kept in each row's tag, so text views are looked up
 * only when a row is first inflated.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import java.util.ArrayList;

public class PlaylistAdapter extends ArrayAdapter<SelectableItem> {

    /**
     * A separate copy of the constructor's list; getView reads rows from this copy, so positions
     * index it.
     */
    public final ArrayList<SelectableItem> items = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until another position is set; -1 turns
     * highlighting off.
     */
    public int selectedPosition;

    public PlaylistAdapter(Context context, int textViewResourceId, ArrayList<SelectableItem> objects) {
        super(context, textViewResourceId, objects);
        items.addAll(objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PlaylistHolder holder = null;
        View row = convertView;

        // A fresh row is inflated and its text views are cached in a PlaylistHolder tag; a
        // recycled row reuses that tag instead of searching again.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_reda_playlist, null);

            holder = new PlaylistHolder();
            holder.sheikhText = row.findViewById(R.id.sheikh);
            holder.surahText = row.findViewById(R.id.surah);
            row.setTag(holder);
        } else {
            holder = (PlaylistHolder) row.getTag();
        }
        // highlight the selected row with the theme's primary color
        if (selectedPosition != -1 && position == selectedPosition) {
            TypedValue typedValue = new TypedValue();
            TypedArray a = getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
            // Falls back to 0 when the attribute does not resolve; recycle hands the TypedArray
            // back after reading.
            int color = a.getColor(0, 0);
            a.recycle();
            row.setBackgroundColor(color);
            holder.surahText.setTextColor(Color.WHITE);
            holder.sheikhText.setTextColor(Color.WHITE);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
            holder.surahText.setTextColor(Color.BLACK);
            holder.sheikhText.setTextColor(Color.GRAY);
        }

        final SelectableItem item = items.get(position);
        holder.surahText.setText(item.surahName);
        holder.surahText.setTypeface(Main.typeface);
        // An extra spacing of -4 px with multiplier 1 draws the lines of each text slightly
        // closer.
        holder.surahText.setLineSpacing(-4f, 1f);
        holder.sheikhText.setText(item.name);
        holder.sheikhText.setTypeface(Main.typeface, Typeface.ITALIC);
        holder.sheikhText.setLineSpacing(-4f, 1f);
        return row;
    }

    public static class PlaylistHolder {
        public TextView sheikhText;
        public TextView surahText;
    }
}
