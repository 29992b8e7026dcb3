/*
 * Shared helper that holds media list state for screens, a rate-us preference flag and a button
 * bounce animation. It also maps file paths to MediaStore ids or content URIs, sets system alarm,
 * notification and ringtone sounds, and reads media durations. getInstance creates one instance on
 * first use and keeps returning it, so its lists are shared by whoever fills and reads them. The
 * path lookups query the content resolver for rows whose DATA column equals the given path.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import app.dormetix.listeners.AudioFileInfo;
import app.dormetix.listeners.AudioFolderInfo;
import app.convert.listener.MediaLabels;
import video.convert.listeners.SelectedMediaInfo;
import video.convert.listeners.SelectedVideoItem;

import java.io.IOException;
import java.util.ArrayList;

public class MediaHelper {

    public static volatile MediaHelper mediaHelperInstance;
    public Interpolator bounceInterpolator;

    public ArrayList<SelectedVideoItem>  tracks    = new ArrayList<> ();

    public ArrayList<AudioFileInfo> videoItems = new ArrayList<>();

    public ArrayList<String> paths  = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public ArrayList<SelectedMediaInfo> audioItems = new ArrayList<>();
    public ArrayList<MediaLabels> folderItems = new ArrayList<>();
    public ArrayList<AudioFolderInfo> albumItems = new ArrayList<>();

    public MediaHelper()
    {
        // OvershootInterpolator runs past the target and then settles back, which gives the bounce
        // in animateBounce.
        bounceInterpolator = new OvershootInterpolator();
    }

    public static MediaHelper getInstance()
    {
        if (mediaHelperInstance == null) {
            mediaHelperInstance = new MediaHelper();
        }
        return mediaHelperInstance;
    }

    /**
     * Whether the user already went to the store page from the exit dialog's Rate Us button.
     */
    public boolean isRateUs(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rate_us", false);
    }

    /**
     * This only ever writes true, and nothing here clears the flag; apply writes the change
     * asynchronously.
     */
    public void setRateUs(Context context)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("rate_us", true).apply();
    }

    public void animateBounce(View view)
    {
        if (view == null) return;
        // The view starts at 90% scale and springs back to full size over 50 ms.
        view.setScaleY(0.9f);
        view.setScaleX(0.9f);
        view.animate()
                .scaleY(1)
                .scaleX(1)
                .setDuration(50)
                .setInterpolator(bounceInterpolator)
                .start();
    }

    /**
     * Reads the DATA column of the first row the resolver returns for the URI, then closes the
     * cursor.
     */
    public String getPathFromUri(Uri uri, Context context)
    {
        String path;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        int injectedColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(injectedColumnIndex);
        cursor.close();
        return path;
    }

    public Uri findAudioUri(String filePath, Context context)
    {
        Uri uri = null;
        final String[] projection = { MediaStore.Audio.Media._ID };
        // The path is passed as a selection argument rather than joined into the query, and it
        // must match the stored DATA value exactly. With no match, or a null cursor, the method
        // returns null.
        String where = MediaStore.Audio.Media.DATA + "=? ";
        final String[] selectionArgs = { filePath };
        final Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                where, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst())
        {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            // Appending the row id to the external audio table URI gives that item's content URI.
            uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id+"");

        }
        if (cursor != null) cursor.close();
        return uri;
    }

    /**
     * Every matching row is read, so the last row's id wins. With no match or a null cursor, the
     * result is 0.
     */
    public long findAudioId(String filePath, Context context)
    {
        Cursor songInfo = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID }, MediaStore.Audio.Media.DATA + "=?",
                new String[] { filePath }, null);
        long audioId = 0;
        if (null != songInfo) {
            while (songInfo.moveToNext()) {

                audioId = Long.parseLong(songInfo.getString(songInfo.getColumnIndex(MediaStore.MediaColumns._ID)));
            }
            songInfo.close();
        }
        return audioId;
    }

    /**
     * Works the same way as findAudioUri, but against the video table.
     */
    public Uri findVideoUri(String filePath, Context context)
    {
        Uri uri = null;
        final String[] projection = { MediaStore.Video.Media._ID };
        String where = MediaStore.Video.Media.DATA + "=? ";
        final String[] selectionArgs = { filePath };
        final Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                where, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst())
        {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id+"");

        }
        if (cursor != null) cursor.close();
        return uri;
    }

    public void setAsAlarm(Context context  , int audioId)
    {
        // Builds the content URI from the id. Failures are only printed, and the toast is shown
        // only on success. The notification and ringtone methods differ only in the type passed.
        Uri uri = Uri.parse("content://media/external/audio/media/" + audioId);
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM,uri);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        Toast.makeText(context, "Set as Alarm", Toast.LENGTH_SHORT).show();
    }

    public void setAsNotification(Context context , int audioId)
    {
        Uri uri = Uri.parse("content://media/external/audio/media/" + audioId);
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION,uri);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        Toast.makeText(context, "Set as Notification", Toast.LENGTH_SHORT).show();
    }

    public void setAsRingtone(Context context ,int audioId )
    {
        Uri uri = Uri.parse("content://media/external/audio/media/" + audioId);
        try {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,uri);
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        Toast.makeText(context, "Set as Ringtone", Toast.LENGTH_SHORT).show();
    }

    /**
     * The duration of the media at path in milliseconds, 0 when it has none. The retriever is
     * released after the read; a path it can't open throws, as setDataSource does.
     */
    public long readDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // release is wrapped because it can throw IOException here. A failure is only printed,
            // and the duration is still returned.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: "215000" becomes 215000 ms. A null or empty value becomes 0.
        return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
    }
}
