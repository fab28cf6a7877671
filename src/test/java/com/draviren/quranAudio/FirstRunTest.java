/*
 * Tests for first-run behaviour: the Intro activity's language choice and storage permission flow,
 * Main's one-time disclaimer, right-to-left layout for Arabic, and the rate prompt driven by the
 * "apprater" preferences. Each test seeds preferences before starting an activity, because Main
 * and Intro read them at startup to decide which dialog or activity to show.
 */
package com.draviren.quranAudio;

import static com.draviren.quranAudio.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void introStoresTheLanguageAndClosesTheAppFromTheThirdDenial() {
        // Main is built directly instead of through startMain. With the tutorial not done, Main
        // starts Intro, and the test builds Intro from the intent Main started.
        bindService();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Intro intro = Robolectric.buildActivity(Intro.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Choosing Arabic stores "ar", switches the default locale and requests the storage
        // permission.
        intro.findViewById(R.id.btn_lang_ar).performClick();
        assertEquals("ar", prefs().getString("APP_LANGUAGE", null));
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals(STORAGE, shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);

        // The first two denials show the dialog again with the request_permission button. The
        // third shows close_app, which finishes Intro without setting TUTORIAL_DONE_V2.
        for (int denial = 1; denial <= 2; denial++) {
            intro.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{-1});
            assertEquals(string(R.string.request_permission), text(dialog(), R.id.buttonDis));
        }
        intro.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{-1});
        Dialog last = dialog();
        assertEquals(string(R.string.close_app), text(last, R.id.buttonDis));
        click(last, R.id.buttonDis);
        assertTrue(intro.isFinishing());
        assertFalse(prefs().getBoolean("TUTORIAL_DONE_V2", false));
    }

    @Test
    public void introExitCloses() {
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        intro.findViewById(R.id.btn_intro_exit).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void arabicLaysMainOutRightToLeft() {
        // With "ar" stored, Main sets the static isRtl, largeText and typeface flags and lays its
        // window out right to left.
        prefs().edit().putString("APP_LANGUAGE", "ar").commit();
        Main main = startMain().get();
        assertTrue(Main.isRtl);
        assertTrue(Main.largeText);
        assertNotNull(Main.typeface);
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void firstLaunchShowsTheDisclaimerOnceThenAsksForStorage() {
        // TUTORIAL_DONE_V2 true skips Intro. FIRST_LAUNCH_V2 is cleared as soon as the disclaimer
        // appears, which is why a second launch shows no dialog.
        prefs().edit().putBoolean("TUTORIAL_DONE_V2", true).commit();
        bindService();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Dialog disclaimer = dialog();
        assertTrue(text(disclaimer, R.id.textviewCh).startsWith("Welcome"));
        assertFalse(prefs().getBoolean("FIRST_LAUNCH_V2", true));

        // The disclaimer's button leads to a permission explanation dialog. Its button dismisses
        // it and requests the permission with request code 1.
        click(disclaimer, R.id.buttonDis);
        Dialog ask = dialog();
        assertTrue(ask.isShowing());
        assertEquals(string(R.string.request_permission), text(ask, R.id.buttonDis));
        click(ask, R.id.buttonDis);
        assertFalse(ask.isShowing());
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);

        // Resetting the dialog record makes dialog() reflect only the new launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(Main.class).setup();
        assertNull(dialog());
    }

    @Test
    public void ratePromptComesAfterEnoughLaunchesAndDaysAndNeverAgainAfterNever() {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // With 5 launches recorded four days back, this launch raises the count to 6 and shows no
        // prompt. The next launch shows it, and Never sets dontshowagain, so later launches stay
        // silent.
        rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
        startMain();
        assertNull(dialog());
        assertEquals(6, rater.getLong("launch_count", 0));

        startMain();
        Dialog prompt = dialog();
        assertNotNull(prompt.findViewById(R.id.buttonRate));
        click(prompt, R.id.buttonNever);
        assertTrue(rater.getBoolean("dontshowagain", false));
        ShadowDialog.reset();
        startMain();
        assertNull(dialog());
    }

    @Test
    public void ratePromptWaitsForTheDaysAndRemindLaterStartsTheCountAgain() {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // With 9 launches but only one day elapsed there is no prompt, so enough days must pass as
        // well. Moving the first launch four days back brings the prompt, and Later resets
        // launch_count to 0.
        rater.edit().putLong("launch_count", 9).putLong("date_firstlaunch", System.currentTimeMillis() - 86400000L).commit();
        startMain();
        assertNull(dialog());
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 86400000L).commit();
        startMain();
        click(dialog(), R.id.buttonLater);
        assertEquals(0, rater.getLong("launch_count", -1));

        // A first-launch time of 1 ms lies far enough in the past. Rate sets dontshowagain and
        // opens the store page for the package.
        rater.edit().putLong("launch_count", 9).putLong("date_firstlaunch", 1).commit();
        startMain();
        click(dialog(), R.id.buttonRate);
        assertTrue(rater.getBoolean("dontshowagain", false));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.draviren.quranAudio", store.getDataString());
    }
}
