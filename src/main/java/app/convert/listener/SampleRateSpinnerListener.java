/*
 * Listens to the sample-rate spinner. It hides the spinner's own text and writes the name of the
 * chosen rate into a separate label.
 */
package app.convert.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

/**
 * Mirrors the chosen sample rate into a separate label. sampleRateNames is indexed by spinner
 * position.
 */
public class SampleRateSpinnerListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
        // parent.getChildAt(0) is the spinner's visible text view; making it transparent leaves
        // only the label showing the choice. For example, position 2 shows
        // converter.sampleRateNames[2].
        this.label.setText(this.converter.sampleRateNames[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
    }

    /**
     * The converter holds sampleRateNames, whose order must match the spinner's items.
     */
    private final ConvertVideoToAudio converter;
    private final TextView label;

    public SampleRateSpinnerListener(ConvertVideoToAudio convertVideoToAudio, TextView label) {
        this.converter = convertVideoToAudio;
        this.label = label;
    }
}
