/*
 * Handles a tap on a reciter row. It hides the soft keyboard from the search field, highlights the
 * tapped row and clears the surah list's highlight, records the reciter index and passes the item
 * to Main.selectItem.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import app.ui.SelectableItem;

import com.draviren.quranAudio.Main;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    /** The main activity. */
    public final Main main;

    public ItemClickListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                main.searchInput.getApplicationWindowToken(), 0);

        main.sheikhAdapter.selectedPosition = position;
        main.sheikhAdapter.notifyDataSetChanged();
        main.surahAdapter.selectedPosition = -1;
        main.surahAdapter.notifyDataSetChanged();

        SelectableItem selectedItem = (SelectableItem) parent.getItemAtPosition(position);

        // number must parse as an int or this throws NumberFormatException. sheikhPosition is
        // already updated when selectItem runs.
        main.sheikhPosition = Integer.parseInt(selectedItem.number);

        main.selectItem(selectedItem);
    }
}
