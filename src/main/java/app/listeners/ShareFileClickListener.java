package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.FileProvider;

import com.draviren.quranAudio.Main;

import java.util.List;

public final class ShareFileClickListener implements View.OnClickListener {

    public final Main mainActivity;
    public final AppCompatDialog dialog;

    public ShareFileClickListener(Main mainActivity, AppCompatDialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        //Share audio file
        Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.applicationId + ".provider", mainActivity.audioFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Intent chooser = Intent.createChooser(shareIntent, "Share Audio File");
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // FLAG_GRANT_READ_URI_PERMISSION lets the app that receives the intent read the Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Grant access to the file to every app that can handle the chooser
        List<ResolveInfo> resInfoList = mainActivity.getApplicationContext().getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // grantUriPermission gives each listed package read and write access to the Uri,
            // beyond the read flag on the intent.
            mainActivity.getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        mainActivity.startActivity(chooser);
        // The dialog is dismissed after the chooser is started.
        dialog.dismiss();
    }
}
