package app.dormetix.listeners;

import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;

/**
 * Reports merge progress percentages to the UI.
 */
public final class ProgressListener
        implements StatisticsCallback {

    public final MergeTask owner;

    public ProgressListener(MergeTask owner) {
        this.owner = owner;
    }

    /**
     * The percentage is getTime() times 100 over totalDuration; 30 of 120 gives 25. Values of 100
     * or more, and a zero totalDuration (no file had a duration), are not posted.
     */
    @Override
    public void apply(Statistics statistics) {

        long scaledTime = statistics.getTime() * 100;

        int progress =
                owner.activity.totalDuration > 0 ? (int) (scaledTime / owner.activity.totalDuration) : 100;

        if (progress < 100) {
            owner.activity.runOnUiThread(
                    new ProgressUpdateRunnable(owner, progress)
            );
        }
    }
}
