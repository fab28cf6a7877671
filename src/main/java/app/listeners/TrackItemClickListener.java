/*
 * Handles a tap on a surah row. It hides the soft keyboard and refuses the tap until a sheikh is
 * selected. Otherwise it highlights the row, resets playback and builds the track URL from the
 * row's number. It leaves playlist mode if that was on, then starts Main's PlayAudioTask.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.core.ui.Notices;
import app.ui.SelectableItem;
import app.util.Helpers;

public final class TrackItemClickListener implements AdapterView.OnItemClickListener {

    public final Main mainActivity;

    public TrackItemClickListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        ((InputMethodManager)mainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(mainActivity.surahList.getApplicationWindowToken(), 0);

        // -1 in the sheikh adapter means no reciter is chosen, so nothing plays.
        if (mainActivity.sheikhAdapter.selectedPosition == -1) {
            Notices.showColored(mainActivity, R.string.choose_sheikh_first, 50, R.color.red_600);
        } else {
            // Reset so that a later playlist run starts from item 0.
            mainActivity.playlistIndex = -1;
            final SelectableItem track = (SelectableItem) parent.getItemAtPosition(position);

            // The tapped position becomes the highlighted row. Continuous play keeps counting from
            // the surahNumber set below.
            mainActivity.surahAdapter.selectedPosition = position;
            mainActivity.surahAdapter.notifyDataSetChanged();
            // prepared is cleared before resetPlayback so the old track is not treated as ready.
            mainActivity.prepared = false;

            mainActivity.resetPlayback();

            //remove duration
            mainActivity.timeText.setText(".. / ..");

            //track url
            String number = "00" + track.number;
            // track.number must be numeric text, or parseInt throws NumberFormatException.
            // Example: "12" sets surahNumber to 12.
            mainActivity.surahNumber = Integer.parseInt(track.number);
            mainActivity.audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(mainActivity.serverNumber).append(".mp3quran.net/"), mainActivity.sheikhPath, number, -3, ".mp3");

            // A manual pick ends playlist mode, resets its icon and hides the playlist button.
            // Continuous play is cleared only in this case.
            if (mainActivity.playlistMode) {
                mainActivity.continuousPlay = false;
                mainActivity.playlistMode = false;
                Helpers.setMenuItemIcon(mainActivity.toolbar.getMenu(), R.id.menu_playNext, R.drawable.ic_playlist_remove);
                mainActivity.playlistButton.setVisibility(View.INVISIBLE);
            }

            //play selected track
            mainActivity.new PlayAudioTask().execute();
        }
    }
}
