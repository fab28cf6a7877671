/*
 * Robolectric tests for downloading, sharing, deleting and listing tracks kept under
 * Main.downloadsRoot(). Real downloads are served by a local Mp3Server from a temporary directory
 * of random-byte tracks and reached through useAsProxy, whose proxy system properties stopServer
 * clears after each test. Tests that need no network fake a finished download by writing a small
 * file and registering its path as a media source. They reuse playing() from BrowseAndStreamTest
 * and the menu and popup helpers from PlayModesTest.
 */
package com.draviren.quranAudio;

import static com.draviren.quranAudio.BrowseAndStreamTest.FATIHA;
import static com.draviren.quranAudio.BrowseAndStreamTest.playing;
import static com.draviren.quranAudio.PlayModesTest.icon;
import static com.draviren.quranAudio.PlayModesTest.menu;
import static com.draviren.quranAudio.PlayModesTest.popup;
import static com.draviren.quranAudio.PlayModesTest.tapPopupRow;
import static com.draviren.quranAudio.TestApp.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import mp3quran.Mp3Server;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Non-null only while a server is running. A test that stops the server itself nulls this
     * field so that stopServer does not stop it twice.
     */
    private Mp3Server server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        // Clearing the proxy properties keeps later tests from routing through a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Writes 300000 bytes seeded by the name's hashCode, so each track name gets distinct but
     * repeatable content. assertArrayEquals later compares the downloaded copy against this
     * content. Parent folders such as "yasser/" are created first.
     */
    private static byte[] track(Path root, String name) throws Exception {
        byte[] bytes = new byte[300_000];
        new Random(name.hashCode()).nextBytes(bytes);
        Files.createDirectories(root.resolve(name).getParent());
        Files.write(root.resolve(name), bytes);
        return bytes;
    }

    /** A track already on disk, as a finished download leaves it. */
    private static File downloaded(Main main, String name) throws Exception {
        // The file sits where a download of the same name would land. Three bytes are enough
        // because the path is registered with a 90-second duration for the player.
        File file = new File(main.downloadsRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        media(file.getPath(), 90000);
        return file;
    }

    private static NotificationManager notifications() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    @Test
    public void downloadsFromTheMenuAndThePopupThenPlaysTheFile() throws Exception {
        Path root = Files.createTempDirectory("mp3");
        byte[] fatiha = track(root, "yasser/001.mp3"), baqara = track(root, "yasser/002.mp3");
        server = new Mp3Server(root).useAsProxy();
        Main main = playing();

        // The first download shows the disclaimer and clears FIRST_DOWNLOAD before it is
        // confirmed. Confirming starts the transfer, and until() waits for Main.isFileDownloaded.
        menu(main, R.id.menu_download);
        Dialog disclaimer = dialog();
        assertTrue(text(disclaimer, R.id.textviewCh).startsWith("Downloads"));
        assertFalse(prefs().getBoolean("FIRST_DOWNLOAD", true));
        click(disclaimer, R.id.buttonDis);
        File first = new File(main.downloadsRoot(), "yasser/001.mp3");
        until(() -> Main.isFileDownloaded);
        assertArrayEquals(fatiha, Files.readAllBytes(first.toPath()));
        // Once the file exists, the menu swaps download for delete, and no notification is left
        // after success.
        assertTrue(main.menu.findItem(R.id.menu_delete).isVisible());
        assertFalse(main.menu.findItem(R.id.menu_download).isVisible());
        assertEquals(string(R.string.downloaded), toast());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        // Popup row 1 of surah index 1 downloads surah 002. The test polls until that file
        // appears.
        tapPopupRow(popup(main, 1), 1);
        File second = new File(main.downloadsRoot(), "yasser/002.mp3");
        until(second::exists);
        assertArrayEquals(baqara, Files.readAllBytes(second.toPath()));

        // The local path is registered before the tap. The player's data source then equals that
        // path, which shows a downloaded track plays from disk instead of the stream.
        media(second.getPath(), 60000);
        tap(main.surahList, 1);
        assertEquals(DataSource.toDataSource(second.getPath()), shadowOf(Main.audioService.mediaPlayer).getDataSource());
        assertTrue(Main.audioService.mediaPlayer.isPlaying());
    }

    @Test
    public void aDownloadFromAStoppedServerReportsItsFailure() throws Exception {
        // The server is started and then stopped, so the proxy points at a port where nothing
        // listens. The field is nulled so stopServer skips it.
        server = new Mp3Server(Files.createTempDirectory("mp3")).useAsProxy();
        server.stop();
        server = null;
        Main main = playing();
        // FIRST_DOWNLOAD false skips the disclaimer, so the menu item starts the download at once.
        prefs().edit().putBoolean("FIRST_DOWNLOAD", false).commit();
        menu(main, R.id.menu_download);
        until(() -> toast().equals(string(R.string.download_failed)));
        assertEquals(string(R.string.download_failed), toast());
        // A failed download leaves no file behind and no notification.
        assertFalse(new File(main.downloadsRoot(), "yasser/001.mp3").exists());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void sharesADownloadedFileThroughTheFileProvider() throws Exception {
        Main main = startMain().get();
        File file = downloaded(main, "yasser/001.mp3");
        pickReciter(main, "Yasser Al-Dosari");
        tap(main.surahList, 0);
        menu(main, R.id.menu_share);
        Dialog ask = dialog();
        assertEquals(string(R.string.share_file), text(ask, R.id.buttonYes));
        click(ask, R.id.buttonYes);
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.draviren.quranAudio.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/com.draviren.quranAudio/yasser/001.mp3"));
        assertEquals("audio/*", send.getType());
    }

    @Test
    public void deletingTheTrackInHandFromTheMenuStreamsItAgain() throws Exception {
        // The stream is registered as well, because after the delete the same surah plays from the
        // stream again.
        media(FATIHA, 90000);
        Main main = startMain().get();
        File file = downloaded(main, "yasser/001.mp3");
        pickReciter(main, "Yasser Al-Dosari");
        tap(main.surahList, 0);
        assertTrue(Main.isFileDownloaded);
        menu(main, R.id.menu_delete);
        click(dialog(), R.id.buttonYes);
        assertFalse(file.exists());
        assertFalse(main.menu.findItem(R.id.menu_delete).isVisible());
        assertTrue(main.menu.findItem(R.id.menu_download).isVisible());
        assertEquals(DataSource.toDataSource(FATIHA), shadowOf(Main.audioService.mediaPlayer).getDataSource());
    }

    @Test
    public void downloadsPageListsOpensAndDeletes() throws Exception {
        Main main = startMain().get();
        File file = downloaded(main, "afs/018.mp3");
        menu(main, R.id.menu_downloads);
        // The downloads item moves the pager to page 1 and swaps the menu icon to the headset.
        // Selecting each tab shows that tab's content.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_headset_white_24dp, icon(main, R.id.menu_downloads));
        main.tabLayout.getTabAt(1).select();
        assertEquals(View.VISIBLE, main.secondTabContent.getVisibility());
        main.tabLayout.getTabAt(0).select();
        assertEquals(View.VISIBLE, main.firstTabContent.getVisibility());

        // Tapping the single reciter row opens downloadsPanel, which lists that reciter's files.
        // File "018.mp3" shows as surah 018.
        assertEquals(1, main.downloadList.count());
        row(main, 0).itemView.performClick();
        assertEquals(View.VISIBLE, main.downloadsPanel.getVisibility());
        RecyclerView.ViewHolder surah = row(main, 0);
        assertEquals("018  Al-Kahf", ((TextView) surah.itemView.findViewById(R.id.name)).getText().toString());

        // A long click on a surah row, once confirmed, deletes the file. The panel then closes and
        // the list is empty.
        surah.itemView.performLongClick();
        click(dialog(), R.id.buttonYes);
        assertFalse(file.exists());
        assertEquals(View.GONE, main.downloadsPanel.getVisibility());
        assertEquals(0, main.downloadList.count());
    }

    /**
     * Creates and binds a fresh view holder without any RecyclerView layout pass, so tests can
     * click a row at any position. The view type passed is 0.
     */
    private static Main.MainCallbacks.Item row(Main main, int position) {
        RecyclerView list = main.findViewById(R.id.downloadList);
        Main.MainCallbacks.Item item = main.downloadList.adapter.createViewHolder(list, 0);
        main.downloadList.adapter.bindViewHolder(item, position);
        return item;
    }
}
