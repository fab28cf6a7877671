/*
 * Playback error handler that hides the loading bar, shows a plain, uncoloured error notice and
 * clears the selected surah row.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.core.ui.Notices;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    public final Main mainActivity;

    public PlaybackErrorListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Hidden, the bar keeps its layout space.
        mainActivity.loadingBar.setVisibility(View.INVISIBLE);
        Notices.show(mainActivity, R.string.mp_error, 50);
        // -1 removes the highlight once the adapter is notified.
        mainActivity.surahAdapter.selectedPosition = -1;
        mainActivity.surahAdapter.notifyDataSetChanged();
        // Returning false makes MediaPlayer go on to call its OnCompletionListener after this
        // error.
        return false;
    }
}
