/*
 * Interstitial callback that opens ConvertedAudioPreview for path. It passes the owning activity's
 * defaultBitrate as "bit" and false as "isBack", then finishes that activity, so back navigation
 * does not return to it.
 */
package app.dormetix.listeners;

import android.content.Intent;

import app.ads.AdManager;
import com.dramerel.mp3cutter.Activity.ConvertedAudioPreview;

/**
 * Opens ConvertedAudioPreview after interstitial.
 */
public final class PreviewLauncher
        implements AdManager.InterstitialCallback {

    public final ConvertThread.PreviewRunnable task;
    public final String path;

    public PreviewLauncher(ConvertThread.PreviewRunnable task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void onDone() {

        Intent intent = new Intent(task.owner.activity, ConvertedAudioPreview.class);
        intent.putExtra("path", path);
        intent.putExtra("bit", task.owner.activity.defaultBitrate);
        intent.putExtra("isBack", false);
        task.owner.activity.startActivity(intent);

        // finish runs after startActivity, so the preview is launched before this screen closes.
        task.owner.activity.finish();
    }
}
