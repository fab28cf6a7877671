/*
 * Completion handler that decides what plays after a track ends. In playlist mode it moves to the
 * next playlist item. It syncs the sheikh and surah lists to that item, builds the item's URL and
 * starts Main's PlayAudioTask. With continuous play on and the player not looping, it moves to the
 * next surah up to 114 and saves that number. Otherwise it only refreshes the media notification.
 * playlistIndex, surahNumber, audioUrl and the adapters are state shared with Main and the other
 * listeners.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.ui.SelectableItem;
import app.util.Helpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlaylistCompletionFallbackListener implements MediaPlayer.OnCompletionListener {

    public final Main mainActivity;

    public PlaylistCompletionFallbackListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // change play button to play icon
        mainActivity.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        // An empty playlist falls through to the continuous-play branch even in playlist mode.
        if (mainActivity.playlistMode && !mainActivity.playlist.isEmpty()) {
            // The index is advanced even after the last item. Past the end, nothing starts here,
            // and the index stays at playlist.size().
            int next = ++mainActivity.playlistIndex;
            if (next < mainActivity.playlist.size()) {
                SelectableItem track = mainActivity.playlist.get(mainActivity.playlistIndex);
                mainActivity.selectItem(track);
                // prepared is cleared before the reset so the old track is not taken as ready.
                mainActivity.prepared = false;

                mainActivity.resetPlayback();

                //remove duration
                mainActivity.timeText.setText(".. / ..");

                //track number for the url
                String number = "00" + track.surahNumber;

                List<String> sheikhNames = Arrays.asList(mainActivity.getResources().getStringArray(R.array.sections1_nav));
                // Positions are taken from the sorted names, so they match only a sheikh list in
                // this sorted order. A name not found gives -1.
                Collections.sort(sheikhNames);
                //show reciter of playing audio
                String sheikhName = Helpers.getStringByName(mainActivity, mainActivity.getResources(), mainActivity.sheikhPath.substring(0, mainActivity.sheikhPath.length() - 1), "string");
                // The resource name is sheikhPath minus its last character, so sheikhPath must
                // be non-empty.
                mainActivity.sheikhAdapter.selectedPosition = sheikhNames.indexOf(sheikhName);
                mainActivity.sheikhAdapter.notifyDataSetChanged();
                mainActivity.sheikhList.setSelection(sheikhNames.indexOf(sheikhName));
                mainActivity.sheikhPosition = sheikhNames.indexOf(sheikhName);

                //show track name of playing audio on position
                mainActivity.surahAdapter.selectedPosition = Integer.parseInt(track.surahNumber) - 1;
                // track.surahNumber is the 1-based track number as text: "7" gives row 6 and number
                // "007". parseInt throws on non-numeric text.
                mainActivity.surahAdapter.notifyDataSetChanged();
                mainActivity.surahList.setSelection(Integer.parseInt(track.surahNumber) - 1);
                // surahNumber is kept 1-based, while the list rows are 0-based.
                mainActivity.surahNumber = Integer.parseInt(track.surahNumber);

                //track url
                mainActivity.audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(mainActivity.serverNumber).append(".mp3quran.net/"), mainActivity.sheikhPath, number, -3, ".mp3");

                //move to next track
                mainActivity.new PlayAudioTask().execute();

                // The playlist dialog's highlight follows playlistIndex only while the dialog is
                // showing.
                if (mainActivity.playlistDialog.isShowing()) {
                    mainActivity.playlistAdapter.selectedPosition = mainActivity.playlistIndex;
                    mainActivity.playlistAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Continuous play stops after surah 114 and does nothing while the player loops.
            if (mainActivity.continuousPlay && mainActivity.surahNumber < 114 && !Main.audioService.mediaPlayer.isLooping()) {
                // The old 1-based number is the next track's 0-based row. Example: surahNumber 5
                // highlights row 5, which is track 6, and then surahNumber becomes 6.
                mainActivity.surahAdapter.selectedPosition = mainActivity.surahNumber;
                mainActivity.surahAdapter.notifyDataSetChanged();
                mainActivity.resetPlayback();
                mainActivity.timeText.setText(".. / ..");

                mainActivity.surahNumber += 1;
                // The new surah number is stored under LIST_2_POS.
                mainActivity.editor.putInt("LIST_2_POS", mainActivity.surahNumber);
                mainActivity.editor.apply();
                String number = "00" + mainActivity.surahNumber;

                mainActivity.audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(mainActivity.serverNumber).append(".mp3quran.net/"), mainActivity.sheikhPath, number, -3, ".mp3");

                // -1 makes a later playlist start at item 0, because the index is incremented
                // before use.
                mainActivity.playlistIndex = -1;

                //move to next track
                mainActivity.new PlayAudioTask().execute();
            } else {
                // Without a next track, only the media notification is refreshed with the current
                // title and text.
                Main.audioService.updateMediaNotification(Main.nowPlayingTitle, Main.notificationText);
            }
        }
    }
}
