/*
 * Filters the reciter list as the search text changes. A change that inserts no characters, such
 * as a deletion, restores the highlight for the current sheikhPath. It does this by resolving the
 * reciter's display name and finding it in the sorted name array. Typing clears the highlight to
 * -1. In both cases the adapter filter then runs on the full current text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SheikhSearchWatcher implements TextWatcher {
    private final Main activity;

    public SheikhSearchWatcher(Main activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count is the number of characters just inserted, so it is 0 for pure deletions.
        if (count == 0) {
            try {
                if (activity.sheikhPath != null) {
                    List<String> sheikhNames = Arrays.asList(activity.getResources().getStringArray(R.array.sections1_nav));
                    Collections.sort(sheikhNames);
                    String sheikhName = activity.getString(
                            activity.getResources().getIdentifier(
                                    activity.sheikhPath.substring(0, activity.sheikhPath.length() - 1),
                                    "string",
                                    activity.getPackageName()
                            )
                    );
                    activity.sheikhAdapter.selectedPosition = sheikhNames.indexOf(sheikhName);
                    activity.sheikhAdapter.notifyDataSetChanged();
                    activity.sheikhList.setSelection(sheikhNames.indexOf(sheikhName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.sheikhAdapter.selectedPosition = -1;
            activity.sheikhAdapter.notifyDataSetChanged();
        }
        activity.sheikhAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
