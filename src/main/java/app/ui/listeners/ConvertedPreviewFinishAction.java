/*
 * Runs once the interstitial is done after the preview's home action. It starts HomeActivity, then
 * finishes each earlier screen of the video, crop and merge flows through their static instance
 * fields, and finally finishes the preview activity.
 */
package app.ui.listeners;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.ConvertedAudioPreview;
import com.dramerel.mp3cutter.Activity.HomeActivity;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;
import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToAudio.ShowSelectedVideoActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

import app.ads.AdManager;

/**
 * ad callback when leaving ConvertedAudioPreview
  */
public final class ConvertedPreviewFinishAction implements AdManager.InterstitialCallback {

    /**
     * The click listener whose activity field is the preview screen being left.
     */
    public final ConvertedAudioPreview.HomeClickListener preview;

    public ConvertedPreviewFinishAction(ConvertedAudioPreview.HomeClickListener preview) {
        this.preview = preview;
    }

    @Override
    public final void onDone() {
        // Home is started first, so it is the screen left standing once the finishes below close
        // the rest.
        Intent intent = new Intent(preview.activity, HomeActivity.class);
        preview.activity.startActivity(intent);
        // Each static reference is null-checked, so a screen whose field is null is skipped. The
        // fields themselves are not cleared here.
        if (MergeVideoGalleryActivity.instance != null) {
            MergeVideoGalleryActivity.instance.finish();
        }

        if (ConvertVideoToAudioActivity.currentActivity != null) {
            ConvertVideoToAudioActivity.currentActivity.finish();
        }

        if (ShowSelectedVideoActivity.instance != null) {
            ShowSelectedVideoActivity.instance.finish();
        }

        if (AudioCropActivity.currentActivity != null) {
            AudioCropActivity.currentActivity.finish();
        }

        if (MergeAudioGalleryActivity.activity != null) {
            MergeAudioGalleryActivity.activity.finish();
        }


        if (ShowSelectedAudioActivity.currentActivity != null) {
            ShowSelectedAudioActivity.currentActivity.finish();
        }

        // The preview closes last, after home has been started and the earlier screens finished.
        preview.activity.finish();
    }

}
