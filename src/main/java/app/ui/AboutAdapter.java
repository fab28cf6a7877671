/*
 * Fills a RecyclerView with rows of title, subtitle and icon taken from NamedItem entries.
 * Creating a holder inflates the row, reloads the shared Main.typeface from assets and attaches a
 * row click listener. Binding then applies that typeface, the texts and the image. PlaylistAdapter
 * reads the same static font, so the two adapters share it.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import java.util.List;
import java.util.Locale;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<NamedItem> items;
    public Context context;
    public final OnRowClickListener listener;
    public AboutHolder holder;


    /**
     * Keeps the given list itself, not a copy; the context is used later for assets and screen
     * density.
     */
    public AboutAdapter(Context context, List<NamedItem> items, OnRowClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reda_about, parent, false);
        AboutHolder holder = new AboutHolder(view);

        try {
            // Every new holder reloads the font into the shared Main.typeface field, which the bind step
            // and PlaylistAdapter read. A failure is only logged and leaves the previous value.
            Main.typeface = Typeface.createFromAsset(context.getAssets(), "DroidNaskh-Regular.ttf");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        NamedItem item;

        // The adapter's holder field always points to the holder bound last.
        this.holder = (AboutHolder) holder;

        item = items.get(position);

        if (item != null) {
            // Only row 0 under an Arabic locale gets 15dp of top padding converted to pixels; at a
            // density of 2.0 that is round(30.0) = 30 px.
            if (position == 0) {
                if (Locale.getDefault().getLanguage().equals("ar")) {
                    this.holder.titleText.setPadding(0, Math.round(15 * context.getResources().getDisplayMetrics().density), 0, 0);

                }
            }
            // Overrides the font set in the holder's constructor, so the row ends up with
            // Main.typeface as loaded in onCreateViewHolder.
            this.holder.titleText.setTypeface(Main.typeface);
            this.holder.subtitleText.setTypeface(Main.typeface);
            this.holder.titleText.setText(item.title);
            this.holder.subtitleText.setText(item.subtitle);

            this.holder.imageView.setImageResource(item.icon);
        }
    }


    public class AboutHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText;
        public ImageView imageView;
        public Typeface typeface;
        public final AboutAdapter adapter = AboutAdapter.this;

        public AboutHolder(View row) {
            super(row);
            this.titleText = row.findViewById(R.id.text1);
            this.subtitleText = row.findViewById(R.id.text2);
            this.imageView = row.findViewById(R.id.img);
            // Under an Arabic locale the title gets the font at once; a load failure is only
            // logged, and binding sets the font anyway.
            if (Locale.getDefault().getLanguage().equals("ar")) {
                try {
                    typeface = Typeface.createFromAsset(row.getContext().getAssets(), "DroidNaskh-Regular.ttf");
                    titleText.setTypeface(typeface);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener gets this holder and, through its adapter field, the enclosing adapter.
            row.setOnClickListener(new AboutItemClickListener(this));
        }
    }

    public interface OnRowClickListener {

    }
}
