/*
 * On any close of its dialog, downloads the current track, using Main's audioUrl, sheikhPath,
 * now-playing title and surah number as they are at dismiss time.
 */
package app.listeners;

import android.content.DialogInterface;

import com.draviren.quranAudio.Main;

public final class ReplayDismissListener implements DialogInterface.OnDismissListener {
    public final Main main;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        main.download(main.audioUrl, main.sheikhPath, Main.nowPlayingTitle, main.surahNumber);
    }

    public ReplayDismissListener(Main main) {
        this.main = main;
    }
}
