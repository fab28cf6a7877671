package app.listeners;

import androidx.appcompat.widget.ListPopupWindow;
import com.draviren.quranAudio.Main;

import app.ui.PopupAdapter;
import app.ui.SelectableItem;

/**
 * PopupAdapter callback holding the download URL, file name and track captured at construction.
 * All fields are final.
 */
public final class TrackDownloadCallback implements PopupAdapter.Callback {

    public final Main main;
    public final String url;
    public final String fileName;
    public final SelectableItem item;
    public final ListPopupWindow popup;

    public TrackDownloadCallback(Main mainActivity, String audioUrl, String fileName, SelectableItem track, ListPopupWindow view) {
        this.main = mainActivity;
        this.url = audioUrl;
        this.fileName = fileName;
        this.item = track;
        this.popup = view;
    }
}
