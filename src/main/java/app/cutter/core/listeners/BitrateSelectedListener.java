package app.cutter.core.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Shows the chosen bitrate in a separate label instead of the spinner's own text, and keeps it
 * as the label the preview shows.
 */
public final class BitrateSelectedListener implements AdapterView.OnItemSelectedListener {

    public final AudioCropActivity activity;
    public final TextView label;

    public BitrateSelectedListener(AudioCropActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A color of 0 is fully transparent, so the spinner's selected text is hidden.
        ((TextView) parent.getChildAt(0)).setTextColor(0);
        label.setText(activity.defaultBitrate = activity.bitrateLabels[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
