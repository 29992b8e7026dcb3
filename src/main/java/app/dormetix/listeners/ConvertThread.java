package app.dormetix.listeners;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import app.ads.AdManager;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

import java.io.File;

/**
 * Runs the cut command. On success it scans the output and shows an interstitial that leads to
 * the audio preview; on failure it cleans up. Views are only touched on the UI thread.
 */
public final class ConvertThread implements Runnable {

    public final AudioCropActivity activity;
    public final int duration;
    public final String[] command;
    public final String outputPath;

    public ConvertThread(AudioCropActivity activity, int duration, String[] command, String outputPath) {
        this.activity = activity;
        this.duration = duration;
        this.command = command;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        Config.resetStatistics();
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                // time in ms over duration in s: 45000 of 60 gives 75
                final int progress = duration > 0 ? statistics.getTime() / duration / 10 : 0;
                if (progress < 100) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.progressBar.setProgress(progress);
                        }
                    });
                }
            }
        });

        int rc = FFmpeg.execute(command);

        if (rc == 0) {
            MediaScannerConnection.scanFile(activity, new String[]{outputPath}, null, null);
            activity.runOnUiThread(new PreviewRunnable(this));
        } else {
            new File(outputPath).delete();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    Toast.makeText(activity, "Select Valid Audio File", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shows the interstitial; PreviewLauncher opens the preview when it is done.
     */
    public static final class PreviewRunnable implements Runnable {

        public final ConvertThread owner;

        public PreviewRunnable(ConvertThread owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            AdManager.getInstance(owner.activity)
                    .showInterstitial(new PreviewLauncher(this, owner.outputPath), AdManager.innerClickCount);
        }
    }
}
