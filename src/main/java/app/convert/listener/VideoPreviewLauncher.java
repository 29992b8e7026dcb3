/*
 * Opens PreviewVideoActivity on the exported file once AdManager calls onDone.
 * FfmpegVideoExportTask creates this object only after a successful FFmpeg run.
 */
package app.convert.listener;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.PreviewVideoActivity;

import app.ads.AdManager;

public final class VideoPreviewLauncher implements
        AdManager.InterstitialCallback {

    public final FfmpegVideoExportTask exportTask;

    public VideoPreviewLauncher(FfmpegVideoExportTask exportTask) {
        this.exportTask = exportTask;
    }

    @Override
    public final void onDone() {
        FfmpegVideoExportTask task = this.exportTask;

        Intent previewIntent = new Intent(
                task.converter.context,
                PreviewVideoActivity.class);

        // outputPath is read from the export task's converter at the moment onDone runs.
        previewIntent.putExtra("filepath",
                task.converter.outputPath);

        previewIntent.putExtra("activitytitle",
                "Video Saved");

        previewIntent.putExtra("backpressed",
                false);

        task.converter.context.startActivity(previewIntent);
    }
}
