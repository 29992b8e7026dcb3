/*
 * Builds a MediaPlayer for activity.audioFile and prepares it on this thread. It stores the player
 * in activity.mediaPlayer only after prepare succeeds; a read failure is passed to uiHandler.
 */
package app.cutter.core.listeners;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import java.io.IOException;

/**
 * Prepares the player on the audio file off the UI thread, then hands it to the activity.
 */
public final class SoundLoadThread extends Thread {

    public final AudioCropActivity activity;

    public SoundLoadThread(AudioCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(activity.audioFile.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the player can play. If it throws IOException, the assignment
            // below is skipped and mediaPlayer keeps its earlier value.
            player.prepare();
            activity.mediaPlayer = player;
        } catch (final IOException e) {
            // showErrorDialog works with views, so it is posted to uiHandler instead of being
            // called on this thread.
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.showErrorDialog(e, R.string.read_error);
                }
            });
        }
    }
}
