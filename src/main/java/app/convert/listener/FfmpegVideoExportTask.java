/*
 * Runs one FFmpeg export for the video flow using the given argument array, and reports progress
 * into the converter's progress bar through mobile-ffmpeg's statistics callback. On return code 0
 * it scans the output into the media store. It then asks AdManager on the UI thread for an
 * interstitial, whose VideoPreviewLauncher opens PreviewVideoActivity on the result. Any other
 * code dismisses the progress dialog, posts a toast to the UI thread and removes the file at
 * outputPath. FFmpeg.execute blocks until the run ends, so run is meant for a worker thread.
 */
package app.convert.listener;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

import app.ads.AdManager;

import java.io.File;

public class FfmpegVideoExportTask implements Runnable {

    public final ConvertVideoToAudio converter;
    /**
     * Length of the selected range in whole seconds; the progress formula divides by it.
     */
    public final int totalDuration;
    /**
     * The full FFmpeg argument list, passed as is to FFmpeg.execute.
     */
    public final String[] command;


    public FfmpegVideoExportTask(ConvertVideoToAudio converter, int totalDuration, String[] command){
        this.converter = converter;
        this.totalDuration = totalDuration;
        this.command = command;
    }
    @Override
    public void run() {

        // Statistics and the callback live in the library-wide Config, so they are cleared and set
        // again before each run, and no earlier export's timing leaks into this bar.
        Config.resetStatistics();
        Config.enableStatisticsCallback(new StatisticsCallback() {

            @Override
            public void apply(Statistics statistics) {
                                // Time in ms over whole seconds / 10 is a percent: 45000 with
                                // totalDuration 60 gives 75. A selection under 1 s (totalDuration
                                // 0) gives an infinite quotient, skipped below.
                                int currentProgress = (int) (statistics.getTime() / (float) totalDuration / 10);
                                // The bar is never set to 100 or more here. Larger values are
                                // ignored, including the infinite case, which casts to
                                // Integer.MAX_VALUE.
                                if (currentProgress < 100) {
                                    converter.progressBar.setProgress(currentProgress);
                                }
            }
        });

        // Blocks until FFmpeg exits; 0 means success.
        int rc = FFmpeg.execute(command);

        // outputPath is read once, after the run finishes, and this copy is what the scan uses.
        // The failure branches read converter.outputPath again.
        final String outputPath =  converter.outputPath;

        if (rc == 0) {

                    // The scan makes the new file visible to other apps; nothing is done when it
                    // completes.
                    MediaScannerConnection.scanFile(converter.context, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

            // The ad step and the screen change that follows must run on the UI thread. The
            // launcher receives this task so it can read converter.outputPath when onDone fires.
            ConvertVideoToAudioActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            AdManager.getInstance((Activity) converter.context)
                                    .showInterstitial(
                                            new VideoPreviewLauncher(
                                                    FfmpegVideoExportTask.this
                                            ),
                                            AdManager.innerClickCount
                                    );
                        }
                    });
        } else {

                // mobile-ffmpeg returns 255 when a run is cancelled. Both branches take the same
                // steps: dismiss, toast and delete the output.
                if (rc == 255) {
                    converter.progressDialog.dismiss();
                    // The toast needs the UI thread; this one has no Looper.
                    ConvertVideoToAudioActivity.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(converter.context, "Select Valid Video File", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // A failed or cancelled run can leave a partial file at outputPath; deleting
                    // it leaves no broken output behind.
                    File file = new File(converter.outputPath);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                            converter.progressDialog.dismiss();
                            // The toast needs the UI thread; this one has no Looper.
                            ConvertVideoToAudioActivity.currentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(converter.context, "Select Valid Video File", Toast.LENGTH_SHORT).show();
                                }
                            });
                            File file = new File(converter.outputPath);
                            if (file.exists()) {
                                file.delete();
                            }
                }

            }
        }
    }
