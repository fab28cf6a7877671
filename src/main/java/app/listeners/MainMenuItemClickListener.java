/*
 * Handles the main toolbar's menu: download, share, delete, repeat and play-next. Each action
 * except delete and the default branch needs a prepared MediaPlayer on the shared audio service.
 * When there is none, repeat and play-next show a "choose sheikh and surah" notice and return
 * false, while download and share fall through to the same notice at the end and return true.
 * Repeat and play-next change Main's repeatMode, continuousPlay and playlistMode flags, the menu
 * icons and the player's looping together. Repeat is kept apart from continuous and playlist play.
 */
package app.listeners;

import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;

import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

import app.core.ui.Notices;
import app.util.Helpers;

public final class MainMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    public final Main mainActivity;

    public MainMenuItemClickListener(Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_download) {
            // The loading bar is hidden for the download item even when no player exists.
            mainActivity.loadingBar.setVisibility(View.INVISIBLE);
            if (Main.audioService.mediaPlayer != null) {
                // FIRST_DOWNLOAD defaults to true, so the first download tap only shows the
                // disclaimer and does not download.
                if (mainActivity.prefs.getBoolean("FIRST_DOWNLOAD", true)) {
                    AppCompatDialog dialog = Helpers.createDialog(mainActivity, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_1btn, true);

                    TextView downloadText = dialog.findViewById(R.id.textviewCh);
                    downloadText.setText(Html.fromHtml(mainActivity.getString(R.string.ns_download_disclaimer)));
                    downloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
                    downloadText.setTypeface(Main.typeface);

                    Button ok = dialog.findViewById(R.id.buttonDis);
                    ok.setOnClickListener(new DismissDialogClick(dialog));
                    // What happens after the disclaimer closes is left to ReplayDismissListener.
                    dialog.setOnDismissListener(new ReplayDismissListener(mainActivity));
                    dialog.show();
                    // Cleared only after the dialog is shown, so later taps go straight to
                    // download().
                    mainActivity.editor.putBoolean("FIRST_DOWNLOAD", false).apply();
                } else {
                    // Downloads the track now selected, using the current URL, sheikh path, title
                    // and surah number.
                    mainActivity.download(mainActivity.audioUrl, mainActivity.sheikhPath, Main.nowPlayingTitle, mainActivity.surahNumber);
                }
                return true;
            }
        } else if (item.getItemId() == R.id.menu_share) {
            if (Main.audioService.mediaPlayer != null) {
                // A downloaded file can be shared as a file or as a link. Otherwise only the link
                // can be shared, and the second button cancels.
                if (Main.isFileDownloaded) {
                    AppCompatDialog dialog = Helpers.createDialog(mainActivity, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_2btns, true);
                    TextView shareHeader = dialog.findViewById(R.id.textView);
                    // bindDialogText's result is cast to Button, so the view it returns for
                    // buttonYes must be a Button.
                    Button shareFileButton = (Button) Helpers.bindDialogText(mainActivity, R.string.ns_share_file, shareHeader, dialog, R.id.buttonYes);
                    shareFileButton.setText(R.string.share_file);
                    shareFileButton.setOnClickListener(new ShareFileClickListener(mainActivity, dialog));
                    Button shareLinkButton = dialog.findViewById(R.id.buttonNo);
                    shareLinkButton.setText(R.string.share_link);
                    shareLinkButton.setOnClickListener(new ShareLinkClickListener(mainActivity, dialog));
                    shareHeader.setTypeface(Main.typeface);
                    // With largeText set, both buttons use 20 sp text.
                    if (Main.largeText) {
                        shareFileButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                        shareLinkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                    }
                    dialog.show();
                } else {
                    AppCompatDialog dialog = Helpers.createDialog(mainActivity, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_2btns, true);
                    TextView shareHeader = dialog.findViewById(R.id.textView);
                    Button shareLinkConfirm = (Button) Helpers.bindDialogText(mainActivity, R.string.ns_share_link, shareHeader, dialog, R.id.buttonYes);
                    shareLinkConfirm.setOnClickListener(new ShareLinkClickListener(mainActivity, dialog));
                    Button shareCancel = dialog.findViewById(R.id.buttonNo);
                    shareCancel.setOnClickListener(new DialogCancelListener(mainActivity, dialog));
                    shareHeader.setTypeface(Main.typeface);
                    if (Main.largeText) {
                        shareLinkConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                        shareCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
                    }
                    dialog.show();
                }
                return true;
            }
        } else if (item.getItemId() == R.id.menu_delete) {
            // The delete item does not need a player. It always returns false after asking to
            // delete audioFile.
            mainActivity.confirmDelete(true, mainActivity.audioFile);
            return false;
        } else if (item.getItemId() == R.id.menu_repeat) {
            if (Main.audioService.mediaPlayer != null) {
                // This toggles looping. Turning repeat off only stops looping and swaps the icon.
                if (Main.audioService.mediaPlayer.isLooping()) {
                    Main.audioService.mediaPlayer.setLooping(false);
                    mainActivity.repeatMode = false;
                    Helpers.setMenuItemIcon(mainActivity.toolbar.getMenu(), R.id.menu_repeat, R.drawable.ic_repeat_off);
                } else {
                    mainActivity.repeatMode = true;
                    Main.audioService.mediaPlayer.setLooping(true);
                    Helpers.setMenuItemIcon(mainActivity.toolbar.getMenu(), R.id.menu_repeat, R.drawable.ic_repeat_white_24dp);
                    // Turning repeat on also turns off continuous and playlist play, and hides the
                    // playlist button.
                    mainActivity.continuousPlay = false;
                    mainActivity.playlistMode = false;
                    Helpers.setMenuItemIcon(mainActivity.toolbar.getMenu(), R.id.menu_playNext, R.drawable.ic_playlist_remove);
                    mainActivity.playlistButton.setVisibility(View.INVISIBLE);
                }
                return false;
            }
            Notices.showColored(mainActivity, R.string.choose_sheikh_surah, 50, R.color.red_600);
            return false;
        } else if (item.getItemId() == R.id.menu_playNext) {
            if (Main.audioService.mediaPlayer != null) {
                // Each tap moves one step through off, then continuous, then playlist, then off.
                // Example: continuousPlay false and playlistMode false becomes continuous. The
                // next tap gives playlist, and the one after turns both off.
                if (!mainActivity.continuousPlay && !mainActivity.playlistMode) {
                    mainActivity.continuousPlay = true;
                    // Entering continuous play cancels repeat, both in the flag and in the
                    // player's looping.
                    mainActivity.repeatMode = false;
                    Main.audioService.mediaPlayer.setLooping(false);
                    Helpers.setMenuItemIcon(mainActivity.toolbar.getMenu(), R.id.menu_repeat, R.drawable.ic_repeat_off);
                    mainActivity.toolbar.getMenu().findItem(R.id.menu_playNext).setIcon(R.drawable.ic_playlist_play_24dp);
                    mainActivity.playlistButton.setVisibility(View.INVISIBLE);
                } else if (mainActivity.continuousPlay) {
                    mainActivity.continuousPlay = false;
                    mainActivity.playlistMode = true;
                    mainActivity.repeatMode = false;
                    Main.audioService.mediaPlayer.setLooping(false);
                    Helpers.setMenuItemIcon(mainActivity.toolbar.getMenu(), R.id.menu_repeat, R.drawable.ic_repeat_off);
                    Helpers.setMenuItemIcon(mainActivity.toolbar.getMenu(), R.id.menu_playNext, R.drawable.ic_text_account);
                    // The playlist button is shown only in playlist mode.
                    mainActivity.playlistButton.setVisibility(View.VISIBLE);
                } else if (mainActivity.playlistMode) {
                    // Leaving playlist mode does not touch repeat, which is already off after the
                    // earlier steps.
                    mainActivity.continuousPlay = false;
                    mainActivity.playlistMode = false;
                    mainActivity.toolbar.getMenu().findItem(R.id.menu_playNext).setIcon(R.drawable.ic_playlist_remove);
                    mainActivity.playlistButton.setVisibility(View.INVISIBLE);
                }
                return false;
            }
            Notices.showColored(mainActivity, R.string.choose_sheikh_surah, 50, R.color.red_600);
            return false;
        } else {
            // Unknown menu ids are left unhandled.
            return false;
        }
        // Reached only from download or share when no MediaPlayer exists.
        Notices.showColored(mainActivity, R.string.choose_sheikh_surah, 50, R.color.red_600);
        return true;
    }
}
