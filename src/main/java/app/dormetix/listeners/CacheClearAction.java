/*
 * Interstitial callback that runs once the ad flow reports done. It deletes the owning activity's
 * cache directory through FileUtils.deleteRecursive, then starts ShowSelectedAudioActivity from
 * that same activity.
 */
package app.dormetix.listeners;

import android.content.Intent;

import app.ads.AdManager;
import app.media.FileUtils;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;
import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

import java.io.File;

/**
 * Clears the cache folder, then opens ShowSelectedAudioActivity.
 */
public final class CacheClearAction
        implements AdManager.InterstitialCallback {

    public final MergeAudioGalleryActivity.NextButtonListener owner;

    public CacheClearAction(
            MergeAudioGalleryActivity.NextButtonListener owner
    ) {
        this.owner = owner;
    }

    @Override
    public void onDone() {

        // A File is built from the absolute path of getCacheDir(), and the whole directory is
        // passed to deleteRecursive.
        File cacheDir =
                new File(owner.activity.getCacheDir().getAbsolutePath());

        FileUtils.deleteRecursive(cacheDir);

        Intent intent =
                new Intent(owner.activity, ShowSelectedAudioActivity.class);

        // The new screen starts only after deleteRecursive has returned.
        owner.activity.startActivity(intent);
    }
}
