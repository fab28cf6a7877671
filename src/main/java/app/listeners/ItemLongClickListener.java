/*
 * Shows a popup menu for a long-pressed surah row once a reciter is selected, otherwise a red
 * notice. It builds the stream link, a title of the form surah name plus " - " plus reciter, and
 * the local file path under the downloads root. Whether that file exists decides if the second row
 * offers Delete or Download. Each row is handled by a TrackDownloadCallback given the title, link,
 * item and popup.
 */
package app.listeners;

import androidx.appcompat.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;
import app.ui.PopupAdapter;
import app.ui.SelectableItem;
import app.core.ui.Notices;

import java.io.File;
import java.util.ArrayList;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final Main activity;

    public ItemLongClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(
            AdapterView<?> parent,
            final View view,
            int position,
            long id) {
        // A selectedPosition of -1 means no reciter row is highlighted, as SheikhSearchWatcher
        // sets while text is typed.
        if (activity.sheikhAdapter.selectedPosition == -1) {
            Notices.showColored(activity, R.string.choose_sheikh_first, 50, R.color.red_600);
        } else {
            SelectableItem item = (SelectableItem) parent.getItemAtPosition(position);
            String number = "00" + item.number;
            // Item number "12" is padded to "012", giving a path ending in afs/012.mp3 for reciter
            // "afs/".
            String link = "http://server" + activity.serverNumber + ".mp3quran.net/" + activity.sheikhPath + number.substring(number.length() - 3) + ".mp3";
            String sheikhName = activity.getString(activity.getResources().getIdentifier(
                    activity.sheikhPath.substring(0, activity.sheikhPath.indexOf("/")), "string", activity.getPackageName()));
            StringBuilder sb = new StringBuilder();
            sb.append(activity.getString(R.string.surah));
            String surahName = activity.surahNames[Integer.parseInt(item.number) - 1];
            // the surah title follows the first double space
            sb.append(surahName.substring(surahName.indexOf("  ") + 2)).append(" - ");
            sb.append(sheikhName);
            String title = sb.toString();
            // The reciter's folder under the downloads root, which Main's downloads page lists.
            File folder = new File(activity.downloadsRoot(), activity.sheikhPath);
            folder.mkdirs();
            // The last seven characters of the link are the padded file name, such as "012.mp3",
            // so the local copy sits at the reciter folder plus that name.
            activity.audioFile = new File(folder, link.substring(link.length() - 7));
            // The static flag chooses which row the menu offers below.
            Main.isFileDownloaded = activity.audioFile.exists();

            ListPopupWindow popupMenu = new ListPopupWindow(activity, null, androidx.appcompat.R.attr.listPopupWindowStyle, 0);
            popupMenu.setAnchorView(view);
            ArrayList<String> rows = new ArrayList<String>();
            rows.add(activity.getResources().getString(R.string.share));
            if (Main.isFileDownloaded) {
                rows.add(activity.getResources().getString(R.string.delete_f));
            } else {
                rows.add(activity.getResources().getString(R.string.download));
            }
            rows.add(activity.getResources().getString(R.string.add_to_playlist));
            PopupAdapter popupAdapter = new PopupAdapter(activity, rows,
                    new TrackDownloadCallback(activity, title, link, item, popupMenu));
            popupMenu.setAdapter(popupAdapter);
            popupMenu.show();
            ListView listView = popupMenu.getListView();
            // The list view is fetched after show(), and the null check covers a popup whose list
            // is not available.
            if (listView != null) {
                if (Main.isRtl) {
                    listView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    listView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
            }
        }
        // Returning true consumes the long press in every case, including when no reciter is
        // selected.
        return true;
    }
}
