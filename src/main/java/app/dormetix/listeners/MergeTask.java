package app.dormetix.listeners;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;

import java.io.File;

/**
 * Runs the concat command; on success scans the merged file and opens its preview after the
 * interstitial, on failure closes the progress dialog and deletes the partial file it wrote (an
 * earlier file of the same name stays: ffmpeg refuses to overwrite it).
 */
public final class MergeTask implements Runnable {

    public final ShowSelectedAudioActivity activity;
    public final String[] command;
    public final File output;

    public MergeTask(ShowSelectedAudioActivity activity, String[] command, File output) {
        this.activity = activity;
        this.command = command;
        this.output = output;
    }

    @Override
    public void run() {
        final boolean existed = output.exists();
        Config.resetStatistics();
        Config.enableStatisticsCallback(new ProgressListener(this));
        int rc = FFmpeg.execute(command);
        if (rc == 0) {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{output.getAbsolutePath()}, null, null);
            activity.runOnUiThread(new DeferredLoadRunnable(this, output));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "Audio merge failed.", Toast.LENGTH_SHORT).show();
                    if (!existed && output.exists()) {
                        output.delete();
                    }
                }
            });
        }
    }
}
