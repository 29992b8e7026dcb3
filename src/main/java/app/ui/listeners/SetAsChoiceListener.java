/*
 * Applies the set-as dialog choice to the audio file at path: the first radio button sets it as
 * ringtone, the second as alarm, the third as notification sound. Each branch records the file in
 * currentFile. On Android 6 and later it then checks the write-settings grant; without the grant
 * it opens the system settings screen under its own request code and applies nothing here.
 * Otherwise the MediaHelper call runs at once.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import com.dramerel.mp3cutter.Activity.OutputFolderActivity;

import java.io.File;

import app.media.MediaHelper;

public class SetAsChoiceListener implements View.OnClickListener {

    public final OutputFolderActivity folderActivity;
    public final RadioButton firstRadioBtn;
    public final String path;
    public final RadioButton secondRadioBtn, thirdRadioBtn;
    public final Dialog dialog;
    public SetAsChoiceListener(OutputFolderActivity folderactivity, RadioButton firstRadioBtn, String path, RadioButton secondRadioBtn, RadioButton thirdRadioBtn, Dialog dialog)
    {
        this.folderActivity = folderactivity;
        this.firstRadioBtn = firstRadioBtn;
        this.path = path;
        this.secondRadioBtn = secondRadioBtn;
        this.thirdRadioBtn = thirdRadioBtn;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // The buttons are tested in order and only the first checked one counts. If none is
        // checked, nothing is set, but the dialog still closes.
        if (firstRadioBtn.isChecked()) {
            // currentFile is set before any permission prompt, because the id lookup below reads
            // its path.
            folderActivity.currentFile = new File(path);

            // Installs a VM policy built with no detections, replacing any earlier one; each
            // branch does the same.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The MediaHelper call runs only when the app holds the grant to change system
                // settings.
                if (!Settings.System.canWrite(folderActivity)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens this app's own page of the write-settings screen.
                    intent.setData(Uri.parse("package:" + folderActivity.getPackageName()));
                    // 10023 marks the ringtone request; alarm uses 10024 and notification 10025,
                    // so each result can be told apart.
                    folderActivity.startActivityForResult(intent, 10023);
                } else {
                    // The media id from findAudioId is cast to int before it is passed to
                    // setAsRingtone.
                    MediaHelper.getInstance().setAsRingtone(folderActivity.getApplicationContext(),(int)MediaHelper.getInstance().findAudioId(folderActivity.currentFile.getAbsolutePath(),folderActivity.getApplicationContext()));
                }
            } else {
                // Before Android 6 there is no runtime write-settings grant, so the ringtone is
                // set directly.
                MediaHelper.getInstance().setAsRingtone(folderActivity.getApplicationContext(),(int)MediaHelper.getInstance().findAudioId(folderActivity.currentFile.getAbsolutePath(),folderActivity.getApplicationContext()));
            }
        } else if (secondRadioBtn.isChecked()) {
            folderActivity.currentFile = new File(path);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(folderActivity)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + folderActivity.getPackageName()));
                    // 10024 keeps the alarm result apart from the ringtone and notification
                    // requests.
                    folderActivity.startActivityForResult(intent, 10024);
                } else {
                    MediaHelper.getInstance().setAsAlarm(folderActivity.getApplicationContext(),(int)MediaHelper.getInstance().findAudioId(folderActivity.currentFile.getAbsolutePath(),folderActivity.getApplicationContext()));
                }
            } else {
                MediaHelper.getInstance().setAsAlarm(folderActivity.getApplicationContext(),(int)MediaHelper.getInstance().findAudioId(folderActivity.currentFile.getAbsolutePath(),folderActivity.getApplicationContext()));
            }
        } else if (thirdRadioBtn.isChecked()) {
            folderActivity.currentFile = new File(path);

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(folderActivity)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + folderActivity.getPackageName()));
                    // 10025 keeps the notification result apart from the ringtone and alarm
                    // requests.
                    folderActivity.startActivityForResult(intent, 10025);
                } else {
                    MediaHelper.getInstance().setAsNotification(folderActivity.getApplicationContext(),(int)MediaHelper.getInstance().findAudioId(folderActivity.currentFile.getAbsolutePath(),folderActivity.getApplicationContext()));
                }
            } else {
                MediaHelper.getInstance().setAsNotification(folderActivity.getApplicationContext(),(int)MediaHelper.getInstance().findAudioId(folderActivity.currentFile.getAbsolutePath(),folderActivity.getApplicationContext()));
            }
        }
        // Runs on every path, including after handing off to the settings screen.
        dialog.dismiss();
    }
}
