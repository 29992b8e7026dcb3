/*
 * Starts an audio export from the trim screen. It pauses a playing video, shows the progress
 * dialog and reads format, bitrate, sample rate and channels from the converter's controls. It
 * builds the destination file in the music directory from the typed title and converts the shared
 * static start and end times from milliseconds to whole seconds. From these it asks the converter
 * for a command list, which it passes with the duration to an FfmpegAudioExportTask on a new
 * thread.
 */
package app.convert.listener;

import android.view.View;

import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.media.FileUtils;
import app.media.MediaHelper;
import app.util.StringHelper;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

import java.io.File;
import java.util.List;

public class ConvertClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        this.converter.processText.setText("Creating your audio please wait a moment...");
        // togglePlayback is called only while the video plays, so a paused video is left paused.
        if (this.converter.videoView.isPlaying()) {
            this.converter.togglePlayback();
        }
        this.converter.progressDialog.show();
        AudioCodec audioCodec;
        ChapterDetails audioFormat;
        Integer audioSampleRate = this.converter.sampleRate;
        // Format position 0 selects MP3 for both format and codec, and every other position
        // selects AAC.
        if (this.converter.formatSpinner.getSelectedItemPosition() == 0) {
            audioFormat = ChapterDetails.MP3;
            audioCodec = AudioCodec.MP3;
        } else {
            audioFormat = ChapterDetails.AAC;
            audioCodec = AudioCodec.AAC;
        }
        // bitrateValues is indexed by the bitrate spinner's position.
        Integer audioBitrate = Integer.valueOf(this.converter.bitrateValues[this.converter.bitrateSpinner.getSelectedItemPosition()]);
        // Position 2 keeps AAC but lowers the sample rate to 22050 Hz. The chosen bitrate is kept
        // here.
        if (this.converter.formatSpinner.getSelectedItemPosition() == 2) {
            audioSampleRate = 22050;
        }
        String channels = this.converter.channels;
        File saveDirectory = FileUtils.musicVideoToAudioDir;
        // A missing directory is created with mkdirs, including any missing parents.
        if (!saveDirectory.exists()) {
            saveDirectory.getAbsolutePath();
            if (!saveDirectory.mkdirs()) {
                saveDirectory.getAbsolutePath();
            }
        }
        String fileName = this.converter.titleInput.getText().toString();
        // The name is the typed title, a dot and the codec's extension, so a title of song becomes
        // song.<extension>.
        File fileDestination = new File(saveDirectory, StringHelper.concat(fileName, StringHelper.newBuilder(".").append(audioCodec.extension).toString()));
        this.converter.outputPath = fileDestination.getAbsolutePath();

        // The cast applies before the division, so the float is truncated and then
        // integer-divided: 65432.7 becomes 65432, then 65.
        Integer startSeconds = (int) ConvertVideoToAudio.startTime / 1000;
        Integer endSeconds = (int) ConvertVideoToAudio.endTime / 1000;
        // The duration is a difference of whole seconds: a start of 65432 ms and an end of 130000
        // ms give 65 and 130, so the duration is 65.
        int durationInSeconds = (endSeconds - startSeconds);

        // The same absolute path stored in outputPath is passed on as the output target.
        List<String> cmd = this.converter.buildCommand(this.converter.videoPath, startSeconds, endSeconds, durationInSeconds, audioCodec, audioFormat, audioSampleRate, channels, audioBitrate, fileDestination.getAbsolutePath());
        // The list is copied into an array of exactly its size, because the task takes a String
        // array.
        String[] finalCommands = new String[cmd.size()];
        cmd.toArray(finalCommands);
        FfmpegAudioExportTask task = new FfmpegAudioExportTask(this.converter, durationInSeconds, finalCommands);
        // The export runs off the UI thread, so this handler returns while the progress dialog
        // stays on screen.
        new Thread(task).start();
    }

    private final ConvertVideoToAudio converter;

    public ConvertClickListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
