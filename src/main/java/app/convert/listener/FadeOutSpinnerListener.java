/*
 * Writes the chosen fade-out name into the dialog's label each time the fade-out spinner changes.
 * The converter itself is set later by AdvancedSaveListener on OK.
 */
package app.convert.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class FadeOutSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ConvertVideoToAudio converter;
    public final TextView label;

    public FadeOutSpinnerListener(ConvertVideoToAudio converter,TextView label){
        this.converter = converter;
        this.label = label;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TextView spinnerTextView;

        spinnerTextView = (TextView) adapterView.getChildAt(0);
        // The spinner's own text turns transparent on every selection, so the label is the only
        // visible copy of the choice.
        spinnerTextView.setTextColor(Color.TRANSPARENT);
        // i indexes fadeOutNames, the same array the dialog's adapter is built from.
        label.setText(converter.fadeOutNames[i]);
    }

    /**
     * When nothing is selected, the label keeps whatever it last showed; only the spinner text is
     * hidden.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        TextView spinnerTextView = (TextView) adapterView.getChildAt(0);
        spinnerTextView.setTextColor(Color.TRANSPARENT);
    }
}
