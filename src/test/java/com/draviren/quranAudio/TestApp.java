package com.draviren.quranAudio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * What the phone does around the app under Robolectric: it creates MyService for Main's binding, runs
 * AsyncTasks and knows the media the player opens.
 */
final class TestApp {
    static MyService bindService() {
        MyService service = Robolectric.setupService(MyService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyService.class), service.onBind(new Intent()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return service;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Main as it starts after the intro and the first launch. */
    static ActivityController<Main> startMain() {
        prefs().edit().putBoolean("TUTORIAL_DONE_V2", true).putBoolean("FIRST_LAUNCH_V2", false).commit();
        bindService();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        idle();
        return controller;
    }

    /** The phone's player knows this URL or file: durationMillis long, ready at once. */
    static void media(String source, int durationMillis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /** Runs what the main thread has due, animations included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for work on other threads (list filters, downloads) to reach the main thread. */
    static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Taps row position of a list. */
    static void tap(android.widget.ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Picks the reciter named name in Main's reciter list. */
    static void pickReciter(Main main, String name) {
        int row = java.util.Arrays.asList(main.reciterNames).indexOf(name);
        main.sheikhList.setSelection(row);
        tap(main.sheikhList, row);
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }
}
