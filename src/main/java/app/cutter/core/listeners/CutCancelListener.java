/*
 * Click handler for the save dialog's cancel button; it dismisses the dialog and changes no state
 * on the activity.
 */
package app.cutter.core.listeners;

import android.app.Dialog;
import android.view.View;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Closes the save dialog without saving.
 */
public final class CutCancelListener implements View.OnClickListener {

    public final AudioCropActivity activity;
    public final Dialog dialog;

    public CutCancelListener(AudioCropActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing is written or started before this dismiss.
        dialog.dismiss();
    }
}
