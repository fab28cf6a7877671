/*
 * Filters the surah list on each text change. A deletion re-highlights and scrolls to row
 * surahNumber - 1, so surah 1 is row 0. Typing clears the highlight to -1. The adapter filter then
 * runs on the full current text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.draviren.quranAudio.Main;

public class SurahSearchWatcher implements TextWatcher {
    private final Main activity;

    public SurahSearchWatcher(Main activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 0) {
            activity.surahAdapter.selectedPosition = activity.surahNumber - 1;
            activity.surahAdapter.notifyDataSetChanged();
            activity.surahList.setSelection(activity.surahNumber - 1);
        } else {
            activity.surahAdapter.selectedPosition = -1;
            activity.surahAdapter.notifyDataSetChanged();
        }
        activity.surahAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
