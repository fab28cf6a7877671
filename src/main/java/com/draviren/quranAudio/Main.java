/*
 * Runs the app's one main screen and keeps the state that the listener classes and the service
 * work through. onCreate sets the theme and locale, wires both lists, the pager and the player
 * controls, then starts and binds MyService; takeBackTrack runs once the binding arrives. Playback
 * goes from selectItem and a surah to PlayAudioTask, which prepares the service's MediaPlayer;
 * initPlayerControls then starts a once-a-second progressUpdater. A download runs on a worker
 * thread of DownloadHandler, whose Notifier updates the notification on the main thread and calls
 * onDownloaded, which redraws the downloads page. The static fields are shared by every Main
 * instance and outlive each one.
 */
package com.draviren.quranAudio;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.DownloadRecord;
import app.core.ui.Notices;
import app.listeners.CancelTaskRunnable;
import app.listeners.DeleteFileClick;
import app.listeners.DeleteFileClickListener;
import app.listeners.DismissDialogClick;
import app.listeners.FileClickListener;
import app.listeners.FirstLaunchDisclaimerRunnable;
import app.listeners.ItemClickListener;
import app.listeners.ItemLongClickListener;
import app.listeners.MainMenuItemClickListener;
import app.listeners.PagerPageListener;
import app.listeners.PlaybackErrorAlertListener;
import app.listeners.PlayerPreparedListener;
import app.listeners.PlayerPreparedListener2;
import app.listeners.SeekBarListener;
import app.listeners.SheikhSearchWatcher;
import app.listeners.StoragePermissionClick;
import app.listeners.SurahItemClick;
import app.listeners.SurahSearchWatcher;
import app.listeners.TrackItemClickListener;
import app.ui.CountryAdapter;
import app.ui.PlaylistAdapter;
import app.ui.RateDialog;
import app.ui.SelectableItem;
import app.ui.SortableItem;
import app.util.Helpers;

import com.draviren.quranAudio.extras.RedaLinearLayoutManager;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * The launcher screen. Page 0 holds the reciter and surah lists and the player, page 1 the downloaded
 * surahs. The player itself lives in MyService, which Main starts and binds. Until the intro is done
 * (TUTORIAL_DONE_V2), Main hands over to Intro.
 */
public class Main extends AppCompatActivity {
    /**
     * Creates the channel on API 26 and later, and is the channel each Notifier builds its
     * notification for.
     */
    public static final String DOWNLOAD_CHANNEL = "QURAN_DOWNLOADS";

    /**
     * Set in applyLanguage and read by Notices for every toast.
     */
    public static Typeface typeface;
    /**
     * Null until the first service connection, which is why progressUpdater and togglePlayback
     * check it before use.
     */
    public static MyService audioService;
    /** The media notification's title ("Surah Al-Fatiha - Yasser Al-Dosari") and text. */
    public static String nowPlayingTitle = "", notificationText = "";
    /** Whether the track in hand is on disk. */
    public static boolean isFileDownloaded;
    /**
     * Both are true only when APP_LANGUAGE is "ar".
     */
    public static boolean isRtl, largeText;

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String applicationId;
    public Toolbar toolbar;
    public Menu menu;
    public EditText searchInput;
    public ListView sheikhList, surahList;
    public CountryAdapter sheikhAdapter, surahAdapter;
    /** The reciters sorted by name: a row of the reciter list is an index into it. */
    public String[] reciterNames;
    /** "NNN  Name" for each of the 114 surahs. */
    public String[] surahNames;
    /** The reciter folder ("yasser/") and its server number. */
    public String sheikhPath, serverNumber;
    /**
     * sheikhPosition is -1 while no reciter is chosen. surahNumber runs from 1 to 114, and its row
     * in surahList is surahNumber - 1.
     */
    public int sheikhPosition = -1, surahNumber;
    public String audioUrl;
    /** The track in hand on disk, downloaded or not yet. */
    public File audioFile;
    public SeekBar seekBar;
    public ImageButton playButton, playlistButton;
    public ProgressBar loadingBar;
    public TextView timeText, titleText, trackInfoText;
    /**
     * prepared gates progressUpdater and togglePlayback; playWhenReady is set to true before every
     * load and copied from isPlaying in takeBackTrack.
     */
    public boolean prepared, playWhenReady, repeatMode, continuousPlay, playlistMode;
    public ArrayList<SelectableItem> playlist = new ArrayList<>();
    /**
     * -1 means no playlist entry is playing, so no row is highlighted.
     */
    public int playlistIndex = -1;
    public AppCompatDialog playlistDialog;
    public PlaylistAdapter playlistAdapter;
    public NotificationManager notificationManager;
    public ViewPager viewPager;
    public int currentPage;
    public TabLayout tabLayout;
    public View firstTabContent, secondTabContent, downloadsPanel;
    public MainCallbacks downloadList;
    /**
     * The file the current delete question is about, or null; removeDownload clears it.
     */
    public String selectedDownloadPath;

    private ListView playlistView;
    /** The reciter folder that the downloads page shows, or null for the list of folders. */
    private String openedDirectory;
    /**
     * Stays false when onCreate hands over to Intro before binding, so onDestroy then neither
     * unbinds nor unregisters.
     */
    private boolean bound;
    /**
     * Every post runs on the UI thread, and onDestroy clears them all with one call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only for the local binder that MyService returns in this process.
            audioService = ((MyService.LocalBinder) binder).getService();
            // Runs only after the service is reached, because takeBackTrack reads its player.
            takeBackTrack();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "REDA_CLOSE_MAIN" broadcast closes this screen.
            finish();
        }
    };

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            MediaPlayer player = audioService == null ? null : audioService.mediaPlayer;
            // The loop ends here: once resetPlayback clears prepared or the player is gone, the
            // runnable is not posted again.
            if (!prepared || player == null) return;
            if (player.isPlaying()) {
                seekBar.setProgress(player.getCurrentPosition());
                timeText.setText(formatTime(player.getCurrentPosition()) + " / " + formatTime(player.getDuration()));
            }
            // While paused, the bar is not moved but the check keeps running every second, so
            // resuming needs no new post.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        applicationId = getPackageName();
        // The style name is "RedaToolbarTheme" plus the THEME_PREF value,
        // "RedaToolbarThemeFacebook" by default. A name with no style gives 0, and the manifest
        // theme stays.
        int theme = getResources().getIdentifier("RedaToolbarTheme" + prefs.getString("THEME_PREF", "Facebook"), "style", applicationId);
        if (theme != 0)
            setTheme(theme);
        // Runs before super.onCreate and setContentView, so the views are inflated with the new
        // locale and typeface.
        applyLanguage();
        if (isRtl)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);

        // finish() alone would not stop onCreate, so the return keeps the rest from running for a
        // screen that is closing.
        if (!prefs.getBoolean("TUTORIAL_DONE_V2", false)) {
            startActivity(new Intent(this, Intro.class));
            finish();
            return;
        }
        setContentView(R.layout.main);
        // The media notification text until something replaces it.
        notificationText = getString(R.string.app_name);

        toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.main_menu);
        menu = toolbar.getMenu();
        toolbar.setOnMenuItemClickListener(new MainMenuItemClickListener(this));

        reciterNames = getResources().getStringArray(R.array.sections1_nav);
        // After sorting, a row of the reciter list is an index into reciterNames, and each
        // SelectableItem's number holds that index as a string for selectItem to parse.
        Arrays.sort(reciterNames);
        ArrayList<SelectableItem> reciters = new ArrayList<>();
        for (int i = 0; i < reciterNames.length; i++)
            reciters.add(new SelectableItem(String.valueOf(i), reciterNames[i]));
        sheikhAdapter = new CountryAdapter(this, R.layout.item_reda_country, reciters);
        sheikhAdapter.selectedPosition = -1;
        sheikhList = findViewById(R.id.sheikhList);
        sheikhList.setAdapter(sheikhAdapter);
        sheikhList.setOnItemClickListener(new ItemClickListener(this));
        searchInput = findViewById(R.id.searchSheikh);
        searchInput.addTextChangedListener(new SheikhSearchWatcher(this));

        surahNames = getResources().getStringArray(R.array.surah_names);
        ArrayList<SelectableItem> surahs = new ArrayList<>();
        for (int i = 0; i < surahNames.length; i++)
            surahs.add(new SelectableItem(String.valueOf(i + 1), surahNames[i]));
        surahAdapter = new CountryAdapter(this, R.layout.item_reda_country, surahs);
        surahAdapter.selectedPosition = -1;
        surahList = findViewById(R.id.surahList);
        surahList.setAdapter(surahAdapter);
        surahList.setOnItemClickListener(new TrackItemClickListener(this));
        surahList.setOnItemLongClickListener(new ItemLongClickListener(this));
        ((EditText) findViewById(R.id.searchSurah)).addTextChangedListener(new SurahSearchWatcher(this));

        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        playButton = findViewById(R.id.playButton);
        playlistButton = findViewById(R.id.playlistButton);
        loadingBar = findViewById(R.id.loadingBar);
        timeText = findViewById(R.id.timeText);
        titleText = findViewById(R.id.titleText);
        trackInfoText = findViewById(R.id.trackInfoText);

        // The dialog and its ListView are built once; showPlaylist only swaps in a new adapter.
        playlistDialog = new AppCompatDialog(this, R.style.DialogTheme);
        playlistView = new ListView(this);
        playlistView.setOnItemClickListener(new SurahItemClick(this));
        playlistDialog.setContentView(playlistView);

        viewPager = findViewById(R.id.pager);
        // Both pages already sit in the main layout: instantiateItem hands back those views, and
        // destroyItem leaves them in place.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                return findViewById(position == 0 ? R.id.page_player : R.id.page_downloads);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });
        viewPager.addOnPageChangeListener(new PagerPageListener(this));
        // Keeps currentPage next to PagerPageListener's own handling of the change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        firstTabContent = findViewById(R.id.firstTabContent);
        secondTabContent = findViewById(R.id.secondTabContent);
        downloadsPanel = findViewById(R.id.downloadsPanel);
        // Owns the downloads list's items and adapter; the RecyclerView below only shows that
        // adapter.
        downloadList = new MainCallbacks(this);
        RecyclerView downloads = findViewById(R.id.downloadList);
        downloads.setLayoutManager(new RedaLinearLayoutManager(this));
        downloads.setAdapter(downloadList.adapter);

        notificationManager = getSystemService(NotificationManager.class);
        // Notification channels exist from API 26; IMPORTANCE_LOW shows download progress without
        // a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(DOWNLOAD_CHANNEL, getString(R.string.downloads), NotificationManager.IMPORTANCE_LOW));
        registerReceiver(closeReceiver, new IntentFilter("REDA_CLOSE_MAIN"));
        // Starting the service as well as binding it keeps it running after onDestroy unbinds, so
        // the player survives the screen.
        startService(new Intent(this, MyService.class));
        bound = bindService(new Intent(this, MyService.class), connection, Context.BIND_AUTO_CREATE);

        // The last reciter and surah are highlighted again, without playing.
        sheikhPath = prefs.getString("LAST_SHEIKH", null);
        // Only the highlight and scroll are restored here. For example, LIST_2_POS 7 selects row
        // 6, and a missing value gives surahNumber 0 and row -1, meaning none.
        if (sheikhPath != null) {
            serverNumber = prefs.getString("LAST_SERVER", null);
            sheikhPosition = prefs.getInt("LIST_1_POS", -1);
            sheikhAdapter.selectedPosition = sheikhPosition;
            sheikhList.setSelection(sheikhPosition);
            surahNumber = prefs.getInt("LIST_2_POS", 0);
            surahAdapter.selectedPosition = surahNumber - 1;
            surahList.setSelection(surahNumber - 1);
        }

        // FIRST_LAUNCH_V2 defaults to true, so the disclaimer runs until something stores false.
        if (prefs.getBoolean("FIRST_LAUNCH_V2", true))
            new FirstLaunchDisclaimerRunnable(this).run();
        RateDialog.appLaunched(this);
    }

    /**
     * Main made again (a restart, the notification, a rotation) while the service's player holds the
     * track in hand, the one restored from LAST_SHEIKH / LIST_2_POS: its link, its file and the
     * download/delete items are set for it, the controls follow it again from where it is, and a
     * playing track plays on.
     */
    private void takeBackTrack() {
        MediaPlayer player = audioService.mediaPlayer;
        // Nothing is loaded, or no reciter or surah was saved, so there is nothing to take back.
        if (player == null || sheikhPath == null || surahNumber < 1)
            return;
        audioUrl = Helpers.buildFileUrl(Helpers.newBuilder("http://server").append(serverNumber).append(".mp3quran.net/"), sheikhPath, "00" + surahNumber, -3, ".mp3");
        audioFile = trackFile(sheikhPath, surahNumber);
        isFileDownloaded = audioFile.exists();
        showDownloadItems();
        // A playing track goes on playing and a paused one stays paused.
        playWhenReady = player.isPlaying();
        int position = player.getCurrentPosition();
        // The prepared listener is called by hand with the current position, since the player is
        // already prepared and will not fire it again.
        new PlayerPreparedListener2(this, position, position).onPrepared(player);
    }

    /** Applies APP_LANGUAGE: the locale, the layout direction, the Naskh typeface and the larger text of Arabic. */
    private void applyLanguage() {
        String language = prefs.getString("APP_LANGUAGE", "en");
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.setLocale(locale);
        // Applies the locale to this activity's resources, so getString returns the chosen
        // language.
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        isRtl = language.equals("ar");
        largeText = isRtl;
        typeface = Typeface.createFromAsset(getAssets(), "DroidNaskh-Regular.ttf");
    }

    @Override
    public void onResume() {
        // Checked on every resume, so a change made in Settings applies on return.
        if (prefs.getBoolean("FULLSCREEN", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops progressUpdater and anything else still posted to the handler.
        handler.removeCallbacksAndMessages(null);
        if (bound) {
            unbindService(connection);
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    /** After the first-launch disclaimer: asks for storage access when it is not granted. */
    public void onConfirm() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return;
        AppCompatDialog dialog = Helpers.createDialog(this, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_1btn, true);
        TextView text = dialog.findViewById(R.id.textviewCh);
        // bindDialogText sets the HTML text and returns the dialog's buttonDis, which becomes the
        // request button.
        Button button = (Button) Helpers.bindDialogText(this, R.string.ns_permission, text, dialog, R.id.buttonDis);
        button.setText(R.string.request_permission);
        button.setOnClickListener(new StoragePermissionClick(this, dialog));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial asks again; the dialog can be cancelled.
        if (requestCode == 1 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED))
            onConfirm();
    }

    public boolean openSettings(MenuItem item) {
        startActivity(new Intent(this, Settings.class));
        return true;
    }

    public boolean openAbout(MenuItem item) {
        startActivity(new Intent(this, About.class));
        return true;
    }

    /** menu_downloads: between the player page and the downloads page. */
    public boolean showDownloads(MenuItem item) {
        // Toggles between page 0 and page 1.
        viewPager.setCurrentItem(viewPager.getCurrentItem() == 0 ? 1 : 0);
        return true;
    }

    /** Takes the reciter of a list row or a playlist entry, whose number is the reciter row. */
    public void selectItem(SelectableItem item) {
        sheikhPosition = Integer.parseInt(item.number);
        // For example, a reciter whose name resource is named yasser gives "yasser/".
        sheikhPath = folderOf(reciterNames[sheikhPosition]) + "/";
        // serverNumber is saved only after setServer has run.
        FileClickListener.setServer(this);
        editor.putString("LAST_SHEIKH", sheikhPath).putString("LAST_SERVER", serverNumber).putInt("LIST_1_POS", sheikhPosition).apply();
    }

    /** The string resource name behind a reciter's name in sections1_nav, which is the reciter's folder. */
    private String folderOf(String reciterName) {
        // The display name is matched against each entry, and that entry's resource name is
        // returned. The TypedArray is recycled in finally, whether or not a name matched.
        TypedArray names = getResources().obtainTypedArray(R.array.sections1_nav);
        try {
            for (int i = 0; i < names.length(); i++)
                if (reciterName.equals(names.getString(i)))
                    return getResources().getResourceEntryName(names.getResourceId(i, 0));
            return null;
        } finally {
            names.recycle();
        }
    }

    /**
     * Where downloads go: from API 29 the app's own music folder; before that the shared storage
     * root.
     */
    public File downloadsRoot() {
        // From API 29, the app's own music folder under external files, which needs no storage
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return new File(getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/com.draviren.quranAudio/");
        return new File(Environment.getExternalStorageDirectory() + "/com.draviren.quranAudio/");
    }

    private File trackFile(String folder, int number) {
        String padded = "00" + number;
        // folder ends in "/", so folder "yasser/" and number 7 give "yasser/007.mp3" under the
        // root.
        return new File(downloadsRoot(), folder + padded.substring(padded.length() - 3) + ".mp3");
    }

    public String formatTime(int millis) {
        // Minutes, then the seconds within the minute: 754000 ms gives "12:34".
        return millis / 60000 + ":" + millis / 1000 % 60;
    }

    /** The player is prepared: the controls follow it from now on. */
    public void initPlayerControls() {
        prepared = true;
        // Removing before posting leaves one progressUpdater loop, even when the player is
        // prepared more than once.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public void startPlayback() {
        audioService.requestAudioFocus();
        audioService.mediaPlayer.start();
        playButton.setImageResource(R.drawable.ic_pause_white_24dp);
        // The notification is refreshed after start, so it shows the playing state.
        audioService.updateMediaNotification(nowPlayingTitle, notificationText);
    }

    /** Loads the track in hand again: from its file when that is on disk, else from url. */
    public void startPlayback(File file, String url) {
        audioUrl = url;
        // Clears prepared and resets the player, so controls stop following the old track until
        // the new one is prepared.
        resetPlayback();
        timeText.setText(".. / ..");
        // PlayAudioTask works out the file again from sheikhPath and surahNumber.
        new PlayAudioTask().execute();
    }

    /** The play/pause button. */
    public void togglePlayback(View view) {
        MediaPlayer player = audioService == null ? null : audioService.mediaPlayer;
        // Without a prepared player there is nothing to toggle, so a red toast 50 px above the
        // bottom asks for a reciter and surah.
        if (player == null || !prepared) {
            Notices.showColored(this, R.string.choose_sheikh_surah, 50, R.color.red_600);
        } else if (player.isPlaying()) {
            player.pause();
            playButton.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            audioService.updateMediaNotification(nowPlayingTitle, notificationText);
        } else {
            startPlayback();
        }
    }

    public void resetPlayback() {
        prepared = false;
        handler.removeCallbacks(progressUpdater);
        seekBar.setProgress(0);
        if (audioService != null && audioService.mediaPlayer != null)
            audioService.mediaPlayer.reset();
    }

    /** The playlist button: the playlist with the playing entry highlighted. */
    public void showPlaylist(View view) {
        // A new adapter over the same playlist list each time, so the highlight follows
        // playlistIndex as it is now.
        playlistAdapter = new PlaylistAdapter(this, R.layout.item_reda_playlist, playlist);
        playlistAdapter.selectedPosition = playlistIndex;
        playlistView.setAdapter(playlistAdapter);
        playlistDialog.show();
    }

    /**
     * Prepares the track in hand (sheikhPath, surahNumber, audioUrl) in the service's player: the
     * downloaded file when there is one, else the stream. A prepared listener starts it.
     */
    public class PlayAudioTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. Saving LIST_2_POS here lets the next
            // launch highlight this surah.
            loadingBar.setVisibility(View.VISIBLE);
            playWhenReady = true;
            audioFile = trackFile(sheikhPath, surahNumber);
            editor.putInt("LIST_2_POS", surahNumber).apply();
        }

        @Override
        protected String doInBackground(String... params) {
            // The disk check runs off the main thread; the static flag is read afterwards by
            // showDownloadItems and togglePlayback's callers.
            isFileDownloaded = audioFile.exists();
            return isFileDownloaded ? audioFile.getPath() : audioUrl;
        }

        @Override
        protected void onPostExecute(String source) {
            showDownloadItems();
            // The service's player is reused, or a new one is created and handed to the service,
            // so the service always owns the player that plays.
            MediaPlayer player = audioService.mediaPlayer == null ? new MediaPlayer() : audioService.mediaPlayer;
            player.reset();
            audioService.mediaPlayer = player;
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(new PlayerPreparedListener(Main.this));
                player.setOnErrorListener(new PlaybackErrorAlertListener(Main.this));
                // setDataSource takes either a local path or an http URL, whichever doInBackground
                // returned.
                player.setDataSource(source);
                player.prepareAsync();
            } catch (IOException e) {
                Log.e("PlayAudioTask", source, e);
                // A source that cannot be set goes to the same alert as a playback error, reported
                // as MEDIA_ERROR_UNKNOWN.
                new PlaybackErrorAlertListener(Main.this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /** The toolbar offers to download the track in hand, or to delete it when it is on disk. */
    private void showDownloadItems() {
        // Exactly one of download and delete is visible, chosen by isFileDownloaded.
        Helpers.setMenuItemVisible(menu, R.id.menu_download, !isFileDownloaded);
        Helpers.setMenuItemVisible(menu, R.id.menu_delete, isFileDownloaded);
    }

    /** The delete question; the caller puts its action on the yes button and shows it. */
    public AppCompatDialog deleteQuestion() {
        AppCompatDialog dialog = Helpers.createDialog(this, R.style.DialogTheme, Window.FEATURE_NO_TITLE, R.layout.dialog_text_2btns, true);
        ((TextView) dialog.findViewById(R.id.textView)).setText(Html.fromHtml(getString(R.string.ns_delete)));
        // No only dismisses; the caller sets Yes.
        dialog.findViewById(R.id.buttonNo).setOnClickListener(new DismissDialogClick(dialog));
        return dialog;
    }

    /** Asks, then deletes file; restart reloads the track in hand from its URL. */
    public void confirmDelete(boolean restart, File file) {
        // Kept for the delete handler; a null file stores null.
        selectedDownloadPath = file == null ? null : file.getPath();
        AppCompatDialog dialog = deleteQuestion();
        dialog.findViewById(R.id.buttonYes).setOnClickListener(new DeleteFileClick(this, file, dialog, restart));
        dialog.show();
    }

    /** Downloads url into the reciter folder as NNN.mp3, with a progress notification. */
    public void download(String url, String folder, String title, int surahNumber) {
        // The record's id is the surah number, which becomes the notification id; the URL tag
        // keeps the same surah of two reciters apart.
        File file = trackFile(folder, surahNumber);
        // Creates the reciter folder before the worker thread opens the .part file in it.
        file.getParentFile().mkdirs();
        Notices.show(this, R.string.download_started, 50);
        // A new handler for each download, so each has its own notifier and thread.
        new DownloadHandler(this).start(new DownloadRecord(surahNumber, url, file, title));
    }

    /** A download has ended well: the track in hand now plays from disk. */
    public void onDownloaded(File file) {
        Notices.show(this, R.string.downloaded, 50);
        // Paths are compared, so only a finished download of the track in hand switches the menu
        // to delete.
        if (audioFile != null && audioFile.getPath().equals(file.getPath())) {
            isFileDownloaded = true;
            showDownloadItems();
        }
        refreshDownloads();
    }

    /** Draws a page again: the downloads on page 1, the two lists on page 0. */
    public void refreshPage(int page) {
        // Page 1 is the downloads page; every other value redraws both lists.
        if (page == 1) {
            downloadList.adapter.notifyDataSetChanged();
        } else {
            sheikhAdapter.notifyDataSetChanged();
            surahAdapter.notifyDataSetChanged();
        }
    }

    /** Lists the reciter folders that hold downloads, or the folder that is open. */
    public void refreshDownloads() {
        File root = downloadsRoot();
        ((TextView) secondTabContent).setText(root.getPath());
        // While a folder is open, its surahs are listed instead of the folders.
        if (openedDirectory != null) {
            openDirectory(openedDirectory);
            return;
        }
        downloadList.items.clear();
        // listFiles gives null for a missing or unreadable root, which lists nothing.
        File[] folders = root.listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            String[] tracks = folder.list((dir, name) -> name.endsWith(".mp3"));
            // Only folders holding at least one .mp3 are shown, labelled by the string resource
            // named after the folder.
            if (tracks != null && tracks.length > 0)
                downloadList.items.add(new SortableItem(folder.getPath(), Helpers.getStringByName(this, getResources(), folder.getName(), "string"), 0));
        }
        // Sorted by SortableItem's own ordering.
        Collections.sort(downloadList.items);
        downloadList.adapter.notifyDataSetChanged();
    }

    /** Shows the surahs downloaded into one reciter folder, in the panel. */
    public void openDirectory(String path) {
        openedDirectory = path;
        File folder = new File(path);
        downloadList.items.clear();
        File[] tracks = folder.listFiles((dir, name) -> name.endsWith(".mp3"));
        for (File track : tracks == null ? new File[0] : tracks)
            downloadList.items.add(new SortableItem(track.getPath(), surahNames[Integer.parseInt(track.getName().substring(0, 3)) - 1], 0));
        Collections.sort(downloadList.items);
        ((TextView) findViewById(R.id.panelTitle)).setText(Helpers.getStringByName(this, getResources(), folder.getName(), "string"));
        downloadsPanel.setVisibility(View.VISIBLE);
        downloadList.adapter.notifyDataSetChanged();
    }

    /** Closes the open folder (the panel's close button, or its last file deleted). */
    public void closePanel(View view) {
        // Cleared before refreshDownloads, which would otherwise reopen the folder.
        openedDirectory = null;
        downloadsPanel.setVisibility(View.GONE);
        refreshDownloads();
    }

    public void removeDownload(String path) {
        // Removes only the first row with that path; notifyItemRemoved lets the list animate that
        // single row.
        for (int i = 0; i < downloadList.count(); i++) {
            if (downloadList.items.get(i).path.equals(path)) {
                downloadList.items.remove(i);
                downloadList.adapter.notifyItemRemoved(i);
                break;
            }
        }
        // Cleared even when no row matched.
        selectedDownloadPath = null;
    }

    /** The downloads page's list: reciter folders, or the surahs of the open folder. */
    public static class MainCallbacks {
        public final Main main;
        public final ArrayList<SortableItem> items = new ArrayList<>();
        /**
         * The adapter reads items directly, so each change to items needs a notify call
         * afterwards.
         */
        public final RecyclerView.Adapter<Item> adapter = new RecyclerView.Adapter<Item>() {
            @NonNull
            @Override
            public Item onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Item(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reda_country, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Item item, int position) {
                // The bound row and its index are kept on the holder for the click and long-press
                // handlers.
                item.track = items.get(position);
                item.position = position;
                ((TextView) item.itemView.findViewById(R.id.name)).setText(item.track.name);
                // A new click listener on every bind, so it always points at the row's current
                // item.
                item.itemView.setOnClickListener(new FileClickListener(MainCallbacks.this, item.track));
            }

            @Override
            public int getItemCount() {
                return count();
            }
        };

        public MainCallbacks(Main main) {
            this.main = main;
        }

        public Main getMain() {
            return main;
        }

        public int count() {
            return items.size();
        }

        /** A row; a long press on a file asks to delete it. */
        public class Item extends RecyclerView.ViewHolder implements View.OnLongClickListener {
            /**
             * A back reference to the owning list for the handlers that receive this holder.
             */
            public final MainCallbacks callbacks = MainCallbacks.this;
            public SortableItem track;
            public int position;

            public Item(View view) {
                super(view);
                view.setOnLongClickListener(this);
            }

            @Override
            public boolean onLongClick(View view) {
                // Folder rows return false, so the long press is not consumed and no delete is
                // offered.
                if (new File(track.path).isDirectory())
                    return false;
                AppCompatDialog dialog = main.deleteQuestion();
                dialog.findViewById(R.id.buttonYes).setOnClickListener(new DeleteFileClickListener(this, dialog));
                dialog.show();
                return true;
            }

            public void deleteFile(File file) {
                // Deletes at once; the question was already asked in onLongClick.
                file.delete();
            }
        }
    }

    /**
     * Runs a download on a thread of its own and brings its progress back to the main thread, where
     * its Notifier keeps the notification (tag: the URL, id: the record's).
     */
    public static class DownloadHandler extends Handler {
        public final Main main;

        public DownloadHandler(Main main) {
            // Bound to the main looper, so every post from the worker thread runs where
            // notifications and views may be touched.
            super(Looper.getMainLooper());
            this.main = main;
        }

        public void start(DownloadRecord record) {
            Notifier notifier = new Notifier(record);
            // The 0% notification appears on the calling thread before the worker starts.
            notifier.progress(0);
            new Thread(() -> {
                try {
                    fetch(record, notifier);
                    // Success and failure are both reported by posting to the main thread.
                    post(() -> notifier.finish(true));
                } catch (IOException e) {
                    Log.e("DownloadHandler", record.getUrl(), e);
                    post(() -> notifier.finish(false));
                }
            }).start();
        }

        private void fetch(DownloadRecord record, Notifier notifier) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(record.getUrl()).openConnection();
            try {
                // Any status other than 200 becomes an IOException, and so the failure path.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + connection.getResponseCode());
                // -1 when the server sends no length, in which case percent stays 0 throughout.
                long length = connection.getContentLengthLong();
                // Bytes go to a ".part" file that is renamed only when complete. Lists filter on
                // ".mp3", so "007.mp3.part" never shows as a surah.
                File part = new File(record.getFile().getPath() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[65536];
                    long total = 0;
                    int shown = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        total += n;
                        // For example, 1310720 of 5000000 bytes gives 26. A post is made only when
                        // the whole percent changes, so at most about 100 times.
                        int percent = length > 0 ? (int) (total * 100 / length) : 0;
                        if (percent != shown) {
                            shown = percent;
                            post(() -> notifier.progress(percent));
                        }
                    }
                }
                // Reports a failed rename as a failed download.
                if (!part.renameTo(record.getFile()))
                    throw new IOException("can't write " + record.getFile());
            } finally {
                // Runs on success and on every exception.
                connection.disconnect();
            }
        }

        /** The download's notification: its progress while it runs, removed when it ends. */
        public class Notifier {
            public final DownloadHandler parent = DownloadHandler.this;
            public final DownloadRecord record;

            public Notifier(DownloadRecord record) {
                this.record = record;
            }

            public void progress(int percent) {
                // Notifying again with the same URL tag and id replaces this download's
                // notification instead of adding another; ongoing keeps it from being swiped away.
                main.notificationManager.notify(record.getUrl(), record.getId(), new NotificationCompat.Builder(main, DOWNLOAD_CHANNEL)
                        .setSmallIcon(R.drawable.ic_file_download_white_24dp)
                        .setContentTitle(record.getTitle())
                        .setProgress(100, percent, false)
                        .setOngoing(true)
                        .build());
            }

            public void finish(boolean done) {
                // Posted to this handler, so the notification is removed on the main thread after
                // finish returns.
                post(new CancelTaskRunnable(this, record.getUrl(), record));
                if (done) {
                    // Only a successful download reaches onDownloaded; a failure shows a red toast
                    // instead.
                    main.onDownloaded(record.getFile());
                } else {
                    Notices.showColored(main, R.string.download_failed, 50, R.color.red_600);
                }
            }
        }
    }
}
