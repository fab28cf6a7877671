/*
 * Finishes player setup once the shared MediaPlayer in Main.audioService has prepared a track. It
 * attaches error and completion listeners and sizes the seek bar to the duration. It then seeks to
 * startPosition, builds the now-playing title used by both the notification and the title bar, and
 * starts playback when asked. startPosition is the seek target in milliseconds, while progress is
 * applied to the seek bar separately.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.view.View;

import app.util.Helpers;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

public final class PlayerPreparedListener2 implements MediaPlayer.OnPreparedListener {

    /** The main activity. */
    public final Main main;

    /** The start position. */
    public final int startPosition;

    /** The progress. */
    public final int progress;

    public PlayerPreparedListener2(Main main, int startPosition, int progress) {
        this.main = main;
        this.startPosition = startPosition;
        this.progress = progress;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Main.audioService.mediaPlayer
                .setOnErrorListener(new PlaybackErrorListener(main));

        Main.audioService.mediaPlayer
                .setOnCompletionListener(new CompletionListener(main));
        main.initPlayerControls();

        // getDuration is in milliseconds, the same unit seekTo takes, so the seek bar range and
        // the seek target share one scale.
        main.seekBar.setMax(Main.audioService.mediaPlayer.getDuration());
        main.timeText.setText(main.formatTime(startPosition) + " / " + main.formatTime(Main.audioService.mediaPlayer.getDuration()));

        // The button starts in its paused look, showing the play icon.
        main.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);

        Main.audioService.mediaPlayer.seekTo(startPosition);
        main.seekBar.setProgress(progress);

        // The reciter name is a string resource named by the part of sheikhPath before its first
        // '/', so a path such as "abc/7.mp3" looks up "abc". A path with no '/' makes indexOf
        // return -1, and substring then throws.
        String sheikhName = Helpers.getStringByName(main, main.getResources(), main.sheikhPath.substring(0, main.sheikhPath.indexOf("/")), "string");
        if (main.prefs
                .getBoolean("FROM_DWN", false)) {
            StringBuilder title = new StringBuilder();
            title.append(main.getString(R.string.surah));
            String[] names = main.surahNames;
            // surahNumber is 1-based, so surah 1 reads surahNames[0].
            int index = main.surahNumber - 1;
            Helpers.appendParts(names[index], "  ", 2, names[index], title, " - ");
            Main.nowPlayingTitle = title.append(sheikhName).toString();
            // This builds the same title as the other branch and also resets FROM_DWN to false in
            // the editor.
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

        main.loadingBar.setVisibility(View.INVISIBLE);

        main.titleText.setText(Main.nowPlayingTitle);

        // playWhenReady is a one-shot request and is cleared after use. continuousPlay stays set
        // across tracks.
        if (main.playWhenReady
                || main.continuousPlay) {

            main.startPlayback();
            main.playWhenReady = false;
        }
        // Looping is set again after each prepare so that it follows the current repeatMode.
        Main.audioService.mediaPlayer.setLooping(main.repeatMode);
    }
}
