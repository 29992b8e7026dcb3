/*
 * Drives one shared MediaPlayer and keeps its views in step. The setters bind the buttons and seek
 * bar to start, pause and seekTo. start posts progressTask on the main thread, and the task
 * repaints the seek bar and elapsed label and reposts itself every 200 ms while playing. Pause,
 * completion, reset and release remove that task, and showButtons swaps which of the play and
 * pause images is visible. setDataSource must come before start or seekTo, because they use
 * mediaPlayer without a null check.
 */
package player.audio.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

/**
 * The one audio player the screens share: a MediaPlayer bound to a play and a pause image, a seek
 * bar, an elapsed-time label and a duration label.
 */
public class AudioPlayer {
    public static AudioPlayer instance;
    public MediaPlayer mediaPlayer;
    public ImageView playButton, pauseButton;
    public SeekBar seekBar;
    public TextView timeView;
    public TextView durationView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task stops itself: once playback pauses or ends, the last run updates the views and
     * posts nothing more.
     */
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 200);
            }
        }
    };

    public static AudioPlayer getInstance() {
        // A released player is dropped, so the next call builds a new one.
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Sets the source and prepares it, so seekTo and start may follow at once. */
    public void setDataSource(Context context, Uri uri) throws IOException {
        // The existing player is reused, so one that already holds a source needs reset() first,
        // because MediaPlayer accepts a source only when idle.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                showButtons(false);
            }
        });
        // prepare is synchronous, so the duration is known as soon as this returns.
        mediaPlayer.prepare();
    }

    public void setPlayButton(ImageView button) {
        playButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    public void setPauseButton(ImageView button) {
        pauseButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
    }

    public void setSeekBar(SeekBar bar) {
        seekBar = bar;
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only drags by the user seek; the setProgress calls made by showProgress also
                    // fire this listener, with fromUser false.
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setTimeView(TextView view) {
        timeView = view;
    }

    public void seekTo(int millis) {
        mediaPlayer.seekTo(millis);
        showProgress();
    }

    public void start() {
        mediaPlayer.start();
        showButtons(true);
        // durationView has no setter here; it is filled only when a caller assigns the public
        // field.
        if (durationView != null) {
            durationView.setText(formatTime(mediaPlayer.getDuration()));
        }
        // Removing the task before posting it keeps a single update loop, even if start is called
        // while already playing.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progressTask);
        showButtons(false);
    }

    public void reset() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /** Frees the MediaPlayer; safe when nothing was set up. */
    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        instance = null;
    }

    public void showButtons(boolean playing) {
        if (playButton != null) {
            playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    public void showProgress() {
        if (mediaPlayer == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        if (seekBar != null) {
            // The max is reset to the duration in milliseconds on every tick, so progress and max
            // share one unit.
            seekBar.setMax(mediaPlayer.getDuration());
            seekBar.setProgress(position);
        }
        if (timeView != null) {
            timeView.setText(formatTime(position));
        }
    }

    /** mm:ss, e.g. 95000 ms gives "01:35". */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Minutes are not wrapped into hours: 3725000 ms is 3725 s, which gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
