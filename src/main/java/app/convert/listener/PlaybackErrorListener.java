/*
 * Media player error listener that takes no action and reports every error as not handled.
 */
package app.convert.listener;

import android.media.MediaPlayer;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public PlaybackErrorListener(ConvertVideoToAudio converter){

    }
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call the
        // OnCompletionListener.
        return false;
    }
}
