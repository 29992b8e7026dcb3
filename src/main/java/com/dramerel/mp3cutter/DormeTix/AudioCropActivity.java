/*
 * Lets the user pick a range of an audio file on a scrolling waveform, play it back, and save it
 * through ffmpeg with fades, volume, format and bitrate settings. onCreate either hands a non-mp3
 * source to FfmpegConvertTask on a background thread, which converts it into an mp3 in the cache
 * directory, or calls initViews at once. initViews wires the buttons and markers, starts the 100
 * ms label poll and launches SoundLoadThread and AudioLoadThread. Selection and scroll state are
 * waveform pixels held in shared fields; the waveform and marker callbacks change them, and
 * updateDisplay pushes them into the views and animates scrolling. The static appContext and
 * currentActivity are set in onCreate and cleared in onDestroy.
 */
package com.dramerel.mp3cutter.DormeTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dramerel.mp3cutter.AudioHalper.MarkerView;
import com.dramerel.mp3cutter.AudioHalper.WaveformView;
import com.dramerel.mp3cutter.ringtonemaker.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdManager;
import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.cutter.core.listeners.AdvancedCancelListener;
import app.cutter.core.listeners.AdvancedOkListener;
import app.dormetix.listeners.AudioLoadThread;
import app.cutter.core.listeners.BitrateSelectedListener;
import app.dormetix.listeners.CropCancelListener;
import app.dormetix.listeners.CropDismissListener;
import app.cutter.core.listeners.CutCancelListener;
import app.dormetix.listeners.EndDecrementClickListener;
import app.dormetix.listeners.EndIncrementClickListener;
import app.cutter.core.listeners.ErrorOkListener;
import app.cutter.core.listeners.FadeInSelectedListener;
import app.cutter.core.listeners.FadeOutSelectedListener;
import app.cutter.core.listeners.FfmpegConvertTask;
import app.cutter.core.listeners.FormatSelectedListener;
import app.cutter.core.listeners.ProgressCancelListener;
import app.dormetix.listeners.ProgressUpdater;
import app.dormetix.listeners.SaveFileClickListener;
import app.cutter.core.listeners.SoundLoadThread;
import app.dormetix.listeners.StartDecrementClickListener;
import app.cutter.core.listeners.VolumeChangeListener;
import app.cutter.core.metadata.SongMetadata;
import app.audio.AudioReader;
import app.media.MediaHelper;
import app.util.StringHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements both listener interfaces so the markers and the waveform report touches, flings and
 * draws back to this activity. Positions are waveform pixels unless a name ends in Ms.
 */
public class AudioCropActivity extends AppCompatActivity implements MarkerView.MarkerListener, WaveformView.WaveformListener {
    /**
     * Set in onCreate and cleared in onDestroy, but only while it still refers to this instance.
     * The error, advanced and save dialogs are built with it as their context.
     */
    public static Context appContext;
    public static Activity currentActivity;
    public String outputName;
    public int pendingFlag;
    public Integer selectedBitrate;
    public int touchInitialPos;
    public AudioCodec audioCodec;
    public long touchStartTime;
    public ChapterDetails chapterDetails;
    /**
     * Display density, read in initViews and used to turn 10 dp into the marker offsets below.
     */
    public float screenDensity;
    /**
     * Top margin of the start marker in pixels, which is 10 times the density.
     */
    public int markerOffset;
    public TextView totalDurationView;
    public String durationText;
    /**
     * Gap between the end marker and the bottom of the waveform, also 10 times the density.
     */
    public int markerBottomOffset;
    public ProgressBar progressBar;
    public TextView processText;
    public TextView plusStartView;
    public TextView minusStartView;
    public Dialog loadingDialog;
    public TextView minusEndView;
    public TextView plusEndView;
    /**
     * Fade lengths in seconds that buildFfmpegArgs writes into the afade filters. A value of 0
     * leaves that fade out.
     */
    public int fadeInDuration = 0;
    public int fadeOutDuration = 0;
    /**
     * Multiplier written into the ffmpeg volume filter; 1.0 keeps the level unchanged.
     */
    public float volumeScale = 1.0f;
    /**
     * Milliseconds to add to the player's position. It is startMs when the player holds only a
     * byte subset, which starts counting at zero, and 0 when it holds the whole file.
     */
    public int playStartMs;
    /**
     * Set to false in initViews before the load threads start. Only when it is true does
     * startPlayback try to load just the selected byte range.
     */
    public boolean useSubsetPlayback;
    public long loadStartTime;
    /**
     * True from initViews until onDestroy.
     */
    public boolean isActive;
    public ProgressDialog loadingProgressDialog;
    public AudioReader soundFile;
    public File audioFile;
    public String workingPath;
    public String artist;
    public String title;
    public WaveformView waveformView;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public TextView startTimeView;
    public TextView endTimeView;
    public String sourcePath;
    public ImageView playButton;
    public ImageView rewindButton;
    public ImageView forwardButton;
    /**
     * Cleared in initViews and in moveToMarker.
     */
    public boolean isDraggingMarker;
    /**
     * Holds the waveform's measured width, which waveformDraw refreshes on every frame. Half of it
     * is the offset that puts a pixel in the middle of the screen.
     */
    public int markerWidth;
    /**
     * Length of the waveform in pixels at the current zoom level. It is 0 until a sound is set,
     * and that clamps every offset to 0.
     */
    public int maxPosition;
    /**
     * Selection bounds in waveform pixels. The marker drag keeps startPos at or below endPos.
     */
    public int startPos;
    public int endPos;
    /**
     * Tracks whether the start marker's alpha is 255, so updateDisplay changes the alpha only when
     * the marker crosses the screen edge.
     */
    public boolean startMarkerVisible;
    /**
     * Playback range in milliseconds, fixed by startPlayback. Rewind and forward clamp to these
     * values, and updateDisplay stops playback once endMs is reached.
     */
    public int startMs;
    public boolean endMarkerVisible;
    /**
     * Last positions written into the time labels. A value of -1 forces a refresh on the first
     * poll.
     */
    public int displayedStartPos;
    public int displayedEndPos;
    public int endMs;
    /**
     * Converted mp3 in the cache directory, set only for non-mp3 sources and deleted in onDestroy.
     */
    public File cutFile;
    public LinearLayout advancedLayout;
    /**
     * Waveform pixel shown at the left edge of the view.
     */
    public int scrollOffset;
    /**
     * Index i of either fade label array stands for fadeSeconds[i] seconds, so "3s(Recommend)" at
     * index 3 means 3.
     */
    public String[] fadeInLabels = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    public String[] fadeOutLabels = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    public int fadeInIndex = 0;
    public int fadeOutIndex = 0;
    public int[] fadeSeconds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public String[] formatNames = {"Mp3", "AAC"};
    /**
     * Parallel to bitrateValues: the same index gives the label and the kb/s number. For example,
     * index 2 pairs "128kb/s CBR" with "128".
     */
    public String[] bitrateLabels = {"32kb/s CBR", "64kb/s CBR", "128kb/s CBR", "192kb/s CBR", "256kb/s CBR", "320kb/s CBR", "130kb/s VBR(slow)", "190kb/s VBR(slow)", "245kb/s VBR(slow)"};
    public String[] bitrateValues = {"32", "64", "128", "192", "256", "320", "130", "190", "245"};
    public String channelCount = "1";
    public Integer sampleRate = 44100;
    public String frameRate = "30";
    public String videoSize = "480x800";
    public String defaultBitrate = "128kb/s CBR";
    public boolean isMp3Source = false;
    public String channelLabel;
    public String[] optionLabels;
    public int bitrateIndex;
    public int channelIndex;
    /**
     * Created in initViews. Handler() binds to the looper of the thread that builds it, so its
     * runnables run there.
     */
    public Handler uiHandler;
    public boolean isPlaying;
    public MediaPlayer mediaPlayer;
    /**
     * True while a finger is on the waveform or on a marker. During that time setTargetOffset
     * ignores calls and updateDisplay neither flings nor eases.
     */
    public boolean isScrolling;
    public float touchDownX;
    public int touchDownOffset;
    /**
     * Offset that updateDisplay eases scrollOffset towards, one step per call.
     */
    public int targetOffset;
    /**
     * Fling speed taken from waveformFling. Each updateDisplay call moves the offset by a
     * thirtieth of it and reduces it by 80 towards zero.
     */
    public int scrollVelocity;
    /**
     * Polls every 100 ms and rewrites a time label only when its position has changed. A label
     * that has focus is skipped so it doesn't overwrite what the user is typing.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (AudioCropActivity.this.startPos != AudioCropActivity.this.displayedStartPos && !AudioCropActivity.this.startTimeView.hasFocus()) {
                AudioCropActivity.this.startTimeView.setText(AudioCropActivity.this.formatTime(AudioCropActivity.this.startPos));
                // The total is refreshed in both branches, because a move of either marker changes
                // the length.
                AudioCropActivity.this.totalDurationView.setText(AudioCropActivity.this.formatTime(AudioCropActivity.this.endPos - AudioCropActivity.this.startPos));
                AudioCropActivity.this.displayedStartPos = AudioCropActivity.this.startPos;
            }
            if (AudioCropActivity.this.endPos != AudioCropActivity.this.displayedEndPos && !AudioCropActivity.this.endTimeView.hasFocus()) {
                AudioCropActivity.this.endTimeView.setText(AudioCropActivity.this.formatTime(AudioCropActivity.this.endPos));
                AudioCropActivity.this.totalDurationView.setText(AudioCropActivity.this.formatTime(AudioCropActivity.this.endPos - AudioCropActivity.this.startPos));
                AudioCropActivity.this.displayedEndPos = AudioCropActivity.this.endPos;
            }
            // Reposts itself, so the poll runs until onDestroy removes it.
            AudioCropActivity.this.uiHandler.postDelayed(AudioCropActivity.this.updateRunnable, 100L);
        }
    };
    /**
     * Plays from the start marker. Because startPlayback toggles, a second tap stops playback.
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AudioCropActivity.this.startPlayback(AudioCropActivity.this.startPos);
        }
    };
    /**
     * While playing, jumps back 5000 ms but not before startMs. With the player at 7000 and
     * startMs at 4000, 2000 is clamped to 4000. When stopped, it scrolls to the start marker
     * instead.
     */
    public View.OnClickListener rewindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AudioCropActivity.this.isPlaying) {
                int currentPosition = AudioCropActivity.this.mediaPlayer.getCurrentPosition() - 5000;
                int i = currentPosition < AudioCropActivity.this.startMs ? AudioCropActivity.this.startMs : currentPosition;
                AudioCropActivity.this.mediaPlayer.seekTo(i);
                return;
            }
            AudioCropActivity.this.startMarker.requestFocus();
            AudioCropActivity.this.moveToMarker(AudioCropActivity.this.startMarker);
        }
    };
    /**
     * Mirror of rewind: jumps 5000 ms ahead but no further than endMs. When stopped, it scrolls to
     * the end marker.
     */
    public View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AudioCropActivity.this.isPlaying) {
                int currentPosition = AudioCropActivity.this.mediaPlayer.getCurrentPosition() + 5000;
                int i = currentPosition > AudioCropActivity.this.endMs ? AudioCropActivity.this.endMs : currentPosition;
                AudioCropActivity.this.mediaPlayer.seekTo(i);
                return;
            }
            AudioCropActivity.this.endMarker.requestFocus();
            AudioCropActivity.this.moveToMarker(AudioCropActivity.this.endMarker);
        }
    };
    /**
     * Only the field that has focus is parsed, as a decimal number of seconds, and then turned
     * into a pixel position. Text that doesn't parse is ignored, so the marker keeps its last
     * position. The mm:ss text written by updateRunnable never reaches the parser, because that
     * runnable writes only to fields without focus.
     */
    public TextWatcher timeTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (AudioCropActivity.this.startTimeView.hasFocus()) {
                try {
                    AudioCropActivity audioCropActivity = AudioCropActivity.this;
                    audioCropActivity.startPos = audioCropActivity.waveformView.secondsToPixels(Double.parseDouble(AudioCropActivity.this.startTimeView.getText().toString()));
                    AudioCropActivity.this.updateDisplay();
                } catch (NumberFormatException e) {
                }
            }
            if (AudioCropActivity.this.endTimeView.hasFocus()) {
                try {
                    AudioCropActivity audioCropActivity2 = AudioCropActivity.this;
                    audioCropActivity2.endPos = audioCropActivity2.waveformView.secondsToPixels(Double.parseDouble(AudioCropActivity.this.endTimeView.getText().toString()));
                    AudioCropActivity.this.updateDisplay();
                } catch (NumberFormatException e2) {
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Because markerWidth is the view width, subtracting half of it centres the end marker on
     * screen.
     */
    public final void centerOnEnd() {
        setTargetOffset(this.endPos - (this.markerWidth / 2));
        updateDisplay();
    }

    public final void centerOnStart() {
        setTargetOffset(this.startPos - (this.markerWidth / 2));
        updateDisplay();
    }

    /**
     * Resolves the message resource and delegates to the CharSequence overload.
     */
    public final void showErrorDialog(Exception exc, int messageId) {
        showErrorDialog(exc, getResources().getText(messageId));
    }

    /**
     * Marks the result as cancelled and shows a dialog that can't be cancelled, so its OK button
     * and ErrorOkListener are the only way out. The dialog shows the bare text, not the "Error: "
     * form.
     */
    public final void showErrorDialog(Exception exc, CharSequence text) {
        String message = "Error: " + text;
        StringWriter stringWriter = new StringWriter();
        exc.printStackTrace(new PrintWriter(stringWriter));
        stringWriter.toString();
        CharSequence title = getResources().getText(R.string.alert_title_failure);
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(appContext).setTitle(title).setMessage(text).setPositiveButton(R.string.alert_ok_button, new ErrorOkListener(this)).setCancelable(false).show();
    }

    /**
     * Synchronized, since clicks, draw callbacks and posted runnables all call it. In order, it
     * follows the playhead, applies the fling or the easing, pushes the selection and offset into
     * the waveform, and then places both markers.
     */
    public final synchronized void updateDisplay() {
        if (this.isPlaying) {
            // Adding playStartMs turns a subset player's position into a position in the whole
            // file.
            int currentPosition = this.mediaPlayer.getCurrentPosition() + this.playStartMs;
            int playbackPixel = this.waveformView.millisecsToPixels(currentPosition);
            this.waveformView.setPlayback(playbackPixel);
            // Keeps the playhead centred by steering the target offset.
            setTargetOffset(playbackPixel - (this.markerWidth / 2));
            if (currentPosition >= this.endMs) {
                stopPlayback();
            }
        }
        if (!this.isScrolling) {
            // Fling example: a velocity of 900 moves the offset 30 pixels and leaves 820, then 27
            // pixels and 740, and so on. The velocity reaches 0 after about velocity/80 calls.
            int velocity = this.scrollVelocity;
            if (velocity != 0) {
                // fling: decay the velocity and move the offset, clamped to the waveform
                int step = velocity / 30;
                if (velocity > 80) {
                    this.scrollVelocity = velocity - 80;
                } else if (velocity < -80) {
                    this.scrollVelocity = velocity + 80;
                } else {
                    this.scrollVelocity = 0;
                }
                this.scrollOffset += step;
                // The offset may not go past maxPosition minus half the width, so the last pixel
                // can reach the centre but not further. Hitting either bound ends the fling.
                if (this.scrollOffset + (this.markerWidth / 2) > this.maxPosition) {
                    this.scrollOffset = this.maxPosition - (this.markerWidth / 2);
                    this.scrollVelocity = 0;
                }
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                    this.scrollVelocity = 0;
                }
                this.targetOffset = this.scrollOffset;
            } else {
                // ease the offset towards the target offset
                int distance = this.targetOffset - this.scrollOffset;
                int step;
                if (distance > 10) {
                    step = distance / 10;
                } else if (distance > 0) {
                    step = 1;
                } else if (distance < -10) {
                    step = distance / 10;
                } else if (distance < 0) {
                    step = -1;
                } else {
                    step = 0;
                }
                this.scrollOffset += step;
            }
        }
        // invalidate redraws the waveform, whose draw calls waveformDraw, which calls this method
        // again while anything still moves. That cycle drives the animations.
        WaveformView waveformView = this.waveformView;
        waveformView.selectionStart = this.startPos;
        waveformView.selectionEnd = this.endPos;
        waveformView.offset = this.scrollOffset;
        waveformView.invalidate();
        // Accessibility text names each marker with its time in mm:ss.
        this.startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatTime(this.startPos));
        this.endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatTime(this.endPos));
        // Screen x of the start marker. When the marker lies wholly left of the view it is hidden
        // with alpha 0 and pinned to x 0.
        int startX = this.startPos - this.scrollOffset;
        if (this.startMarker.getWidth() + startX < 0) {
            if (this.startMarkerVisible) {
                this.startMarker.setAlpha(0);
                this.startMarkerVisible = false;
            }
            startX = 0;
        } else if (!this.startMarkerVisible) {
            // Showing the marker again is posted to the handler with no delay, so its alpha
            // changes after this call returns.
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AudioCropActivity audioCropActivity = AudioCropActivity.this;
                    audioCropActivity.startMarkerVisible = true;
                    audioCropActivity.startMarker.setAlpha(255);
                }
            }, 0L);
        }
        // This simplifies to endPos - scrollOffset - endMarker width, so before the +35 below, the
        // marker's right edge sits on the end pixel. With a width of 70, an end of 500 and an
        // offset of 100, the result is 330, which becomes 365.
        int endX = ((this.endPos - this.scrollOffset) - 35) - (this.endMarker.getWidth() - 35);
        if (this.endMarker.getWidth() + endX >= 0) {
            if (!this.endMarkerVisible) {
                this.uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AudioCropActivity audioCropActivity = AudioCropActivity.this;
                        audioCropActivity.endMarkerVisible = true;
                        audioCropActivity.endMarker.setAlpha(255);
                    }
                }, 0L);
            }
        } else if (this.endMarkerVisible) {
            this.endMarker.setAlpha(0);
            this.endMarkerVisible = false;
            endX = 0;
        } else {
            endX = 0;
        }
        // Markers are laid out as 70 by 70 pixel boxes. Shifting left by 35 centres the start
        // marker on its pixel: a start of 400 and an offset of 100 give a margin of 265.
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(70, 70);
        startX -= 35;
        startParams.setMargins(startX, this.markerOffset, -this.startMarker.getWidth(), -this.startMarker.getHeight());
        this.startMarker.setLayoutParams(startParams);
        RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(70, 70);
        endX += 35;
        // The end marker sits at the bottom of the waveform, raised by markerBottomOffset, while
        // the start marker sits markerOffset below the top.
        endParams.setMargins(endX, this.waveformView.getMeasuredHeight() - this.endMarker.getHeight() - this.markerBottomOffset, -this.startMarker.getWidth(), -this.startMarker.getHeight());
        this.endMarker.setLayoutParams(endParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_audio_cutter);
        // Loads a banner ad into the screen's banner container.
        AdManager.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), (TextView) findViewById(R.id.txtNoSpace), AdManager.admobBannerId, AdManager.mopubBannerId);
        appContext = this;
        currentActivity = this;
        Intent intent = getIntent();
        // Both extras are read without checks, so the intent must carry "audioPath", or the
        // substring below throws.
        this.sourcePath = intent.getExtras().getString("audioPath");
        this.durationText = intent.getExtras().getString("tv_duration");
        // Text after the last dot. A path with no dot yields the whole path, and that takes the
        // conversion branch.
        String extension = this.sourcePath.substring(this.sourcePath.lastIndexOf(".") + 1);
        // Sources that aren't mp3 are converted first, with a horizontal progress dialog that
        // can't be dismissed by touching outside it. Its cancel and dismiss listeners receive this
        // activity.
        if (!extension.equalsIgnoreCase("mp3")) {
            this.isMp3Source = false;
            ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(R.string.progress_dialog_loading);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new CropCancelListener(this));
            progressDialog.setOnDismissListener(new CropDismissListener(this));
            // The duration in milliseconds, which the conversion task receives along with its
            // dialog. A file without one gives 0, and the dialog shows no progress.
            long durationMs = MediaHelper.getInstance().readDurationMs(this.sourcePath);
            // Only the extension is swapped for "mp3", so "wav_song.wav" becomes "wav_song.mp3".
            this.cutFile = new File(appContext.getCacheDir(), new File(this.sourcePath).getName().replaceFirst("[^.]*$", "mp3"));
            File file = this.cutFile;
            // The -y flag lets ffmpeg overwrite an earlier cached file of the same name, and the
            // ".mp3" output name picks the format.
            String[] fFmpegAudioCommand = {"-y", "-i", this.sourcePath, file.getAbsolutePath()};
            // The dialog is not shown when the activity is already finishing.
            if (!isFinishing()) {
                progressDialog.show();
            }
            // The conversion runs on its own thread, with the duration, the dialog, the command
            // and the target file.
            new Thread(new FfmpegConvertTask(this, durationMs, progressDialog, fFmpegAudioCommand, file)).start();
        } else {
            // An mp3 source needs no conversion, so the editor is set up at once.
            initViews();
        }
        // Full-screen transparent dialog that can't be cancelled, holding a progress bar, a status
        // text and a native ad. The bar's maximum of 100 makes progress a percentage.
        this.loadingDialog = new Dialog(this, R.style.AppTheme);
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setContentView(R.layout.activity_progress);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.loadingDialog.setCancelable(false);
        this.progressBar = (ProgressBar) this.loadingDialog.findViewById(R.id.progressBar);
        AdManager.getInstance(this).loadNative((ViewGroup) this.loadingDialog.findViewById(R.id.banner_container), (TextView) this.loadingDialog.findViewById(R.id.txtNoSpace), AdManager.admobNativeId, AdManager.mopubNativeId);
        this.processText = (TextView) this.loadingDialog.findViewById(R.id.iv_textprocess);
        this.progressBar.setMax(100);
    }

    /**
     * Converts pixels to whole seconds and formats them as mm:ss, dropping any fraction. For
     * example, 125.7 s gives 2 minutes and 5 seconds, so "02:05". From 100 minutes on, the minutes
     * take three digits, such as "100:00". It returns an empty string until the waveform is
     * initialized.
     */
    public final String formatTime(int pixels) {
        if (this.waveformView != null && this.waveformView.initialized) {
            int totalSeconds = (int) this.waveformView.pixelsToSeconds(pixels);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            StringBuilder sb = new StringBuilder();
            if (minutes < 10) {
                sb.append("0");
            } else {
                sb.append("");
            }
            return StringHelper.concat(sb.append(minutes).toString(), ":", seconds < 10 ? StringHelper.concatInt("0", seconds) : StringHelper.concatInt("", seconds));
        }
        return "";
    }

    /**
     * Called from onCreate for mp3 sources. It wires every control, resets the playback state,
     * starts the label poll and both load threads, and then attaches the save and nudge buttons.
     */
    public final void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_back);
        this.advancedLayout = (LinearLayout) findViewById(R.id.layoutAdvanced);
        this.plusStartView = (TextView) findViewById(R.id.txtPlusStart);
        this.minusStartView = (TextView) findViewById(R.id.txtMinusStart);
        this.minusEndView = (TextView) findViewById(R.id.txtMinusEnd);
        this.plusEndView = (TextView) findViewById(R.id.txtPlusEnd);
        // The back arrow bounces and finishes the activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                AudioCropActivity.this.finish();
            }
        });
        // The advanced dialog preselects the saved fade indexes. The spinner listeners update the
        // labels, and the OK listener receives both spinners to apply the choice.
        this.advancedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                AudioCropActivity audioCropActivity = AudioCropActivity.this;
                Context context = AudioCropActivity.appContext;
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_advance_audio);
                StringHelper.setupDialogWindow(Color.TRANSPARENT, dialog.getWindow(), dialog, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                TextView cancelView = (TextView) dialog.findViewById(R.id.txtCancel);
                TextView okView = (TextView) dialog.findViewById(R.id.txtOk);
                TextView fadeInView = (TextView) dialog.findViewById(R.id.txtFadein);
                TextView fadeOutView = (TextView) dialog.findViewById(R.id.txtFadeOut);
                Spinner fadeInSpinner = (Spinner) dialog.findViewById(R.id.spinnerFadein);
                Spinner fadeOutSpinner = (Spinner) dialog.findViewById(R.id.spinnerFadeout);
                ArrayAdapter<String> fadeInAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, audioCropActivity.fadeInLabels);
                fadeInAdapter.setDropDownViewResource(R.layout.item_spinner);
                fadeInSpinner.setAdapter(fadeInAdapter);
                fadeInSpinner.setSelection(audioCropActivity.fadeInIndex);
                ArrayAdapter<String> fadeOutAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, audioCropActivity.fadeOutLabels);
                fadeOutAdapter.setDropDownViewResource(R.layout.item_spinner);
                fadeOutSpinner.setAdapter(fadeOutAdapter);
                fadeOutSpinner.setSelection(audioCropActivity.fadeOutIndex);
                fadeInSpinner.setOnItemSelectedListener(new FadeInSelectedListener(audioCropActivity, fadeInView));
                fadeOutSpinner.setOnItemSelectedListener(new FadeOutSelectedListener(audioCropActivity, fadeOutView));
                cancelView.setOnClickListener(new AdvancedCancelListener(audioCropActivity, dialog));
                okView.setOnClickListener(new AdvancedOkListener(audioCropActivity, fadeOutSpinner, fadeInSpinner, dialog));
                dialog.show();
            }
        });
        // Starts with no player, no sound and no drag, so startPlayback does nothing until the
        // load threads fill these fields in.
        this.mediaPlayer = null;
        this.isPlaying = false;
        this.soundFile = null;
        this.isDraggingMarker = false;
        // Starts the 100 ms label poll as soon as the handler exists.
        this.uiHandler = new Handler();
        this.uiHandler.postDelayed(this.updateRunnable, 100L);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenDensity = displayMetrics.density;
        this.markerOffset = (int) (this.screenDensity * 10.0f);
        this.markerBottomOffset = (int) (this.screenDensity * 10.0f);
        this.startTimeView = (TextView) findViewById(R.id.starttext);
        this.startTimeView.addTextChangedListener(this.timeTextWatcher);
        this.endTimeView = (TextView) findViewById(R.id.endtext);
        this.endTimeView.addTextChangedListener(this.timeTextWatcher);
        this.playButton = (ImageView) findViewById(R.id.play);
        this.playButton.setOnClickListener(this.playClickListener);
        this.rewindButton = (ImageView) findViewById(R.id.rew);
        this.rewindButton.setOnClickListener(this.rewindClickListener);
        this.forwardButton = (ImageView) findViewById(R.id.ffwd);
        this.forwardButton.setOnClickListener(this.forwardClickListener);
        // At this point isPlaying is false, so the button shows the play icon and the "play"
        // description.
        updatePlayButton();
        this.waveformView = (WaveformView) findViewById(R.id.waveform);
        this.waveformView.setListener(this);
        // Together with the -1 display values, this forces both labels to be written on the first
        // poll.
        this.maxPosition = 0;
        this.displayedStartPos = -1;
        this.displayedEndPos = -1;
        if (this.soundFile != null) {
            this.waveformView.setSoundFile(this.soundFile);
            this.waveformView.applyDensity(this.screenDensity);
            this.maxPosition = this.waveformView.levelLengths[this.waveformView.zoomLevel];
        }
        this.startMarker = (MarkerView) findViewById(R.id.startmarker);
        this.startMarker.setListener(this);
        // Both markers start visible, matching their flags, so updateDisplay sees no transition on
        // its first call.
        this.startMarker.setAlpha(255);
        this.startMarker.setFocusable(true);
        this.startMarker.setFocusableInTouchMode(true);
        this.startMarkerVisible = true;
        this.endMarker = (MarkerView) findViewById(R.id.endmarker);
        this.endMarker.setListener(this);
        this.endMarker.setAlpha(255);
        this.endMarker.setFocusable(true);
        this.endMarker.setFocusableInTouchMode(true);
        this.endMarkerVisible = true;
        this.totalDurationView = (TextView) findViewById(R.id.tv_totle_duration);
        ImageView imageView2 = (ImageView) findViewById(R.id.tv_next);
        updateDisplay();
        startPlayback(-1);
        this.workingPath = this.sourcePath;
        this.audioFile = new File(this.workingPath);
        // Reads the title and artist from the file. When the artist is non-empty the window title
        // becomes "title - artist", and a null title becomes the text "null".
        SongMetadata songMetadata = new SongMetadata(this, this.workingPath);
        this.title = songMetadata.title;
        this.artist = songMetadata.artist;
        String str = this.title;
        if (this.artist != null && this.artist.length() > 0) {
            str = String.valueOf(str) + " - " + this.artist;
        }
        setTitle(str);
        // Records when loading began and marks the activity as active before the loaders start.
        this.loadStartTime = System.currentTimeMillis();
        this.isActive = true;
        // This loading dialog, unlike the conversion one, can be cancelled, and
        // ProgressCancelListener handles that.
        this.loadingProgressDialog = new ProgressDialog(this);
        this.loadingProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.loadingProgressDialog.setTitle(R.string.progress_dialog_loading);
        this.loadingProgressDialog.setCancelable(true);
        this.loadingProgressDialog.setOnCancelListener(new ProgressCancelListener(this));
        if (!isFinishing()) {
            this.loadingProgressDialog.show();
        }
        // The progress updater is handed to AudioLoadThread to report loading progress.
        ProgressUpdater progressUpdater = new ProgressUpdater(this);
        // Cleared before the threads start, so playback loads the whole file unless something sets
        // it later.
        this.useSubsetPlayback = false;
        new SoundLoadThread(this).start();
        new AudioLoadThread(this, progressUpdater).start();
        // The save button stops playback first and then opens the save dialog with the name,
        // format, bitrate and volume controls. SaveFileClickListener receives them all along with
        // the dialog.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                AudioCropActivity audioCropActivity = AudioCropActivity.this;
                audioCropActivity.stopPlayback();
                Dialog dialog = new Dialog(AudioCropActivity.appContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_audio_cutter);
                StringHelper.setupDialogWindow(Color.TRANSPARENT, dialog.getWindow(), dialog, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                EditText titleEdit = (EditText) dialog.findViewById(R.id.editTitle);
                TextView cancelView = (TextView) dialog.findViewById(R.id.txtCancel);
                TextView okView = (TextView) dialog.findViewById(R.id.txtOk);
                SeekBar volumeBar = (SeekBar) dialog.findViewById(R.id.seekVolume);
                TextView volumeView = (TextView) dialog.findViewById(R.id.txtVolume);
                TextView formatView = (TextView) dialog.findViewById(R.id.txtFormat);
                TextView bitrateView = (TextView) dialog.findViewById(R.id.txtBitrate);
                Spinner formatSpinner = (Spinner) dialog.findViewById(R.id.spinnerFormat);
                Spinner bitrateSpinner = (Spinner) dialog.findViewById(R.id.spinnerBitrate);
                // The default output name is "DormeTix_" followed by the current time in
                // milliseconds. The defaults select AAC (index 1) and "128kb/s CBR" (index 2),
                // which matches defaultBitrate.
                titleEdit.setText(audioCropActivity.outputName = StringHelper.newBuilder("DormeTix_").append(System.currentTimeMillis()).toString());
                titleEdit.setSelection(titleEdit.getText().length());
                ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(AudioCropActivity.appContext, R.layout.item_spinner, audioCropActivity.formatNames);
                formatAdapter.setDropDownViewResource(R.layout.item_spinner);
                formatSpinner.setAdapter(formatAdapter);
                formatSpinner.setSelection(1);
                ArrayAdapter<String> bitrateAdapter = new ArrayAdapter<>(AudioCropActivity.appContext, R.layout.item_spinner, audioCropActivity.bitrateLabels);
                bitrateAdapter.setDropDownViewResource(R.layout.item_spinner);
                bitrateSpinner.setAdapter(bitrateAdapter);
                bitrateSpinner.setSelection(2);
                formatSpinner.setOnItemSelectedListener(new FormatSelectedListener(audioCropActivity, formatView));
                bitrateSpinner.setOnItemSelectedListener(new BitrateSelectedListener(audioCropActivity, bitrateView));
                volumeBar.setOnSeekBarChangeListener(new VolumeChangeListener(audioCropActivity, volumeView));
                cancelView.setOnClickListener(new CutCancelListener(audioCropActivity, dialog));
                okView.setOnClickListener(new SaveFileClickListener(audioCropActivity, titleEdit, bitrateSpinner, formatSpinner, volumeBar, dialog));
                dialog.show();
            }
        });
        this.minusStartView.setOnClickListener(new StartDecrementClickListener(this));
        // Moves the start marker one pixel to the right, but only while the markers are more than
        // 20 pixels apart. With a start of 100 and an end of 121, the start moves to 101 and the
        // next tap does nothing. Both labels are updated at once.
        this.plusStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AudioCropActivity.this.startPos + 20 < AudioCropActivity.this.endPos) {
                    AudioCropActivity.this.startPos++;
                    AudioCropActivity.this.startTimeView.setText(AudioCropActivity.this.formatTime(AudioCropActivity.this.startPos));
                    AudioCropActivity.this.totalDurationView.setText(AudioCropActivity.this.formatTime(AudioCropActivity.this.endPos - AudioCropActivity.this.startPos));
                    AudioCropActivity.this.updateDisplay();
                }
            }
        });
        this.minusEndView.setOnClickListener(new EndDecrementClickListener(this));
        this.plusEndView.setOnClickListener(new EndIncrementClickListener(this));
    }

    @Override
    public void moveToMarker(MarkerView markerView) {
        this.isDraggingMarker = false;
        if (markerView == this.startMarker) {
            setTargetOffset(this.startPos - (this.markerWidth / 2));
        } else {
            setTargetOffset(this.endPos - (this.markerWidth / 2));
        }
        this.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioCropActivity.this.updateDisplay();
            }
        }, 100L);
    }

    /**
     * Toggles playback. When already playing it only stops. With no player or a position of -1 it
     * does nothing, which is why initViews can call it with -1 before any audio is loaded. The
     * range runs from that pixel to the end marker. If it lies before the start marker it ends at
     * the start marker, and if it lies past the end marker it runs to the end of the waveform.
     */
    public synchronized void startPlayback(int pixel) {
        if (this.isPlaying) {
            stopPlayback();
        } else if (this.mediaPlayer != null && pixel != -1) {
            try {
                // Both bounds are converted to milliseconds, and then to frames and byte offsets
                // in the sound file, for subset playback.
                this.startMs = this.waveformView.pixelsToMillisecs(pixel);
                if (pixel < this.startPos) {
                    this.endMs = this.waveformView.pixelsToMillisecs(this.startPos);
                } else if (pixel > this.endPos) {
                    this.endMs = this.waveformView.pixelsToMillisecs(this.maxPosition);
                } else {
                    this.endMs = this.waveformView.pixelsToMillisecs(this.endPos);
                }
                // The default of 0 means the whole file is loaded, so the player is later moved to
                // startMs with seekTo.
                this.playStartMs = 0;
                int startFrame = this.waveformView.secondsToFrames(this.startMs * 0.001d);
                int endFrame = this.waveformView.secondsToFrames(this.endMs * 0.001d);
                int startOffset = this.soundFile.getFrameOffset(startFrame);
                int endOffset = this.soundFile.getFrameOffset(endFrame);
                // The subset path runs only when the flag is set and both byte offsets are
                // non-negative. Otherwise the player keeps its current data source.
                if (this.useSubsetPlayback && startOffset >= 0 && endOffset >= 0) {
                    try {
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // Only the bytes between the two offsets are given to the player, so its
                        // clock starts at 0 at startMs. playStartMs records that difference.
                        this.mediaPlayer.setDataSource(new FileInputStream(this.audioFile.getAbsolutePath()).getFD(), startOffset, endOffset - startOffset);
                        this.mediaPlayer.prepare();
                        this.playStartMs = this.startMs;
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.mediaPlayer.setDataSource(this.audioFile.getAbsolutePath());
                        this.mediaPlayer.prepare();
                        this.playStartMs = 0;
                    }
                }
                // When the sound ends by itself, the same stop path as a tap runs.
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                        AudioCropActivity.this.stopPlayback();
                    }
                });
                this.isPlaying = true;
                // Only a whole-file player needs a seek, because a subset already begins at
                // startMs.
                if (this.playStartMs == 0) {
                    this.mediaPlayer.seekTo(this.startMs);
                }
                this.mediaPlayer.start();
                updateDisplay();
                updatePlayButton();
            } catch (Exception e2) {
                // Any failure while preparing or starting shows the play error dialog, which also
                // sets the result to cancelled.
                showErrorDialog(e2, R.string.play_error);
            }
        }
    }

    /**
     * Ignored while a finger is scrolling. The value is clamped to the range from 0 to maxPosition
     * minus half the width. With a maxPosition of 1000 and a width of 400, a target of 900 becomes
     * 800. If the waveform is shorter than half the view, the target becomes 0.
     */
    public final void setTargetOffset(int i) {
        if (this.isScrolling) {
            return;
        }
        this.targetOffset = i;
        if (this.targetOffset + (this.markerWidth / 2) > this.maxPosition) {
            this.targetOffset = this.maxPosition - (this.markerWidth / 2);
        }
        if (this.targetOffset < 0) {
            this.targetOffset = 0;
        }
    }

    /**
     * Clamps a pixel to the range from 0 to maxPosition, both ends included.
     */
    public final int clampPosition(int i) {
        if (i < 0) {
            return 0;
        }
        if (i > this.maxPosition) {
            return this.maxPosition;
        }
        return i;
    }

    @Override
    public void onDestroy() {
        // Deletes the cached conversion, if there is one, as the screen goes away.
        if (this.cutFile != null && this.cutFile.exists()) {
            this.cutFile.delete();
        }
        this.isActive = false;
        if (this.loadingProgressDialog != null) {
            this.loadingProgressDialog.dismiss();
            this.loadingProgressDialog = null;
        }
        // The player is released and set to null before stopPlayback runs, so stopPlayback only
        // resets the waveform and the button.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        stopPlayback();
        // Stops the self-reposting label poll. The handler is null when initViews never ran.
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacks(this.updateRunnable);
        }
        // The static references are cleared only while they still point to this instance.
        if (currentActivity == this) {
            appContext = null;
            currentActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses any playback.
        super.onPause();
        stopPlayback();
    }

    /**
     * Shows the pause icon with the "stop" description while playing, and the play icon with the
     * "play" description otherwise.
     */
    public final void updatePlayButton() {
        ImageView imageView;
        Resources resources;
        int i;
        if (this.isPlaying) {
            this.playButton.setImageResource(R.drawable.ic_pause_audio);
            imageView = this.playButton;
            resources = getResources();
            i = R.string.stop;
        } else {
            this.playButton.setImageResource(R.drawable.ic_play_audio);
            imageView = this.playButton;
            resources = getResources();
            i = R.string.play;
        }
        imageView.setContentDescription(resources.getText(i));
    }

    /**
     * Builds the ffmpeg argument list. Times are in seconds and the bitrate in kb/s. The output
     * path comes last.
     */
    public final List buildFfmpegArgs(String inputPath, Integer startSeconds, Integer endSeconds, Integer durationSeconds, AudioCodec audioCodec, ChapterDetails chapterDetails, Integer sampleRate, String channels, Integer bitrateKbps, String outputPath) {
        LinkedList linkedList = new LinkedList();
        linkedList.add("-y");
        linkedList.add("-i");
        linkedList.add(inputPath);
        // The fade-out begins fadeOutDuration before the end, so an end of 60 with a 3 s fade
        // gives st=57. The fade-in begins at the start. The filters see the input's times, since
        // -ss below is an output option. ffmpeg keeps only the last -af, so it is one chain.
        // A fade of 0 ("Off") is left out, as afade without a duration fades for one second.
        int fadeOutStart = endSeconds.intValue() - this.fadeOutDuration;
        int fadeInStart = startSeconds.intValue();
        String filter = "volume=" + this.volumeScale;
        if (this.fadeInDuration > 0) {
            filter += ",afade=t=in:st=" + fadeInStart + ":d=" + this.fadeInDuration;
        }
        if (this.fadeOutDuration > 0) {
            filter += ",afade=t=out:st=" + fadeOutStart + ":d=" + this.fadeOutDuration;
        }
        linkedList.add("-af");
        linkedList.add(filter);
        linkedList.add("-ss");
        linkedList.add(Integer.toString(startSeconds.intValue()));
        linkedList.add("-t");
        linkedList.add(Integer.toString(durationSeconds.intValue()));
        linkedList.add("-vn");
        // Without audio streams, or with ChapterDetails.NONE, the output gets -an and no codec
        // options. Otherwise it gets the codec name, its extra arguments, the sample rate, the
        // channel count and a bitrate such as "128k".
        if (audioCodec.audioStreams.size() <= 0 || chapterDetails == ChapterDetails.NONE) {
            linkedList.add("-an");
        } else {
            linkedList.add("-acodec");
            linkedList.add(chapterDetails.codecName);
            linkedList.addAll(chapterDetails.extraArgs);
            linkedList.add("-ar");
            linkedList.add(Integer.toString(sampleRate.intValue()));
            linkedList.add("-ac");
            linkedList.add(channels);
            linkedList.add("-b:a");
            linkedList.add(String.valueOf(bitrateKbps) + "k");
        }
        // The output path must stay last, after every option.
        linkedList.add("-preset");
        linkedList.add("veryfast");
        linkedList.add(outputPath);
        return linkedList;
    }

    public final void onEmptyHook() {
    }

    /**
     * A touch on the waveform starts a scroll; one shorter than 300 ms is a tap, which plays
     * from the tapped pixel (or stops playback).
     */
    @Override
    public void waveformTouchStart(float x) {
        // Stores where the touch began and the offset at that time, stops any fling, and times the
        // touch to tell a tap from a drag.
        this.isScrolling = true;
        this.touchDownX = x;
        this.touchDownOffset = this.scrollOffset;
        this.scrollVelocity = 0;
        this.touchStartTime = System.currentTimeMillis();
    }

    @Override
    public void waveformTouchMove(float x) {
        // Dragging left scrolls forward. With a start offset of 200, a touch down at x 500 and a
        // move to 450, the offset becomes 250, clamped to the waveform.
        this.scrollOffset = clampPosition((int) (this.touchDownOffset + (this.touchDownX - x)));
        updateDisplay();
    }

    @Override
    public void waveformTouchEnd() {
        this.isScrolling = false;
        // Setting the target to the current offset stops easing from pulling the view back.
        this.targetOffset = this.scrollOffset;
        if (System.currentTimeMillis() - this.touchStartTime < 300) {
            // The tapped waveform pixel is the screen x plus the offset.
            startPlayback((int) (this.touchDownX + this.scrollOffset));
        }
    }

    @Override
    public void waveformFling(float velocityX) {
        // The velocity is negated to match the drag direction: a leftward fling has a negative
        // velocityX and scrolls forward. Clearing isScrolling lets updateDisplay run the fling
        // branch.
        this.isScrolling = false;
        this.targetOffset = this.scrollOffset;
        this.scrollVelocity = (int) (-velocityX);
        updateDisplay();
    }

    /**
     * Runs after each drawn frame: while the offset moves or the sound plays, the next frame is
     * asked for. markerWidth is the visible waveform width.
     */
    @Override
    public void waveformDraw() {
        this.markerWidth = this.waveformView.getMeasuredWidth();
        if (this.targetOffset != this.scrollOffset || this.isPlaying || this.scrollVelocity != 0) {
            updateDisplay();
        }
    }

    @Override
    public void markerTouchStart(MarkerView markerView, float x) {
        // Setting isScrolling stops auto-scroll and easing while the marker is dragged. The
        // marker's pixel at touch down is kept as the drag anchor.
        this.isScrolling = true;
        this.touchDownX = x;
        this.touchInitialPos = markerView == this.startMarker ? this.startPos : this.endPos;
    }

    /**
     * The dragged marker follows the finger but never passes the other one.
     */
    @Override
    public void markerTouchMove(MarkerView markerView, float x) {
        // The new pixel is the anchor plus the finger's movement, clamped to the waveform.
        // Dragging a start at 300 by 50 gives 350, and then at most endPos.
        int pos = clampPosition((int) (this.touchInitialPos + (x - this.touchDownX)));
        if (markerView == this.startMarker) {
            this.startPos = Math.min(pos, this.endPos);
        } else {
            this.endPos = Math.max(pos, this.startPos);
        }
        updateDisplay();
    }

    @Override
    public void markerTouchEnd(MarkerView markerView) {
        this.isScrolling = false;
        // On release, the view centres on the marker that was dragged.
        if (markerView == this.startMarker) {
            centerOnStart();
        } else {
            centerOnEnd();
        }
    }

    /**
     * Pauses rather than stops, so the player stays prepared for the next start. The flag and the
     * button are reset only once the waveform view exists, and the playback pixel is set to -1.
     */
    public final synchronized void stopPlayback() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        if (this.waveformView != null) {
            this.waveformView.setPlayback(-1);
            this.isPlaying = false;
            updatePlayButton();
        }
    }
}
