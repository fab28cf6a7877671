/*
 * Ties the seek bar to the service's MediaPlayer: dragging updates the time label live, and
 * releasing the thumb seeks there. Both require prepared and a non-null player, so input during
 * loading is ignored. Progress is in milliseconds, the unit seekTo takes.
 */
package app.listeners;

import android.widget.SeekBar;

import com.draviren.quranAudio.Main;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final Main activity;

    public SeekBarListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser skips progress updates set by code, so only drags rewrite the label.
        if (activity.prepared && Main.audioService.mediaPlayer != null && fromUser) {
            activity.timeText.setText(activity.formatTime(progress) + " / " + activity.formatTime(Main.audioService.mediaPlayer.getDuration()));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // no-op
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.prepared && Main.audioService.mediaPlayer != null) {
            Main.audioService.mediaPlayer.seekTo(seekBar.getProgress());
        }
    }
}
