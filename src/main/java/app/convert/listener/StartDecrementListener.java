package app.convert.listener;

import android.view.View;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class StartDecrementListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        float start = this.converter.startThumbValue;
        float min = this.converter.minValue;
        // The start thumb steps left while it is above minValue. Because the step is 1, a start of
        // min + 0.5 ends at min - 0.5.
        if (start > min) {
            ConvertVideoToAudio convertVideoToAudio = this.converter;
            convertVideoToAudio.startThumbValue = start - 1.0f;
            convertVideoToAudio.updateThumb(0, convertVideoToAudio.startThumbValue);
            this.converter.rangeSeekBar.setThumbValue(0, this.converter.startThumbValue);
        }
    }

    private final ConvertVideoToAudio converter;

    public StartDecrementListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
