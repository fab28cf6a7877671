/*
 * Follows the launcher path under Robolectric. It asks the package manager which activity answers
 * a MAIN/LAUNCHER intent for this package and checks that it is Main. It then reads each intent
 * that the current activity started from its shadow and builds the next activity from that intent.
 * show prints each screen's visible texts and renders its decor view to a PNG file.
 */
package com.draviren.quranAudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a phone's launcher does: the manifest's MAIN/LAUNCHER activity, then the screen
 * it opens. Prints the texts of each screen and saves it as target/first-screen.png and
 * target/main-screen.png (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherTest {
    @Test
    public void launcherStartsMainWhichOpensTheIntroThenMain() throws Exception {
        // setPackage limits the query to this app's manifest, so the single match asserted next
        // counts only the app's own launcher entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        // asSubclass throws ClassCastException if the resolved class is not an Activity, which
        // fails the test before the equality check.
        Class<? extends Activity> launched = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        assertEquals(Main.class, launched);
        // The binding answer for MyService has to be registered before setup(), because Main binds
        // while it is being created.
        TestApp.bindService();
        Activity main = Robolectric.buildActivity(launched, launcher).setup().get();

        // A fresh install: Main hands over to the intro.
        Intent next = shadowOf(main).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so the later call on the intro's
        // shadow sees only what the intro started.
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Intro intro = Robolectric.buildActivity(Intro.class, next).setup().get();
        // Running the main looper's due work lets the intro finish layout before it is drawn.
        TestApp.idle();
        show(intro, "first-screen");

        // English, storage granted: Main opens on its lists.
        intro.findViewById(R.id.btn_lang_en).performClick();
        // The test calls the callback itself with request code 1 and grant result 0
        // (PERMISSION_GRANTED), as if the user allowed storage, so no system dialog is involved.
        intro.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        next = shadowOf(intro).getNextStartedActivity();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, next).setup();
        TestApp.idle();
        show(controller.get(), "main-screen");
        assertEquals(getString(R.string.app_name), ((androidx.appcompat.widget.Toolbar) controller.get().findViewById(R.id.toolbar)).getTitle().toString());
    }

    private static String getString(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
        // createBitmap throws on a width or height of zero, so the activity must be set up and
        // laid out first; at 360x640 dp and xhdpi (density 2) this gives 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped along with its whole subtree, so hidden texts are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews, so their labels are collected too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
