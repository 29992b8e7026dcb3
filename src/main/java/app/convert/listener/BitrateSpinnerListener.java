/*
 * Shows the chosen bitrate name in a separate label whenever the bitrate spinner changes. It
 * colors the spinner's own text black on a selection and transparent when nothing is selected.
 */
package app.convert.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class BitrateSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ConvertVideoToAudio converter;
    public final TextView label;

    public BitrateSpinnerListener(ConvertVideoToAudio converter, TextView label){
        this.converter = converter;
        this.label = label;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Child 0 is the item view the spinner currently shows. The cast requires that item layout
        // to be a TextView.
        TextView spinnerTextView = (TextView) adapterView.getChildAt(0);
        // The text is black here, whereas the fade and genre listeners make the spinner text
        // transparent.
        spinnerTextView.setTextColor(Color.BLACK);
        // i indexes converter.bitrateNames, the same array AudioPreviewLauncher reads by spinner
        // position.
        label.setText(converter.bitrateNames[i]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        TextView spinnerTextView = (TextView) adapterView.getChildAt(0);
        // The text is hidden also when nothing is selected.
        spinnerTextView.setTextColor(Color.TRANSPARENT);
    }
}
