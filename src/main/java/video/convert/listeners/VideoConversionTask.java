/*
 * Runnable that converts one queued video with FFmpeg and then chains to the next, so a batch runs
 * one file at a time. A statistics callback turns FFmpeg's processed time into a percentage on the
 * progress bar. On success the output is handed to the media scanner. Then either convertVideo
 * starts the next index, or at the last index of audioItems the shared lists are cleared and an
 * interstitial leads to OutputFolderOpener. On failure the dialog is dismissed and any output file
 * is deleted.
 */
package video.convert.listeners;

import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import app.ads.AdManager;
import app.media.MediaHelper;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.dramerel.mp3cutter.VideoToAudio.ShowSelectedVideoActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoConversionTask implements Runnable {
    public final String[] command;
    public final String outputPath;
    public final ShowSelectedVideoActivity activity;
    /**
     * This must be in the same unit as Statistics.getTime(); zero or less turns progress updates
     * off.
     */
    public final long duration;
    public final int index;

    public VideoConversionTask(ShowSelectedVideoActivity activity, long duration, int index, String[] command, String outputPath) {
        this.activity = activity;
        this.duration = duration;
        this.index = index;
        this.command = command;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        Config.resetStatistics();
        Config.enableStatisticsCallback(new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                long duration = VideoConversionTask.this.duration;
                if (duration > 0) {
                    int durationMs = (int) duration;
                    // Example: 45000 processed of a 90000 duration gives 50.
                    final int percent = (statistics.getTime() * 100) / durationMs;
                    // Values of 100 and above are dropped, so the bar stops just short of full.
                    if (percent < 100) {
                        // Views are only touched on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.progressBar.setProgress(percent);
                                activity.tvProgress.setText((index + 1) + ". Processing your video file...");
                            }
                        });
                    }
                }
            }
        });
        // This blocks until FFmpeg ends; 0 means success, and 255 is mobile-ffmpeg's return code
        // for a cancelled run.
        int returnCode = FFmpeg.execute(this.command);
        if (returnCode == 0) {
            MediaScannerConnection.scanFile(this.activity.getApplicationContext(), new String[]{this.outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String str, Uri uri) {
                }
            });
            // After the last video the selection is cleared and the output folder is shown
            if (index == MediaHelper.getInstance().audioItems.size() - 1) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tracks, titles and queued conversions are all reset before the ad,
                        // so a new selection starts empty.
                        MediaHelper.getInstance().tracks = new ArrayList();
                        MediaHelper.getInstance().titles = new ArrayList();
                        MediaHelper.getInstance().audioItems = new ArrayList();
                        AdManager.getInstance(activity).showInterstitial(new OutputFolderOpener(VideoConversionTask.this), AdManager.innerClickCount);
                    }
                });
            } else {
                // The next index is requested only after this one succeeded, so files are
                // converted in queue order.
                ShowSelectedVideoActivity.convertVideo(activity, index + 1);
            }
        } else if (returnCode == 255) {
            // On a cancelled run the dialog is closed, the output removed, and no later index is
            // started.
            Dialog dialog = activity.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            File file = new File(this.outputPath);
            if (file.exists()) {
                file.delete();
            }
        } else {
            // Any other code is logged with its value; cleanup matches the cancel branch and the
            // chain stops here too.
            Log.e("VideoConversionTask", String.format("Command execution failed with rc=%d and the output below.", Integer.valueOf(returnCode)));
            Dialog dialog2 = this.activity.progressDialog;
            if (dialog2 != null) {
                dialog2.dismiss();
            }
            File file2 = new File(this.outputPath);
            if (file2.exists()) {
                file2.delete();
            }
        }
    }
}
