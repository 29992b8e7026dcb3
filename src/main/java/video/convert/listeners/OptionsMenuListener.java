/*
 * Click listener that opens the gallery's popup menu anchored to the tapped view, with the
 * activity itself handling the chosen item.
 */
package video.convert.listeners;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.ringtonemaker.R;

public class OptionsMenuListener implements View.OnClickListener {
    public final MergeVideoGalleryActivity activity;

    public OptionsMenuListener(MergeVideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaHelper.getInstance().animateBounce(view);
        PopupMenu popupMenu = new PopupMenu(this.activity, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // The activity must implement PopupMenu.OnMenuItemClickListener, and it receives the ids
        // from R.menu.menu.
        popupMenu.setOnMenuItemClickListener(this.activity);
        menuInflater.inflate(R.menu.menu, popupMenu.getMenu());
        popupMenu.show();
    }
}
