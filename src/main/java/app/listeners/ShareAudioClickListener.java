/*
 * Shares the currently loaded audio file through the system chooser. The file is exposed as a
 * content URI from the app's FileProvider and attached as EXTRA_STREAM. Read access is granted by
 * flag on the intent and also explicitly to each package resolving the chooser intent. Only then
 * does the chooser start and the dialog close.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatDialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.draviren.quranAudio.Main;

import java.util.List;

public final class ShareAudioClickListener implements View.OnClickListener {

    /** The main activity. */
    public final Main main;

    /** The dialog. */
    public final AppCompatDialog dialog;

    public ShareAudioClickListener(Main main, AppCompatDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View widget) {
        // The authority must match the provider declared as applicationId + ".provider".
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths.
        Uri audioUri = FileProvider.getUriForFile(main,
                main.applicationId + ".provider",
                main.audioFile);

        Intent share = new Intent(Intent.ACTION_SEND);
        Intent chooser = Intent.createChooser(share, "Share Audio File");
        share.setType("audio/*");

        share.putExtra(Intent.EXTRA_STREAM, audioUri);

        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        List<ResolveInfo> resInfoList = main.getApplicationContext()
                .getPackageManager().queryIntentActivities(chooser,
                        PackageManager.MATCH_DEFAULT_ONLY);
        // Besides the flag on the intent, each package that resolves the chooser intent is granted
        // read and write access to this one URI.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            main.getApplicationContext().grantUriPermission(packageName,
                                                            audioUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        main.startActivity(chooser);
        dialog.dismiss();
    }
}
