package com.draviren.quranAudio;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the phone does around the app under Robolectric: it creates MyService for Main's binding. */
final class TestApp {
    static MyService bindService() {
        MyService service = Robolectric.setupService(MyService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MyService.class), service.onBind(new Intent()));
        return service;
    }

    /** Runs what the main thread has due, animations included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
