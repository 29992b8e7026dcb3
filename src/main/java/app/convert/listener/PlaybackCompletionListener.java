/*
 * Forwards the player's completion event to converter.onPlaybackCompleted and does nothing else.
 */
package app.convert.listener;

import android.media.MediaPlayer;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ConvertVideoToAudio converter;

    public PlaybackCompletionListener(ConvertVideoToAudio converter) {

        this.converter = converter;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

        converter.onPlaybackCompleted();
    }
}
