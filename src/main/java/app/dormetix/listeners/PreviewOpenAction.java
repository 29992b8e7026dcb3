/*
 * Interstitial callback used after a merge. It opens ConvertedAudioPreview for the merged file
 * through the application context, then finishes the merge activity so back navigation skips it.
 */
package app.dormetix.listeners;

import android.content.Intent;

import app.ads.AdManager;
import com.dramerel.mp3cutter.Activity.ConvertedAudioPreview;

import java.io.File;

/**
 * Opens ConvertedAudioPreview after ad dismiss.
 */
public final class PreviewOpenAction
        implements AdManager.InterstitialCallback {

    public final MergeTask owner;
    public final File file;

    public PreviewOpenAction(MergeTask owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onDone() {

        Intent intent = new Intent(
                owner.activity.getApplicationContext(),
                ConvertedAudioPreview.class
        );

        intent.putExtra("path", file.getAbsolutePath());
        intent.putExtra("isBack", false);
        // Here "bit" is always the fixed label "128 kb/s", unlike PreviewLauncher, which passes
        // the activity's defaultBitrate.
        intent.putExtra(
                "bit",
                "128 kb/s"
        );

        owner.activity.startActivity(intent);

        owner.activity.finish();
    }
}
