package app.cutter.core.listeners;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

import java.io.File;

/**
 * Converts a source that is not mp3 into an mp3 in the cache, showing the progress in the
 * dialog; then the cutter opens the mp3. Views are only touched on the UI thread.
 */
public final class FfmpegConvertTask implements Runnable {

    public final AudioCropActivity activity;
    public final long durationMs;
    public final ProgressDialog dialog;
    public final String[] command;
    public final File output;

    public FfmpegConvertTask(AudioCropActivity activity, long durationMs, ProgressDialog dialog, String[] command, File output) {
        this.activity = activity;
        this.durationMs = durationMs;
        this.dialog = dialog;
        this.command = command;
        this.output = output;
    }

    @Override
    public void run() {
        Config.resetStatistics();
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                final int progress = durationMs > 0 ? (int) (statistics.getTime() * 100L / durationMs) : 0;
                if (progress < 100) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setProgress(progress);
                        }
                    });
                }
            }
        });

        final int rc = FFmpeg.execute(command);
        if (rc != 0) {
            output.delete();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A cancel has dismissed the dialog, which closes the screen (CropDismissListener).
                if (activity.isFinishing()) {
                    return;
                }
                if (rc == 0) {
                    activity.sourcePath = output.getAbsolutePath();
                    // The source is now an mp3: the dismiss below keeps the screen open.
                    activity.isMp3Source = true;
                    dialog.dismiss();
                    activity.initViews();
                } else {
                    Toast.makeText(activity, "Select Valid Audio File", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
    }
}
