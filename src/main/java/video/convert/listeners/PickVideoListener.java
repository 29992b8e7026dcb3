/*
 * Click listener that opens the system chooser for picking any video, with the result returned to
 * the gallery under request code 444.
 */
package video.convert.listeners;

import android.content.Intent;
import android.view.View;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;

public class PickVideoListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public PickVideoListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaHelper.getInstance().animateBounce(view);
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("video/*");
        // The gallery's result handler has to check for 444 to recognise this pick.
        this.activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), 444);
    }
}
