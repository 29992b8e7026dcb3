/*
 * Writes the seek bar's raw progress plus a percent sign into the label on every change; the value
 * is not scaled, so progress 75 shows "75%".
 */
package app.cutter.core.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Shows the volume bar's value as a percentage; SaveFileClickListener reads the bar itself.
 */
public final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioCropActivity activity;
    public final TextView label;

    public VolumeChangeListener(AudioCropActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a setProgress call made from code also refreshes the label.
        label.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
