/*
 * Runnable that removes one download notification through Main's NotificationManager, using taskId
 * as the tag and the download's id as the notification id.
 */
package app.listeners;

import com.draviren.quranAudio.Main;

import app.core.DownloadRecord;
import app.core.DownloadTask;

public final class CancelTaskRunnable implements Runnable {

    public final Main.DownloadHandler.Notifier owner;
    public final String taskId;
    public final DownloadTask downloadTask;

    public CancelTaskRunnable(Main.DownloadHandler.Notifier owner, String taskId, DownloadTask downloadTask) {
        this.owner = owner;
        this.taskId = taskId;
        this.downloadTask = downloadTask;
    }

    @Override
    public final void run() {
        // downloadTask must be a DownloadRecord, or this cast throws ClassCastException.
        owner.parent.main.notificationManager.cancel(taskId, ((DownloadRecord) downloadTask).getId());
    }
}
