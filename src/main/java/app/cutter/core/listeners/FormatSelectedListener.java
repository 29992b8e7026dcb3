/*
 * Hides the format spinner's selected text by making its first child, the shown item view,
 * transparent. It then writes the matching entry of the activity's formatNames into the separate
 * label.
 */
package app.cutter.core.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Shows the chosen format in a separate label instead of the spinner's own text.
 */
public final class FormatSelectedListener implements AdapterView.OnItemSelectedListener {

    public final AudioCropActivity activity;
    public final TextView label;

    public FormatSelectedListener(AudioCropActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.TRANSPARENT);
        // The position indexes formatNames directly; unlike BitrateSelectedListener, this handler
        // stores nothing on the activity, only the label text changes.
        label.setText(activity.formatNames[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
