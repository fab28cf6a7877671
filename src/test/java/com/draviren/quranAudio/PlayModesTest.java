/*
 * Tests Main's repeat, continuous and playlist modes, the long-press popup on a surah row, and the
 * playlist. It drives Main through its menu, list listeners and popup rows, then checks the
 * player, the icons, the preferences and the started intents. Each helper that acts idles the main
 * looper afterwards, so posted work has run before the asserts. Playback starts from
 * BrowseAndStreamTest.playing. media registers the lengths the shadow player reports, and
 * finishTrack waits out that length to end a track.
 */
package com.draviren.quranAudio;

import static com.draviren.quranAudio.BrowseAndStreamTest.FATIHA;
import static com.draviren.quranAudio.BrowseAndStreamTest.playing;
import static com.draviren.quranAudio.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayModesTest {
    static void menu(Main main, int id) {
        // performIdentifierAction runs the item's handler as a tap on it would; flags 0 asks for
        // nothing extra.
        main.menu.performIdentifierAction(id, 0);
        idle();
    }

    static int icon(Main main, int id) {
        // getCreatedFromResId gives the resource the icon was loaded from, so icons are compared
        // by drawable id.
        return shadowOf(main.menu.findItem(id).getIcon()).getCreatedFromResId();
    }

    /** Long-presses surah row and returns the popup's rows. */
    static ListView popup(Main main, int row) {
        // The listener is called directly with position and id both set to row; getChildAt(row) is
        // null when that row is not on screen.
        main.surahList.getOnItemLongClickListener().onItemLongClick(main.surahList, main.surahList.getChildAt(row), row, row);
        idle();
        // The latest popup is read, so the long-press must show a new one; otherwise an older
        // popup or null comes back.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return findList(window.getContentView());
    }

    private static ListView findList(View view) {
        // A depth-first search that returns the first ListView it finds, or null when there is
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ListView found = findList(group.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void tapPopupRow(ListView rows, int row) {
        // A fresh row view is built from the adapter and clicked, so this only works when the
        // adapter attaches the click listener in getView itself.
        rows.getAdapter().getView(row, null, rows).performClick();
        idle();
    }

    /** Plays to the end of the track in hand. */
    static void finishTrack(int durationMillis) {
        // The extra second lets the shadow player reach completion and the completion handler's
        // posted work run; for example, 90000 idles 91 s.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(durationMillis + 1000));
    }

    @Test
    public void modesNeedAPlayerAndCycleWithTheirIcons() {
        Main main = startMain().get();
        menu(main, R.id.menu_repeat);
        // With no track loaded, the mode items only show a toast.
        assertEquals(string(R.string.choose_sheikh_surah), toast());
        main = playing();
        MediaPlayer player = Main.audioService.mediaPlayer;

        menu(main, R.id.menu_repeat);
        assertTrue(player.isLooping());
        assertEquals(R.drawable.ic_repeat_white_24dp, icon(main, R.id.menu_repeat));
        // The modes exclude one another: continuous play turns looping off and puts the repeat
        // icon back to off.
        menu(main, R.id.menu_playNext);
        assertTrue(main.continuousPlay);
        assertFalse(player.isLooping());
        assertEquals(R.drawable.ic_repeat_off, icon(main, R.id.menu_repeat));
        assertEquals(R.drawable.ic_playlist_play_24dp, icon(main, R.id.menu_playNext));
        menu(main, R.id.menu_playNext);
        assertTrue(main.playlistMode);
        assertEquals(R.drawable.ic_text_account, icon(main, R.id.menu_playNext));
        assertEquals(View.VISIBLE, main.playlistButton.getVisibility());
        // Repeat chosen while in playlist mode leaves playlist mode and hides the playlist button
        // as INVISIBLE.
        menu(main, R.id.menu_repeat);
        assertFalse(main.playlistMode);
        assertEquals(R.drawable.ic_playlist_remove, icon(main, R.id.menu_playNext));
        assertEquals(View.INVISIBLE, main.playlistButton.getVisibility());
    }

    @Test
    public void completionReplaysOrPlaysTheNextSurah() {
        Main main = playing();
        menu(main, R.id.menu_repeat);
        finishTrack(90000);
        // With looping on, completion restarts the same track, so the URL is unchanged and
        // playback continues.
        assertEquals(FATIHA, main.audioUrl);
        assertTrue(Main.audioService.mediaPlayer.isPlaying());

        // Registered before the mode is chosen, so that the next surah's URL opens as a 60 s
        // track.
        media("http://server11.mp3quran.net/yasser/002.mp3", 60000);
        menu(main, R.id.menu_playNext);
        finishTrack(90000);
        assertEquals("http://server11.mp3quran.net/yasser/002.mp3", main.audioUrl);
        // The stored position is 2 while the adapter's selectedPosition is 1, both for the second
        // surah.
        assertEquals(2, prefs().getInt("LIST_2_POS", 0));
        assertEquals(1, main.surahAdapter.selectedPosition);
        assertTrue(Main.audioService.mediaPlayer.isPlaying());
        assertEquals("Surah Al-Baqara - Yasser Al-Dosari", main.titleText.getText().toString());
    }

    @Test
    public void completionWithNoModeOnlyRefreshesTheNotification() {
        Main main = playing();
        finishTrack(90000);
        assertEquals(FATIHA, main.audioUrl);
        assertFalse(Main.audioService.mediaPlayer.isPlaying());
        // After completion with no mode, the notification's second action turns back into the play
        // label.
        assertEquals(string(R.string.play_only), MyService.foregroundNotification.actions[1].title.toString());
    }

    @Test
    public void popupNeedsAReciterAndOffersShareDownloadOrDeleteAndPlaylist() throws Exception {
        Main main = startMain().get();
        // A null row view is passed because the listener has to refuse before touching the row
        // when no reciter is chosen.
        main.surahList.getOnItemLongClickListener().onItemLongClick(main.surahList, null, 0, 0);
        assertEquals(string(R.string.choose_sheikh_first), toast());

        pickReciter(main, "Yasser Al-Dosari");
        ListAdapter rows = popup(main, 0).getAdapter();
        assertEquals(string(R.string.share), rows.getItem(0));
        assertEquals(string(R.string.download), rows.getItem(1));
        assertEquals(string(R.string.add_to_playlist), rows.getItem(2));

        // A file at downloadsRoot plus the reciter folder plus the surah number makes row 1 (surah
        // 002) offer delete in place of download.
        File downloaded = new File(main.downloadsRoot(), "yasser/002.mp3");
        downloaded.getParentFile().mkdirs();
        assertTrue(downloaded.createNewFile());
        rows = popup(main, 1).getAdapter();
        assertEquals(string(R.string.delete_f), rows.getItem(1));
    }

    @Test
    public void sharingALinkSendsTitleAndLink() {
        Main main = startMain().get();
        pickReciter(main, "Yasser Al-Dosari");
        tapPopupRow(popup(main, 0), 0);
        Dialog ask = dialog();
        assertEquals(string(R.string.ns_share_link), text(ask, R.id.textView));
        click(ask, R.id.buttonYes);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share goes through a chooser, which carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Surah Al-Fatiha - Yasser Al-Dosari\n" + FATIHA, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(ask.isShowing());
    }

    @Test
    public void playlistPlaysItsEntriesInTurnAndATapPlaysOne() {
        Main main = playing();
        // Popup row 2 is add to playlist; here it is taken for surah 002 by the current reciter,
        // and then for surah 003 by the second reciter.
        tapPopupRow(popup(main, 1), 2);
        assertEquals(string(R.string.added_to_playlist), toast());
        pickReciter(main, "Mishary Alafasy");
        tapPopupRow(popup(main, 2), 2);
        // The second entry alone switches Main into playlist mode.
        assertEquals(2, main.playlist.size());
        assertTrue(main.playlistMode);
        assertEquals(View.VISIBLE, main.playlistButton.getVisibility());

        media("http://server11.mp3quran.net/yasser/002.mp3", 60000);
        media("http://server8.mp3quran.net/afs/003.mp3", 30000);
        // Each wait matches the track then playing: Fatiha's 90 s, then the 60 s entry, then the
        // 30 s entry.
        finishTrack(90000);
        assertEquals("http://server11.mp3quran.net/yasser/002.mp3", main.audioUrl);
        assertEquals("yasser/", main.sheikhPath);
        finishTrack(60000);
        assertEquals("http://server8.mp3quran.net/afs/003.mp3", main.audioUrl);
        assertEquals("Surah Aal-Imran - Mishary Alafasy", main.titleText.getText().toString());
        finishTrack(30000);
        // After the last entry the URL stays on it and playback stops; the playlist does not wrap
        // around.
        assertEquals("http://server8.mp3quran.net/afs/003.mp3", main.audioUrl);
        assertFalse(Main.audioService.mediaPlayer.isPlaying());

        main.playlistButton.performClick();
        Dialog list = main.playlistDialog;
        assertTrue(list.isShowing());
        ListView entries = findList(list.getWindow().getDecorView());
        assertEquals("002  Al-Baqara", ((TextView) entries.getAdapter().getView(0, null, entries).findViewById(R.id.surah)).getText().toString());
        // Tapping an entry reloads its own reciter path as well as its URL.
        tap(entries, 0);
        assertEquals("http://server11.mp3quran.net/yasser/002.mp3", main.audioUrl);
        assertEquals("yasser/", main.sheikhPath);
        assertTrue(Main.audioService.mediaPlayer.isPlaying());
    }
}
