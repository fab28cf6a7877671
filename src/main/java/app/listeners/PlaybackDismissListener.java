package app.listeners;

import android.content.DialogInterface;

import com.draviren.quranAudio.Main;

import app.ui.SelectableItem;

/**
 * Opens the chosen audio whenever the dialog closes, however it closes. The item's number must
 * parse as an integer, or onDismiss throws NumberFormatException.
 */
public final class PlaybackDismissListener implements DialogInterface.OnDismissListener {
    public final Main main;
    public final String fileName;
    public final String url;
    public final SelectableItem surah;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Main main = this.main;
        String fileName = this.fileName;
        String url = this.url;
        SelectableItem lessonTop = this.surah;
        main.download(fileName, main.sheikhPath, url, Integer.parseInt(lessonTop.number));
    }

    public PlaybackDismissListener(Main main, String fileName, String url, SelectableItem surah) {
        this.main = main;
        this.fileName = fileName;
        this.url = url;
        this.surah = surah;
    }
}
