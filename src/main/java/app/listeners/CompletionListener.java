/*
 * Decides what plays when a track ends. In playlist mode with a non-empty playlist, it moves to
 * the next playlist entry, syncs the reciter and surah list highlights to that entry, and builds
 * its stream URL. Otherwise, with continuous play on, it moves to the next surah of the same
 * reciter. In every other case, including after the last playlist entry, it only refreshes the
 * media notification. Both advancing paths reset playback on the shared Main activity and start a
 * new PlayAudioTask, which reads the audioUrl set just before it.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;
import app.ui.SelectableItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final Main activity;

    public CompletionListener(Main activity) {
        this.activity = activity;
    }


    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // This runs before any branch, so every branch, including the ones that stop, first
        // switches the button back to the play icon.
        activity.playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);

        // Playlist mode wins over continuous play; an empty playlist falls through to the
        // continuous-play check.
        if (activity.playlistMode && activity.playlist.size() != 0) {
            // After the last item, the index passes the end, nothing more is loaded and the end of
            // playback is reported.
            activity.playlistIndex++;
            if (activity.playlistIndex < activity.playlist.size()) {
                SelectableItem item = activity.playlist.get(activity.playlistIndex);
                activity.selectItem(item);
                // Clearing prepared before the reset makes SeekBarListener ignore drags while the
                // next track loads.
                activity.prepared = false;
                activity.resetPlayback();
                activity.timeText.setText(".. / ..");
                // The surah number is padded to three digits, so "5" becomes "005".
                String songNumber = "00" + item.surahNumber;
                List<String> sheikhNames = Arrays.asList(activity.getResources().getStringArray(R.array.sections1_nav));
                Collections.sort(sheikhNames);
                // The reciter's display name comes from a string resource named after sheikhPath
                // without its trailing slash, so "afs/" looks up "afs"; a name absent from the
                // sorted array gives index -1 and no highlight.
                String sheikhName = activity.getString(activity.getResources().getIdentifier(
                        activity.sheikhPath.substring(0, activity.sheikhPath.length() - 1), "string", activity.getPackageName()));
                activity.sheikhAdapter.selectedPosition = sheikhNames.indexOf(sheikhName);
                activity.sheikhAdapter.notifyDataSetChanged();
                activity.sheikhList.setSelection(sheikhNames.indexOf(sheikhName));
                activity.sheikhPosition = sheikhNames.indexOf(sheikhName);
                // Surah numbers start at 1 and list positions at 0, so surah 5 is row 4.
                activity.surahAdapter.selectedPosition = Integer.parseInt(item.surahNumber) - 1;
                activity.surahAdapter.notifyDataSetChanged();
                activity.surahList.setSelection(Integer.parseInt(item.surahNumber) - 1);
                activity.surahNumber = Integer.parseInt(item.surahNumber);
                // With serverNumber "8" and sheikhPath "afs/", surah 5 yields host server8 and
                // path afs/005.mp3.
                activity.audioUrl = "http://server" + activity.serverNumber + ".mp3quran.net/" + activity.sheikhPath + songNumber.substring(songNumber.length() - 3) + ".mp3";
                activity.new PlayAudioTask().execute();
                // The playlist dialog's highlight is only moved while the dialog is open.
                if (activity.playlistDialog.isShowing()) {
                    activity.playlistAdapter.selectedPosition = activity.playlistIndex;
                    activity.playlistAdapter.notifyDataSetChanged();
                }
            } else {
                Main.audioService.updateMediaNotification(Main.nowPlayingTitle, Main.notificationText);
            }
        } else if (activity.continuousPlay && activity.surahNumber < 114 && !Main.audioService.mediaPlayer.isLooping()) {
            // The old surahNumber is already the zero-based row of the next surah, so after surah
            // 3 ends, row 3 (surah 4) is highlighted before the number is incremented.
            activity.surahAdapter.selectedPosition = activity.surahNumber;
            activity.surahAdapter.notifyDataSetChanged();
            activity.resetPlayback();
            activity.timeText.setText(".. / ..");
            activity.surahNumber += 1;
            // The advanced surah number is saved under LIST_2_POS with an asynchronous apply().
            activity.editor.putInt("LIST_2_POS", activity.surahNumber).apply();
            String num = "00" + activity.surahNumber;
            activity.audioUrl = "http://server" + activity.serverNumber + ".mp3quran.net/" + activity.sheikhPath + num.substring(num.length() - 3) + ".mp3";
            // A playlistIndex of -1 marks that no playlist entry is playing.
            activity.playlistIndex = -1;
            activity.new PlayAudioTask().execute();
            activity.continuousPlay = true;
        } else {
            Main.audioService.updateMediaNotification(Main.nowPlayingTitle, Main.notificationText);
        }
    }
}
