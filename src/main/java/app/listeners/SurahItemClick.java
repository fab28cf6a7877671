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
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        PlaylistAdapter playlistAdapter = main.playlistAdapter;
        // The item's reciter field holds the 1-based surah number; the surah list row is that
        // value minus 1, so "5" selects row 4.
        playlistAdapter.selectedPosition = i;
        playlistAdapter.notifyDataSetChanged();
        Object itemAtPosition = adapterView.getItemAtPosition(i);
        SelectableItem lessonTop = (SelectableItem)itemAtPosition;
        main.playlistIndex = i;
        main.selectItem(lessonTop);
        main.prepared = false;
        // Playback is reset before the new URL is prepared, and the time label shows placeholders
        // until then.
        main.resetPlayback();
        main.timeText.setText(".. / ..");
        String str = "00" + lessonTop.reciter;
        List asList = Arrays.asList(main.getResources().getStringArray(R.array.sections1_nav));
        // Reciter indices come from the sorted array; a name not in it gives -1.
        Collections.sort(asList);
        // Drops the final character of sheikhPath to get the resource name.
        String str2 = Helpers.getStringByName(main, main.getResources(), main.sheikhPath.substring(0, main.sheikhPath.length() - 1), "string");
        main.sheikhAdapter.selectedPosition = asList.indexOf(str2);
        main.sheikhAdapter.notifyDataSetChanged();
        main.sheikhList.setSelection(asList.indexOf(str2));
        main.sheikhPosition = asList.indexOf(str2);
        main.surahAdapter.selectedPosition = Integer.parseInt(lessonTop.reciter) - 1;
        main.surahAdapter.notifyDataSetChanged();
        main.surahList.setSelection(Integer.parseInt(lessonTop.reciter) - 1);
        main.surahNumber = Integer.parseInt(lessonTop.reciter);
        main.audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(main.serverNumber).append(".mp3quran.net/"), main.sheikhPath, str, -3, ".mp3");
        // PlayAudioTask runs asynchronously with no arguments and reads the audioUrl set just
        // above.
        main.new PlayAudioTask().execute(new String[0]);
    }

    public SurahItemClick(Main main) {
        this.main = main;
    }
}
