package app.listeners;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.View;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.util.Helpers;

import java.util.Arrays;
import java.util.Collections;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final Main main;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // Error and completion listeners are attached only once the player has been prepared.
        Main.audioService.mediaPlayer.setOnErrorListener(new PlaybackErrorAlertListener(main));
        Main.audioService.mediaPlayer.setOnCompletionListener(new PlaylistCompletionListener(main));
        main.initPlayerControls();
        // getDuration is in milliseconds, so seek bar progress uses the same unit.
        main.seekBar.setMax(Main.audioService.mediaPlayer.getDuration());
        String s = "0:0 / " + main.formatTime(Main.audioService.mediaPlayer.getDuration());
        main.timeText.setText(s);
        main.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        main.seekBar.setProgress(0);
        Collections.sort(Arrays.asList(main.getResources().getStringArray(R.array.sections1_nav)));
        Resources resources = main.getResources();
        String str = main.sheikhPath;
        // The name resource is the part of sheikhPath before the first slash; without a slash,
        // indexOf gives -1 and substring throws.
        String string = Helpers.getStringByName(main, resources, str.substring(0, str.indexOf("/")), "string");
        // FROM_DWN is a one-shot flag that is cleared here after use.
        if (main.prefs.getBoolean("FROM_DWN", false)) {
            StringBuilder e2 = new StringBuilder();
            e2.append(main.getString(R.string.surah));
            String[] strArr = main.surahNames;
            // surahNumber is 1-based, so surah 1 reads surahNames[0].
            int i2 = main.surahNumber - 1;
            Helpers.appendParts(strArr[i2], "  ", 2, strArr[i2], e2, " - ");
            Main.nowPlayingTitle = e2.append(string).toString();
            main.editor.putBoolean("FROM_DWN", false);
        } else {
            StringBuilder e3 = new StringBuilder();
            e3.append(main.getString(R.string.surah));
            String[] strArr2 = main.surahNames;
            int i3 = main.surahNumber - 1;
            Helpers.appendParts(strArr2[i3], "  ", 2, strArr2[i3], e3, " - ");
            Main.nowPlayingTitle = e3.append(string).toString();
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
        // Looping is reapplied to each newly prepared player.
        Main.audioService.mediaPlayer.setLooping(main.repeatMode);
    }

    public PlayerPreparedListener(Main main) {
        this.main = main;
    }
}
