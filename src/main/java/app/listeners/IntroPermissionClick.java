/*
 * From the intro dialog, asks the system for write access to external storage and closes the
 * dialog.
 */
package app.listeners;

import android.Manifest;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import com.draviren.quranAudio.Intro;

public class IntroPermissionClick implements View.OnClickListener {

    public final AppCompatDialog dialog;
    public final Intro intro;

    public IntroPermissionClick(Intro intro, AppCompatDialog dialog) {
        this.intro = intro;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The request is asynchronous. The answer reaches Intro's permission-result callback under
        // request code 1, after the dialog has already been dismissed.
        ActivityCompat.requestPermissions(intro, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        dialog.dismiss();
    }

}
