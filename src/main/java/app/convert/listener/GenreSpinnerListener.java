package app.convert.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

/**
 * Shows the chosen genre in a separate label and hides the spinner's own text.
 */
public class GenreSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ConvertVideoToAudio converter;
    public final TextView label;

    public GenreSpinnerListener(ConvertVideoToAudio converter, TextView label) {
        this.converter = converter;
        this.label = label;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TextView spinnerTextView;
        spinnerTextView = (TextView) adapterView.getChildAt(0);
        // The spinner's own text is hidden; only the label shows the selection.
        spinnerTextView.setTextColor(Color.TRANSPARENT);

        // i indexes genreNames, the same array that backs the genre spinner's adapter.
        label.setText(converter.genreNames[i]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        TextView spinnerTextView = (TextView) adapterView.getChildAt(0);
        spinnerTextView.setTextColor(Color.TRANSPARENT);
    }
}
