package app.listeners;

import android.media.MediaPlayer;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.ui.SelectableItem;
import app.util.Helpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Advances playback when a track ends: the next playlist item in playlist mode, the next track in
 * continuous mode, otherwise it reports the end of playback.
 */
public final class PlaylistCompletionListener implements MediaPlayer.OnCompletionListener {

    public final Main mainActivity;

    public PlaylistCompletionListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // change play button to play icon
        mainActivity.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        // An empty playlist in playlist mode falls through to the else branch, where
        // continuousPlay decides what happens.
        if (mainActivity.playlistMode && !mainActivity.playlist.isEmpty()) {
            // The index is advanced even past the end. After the last item nothing is started, the
            // end of playback is reported and playlistIndex stays at playlist.size().
            int next = ++mainActivity.playlistIndex;
            if (next < mainActivity.playlist.size()) {
                SelectableItem track = mainActivity.playlist.get(mainActivity.playlistIndex);
                mainActivity.selectItem(track);
                mainActivity.prepared = false;

                mainActivity.resetPlayback();

                //remove duration
                mainActivity.timeText.setText(".. / ..");

                //track number for the url
                String number = "00" + track.surahNumber;

                // Positions are indexes into this alphabetically sorted copy. indexOf gives -1
                // when the reciter name is not in it.
                List<String> sheikhNames = Arrays.asList(mainActivity.getResources().getStringArray(R.array.sections1_nav));
                Collections.sort(sheikhNames);
                //show reciter of playing audio
                String sheikhName = Helpers.getStringByName(mainActivity, mainActivity.getResources(), mainActivity.sheikhPath.substring(0, mainActivity.sheikhPath.length() - 1), "string");
                // The name comes from sheikhPath without its last character, so sheikhPath must
                // be non-empty.
                mainActivity.sheikhAdapter.selectedPosition = sheikhNames.indexOf(sheikhName);
                mainActivity.sheikhAdapter.notifyDataSetChanged();
                mainActivity.sheikhList.setSelection(sheikhNames.indexOf(sheikhName));
                mainActivity.sheikhPosition = sheikhNames.indexOf(sheikhName);

                //show track name of playing audio on position
                mainActivity.surahAdapter.selectedPosition = Integer.parseInt(track.surahNumber) - 1;
                // track.surahNumber holds the 1-based track number as text: "7" selects row 6 and
                // builds number "007". parseInt throws if it is not numeric.
                mainActivity.surahAdapter.notifyDataSetChanged();
                mainActivity.surahList.setSelection(Integer.parseInt(track.surahNumber) - 1);
                mainActivity.surahNumber = Integer.parseInt(track.surahNumber);

                //track url
                mainActivity.audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(mainActivity.serverNumber).append(".mp3quran.net/"), mainActivity.sheikhPath, number, -3, ".mp3");

                //move to next track
                mainActivity.new PlayAudioTask().execute();

                // The playlist dialog highlight is updated only while that dialog is open.
                if (mainActivity.playlistDialog != null && mainActivity.playlistDialog.isShowing()) {
                    mainActivity.playlistAdapter.selectedPosition = mainActivity.playlistIndex;
                    mainActivity.playlistAdapter.notifyDataSetChanged();
                }
            } else {
                Main.audioService.updateMediaNotification(Main.nowPlayingTitle, Main.notificationText);
            }
        } else {
            // Continuous play stops after track 114. A looping player is left to replay the same
            // track.
            if (mainActivity.continuousPlay && mainActivity.surahNumber < 114 && !Main.audioService.mediaPlayer.isLooping()) {
                // This is set before the increment, so the old 1-based number is the new 0-based
                // row. After track 5 ends, row 5 (track 6) is marked.
                mainActivity.surahAdapter.selectedPosition = mainActivity.surahNumber;
                mainActivity.surahAdapter.notifyDataSetChanged();
                mainActivity.resetPlayback();
                mainActivity.timeText.setText(".. / ..");

                mainActivity.surahNumber += 1;
                // Stores the new track number under LIST_2_POS. apply() writes asynchronously.
                mainActivity.editor.putInt("LIST_2_POS", mainActivity.surahNumber).apply();
                String number = "00" + mainActivity.surahNumber;

                mainActivity.audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(mainActivity.serverNumber).append(".mp3quran.net/"), mainActivity.sheikhPath, number, -3, ".mp3");

                // -1 means a later playlist start increments to index 0.
                mainActivity.playlistIndex = -1;

                //move to next track
                mainActivity.new PlayAudioTask().execute();

                // keep continuous play on
                mainActivity.continuousPlay = true;
            } else {
                // Reached when neither mode applies or track 114 has ended.
                Main.audioService.updateMediaNotification(Main.nowPlayingTitle, Main.notificationText);
            }
        }
    }
}
