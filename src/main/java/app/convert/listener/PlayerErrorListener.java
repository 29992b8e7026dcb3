/*
 * A media player error callback that treats every error as handled and takes no further action.
 */
package app.convert.listener;

import android.media.MediaPlayer;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true tells MediaPlayer the error is handled, so its completion listener is not
        // called afterwards.
        return true;
    }

    private final ConvertVideoToAudio converter;

    public PlayerErrorListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
