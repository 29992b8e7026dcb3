/*
 * Hosts a video player with a two-thumb range bar, lets the user pick a time span, and turns that
 * span into ffmpeg argument lists: audio-only output through buildCommand, or a re-encoded video
 * clip through showTitleDialog. The constructor inflates the layout, builds a progress dialog and
 * attaches listener objects that call back into the public methods here. When the video is
 * prepared, initVideo sizes the view and, on the first call only, places the selection. A
 * PlaybackHandler keeps calling updateTimeline while the video plays, and the selection is kept in
 * the static startTime and endTime fields.
 */
package com.dramerel.mp3cutter.VideoToMp3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer.K4LProgressBarViewK4L;
import com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer.RangeSeekBarView;
import com.dramerel.mp3cutter.VideoToMp3.mp3_trimmer.TimeLineView;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;
import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.convert.listener.AdvancedDialogOpener;
import app.convert.listener.BitrateSpinnerListener;
import app.convert.listener.ConvertClickListener;
import app.convert.listener.EndDecrementListener;
import app.convert.listener.EndIncrementListener;
import app.convert.listener.FfmpegVideoExportTask;
import app.convert.listener.FormatSpinnerListener;
import app.convert.listener.ModeToggleListener;
import app.convert.listener.PanelSwitchListener;
import app.convert.listener.PlaybackCompletionListener;
import app.convert.listener.PlaybackErrorListener;
import app.convert.listener.PlayerErrorListener;
import app.convert.listener.PositionChangeListener;
import app.convert.listener.PreparedListener;
import app.convert.listener.RangeChangeListener;
import app.convert.listener.SaveClipClickListener;
import app.convert.listener.SeekBarListener;
import app.convert.listener.StartDecrementListener;
import app.convert.listener.StartIncrementListener;
import app.convert.listener.TagDialogOpener;
import app.convert.listener.TapGestureListener;
import app.convert.listener.TouchGestureListener;
import app.convert.listener.TrimResetClickListener;
import app.convert.listener.ErrorHandler;
import app.convert.listener.ValueChangeListener;
import app.media.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

public class ConvertVideoToAudio extends FrameLayout implements View.OnClickListener {
    public VideoView videoView;
    public ImageView playIcon;
    public SeekBar seekBar;
    public RangeSeekBarView rangeSeekBar;
    public K4LProgressBarViewK4L startProgressBar;
    public K4LProgressBarViewK4L endProgressBar;
    public TextView startTimeText, endTimeText, runningTimeText;
    public TimeLineView timeLineView;
    public Context context;
    public LinearLayout cutHeading;
    /**
     * Start and end of the selection in milliseconds. They are static, so every instance of this
     * view reads and writes the same pair.
     */
    public static float startTime;
    public static float endTime;
    /**
     * The constructor fills this in a fixed order: position listener, start bar, end bar.
     * updateTimeline(false) picks index 1, so that order must be kept.
     */
    public List<ValueChangeListener> timeListeners;
    /**
     * maxDuration is the longest first selection in milliseconds. mediaDuration is the video's
     * length in milliseconds and stays 0 until initVideo runs, which guards the divisions that use
     * it.
     */
    public int maxDuration, mediaDuration;
    public float trimLength = 0.0F;
    /**
     * While true, the next start seeks to startTime first. After that playback resumes where it
     * stopped.
     */
    public boolean firstPlay = true;
    public final PlaybackHandler handler = new PlaybackHandler(this);
    public float startOffset, endOffset;
    /**
     * Thumb positions as percent of mediaDuration (0 to 100), set by initVideo and onRangeChanged.
     */
    public float startPercent, endPercent;
    public float scale = 1f;
    public RelativeLayout surfaceLayout;
    public ErrorHandler errorHandler;
    public Dialog progressDialog;
    public EditText titleInput;
    public ProgressBar progressBar;
    public TextView processText;
    public Spinner formatSpinner, bitrateSpinner;
    public String videoPath;
    public Uri videoUri;
    public String outputPath;
    /**
     * Position 2, "AAC (Fast)", makes buildCommand copy the audio stream instead of re-encoding
     * it.
     */
    public String[] formatNames = {"Mp3", "AAC", "AAC (Fast)"};
    public String[] bitrateNames = {"32kb/s CBR", "64kb/s CBR", "128kb/s CBR", "192kb/s CBR", "256kb/s CBR", "320kb/s CBR", "130kb/s VBR(slow)", "190kb/s VBR(slow)", "245kb/s VBR(slow)"};
    /**
     * Runs parallel to bitrateNames: the same index gives the shown label and the number given to
     * ffmpeg.
     */
    public String[] bitrateValues = {"32", "64", "128", "192", "256", "320", "130", "190", "245"};
    public String[] sampleRateNames = {"8000Hz", "16000Hz", "22050Hz", "44100Hz", "48000Hz"};
    /**
     * Runs parallel to sampleRateNames, as fadeSeconds does to the two fade name arrays.
     */
    public int[] sampleRates = {8000, 16000, 22050, 44100, 48000};
    public String[] channelNames = {"Stereo", "Mono"};
    public String[] fadeInNames = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    public String[] fadeOutNames = {"Off", "1s", "2s", "3s(Recommend)", "4s", "5s", "6s", "7s", "8s", "9s", "10s"};
    public String[] genreNames = {"Unknown", "Classical", "Blues", "Country", "Disco", "Hip-Hop", "Jazz", "Metal", "Pop", "R&B", "Rap", "Rock", "Electronic", "Other"};
    public int[] fadeSeconds = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    public int sampleRate = 44100, fadeIn = 0, fadeOut = 0;
    public String channels = "1";
    public int fadeInIndex = 0;
    public int fadeOutIndex = 0;
    /**
     * The advanced dialog's spinner positions: 44100Hz and Mono, as sampleRate and channels.
     */
    public int frequencyIndex = 3, channelIndex = 1;
    public int genreIndex;
    public float volume = 1.0F;
    public String title = "Unknown";
    public String artist = "Unknown";
    public String album = "Unknown";
    public String genre = "Unknown";

    /**
     * Takes seconds and stores milliseconds. With 20 it stores 20000. Call it before the first
     * initVideo: while it is 0, the first selection starts and ends at the middle of the video.
     */
    public void setMaxDuration(int maxDurationInSeconds) {
        this.maxDuration = maxDurationInSeconds * 1000;
    }

    public void setOnTrimVideoListener(ErrorHandler listener) {
        this.errorHandler = listener;
    }

    /**
     * Builds the whole screen. It inflates the layout, creates the progress dialog, picks the
     * Convert or OK button, attaches a listener object to each control, and lines the bars up with
     * the range thumbs. The context is cast to Activity for the ad manager, so any other kind of
     * context throws ClassCastException.
     */
    public ConvertVideoToAudio(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_to_audio, this, true);
        new MediaPlayer().release();
        seekBar = findViewById(R.id.handlerTop);
        startProgressBar = findViewById(R.id.timeVideoView);
        endProgressBar = findViewById(R.id.timeVideoView1);
        rangeSeekBar = findViewById(R.id.timeLineBar);
        surfaceLayout = findViewById(R.id.layout_surface_view);
        videoView = findViewById(R.id.video_loader2);
        videoView.setVisibility(View.VISIBLE);
        playIcon = findViewById(R.id.icon_video_play_trim);
        startTimeText = findViewById(R.id.txtstartTime);
        endTimeText = findViewById(R.id.txtendTime);
        runningTimeText = findViewById(R.id.txtrunningTime);
        timeLineView = findViewById(R.id.timeLineView);
        cutHeading = findViewById(R.id.layout_cutHeading);
        titleInput = findViewById(R.id.editName);
        Button convertButton = findViewById(R.id.btnConvert);
        Button okButton = findViewById(R.id.btnOk);
        ImageView saveButton = findViewById(R.id.btnSaveCut);
        ImageView closeButton = findViewById(R.id.imgCloseCut);
        TextView advancedText = findViewById(R.id.txtAdvanced);
        TextView txtBitrate = findViewById(R.id.txtBitrate);
        TextView txtFormat = findViewById(R.id.txtFormat);
        TextView editTagText = findViewById(R.id.txtEditTag);
        LinearLayout llAudioSettings = findViewById(R.id.llAudioSettings);
        LinearLayout layoutCutOptions = findViewById(R.id.linearLayout3);

        // A full-screen dialog with no title and a transparent background that neither back nor an
        // outside tap can close. The export code shows it and must dismiss it.
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.activity_progress);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressDialog.setCancelable(false);
        progressBar = progressDialog.findViewById(R.id.progressBar);
        processText = progressDialog.findViewById(R.id.iv_textprocess);

        ViewGroup adContainer = progressDialog.findViewById(R.id.banner_container);
        TextView noSpaceText = progressDialog.findViewById(R.id.txtNoSpace);
        AdManager.getInstance((Activity) context).loadNative(adContainer, noSpaceText, AdManager.admobNativeId, AdManager.mopubNativeId);

        progressBar.setMax(100);
        progressDialog.dismiss();

        // With several videos from the merge gallery the OK button saves a clip. Otherwise Convert
        // starts the audio conversion.
        if (MergeVideoGalleryActivity.isFromMultiple) {
            okButton.setVisibility(View.VISIBLE);
            convertButton.setVisibility(View.GONE);
        } else {
            convertButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new TrimResetClickListener(this, layoutCutOptions, llAudioSettings));
        advancedText.setOnClickListener(new AdvancedDialogOpener(this, context));
        editTagText.setOnClickListener(new TagDialogOpener(this, context));
        saveButton.setOnClickListener(new ModeToggleListener(this, layoutCutOptions, llAudioSettings));
        TextView cutModeText = findViewById(R.id.txtCut);
        cutModeText.setOnClickListener(new PanelSwitchListener(this, layoutCutOptions, llAudioSettings));

        formatSpinner = findViewById(R.id.spinnerFormat);
        bitrateSpinner = findViewById(R.id.spinnerBitrate);
        formatSpinner.setOnItemSelectedListener(new FormatSpinnerListener(this, txtFormat, advancedText));
        ArrayAdapter formatAdapter = new ArrayAdapter(context, R.layout.item_spinner, formatNames);
        formatAdapter.setDropDownViewResource(R.layout.item_spinner);
        formatSpinner.setAdapter(formatAdapter);
        // The format spinner starts on "AAC (Fast)" and the bitrate spinner on "128kb/s CBR".
        formatSpinner.setSelection(2);
        bitrateSpinner.setOnItemSelectedListener(new BitrateSpinnerListener(this, txtBitrate));
        ArrayAdapter bitrateAdapter = new ArrayAdapter(context, R.layout.item_spinner, bitrateNames);
        bitrateAdapter.setDropDownViewResource(R.layout.item_spinner);
        bitrateSpinner.setAdapter(bitrateAdapter);
        bitrateSpinner.setSelection(2);

        // Advanced settings start disabled and faded. Only FormatSpinnerListener, which gets this
        // view, can turn them on again.
        advancedText.setClickable(false);
        advancedText.setEnabled(false);
        advancedText.setAlpha(0.5f);

        timeListeners = new ArrayList();
        timeListeners.add(new PositionChangeListener(this));
        timeListeners.add(startProgressBar);
        timeListeners.add(endProgressBar);
        GestureDetector gestureDetector = new GestureDetector(getContext(), new TapGestureListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnTouchListener(new TouchGestureListener(this, gestureDetector));
        rangeSeekBar.addListener(new RangeChangeListener(this));
        rangeSeekBar.addListener(startProgressBar);
        rangeSeekBar.addListener(endProgressBar);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.setOnErrorListener(new PlaybackErrorListener(this));

        // Insets the seek bar so the centre of its thumb lines up with the inner edges of the
        // range thumbs. With range thumbs 30 wide and a seek thumb 20 wide, it gets 20 on each
        // side, while the timeline and both progress bars get the full 30.
        int thumbWidth = rangeSeekBar.getThumbs().get(0).width;
        int thumbOffset = seekBar.getThumb().getMinimumWidth() / 2;
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
        seekBarParams.setMargins(thumbWidth - thumbOffset, 0, thumbWidth - thumbOffset, 0);
        seekBar.setLayoutParams(seekBarParams);
        RelativeLayout.LayoutParams timeLineParams = (RelativeLayout.LayoutParams) timeLineView.getLayoutParams();
        timeLineParams.setMargins(thumbWidth, 0, thumbWidth, 0);
        timeLineView.setLayoutParams(timeLineParams);
        RelativeLayout.LayoutParams startBarParams = (RelativeLayout.LayoutParams) startProgressBar.getLayoutParams();
        startBarParams.setMargins(thumbWidth, 0, thumbWidth, 0);
        startProgressBar.setLayoutParams(startBarParams);
        RelativeLayout.LayoutParams endBarParams = (RelativeLayout.LayoutParams) endProgressBar.getLayoutParams();
        endBarParams.setMargins(thumbWidth, 0, thumbWidth, 0);
        endProgressBar.setLayoutParams(endBarParams);
        convertButton.setOnClickListener(new ConvertClickListener(this));

        TextView minusStartText = findViewById(R.id.txtMinusStart);
        TextView plusStartText = findViewById(R.id.txtPlusStart);
        TextView minusEndText = findViewById(R.id.txtMinusEnd);
        TextView plusEndText = findViewById(R.id.txtPlusEnd);
        plusStartText.setOnClickListener(new StartIncrementListener(this));
        minusStartText.setOnClickListener(new StartDecrementListener(this));
        plusEndText.setOnClickListener(new EndIncrementListener(this));
        minusEndText.setOnClickListener(new EndDecrementListener(this));
        okButton.setOnClickListener(new SaveClipClickListener(this));

        // The trim flow shows the cut controls and hides the audio settings. The audio flow does
        // the opposite and keeps the cut panel's space with INVISIBLE.
        if (MergeVideoGalleryActivity.fromTrim) {
            layoutCutOptions.setVisibility(View.VISIBLE);
            cutHeading.setVisibility(View.GONE);
            llAudioSettings.setVisibility(View.GONE);
        } else {
            llAudioSettings.setVisibility(View.VISIBLE);
            cutHeading.setVisibility(View.VISIBLE);
            layoutCutOptions.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs once the player is prepared. It fits the video into the surface: a 1920x1080 video
     * (ratio about 1.78) in a 1000x1000 surface (ratio 1) becomes 1000x562. On the first call
     * only, it also sets the selection, then shows the selection length and starts playing.
     */
    public final void initVideo(MediaPlayer videoPlayer) {
        float videoRatio = (float) videoPlayer.getVideoWidth() / videoPlayer.getVideoHeight();
        int surfaceWidth = surfaceLayout.getWidth();
        int surfaceHeight = surfaceLayout.getHeight();
        float surfaceRatio = (float) surfaceWidth / (float) surfaceHeight;
        android.view.ViewGroup.LayoutParams params = videoView.getLayoutParams();

        if (videoRatio > surfaceRatio) {
            params.width = surfaceWidth;
            params.height = (int) ((float) surfaceWidth / videoRatio);
        } else {
            params.width = (int) ((float) surfaceHeight * videoRatio);
            params.height = surfaceHeight;
        }

        videoView.setLayoutParams(params);
        mediaDuration = videoView.getDuration();
        // Later prepares skip this block, so a selection the user has already moved stays as it
        // is.
        if (initialized == 0) {
            initialized = 1;
            // A long video gets a centred window of maxDuration. With 60000 ms and 20000 ms the
            // window runs from 20000 to 40000, and the thumbs go to 33.3 and 66.7 percent. A
            // shorter video selects everything and the thumbs stay where they are.
            if (mediaDuration >= maxDuration) {
                int mid = mediaDuration / 2;
                int halfMax = maxDuration / 2;
                startTime = mid - halfMax;
                endTime = mid + halfMax;
                rangeSeekBar.setThumbValue(0, startTime * 100.0f / (float) mediaDuration);
                rangeSeekBar.setThumbValue(1, endTime * 100.0f / (float) mediaDuration);
            } else {
                startTime = 0;
                endTime = mediaDuration;
            }

            endOffset = endPercent = endTime * 100.0f / (float) mediaDuration;
            startPercent = startOffset = startTime * 100.0f / (float) mediaDuration;
            setProgressBarPosition(startTime);
            videoView.seekTo((int) startTime);
            trimLength = endTime - startTime;
            RangeSeekBarView seekBar = this.rangeSeekBar;
            // Stores the pixel gap between the thumbs and reports both thumb values to the range
            // listeners, so the bars pick up the new selection.
            seekBar.rangeWidth = seekBar.thumbs.get(1).position - seekBar.thumbs.get(0).position;
            seekBar.notifySeek(seekBar, 0, seekBar.thumbs.get(0).value);
            seekBar.notifySeek(seekBar, 1, seekBar.thumbs.get(1).value);
        }

        updateTimeLabels();
        setTimeVideo(0.0F);
        setTimeTotaltrim(endTime - startTime);
        videoView.start();
        playIcon.setVisibility(GONE);
    }

    /**
     * Turns milliseconds into thousandths of the video: 30000 of 60000 gives 500. It does nothing
     * until the duration is known.
     */
    private void setProgressBarPosition(float currentTime) {
        if (mediaDuration > 0) {
            seekBar.setProgress((int) (currentTime * 1000.0F / mediaDuration));
        }

    }

    /**
     * Shows the selection length: 20000 ms appears as "00:20" with a trailing space.
     */
    private void setTimeTotaltrim(float currentTime) {
        Formatter timeFormatter = new Formatter();
        timeFormatter.format("%s %s", this.formatTime((int) currentTime), "");
        runningTimeText.setText(timeFormatter.toString());
    }

    // The running position is not shown anywhere.
    private void setTimeVideo(float currentTime) {
    }

    /**
     * Adds an option and its value as two list entries and puts a dash in front when one is
     * missing, so "metadata" becomes "-metadata". A null value stays null in the list.
     */
    public void addMetadata(List<String> list, String option, String value) {
        if (!option.startsWith("-")) {
            option = "-" + option;
        }
        list.add(option.trim());
        list.add(value == null ? null : value.trim());
    }

    /**
     * Returns the ffmpeg arguments for audio output, with the output path last. With "AAC (Fast)"
     * selected, the audio stream is copied as it is, and volume, fades, sample rate and channels
     * are not used. Otherwise the audio is re-encoded with the volume and fade filter and the
     * encoder's own arguments. endSeconds is used only for the fade-out.
     */
    public final List buildCommand(String inputPath, Integer startSeconds, Integer endSeconds, Integer durationSeconds, AudioCodec audioCodec, ChapterDetails encoder, Integer audioSampleRate, String audioChannels, Integer bitrate, String outputPath) {
        LinkedList commandList = new LinkedList();

        if (formatSpinner.getSelectedItemPosition() == 2) {
            commandList.add("-y");
            commandList.add("-i");
            commandList.add(inputPath);
            commandList.add("-ss");
            commandList.add(Integer.toString(startSeconds));
            commandList.add("-t");
            commandList.add(Integer.toString(durationSeconds));
            commandList.add("-vn");
            commandList.add("-acodec");
            commandList.add("copy");
            addMetadata(commandList, "-metadata", "title=" + title);
            addMetadata(commandList, "-metadata", "artist=" + artist);
            addMetadata(commandList, "-metadata", "album=" + album);
            addMetadata(commandList, "-metadata", "genre=" + genre);
            commandList.add("-b:a");
            commandList.add(bitrate + "k");
        } else {
            commandList.add("-y");
            commandList.add("-i");
            commandList.add(inputPath);
            // One -af holds the volume and the fades (ffmpeg keeps only the last -af). The fades
            // run in the input's time: the fade-in starts at the start, the fade-out ends at the
            // end; with 30 and 3, the fade-out starts at 27. A fade of 0 ("Off") is left out,
            // as afade without a duration fades for one second.
            int fadeOutStart = endSeconds - this.fadeOut;
            String filter = "volume=" + volume;
            if (this.fadeIn > 0) {
                filter += ",afade=t=in:st=" + startSeconds + ":d=" + this.fadeIn;
            }
            if (this.fadeOut > 0) {
                filter += ",afade=t=out:st=" + fadeOutStart + ":d=" + this.fadeOut;
            }
            commandList.add("-af");
            commandList.add(filter);
            commandList.add("-ss");
            commandList.add(Integer.toString(startSeconds));
            commandList.add("-t");
            commandList.add(Integer.toString(durationSeconds));
            commandList.add("-vn");
            String bitrateArg;
            // Encoder settings are written only if the input has an audio stream and an encoder
            // was chosen. Otherwise "-an" goes where "-b:a" would be and the bitrate is left out.
            if (audioCodec.audioStreams.size() > 0 && encoder != ChapterDetails.NONE) {
                commandList.add("-acodec");
                commandList.add(encoder.codecName);
                commandList.addAll(encoder.extraArgs);
                commandList.add("-ar");
                commandList.add(Integer.toString(audioSampleRate));
                commandList.add("-ac");
                commandList.add(audioChannels);
                commandList.add("-b:a");
                bitrateArg = bitrate + "k";
            } else {
                bitrateArg = "-an";
            }
            commandList.add(bitrateArg);
            commandList.add("-preset");
            commandList.add("veryfast");
            addMetadata(commandList, "-metadata", "title=" + title);
            addMetadata(commandList, "-metadata", "artist=" + artist);
            addMetadata(commandList, "-metadata", "album=" + album);
            addMetadata(commandList, "-metadata", "genre=" + genre);
        }

        commandList.add(outputPath);
        return commandList;
    }

    /**
     * Sends the player position to the time listeners, with the position as a whole percent: 15000
     * of 60000 gives 25. true reaches all of them; false reaches only the start progress bar at
     * index 1.
     */
    public void updateTimeline(boolean updateBoth) {
        if (mediaDuration != 0) {
            int currentPos = videoView.getCurrentPosition();
            int progress = (int) (currentPos * 100 / mediaDuration);

            if (updateBoth) {
                for (ValueChangeListener listener : timeListeners) {
                    listener.updateProgress(currentPos, mediaDuration, progress);
                }
            } else {
                ValueChangeListener timeChangeListener = timeListeners.get(1);
                timeChangeListener.updateProgress(currentPos, mediaDuration, progress);
            }
        }
    }

    public final void updateTimeLabels() {
        Formatter formatter = new Formatter();
        startTimeText.setText(formatter.format("%s %s", formatTime(startTime), "").toString());
        Formatter formatter2 = new Formatter();
        endTimeText.setText(formatter2.format("%s %s", formatTime(endTime), "").toString());
    }

    /**
     * Whole seconds only, with hours shown only when there is at least one. 3725000 ms gives
     * "1:02:05" and 65000 ms gives "01:05".
     */
    public final String formatTime(float milliseconds) {
        int totalSeconds = (int) (milliseconds / 1000f);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        Formatter formatter = new Formatter();
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

    /**
     * Pausing shows the play icon. Starting seeks to startTime if firstPlay is set, then sends the
     * message that begins the handler's refresh loop.
     */
    public void togglePlayback() {
        if (videoView.isPlaying()) {
            handler.removeMessages(2);
            videoView.pause();
            playIcon.setVisibility(View.VISIBLE);
        } else {
            if (firstPlay) {
                firstPlay = false;
                videoView.seekTo((int) startTime);
            }

            playIcon.setVisibility(GONE);
            handler.sendEmptyMessage(2);
            videoView.start();
        }

    }

    /**
     * Called with the player position. At or past endTime it jumps back to startTime and keeps
     * playing, so the selection plays in a loop. Before that, it only moves the seek bar.
     */
    public void onPlaybackTick(int positionMs) {
        if (videoView != null) {
            if ((float) positionMs >= endTime) {
                playIcon.setVisibility(GONE);
                handler.removeMessages(2);
                videoView.pause();
                firstPlay = true;
                videoView.seekTo((int) startTime);
                videoView.start();
            } else {
                if (this.seekBar != null) {
                    setProgressBarPosition((float) positionMs);
                }

                setTimeVideo((float) positionMs);
            }
        }
    }

    /**
     * Turns seek bar progress in thousandths into milliseconds, computing the product as a long:
     * 250 of 60000 gives 15000. A user drag outside the selection is pulled back to its edge, and
     * the bar moves there too.
     */
    public void onSeekProgress(int progress, boolean fromUser) {
        float newPosition = (long) this.mediaDuration * progress / 1000L;
        if (fromUser) {
            if (newPosition < startTime) {
                setProgressBarPosition(startTime);
                newPosition = startTime;
            } else if (newPosition > endTime) {
                setProgressBarPosition(endTime);
                newPosition = endTime;
            }

            setTimeVideo(newPosition);
        }

    }

    /**
     * Pauses, then seeks to where the bar was let go. Only the start progress bar is refreshed,
     * because updateTimeline gets false.
     */
    public void seekToProgress(SeekBar seekBar1) {
        handler.removeMessages(2);
        videoView.pause();
        playIcon.setVisibility(GONE);
        int seekPosition = (int) ((long) seekBar1.getProgress() * this.mediaDuration / 1000L);
        videoView.seekTo(seekPosition);
        setTimeVideo((float) seekPosition);
        updateTimeline(false);
    }

    /**
     * Handles a range thumb move, with value as a percent: 25 of 60000 ms sets 15000. Moving the
     * start thumb also seeks the video there. Any other index only refreshes the labels and the
     * length. Playback pauses so the user sees the new start.
     */
    public void onRangeChanged(int rangeIndex, float value) {
        if (rangeIndex != 0) {
            if (rangeIndex == 1) {
                endTime = (int) (this.mediaDuration * value / 100.0F);
                endPercent = value;
            }
        } else {
            startPercent = value;
            startTime = (int) (this.mediaDuration * value / 100.0F);
            videoView.seekTo((int) startTime);
        }

        setProgressBarPosition(startTime);
        updateTimeLabels();
        trimLength = endTime - startTime;
        setTimeTotaltrim(trimLength);
        if (videoView.isPlaying()) {
            videoView.pause();
            playIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The timeline draws its frames from the same file URI the player loads.
     */
    public void setVideo(String path) {
        videoPath = path;
        videoUri = Uri.fromFile(new File(path));
        // The output name starts as the video's name without its extension.
        String name = new File(path).getName();
        titleInput.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        timeLineView.setVideo(videoUri);
    }

    public void onPlaybackCompleted() {
        // The video ended inside the selection: loop back to its start as onPlaybackTick does.
        onPlaybackTick((int) endTime);
    }

    /**
     * Removes pending messages first so no second refresh loop starts, then plays from startTime
     * if firstPlay is set.
     */
    public void startPlayback() {
        handler.removeMessages(2);
        if (firstPlay) {
            firstPlay = false;
            videoView.seekTo((int) startTime);
        }

        handler.sendEmptyMessage(2);
        videoView.start();
        playIcon.setVisibility(GONE);
    }

    /**
     * Asks for a clip name, which defaults to "VideoCutter_" plus the current time in
     * milliseconds. On OK it exports the selection as an MPEG-4 video on a new thread, with the
     * progress dialog shown.
     */
    public void showTitleDialog() {
        final Dialog titleDialog = new Dialog(context);
        titleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        titleDialog.setContentView(R.layout.dialog_settitle);
        titleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleDialog.setCanceledOnTouchOutside(false);
        titleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleDialog.setCancelable(false);
        final EditText titleInput = titleDialog.findViewById(R.id.editTitle);
        titleInput.setText("VideoCutter_" + System.currentTimeMillis());
        titleInput.setSelection(titleInput.getText().length());
        final TextView okButton = titleDialog.findViewById(R.id.txtOk);
        TextView cancelButton = titleDialog.findViewById(R.id.txtCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    togglePlayback();
                }

                titleDialog.dismiss();
                processText.setText("Creating your video please wait a moment...");
                progressDialog.show();
                // Copies the selection first, so moving the thumbs during the export does not
                // change what is cut.
                final float saveStartTime = startTime;
                final float saveEndTime = endTime;
                final String clipTitle = titleInput.getText().toString();
                File outputDir = FileUtils.dcimAppDir;
                if (!outputDir.exists()) {
                    outputDir.mkdir();
                }

                String sourcePath = videoPath;
                String extension = sourcePath.substring(sourcePath.lastIndexOf("."));
                // .webm and .mkv sources are saved as .mp4
                File outputFile;
                if (!extension.equals(".webm") && !extension.equals(".mkv")) {
                    outputFile = new File(outputDir, clipTitle + extension);
                } else {
                    outputFile = new File(outputDir, clipTitle + ".mp4");
                }

                // Counts up until the name is free: if "clip.mp4" exists it tries "clip1.mp4",
                // then "clip2.mp4".
                int i = 0;
                while (outputFile.exists()) {
                    ++i;
                    if (!extension.equals(".webm") && !extension.equals(".mkv")) {
                        outputFile = new File(outputDir, clipTitle + i + extension);
                        continue;
                    }
                    outputFile = new File(outputDir, clipTitle + i + ".mp4");
                }

                outputPath = outputFile.getAbsolutePath();
                // The task gets whole seconds, while ffmpeg gets fractions. Start 20500 and end
                // 40900 give a duration of 20 for the task, but "-ss 20.5" and "-t 20.4" for
                // ffmpeg.
                int startInSeconds = (int) saveStartTime / 1000;
                int endInSeconds = (int) saveEndTime / 1000;
                int clipDuration = endInSeconds - startInSeconds;
                String[] filteredCommand = new String[]{"-ss", "" + saveStartTime / 1000.0F, "-y", "-i", sourcePath, "-t", "" + (saveEndTime - saveStartTime) / 1000.0F, "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", outputPath};
                (new Thread(new FfmpegVideoExportTask(ConvertVideoToAudio.this, clipDuration, filteredCommand))).start();
            }
        });
        titleDialog.show();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 0 until the first initVideo has set the selection, then 1 for good.
     */
    public int initialized = 0;

    /**
     * Drives the timeline while the video plays. Each message refreshes all time listeners and,
     * while the player is still playing, posts another message 10 ms later. The view is held only
     * through a WeakReference, so queued messages do not keep it reachable, and they stop once it
     * is gone.
     */
    public static class PlaybackHandler extends Handler {
        public final WeakReference<ConvertVideoToAudio> videoRef;

        public PlaybackHandler(ConvertVideoToAudio videoToAudio) {
            this.videoRef = new WeakReference<>(videoToAudio);
        }

        @Override
        public void handleMessage(Message msg) {
            ConvertVideoToAudio videoToAudio = this.videoRef.get();
            if (videoToAudio != null && videoToAudio.videoView != null) {
                videoToAudio.updateTimeline(true);
                if (videoToAudio.videoView.isPlaying()) {
                    this.sendEmptyMessageDelayed(0, 10L);
                }
            }

        }
    }
}
