package com.dramerel.mp3cutter.VideoToMp3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.convert.listener.ActionClickListener;
import app.convert.listener.BackButtonListener;

/**
 * Hosts the converter view for the video in the "path" extra: video to audio, or the video cutter
 * when "isFromTrim" is set; with "isFromMultiple" its OK saves the settings into the batch queue.
 */
public class ConvertVideoToAudioActivity extends AppCompatActivity {
    /**
     * The running converter screen; other screens finish it, the export tasks post to it.
     */
    public static Activity currentActivity;
    public ConvertVideoToAudio converterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // The converter view reads both flags when it is built.
        MergeVideoGalleryActivity.fromTrim = getIntent().getBooleanExtra("isFromTrim", false);
        MergeVideoGalleryActivity.isFromMultiple = getIntent().getBooleanExtra("isFromMultiple", false);
        setContentView(R.layout.activity_convert_video_to_audio);
        converterView = findViewById(R.id.convertVideoToAudio);
        // A day: longer than any video, so the whole video starts selected.
        converterView.setMaxDuration(24 * 60 * 60);
        converterView.setVideo(getIntent().getStringExtra("path"));
        findViewById(R.id.ivBack).setOnClickListener(new BackButtonListener(this));
        View saveView = findViewById(R.id.ivCorrect);
        saveView.setOnClickListener(new ActionClickListener(this, converterView));
        saveView.setVisibility(MergeVideoGalleryActivity.fromTrim ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (converterView.videoView.isPlaying()) {
            converterView.togglePlayback();
        }
    }
}
