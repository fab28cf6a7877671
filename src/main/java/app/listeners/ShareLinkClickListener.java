/*
 * Shares the now-playing title and the streaming URL as plain text through a chooser, then closes
 * the dialog.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatDialog;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.draviren.quranAudio.Main;

public final class ShareLinkClickListener implements View.OnClickListener {

    /** The main activity. */
    public final Main main;

    /** The dialog. */
    public final AppCompatDialog dialog;

    public ShareLinkClickListener(Main main, AppCompatDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View widget) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The two parts are joined with <br> and passed through Html.fromHtml, so the break
        // becomes a newline and any HTML entities are decoded in the sent text.
        share.putExtra(Intent.EXTRA_TEXT,
                Html.fromHtml(Main.nowPlayingTitle + "<br>" + main.audioUrl).toString());
        main.startActivity(Intent.createChooser(share, "Share Link"));
        dialog.dismiss();
    }
}
