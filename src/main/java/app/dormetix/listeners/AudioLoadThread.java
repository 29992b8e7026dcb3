/*
 * Decodes the crop screen's audio file on its own thread and then hands the result to the
 * activity. AudioReader.open reads the file at audioFile's path, reports progress through
 * soundFileCallback, and its result is stored in activity.soundFile. On a null result or an
 * exception, the loading dialog is dismissed and an error dialog is posted to activity.uiHandler.
 * On success, WaveformUpdater is posted to the same handler to draw the waveform. If the user
 * cancelled while decoding, isActive is false and the activity is finished instead.
 */
package app.dormetix.listeners;

import app.audio.AudioReader;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import java.util.Locale;

/**
 * Decodes audio off the UI thread.
 */
public class AudioLoadThread extends Thread {

    public final AudioCropActivity activity;
    public final AudioReader.ProgressListener soundFileCallback;

    public AudioLoadThread(
            AudioCropActivity activity,
            AudioReader.ProgressListener callback
    ) {
        this.activity = activity;
        this.soundFileCallback = callback;
    }

    @Override
    public void run() {
        try {

            // soundFile is assigned before anything is posted, so WaveformUpdater can read it from
            // the activity once it runs on the handler.
            activity.soundFile = AudioReader.open(
                    activity.audioFile.getAbsolutePath(),
                    soundFileCallback
            );

            if (activity.soundFile == null) {

                // The dialog is dismissed first, so it does not stay up behind the error dialog.
                activity.loadingProgressDialog.dismiss();

                // The error text names the extension taken from the lowercased file name.
                // "Song.MP3" splits to ["song", "mp3"] and gives bad_extension_error plus " mp3".
                // "song" splits to one part and gives no_extension_error. "song." also gives one
                // part, because split drops trailing empty strings.
                String[] parts =
                        activity.audioFile.getName()
                                .toLowerCase(Locale.ENGLISH)
                                .split("\\.");

                String errorMsg;

                if (parts.length < 2)
                    errorMsg = activity.getResources().getString(R.string.no_extension_error);
                else
                    errorMsg = activity.getResources().getString(R.string.bad_extension_error)
                            + " " + parts[parts.length - 1];

                // The error dialog is shown through uiHandler rather than directly from this
                // worker thread.
                activity.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showErrorDialog(new Exception(), errorMsg);
                    }
                });

                return;
            }

            activity.loadingProgressDialog.dismiss();

            // Cancelling the loading dialog (ProgressCancelListener) clears isActive. In that case
            // the screen is closed instead of drawing the waveform.
            if (activity.isActive) {
                activity.uiHandler.post(new WaveformUpdater());
            } else {
                activity.finish();
            }

        } catch (Exception e) {

            // The loading dialog is dismissed on every failure path as well, so a read error never
            // leaves it open.
            activity.loadingProgressDialog.dismiss();
            e.printStackTrace();

            // The caught exception itself is passed to showErrorDialog, together with the
            // read_error text.
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    CharSequence errorMsg =
                            activity.getResources().getText(R.string.read_error);

                    activity.showErrorDialog(e, errorMsg);
                }
            });
        }
    }

    /**
     * Runs through activity.uiHandler once decoding succeeds. It binds the decoded file to the
     * waveform view, resets scroll and selection state, and redraws.
     */
    public class WaveformUpdater implements Runnable {

        @Override
        public void run() {

            // Makes the activity the waveform's listener, so it receives the view's callbacks.
            activity.waveformView.setSoundFile(activity.soundFile);
            activity.waveformView.setListener(activity);

            // maxPosition is the pixel width of the whole audio at the current zoom level.
            activity.maxPosition = activity.waveformView.levelLengths[
                    activity.waveformView.zoomLevel];

            // Displayed positions of -1 force the next text refresh.
            activity.displayedStartPos = -1;
            activity.displayedEndPos = -1;
            activity.isScrolling = false;

            // Scroll offset, target and velocity are zeroed, so no earlier scroll state carries
            // into the new waveform.
            activity.scrollOffset = 0;
            activity.targetOffset = 0;
            activity.scrollVelocity = 0;

            // The selection starts at the pixel for time zero.
            activity.startPos =
                    activity.waveformView.secondsToPixels(0.0);

            activity.endPos =
                    activity.waveformView.secondsToPixels(activity.maxPosition);

            // Clamps endPos so the selection never extends past maxPosition, the last pixel of the
            // audio.
            if (activity.endPos > activity.maxPosition)
                activity.endPos = activity.maxPosition;

            activity.soundFile.getFrameCount();
            activity.soundFile.getSampleRate();

            activity.soundFile.getSamplesPerFrame();
            activity.formatTime(activity.maxPosition);

            activity.getResources().getString(R.string.time_seconds);

            // Redraws with the new positions. Because the displayed positions were set to -1, the
            // time text is refreshed too.
            activity.updateDisplay();
        }
    }
}
