/*
 * Plays audio from a service that clients bind to through LocalBinder. The service runs in the
 * foreground only while nothing is bound: binding removes the foreground notification, and
 * unbinding restores it when a player exists. The notification's close and play/pause actions come
 * back as start intents, which onStartCommand handles. Audio focus changes pause the player, lower
 * its volume or restore it. The service never creates mediaPlayer itself, and each handler checks
 * it for null.
 */
package com.draviren.quranAudio;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.core.ui.Notices;

public class MyService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Static, so the last notification built can be reused by onUnbind to enter the foreground
     * again without rebuilding it.
     */
    public static Notification foregroundNotification;
    public final IBinder binder = new LocalBinder();
    public NotificationManager notificationManager;
    public MediaPlayer mediaPlayer = null;
    /**
     * True between onBind or onRebind and onUnbind. While it is true, the notification methods
     * build the notification but do not call startForeground.
     */
    public boolean isBound;
    public String channelId = "QURAN_AUDIO";

    public void showMediaNotification(String title, String text) {
        // Both pending intents use request code 0 and flags 0. Their actions differ, so the system
        // treats them as separate intents rather than one shared PendingIntent.
        PendingIntent pendPlayPause = PendingIntent.getService(this, 0, new Intent(this, MyService.class).setAction("REDA_PLAY_PAUSE"), 0);
        PendingIntent pendStop = PendingIntent.getService(this, 0, new Intent(this, MyService.class).setAction("REDA_STOP_SERVICE"), 0);

        notificationManager = getSystemService(NotificationManager.class);

        // Tapping the notification body opens Main.
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, Main.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Notification channels exist from API 26 on. Creating the channel again with the same id
        // does not produce a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Low importance, with lights, vibration and sound disabled, so track changes do not
            // alert the user.
            NotificationChannel serviceChannel = new NotificationChannel(channelId, "Media Player", NotificationManager.IMPORTANCE_LOW);
            serviceChannel.setDescription("Notification controls for media player");
            serviceChannel.enableLights(false);
            serviceChannel.enableVibration(false);
            serviceChannel.setSound(null, null);
            notificationManager.createNotificationChannel(serviceChannel);
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setLargeIcon(icon);
        builder.setSmallIcon(R.drawable.ic_notif_play_circle);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setShowWhen(false);
        builder.addAction(R.drawable.ic_notif_close_png, getString(R.string.close), pendStop);
        // This first build always shows the same fixed play/pause action. updateMediaNotification
        // chooses the label and icon from the player's state.
        builder.addAction(R.drawable.ic_notif_pause_png, getString(R.string.play), pendPlayPause);
        builder.setContentIntent(intent);
        foregroundNotification = builder.build();
        // The id 55124 is shared by every startForeground call, so each call replaces the same
        // notification.
        if (!isBound)
            startForeground(55124, foregroundNotification);
    }

    /**
     * Rebuilds the notification but does not create the channel. On API 26 and later it expects
     * showMediaNotification to have run first.
     */
    public void updateMediaNotification(String title, String text) {
        PendingIntent pendPlayPause = PendingIntent.getService(this, 0, new Intent(this, MyService.class).setAction("REDA_PLAY_PAUSE"), 0);
        PendingIntent pendStop = PendingIntent.getService(this, 0, new Intent(this, MyService.class).setAction("REDA_STOP_SERVICE"), 0);
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, Main.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setLargeIcon(icon);
        builder.setSmallIcon(R.drawable.ic_notif_play_circle);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setShowWhen(false);
        builder.addAction(R.drawable.ic_notif_close_png, getString(R.string.close), pendStop);

        // Only a player that exists and is paused gets the play label and icon. A playing player,
        // or no player at all, gets pause.
        int playPauseTitle = (mediaPlayer != null && !mediaPlayer.isPlaying()) ? R.string.play_only : R.string.pause_only;
        int playPauseIcon = (mediaPlayer != null && !mediaPlayer.isPlaying()) ? R.drawable.ic_notif_play_png : R.drawable.ic_notif_pause_png;

        builder.addAction(playPauseIcon, getString(playPauseTitle), pendPlayPause);
        builder.setContentIntent(intent);
        foregroundNotification = builder.build();
        if (!isBound)
            startForeground(55124, foregroundNotification);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("onStartCommand", "onStartCommand");

        // An intent with no action, or no intent at all (a sticky restart), is ignored.
        if (intent == null || intent.getAction() == null)
            return START_STICKY;

        switch (intent.getAction()) {
            case "REDA_PLAY_PAUSE":

                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }

                    // Refreshes the notification with Main's static title and text, so the
                    // play/pause button matches the new state.
                    Main.audioService.updateMediaNotification(Main.nowPlayingTitle, Main.notificationText);

                } else {
                    // Without a player there is nothing to toggle, so a notice asks the user to
                    // choose a sheikh and surah.
                    Notices.show(this, R.string.choose_sheikh_surah, 300);
                }


                break;
            case "REDA_STOP_SERVICE":
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    // Clearing the reference makes later play/pause intents take the no-player
                    // path.
                    mediaPlayer = null;
                }

                // Tells Main to close before the service stops. While a client is still bound,
                // stopSelf does not destroy the service.
                sendBroadcast(new Intent("REDA_CLOSE_MAIN"));
                stopSelf();
                break;

        }

        // With START_STICKY, a restart after the process is killed delivers a null intent, which
        // the guard above ignores.
        return START_STICKY;
    }

    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    public void requestAudioFocus() {
        // Asks for lasting focus on the music stream. A refusal is only logged, and playback goes
        // ahead anyway.
        int result = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.e("requestAudioFocus", "fail");
        }
    }

    @Override
    public void onAudioFocusChange(int focusState) {
        switch (focusState) {
            // Regaining focus only restores full volume for a player that is still playing. A
            // player paused by a loss is not resumed here.
            case AudioManager.AUDIOFOCUS_GAIN:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;

            // Permanent and short losses both pause the player. The GAIN case does not resume it.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Ducking drops both channels to 10% volume; the GAIN case brings them back to
                    // full.
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        isBound = true;

        Log.e("onBind", "onBind");
        // While an activity is bound, the service leaves the foreground and removes its
        // notification.
        stopForeground(true);
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        isBound = true;
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isBound = false;

        if (mediaPlayer != null) {
            // Returns to the foreground with the saved notification only when a player exists.
            startForeground(55124, foregroundNotification);
        }

        // Returning true makes the system call onRebind, not onBind, for later clients.
        return true;
    }


    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (notificationManager != null) {
            // Removes every notification this service posted, including the media controls.
            notificationManager.cancelAll();
        }
    }
}
