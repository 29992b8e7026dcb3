/*
 * Handles the save button of the crop dialog. It validates the file name and copies the bitrate,
 * format and volume choices into the activity. It then builds the output file in musicDormeTixDir
 * and turns the pixel selection into whole seconds. buildFfmpegArgs produces the command,
 * loadingDialog is shown, and a ConvertThread runs the command on a new thread. Last, the dialog
 * is dismissed.
 */
package app.dormetix.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.media.FileUtils;
import app.util.StringHelper;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Saves the cropped audio and starts the crop command.
 */
public final class SaveFileClickListener implements View.OnClickListener {

    public final AudioCropActivity activity;
    public final EditText fileNameInput;
    public final Spinner bitrateSpinner;
    public final Spinner formatSpinner;
    public final SeekBar volumeSeekBar;
    public final Dialog dialog;

    public SaveFileClickListener(
            AudioCropActivity activity,
            EditText fileNameInput,
            Spinner bitrateSpinner,
            Spinner formatSpinner,
            SeekBar volumeSeekBar,
            Dialog dialog
    ) {
        this.activity = activity;
        this.fileNameInput = fileNameInput;
        this.bitrateSpinner = bitrateSpinner;
        this.formatSpinner = formatSpinner;
        this.volumeSeekBar = volumeSeekBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String fileName;
        List items;
        String extension;

        // Empty names and names containing a dot are refused with a toast, and the dialog stays
        // open. "intro" passes, but "intro.mp3" does not, because the extension is added from the
        // chosen codec.
        if (fileNameInput.getText().toString().isEmpty()
                || fileNameInput.getText().toString().contains(".")) {

            Toast.makeText(
                    activity.getApplicationContext(),
                    "Please enter a valid file name.",
                    Toast.LENGTH_LONG
            ).show();

        } else {

            // The bitrate string at the spinner's position in bitrateValues is parsed with
            // Integer.valueOf; a non-numeric entry would throw NumberFormatException.
            activity.selectedBitrate =
                    Integer.valueOf(
                            activity.bitrateValues[bitrateSpinner.getSelectedItemPosition()]
                    );

            fileName = fileNameInput.getText().toString();

            // Spinner position 0 selects MP3; any other position selects AAC. The chapter details
            // and the codec are always set as a pair.
            if (formatSpinner.getSelectedItemPosition() == 0) {
                activity.chapterDetails = ChapterDetails.MP3;
                activity.audioCodec = AudioCodec.MP3;
            } else {
                activity.chapterDetails = ChapterDetails.AAC;
                activity.audioCodec = AudioCodec.AAC;
            }

            // The SeekBar progress is divided by 100: progress 100 gives 1.0, and progress 50
            // gives 0.5.
            activity.volumeScale = (float) (volumeSeekBar.getProgress() / 100.0f);

            File folder = FileUtils.musicDormeTixDir;

            if (!folder.exists() && !folder.mkdirs())
                folder.getAbsolutePath();

            // The output name is fileName plus a dot plus the codec's extension field.
            extension = StringHelper.newBuilder(".")
                    .append(activity.audioCodec.extension)
                    .toString();

            File outputFile = new File(folder, StringHelper.concat(fileName, extension));

            // The crop handles are stored in pixels, and the waveform view converts them to
            // seconds.
            double startTime = activity.waveformView.pixelsToSeconds(activity.startPos);
            double endTime = activity.waveformView.pixelsToSeconds(activity.endPos);

            // Locale.US keeps the decimal point parseable by Double.parseDouble
            String formattedStart = String.format(Locale.US, "%.2f", startTime);
            String formattedEnd = String.format(Locale.US, "%.2f", endTime);

            // Each time is rounded to two decimals and then floored to a whole second. 12.678
            // becomes "12.68" and then 12.0, but 12.996 becomes "13.00" and then 13.0.
            startTime = Math.floor(Double.parseDouble(formattedStart));
            endTime = Math.floor(Double.parseDouble(formattedEnd));

            Integer startSeconds = (int) startTime;
            Integer endSeconds = (int) endTime;
            // The length in whole seconds. A start of 12 and an end of 45 give 33.
            Integer duration = endSeconds - startSeconds;

            // The input is activity.workingPath; the output is the absolute path of outputFile.
            items = activity.buildFfmpegArgs(
                            activity.workingPath,
                            startSeconds,
                            endSeconds,
                            duration,
                            activity.audioCodec,
                            activity.chapterDetails,
                            activity.sampleRate,
                            activity.channelCount,
                            activity.selectedBitrate,
                            outputFile.getAbsolutePath()
                    );

            for (String command : (List<String>) items) {
            }

            // The same end-minus-start difference is passed to ConvertThread.
            int trimDuration = endSeconds - startSeconds;

            // The argument list is copied into a String array for ConvertThread.
            String[] cmdArray = new String[items.size()];
            items.toArray(cmdArray);

            activity.loadingDialog.show();
            activity.processText.setText("Creating your audio please wait a moment...");

            // The conversion runs off the UI thread. loadingDialog is shown first so it is up
            // before the work starts.
            new Thread(
                    new ConvertThread(
                            activity,
                            trimDuration,
                            cmdArray,
                            outputFile.getAbsolutePath()
                    )
            ).start();

            // Only the options dialog closes here; loadingDialog stays up while the thread runs.
            dialog.dismiss();
        }
    }
}
