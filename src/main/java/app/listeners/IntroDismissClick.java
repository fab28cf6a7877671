/*
 * Click handler for the intro screen that dismisses its dialog and then finishes the Intro
 * activity, closing both the dialog and the screen behind it.
 */
package app.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.draviren.quranAudio.Intro;

public class IntroDismissClick implements View.OnClickListener {

    public final Intro intro;
    public final AppCompatDialog dialog;

    public IntroDismissClick(Intro intro, AppCompatDialog dialog) {
        this.intro = intro;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        intro.finish();
    }

}
