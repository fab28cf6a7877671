/*
 * Runs once MediaPlayer has prepared a track. It hooks error and completion listeners onto the
 * service's player and sets the seek bar and time text from the duration. It builds the
 * now-playing title from the surah name and the sheikh name and shows it in the notification and
 * the title view. Last, it starts playback if asked and sets looping.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.util.Helpers;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final Main main;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // The listeners are attached again on each prepare, on the player held by the static
        // audioService.
        Main.audioService.mediaPlayer.setOnErrorListener(new PlaybackErrorAlertListener(main));
        Main.audioService.mediaPlayer.setOnCompletionListener(new PlaylistCompletionListener(main));
        main.initPlayerControls();
        // getDuration is in milliseconds, so the seek bar's range is in the player's milliseconds.
        main.seekBar.setMax(Main.audioService.mediaPlayer.getDuration());
        main.timeText.setText("0:0 / " + main.formatTime(Main.audioService.mediaPlayer.getDuration()));
        main.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        main.seekBar.setProgress(0);
        // The name resource is the part of sheikhPath before the first slash; without a slash,
        // indexOf gives -1 and substring throws.
        String sheikhName = Helpers.getStringByName(main, main.getResources(), main.sheikhPath.substring(0, main.sheikhPath.indexOf("/")), "string");
        if (main.prefs.getBoolean("FROM_DWN", false)) {
            StringBuilder title = new StringBuilder();
            title.append(main.getString(R.string.surah));
            String[] names = main.surahNames;
            // surahNumber is 1-based, so surah 1 reads names[0]; a value of 0 or above the array
            // length throws ArrayIndexOutOfBoundsException.
            int index = main.surahNumber - 1;
            Helpers.appendParts(names[index], "  ", 2, names[index], title, " - ");
            Main.nowPlayingTitle = title.append(sheikhName).toString();
            // The title is built the same way in both branches; only this one resets the FROM_DWN
            // flag in the editor.
            main.editor.putBoolean("FROM_DWN", false);
        } else {
            StringBuilder title = new StringBuilder();
            title.append(main.getString(R.string.surah));
            String[] names = main.surahNames;
            int index = main.surahNumber - 1;
            Helpers.appendParts(names[index], "  ", 2, names[index], title, " - ");
            Main.nowPlayingTitle = title.append(sheikhName).toString();
        }
        Main.audioService.showMediaNotification(Main.nowPlayingTitle, Main.notificationText);
        // Hidden, the loader keeps its layout space.
        main.loadingBar.setVisibility(View.INVISIBLE);
        main.titleText.setText(Main.nowPlayingTitle);
        // A pending playWhenReady request is consumed once, whereas continuousPlay starts playback on
        // every prepare.
        if (main.playWhenReady || main.continuousPlay) {
            main.startPlayback();
            main.playWhenReady = false;
        }
        // Looping follows repeatMode on every prepare and is set after any start above.
        Main.audioService.mediaPlayer.setLooping(main.repeatMode);
    }

    public PlayerPreparedListener(Main main) {
        this.main = main;
    }
}
