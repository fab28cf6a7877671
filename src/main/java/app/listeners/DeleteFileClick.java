/*
 * Confirms a delete. It removes the file, drops the selected download from Main's list and
 * refreshes that list, and closes the dialog. It can also switch the player back to streaming the
 * current track.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.util.Helpers;
import app.core.ui.Notices;

import java.io.File;

public final class DeleteFileClick implements View.OnClickListener {
    public final Main main;
    public final File file;
    public final AppCompatDialog dialog;
    public final boolean restartAfter;

    @Override
    public final void onClick(View view) {
        // A null file skips the deletion, but the list update, dismissal and notice still run.
        if (file != null) {
            file.delete();
        }
        String path = main.selectedDownloadPath;
        if (path != null) {
            main.removeDownload(path);
            main.refreshDownloads();
        }
        dialog.dismiss();
        // restartAfter shows download instead of delete in the menu and clears the static
        // downloaded flag. It then restarts playback from audioUrl, passing null as the first
        // argument.
        if (restartAfter) {
            Helpers.setMenuItemVisible(main.menu, R.id.menu_delete, false);
            Helpers.setMenuItemVisible(main.menu, R.id.menu_download, true);
            Main.isFileDownloaded = false;
            main.startPlayback(null, main.audioUrl);
        }
        // Shown in every case, including when there was no file to delete.
        Notices.show(main, R.string.deleted, 50);
    }

    public DeleteFileClick(Main main, File file, AppCompatDialog dialog, boolean restartAfter) {
        this.main = main;
        this.file = file;
        this.dialog = dialog;
        this.restartAfter = restartAfter;
    }
}
