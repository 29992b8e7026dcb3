/*
 * Preview screen for a finished audio file. It reads the path, bitrate text and a back flag from
 * the launching intent, shows the name, a rounded size and the bitrate, and plays the file through
 * the shared AudioPlayer singleton with this screen's buttons, seek bar and time views attached.
 * Playback is set up in onCreate and again in onResume and released in onPause, so the player is
 * rebuilt whenever the screen returns. From API 23 the ringtone, alarm and notification actions
 * need the write-settings permission; without it the system settings page opens and
 * onActivityResult completes the action. Back closes earlier screens through their static
 * references.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.dramerel.mp3cutter.DormeTix.AudioCropActivity;
import com.dramerel.mp3cutter.DormeTix.MergeAudioGalleryActivity;
import com.dramerel.mp3cutter.DormeTix.ShowSelectedAudioActivity;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToAudio.ShowSelectedVideoActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;
import app.util.StringHelper;
import app.media.MediaHelper;
import app.ui.listeners.ConvertedPreviewFinishAction;
import player.audio.core.AudioPlayer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class ConvertedAudioPreview extends AppCompatActivity  {
    public  TextView fileNameView;
    public File audioFile;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView backButton;
    public ImageView homeButton;
    public TextView bitView,durationView;
    public TextView sizeMbView,sizeView;
    public SeekBar seekBar;
    /**
     * Absolute path of audioFile; each action builds a fresh File from it, and onResume does
     * nothing while it is still null.
     */
    public String filePath;
    public Boolean backFlag;
    public String bitrate;
    public ImageView imageApp;
    public TextView textApp;
    /**
     * Random index into SplashActivity.moreApps, set only when that list has entries; otherwise it
     * stays 0 and the click handler does not use it.
     */
    public int adIndex;
    public LinearLayout llAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converted_audio_preview);
        PreferenceManager.getDefaultSharedPreferences(this);
        // The intent must carry a "path" extra: new File(null) throws NullPointerException before
        // anything is shown.
        audioFile=new File(getIntent().getStringExtra("path"));
        bitrate=getIntent().getStringExtra("bit");
        backFlag = getIntent().getBooleanExtra("isBack", false);

        playButton=(ImageView) findViewById(R.id.ic_play);
        pauseButton=(ImageView) findViewById(R.id.ic_pause);
        durationView=(TextView)findViewById(R.id.tv_Duration);
        backButton = (ImageView) findViewById(R.id.iv_back);
        homeButton = (ImageView) findViewById(R.id.iv_home);
        fileNameView =(TextView)findViewById(R.id.tv_filename);
        sizeMbView =(TextView)findViewById(R.id.tv_mb);
        sizeView=(TextView)findViewById(R.id.tv_size);
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        bitView=(TextView)findViewById(R.id.tv_bit);
        imageApp=(ImageView)findViewById(R.id.imageApp);
        textApp=(TextView)findViewById(R.id.textApp);
        llAd=(LinearLayout)findViewById(R.id.llAd);

        AdManager.getInstance(this).loadNative((ViewGroup)findViewById(R.id.banner_container),(TextView) findViewById(R.id.txtNoSpace),AdManager.admobNativeId,AdManager.mopubNativeId);
        LinearLayout llSetAs=(LinearLayout)findViewById(R.id.llSetas);
        LinearLayout llShare=(LinearLayout)findViewById(R.id.llShare);
        LinearLayout llOpenwith=(LinearLayout)findViewById(R.id.llOpenwith);



        // With the back flag set, the back button replaces home; without it only home is made
        // visible, and the back button keeps the visibility its layout gives it.
        if(backFlag){
            backButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
        }else{
            homeButton.setVisibility(View.VISIBLE);
        }

        if(SplashActivity.moreApps.size()>0){
            // nextInt(size) gives an index from 0 to size minus one, so with three apps it is 0, 1
            // or 2.
            adIndex=new Random().nextInt(SplashActivity.moreApps.size());
            Glide.with(getApplicationContext()).load(SplashActivity.moreApps.get(adIndex).iconUrl).into(imageApp);
            textApp.setText(SplashActivity.moreApps.get(adIndex).name);
        }

        llAd.setOnClickListener(new View.OnClickListener(  ) {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                int adListSize=SplashActivity.moreApps.size();
                try {
                    // The size is read again here, and an empty list opens the developer page
                    // instead of using adIndex. The try catches failures such as there being no
                    // app that can open the link.
                    if (adListSize > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +SplashActivity.moreApps.get(adIndex).packageName));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample.Studio"));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        filePath = audioFile.getAbsolutePath();
        File fl = new File(filePath);
        fileNameView.setText(fl.getName());
        // The byte count is a double, and it drives the unit choice: 500 bytes gives "500.0Bytes";
        // 1,536 gives 1536 / 1024 = 1.5 and "1.5KB"; 5,242,880 gives 5242880 / 1048576 = 5.0 and
        // "5.0MB".
        double bytes = fl.length();
        String size = "";
        // A missing path or a directory is not a file, so it shows "Unknown" instead of a size.
        if (fl.isFile()) {
            if (bytes < 1024) {
                size = String.valueOf(bytes) + "Bytes";
            } else if (bytes >= 1024 && bytes < 1048576) {
                size = String.valueOf(formatSize(bytes / 1024)) + "KB";
            } else if (bytes > 1024 && bytes < 1073741824) {
                size = String.valueOf(formatSize(bytes / 1048576)) + "MB";
            } else if (bytes > 1024 && bytes < 1099511627776.0) {
                size = String.valueOf(formatSize(bytes / 1073741824)) + "GB";
            } else {
                size = String.valueOf(formatSize(bytes / 1099511627776.0)) + "TB";
            }
        }else
            size = "Unknown";
        sizeMbView.setText(size);
        bitView.setText(bitrate);
        // Reset first so the singleton drops whatever source an earlier screen gave it; a failure
        // here is only logged, and setup goes on.
        try {
            AudioPlayer.getInstance().reset();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Sets the source, attaches this screen's controls, rewinds and plays, the same steps
            // onResume takes. Because onResume always follows onCreate, this first setup is reset
            // and repeated moments later.
            AudioPlayer player = AudioPlayer.getInstance();
            player.setDataSource(getApplicationContext(), Uri.parse(filePath));
            player.setPlayButton(playButton);
            player.setPauseButton(pauseButton);
            player.setSeekBar(seekBar);
            player.setTimeView(sizeView);
            player.durationView = durationView;
            player.seekTo(0);
            player.start();
        }catch (Exception e){
            e.printStackTrace();
        }

        llSetAs.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog_setas = new Dialog(ConvertedAudioPreview.this);
                dialog_setas.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_setas.setContentView(R.layout.dialog_set_as);
                StringHelper.setupDialogWindow(Color.TRANSPARENT, dialog_setas.getWindow(), dialog_setas, false).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Not cancelable, so back presses and outside touches leave the dialog open; only
                // Cancel or OK close it.
                dialog_setas.setCancelable(false);
                RadioButton rbRingtone =dialog_setas.findViewById(R.id.rbRingtone);
                RadioButton rbAlarm =dialog_setas.findViewById(R.id.rbAlarm);
                RadioButton rbNotify =dialog_setas.findViewById(R.id.rbNotification);
                TextView tvOk =dialog_setas.findViewById(R.id.txtOk);
                TextView txtCancel = dialog_setas.findViewById(R.id.txtCancel);

                txtCancel.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_setas.dismiss();
                    }
                });
                tvOk.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each choice passes a fresh File built from filePath; with no radio
                        // button checked, OK just closes the dialog.
                        if (rbRingtone.isChecked()) {
                        setAsRingtone (new File(filePath));
                        }else if (rbAlarm.isChecked()) {
                        setAsAlarm (new File(filePath));
                        }else if(rbNotify.isChecked()) {
                        setAsNotification (new File(filePath));
                        }
                        dialog_setas.dismiss();
                    }
                });
                dialog_setas.show();
            }
        });

        llShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                shareAudioFile(ConvertedAudioPreview.this, new File(filePath));
            }
        });
        llOpenwith.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
            openFile(ConvertedAudioPreview.this, new File(filePath));
            }
        });
        backButton.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                onBackPressed();
            }
        });
        homeButton.setOnClickListener(new HomeClickListener());

    }
    /**
     * Rebuilds playback because onPause released the shared player; nothing runs while filePath is
     * still null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (filePath!=null) {
            try {
                AudioPlayer.getInstance().reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AudioPlayer player = AudioPlayer.getInstance();
                player.setDataSource(getApplicationContext(), Uri.parse(filePath));
                player.setPlayButton(playButton);
                player.setPauseButton(pauseButton);
                player.setSeekBar(seekBar);
                player.setTimeView(sizeView);
                player.durationView = durationView;
                player.seekTo(0);
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10023, 10024 and 10025 match those started by setAsRingtone, setAsAlarm
        // and setAsNotification. The settings page gives no result code: the action goes on when
        // the permission is now held.
        if (Settings.System.canWrite(this)) {
            if (requestCode == 10023) {
                MediaHelper.getInstance().setAsRingtone(getApplicationContext(),
                        (int) MediaHelper.getInstance().findAudioId(audioFile.getAbsolutePath(), getApplicationContext()));
            } else if (requestCode == 10024) {
                MediaHelper.getInstance().setAsAlarm(getApplicationContext(),
                        (int) MediaHelper.getInstance().findAudioId(audioFile.getAbsolutePath(), getApplicationContext()));
            } else if (requestCode == 10025) {
                MediaHelper.getInstance().setAsNotification(getApplicationContext(),
                        (int) MediaHelper.getInstance().findAudioId(audioFile.getAbsolutePath(), getApplicationContext()));
            }
        }
    }
    /**
     * Stops playback, then finishes each earlier screen held in a static field that is set, and
     * finally this one, so back leaves the whole chain of screens instead of stepping to the
     * previous one.
     */
    @Override
    public void onBackPressed (){
        try {
            AudioPlayer.getInstance().reset();
        }catch (Exception e){
            e.printStackTrace();
        }
        Activity activity1 = MergeVideoGalleryActivity.instance;
        if (activity1 != null) {
            activity1.finish();
        }
        Activity activity2 = ConvertVideoToAudioActivity.currentActivity;
        if (activity2 != null) {
            activity2.finish();
        }
        Activity activity3 = ShowSelectedVideoActivity.instance;
        if (activity3 != null) {
            activity3.finish();
        }
        Activity activity4 = AudioCropActivity.currentActivity;
        if (activity4 != null) {
            activity4.finish();
        }
        Activity activity5 = MergeAudioGalleryActivity.activity;
        if (activity5 != null) {
            activity5.finish();
        }
        Activity activity6 = ShowSelectedAudioActivity.currentActivity;
        if (activity6 != null) {
            activity6.finish();
        }
        finish();
    }



    /**
     * Frees the shared player whenever the screen leaves the foreground, including right after
     * onBackPressed reset it; onResume sets it up again.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().release();
    }

    /**
     * Rounds to at most two decimals by formatting and parsing back: 1.23456 becomes "1.23" and
     * then 1.23, while 5.0 formats as "5" and comes back as 5.0.
     */
    public double formatSize(double v) {
        NumberFormat decimalFormat = new DecimalFormat("#.##");
        return Double.parseDouble(decimalFormat.format(v));
    }

    /** Home button: bounce, then the interstitial, then Home. */
    public class HomeClickListener implements View.OnClickListener {
        /**
         * The enclosing activity, exposed as a field for the finish action that receives this
         * listener.
         */
        public final ConvertedAudioPreview activity = ConvertedAudioPreview.this;

        @Override
        public void onClick(View v) {
            MediaHelper.getInstance().animateBounce(v);
            AdManager.getInstance(activity).showInterstitial(new ConvertedPreviewFinishAction(this), AdManager.mainClickCount);
        }
    }

    private void setAsRingtone(File file) {
        // An empty VmPolicy has no detections, so this clears StrictMode's VM checks for the whole
        // process, not just for this call.
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
        // Below API 23, writing system settings needs no runtime grant; from API 23 the ringtone
        // is set at once only when canWrite is already true.
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            MediaHelper.getInstance().setAsRingtone(getApplicationContext(),
                    (int) MediaHelper.getInstance().findAudioId(file.getAbsolutePath(), getApplicationContext()));
            return;
        }
        // Without the grant, this opens this package's write-settings page; request code 10023
        // lets onActivityResult finish the ringtone case.
        Intent intent = new Intent( Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 10023);
    }

    /** Also the output folder's share. */
    public static void shareAudioFile(Activity activity, File file) {
        try {
            Intent intent;
            Intent intent2;
            if (Build.VERSION.SDK_INT < 24) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                activity.startActivity(Intent.createChooser(intent, "Share Audio using"));
                return;
            }
            Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(), "com.dramerel.mp3cutter.ringtonemaker.fileprovider", file);
            intent2 = new Intent(Intent.ACTION_SEND);
            intent2.setType("audio/*");
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent2.putExtra(Intent.EXTRA_STREAM, uriForFile);
            activity.startActivity(Intent.createChooser(intent2, "Share Audio using"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Also the output folder's open with. */
    public static void openFile(Activity activity, File file) {
        Intent intent;
        if (Build.VERSION.SDK_INT < 24) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "audio/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        } else {
            Uri uriForFile = FileProvider.getUriForFile(activity.getApplicationContext(), "com.dramerel.mp3cutter.ringtonemaker.fileprovider", file);
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "audio/*");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setAsRingtone but for the alarm sound, with request code 10024.
     */
    private void setAsAlarm(File file) {
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            MediaHelper.getInstance().setAsAlarm(getApplicationContext(),
                    (int) MediaHelper.getInstance().findAudioId(file.getAbsolutePath(), getApplicationContext()));

            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 10024);
    }

    /**
     * Same flow as setAsRingtone but for the notification sound, with request code 10025.
     */
    private void setAsNotification(File file) {
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(this)) {
            MediaHelper.getInstance().setAsNotification(getApplicationContext(),
                    (int) MediaHelper.getInstance().findAudioId(file.getAbsolutePath(), getApplicationContext()));

            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 10025);
    }

}
