/*
 * Builds the queue of audio extractions for the videos listed in MediaHelper's shared tracks list
 * and starts their conversion. onCreate reads each video's duration and creates one
 * SelectedMediaInfo per track in MediaHelper's audioItems, in the same order as tracks, with an
 * output path in the video-to-audio music folder. The format dialog rewrites those shared items in
 * place. The adapter draws each row from tracks and finds the matching item by input path. The
 * convert button shows the progress dialog and calls convertVideo for item 0, which builds an
 * ffmpeg-style argument list with buildCommandArgs and runs a VideoConversionTask on a new thread.
 */
package com.dramerel.mp3cutter.VideoToAudio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.format.AudioCodec;
import app.format.ChapterDetails;
import app.format.StreamDetails;
import app.media.FileUtils;
import app.media.MediaHelper;
import video.convert.listeners.ConvertItemListener;
import video.convert.listeners.SelectedMediaInfo;
import video.convert.listeners.SelectedVideoItem;
import video.convert.listeners.VideoConversionTask;
import video.convert.listeners.VideoItemMenuListener;

import com.bumptech.glide.Glide;
import com.dramerel.mp3cutter.ringtonemaker.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Needs MediaHelper.tracks to be filled before it starts. Each onCreate replaces
 * MediaHelper.audioItems with a new list, so any earlier per-item settings are dropped.
 */
public class ShowSelectedVideoActivity extends AppCompatActivity {
    /**
     * Static reference to the live activity, set in onCreate, cleared in onDestroy and reachable
     * from other classes.
     */
    public static Activity instance = null;

    public TextView tvTitle;
    public TextView tvFormat;
    public TextView tvSet;
    public TextView tvAddVideo;
    public TextView tvConvert;
    public RecyclerView rvSelectedVideo;
    public ImageView ivBack;

    
    /**
     * Holds "Auto", "Mp3" or "Aac", compared by exact string equality everywhere. It starts as
     * "Auto", so the items built in onCreate get the AAC codec, 22050 Hz and the label "AAC
     * (Fast)". That label sends buildCommandArgs down its stream-copy branch.
     */
    public String selectedFormat = "Auto";

    
    public VideoAdapter adapter;

    
    /**
     * Built once in onCreate and reused for every conversion. It fills the screen and cannot be
     * dismissed by touch or back, so only code can close it. progressBar and tvProgress are views
     * inside it.
     */
    public Dialog progressDialog;
    public ProgressBar progressBar;
    public TextView tvProgress;


    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_selected_video);

        // instance is static, so this assignment sets the class-wide reference, not a per-object
        // field.
        this.instance = this;

        tvTitle = findViewById(R.id.tvTitle);
        tvFormat = findViewById(R.id.tvFormat);
        tvSet = findViewById(R.id.tvSet);
        tvAddVideo = findViewById(R.id.tvAddVideo);
        tvConvert = findViewById(R.id.tvConvert);
        ivBack = findViewById(R.id.ivBack);
        rvSelectedVideo = findViewById(R.id.rvSelectedVideo);
        rvSelectedVideo.setLayoutManager(new LinearLayoutManager(ShowSelectedVideoActivity.this, LinearLayoutManager.VERTICAL, false));

        progressDialog = new Dialog(ShowSelectedVideoActivity.this, R.style.AppTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.activity_progress);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        progressDialog.setCancelable(false);
        progressBar = progressDialog.findViewById(R.id.progressBar);
        tvProgress = progressDialog.findViewById(R.id.iv_textprocess);


        // Loads a native ad into the progress dialog's banner container, passing the dialog's
        // txtNoSpace view along with it.
        AdManager.getInstance(ShowSelectedVideoActivity.this).loadNative((ViewGroup) progressDialog.findViewById(R.id.banner_container), (TextView) progressDialog.findViewById(R.id.txtNoSpace), AdManager.admobNativeId, AdManager.mopubNativeId);


        // Copies the launching intent's "isFromTrim" flag into a static field of
        // MergeVideoGalleryActivity; the flag is false when the extra is missing.
        MergeVideoGalleryActivity.fromTrim = getIntent().getBooleanExtra("isFromTrim", false);

        // The count comes from the shared tracks list, so three tracks show "3 File to Convert".
        tvTitle.setText(MediaHelper.getInstance().tracks.size() + " File to Convert");
        adapter = new VideoAdapter();
        rvSelectedVideo.setAdapter(adapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MediaHelper.getInstance().animateBounce(v);
                onBackPressed();

            }
        });

        // Behaves exactly like the back arrow: it only finishes this activity.
        tvAddVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MediaHelper.getInstance().animateBounce(v);
                onBackPressed();

            }
        });

        tvSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MediaHelper.getInstance().animateBounce(v);

                final Dialog d = new Dialog(ShowSelectedVideoActivity.this);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.dialog_formate);
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                d.setCanceledOnTouchOutside(false);
                d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                d.setCancelable(false);
                RadioButton rbAuto = d.findViewById(R.id.rbAuto);
                RadioButton rbMp3 = d.findViewById(R.id.rbMp3);
                RadioButton rbAac = d.findViewById(R.id.rbAac);

                TextView tvCancel = d.findViewById(R.id.txtCancel);
                TextView tvOk = d.findViewById(R.id.txtOk);

                // Checks the radio button for the current format. Any value other than "Mp3" or
                // "Aac" checks Auto.
                if (!selectedFormat.equals("Auto")) {
                    if (selectedFormat.equals("Mp3")) {
                        rbMp3.setChecked(true);
                    } else {
                        if (selectedFormat.equals("Aac")) {
                            rbAac.setChecked(true);
                        } else {
                            rbAuto.setChecked(true);
                        }
                    }
                } else {
                    rbAuto.setChecked(true);
                }

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        TextView textView;
                        String str;
                        // Auto wins if it is checked, and if no button is checked the choice also
                        // falls back to Auto.
                        if (!rbAuto.isChecked()) {
                            if (rbMp3.isChecked()) {
                                selectedFormat = "Mp3";
                                textView = tvFormat;
                                str = "Conversion format : MP3";
                            } else if (rbAac.isChecked()) {
                                selectedFormat = "Aac";
                                textView = tvFormat;
                                str = "Conversion format : AAC";
                            } else {
                                selectedFormat = "Auto";
                                textView = tvFormat;
                                str = "Conversion format : AUTO";
                            }
                        } else {
                            selectedFormat = "Auto";
                            textView = tvFormat;
                            str = "Conversion format : AUTO";
                        }
                        textView.setText(str);

                        d.dismiss();
                        // notifyDataSetChanged only requests a relayout. Rows rebind after this
                        // click handler returns, so they show the format labels the loop below
                        // writes.
                        adapter.notifyDataSetChanged();

                        int index = 0;

                        // Re-target every queued item to the newly chosen format
                        while (true) {

                            // The loop ends once index passes the last item, and the return leaves
                            // the click handler. With an empty list nothing is changed.
                            if (index >= MediaHelper.getInstance().audioItems.size()) {
                                MediaHelper.getInstance().audioItems.size();
                                return;
                            }

                            // language holds the item's output path. The part from the last dot on
                            // is cut off before the new extension is added, so ".../clip.old"
                            // becomes ".../clip" plus the codec's extension.
                            String outputPath = MediaHelper.getInstance().audioItems.get(index).language;
                            if (outputPath.indexOf(".") > 0) {
                                outputPath = outputPath.substring(0, outputPath.lastIndexOf("."));
                            }
                            // Both "Aac" and "Auto" fall into the else branch and get the AAC
                            // codec and ChapterDetails.AAC. Only "Mp3" switches to the MP3 pair.
                            if (selectedFormat.equals("Mp3")) {
                                outputPath = outputPath + "." + AudioCodec.MP3.extension;
                                MediaHelper.getInstance().audioItems.get(index).audioCodec = AudioCodec.MP3;
                                MediaHelper.getInstance().audioItems.get(index).chapterInfo = ChapterDetails.MP3;
                            } else {
                                outputPath = outputPath + "." + AudioCodec.AAC.extension;
                                MediaHelper.getInstance().audioItems.get(index).audioCodec = AudioCodec.AAC;
                                MediaHelper.getInstance().audioItems.get(index).chapterInfo = ChapterDetails.AAC;
                            }

                            MediaHelper.getInstance().audioItems.get(index).language = outputPath;

                            if (selectedFormat.equals("Mp3")) {
                                MediaHelper.getInstance().audioItems.get(index).formatLabel = "MP3";
                            } else if (selectedFormat.equals("Aac")) {
                                MediaHelper.getInstance().audioItems.get(index).formatLabel = "AAC";
                            } else {
                                MediaHelper.getInstance().audioItems.get(index).formatLabel = "AAC (Fast)";

                            }
                            // Only Auto rewrites these encoding fields: 22050 Hz, mono, 128 kbps
                            // and no stream info. Choosing Mp3 or Aac leaves the sample rate,
                            // channels and bitrate that each item already has.
                            if (selectedFormat.equals("Auto")) {
                                MediaHelper.getInstance().audioItems.get(index).sampleRate = Integer.valueOf(22050);
                                MediaHelper.getInstance().audioItems.get(index).streamInfo = null;
                                MediaHelper.getInstance().audioItems.get(index).sourceId = 0;
                                MediaHelper.getInstance().audioItems.get(index).videoSize = "480x800";
                                MediaHelper.getInstance().audioItems.get(index).frameRate = "30";

                                MediaHelper.getInstance().audioItems.get(index).channels = "1";
                                MediaHelper.getInstance().audioItems.get(index).bitrate = Integer.valueOf(128);

                            }

                            index++;
                        }
                    }
                });
                d.show();
            }
        });


        // The list is rebuilt from tracks, so index i here matches index i in tracks. convertVideo
        // and the row lookup depend on this.
        MediaHelper.getInstance().audioItems = new ArrayList<>();
        for (int i = 0; i < MediaHelper.getInstance().tracks.size(); i++) {

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(getApplicationContext(), Uri.fromFile(new File(MediaHelper.getInstance().tracks.get(i).path)));
            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata value is milliseconds, and integer division truncates: 95,800 ms
            // becomes 95 s. Missing duration metadata gives 0, and the video is converted whole.
            int duration = TextUtils.isEmpty(durationStr) ? 0 : Integer.parseInt(durationStr) / 1000;
            try {
                // release is declared to throw IOException, so it is wrapped. A failure is only
                // printed, and the loop goes on with the duration already read.
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }


            // The output name is the track title without its extension, so "holiday.mp4" becomes
            // "holiday". A title whose only dot is its first character, such as ".mp4", is kept
            // whole because indexOf returns 0.
            String outputName = MediaHelper.getInstance().tracks.get(i).title;

            if (outputName.indexOf(".") > 0) {
                outputName = outputName.substring(0, outputName.lastIndexOf("."));
            }
            String outputExtension = ".";
            if (selectedFormat.equals("Mp3")) {
                outputExtension += AudioCodec.MP3.extension;
            } else {
                outputExtension += AudioCodec.AAC.extension;
            }
            // The output path is the folder path, a slash, the stripped name and the extension.
            // For "holiday" this is ".../holiday" followed by the MP3 or AAC extension.
            String outputPath = FileUtils.musicVideoToAudioDir.getPath() + "/" + outputName + outputExtension;


            SelectedMediaInfo obj = new SelectedMediaInfo();
            obj.inputPath = MediaHelper.getInstance().tracks.get(i).path;
            obj.title = outputName;
            // Start 0 and end equal to the duration, both in whole seconds, select the full clip.
            // A duration of 0 makes buildCommandArgs leave out "-t".
            obj.startTime = 0;
            obj.endTime = duration;
            obj.duration = duration;
            if (selectedFormat.equals("Mp3")) {
                obj.audioCodec = AudioCodec.MP3;
                obj.chapterInfo = ChapterDetails.MP3;
            } else {
                obj.audioCodec = AudioCodec.AAC;
                obj.chapterInfo = ChapterDetails.AAC;

            }
            obj.streamInfo = null;
            obj.sourceId = 0;
            obj.videoSize = "480x800";
            obj.frameRate = "30";
            // Auto uses 22050 Hz and any explicit format uses 44100 Hz. Every item is mono at 128
            // kbps whatever the format.
            if (selectedFormat.equals("Auto")) {
                obj.sampleRate = 22050;
            } else {
                obj.sampleRate = 44100;

            }

            obj.channels = "1";
            obj.bitrate = 128;
            obj.language = outputPath;

            if (selectedFormat.equals("Mp3")) {
                obj.formatLabel = "MP3";
            } else if (selectedFormat.equals("Aac")) {
                obj.formatLabel = "AAC";
            } else {
                obj.formatLabel = "AAC (Fast)";
            }
            // Items are appended in track order, so audioItems.get(i) describes tracks.get(i).
            MediaHelper.getInstance().audioItems.add(obj);
        }

        MediaHelper.getInstance().audioItems.size();

        tvConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MediaHelper.getInstance().animateBounce(view);
                // The dialog is shown before work starts, and conversion begins with item 0. The
                // index goes to the task that convertVideo starts.
                progressDialog.show();
                convertVideo(ShowSelectedVideoActivity.this, 0);
            }
        });
    }
    
    

    
    /**
     * An inner class, so rows and listeners can reach the enclosing activity. The row count and
     * each row's video come from MediaHelper.tracks, not from a list the adapter holds.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
        public final ShowSelectedVideoActivity activity = ShowSelectedVideoActivity.this;

        public VideoAdapter() {
        }

        @Override
        
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int position2) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_video, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            // position indexes the shared tracks list directly, so tracks must not shrink between
            // getItemCount and binding.
            SelectedVideoItem selectedVideo = MediaHelper.getInstance().tracks.get(position);

            File file = new File(selectedVideo.path);
            float size = (float) file.length();
            DecimalFormat df = new DecimalFormat("0.00");
            // Bytes are divided by 1024 twice. For example, 5,242,880 bytes gives 5120, which is
            // shown as "5.00 Mb".
            float fileSizeInMB = size / 1024.0f;
            String sFinalSize = df.format(fileSizeInMB / 1024);

            holder.sizeText.setText(sFinalSize + " Mb");
            holder.titleText.setText(selectedVideo.title);

            // Glide is given the application context, so the thumbnail load is tied to the
            // application's lifecycle rather than this activity's.
            Glide.with(ShowSelectedVideoActivity.this.getApplicationContext()).load(selectedVideo.path).into(holder.thumbImage);


            // Finds the audio item for this video by comparing input paths. If several items share
            // a path, the last one sets the texts. If none matches, the format and duration views
            // are not set here and keep what the recycled view last showed.
            for (int i = 0; i < MediaHelper.getInstance().audioItems.size(); i++) {

                if (MediaHelper.getInstance().audioItems.get(i).inputPath.equals(selectedVideo.path)) {

                    holder.formatText.setText(MediaHelper.getInstance().audioItems.get(i).formatLabel);

                    long sec = 0;
                    long min = 0;
                    long he = 0;
                    String sText = "";
                    String durationStr = String.valueOf(MediaHelper.getInstance().audioItems.get(i).duration);
                    if (TextUtils.isEmpty(durationStr)) {
                        durationStr = "0";
                    }

                    // the stored duration is in seconds
                    long totalSeconds = Long.valueOf(durationStr);
                    // The stored duration is split into hours, minutes and seconds. For 3725 s
                    // this gives "01:02:05". For 95 s there are no hours, so the shorter "01:35"
                    // form replaces it.
                    sec = totalSeconds % 60;
                    min = totalSeconds % 3600 / 60;
                    he = totalSeconds / 3600;
                    sText = sText + "" + String.format("%02d:%02d:%02d", he, min, sec);
                    if (he == 0) {
                        sText = String.format("%02d:%02d", min, sec);
                    }
                    holder.durationText.setText(sText);
                }
            }


            // The more button's listener gets the adapter, the holder and the video. A tap on the
            // row body gets a ConvertItemListener for the same video.
            holder.moreButton.setOnClickListener(new VideoItemMenuListener(this, holder, selectedVideo));
            holder.mainLayout.setOnClickListener(new ConvertItemListener(this, selectedVideo));
        }

        @Override
        public int getItemCount() {
            return MediaHelper.getInstance().tracks.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView moreButton;
            public LinearLayout mainLayout;
            public ImageView thumbImage;
            public TextView durationText;
            public TextView titleText;
            public TextView sizeText;
            public TextView formatText;

            public VideoViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tvTitle);
                durationText = itemView.findViewById(R.id.tvDuration);
                sizeText = itemView.findViewById(R.id.tvSize);
                mainLayout = itemView.findViewById(R.id.llMain);
                thumbImage = itemView.findViewById(R.id.imgThumb);
                moreButton = itemView.findViewById(R.id.ivMore);
                formatText = itemView.findViewById(R.id.tvFormat);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly with finish, whatever the back stack holds.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points here. A newer instance created
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all rows on return, because other classes can change the shared tracks and
        // audioItems lists while this screen is hidden.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads every setting of item trackNumber from the shared audioItems list, so trackNumber must
     * be a valid index. The item's language field is the output path; passing it through File
     * returns it in normalized form.
     */
    public static void convertVideo(ShowSelectedVideoActivity mainActivity, int trackNumber) {

        File outputDirectory = new File(MediaHelper.getInstance().audioItems.get(trackNumber).language);

        String inputFilePath = MediaHelper.getInstance().audioItems.get(trackNumber).inputPath;
        Integer startTime = MediaHelper.getInstance().audioItems.get(trackNumber).startTime;
        Integer endTime = MediaHelper.getInstance().audioItems.get(trackNumber).endTime;
        Integer totalDuration = MediaHelper.getInstance().audioItems.get(trackNumber).duration;
        AudioCodec audioCodec = MediaHelper.getInstance().audioItems.get(trackNumber).audioCodec;
        StreamDetails info = MediaHelper.getInstance().audioItems.get(trackNumber).streamInfo;
        int sourceId = MediaHelper.getInstance().audioItems.get(trackNumber).sourceId;
        ChapterDetails videoCodec = MediaHelper.getInstance().audioItems.get(trackNumber).chapterInfo;
        Integer sampleRate = MediaHelper.getInstance().audioItems.get(trackNumber).sampleRate;
        String channels = MediaHelper.getInstance().audioItems.get(trackNumber).channels;
        Integer bitrate = MediaHelper.getInstance().audioItems.get(trackNumber).bitrate;
        String outputPath = outputDirectory.getPath();
        String title = MediaHelper.getInstance().audioItems.get(trackNumber).title;
        String artist = MediaHelper.getInstance().audioItems.get(trackNumber).artist;
        String album = MediaHelper.getInstance().audioItems.get(trackNumber).album;
        String genre = MediaHelper.getInstance().audioItems.get(trackNumber).genre;
        String formatLabel = MediaHelper.getInstance().audioItems.get(trackNumber).formatLabel;

        // Arguments are passed by position and must follow buildCommandArgs' parameter order. The
        // item's ChapterDetails goes in as the encoder.
        List<String> cmd = mainActivity.buildCommandArgs(inputFilePath, startTime, endTime, totalDuration, audioCodec, videoCodec, sampleRate, channels, bitrate, outputPath, title, artist, album, genre, formatLabel);

        String[] command = new String[cmd.size()];
        cmd.toArray(command);

        int mediaItemCount = MediaHelper.getInstance().audioItems.size();
        // This duration is re-read in milliseconds and passed to the task. The item's own duration
        // field is in seconds. A file without duration metadata gives 0: the task shows no
        // progress.
        final long mediaDuration = MediaHelper.getInstance().readDurationMs(MediaHelper.getInstance().audioItems.get(trackNumber).inputPath);

        // Each call starts its own thread. The task gets the activity, the duration in
        // milliseconds, the item index, the argument array and the output path.
        Thread thread = new Thread(new VideoConversionTask(mainActivity, mediaDuration, trackNumber, command, outputPath));
        thread.start();
    }


    /**
     * Adds a flag and its value as two separate arguments. A flag without a leading dash gets one,
     * so "metadata" becomes "-metadata". Both parts are trimmed, and a null value is added as
     * null. Callers build values by string concatenation, so a null artist arrives as
     * "artist=null".
     */
    public void addMetadata(List<String> command, String property, String value) {
        if (!property.startsWith("-")) {
            property = "-" + property;
        }
        command.add(property.trim());
        command.add(value == null ? null : value.trim());
    }


    
    
    /**
     * formatLabel chooses between two argument layouts. "AAC (Fast)" copies the existing audio
     * stream. Any other label re-encodes with the item's codec settings. Both begin with "-y" and
     * the input, and both end with the output path.
     */
    public final List buildCommandArgs(String inputFile,
                                  Integer from,
                                  Integer to,
                                  Integer finalDuration, AudioCodec audioCodec, ChapterDetails encoder, Integer sampleRate, String channels, Integer bitrate, String toFilePath,
                                  String Title, String fileArtist, String album, String genre, String formatLabel) {
        LinkedList linkedList = new LinkedList();
        // In the fast branch "-vn" drops video and "-acodec copy" keeps the audio stream as it is,
        // so sample rate, channels and bitrate are not used.
        if (formatLabel.equals("AAC (Fast)")) {
            linkedList.add("-y");
            linkedList.add("-i");
            linkedList.add(inputFile);
            // "-ss" comes after "-i", so it applies to the output. "-t" is the item's full
            // duration, so with from = 0 and a 95 s clip the whole clip is kept. An end of 0 (a
            // video of unknown duration, or under a second) gets no "-t": it is kept whole.
            linkedList.add("-ss");
            linkedList.add(Integer.toString(from));

            if (to > 0) {
                linkedList.add("-t");
                linkedList.add(Integer.toString(finalDuration));
            }

            this.addMetadata(linkedList, "-metadata", "title=" + Title);
            this.addMetadata(linkedList, "-metadata", "artist=" + fileArtist);
            this.addMetadata(linkedList, "-metadata", "album=" + album);
            this.addMetadata(linkedList, "-metadata", "genre=" + genre);
            linkedList.add("-vn");
            linkedList.add("-acodec");
            linkedList.add("copy");
        } else {
            linkedList.add("-y");
            linkedList.add("-i");
            linkedList.add(inputFile);

            // One -af holds the volume and the fades (ffmpeg keeps only the last -af).
            linkedList.add("-af");
            // A volume of 1.0 leaves the level unchanged. It is always present, so "-af" always
            // has a value.
            String filter = "volume=" + "1.0";
            int i = 0;
            int d = to.intValue() + i;
            finalDuration.intValue();

            // i is 0, so both fades have zero length and are left out, as afade without a
            // duration fades for one second. With from = 0 and to = 95 they would be
            // "afade=t=in:ss=0:d=0" and "afade=t=out:st=95:d=0".
            String s = "afade=t=in:ss=" + from + ":d=" + i;
            String s3 = "afade=t=out:st=" + d + ":d=" + 0;
            if (i > 0) {
                filter += "," + s + "," + s3;
            }
            linkedList.add(filter);
            linkedList.add("-ss");
            linkedList.add(Integer.toString(from));
            if (to > 0) {
                linkedList.add("-t");
                linkedList.add(Integer.toString(finalDuration));
            }

            // "-an" is a fallback that takes the place of the bitrate value. If the codec lists no
            // audio streams, or the encoder is NONE, the list gets "-vn -an" and audio is
            // disabled. Otherwise it gets the encoder name, its extra arguments, "-ar", "-ac" and
            // "-b:a" with the bitrate in kbps, so 128 becomes "128k".
            String bitrateArg = "-an";
            linkedList.add("-vn");
            if (audioCodec.audioStreams.size() > 0 && encoder != ChapterDetails.NONE) {
                linkedList.add("-acodec");
                linkedList.add(encoder.codecName);
                linkedList.addAll(encoder.extraArgs);
                linkedList.add("-ar");
                linkedList.add(Integer.toString(sampleRate));
                linkedList.add("-ac");
                linkedList.add(channels);
                linkedList.add("-b:a");
                bitrateArg = bitrate + "k";

            }
            linkedList.add(bitrateArg);
            // The preset is added in every re-encode, whichever encoder was chosen.
            linkedList.add("-preset");
            linkedList.add("veryfast");
            this.addMetadata(linkedList, "-metadata", "title=" + Title);
            this.addMetadata(linkedList, "-metadata", "artist=" + fileArtist);
            this.addMetadata(linkedList, "-metadata", "album=" + album);
            this.addMetadata(linkedList, "-metadata", "genre=" + genre);
        }
        // The output path is always the last argument, after every option.
        linkedList.add(toFilePath);
        return linkedList;
    }
}
