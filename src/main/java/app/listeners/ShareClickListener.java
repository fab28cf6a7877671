/*
 * Sends the text and link as plain text through the system share chooser, then dismisses the
 * dialog that held the button.
 */
package app.listeners;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;

public final class ShareClickListener implements View.OnClickListener {
    private final Main activity;
    private final String text;
    private final String link;
    private final AppCompatDialog dialog;

    public ShareClickListener(Main activity, String text, String link, AppCompatDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.link = link;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Html.fromHtml turns the "<br>" into a line break and drops other markup, so the text
        // sits on one line and the link on the next.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text + "<br>" + link).toString());
        activity.startActivity(Intent.createChooser(intent, "Share Link"));
        dialog.dismiss();
    }
}
