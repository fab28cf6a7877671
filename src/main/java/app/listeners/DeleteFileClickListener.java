/*
 * Deletes a downloaded track's file when its confirm button is tapped, then removes the row from
 * the downloads list and brings the player back in line. onClick works only through the Item's
 * shared state. It edits the download list and adapter reached through item.callbacks.main. If the
 * deleted file is the one currently loaded, it also switches the menu items and restarts playback
 * from the stream URL.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatDialog;

import android.view.View;

import app.util.Helpers;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.Main.MainCallbacks;
import com.draviren.quranAudio.Main.MainCallbacks.Item;
import com.draviren.quranAudio.R;

import java.io.File;

public class DeleteFileClickListener implements View.OnClickListener {

    /** The item. */
    public final Item item;

    /** The dialog. */
    public final AppCompatDialog dialog;

    public DeleteFileClickListener(Item item, AppCompatDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null track nothing is deleted and the dialog stays open.
        if (this.item.track != null) {
            File file = new File(this.item.track.path);
            this.item.deleteFile(file);

            MainCallbacks downloadList = this.item.callbacks.main.downloadList;
            int removePosition = this.item.position;

            // The entry is removed before notifying so the adapter sees the new size. For example,
            // with 3 rows and position 1 the list drops to 2, row 1 is reported removed, then rows
            // from 1 with count 2 are reported changed so the shifted rows rebind.
            downloadList.items.remove(removePosition);
            downloadList.adapter.notifyItemRangeRemoved(removePosition, 1);

            int numItems = downloadList.count();
            downloadList.adapter.notifyItemRangeChanged(removePosition, numItems, null);

            // When the last download is gone the downloads panel is closed.
            if (this.item.callbacks.main.downloadList.count() == 0) {
                this.item.callbacks.main.closePanel(this.item.callbacks.main.downloadsPanel);
            }

            this.item.callbacks.main.refreshDownloads();

            // Matching is by path. Only when the loaded audio is this very file does playback
            // switch to the remote audioUrl and the menu offer download again.
            if (this.item.callbacks.main.audioFile != null && this.item.callbacks.main.audioFile.getPath().equals(this.item.track.path)) {
                Helpers.setMenuItemVisible(this.item.callbacks.main.menu, R.id.menu_delete, false);
                Helpers.setMenuItemVisible(this.item.callbacks.main.menu, R.id.menu_download, true);
                Main.isFileDownloaded = false;
                this.item.callbacks.main.startPlayback(null, this.item.callbacks.main.audioUrl);
            }
            this.dialog.dismiss();
        }
    }
}
