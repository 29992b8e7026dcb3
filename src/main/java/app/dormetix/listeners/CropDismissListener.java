package app.dormetix.listeners;

import android.content.DialogInterface;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

/**
 * Finishes the crop screen when the dialog is dismissed, unless suppressed.
 */
public class CropDismissListener implements DialogInterface.OnDismissListener {

    public final AudioCropActivity activity;

    public CropDismissListener(AudioCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Every dismissal, including one from code, closes the crop screen. Set isMp3Source first
     * (the converted mp3 is ready) to keep it open.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isMp3Source)
            activity.finish();
    }
}
