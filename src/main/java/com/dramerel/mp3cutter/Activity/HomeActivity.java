/*
 * Runs the app's home screen, which routes the user to each media tool, the output folder,
 * settings and a promoted app. onCreate may show an update dialog and asks the media scanner to
 * scan external storage. It then checks storage permissions, moves older output directories under
 * the music and DCIM targets, creates those targets, and starts loadMediaLists. That background
 * walk of external storage fills MediaHelper's folderItems and albumItems. A tile click either
 * proceeds at once or requests permissions under its own request code, and
 * onRequestPermissionsResult resumes that same tile action when the first permission is granted.
 */
package com.dramerel.mp3cutter.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ads.AdManager;
import app.ui.listeners.ExitAppAction;
import app.ui.listeners.HomeOpenMergeAudioAction;
import app.ui.listeners.HomeOpenOutputFolderAction;
import app.ui.listeners.HomeOpenOutputFolderAltAction;
import app.ui.listeners.HomeOpenSettingsAction;
import app.ui.listeners.OpenMergeAudioFromCutterAction;
import app.ui.listeners.OpenMergeVideoFromTrimAction;
import app.ui.listeners.OpenMoreAppsAction;
import app.ui.listeners.OpenOutputFolderAction;
import app.ui.listeners.OpenOutputFolderFromHomeAction;
import app.ui.listeners.OpenMergeVideoAction;
import app.ui.listeners.UpdateAppClickListener;
import app.dormetix.listeners.AudioFolderInfo;
import app.media.FileUtils;
import app.media.MediaHelper;
import app.convert.listener.MediaLabels;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Every tile click follows one pattern: a bounce animation, then on API 23 and up a check of both
 * storage permissions, then either a permission request or the tile's action. The action is
 * usually an object handed to AdManager.showInterstitial together with AdManager.mainClickCount.
 */
public class HomeActivity extends ADS_SplashActivity {

    public static final int DEFAULT_INDEX = 0;
    public RelativeLayout moreAppLayout;
    public LinearLayout audioMergerLayout, dormeTixLayout, videoCutterLayout,
            videoToAudioLayout, outputLayout;
    /**
     * Picked at random once in onCreate from SplashActivity.moreApps. The more-app click reuses
     * it, so the store page opened matches the icon and name shown. It stays 0 when that list is
     * empty.
     */
    public int selectedAppIndex = 0;
    public ImageView appImage, progressImage;
    public TextView appName;
    /**
     * Accumulators shared by every level of the recursive walk. A name is appended here each time
     * a folder is appended to audioFolders, so index i of both lists refers to the same folder,
     * and this list serves as the duplicate check.
     */
    public ArrayList<String> audioFolderNames = new ArrayList<>();
    public ArrayList<AudioFolderInfo> audioFolders = new ArrayList<>();
    /**
     * Same pairing as the audio lists: each name here matches the MediaLabels entry at the same
     * index in videoFiles.
     */
    public ArrayList<String> videoFolderNames = new ArrayList<>();
    public ArrayList<MediaLabels> videoFiles = new ArrayList<>();
    public LottieAnimationView settingAnimView, adAnimView;

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so back never closes the screen directly. Leaving
        // the app goes only through the dialog's Exit button.
        final Dialog dialog = new Dialog(this);

        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added to the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_back);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With cancelable false, neither back nor a touch outside closes the dialog, so one of its
        // three buttons must be used.
        dialog.setCancelable(false);

        Button txtExit = (Button) dialog.findViewById(R.id.txtExit);
        Button txtRateUs = (Button) dialog.findViewById(R.id.txtRateUs);
        Button txtCancel = (Button) dialog.findViewById(R.id.txtCancel);

        TextView txtNoSpace = (TextView) dialog.findViewById(R.id.txtNoSpace);
        ViewGroup container = (ViewGroup) dialog.findViewById(R.id.banner_container);

        // Loads a native ad into the dialog's own banner container, passing both ad unit ids and
        // the text view that sits in the same layout.
        AdManager.getInstance(HomeActivity.this).loadNative(container, txtNoSpace, AdManager.admobNativeId, AdManager.mopubNativeId);

        // The rate button disappears for good once MediaHelper has recorded a rate-us click.
        if (MediaHelper.getInstance().isRateUs(HomeActivity.this))
            txtRateUs.setVisibility(View.GONE);
        else
            txtRateUs.setVisibility(View.VISIBLE);

        txtRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The click is recorded before the store view is started. Later back presses
                // therefore hide the button even if the user never rates.
                MediaHelper.getInstance().setRateUs(HomeActivity.this);

                // Opens the store details page for this app's own package through an ACTION_VIEW
                // intent, leaving the choice of handler to the system.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed first, and ExitAppAction is then given to showInterstitial
                // with the same click counter used by the home tiles.
                AdManager.getInstance(HomeActivity.this).showInterstitial(new ExitAppAction(HomeActivity.this), AdManager.mainClickCount);

            }
        });

        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        // The update dialog appears only when AdManager's status flag equals 1 and the current
        // version is in AdManager's listed versions. Otherwise startup goes straight to the layout
        // lookups.
        if (AdManager.updateAppDialogStatus == 1) {
            if (AdManager.isVersionListed(getCurrentVersion())) {
                final Dialog dialog = new Dialog(this, R.style.FullWidth_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.dialog_update);


                ImageView mipmap = (ImageView) dialog.findViewById(R.id.img);
                ImageView logo = (ImageView) dialog.findViewById(R.id.img1);

                // The layout holds two image views. img1 is hidden and img shows update_img, so
                // only one image appears.
                logo.setVisibility(View.GONE);
                mipmap.setVisibility(View.VISIBLE);
                TextView title = (TextView) dialog.findViewById(R.id.txtTitle);
                title.setText("Update " + getResources().getString(R.string.app_name));

                TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                txtMsg.setText("Update our new app now and enjoy");


                mipmap.setImageDrawable(getResources().getDrawable(R.drawable.update_img));
                TextView btn = (TextView) dialog.findViewById(R.id.txtUpdate);

                btn.setText("Upddate Now");
                // The listener receives both the button and the dialog, so it can act on either
                // when the button is clicked.
                btn.setOnClickListener(new UpdateAppClickListener(HomeActivity.this, btn, dialog));
                dialog.show();
            }
        }
        // These lookups must follow setContentView(R.layout.activity_home). Before that,
        // findViewById finds nothing and every later listener setup would fail.
        videoToAudioLayout = (LinearLayout) findViewById(R.id.layout_video_to_audio);
        videoCutterLayout = (LinearLayout) findViewById(R.id.layout_video_cutter);
        dormeTixLayout = (LinearLayout) findViewById(R.id.layout_audio_cutter);
        audioMergerLayout = (LinearLayout) findViewById(R.id.layout_audio_merger);
        outputLayout = (LinearLayout) findViewById(R.id.layout_output);
        moreAppLayout = (RelativeLayout) findViewById(R.id.layout_more_app);
        settingAnimView = (LottieAnimationView) findViewById(R.id.iv_setting);
        adAnimView = (LottieAnimationView) findViewById(R.id.iv_ad);

        appImage = (ImageView) findViewById(R.id.imageApp);
        appName = (TextView) findViewById(R.id.textApp);
        progressImage = (ImageView) findViewById(R.id.progress);
        Glide.with(getApplicationContext()).load(R.drawable.progree).into(progressImage);



        // Asks the media scanner to scan the external storage root. The completion callback is
        // empty, so nothing in this class waits for or uses the scan result.
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{android.os.Environment.getExternalStorageDirectory().getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        // Runtime permission checks exist from API 23 on. Below that, manifest permissions are
        // granted at install, so the older branch goes straight to the file work.
        if (Build.VERSION.SDK_INT >= 23) {
            // Both READ and WRITE must already be held for this branch to run. If either one is
            // missing, both are requested under code 111.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {


                // With permissions already held, only the scan and the moves run here. The output
                // directories are created in the older-API branch and in
                // onRequestPermissionsResult; only the parent of the music targets is made here.
                loadMediaLists();


                // Each old directory is moved only if it exists. If a renameTo fails, for example
                // because the target already exists, the old directory stays where it is and
                // nothing retries the move.
                if (!FileUtils.musicAppDir.exists()) {
                    FileUtils.musicAppDir.mkdir();
                }
                if (FileUtils.videoToAudioDir.exists()) {
                    FileUtils.videoToAudioDir.renameTo(FileUtils.musicVideoToAudioDir);
                }
                if (FileUtils.videoCutterDir.exists()) {
                    // The video cutter output moves to the DCIM target, while the other three old
                    // directories move under the music parent.
                    FileUtils.videoCutterDir.renameTo(FileUtils.dcimAppDir);
                }
                if (FileUtils.dormeTixDir.exists()) {
                    FileUtils.dormeTixDir.renameTo(FileUtils.musicDormeTixDir);
                }
                if (FileUtils.audioMergerDir.exists()) {
                    FileUtils.audioMergerDir.renameTo(FileUtils.musicAudioMergerDir);
                }

            } else {

                String[] PERMISSIONS = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                };

                // Code 111 is handled in onRequestPermissionsResult. That handler creates the
                // output directories and starts the walk, but it does not repeat the directory
                // moves.
                ActivityCompat.requestPermissions(this, PERMISSIONS, 111);
            }

        } else {

            // The parent of the music targets is made first, so the old directories can be moved
            // into it.
            if (!FileUtils.musicAppDir.exists()) {
                FileUtils.musicAppDir.mkdir();
            }
            if (FileUtils.videoToAudioDir.exists()) {
                FileUtils.videoToAudioDir.renameTo(FileUtils.musicVideoToAudioDir);
            }
            if (FileUtils.videoCutterDir.exists()) {
                FileUtils.videoCutterDir.renameTo(FileUtils.dcimAppDir);
            }
            if (FileUtils.dormeTixDir.exists()) {
                FileUtils.dormeTixDir.renameTo(FileUtils.musicDormeTixDir);
            }
            if (FileUtils.audioMergerDir.exists()) {
                FileUtils.audioMergerDir.renameTo(FileUtils.musicAudioMergerDir);
            }

            // File.mkdir creates only the last path element. musicAppDir therefore has to exist
            // before the music subfolders below, which is why it is made ahead of them.
            if (!FileUtils.dcimAppDir.exists()) {
                FileUtils.dcimAppDir.mkdir();
            }

            if (!FileUtils.musicAppDir.exists()) {
                FileUtils.musicAppDir.mkdir();
            }

            if (!FileUtils.musicVideoToAudioDir.exists()) {
                FileUtils.musicVideoToAudioDir.mkdir();
            }

            if (!FileUtils.musicVideoToAudioDir.exists()) {
                FileUtils.musicVideoToAudioDir.mkdir();
            }

            if (!FileUtils.dcimAppDir.exists()) {
                FileUtils.dcimAppDir.mkdir();
            }

            if (!FileUtils.musicDormeTixDir.exists()) {
                FileUtils.musicDormeTixDir.mkdir();
            }

            if (!FileUtils.musicAudioMergerDir.exists()) {
                FileUtils.musicAudioMergerDir.mkdir();
            }


            // The walk starts after the directories exist, so the new output folders can already
            // be seen when it lists storage.
            loadMediaLists();
        }


        // If SplashActivity.moreApps is empty, the icon and name views keep their layout defaults
        // and selectedAppIndex stays 0.
        if (SplashActivity.moreApps.size() > 0) {
            Random random = new Random();
            // nextInt(size) returns a value from 0 to size − 1. With 5 apps listed, any index from
            // 0 to 4 can be chosen and shown.
            selectedAppIndex = random.nextInt(SplashActivity.moreApps.size());
            // DiskCacheStrategy.NONE keeps the icon out of Glide's disk cache, so it is fetched
            // from its URL again on each load.
            Glide.with(getApplicationContext()).load(SplashActivity.moreApps.get(selectedAppIndex).iconUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(appImage);
            appName.setText(SplashActivity.moreApps.get(selectedAppIndex).name);
        }

        // Video-to-audio tile. It goes through startVideoToAudio both directly and after a code
        // 222 grant, so the two paths start the same action.
        videoToAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);

                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // CAMERA is requested alongside the two storage permissions. The result
                        // handler only looks at the first result, which is WRITE_EXTERNAL_STORAGE.
                        String[] PERMISSIONS = {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA};

                        ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, 222);
                    } else {
                        startVideoToAudio();
                    }
                } else {
                    startVideoToAudio();
                }
            }
        });

        // Video cutter tile. It hands OpenMergeVideoFromTrimAction to showInterstitial, and code
        // 333 resumes the same action after a grant.
        videoCutterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);

                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        String[] PERMISSIONS = {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA};

                        ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, 333);
                    } else {
                        AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMergeVideoFromTrimAction(HomeActivity.this), AdManager.mainClickCount);
                    }
                } else {
                    AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMergeVideoFromTrimAction(HomeActivity.this), AdManager.mainClickCount);
                }

            }
        });

        // Audio cutter tile. It hands OpenMergeAudioFromCutterAction to showInterstitial, and code
        // 444 resumes it after a grant.
        dormeTixLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);

                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        String[] PERMISSIONS = {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA};

                        ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, 444);
                    } else {
                        AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMergeAudioFromCutterAction(HomeActivity.this), AdManager.mainClickCount);
                    }
                } else {
                    AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMergeAudioFromCutterAction(HomeActivity.this), AdManager.mainClickCount);
                }

            }
        });

        // Audio merger tile. It uses HomeOpenMergeAudioAction, resumed under code 555.
        audioMergerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        String[] PERMISSIONS = {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA};

                        ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, 555);
                    } else {
                        AdManager.getInstance(HomeActivity.this).showInterstitial(new HomeOpenMergeAudioAction(HomeActivity.this), AdManager.mainClickCount);
                    }
                } else {
                    AdManager.getInstance(HomeActivity.this).showInterstitial(new HomeOpenMergeAudioAction(HomeActivity.this), AdManager.mainClickCount);
                }
            }
        });

        // Output tile. openOutputFolder runs either directly or after a code 666 grant.
        outputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        String[] PERMISSIONS = {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA};

                        ActivityCompat.requestPermissions(HomeActivity.this, PERMISSIONS, 666);
                    } else {
                        openOutputFolder();
                    }
                } else {
                    openOutputFolder();
                }
            }
        });

        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                int appLength = SplashActivity.moreApps.size();
                // Any exception from building or starting the intent, such as no app handling the
                // URL, is caught and only printed. The tap then does nothing visible.
                try {

                    // With an empty list, a fixed package's store page opens instead of the
                    // randomly chosen one.
                    if (appLength > 0) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + SplashActivity.moreApps.get(selectedAppIndex).packageName));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.photoslideshowwithmusic.musicvideomaker"));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Settings opens through HomeOpenSettingsAction with no permission check, unlike the media
        // tiles.
        settingAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                AdManager.getInstance(HomeActivity.this).showInterstitial(new HomeOpenSettingsAction(HomeActivity.this), AdManager.mainClickCount);
            }
        });

        // Shares the empty-list test with the more-app layout. Here an empty list shows a toast
        // instead of opening a fixed page.
        adAnimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaHelper.getInstance().animateBounce(v);
                int appLength = SplashActivity.moreApps.size();
                if (appLength > 0) {
                    AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMoreAppsAction(HomeActivity.this), AdManager.mainClickCount);
                } else {
                    Toast.makeText(HomeActivity.this, "No More Apps Found.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Each request code maps back to the action that asked for it: 111 for startup and 222 to 666
     * for the five tiles. When the request is denied, no branch runs and the user sees nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 111) {
            // Only grantResults[0] is checked, and that is WRITE_EXTERNAL_STORAGE in every request
            // array here. The array comes back empty when a request is interrupted, and the length
            // test covers that case.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Directories are made in dependency order: DCIM target, then the music parent,
                // then the music subfolders that mkdir can only create once their parent exists.
                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicAppDir.exists()) {
                    FileUtils.musicAppDir.mkdir();
                }

                if (!FileUtils.musicVideoToAudioDir.exists()) {
                    FileUtils.musicVideoToAudioDir.mkdir();
                }

                if (!FileUtils.musicVideoToAudioDir.exists()) {
                    FileUtils.musicVideoToAudioDir.mkdir();
                }

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicDormeTixDir.exists()) {
                    FileUtils.musicDormeTixDir.mkdir();
                }

                if (!FileUtils.musicAudioMergerDir.exists()) {
                    FileUtils.musicAudioMergerDir.mkdir();
                }

                loadMediaLists();
            }
        } else if (requestCode == 222) {
            // From here on, each tile code starts loadMediaLists before the directories are made.
            // Because the walk runs on another thread, it may list storage before or after they
            // exist.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                loadMediaLists();

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicAppDir.exists()) {
                    FileUtils.musicAppDir.mkdir();
                }

                if (!FileUtils.musicVideoToAudioDir.exists()) {
                    FileUtils.musicVideoToAudioDir.mkdir();
                }

                if (!FileUtils.musicDormeTixDir.exists()) {
                    FileUtils.musicDormeTixDir.mkdir();
                }

                if (!FileUtils.musicAudioMergerDir.exists()) {
                    FileUtils.musicAudioMergerDir.mkdir();
                }

                // After the directories are ensured, control continues to the same action the
                // click would have started with permissions already held.
                startVideoToAudio();
            }
        } else if (requestCode == 333) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                loadMediaLists();

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicAppDir.exists()) {
                    FileUtils.musicAppDir.mkdir();
                }

                if (!FileUtils.musicVideoToAudioDir.exists()) {
                    FileUtils.musicVideoToAudioDir.mkdir();
                }

                if (!FileUtils.musicDormeTixDir.exists()) {
                    FileUtils.musicDormeTixDir.mkdir();
                }

                if (!FileUtils.musicAudioMergerDir.exists()) {
                    FileUtils.musicAudioMergerDir.mkdir();
                }

                // Same as the direct path for the video cutter tile, reached only after a grant.
                AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMergeVideoFromTrimAction(HomeActivity.this), AdManager.mainClickCount);

            }
        } else if (requestCode == 444) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMediaLists();
                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicAppDir.exists()) {
                    FileUtils.musicAppDir.mkdir();
                }

                if (!FileUtils.musicVideoToAudioDir.exists()) {
                    FileUtils.musicVideoToAudioDir.mkdir();
                }

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicDormeTixDir.exists()) {
                    FileUtils.musicDormeTixDir.mkdir();
                }

                if (!FileUtils.musicAudioMergerDir.exists()) {
                    FileUtils.musicAudioMergerDir.mkdir();
                }

                // Resumes the audio cutter tile's action after a code 444 grant.
                AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMergeAudioFromCutterAction(HomeActivity.this), AdManager.mainClickCount);
            }
        } else if (requestCode == 555) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMediaLists();

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicAppDir.exists()) {
                    FileUtils.musicAppDir.mkdir();
                }

                if (!FileUtils.musicVideoToAudioDir.exists()) {
                    FileUtils.musicVideoToAudioDir.mkdir();
                }

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicDormeTixDir.exists()) {
                    FileUtils.musicDormeTixDir.mkdir();
                }

                if (!FileUtils.musicAudioMergerDir.exists()) {
                    FileUtils.musicAudioMergerDir.mkdir();
                }

                // Resumes the audio merger tile's action after a code 555 grant.
                AdManager.getInstance(HomeActivity.this).showInterstitial(new HomeOpenMergeAudioAction(HomeActivity.this), AdManager.mainClickCount);
            }
        } else if (requestCode == 666) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                loadMediaLists();

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicAppDir.exists()) {
                    FileUtils.musicAppDir.mkdir();
                }

                if (!FileUtils.musicVideoToAudioDir.exists()) {
                    FileUtils.musicVideoToAudioDir.mkdir();
                }

                if (!FileUtils.dcimAppDir.exists()) {
                    FileUtils.dcimAppDir.mkdir();
                }

                if (!FileUtils.musicDormeTixDir.exists()) {
                    FileUtils.musicDormeTixDir.mkdir();
                }


                if (!FileUtils.musicAudioMergerDir.exists()) {
                    FileUtils.musicAudioMergerDir.mkdir();
                }

                // Resumes the output tile after a code 666 grant. openOutputFolder then decides
                // between the interstitial path and a direct activity start.
                openOutputFolder();
            }
        }
    }


    /**
     * Walks f depth-first and records one AudioFolderInfo per distinct parent folder name that
     * holds a matching audio file. Results build up in the shared fields, so the recursive calls'
     * return values are not needed, and the same audioFolders list is returned on every call.
     */
    public final ArrayList<AudioFolderInfo> findAudioFolders(File f) {

        File[] files = f.listFiles();
        // listFiles returns null when f is not a directory or cannot be read, and such a folder
        // simply adds nothing.
        if (files != null) {

            for (File file : files) {

                // Directories whose names start with a dot are not entered, so hidden trees such
                // as caches are skipped. Recursion happens before the current entry is tested, so
                // deeper folders can be recorded first.
                if (file.isDirectory() && !file.getName().startsWith(".")) {

                    findAudioFolders(file);
                }

                // Entries come from listFiles on a directory, so each one has a non-null parent
                // here.
                String parentPath = file.getParent();

                // Takes the last path segment. For "/storage/emulated/0/Music/Rock/a.mp3" the
                // parent is "/storage/emulated/0/Music/Rock", and curr becomes "Rock".
                String curr = parentPath.substring(parentPath.lastIndexOf("/") + 1);
                // The extension test runs on the full absolute path, and dot-named files are
                // excluded just as dot-named directories are.
                if (file.isFile() && !file.getName().startsWith(".") && (file.getAbsolutePath().endsWith(".mp3") ||
                        file.getAbsolutePath().endsWith("m4a"))) {
                    // Folders are keyed by name only. If both Music/Rock and Download/Rock hold
                    // mp3 files, only the one reached first is recorded, and the other path never
                    // appears.
                    if (!audioFolderNames.contains(curr)) {
                        if (!file.isHidden()) {
                            if (!audioFolderNames.contains(curr))
                            {
                                AudioFolderInfo folderInfo = new AudioFolderInfo();
                                folderInfo.title = curr;
                                folderInfo.path = parentPath;
                                audioFolders.add(folderInfo);
                                audioFolderNames.add(curr);
                            }
                        }
                    }

                }
            }
        }

        // Returns the field itself, so a caller holding the result sees any later additions to
        // audioFolders.
        return audioFolders;

    }

    /**
     * Does the same walk as findAudioFolders, but for .mp4 and .3gp files. Each folder name gets
     * one MediaLabels entry, whose detail is the first matching video met in that folder.
     * Results build up in videoFiles and videoFolderNames, and the videoFiles list itself is
     * returned.
     */
    public final ArrayList<MediaLabels> findVideoFiles(File f) {

        File[] files = f.listFiles();
        if (files != null) {

            for (File file : files) {

                // Hidden directories are skipped and recursion happens before the current entry is
                // tested, exactly as in the audio walk.
                if (file.isDirectory() && !file.getName().startsWith(".")) {

                    findVideoFiles(file);
                }

                String parentPath = file.getParent();

                // For "/sdcard/DCIM/Trip/v.mp4", curr is "Trip", and that name is the key against
                // repeats.
                String curr = parentPath.substring(parentPath.lastIndexOf("/") + 1);
                if (file.isFile() && !file.getName().startsWith(".") && (file.getAbsolutePath().endsWith(".mp4") ||
                        file.getAbsolutePath().endsWith(".3gp"))) {
                    if (!videoFolderNames.contains(curr)) {
                        if (!file.isHidden()) {
                            if (!videoFolderNames.contains(curr))
                            {
                                MediaLabels folderLabel = new MediaLabels();
                                folderLabel.detail = file.getAbsolutePath();
                                folderLabel.name = curr;
                                // type holds the folder's full path and name holds only its last
                                // segment. The "All Video" entry built in loadMediaLists uses the
                                // label in both.
                                folderLabel.type = parentPath;
                                videoFiles.add(folderLabel);
                                videoFolderNames.add(curr);
                            }
                        }
                    }

                }
            }
        }
        return videoFiles;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads a native ad into the home layout's banner container each time the screen returns
        // to the foreground, not just once at creation.
        AdManager.getInstance(HomeActivity.this).loadNative((ViewGroup) findViewById(R.id.banner_container), (TextView) findViewById(R.id.txtNoSpace), AdManager.admobNativeId, AdManager.mopubNativeId);
    }

    /**
     * One entry point shared by the video-to-audio click and the code 222 grant, so both start the
     * same OpenMergeVideoAction.
     */
    public void startVideoToAudio() {
        AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenMergeVideoAction(HomeActivity.this), AdManager.mainClickCount);

    }

    public final void loadMediaLists() {
        // A single background thread runs the video walk and then the audio walk, one after the
        // other. Nothing waits for the thread, so this method returns at once and the MediaHelper
        // lists fill in later.
        final Thread videoThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Until the walk returns, anything reading MediaHelper sees this empty list rather
                // than the previous one.
                MediaHelper.getInstance().folderItems = new ArrayList<>();
                // findVideoFiles returns the videoFiles field itself, so folderItems and
                // videoFiles become the same list. Adding "All Video" below therefore adds it to
                // videoFiles as well.
                MediaHelper.getInstance().folderItems = findVideoFiles(Environment.getExternalStorageDirectory());
                MediaLabels allVideo = new MediaLabels();
                allVideo.name = "All Video";
                allVideo.type = "All Video";

                // Inserting at index size() appends, so the "All Video" entry is always last. Its
                // type (the path) is the label itself, not a directory.
                MediaHelper.getInstance().folderItems.add(MediaHelper.getInstance().folderItems.size(), allVideo);


                // Same placeholder step as for videos: albumItems is empty until the audio walk
                // returns the audioFolders field.
                MediaHelper.getInstance().albumItems = new ArrayList<>();

                MediaHelper.getInstance().albumItems = findAudioFolders(Environment.getExternalStorageDirectory());

                AudioFolderInfo allAudio = new AudioFolderInfo();
                allAudio.title = "All Audio";
                allAudio.path = "All Audio";

                // Appending at index size() puts "All Audio" last, after every real folder. Its
                // path is the label itself, not a directory.
                MediaHelper.getInstance().albumItems.add(MediaHelper.getInstance().albumItems.size(), allAudio);
            }
        });

        // No reference to the thread is kept, so it cannot be joined or interrupted from this
        // class.
        videoThread.start();
    }

    /**
     * Checks the four output directories in a fixed order, and the first one whose listing is
     * non-null decides the outcome. For example, if musicVideoToAudioDir exists but is empty,
     * OutputFolderActivity opens directly, even when a later directory holds files.
     */
    public final void openOutputFolder() {
        File file1 = new File(FileUtils.musicVideoToAudioDir.getAbsolutePath());
        File file2 = new File(FileUtils.dcimAppDir.getAbsolutePath());
        File file3 = new File(FileUtils.musicDormeTixDir.getAbsolutePath());
        File file4 = new File(FileUtils.musicAudioMergerDir.getAbsolutePath());

        // listFiles gives null for a path that is missing, not a directory, or unreadable, and
        // these null tests use that to skip a directory.
        File[] sampleDir1 = file1.listFiles();
        File[] sampleDir2 = file2.listFiles();
        File[] sampleDir3 = file3.listFiles();
        File[] sampleDir4 = file4.listFiles();


        if (sampleDir1 != null) {

            // A non-empty first directory leads through an interstitial with its own action
            // object. An empty one starts OutputFolderActivity with no ad.
            if (sampleDir1.length > 0) {
                AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenOutputFolderFromHomeAction(HomeActivity.this), AdManager.mainClickCount);
            } else {
                Intent intent = new Intent(HomeActivity.this, OutputFolderActivity.class);
                startActivity(intent);
            }
        } else if (sampleDir2 != null) {

            // Reached only when the music video-to-audio directory could not be listed. The DCIM
            // target is then tried with its own action.
            if (sampleDir2.length > 0) {
                AdManager.getInstance(HomeActivity.this).showInterstitial(new HomeOpenOutputFolderAltAction(HomeActivity.this), AdManager.mainClickCount);
            } else {
                Intent intent = new Intent(HomeActivity.this, OutputFolderActivity.class);
                startActivity(intent);
            }
        } else if (sampleDir3 != null) {

            if (sampleDir3.length > 0) {
                AdManager.getInstance(HomeActivity.this).showInterstitial(new HomeOpenOutputFolderAction(HomeActivity.this), AdManager.mainClickCount);
            } else {
                Intent intent = new Intent(HomeActivity.this, OutputFolderActivity.class);
                startActivity(intent);
            }
        } else if (sampleDir4 != null) {

            if (sampleDir4.length > 0) {
                AdManager.getInstance(HomeActivity.this).showInterstitial(new OpenOutputFolderAction(HomeActivity.this), AdManager.mainClickCount);
            } else {
                Intent intent = new Intent(HomeActivity.this, OutputFolderActivity.class);
                startActivity(intent);
            }
        } else {
            // Even when none of the four directories can be listed, OutputFolderActivity still
            // opens.
            Intent intent = new Intent(HomeActivity.this, OutputFolderActivity.class);
            startActivity(intent);
        }
    }
}
