/*
 * Playback error handler that hides the loading bar, shows a red error notice and clears the surah
 * list's highlight.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.core.ui.Notices;

public final class PlaybackErrorAlertListener implements MediaPlayer.OnErrorListener {

    public final Main mainActivity;

    public PlaybackErrorAlertListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mainActivity.loadingBar.setVisibility(View.INVISIBLE);
        Notices.showColored(mainActivity, R.string.mp_error, 50, R.color.red_600);
        // -1 means no row is selected. notifyDataSetChanged redraws the list without the
        // highlight.
        mainActivity.surahAdapter.selectedPosition = -1;
        mainActivity.surahAdapter.notifyDataSetChanged();
        // Returning false reports the error as unhandled, so MediaPlayer then calls its
        // OnCompletionListener.
        return false;
    }
}
