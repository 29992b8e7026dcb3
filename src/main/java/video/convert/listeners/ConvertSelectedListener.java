/*
 * Click listener for the gallery's convert button: with at least one chosen video it shows an
 * interstitial through AdManager and lets SelectedVideoOpener open the selected-video screen; with
 * none it shows a toast.
 */
package video.convert.listeners;

import android.view.View;
import android.widget.Toast;

import app.ads.AdManager;
import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

import java.util.Objects;

public class ConvertSelectedListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public ConvertSelectedListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaHelper.getInstance().animateBounce(view);
        // tracks is the shared list of videos chosen in select mode, so an empty list stops here.
        if (MediaHelper.getInstance().tracks.size() > 0) {
            MergeVideoGalleryActivity activity = this.activity;
            Objects.requireNonNull(activity);
            AdManager.getInstance(activity).showInterstitial(new SelectedVideoOpener(activity), AdManager.innerClickCount);
        } else {
            Toast.makeText(this.activity.getApplicationContext(), "Select at least one video...", Toast.LENGTH_LONG).show();
        }
    }
}
