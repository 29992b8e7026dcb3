package app.dormetix.listeners;

/**
 * Pushes one progress tick to the progress bar and progress text.
 */
public final class ProgressUpdateRunnable implements Runnable {

    public final MergeTask owner;
    public final int progress;

    public ProgressUpdateRunnable(MergeTask owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    /**
     * Touches views, so it must run on the UI thread. ProgressListener posts it with
     * runOnUiThread.
     */
    @Override
    public void run() {
        owner.activity.progressBar.setProgress(progress);
        owner.activity.processText.setText(
                "Creating your audio please wait a moment...");
    }
}
