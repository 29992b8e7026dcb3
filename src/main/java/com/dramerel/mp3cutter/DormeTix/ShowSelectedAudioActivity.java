/*
 * Shows the audio files held by the shared MediaHelper as a reorderable list, where each row can
 * be played, paused or deleted, and merges the files into one mp3 with ffmpeg. Pressing merge with
 * at least two paths asks for a title, sums the file durations, opens a blocking progress dialog
 * and calls convertFrom(0). convertFrom walks the paths in order. Mp3 files go straight into
 * selectedFiles, while any other format is handed to a ConvertTask thread that writes an mp3 into
 * the cache directory. Once the index passes the last path, a concat command over selectedFiles is
 * built and run on a MergeTask thread. The current instance and the preview MediaPlayer sit in
 * static fields that other classes can read.
 */
package com.dramerel.mp3cutter.DormeTix;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;
import app.dormetix.listeners.AudioFileInfo;
import app.dormetix.listeners.SaveCallback;
import app.dormetix.listeners.ResultCallback;
import app.dormetix.listeners.ConvertTask;
import app.dormetix.listeners.MergeTask;
import app.dormetix.listeners.ItemDeleteClickListener;
import app.dormetix.listeners.ItemPlayClickListener;
import app.dormetix.listeners.ItemPauseClickListener;
import app.dormetix.listeners.ItemSwapCallback;
import app.dormetix.listeners.DragTouchListener;
import app.dormetix.core.ffmpeg.FfmpegCommand;
import app.media.FileUtils;
import app.media.MediaHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The activity passes itself as the first argument to both ConvertTask and MergeTask, and to the
 * row listeners through the adapter.
 */
public class ShowSelectedAudioActivity extends AppCompatActivity implements ResultCallback {

    /**
     * Static, so it outlives any one instance. It is set in onCreate and cleared in onDestroy only
     * while it still points to the instance being destroyed.
     */
    public static Activity currentActivity;
    /**
     * Shared preview player, released before a merge starts and when the screen is left.
     */
    public static MediaPlayer mediaPlayer;
    public ImageView backButton;
    /**
     * Sum of every path's duration in milliseconds, rebuilt from zero on each confirmed merge.
     */
    public long totalDuration;
    public ProgressBar progressBar;
    public TextView titleText;
    public TextView addAudioButton;
    public TextView mergeButton;
    /**
     * Name typed in the title dialog. It never contains a dot, and ".mp3" is appended to it for
     * the output file.
     */
    public String outputTitle;
    /**
     * Inputs for the final concat, in merge order. Mp3 paths are added by convertFrom as it
     * reaches them.
     */
    public ArrayList<String> selectedFiles = new ArrayList<>();
    public TextView processText;
    public RecyclerView recyclerView;
    /**
     * Index of the row shown as playing, or -1 when none. onBindViewHolder highlights only this
     * row.
     */
    public int selectedPosition = -1;
    public ItemTouchHelper itemTouchHelper;
    public Dialog progressDialog;
    public SelectedAudioAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_selected_audio);

        // Assigning through this still writes the single static slot shared by all instances.
        this.currentActivity = this;

        backButton = (ImageView) findViewById(R.id.ivBack);
        titleText = (TextView) findViewById(R.id.tvTitle);
        addAudioButton = (TextView) findViewById(R.id.tvAddAudio);
        mergeButton = (TextView) findViewById(R.id.tvMerger);
        recyclerView = (RecyclerView) findViewById(R.id.rvSelectedAudio);
        // The heading counts videoItems, the same list the adapter displays.
        titleText.setText(MediaHelper.getInstance().videoItems.size() + " File to Merge");
        LinearLayoutManager _mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(_mLayoutManager);
        adapter = new SelectedAudioAdapter(this);
        recyclerView.setAdapter(adapter);
        // ItemSwapCallback is built on the adapter and attached through ItemTouchHelper, so
        // dragging rows reorders the list.
        ItemTouchHelper.Callback callback = new ItemSwapCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Full-screen, transparent progress dialog. Neither the back key nor an outside tap can
        // close it.
        progressDialog = new Dialog(ShowSelectedAudioActivity.this, R.style.AppTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.activity_progress);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        progressDialog.setCancelable(false);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progressBar);
        processText = (TextView) progressDialog.findViewById(R.id.iv_textprocess);
        // Loads a native ad into the dialog's banner_container, with txtNoSpace passed alongside
        // it.
        AdManager.getInstance(this).loadNative((ViewGroup) progressDialog.findViewById(R.id.banner_container), (TextView) progressDialog.findViewById(R.id.txtNoSpace), AdManager.admobNativeId, AdManager.mopubNativeId);
        // Progress is expressed on a 0 to 100 scale.
        progressBar.setMax(100);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                onBackPressed();
            }
        });
        // Adding more audio simply leaves this screen, exactly like the back button.
        addAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                onBackPressed();
            }
        });
        mergeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.getInstance().animateBounce(view);
                // Preview playback is stopped before merging so the player does not keep running
                // during conversion.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // Clearing the selection and redrawing returns every row to its play button.
                selectedPosition = -1;
                adapter.notifyDataSetChanged();
                // Merging needs at least two paths. With one or none, only a toast is shown.
                if (MediaHelper.getInstance().paths.size() > 1) {
                    final Dialog dialog = new Dialog(ShowSelectedAudioActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_settitle_audio);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow()
                            .setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    dialog.setCancelable(false);
                    final EditText titleInput = (EditText) dialog.findViewById(R.id.editTitle);
                    // The default name uses the millisecond clock, so each suggestion differs from
                    // the last.
                    titleInput.setText("AudioMerge_" + System.currentTimeMillis());
                    // Places the cursor after the default text so the user can edit from the end.
                    titleInput.setSelection(titleInput.getText().length());

                    TextView ok = (TextView) dialog.findViewById(R.id.txtOk);
                    TextView cancel = (TextView) dialog.findViewById(R.id.txtCancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rejects an empty name and any name containing a dot, so the ".mp3"
                            // added later is the only extension.
                            if (!titleInput.getText().toString().isEmpty() && !titleInput.getText().toString().contains(".")) {
                                // A retry after a failed merge starts again from no files.
                                selectedFiles.clear();
                                // Reset first, or a second merge would add its durations onto the
                                // previous total.
                                totalDuration = 0;
                                for (int i = 0; i < MediaHelper.getInstance().paths.size(); i++) {
                                    // Durations come back in milliseconds and are summed into
                                    // totalDuration; a file with no duration metadata adds 0.
                                    long duration = MediaHelper.getInstance().readDurationMs(MediaHelper.getInstance().paths.get(i));
                                    totalDuration = totalDuration + duration;
                                }
                                outputTitle = titleInput.getText().toString();
                                dialog.dismiss();
                                // The progress dialog is shown before the chain starts, because
                                // convertFrom may reach MergeTask without returning to the UI
                                // first.
                                progressDialog.show();
                                processText.setText("Creating your audio please wait a moment...");
                                convertFrom(0);
                            } else {
                                Toast.makeText(getApplicationContext(), "Please enter a valid file name.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Select at least two file", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Rows are drawn from MediaHelper's videoItems. Play, pause, delete and drag are handled by
     * separate listener classes that receive this adapter.
     */
    public class SelectedAudioAdapter extends RecyclerView.Adapter<SelectedAudioAdapter.SelectedAudioViewHolder> implements SaveCallback {
        public final ShowSelectedAudioActivity activity = ShowSelectedAudioActivity.this;

        /**
         * The ResultCallback argument is not kept. The outer activity is reached through the
         * activity field instead.
         */
        public SelectedAudioAdapter(ResultCallback resultCallback) {
        }

        @Override
        public int getItemCount() {
            // Reads the singleton each time, so any change to videoItems needs a notify call for
            // the list to match.
            return MediaHelper.getInstance().videoItems.size();
        }

        @Override
        public SelectedAudioAdapter.SelectedAudioViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_audio, parent, false);
            return new SelectedAudioAdapter.SelectedAudioViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SelectedAudioAdapter.SelectedAudioViewHolder holder, final int position) {
            // Row position maps directly to the index in videoItems.
            final AudioFileInfo audioFileInfo = MediaHelper.getInstance().videoItems.get(position);

            final File file = new File(audioFileInfo.path);
            DecimalFormat df = new DecimalFormat("0.00");
            // Bytes are divided by 1024 twice, so 2,097,152 bytes shows as "2.00 Mb".
            float sizeKb = file.length() / 1024.0f;
            float sizeMb = sizeKb / 1024.0f;
            holder.sizeView.setText(df.format(sizeMb) + " Mb");

            holder.durationView.setText(audioFileInfo.duration);
            holder.titleView.setText(audioFileInfo.name);
            // Only the row at selectedPosition shows the pause button and animation on a
            // highlighted background. All other rows show play on white.
            if (ShowSelectedAudioActivity.this.selectedPosition == position) {

                holder.pauseButton.setVisibility(View.VISIBLE);
                holder.playAnimation.setVisibility(View.VISIBLE);
                holder.playButton.setVisibility(View.GONE);
                holder.mainLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
            } else {
                holder.pauseButton.setVisibility(View.GONE);
                holder.playAnimation.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
                holder.mainLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            }
            // Listeners are rebuilt on every bind so each one captures this row's current position
            // and file.
            holder.swapButton.setOnTouchListener(new DragTouchListener(this, holder));
            holder.deleteButton.setOnClickListener(new ItemDeleteClickListener(this, holder, file));
            holder.playButton.setOnClickListener(new ItemPlayClickListener(this, position, file, holder));
            holder.pauseButton.setOnClickListener(new ItemPauseClickListener(this, holder));
        }

        public class SelectedAudioViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView, durationView, sizeView;
            public ImageView deleteButton, swapButton, playButton, pauseButton;
            public LinearLayout mainLayout;
            public LottieAnimationView playAnimation;

            public SelectedAudioViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.txtTitle);
                durationView = view.findViewById(R.id.txtDuration);
                deleteButton = view.findViewById(R.id.imgdelete);
                swapButton = view.findViewById(R.id.imgSwap);
                sizeView = view.findViewById(R.id.txtSize);
                playButton = view.findViewById(R.id.imgPlay);
                ImageView theatreButton = view.findViewById(R.id.imgThumb);
                pauseButton = view.findViewById(R.id.imgPause);
                mainLayout = view.findViewById(R.id.llMain);
                playAnimation = view.findViewById(R.id.ivPlay);

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Frees the preview player before the activity finishes.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer instance has replaced it, so that instance keeps its reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    // Converts each non-mp3 file to mp3 one by one, then concatenates all of them into the output file
    public final void convertFrom(int i) {
        // Once i passes the last path, every input has been handled and the merge command is
        // built.
        if (i < MediaHelper.getInstance().paths.size()) {
            // The text after the last dot counts as the extension. A path with no dot yields the
            // whole path, which is then treated as non-mp3.
            String extension = MediaHelper.getInstance().paths.get(i).substring(MediaHelper.getInstance().paths.get(i).lastIndexOf(".") + 1);
            // The comparison ignores case, so "SONG.MP3" is used as it is.
            if (!extension.equalsIgnoreCase("mp3")) {
                String path = MediaHelper.getInstance().paths.get(i);
                // This file's own duration in milliseconds, passed to the task with the command.
                long totalDur = MediaHelper.getInstance().readDurationMs(path);
                // Swaps the extension for "mp3" in the bare file name, so "song.m4a" becomes
                // "song.mp3" and "m4a_song.m4a" becomes "m4a_song.mp3".
                String outputName = new File(path).getName().replaceFirst("[^.]*$", "mp3");
                File inputFile = new File(outputName);
                // The converted copy goes into the app cache directory under the renamed bare file
                // name.
                File file = new File(getCacheDir(), inputFile.getPath());
                String[] complexCommand;
                // -y lets ffmpeg overwrite a cache file left by an earlier run.
                complexCommand = new String[]{"-y", "-i", path, file.getAbsolutePath()};
                // Conversion runs off the UI thread. This call does not advance past index i, and
                // the task receives i to know which position it handled.
                new Thread(new ConvertTask(this, totalDur, complexCommand, file, i)).start();
            } else {
                selectedFiles.add(MediaHelper.getInstance().paths.get(i));
                // Mp3 files continue the chain synchronously, so a run of mp3 paths is handled
                // within one call.
                convertFrom(i + 1);
            }
        } else {
            // Creates the output folder and any missing parents before the file is placed in it.
            if (!FileUtils.musicAudioMergerDir.exists()) {
                FileUtils.musicAudioMergerDir.mkdirs();
                FileUtils.musicAudioMergerDir.mkdir();
            }
            File outputFile = new File(FileUtils.musicAudioMergerDir, outputTitle + ".mp3");
            String outputPath = outputFile.getAbsolutePath();
            StringBuilder n = new StringBuilder();
            // The count of inputs feeds concat's n option. For example, three files give "n=3".
            n.append("n=").append(selectedFiles.size());

            FfmpegCommand command = new FfmpegCommand();
            String key = "";
            // Each input adds an -i pair, and its first stream label is appended to key. Three
            // files build "[0:0][1:0][2:0]".
            for (int i1 = 0; i1 < selectedFiles.size(); i1++) {
                command.add("-i", selectedFiles.get(i1));
                StringBuilder sb = new StringBuilder();
                sb.append(key).append("[" + i1 + ":0]");
                key = sb.toString();
            }

            // With three files the filter reads "[0:0][1:0][2:0]concat=n=3:v=0:a=1[out]". That
            // joins the streams in order into one audio stream with no video.
            command.add("-filter_complex", key + "concat=" + n.toString() + ":v=0:a=1[out]");

            // Only the concatenated [out] stream is written to the output.
            command.add("-map", "[out]");

            if (outputPath != null) {
                // The output path goes last and bare, after all inputs and options, where ffmpeg
                // expects it.
                command.arguments.add(outputPath.trim());
            }

            // The collected arguments are copied into the array form that MergeTask takes.
            String[] commands = command.arguments.toArray(new String[command.arguments.size()]);
            // The merge also runs on its own thread and receives the target file.
            new Thread(new MergeTask(this, commands, outputFile)).start();
        }
    }
}
