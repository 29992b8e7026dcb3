package app.convert.listener;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

/**
 * Handles the reset button on the trim screen: it either closes the host activity or restores the
 * full selection, depending on how the screen was opened.
 */
public class TrimResetClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        // When the screen was reached from the merge gallery, reset finishes the activity instead
        // of changing the range.
        if (MergeVideoGalleryActivity.fromTrim) {
            ((Activity) ConvertVideoToAudioActivity.currentActivity).finish();
        } else {
            ConvertVideoToAudio.endTime = this.converter.mediaDuration;
            ConvertVideoToAudio.startTime = 0.0f;
            // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the two panels swap.
            this.hiddenPanel.setVisibility(4);
            this.shownPanel.setVisibility(0);
        }
    }

    private final ConvertVideoToAudio converter;
    private final LinearLayout hiddenPanel;
    private final LinearLayout shownPanel;

    public TrimResetClickListener(ConvertVideoToAudio convertVideoToAudio, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.converter = convertVideoToAudio;
        this.hiddenPanel = linearLayout;
        this.shownPanel = linearLayout2;
    }
}
