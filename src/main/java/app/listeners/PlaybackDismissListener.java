/*
 * When the dialog closes in any way, including a cancel, starts a download of the given link under
 * Main's current sheikhPath with the given title and surah number.
 */
package app.listeners;

import android.content.DialogInterface;

import com.draviren.quranAudio.Main;

import app.ui.SelectableItem;

public final class PlaybackDismissListener implements DialogInterface.OnDismissListener {
    public final Main main;
    public final String link;
    public final String title;
    public final SelectableItem surah;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Integer.parseInt throws NumberFormatException unless surah.number is a plain integer;
        // for example "7" parses but "7a" does not.
        main.download(link, main.sheikhPath, title, Integer.parseInt(surah.number));
    }

    public PlaybackDismissListener(Main main, String link, String title, SelectableItem surah) {
        this.main = main;
        this.link = link;
        this.title = title;
        this.surah = surah;
    }
}
