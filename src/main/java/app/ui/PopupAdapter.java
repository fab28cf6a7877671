/*
 * Adapter for the popup on a surah row, offering share, download-or-delete and add-to-playlist at
 * positions 0, 1 and 2. Each row's click handler casts the callback to TrackDownloadCallback to
 * get Main, the title, link, item and popup. It then acts through Main and its static flags such
 * as isFileDownloaded. The item strings supply only the row titles, and the action depends on
 * position alone. The popup is dismissed whichever row is tapped.
 */
package app.ui;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.ListPopupWindow;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.CancelDialogClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.PlaybackDismissListener;
import app.listeners.ShareAudioClickListener;
import app.listeners.ShareClickListener;
import app.listeners.ShareLinkListener;
import app.listeners.TrackDownloadCallback;
import app.core.ui.Notices;
import app.util.Helpers;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import java.util.ArrayList;
import java.util.List;

public class PopupAdapter extends BaseAdapter {

    /** The items. */
    public List<String> items = new ArrayList<String>();

    /** The activity. */
    public Activity activity;

    /** The inflater. */
    public LayoutInflater inflater;

    /** The callback. */
    public Callback callback;

    /**
     * The items list is kept by reference rather than copied, and the inflater comes from the
     * activity.
     */
    public PopupAdapter(Activity activity,
                        List<String> items,
                        Callback callback) {
        this.activity = activity;
        this.items = items;
        inflater = this.activity.getLayoutInflater();
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        ViewGroup parent) {
        ViewHolder holder = null;
        View row = null;
        // A new row is inflated only when nothing is recycled. Icons are chosen in this branch
        // alone, so a reused row keeps the icon it was given when it was first inflated.
        if (convertView == null) {

            holder = new ViewHolder();
            row = inflater.inflate(R.layout.item_reda_popup, null);
            holder.titleView = row.findViewById(R.id.text_title);
            holder.titleView.setTypeface(Main.typeface);
            holder.iconView = row.findViewById(R.id.img);

            row.setTag(holder);

            switch (position) {
                case 0:
                    holder.iconView.setImageResource(R.drawable.ic_share_black_24dp);
                    break;
                case 1:

                    // The icon reflects isFileDownloaded at inflation time: a delete icon if the
                    // file is local, a download icon otherwise.
                    if (Main.isFileDownloaded) {
                        holder.iconView
                                .setImageResource(R.drawable.ic_delete_black_24dp);
                    } else {
                        holder.iconView.setImageResource(R.drawable.ic_file_download_black_24dp);
                    }
                    break;
                case 2:
                    holder.iconView.setImageResource(R.drawable.ic_playlist_add_24);
                    break;
                default:
                    break;
            }


        } else {

            holder = (ViewHolder) convertView.getTag();
            row = convertView;
        }

        holder.titleView.setText(items.get(position));

        // A fresh listener is set on every bind so that it captures the current position, which
        // selects the action below.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback must be a TrackDownloadCallback, or the first tap throws
                // ClassCastException.
                TrackDownloadCallback downloadCallback = (TrackDownloadCallback) callback;
                Main main = downloadCallback.main;
                String title = downloadCallback.title;
                String link = downloadCallback.link;
                SelectableItem item = downloadCallback.item;
                ListPopupWindow popup = downloadCallback.popup;

                switch (position) {
                    case 0:
                        // With a local file the dialog offers both the file and the link.
                        // Otherwise it offers only the link, alongside a cancel button.
                        if (Main.isFileDownloaded) {
                            AppCompatDialog dialog = Helpers.createDialog(main, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_2btns, true);
                            TextView textView = dialog.findViewById(R.id.textView);
                            Button yesButton = (Button) Helpers.bindDialogText(main, R.string.ns_share_file, textView, dialog, R.id.buttonYes);
                            yesButton.setText(R.string.share_file);
                            yesButton.setOnClickListener(new ShareAudioClickListener(main, dialog));
                            Button noButton = dialog.findViewById(R.id.buttonNo);
                            noButton.setText(R.string.share_link);
                            noButton.setOnClickListener(new ShareLinkListener(main, title, link, dialog));
                            textView.setTypeface(Main.typeface);
                            if (Main.largeText) {
                                // In scaled pixels, 20 follows the user's font-size setting.
                                yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                                noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                            }
                            dialog.show();
                        } else {
                            AppCompatDialog dialog = Helpers.createDialog(main, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_2btns, true);
                            TextView textView = dialog.findViewById(R.id.textView);
                            Button yesButton = (Button) Helpers.bindDialogText(main, R.string.ns_share_link, textView, dialog, R.id.buttonYes);
                            yesButton.setOnClickListener(new ShareClickListener(main, title, link, dialog));
                            Button noButton = dialog.findViewById(R.id.buttonNo);
                            noButton.setOnClickListener(new CancelDialogClickListener(dialog));
                            textView.setTypeface(Main.typeface);
                            if (Main.largeText) {
                                yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                                noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                            }
                            dialog.show();
                        }
                        break;
                    case 1:
                        if (Main.isFileDownloaded) {
                            // The boolean tells confirmDelete whether the tapped row is the surah
                            // currently set in Main. item.number must parse as an int.
                            main.confirmDelete(main.surahNumber == Integer.parseInt(item.number), main.audioFile);
                        } else if (main.prefs.getBoolean("FIRST_DOWNLOAD", true)) {
                            AppCompatDialog dialog = Helpers.createDialog(main, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_1btn, true);
                            TextView textView = dialog.findViewById(R.id.textviewCh);
                            textView.setText(Html.fromHtml(main.getString(R.string.ns_download_disclaimer)));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
                            textView.setTypeface(Main.typeface);
                            dialog.findViewById(R.id.buttonDis).setOnClickListener(new DismissDialogClickListener(dialog));
                            dialog.setOnDismissListener(new PlaybackDismissListener(main, link, title, item));
                            dialog.show();
                            main.editor.putBoolean("FIRST_DOWNLOAD", false).apply();
                        } else {
                            main.download(link, main.sheikhPath, title, Integer.parseInt(item.number));
                        }
                        break;
                    case 2:
                        // For example, number "3" stores surahNames[2] as the surah name. A
                        // non-numeric number throws NumberFormatException.
                        String number = item.number;
                        // Playlist entries hold the reciter index in number and the reciter name in
                        // name.
                        main.playlist.add(new SelectableItem(String.valueOf(main.sheikhPosition),
                                main.reciterNames[main.sheikhPosition], number,
                                main.surahNames[Integer.parseInt(number) - 1]));
                        // Playlist mode turns off continuous play and repeat. Looping is cleared
                        // on the live player only when one exists, and the menu icons and playlist
                        // button are updated to match.
                        main.continuousPlay = false;
                        main.playlistMode = true;
                        main.repeatMode = false;
                        MediaPlayer player = Main.audioService.mediaPlayer;
                        if (player != null) {
                            player.setLooping(false);
                        }
                        Helpers.setMenuItemIcon(main.menu, R.id.menu_repeat, R.drawable.ic_repeat_off);
                        Helpers.setMenuItemIcon(main.menu, R.id.menu_playNext, R.drawable.ic_text_account);
                        main.playlistButton.setVisibility(View.VISIBLE);
                        Notices.show(main, R.string.added_to_playlist, 50);
                        break;
                    default:
                        break;
                }
                // This runs after every position, including those with no action.
                popup.dismiss();
            }
        });

        return row;
    }

    public interface Callback {
    }

    /** The view holder. */
    public class ViewHolder {
        /** The title view. */
        public TextView titleView;

        /** The icon view. */
        public ImageView iconView;
    }
}
