package com.dramerel.mp3cutter.DormeTix;

/**
 * Last step of the audio gallery's back: closes the gallery.
 */
public class AppExit {

    public static void exit() {
        MergeAudioGalleryActivity.activity.finish();
    }
}
