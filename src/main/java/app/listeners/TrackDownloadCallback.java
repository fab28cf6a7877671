package app.listeners;

import com.draviren.quranAudio.Main;

import app.ui.PopupAdapter;
import app.ui.SelectableItem;

/**
 * PopupAdapter callback holding the download URL, file name and track captured at construction.
 * All fields are final.
 */
public final class TrackDownloadCallback implements PopupAdapter.Callback {

    public final Main mainActivity;
    public final String audioUrl;
    public final String fileName;
    public final SelectableItem track;
    public final a.b.q.j0 view;

    public TrackDownloadCallback(Main mainActivity, String audioUrl, String fileName, SelectableItem track, a.b.q.j0 view) {
        this.mainActivity = mainActivity;
        this.audioUrl = audioUrl;
        this.fileName = fileName;
        this.track = track;
        this.view = view;
    }
}
