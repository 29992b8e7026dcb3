/*
 * Interstitial callback run after the last conversion of a batch: it opens the output folder
 * screen and finishes both the selected-video activity and the gallery activity.
 */
package video.convert.listeners;

import android.content.Intent;

import app.ads.AdManager;
import com.dramerel.mp3cutter.Activity.OutputFolderActivity;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToAudio.ShowSelectedVideoActivity;

import java.util.Objects;

public final class OutputFolderOpener implements AdManager.InterstitialCallback {
    public final VideoConversionTask callback;

    public OutputFolderOpener(VideoConversionTask callback) {
        this.callback = callback;
    }

    @Override
    public final void onDone() {
        VideoConversionTask callback = this.callback;
        Objects.requireNonNull(callback);
        ShowSelectedVideoActivity activity = callback.activity;
        Intent intent = new Intent(activity, OutputFolderActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // This goes through the gallery's static instance, so that instance must still be set when
        // the callback runs.
        MergeVideoGalleryActivity.instance.finish();
    }
}
