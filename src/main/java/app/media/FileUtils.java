/*
 * Builds, once at class load, fixed folder paths under external storage and under the public DCIM
 * and Music directories, each below an app-named folder. Nothing here creates those folders.
 * deleteRecursive removes a file tree and adds the bytes it removes to a shared running total.
 */
package app.media;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static File externalStorage =
            new File(Environment.getExternalStorageDirectory().getAbsolutePath());
    public static File appDir = new File(externalStorage, "VideoToMp3Converter");
    public static File videoToAudioDir = new File(appDir, "VideoToAudio");
    public static File videoCutterDir = new File(appDir, "VideoCutter");
    public static File dormeTixDir = new File(appDir, "DormeTix");
    public static File audioMergerDir = new File(appDir, "AudioMerger");

    public static File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
    public static File dcimAppDir = new File(dcimDir, "VideoToMp3Converter");

    public static File musicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());
    public static File musicAppDir = new File(musicDir, "VideoToMp3Converter");
    public static File musicVideoToAudioDir = new File(musicAppDir, "VideoToAudio");
    public static File musicDormeTixDir = new File(musicAppDir, "DormeTix");
    public static File musicAudioMergerDir = new File(musicAppDir, "AudioMerger");

    public static long deletedBytes;

    /**
     * Deletes children depth-first so that a directory is empty before its own delete. The result
     * is only the outcome for the top-level file, and child failures are ignored. The size is
     * added before delete, even when the delete then fails. deletedBytes keeps growing across
     * calls, since nothing here resets it. A path that doesn't exist returns false and adds
     * nothing.
     */
    public static boolean deleteRecursive(File file) {
        boolean deleted = false;

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();

                if (children != null && children.length > 0) {
                    for (File child : children) {
                        deleteRecursive(child);
                    }
                }
            }

            deletedBytes += file.length();
            deleted = file.delete();
        }
        return deleted;
    }
}
