/*
 * Robolectric tests that drive the Main activity through its reciter and surah lists, their search
 * fields, the play button and seek bar, and the MyService notification actions and audio-focus
 * callbacks. Each test starts Main through the TestApp helpers (startMain, pickReciter, tap,
 * media). It then checks Main's fields, the static Main.audioService and Main.nowPlayingTitle, the
 * shared preferences, toasts and the foreground notification. The playing() helper registers a
 * 90-second source for the first surah's stream before tapping it, so this class and DownloadsTest
 * can begin from running playback.
 */
package com.draviren.quranAudio;

import static com.draviren.quranAudio.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BrowseAndStreamTest {
    /**
     * Stream address for surah 001 on server 11 under the path "yasser/". Tests pass it to media()
     * with a duration so the player can prepare it.
     */
    static final String FATIHA = "http://server11.mp3quran.net/yasser/001.mp3";

    /** Main with Yasser Al-Dosari's Al-Fatiha (90 s) playing. */
    static Main playing() {
        // The source has to be registered before the tap, because the tap is what hands the
        // address to the player. Index 0 of the surah list is the first surah.
        media(FATIHA, 90000);
        Main main = startMain().get();
        pickReciter(main, "Yasser Al-Dosari");
        tap(main.surahList, 0);
        return main;
    }

    @Test
    public void reciterSearchNarrowsAndClearsAndATapIsStoredAndRestored() {
        Main main = startMain().get();
        // The unfiltered reciter list holds 100 entries.
        assertEquals(100, main.sheikhAdapter.getCount());
        assertEquals("Aamer Al-Kadhimi", main.sheikhAdapter.getItem(0).name);
        EditText search = main.findViewById(R.id.searchSheikh);
        search.setText("dosari");
        // Filtering does not finish inside setText, so until() polls for the count to drop before
        // the assertions run. The lowercase query matches capitalised names and leaves two rows,
        // with the wanted reciter at index 1.
        until(() -> main.sheikhAdapter.getCount() < 100);
        assertEquals(2, main.sheikhAdapter.getCount());
        assertEquals("Yasser Al-Dosari", main.sheikhAdapter.getItem(1).name);

        // Row 1 here is a position in the filtered list. The stored position is checked against
        // the index found in the full reciterNames array, so sheikhPosition and LIST_1_POS hold
        // the full-list index and not the filtered one.
        tap(main.sheikhList, 1);
        int row = java.util.Arrays.asList(main.reciterNames).indexOf("Yasser Al-Dosari");
        assertEquals("yasser/", main.sheikhPath);
        assertEquals("11", main.serverNumber);
        assertEquals(row, main.sheikhPosition);
        assertEquals("yasser/", prefs().getString("LAST_SHEIKH", null));
        assertEquals("11", prefs().getString("LAST_SERVER", null));
        assertEquals(row, prefs().getInt("LIST_1_POS", -1));

        // Clearing the query brings back all 100 rows, and the highlight still falls on the
        // full-list index.
        search.setText("");
        until(() -> main.sheikhAdapter.getCount() == 100);
        assertEquals(row, main.sheikhAdapter.selectedPosition);
        // A null query clears the filter too.
        search.setText("dosari");
        until(() -> main.sheikhAdapter.getCount() < 100);
        main.sheikhAdapter.getFilter().filter(null);
        until(() -> main.sheikhAdapter.getCount() == 100);
        assertEquals(100, main.sheikhAdapter.getCount());

        // The saved surah position is one higher than the adapter index. Tapping index 0 stores 1
        // in LIST_2_POS, and a stored 36 is restored as selectedPosition 35.
        prefs().edit().putInt("LIST_2_POS", 36).commit();
        Main next = startMain().get();
        assertEquals(row, next.sheikhAdapter.selectedPosition);
        assertEquals(35, next.surahAdapter.selectedPosition);
        assertEquals("yasser/", next.sheikhPath);
        // Restoring the saved reciter and surah on a fresh launch creates no player.
        assertNull(Main.audioService.mediaPlayer);
    }

    @Test
    public void surahSearchNarrows() {
        Main main = startMain().get();
        assertEquals(114, main.surahAdapter.getCount());
        // Surah names are a three-digit number, two spaces and the name. The "kahf" query leaves
        // surah 018 first.
        assertEquals("001  Al-Fatiha", main.surahAdapter.getItem(0).name);
        ((EditText) main.findViewById(R.id.searchSurah)).setText("kahf");
        until(() -> main.surahAdapter.getCount() < 114);
        assertEquals("018  Al-Kahf", main.surahAdapter.getItem(0).name);
    }

    @Test
    public void aSurahNeedsAReciterThenStreamsFromItsServer() {
        Main main = startMain().get();
        // Tapping a surah before any reciter is chosen only shows the choose_sheikh_first toast
        // and creates no player.
        tap(main.surahList, 0);
        assertEquals(string(R.string.choose_sheikh_first), toast());
        assertNull(Main.audioService.mediaPlayer);

        media(FATIHA, 90000);
        pickReciter(main, "Yasser Al-Dosari");
        tap(main.surahList, 0);
        // The address combines server "11", path "yasser/" and the three-digit surah number "001",
        // which gives the FATIHA constant.
        assertEquals(FATIHA, main.audioUrl);
        assertEquals("Surah Al-Fatiha - Yasser Al-Dosari", main.titleText.getText().toString());
        assertEquals("Surah Al-Fatiha - Yasser Al-Dosari", Main.nowPlayingTitle);
        assertTrue(Main.audioService.mediaPlayer.isPlaying());
        assertEquals(90000, main.seekBar.getMax());
        // The time label reads elapsed over total as m:ss. With 90000 ms the total is 1:30, and
        // the elapsed part is still a single second digit because playback has just begun.
        assertTrue(main.timeText.getText().toString().matches("0:\\d / 1:30"));
        assertEquals(Main.nowPlayingTitle, MyService.foregroundNotification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, prefs().getInt("LIST_2_POS", 0));
        // Playback asked for audio focus.
        AudioManager audio = main.getSystemService(AudioManager.class);
        // The service itself is the audio-focus listener, which is why a later test can call
        // onAudioFocusChange on it directly.
        assertEquals(Main.audioService, shadowOf(audio).getLastAudioFocusRequest().listener);
    }

    @Test
    public void aPlayerErrorShowsItAndClearsTheHighlight() {
        // Surah index 1 on the server 8 reciter resolves to this address, so preparing it fails
        // with the registered IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://server8.mp3quran.net/afs/002.mp3"), new IOException("unreachable"));
        Main main = startMain().get();
        pickReciter(main, "Mishary Alafasy");
        tap(main.surahList, 1);
        assertEquals(string(R.string.mp_error), toast());
        // After the error no surah row stays highlighted, which the value -1 shows.
        assertEquals(-1, main.surahAdapter.selectedPosition);
    }

    @Test
    public void playPauseAndSeek() {
        Main main = playing();
        MediaPlayer player = Main.audioService.mediaPlayer;
        // playing() left the player running, so the first click pauses it and shows the play icon.
        // The second click resumes it and shows the pause icon.
        main.playButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play_arrow_white_24dp, shadowOf(main.playButton.getDrawable()).getCreatedFromResId());
        main.playButton.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause_white_24dp, shadowOf(main.playButton.getDrawable()).getCreatedFromResId());

        // The listener is built directly with fromUser true. onProgressChanged only updates the
        // label (30000 ms gives 0:30). The actual seek happens in onStopTrackingTouch and is
        // applied once the main looper is idle.
        main.seekBar.setProgress(30000);
        new app.listeners.SeekBarListener(main).onProgressChanged(main.seekBar, 30000, true);
        assertEquals("0:30 / 1:30", main.timeText.getText().toString());
        new app.listeners.SeekBarListener(main).onStopTrackingTouch(main.seekBar);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(30000, player.getCurrentPosition());
    }

    @Test
    public void notificationActionsToggleAndStopAndFocusLossPauses() {
        ActivityController<Main> controller = startMain();
        MyService service = Main.audioService;
        // A PLAY_PAUSE intent with nothing selected only shows the choose_sheikh_surah toast.
        service.onStartCommand(new Intent("REDA_PLAY_PAUSE"), 0, 0);
        assertEquals(string(R.string.choose_sheikh_surah), toast());

        Main main = playing();
        service = Main.audioService;
        MediaPlayer player = service.mediaPlayer;
        Notification notification = MyService.foregroundNotification;
        // Action 0 of the notification is stop and action 1 is play/pause. Their saved intents are
        // replayed straight into onStartCommand.
        Intent playPause = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("REDA_PLAY_PAUSE", playPause.getAction());
        service.onStartCommand(playPause, 0, 0);
        assertFalse(player.isPlaying());
        // While paused, the play/pause action's title switches to play_only.
        assertEquals(string(R.string.play_only), MyService.foregroundNotification.actions[1].title.toString());
        service.onStartCommand(playPause, 0, 0);
        assertTrue(player.isPlaying());

        // A loss where ducking is allowed keeps playback going, while a transient loss pauses it.
        // After resuming, a permanent loss pauses again.
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(player.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        service.onStartCommand(playPause, 0, 0);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isPlaying());

        // Stop releases the player, leaving mediaPlayer null, and once the looper idles both Main
        // instances are finishing.
        service.onStartCommand(stop, 0, 0);
        assertNull(service.mediaPlayer);
        idle();
        assertTrue(main.isFinishing());
        assertTrue(controller.get().isFinishing());
    }
}
