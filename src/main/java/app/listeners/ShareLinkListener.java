/*
 * Builds a plain-text share intent from the text and link and opens the system chooser. It then
 * dismisses the given dialog.
 */
package app.listeners;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Main;

public class ShareLinkListener implements View.OnClickListener {
    private final Main activity;
    private final String text;
    private final String link;
    private final AppCompatDialog dialog;

    public ShareLinkListener(Main activity, String text, String link, AppCompatDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.link = link;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The text and link are joined with "<br>", which fromHtml renders as a newline, and
        // toString drops the styling spans.
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text + "<br>" + link).toString());
        activity.startActivity(Intent.createChooser(sendIntent, "Share Link"));
        dialog.dismiss();
    }
}
