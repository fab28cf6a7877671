/*
 * The Main counterpart of the intro permission click: it requests external storage write access
 * under request code 1 and then dismisses the dialog.
 */
package app.listeners;

import android.Manifest;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;

import com.draviren.quranAudio.Main;

public class StoragePermissionClick implements View.OnClickListener {

    public final AppCompatDialog dialog;
    public final Main main;

    public StoragePermissionClick(Main main, AppCompatDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The answer comes later in Main's permission-result callback, so the dismissal below does
        // not wait for the user's choice.
        ActivityCompat.requestPermissions(main, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
        dialog.dismiss();
    }

}
