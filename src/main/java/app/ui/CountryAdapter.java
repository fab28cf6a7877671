/*
 * Adapter that shows SelectableItem names in a list with one highlighted row and a
 * case-insensitive text filter. It keeps allItems as the unfiltered copy and displayed as the
 * current view. getView reads displayed, while the ArrayAdapter's own list, which supplies the
 * count, is rebuilt from displayed each time the filter publishes. selectedPosition picks the
 * highlighted row, with -1 meaning none.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import java.util.ArrayList;

public class CountryAdapter extends ArrayAdapter<SelectableItem> {

    /** The all items. */
    public ArrayList<SelectableItem> allItems;

    /** The displayed. */
    public ArrayList<SelectableItem> displayed;

    /** The filter. */
    public CountryFilter filter;

    /** The selected position. */
    public int selectedPosition;

    /**
     * displayed and allItems are separate copies of items. ArrayAdapter keeps the list passed to
     * super itself, and that is the list that clear and add in publishResults act on.
     */
    public CountryAdapter(Context context,
                          int textViewResourceId,
                          ArrayList<SelectableItem> items) {
        super(context, textViewResourceId, items);
        this.displayed = new ArrayList<SelectableItem>();
        this.displayed.addAll(items);
        this.allItems = new ArrayList<SelectableItem>();
        this.allItems.addAll(items);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused after that.
        if (filter == null)
            filter = new CountryFilter();
        return filter;
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;

        // Views are inflated once and then recycled. The ViewHolder stored in the view's tag
        // avoids repeating findViewById on each bind.
        if (convertView == null) {
            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_reda_country, null);

            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // As an int field, selectedPosition starts at 0, so row 0 is highlighted until a caller
        // sets another value or -1. Both branches set the background and the text colour, so a
        // recycled view never keeps an old highlight.
        if (selectedPosition != -1 && position == selectedPosition) {
            TypedValue typedValue = new TypedValue();

            int colorPrimary;
            // colorPrimary becomes the highlight background, falling back to 0 if the attribute is
            // not found. The TypedArray is recycled as soon as it has been read.
            TypedArray a = getContext().obtainStyledAttributes(
                    typedValue.data, new int[] { R.attr.colorPrimary });
            colorPrimary = a.getColor(0, 0);
            a.recycle();

            convertView.setBackgroundColor(colorPrimary);
            holder.nameView.setTextColor(Color.WHITE);

        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameView.setTextColor(Color.BLACK);
        }
        SelectableItem item = displayed.get(position);

        holder.nameView.setText(item.name);
        holder.nameView.setTypeface(Main.typeface);
        // An extra spacing of -4 pixels tightens the lines, while the multiplier 1.0 keeps the
        // font's own spacing.
        holder.nameView.
                setLineSpacing(-4.0f, 1.0f);

        return convertView;

    }

    public class CountryFilter extends Filter {
        /**
         * Filtering runs on Filter's worker thread and matches against each item's toString, which
         * includes its name. For example, the query "CA" is lowercased to "ca" and keeps an item
         * named "Cairo".
         */
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            String query = constraint == null ? null : constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // A null or empty query restores the full list. Otherwise entries whose toString
            // contains the lowercased query are kept, in their original order.
            if (query != null && query.length() > 0) {
                ArrayList<SelectableItem> tempList = new ArrayList<SelectableItem>();
                for (int i = 0, sz = allItems.size(); i < sz; i++) {
                    SelectableItem item = allItems.get(i);

                    if (item.toString().toLowerCase().contains(query)) {
                        tempList.add(item);
                    }
                }
                results.count = tempList.size();
                results.values = tempList;
            } else {
                synchronized (this) {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // displayed is replaced wholesale, and after an empty query it is the allItems list
            // itself. The adapter's own list is then cleared and refilled from displayed so that
            // getCount matches what getView reads.
            displayed = (ArrayList<SelectableItem>) results.values;
            notifyDataSetChanged();
            clear();
            for (int i = 0, count = displayed.size(); i < count; i++) {
                CountryAdapter.this.add(displayed.get(i));
            }
            notifyDataSetInvalidated();
        }
    }

    /** The view holder. */
    public class ViewHolder {
        /** The name view. */
        public TextView nameView;

    }

}
