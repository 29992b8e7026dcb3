/*
 * Interstitial callback that, once the ad step ends, marks the batch as multiple-selection and
 * opens the selected-video screen, passing along the gallery's trim flag.
 */
package video.convert.listeners;

import android.content.Intent;

import app.ads.AdManager;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToAudio.ShowSelectedVideoActivity;

import java.util.Objects;

public final class SelectedVideoOpener implements AdManager.InterstitialCallback {
    public final MergeVideoGalleryActivity activity;

    public SelectedVideoOpener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        MergeVideoGalleryActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The flag is set before the start, so the opened screen reads it as true.
        MergeVideoGalleryActivity.isFromMultiple = Boolean.valueOf(true);
        Intent intent = new Intent(activity, ShowSelectedVideoActivity.class);
        intent.putExtra("isFromTrim", MergeVideoGalleryActivity.fromTrim);
        activity.startActivity(intent);
    }
}
