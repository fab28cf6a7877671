/*
 * Runs the action for a tapped row of the about screen, chosen by the holder's adapter position.
 * Rows open text dialogs filled from HTML strings, launch mail, share and app-store intents, or
 * count taps toward a hidden toast. The activity used as context and the tap counter both live on
 * the About instance reached through the adapter's listener. Positions outside 0 to 8, including
 * the -1 a holder reports once it is no longer bound, fall to the default and do nothing.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.draviren.quranAudio.About;
import com.draviren.quranAudio.Main;
import com.draviren.quranAudio.R;

public final class AboutItemClickListener implements View.OnClickListener {

    /** The about holder. */
    public final AboutAdapter.AboutHolder holder;

    public AboutItemClickListener(AboutAdapter.AboutHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View widget) {
        int position = holder.getAdapterPosition();

        // The adapter's listener must be an About.RowListener, or this cast throws
        // ClassCastException.
        final About.RowListener rowListener = (About.RowListener) holder.adapter.listener;

        Intent intent;

        final Dialog dialog;

        switch (position) {
            case 0:
                dialog = new Dialog(rowListener.about, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog rows 0, 1, 3 and 6 share the dialog_about layout and write into its
                // single textviewCh view. Rows 1 and 6 also left-align that text.
                dialog.setContentView(R.layout.dialog_about);

                TextView deviceInfo = dialog.findViewById(R.id.textviewCh);
                deviceInfo.setText(
                        Html.fromHtml(rowListener.about.deviceInfoHtml));
                dialog.show();
                break;
            case 1:
                dialog = new Dialog(rowListener.about, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);

                TextView changelog = dialog.findViewById(R.id.textviewCh);

                changelog.setText(
                        Html.fromHtml(rowListener.about.getString(R.string.changelog_html)));
                changelog.setGravity(Gravity.LEFT);
                dialog.show();
                break;
            case 2:
                intent = new Intent(Intent.ACTION_SENDTO);
                // Each part of the mailto URI is encoded with Uri.encode so that spaces, '?' and
                // '&' in the subject or body cannot break the query. The subject carries the app
                // name, version and SDK level. The body carries the device info with its HTML tags
                // removed.
                String uriText = "mailto:" + Uri.encode("support@mail.example") +
                        "?subject=" + Uri.encode(
                        rowListener.about.getString(R.string.app_name) + " [v" + rowListener.about.versionName + "] sdk:" + Build.VERSION.SDK_INT) +
                        "&body=" + Uri.encode(Html.fromHtml(rowListener.about.deviceInfoText).toString());

                Uri uri = Uri.parse(uriText);

                intent.setData(uri);

                // The mail intent goes through a chooser, and unlike rows 5 and 7 this call has no
                // try around it.
                rowListener.about
                        .startActivity(Intent.createChooser(intent, "Send feedback..."));

                break;
            case 3:
                dialog = new Dialog(rowListener.about, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);

                TextView sources = dialog.findViewById(R.id.textviewCh);

                sources.setText(
                        Html.fromHtml(rowListener.about.getString(R.string.src)));
                dialog.show();
                break;
            case 4:
                Spanned spreadText = Html.fromHtml(
                        rowListener.about.getString(R.string.ns_spread));

                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, spreadText.toString());
                intent.setType("text/plain");

                // ACTION_SEND is started directly without a chooser, so the target app is left to
                // the system's own resolution of the intent.
                rowListener.about
                        .startActivity(intent);

                break;
            case 5:
                try {
                    // Opens this package's store listing through the market scheme. If no app
                    // handles it, ActivityNotFoundException is caught and only logged.
                    rowListener.about.startActivity
                            (new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                              + rowListener.about.getPackageName())));
                } catch (ActivityNotFoundException exception) {

                    Log.e("About.java", "Market Intent not found");
                }
                break;
            case 6:
                dialog = new Dialog(rowListener.about, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);

                TextView libraries = dialog.findViewById(R.id.textviewCh);

                libraries.setText(
                        Html.fromHtml(rowListener.about.getString(R.string.libs_html)));
                libraries.setGravity(Gravity.LEFT);
                dialog.show();
                break;
            case 7:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:Example Studio"));
                // As in row 5, with no app-store app the tap is only logged.
                try {
                    rowListener.about
                            .startActivity(intent);
                } catch (ActivityNotFoundException exception) {

                    Log.e("About.java", "Market Intent not found");
                }
                break;
            case 8:
                // Six taps raise tapCount from 0 to 6. The seventh tap shows the toast and resets
                // the count to 0, so the cycle repeats.
                if (rowListener.about.tapCount < 6) {
                    rowListener.about.tapCount++;

                } else {
                    Spanned developedBy = Html.fromHtml(
                            rowListener.about.getString(R.string.dev_by));

                    LayoutInflater layoutInflater =
                            (LayoutInflater) rowListener.about
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The layout is inflated with a null parent because the toast view is not
                    // attached to any container here.
                    View customToastLayout = layoutInflater.inflate(R.layout.custom_toast, null);

                    Drawable backgroundDrawable =
                            rowListener.about.getDrawable(R.drawable.background_toast);

                    // Clearing the tint keeps the drawable's own colours, and alpha 220 of 255
                    // leaves it about 86% opaque.
                    backgroundDrawable.setTintList(null);

                    backgroundDrawable.setAlpha(220);

                    customToastLayout.setBackground(backgroundDrawable);
                    TextView toastTextView = customToastLayout.findViewById(R.id.text);
                    toastTextView.setText(developedBy);
                    toastTextView.setGravity(Gravity.CENTER);
                    toastTextView.setTypeface(Main.typeface);

                    Toast toast = new Toast(rowListener.about);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(customToastLayout);
                    toast.show();

                    rowListener.about.tapCount = 0;
                }
                break;
            default:
                break;
        }

    }
}
