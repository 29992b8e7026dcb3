package app.dormetix.listeners;

import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

import java.io.File;

/**
 * Converts one picked file to mp3 in the cache, then goes on with the next file of the merge.
 */
public final class ConvertTask implements Runnable {

    public final ShowSelectedAudioActivity activity;
    public final long duration;
    public final String[] command;
    public final File outputFile;
    public final int index;

    public ConvertTask(ShowSelectedAudioActivity activity, long duration, String[] command, File outputFile, int index) {
        this.activity = activity;
        this.duration = duration;
        this.command = command;
        this.outputFile = outputFile;
        this.index = index;
    }

    @Override
    public void run() {
        Config.resetStatistics();
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                // Percent of this file done; values of 100 or more, and a zero duration, show none.
                final int progress = duration > 0 ? (int) (statistics.getTime() * 100L / duration) : 100;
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
        final int rc = FFmpeg.execute(command);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rc == 0) {
                    // The converted copy takes the file's place in the merge order.
                    activity.selectedFiles.add(outputFile.getAbsolutePath());
                    activity.convertFrom(index + 1);
                } else {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Select Valid Audio File", Toast.LENGTH_SHORT).show();
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                }
            }
        });
    }
}
