/*
 * Plays a finished video and lets the user share it or leave the screen. onCreate reads the path,
 * title and a back flag from the intent, sets up the JZVideoPlayer with the path and a Glide
 * thumbnail, and loads a banner ad. The back flag decides which header button shows and whether
 * leaving also finishes the gallery and converter screens through their static instances. Sharing
 * goes either to one named app through shareVideo or to the system chooser. Both use a file URI
 * below API 24 and a FileProvider content URI from 24 on.
 */
package com.dramerel.mp3cutter.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;
import app.ui.listeners.PreviewVideoBackClickListener;
import app.ui.listeners.PreviewVideoExitClickListener;
import app.media.MediaHelper;

import java.io.File;
import java.util.LinkedHashMap;

public class PreviewVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Absolute path of the video; it is also the key under which the player's saved progress is
     * cleared in onBackPressed and onDestroy.
     */
    public String filePath;
    public String activityTitle;
    /**
     * True when the caller asks for plain back navigation: the back button shows and leaving
     * finishes only this screen.
     */
    public boolean backPressed = false;
    public ImageView whatsappButton;
    public ImageView facebookButton;
    public ImageView instagramButton;
    public ImageView moreButton;
    public JZVideoPlayerStandard videoPlayer;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);

        // The "filepath" extra is required, since a null path makes the File constructor throw
        // NullPointerException.
        filePath = new File(getIntent().getStringExtra("filepath")).getAbsolutePath();
        activityTitle = getIntent().getStringExtra("activitytitle");
        backPressed = getIntent().getBooleanExtra("backpressed", false);
        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        titleText = (TextView) findViewById(R.id.tv_title);
        final ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        final ImageView homeButton = (ImageView) findViewById(R.id.iv_home);
        AdManager.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), (TextView) findViewById(R.id.txtNoSpace), AdManager.admobBannerId, AdManager.mopubBannerId);
        if (getIntent() != null) {
            titleText.setText(activityTitle);
        }
        // Replaces the process-wide VM policy with one that detects nothing; the change lasts for
        // the whole process, not just this screen.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.video_view_lib);
        String videoPath = filePath;
        // The player takes an array of URL maps and an index into it. Here one map holds the path
        // under the default key, index 0 selects that map, and playback starts in the normal,
        // non-fullscreen window.
        Object[] objects = {""};
        LinkedHashMap urlMap = new LinkedHashMap<>();
        urlMap.put(JZVideoPlayer.URL_KEY_DEFAULT, videoPath);
        videoPlayer.setUp(new Object[]{urlMap}, 0, JZVideoPlayer.SCREEN_WINDOW_NORMAL, objects);
        // Glide decodes a frame of the local video as the still image shown before playback
        // starts.
        Glide.with(this).load(filePath).into(videoPlayer.thumbImageView);
        // The user-action callback is static in JZVideoPlayer, so this replaces any listener set
        // by another screen.
        JZVideoPlayer.setJzUserAction(new PreviewUserActionListener());
        if (backPressed) {
            backButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
        } else {
            homeButton.setVisibility(View.VISIBLE);
        }
        backButton.setOnClickListener(new PreviewVideoBackClickListener(this));
        homeButton.setOnClickListener(new PreviewVideoExitClickListener(this));

        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a video that still plays: one that has ended holds no player.
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the playback that onPause paused.
        JZVideoPlayer.goOnPlayOnResume();
    }
    @Override
    public void onBackPressed() {
        // Back leaves the screen unless a player is in fullscreen; in that case it presses the
        // player's own back button to return to the normal window.
        if (JZVideoPlayerManager.getCurrentJzvd() == null || JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            // Clearing saved progress makes a later open of this file start from the beginning
            // instead of where it stopped.
            JZVideoPlayer.clearSavedProgress(this, filePath);
            JZVideoPlayer.releaseAllVideos();
            if (backPressed) {
                finish();
            } else {
                // Without the back flag, the gallery and converter screens that led here are also
                // finished, skipping either one that is null, so back does not return to them.
                if (MergeVideoGalleryActivity.instance != null) {
                    MergeVideoGalleryActivity.instance.finish();
                }
                if (ConvertVideoToAudioActivity.currentActivity != null) {
                    ConvertVideoToAudioActivity.currentActivity.finish();
                }
            }
            finish();
        } else {
            videoPlayer.backButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three app buttons bounces and then calls shareVideo with that app's package.
        // The more button uses the system chooser instead of a fixed package.
        String packagename = "";
        File file = new File(filePath);
        switch (v.getId()) {
            case R.id.iv_facebook:
                MediaHelper.getInstance().animateBounce(v);
                packagename = "com.facebook.katana";
                shareVideo(file, packagename);
                break;
            case R.id.iv_instagram:
                MediaHelper.getInstance().animateBounce(v);
                packagename = "com.instagram.android";
                shareVideo(file, packagename);
                break;
            case R.id.iv_more:
                MediaHelper.getInstance().animateBounce(v);
                try {
                    if (Build.VERSION.SDK_INT < 24) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        intent.putExtra(Intent.EXTRA_TEXT, "Download App :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                        startActivity(Intent.createChooser(intent, "Share Video using"));

                    } else {
                        // The authority must match this app's configured FileProvider; from API 24
                        // a content URI with a read grant replaces the file URI.
                        Uri uri = FileProvider.getUriForFile(this, "com.dramerel.mp3cutter.ringtonemaker.fileprovider", file);
                        Intent share = new Intent("android.intent.action.SEND");
                        share.setType("video/*");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        // The shared text is the app name, a tagline and a store link built from
                        // this app's package name.
                        String msg = "\n" + getResources().getString(R.string.app_name) + ", Present Your Creativity\n\n ";
                        share.putExtra(Intent.EXTRA_TEXT, msg + "Download Now :  https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                        startActivity(Intent.createChooser(share, "Share Video using"));
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_whatsapp:
                MediaHelper.getInstance().animateBounce(v);
                packagename = "com.whatsapp";
                shareVideo(file, packagename);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing saved progress and releasing every player here leaves no playback running or
        // remembered once the screen is gone.
        JZVideoPlayer.clearSavedProgress(this, filePath);
        JZVideoPlayer.releaseAllVideos();
    }
    /**
     * Sends the video straight to one app: setPackage skips the chooser, and when that app is not
     * installed startActivity throws ActivityNotFoundException, which is shown as a toast. The URI
     * is chosen by API level the same way as in onClick.
     */
    public void shareVideo(File file, String packageName) {
        Intent i;
        try {
            if (Build.VERSION.SDK_INT < 24) {
                i = new Intent(Intent.ACTION_SEND);
                i.setType("video/*");
                i.setPackage(packageName);
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                i.putExtra(Intent.EXTRA_TEXT, "Downlaod App :https://play.google.com/store/apps/details?id=" + getPackageName());

            } else {
                Uri uri = FileProvider.getUriForFile(this, "com.dramerel.mp3cutter.ringtonemaker.fileprovider", file);
                i = new Intent("android.intent.action.SEND");
                i.setType("video/*");
                i.setPackage(packageName);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                i.putExtra(Intent.EXTRA_TEXT, "Download App :https://play.google.com/store/apps/details?id=" + getPackageName());
            }
            startActivity(i);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "This App is not installed ", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate as the player's static user-action callback; its handler does nothing
     * with the events it receives.
     */
    public class PreviewUserActionListener implements JZUserAction {
        @Override
        public void onEvent(int type, Object url, int screen, Object... objects) {
        }
    }
}
