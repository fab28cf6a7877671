/*
 * Handles a tap on a playlist row. It marks the row, makes that item current in Main and resets
 * playback. It then moves the sheikh and surah lists to match the item, builds the stream URL and
 * starts PlayAudioTask. The sheikh row is found by looking up the sheikh's display name in the
 * sorted sections1_nav array.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.ui.PlaylistAdapter;
import app.ui.SelectableItem;
import app.util.Helpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SurahItemClick implements AdapterView.OnItemClickListener {
    public final Main main;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaylistAdapter playlistAdapter = main.playlistAdapter;
        // The item's surahNumber field holds the 1-based surah number; the surah list row is that
        // value minus 1, so "5" selects row 4.
        playlistAdapter.selectedPosition = position;
        playlistAdapter.notifyDataSetChanged();
        SelectableItem item = (SelectableItem) parent.getItemAtPosition(position);
        main.playlistIndex = position;
        main.selectItem(item);
        // The new track is not prepared yet, and playback is reset before the new task loads it.
        main.prepared = false;
        main.resetPlayback();
        main.timeText.setText(".. / ..");
        // Two zeros are prefixed, so "5" becomes "005" and "114" becomes "00114"; the result goes
        // to buildFileUrl together with -3.
        String number = "00" + item.surahNumber;
        List<String> sheikhNames = Arrays.asList(main.getResources().getStringArray(R.array.sections1_nav));
        // Arrays.asList gives a fixed-size list that can still be sorted in place; the row indexes
        // below refer to this natural String order.
        Collections.sort(sheikhNames);
        // Drops the final character of sheikhPath to get the resource name.
        String sheikhName = Helpers.getStringByName(main, main.getResources(), main.sheikhPath.substring(0, main.sheikhPath.length() - 1), "string");
        // indexOf returns -1 when the name is not in the array, and that -1 then becomes the
        // sheikh list's selected position.
        main.sheikhAdapter.selectedPosition = sheikhNames.indexOf(sheikhName);
        main.sheikhAdapter.notifyDataSetChanged();
        main.sheikhList.setSelection(sheikhNames.indexOf(sheikhName));
        main.sheikhPosition = sheikhNames.indexOf(sheikhName);
        // parseInt throws NumberFormatException for a non-numeric surahNumber; the three uses
        // below parse the same value again.
        main.surahAdapter.selectedPosition = Integer.parseInt(item.surahNumber) - 1;
        main.surahAdapter.notifyDataSetChanged();
        main.surahList.setSelection(Integer.parseInt(item.surahNumber) - 1);
        main.surahNumber = Integer.parseInt(item.surahNumber);
        main.audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(main.serverNumber).append(".mp3quran.net/"), main.sheikhPath, number, -3, ".mp3");
        // PlayAudioTask runs asynchronously with no arguments and reads the audioUrl set just
        // above.
        main.new PlayAudioTask().execute();
    }

    public SurahItemClick(Main main) {
        this.main = main;
    }
}
