/*
 * Carries out the item picked from a video row's popup menu in the output folder screen, using the
 * adapter, activity, items and position held by the option listener. Convert starts
 * ConvertVideoToAudioActivity, and delete shows a confirmation dialog wired to
 * VideoDeleteConfirmClick and VideoDeleteCancelClick. Info reads file attributes and media
 * metadata into a dialog, and rename prepares a dialog whose OK goes to RenameFileClickListener.
 * Open-with and share hand the file to other apps: below API 24 through a file URI, and from 24 on
 * through a FileProvider content URI.
 */
package com.dramerel.mp3cutter.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

import app.ui.listeners.DismissDialogClickListener;
import app.ui.listeners.VideoInfoCloseListener;
import app.ui.listeners.RenameFileClickListener;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OutputFolderVideoMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final OutputFolderVideoOptionClickListener optionListener;

    public OutputFolderVideoMenuListener(OutputFolderVideoOptionClickListener optionListener) {
        this.optionListener = optionListener;
    }
   @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();

        switch (itemId) {
            // The converter reads the two static MergeVideoGalleryActivity flags. A cutter visit
            // leaves fromTrim set, so both are cleared: this item converts to audio.
            case R.id.item_convertToAudio:
                MergeVideoGalleryActivity.fromTrim = false;
                MergeVideoGalleryActivity.isFromMultiple = false;
                Intent intent = new Intent(optionListener.adapter.activity, ConvertVideoToAudioActivity.class);
                intent.putExtra("path", optionListener.adapter.items.get(optionListener.position));
                // The cleared flags also travel as extras, so the converter gets false from the
                // intent as well as from the static fields.
                intent.putExtra("isFromTrim", MergeVideoGalleryActivity.fromTrim);
                intent.putExtra("isFromMultiple", MergeVideoGalleryActivity.isFromMultiple);
                optionListener.adapter.activity.startActivity(intent);
                break;
            case R.id.item_delete:

                // The dialog reuses the audio delete layout and cannot be cancelled or closed by
                // an outside tap, so only its OK and Cancel buttons end it.
                final Dialog deleteDialog = new Dialog(optionListener.adapter.activity);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.setContentView(R.layout.dialog_audio_delete);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.setCanceledOnTouchOutside(false);
                deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                deleteDialog.setCancelable(false);
                TextView cancelTextView = (TextView) deleteDialog.findViewById(R.id.txtCancel);
                ((TextView) deleteDialog.findViewById(R.id.txtOk)).setOnClickListener(new VideoDeleteConfirmClick(this, deleteDialog));
                cancelTextView.setOnClickListener(new VideoDeleteCancelClick(this, deleteDialog));
                deleteDialog.show();
                break;
            case R.id.item_info:
                OutputFolderActivity outputFolderActivity = optionListener.adapter.activity;
                String selectedFile = optionListener.adapter.items.get(optionListener.position);
                File file = new File(selectedFile);
                String name = file.getName();
                String path = file.getParent();
                String ext = "";
                // Here the extension keeps its dot, e.g. "clip.mp4" gives ".mp4", and the dot is
                // removed when it is shown. A name whose only dot is its first character, like
                // ".mp4", has indexOf 0 and so gets no extension.
                if (name.indexOf(".") > 0) {
                    ext = name.substring(name.lastIndexOf("."));
                }
                Date lastModDate = new Date(file.lastModified());
                // The date uses the device's default locale and time zone, day first, with a
                // 24-hour clock.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String date = formatter.format(lastModDate);
                // Width, height and duration come back as strings, or null when the file lacks
                // that key. The retriever is released right after reading, before the dialog is
                // built.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(file.getAbsolutePath());
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Size is shown in megabytes with two decimals, e.g. 3,145,728 bytes / 1024 / 1024
                // gives "3.00 Mb". The length field turns the millisecond duration into whole
                // seconds by integer division, e.g. "125400" becomes 125 for formatDuration. A
                // missing duration counts as 0.
                final Dialog dialog = new Dialog(outputFolderActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_video_info);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.tvFileName)).setText(name);
                ((TextView) dialog.findViewById(R.id.tvFilePath)).setText(path);
                ((TextView) dialog.findViewById(R.id.tvFileSize)).setText(new DecimalFormat("0.00").format(((float) file.length()) / 1024.0f / 1024.0f) + " Mb");
                ((TextView) dialog.findViewById(R.id.tvFileModificationTime)).setText(date);
                ((TextView) dialog.findViewById(R.id.tvFileFormat)).setText(ext.replace(".", ""));
                ((TextView) dialog.findViewById(R.id.tvFileLength)).setText(OutputFolderActivity.formatDuration(String.valueOf((Integer.parseInt(duration == null ? "0" : duration) / 1000))));
                ((TextView) dialog.findViewById(R.id.tvResolution)).setText(width + "x" + height);
                ((TextView) dialog.findViewById(R.id.txtOk)).setOnClickListener(new VideoInfoCloseListener(outputFolderActivity, dialog));
                dialog.show();
                break;

            case R.id.item_openWith:
                Activity activity = optionListener.adapter.activity;
                final File file5 = new File(optionListener.adapter.items.get(optionListener.position));
                try {
                    Intent intent2;
                    // Below API 24 a plain file URI is used. From 24 on, an app targeting that
                    // level gets FileUriExposedException when a file URI leaves it, so a
                    // FileProvider content URI with a read grant for the receiving app is used
                    // instead.
                    if (Build.VERSION.SDK_INT < 24) {
                        intent2 = new Intent("android.intent.action.VIEW");
                        intent2.setDataAndType(Uri.fromFile(file5), "video/*");
                        intent2.putExtra("android.intent.extra.STREAM", Uri.fromFile(file5));
                    } else {
                        // The authority must match a FileProvider configured for this app whose
                        // paths cover the file; otherwise getUriForFile throws
                        // IllegalArgumentException.
                        Uri uri1 = FileProvider.getUriForFile(activity.getApplicationContext(), "com.dramerel.mp3cutter.ringtonemaker.fileprovider", file5);
                        intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent2.setDataAndType(uri1, "video/*");
                    }

                    activity.startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_rename:
                OutputFolderActivity outputFolderActivity2 = optionListener.adapter.activity;
                String selectedFile2 = optionListener.adapter.items.get(optionListener.position);

                File file2 = new File(selectedFile2);
                // The file is stored in the activity's selectedFile field, and the name and
                // extension below are read back from that field.
                outputFolderActivity2.selectedFile = file2;
                String path2 = file2.getParent();
                String ext2 = "";
                String name2 = null;
                // Name and extension are split at the last dot, e.g. "clip.v2.mp4" gives "clip.v2"
                // and ".mp4". When the name has no dot, the name stays null and the extension empty.
                if (file2.getName().indexOf(".") > 0) {
                    name2 = outputFolderActivity2.selectedFile.getName().substring(0, outputFolderActivity2.selectedFile.getName().lastIndexOf("."));
                    ext2 = outputFolderActivity2.selectedFile.getName().substring(outputFolderActivity2.selectedFile.getName().lastIndexOf("."));
                }

                Dialog renameDialog = new Dialog(outputFolderActivity2);
                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                renameDialog.setContentView(R.layout.dialog_audio_rename);
                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                renameDialog.setCanceledOnTouchOutside(false);
                renameDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                renameDialog.setCancelable(false);
                EditText editText1 = (EditText) renameDialog.findViewById(R.id.editName);
                TextView cancelTextView1 = (TextView) renameDialog.findViewById(R.id.txtCancel);
                TextView okTextView = (TextView) renameDialog.findViewById(R.id.txtOk);
                editText1.setText(name2);
                // Puts the cursor after the old name, so typing continues it instead of replacing
                // it.
                editText1.setSelection(editText1.getText().length());
                cancelTextView1.setOnClickListener(new DismissDialogClickListener(outputFolderActivity2, renameDialog));
                // The text field holds only the base name, while the folder, old base name and
                // extension go to the listener separately.
                okTextView.setOnClickListener(new RenameFileClickListener(outputFolderActivity2, editText1, name2, renameDialog, path2, ext2));
                renameDialog.show();
                break;
            // Shares through the system chooser, with the same URI choice by API level as
            // open-with; a missing handler is only logged.
            case R.id.item_share:
                Activity activity2 = optionListener.adapter.activity;
                final File file6 = new File(optionListener.adapter.items.get(optionListener.position));
                try {
                    Intent intent3;
                    if (Build.VERSION.SDK_INT < 24) {
                        intent3 = new Intent("android.intent.action.SEND");
                        intent3.setType("video/*");
                        intent3.putExtra("android.intent.extra.STREAM", Uri.fromFile(file6));
                        activity2.startActivity(Intent.createChooser(intent3, "Share Video using"));
                    } else {
                        Uri uri1 = FileProvider.getUriForFile(activity2.getApplicationContext(), "com.dramerel.mp3cutter.ringtonemaker.fileprovider", file6);
                        intent3 = new Intent("android.intent.action.SEND");
                        intent3.setType("video/*");
                        intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent3.putExtra("android.intent.extra.STREAM", uri1);
                        activity2.startActivity(Intent.createChooser(intent3, "Share Video using"));
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        // Returns false for every item, including the ones handled above.
        return false;
    }
}
