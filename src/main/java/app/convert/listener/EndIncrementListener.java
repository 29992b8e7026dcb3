package app.convert.listener;

import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class EndIncrementListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        float end = this.converter.endPercent;
        float max = this.converter.endOffset;
        // The end thumb steps right while it is below endOffset, and stops there: an end of
        // max - 0.5 ends at max.
        if (end < max) {
            this.converter.endPercent = Math.min(end + 1.0f, max);
            this.converter.onRangeChanged(1, this.converter.endPercent);
            this.converter.rangeSeekBar.setThumbValue(1, this.converter.endPercent);
        }
    }

    private final ConvertVideoToAudio converter;

    public EndIncrementListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
