/*
 * Click handler that shows or hides the gallery's folder chooser layout each time it is tapped.
 */
package app.dormetix.listeners;

import android.view.View;

import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;

/**
 * Toggles the visibility of the folder selection layout.
 */
public final class ToggleVisibilityClickListener implements View.OnClickListener {

    public final MergeAudioGalleryActivity activity;

    public ToggleVisibilityClickListener(MergeAudioGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int visibility = activity.layoutAudioFolder.getVisibility();

        // VISIBLE becomes GONE, and any other state, including INVISIBLE, becomes VISIBLE.
        activity.layoutAudioFolder.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
