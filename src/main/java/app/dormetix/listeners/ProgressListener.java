package app.dormetix.listeners;

/**
 * Reports merge progress percentages to the UI.
 */
public final class ProgressListener
        implements g.c.a.e_2 {

    public final MergeTask owner;

    public ProgressListener(MergeTask owner) {
        this.owner = owner;
    }

    /**
     * The percentage is encState.e times 100 over totalDuration; 30 of 120 gives 25. Values of 100
     * or more are not posted.
     */
    @Override
    public void a(g.c.a.d_2 encState) {

        long timeMillis = encState.e * 100;

        int progress =
                (int) (timeMillis / owner.activity.totalDuration);

        if (progress < 100) {
            owner.activity.runOnUiThread(
                    new ProgressUpdateRunnable(owner, progress)
            );
        }
    }
}
