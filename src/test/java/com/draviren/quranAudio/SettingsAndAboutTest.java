/*
 * Tests the Settings and About screens opened from Main's overflow menu. It covers the theme
 * colour picker and the restart of Main it causes, the two-store reset, the fullscreen switch,
 * About's nine rows and About's collapsing title. Activities are followed as a user would reach
 * them: the test reads the intent the current one started and builds the next activity from it.
 * The colour tests read and tap the picker through its public colors, selectedColor, palette and
 * listener fields.
 */
package com.draviren.quranAudio;

import static com.draviren.quranAudio.PlayModesTest.menu;
import static com.draviren.quranAudio.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.android.colorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsAndAboutTest {
    /** Settings as Main's overflow opens it. */
    static Settings openSettings() {
        Main main = startMain().get();
        menu(main, R.id.menu_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        idle();
        return settings;
    }

    static Preference preference(Settings settings, String key) {
        // The fragment is looked up by its container id; findPreference gives null for an unknown
        // key.
        return ((Settings.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference(key);
    }

    static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references, so data holds the final colour int rather than a
        // resource id.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    static ColorPicker openPicker(Settings settings) {
        preference(settings, "THEME_PREF").performClick();
        // ColorPicker is a framework DialogFragment, so the framework fragment manager is used;
        // executing pending transactions commits the show, so the tag lookup can find it.
        settings.getFragmentManager().executePendingTransactions();
        idle();
        return (ColorPicker) settings.getFragmentManager().findFragmentByTag("colorpicker");
    }

    @Test
    public void aPickedColourBecomesTheThemeOfMainAfterItsRestart() {
        Settings settings = openSettings();
        ColorPicker picker = openPicker(settings);
        assertEquals(15, picker.colors.length);
        assertEquals(settings.getColor(R.color.facebook_500), picker.selectedColor);
        // drawPalette starts a new row each time i % columns == 0, so 15 colours in 5 rows means 3
        // columns; row 4, child 2 is index 14, the selected colour, which carries the tick.
        assertEquals(5, picker.palette.getChildCount());
        assertEquals("\u2713", ((TextView) ((ViewGroup) picker.palette.getChildAt(4)).getChildAt(2)).getText().toString());

        ((ViewGroup) picker.palette.getChildAt(1)).getChildAt(0).performClick();
        idle();
        assertEquals("Teal", prefs().getString("THEME_PREF", null));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("RESTART", false));
        assertTrue(settings.isFinishing());
        Main main = Robolectric.buildActivity(Main.class, restart).setup().get();
        assertEquals(settings.getColor(R.color.teal_500), primaryColor(main));
        assertEquals(settings.getColor(R.color.teal_500), ((android.graphics.drawable.ColorDrawable) main.toolbar.getBackground()).getColor());
    }

    @Test
    public void mainRestartedByAThemeColourTakesBackThePlayingOrPausedTrack() {
        // The same check runs twice, once with the track playing and once paused.
        for (boolean paused : new boolean[]{false, true}) {
            Main main = BrowseAndStreamTest.playing();
            MediaPlayer player = Main.audioService.mediaPlayer;
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(28));
            if (paused) main.playButton.performClick();
            menu(main, R.id.menu_settings);
            Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ((ViewGroup) openPicker(settings).palette.getChildAt(1)).getChildAt(0).performClick();
            Main next = Robolectric.buildActivity(Main.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            idle();
            assertEquals("Surah Al-Fatiha - Yasser Al-Dosari", next.titleText.getText().toString());
            // player was taken before the restart, so this shows that the service's player
            // outlives Main's restart and keeps its state.
            assertEquals(!paused, player.isPlaying());
            // The pattern accepts any time from 0:30 to 0:39 against the 1:30 total, since the
            // idles along the way move the clock forward.
            assertTrue(next.timeText.getText().toString().matches("0:3\\d / 1:30"));
            assertTrue(Math.abs(next.seekBar.getProgress() - player.getCurrentPosition()) < 2000);
            next.playButton.performClick();
            assertEquals(paused, player.isPlaying());
            next.playButton.performClick();
            assertEquals(!paused, player.isPlaying());
            // Sharing from the restarted Main still names the old track, which shows that the
            // title and URL were restored.
            menu(next, R.id.menu_share);
            click(dialog(), R.id.buttonYes);
            Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Surah Al-Fatiha - Yasser Al-Dosari\n" + BrowseAndStreamTest.FATIHA, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void aColourWithNoThemeKeepsTheTheme() {
        // The preference is set before Settings opens, so its theme starts pink.
        prefs().edit().putString("THEME_PREF", "Pink").commit();
        Settings settings = openSettings();
        assertEquals(settings.getColor(R.color.pink_500), primaryColor(settings));
        ColorPicker picker = openPicker(settings);
        assertEquals(settings.getColor(R.color.pink_500), picker.selectedColor);
        // A colour that is not in the palette leaves the stored theme name unchanged.
        picker.listener.onColorPicked(0xFF123456);
        assertEquals("Pink", prefs().getString("THEME_PREF", null));
    }

    @Test
    public void resetClearsBothStoresOrClosesTheDialog() {
        Settings settings = openSettings();
        prefs().edit().putString("LAST_SHEIKH", "afs/").commit();
        // A second preferences file, which the reset has to empty as well.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", true).commit();
        preference(settings, "CLEAR_PREFS").performClick();
        Dialog ask = dialog();
        click(ask, R.id.buttonNo);
        // No closes the dialog and leaves the preferences untouched.
        assertTrue(!ask.isShowing() && prefs().contains("LAST_SHEIKH"));

        preference(settings, "CLEAR_PREFS").performClick();
        click(dialog(), R.id.buttonYes);
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).getAll().isEmpty());
        // After the reset, Settings starts Main again.
        assertEquals(Main.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullscreenTogglesTheWindowFlag() {
        Settings settings = openSettings();
        // The first click stores true and sets FLAG_FULLSCREEN on Settings' window straight away.
        // About, built afterwards, sets the flag too, and the second click clears it on Settings.
        preference(settings, "FULLSCREEN").performClick();
        assertTrue(prefs().getBoolean("FULLSCREEN", false));
        assertNotEquals(0, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertNotEquals(0, about.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preference(settings, "FULLSCREEN").performClick();
        assertEquals(0, settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static void tapRow(About about, int row) {
        RecyclerView list = about.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // throw here.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    private static Intent started() {
        // The application-wide queue also receives the intents that activities start, so About's
        // chooser and market intents land here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutRowsGiveTheirDialogsIntentsAndTheDeveloperToast() {
        Main main = startMain().get();
        menu(main, R.id.menu_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        idle();
        RecyclerView list = about.findViewById(R.id.recyclerView);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Version 2.1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text1)).getText().toString());

        tapRow(about, 0);
        assertTrue(text(dialog(), R.id.textviewCh).contains("versionName: 2.1"));
        tapRow(about, 1);
        assertTrue(text(dialog(), R.id.textviewCh).startsWith("2.1"));
        tapRow(about, 3);
        assertTrue(text(dialog(), R.id.textviewCh).contains("mp3quran.net"));
        tapRow(about, 6);
        assertTrue(text(dialog(), R.id.textviewCh).startsWith("Libraries"));

        tapRow(about, 2);
        Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail query carries the version and the SDK level the test runs on, sdk:35 in this
        // setup.
        assertTrue(mail.getData().getQuery().startsWith("subject=Quran Audio [v2.1] sdk:35&body="));
        assertTrue(mail.getData().getQuery().contains("versionName: 2.1 versionCode: 21"));
        tapRow(about, 4);
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("id=com.draviren.quranAudio"));
        tapRow(about, 7);
        assertEquals("market://search?q=pub:Example Studio", started().getDataString());
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves. Rows 5 and 7 must then start nothing, without crashing About.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapRow(about, 5);
        assertEquals(null, started());
        tapRow(about, 7);
        assertEquals(null, started());

        // Six taps only count up; the seventh shows the toast and resets the count to 0.
        for (int tap = 1; tap <= 6; tap++) tapRow(about, 8);
        assertEquals(6, about.tapCount);
        tapRow(about, 8);
        assertEquals("Developed by Draviren", toast());
        assertEquals(0, about.tapCount);
    }

    @Test
    public void aboutTitleShowsOnlyWhenTheBarIsCollapsed() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        idle();
        TextView title = about.findViewById(R.id.toolbar_title);
        assertEquals(View.INVISIBLE, title.getVisibility());
        com.google.android.material.appbar.AppBarLayout bar = about.findViewById(R.id.appBarLayout);
        // Passing false for animate collapses the bar at once; the title shows only while the bar
        // is collapsed.
        bar.setExpanded(false, false);
        idle();
        assertEquals(View.VISIBLE, title.getVisibility());
        bar.setExpanded(true, false);
        idle();
        assertEquals(View.INVISIBLE, title.getVisibility());
    }
}
