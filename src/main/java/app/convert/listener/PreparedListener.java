/*
 * When the media player finishes preparing, this listener passes the prepared player straight to
 * the converter's initVideo and does nothing else.
 */
package app.convert.listener;

import android.media.MediaPlayer;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.converter.initVideo(mediaPlayer);
    }

    private final ConvertVideoToAudio converter;

    public PreparedListener(ConvertVideoToAudio convertVideoToAudio) {
        this.converter = convertVideoToAudio;
    }
}
