/*
 * Opens the ConvertedAudioPreview screen for a finished audio export once AdManager calls onDone
 * after its interstitial step. FfmpegAudioExportTask creates this object only after a successful
 * FFmpeg run.
 */
package app.convert.listener;

import android.content.Intent;

import com.dramerel.mp3cutter.Activity.ConvertedAudioPreview;

import app.ads.AdManager;

public final class AudioPreviewLauncher implements
        AdManager.InterstitialCallback {

    public final FfmpegAudioExportTask exportTask;

    public AudioPreviewLauncher(FfmpegAudioExportTask exportTask) {
        this.exportTask = exportTask;
    }

    @Override
    public final void onDone() {

        FfmpegAudioExportTask task = this.exportTask;

        Intent previewIntent = new Intent(
                task.converter.context,
                ConvertedAudioPreview.class);

        previewIntent.putExtra("path",
                task.converter.outputPath);

        // The bitrate text comes from the bitrate spinner's position at the moment onDone runs,
        // not from when the export began.
        previewIntent.putExtra("bit",
                task.converter.bitrateNames[
                        task.converter.bitrateSpinner.getSelectedItemPosition()
                        ]);

        previewIntent.putExtra("isBack",
                false);

        task.converter.context.startActivity(previewIntent);
    }
}
