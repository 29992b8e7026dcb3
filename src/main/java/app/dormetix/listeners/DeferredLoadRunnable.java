/*
 * Runnable that asks the AdManager singleton to show an interstitial, passing innerClickCount and
 * a PreviewOpenAction. That action opens the preview for file when the ad flow calls onDone.
 */
package app.dormetix.listeners;

import app.ads.AdManager;

import java.io.File;

/**
 * Shows an interstitial, then opens the preview.
 */
public final class DeferredLoadRunnable implements Runnable {

    public final MergeTask owner;
    public final File file;

    public DeferredLoadRunnable(MergeTask owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {

        AdManager.getInstance(owner.activity).showInterstitial(
                new PreviewOpenAction(owner, file),
                AdManager.innerClickCount
        );
    }
}
