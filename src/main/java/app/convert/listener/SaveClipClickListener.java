/*
 * Copies the current conversion settings onto every shared audio item whose input path matches the
 * converter's video, then closes the screen. For each match it takes codec, format, a display
 * label, bitrate and sample rate from the two spinners. It builds the destination path in the
 * music directory from the typed title and turns the static start and end times into whole
 * seconds. It then writes these, along with the converter's tag fields, onto the item. No encoding
 * happens here; the items in MediaHelper's list carry the settings to whatever reads them.
 */
package app.convert.listener;

import android.view.View;

import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.media.FileUtils;
import app.media.MediaHelper;
import app.util.StringHelper;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

import java.io.File;

public class SaveClipClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        int i = 0;
        // The loop does not stop at a match, so every item sharing this videoPath receives the
        // same settings. An empty list changes nothing and goes straight to finishing.
        while (true) {
            // Both the list and its size are fetched again through getInstance on each pass.
            if (i < MediaHelper.getInstance().audioItems.size()) {
                // Matching calls equals on the item's stored inputPath, so an item whose inputPath
                // is null throws a NullPointerException here.
                if (MediaHelper.getInstance().audioItems.get(i).inputPath.equals(this.converter.videoPath)) {
                    AudioCodec audioCodec;
                    ChapterDetails audioFormat;
                    Integer audioSampleRate = this.converter.sampleRate;
                    // Position 0 gives MP3, and positions 1 and 2 both give the AAC codec and
                    // format.
                    if (this.converter.formatSpinner.getSelectedItemPosition() == 0) {
                        audioFormat = ChapterDetails.MP3;
                        audioCodec = AudioCodec.MP3;
                    } else {
                        audioFormat = ChapterDetails.AAC;
                        audioCodec = AudioCodec.AAC;
                    }
                    String mode;
                    // Only the label tells position 2 apart, as AAC (Fast). Its codec and format
                    // match position 1.
                    if (this.converter.formatSpinner.getSelectedItemPosition() == 0) {
                        mode = "MP3";
                    } else if (this.converter.formatSpinner.getSelectedItemPosition() == 1) {
                        mode = "AAC";
                    } else {
                        mode = "AAC (Fast)";
                    }
                    // bitrateValues is indexed by the bitrate spinner's position, as in the
                    // convert click.
                    Integer audioBitrate = Integer.valueOf(this.converter.bitrateValues[this.converter.bitrateSpinner.getSelectedItemPosition()]);
                    // For AAC (Fast) the spinner choices are overridden: any chosen bitrate is
                    // saved as 128 and the sample rate as 22050.
                    if (this.converter.formatSpinner.getSelectedItemPosition() == 2) {
                        audioBitrate = 128;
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
                    // The name is the typed title, a dot and the codec's extension, so a title of
                    // song becomes song.<extension>.
                    File fileDestination = new File(saveDirectory, StringHelper.concat(fileName, StringHelper.newBuilder(".").append(audioCodec.extension).toString()));
                    this.converter.outputPath = fileDestination.getAbsolutePath();

                    // The times are truncated to whole seconds: a start of 65432.7 ms and an end
                    // of 130000.9 ms give 65 and 130, so the duration is 65.
                    Integer startSeconds = (int) ConvertVideoToAudio.startTime / 1000;
                    Integer endSeconds = (int) ConvertVideoToAudio.endTime / 1000;
                    int durationInSeconds = (endSeconds - startSeconds);

                    // inputPath is written with the same value it was just matched against, so it
                    // is unchanged.
                    MediaHelper.getInstance().audioItems.get(i).inputPath = this.converter.videoPath;
                    MediaHelper.getInstance().audioItems.get(i).startTime = startSeconds;
                    MediaHelper.getInstance().audioItems.get(i).endTime = endSeconds;
                    MediaHelper.getInstance().audioItems.get(i).duration = durationInSeconds;
                    MediaHelper.getInstance().audioItems.get(i).audioCodec = audioCodec;
                    // For every saved item, streamInfo is cleared, sourceId is zeroed, and the
                    // video size and frame rate are set to fixed strings whatever the source video
                    // is.
                    MediaHelper.getInstance().audioItems.get(i).streamInfo = null;
                    MediaHelper.getInstance().audioItems.get(i).sourceId = 0;
                    MediaHelper.getInstance().audioItems.get(i).videoSize = "480x800";
                    MediaHelper.getInstance().audioItems.get(i).frameRate = "30";
                    MediaHelper.getInstance().audioItems.get(i).chapterInfo = audioFormat;
                    // The sample rate is 22050 for AAC (Fast) and otherwise the converter's
                    // sampleRate.
                    MediaHelper.getInstance().audioItems.get(i).sampleRate = audioSampleRate;
                    // channels receives the converter's channel choice, while language receives
                    // the destination file path built above.
                    MediaHelper.getInstance().audioItems.get(i).channels = channels;
                    MediaHelper.getInstance().audioItems.get(i).bitrate = audioBitrate;
                    MediaHelper.getInstance().audioItems.get(i).language = this.converter.outputPath;
                    MediaHelper.getInstance().audioItems.get(i).formatLabel = mode;
                    // The title, artist, album and genre tags are copied from the converter's own
                    // fields.
                    MediaHelper.getInstance().audioItems.get(i).title = this.converter.title;
                    MediaHelper.getInstance().audioItems.get(i).artist = this.converter.artist;
                    MediaHelper.getInstance().audioItems.get(i).album = this.converter.album;
                    MediaHelper.getInstance().audioItems.get(i).genre = this.converter.genre;
                }
                i++;
            } else {
                break;
            }
        }
        // The activity is finished only when the static currentActivity is set; otherwise the click leaves
        // this screen open.
        if (ConvertVideoToAudioActivity.currentActivity != null) {
            ConvertVideoToAudioActivity.currentActivity.finish();
        }
    }

    private final ConvertVideoToAudio converter;

    public SaveClipClickListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
