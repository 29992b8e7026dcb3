/*
 * Keeps the spinner's own text invisible. The choice is shown instead through a label owned by the
 * caller, which is updated only when a real selection arrives.
 */
package app.convert.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

/**
 * Mirrors the chosen channel option into a separate label. channelNames is indexed by spinner position.
 */
public class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * On each selection the spinner's first child, the view showing the current item, is made
     * transparent before the label is written. The cast requires that child to be a TextView.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
        // Position 1 shows channelNames[1], so channelNames must have at least as many entries as
        // the spinner has items.
        this.label.setText(this.converter.channelNames[position]);
    }

    /**
     * With nothing selected the text stays hidden and the label keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
    }

    private final ConvertVideoToAudio converter;
    /**
     * This is the TextView that receives the channel name in place of the spinner's own text.
     */
    private final TextView label;

    public ChannelSpinnerListener(ConvertVideoToAudio convertVideoToAudio, TextView label) {
        this.converter = convertVideoToAudio;
        this.label = label;
    }
}
