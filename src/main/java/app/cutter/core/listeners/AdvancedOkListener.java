/*
 * Reads both spinner positions into the activity's index fields, then maps each index through
 * fadeSeconds to get the fade lengths, so the index fields and the duration fields always match.
 */
package app.cutter.core.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * On OK, keeps the fade choices (seconds for the command, positions for the next opening) and
 * closes the dialog.
 */
public final class AdvancedOkListener implements View.OnClickListener {

    public final AudioCropActivity activity;
    public final Spinner fadeOutSpinner;
    public final Spinner fadeInSpinner;
    public final Dialog dialog;

    public AdvancedOkListener(AudioCropActivity activity, Spinner fadeOutSpinner, Spinner fadeInSpinner, Dialog dialog) {
        this.activity = activity;
        this.fadeOutSpinner = fadeOutSpinner;
        this.fadeInSpinner = fadeInSpinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The spinner position is used as the index into fadeSeconds below, so the spinner items
        // must line up with that array.
        activity.fadeOutIndex = fadeOutSpinner.getSelectedItemPosition();
        activity.fadeInIndex = fadeInSpinner.getSelectedItemPosition();
        // These reads need the index fields set just above. For example, if fadeSeconds held {0,
        // 1, 2} and fade-out position 2 were chosen, fadeOutDuration would become 2.
        activity.fadeOutDuration = activity.fadeSeconds[activity.fadeOutIndex];
        activity.fadeInDuration = activity.fadeSeconds[activity.fadeInIndex];
        dialog.dismiss();
    }
}
