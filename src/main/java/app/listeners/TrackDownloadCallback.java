package app.listeners;

import androidx.appcompat.widget.ListPopupWindow;
import com.draviren.quranAudio.Main;

import app.ui.PopupAdapter;
import app.ui.SelectableItem;

/**
 * PopupAdapter callback holding the title, download link and track captured at construction.
 * All fields are final.
 */
public final class TrackDownloadCallback implements PopupAdapter.Callback {

    public final Main main;
    public final String title;
    public final String link;
    public final SelectableItem item;
    public final ListPopupWindow popup;

    public TrackDownloadCallback(Main mainActivity, String title, String link, SelectableItem track, ListPopupWindow view) {
        this.main = mainActivity;
        this.title = title;
        this.link = link;
        this.item = track;
        this.popup = view;
    }
}
