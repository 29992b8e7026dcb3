/*
 * Handles the format spinner: it shows the chosen format name in a label and, for position 2 only,
 * blocks a second view that depends on the format. Any other position unblocks that view.
 */
package app.convert.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class FormatSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ConvertVideoToAudio converter;
    public final TextView label;
    /**
     * The view that is greyed out and blocked while position 2 is selected.
     */
    public final TextView dependentView;

    public FormatSpinnerListener(ConvertVideoToAudio converter, TextView label, TextView dependentView){
        this.converter = converter;
        this.label = label;
        this.dependentView = dependentView;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TextView spinnerTextView = (TextView) adapterView.getChildAt(0);
        // The text is black here, whereas the fade and genre listeners make the spinner text
        // transparent.
        spinnerTextView.setTextColor(Color.BLACK);
        label.setText(converter.formatNames[i]);
        // Position 2 sets clickable and enabled to false and alpha to 0.5. Every other position,
        // for example moving from 2 back to 0, restores all three, so the view never stays blocked
        // after leaving 2.
        if (i == 2) {
            this.dependentView.setClickable(false);
            this.dependentView.setEnabled(false);
            this.dependentView.setAlpha(0.5f);
        } else {
            this.dependentView.setClickable(true);
            this.dependentView.setEnabled(true);
            this.dependentView.setAlpha(1.0f);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        TextView spinnerTextView = (TextView) adapterView.getChildAt(0);
        spinnerTextView.setTextColor(Color.TRANSPARENT);
    }
}
