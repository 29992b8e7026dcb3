package app.convert.listener;

import android.widget.SeekBar;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

/**
 * Shows the advanced dialog's volume bar as a percent while it moves; AdvancedSaveListener stores
 * the volume on OK.
 */
public class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;

    public VolumeChangeListener(ConvertVideoToAudio converter, TextView label) {
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The same formula as the dialog's first text: progress 300 shows "100%".
        label.setText(String.valueOf(Math.round(progress / 3) + "%"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
