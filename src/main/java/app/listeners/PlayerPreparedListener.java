package app.listeners;

import android.content.res.Resources;
import android.media.MediaPlayer;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.util.Helpers;

import java.util.Arrays;
import java.util.Collections;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final Main main;

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Main main2 = this.main;
        // Error and completion listeners are attached only once the player has been prepared.
        Main.audioService.mediaPlayer.setOnErrorListener(new PlaybackErrorAlertListener(main2));
        Main.audioService.mediaPlayer.setOnCompletionListener(new PlaylistCompletionListener(main2));
        main2.initPlayerControls();
        // getDuration is in milliseconds, so seek bar progress uses the same unit.
        main2.seekBar.setMax(Main.audioService.mediaPlayer.getDuration());
        String s = "0:0 / " + main2.formatTime(Main.audioService.mediaPlayer.getDuration());
        main2.timeText.setText(s);
        main2.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        main2.seekBar.setProgress(0);
        Collections.sort(Arrays.asList(main2.getResources().getStringArray(R.array.sections1_nav)));
        Resources resources = main2.getResources();
        String str = main2.sheikhPath;
        // The name resource is the part of sheikhPath before the first slash; without a slash,
        // indexOf gives -1 and substring throws.
        String string = Helpers.getStringByName(main2, resources, str.substring(0, str.indexOf("/")), "string");
        // FROM_DWN is a one-shot flag that is cleared here after use.
        if (main2.prefs.getBoolean("FROM_DWN", false)) {
            StringBuilder e2 = new StringBuilder();
            e2.append(main2.getString(R.string.surah));
            String[] strArr = main2.surahNames;
            // surahNumber is 1-based, so surah 1 reads surahNames[0].
            int i2 = main2.surahNumber - 1;
            Helpers.appendParts(strArr[i2], "  ", 2, strArr[i2], e2, " - ");
            Main.nowPlayingTitle = e2.append(string).toString();
            main2.editor.putBoolean("FROM_DWN", false);
        } else {
            StringBuilder e3 = new StringBuilder();
            e3.append(main2.getString(R.string.surah));
            String[] strArr2 = main2.surahNames;
            int i3 = main2.surahNumber - 1;
            Helpers.appendParts(strArr2[i3], "  ", 2, strArr2[i3], e3, " - ");
            Main.nowPlayingTitle = e3.append(string).toString();
        }
        Main.audioService.showMediaNotification(Main.nowPlayingTitle, Main.notificationText);
        // 4 is View.INVISIBLE, so the loader keeps its layout space.
        main2.loadingBar.setVisibility(4);
        main2.titleText.setText(Main.nowPlayingTitle);
        // A pending playWhenReady request is consumed once, whereas continuousPlay starts playback on
        // every prepare.
        if (main2.playWhenReady || main2.continuousPlay) {
            main2.startPlayback();
            main2.playWhenReady = false;
        }
        // Looping is reapplied to each newly prepared player.
        Main.audioService.mediaPlayer.setLooping(main2.repeatMode);
    }

    public PlayerPreparedListener(Main main) {
        this.main = main;
    }
}
