package app.convert.listener;

import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class StartIncrementListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        float end = this.converter.endPercent;
        float start = this.converter.startPercent;
        // The start thumb advances only while the gap to the end exceeds 6. Start 10 with end 17
        // moves to 11; with end 16 it stays.
        if (end > start + 6.0f) {
            this.converter.startPercent = start + 1.0f;
            // The stored value and the seek bar are updated together so they stay in step.
            this.converter.onRangeChanged(0, this.converter.startPercent);
            this.converter.rangeSeekBar.setThumbValue(0, this.converter.startPercent);
        }
    }

    private final ConvertVideoToAudio converter;

    public StartIncrementListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
