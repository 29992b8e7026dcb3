/*
 * Handles the trim screen's reset button. After the bounce animation it either finishes the
 * activity when the static fromTrim flag is set, or resets the shared trim range to the whole
 * media and swaps which of two panels is visible.
 */
package app.convert.listener;

import android.view.View;
import android.widget.LinearLayout;

import app.media.MediaHelper;
import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudioActivity;

public class TrimResetClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        if (MergeVideoGalleryActivity.fromTrim) {
            ConvertVideoToAudioActivity.currentActivity.finish();
        } else {
            // endTime becomes mediaDuration and startTime becomes 0, so the range covers the whole
            // media. Both are static, so every ConvertVideoToAudio instance sees the change.
            ConvertVideoToAudio.endTime = this.converter.mediaDuration;
            ConvertVideoToAudio.startTime = 0.0f;
            // INVISIBLE hides hiddenPanel but keeps its space in the layout, unlike GONE.
            this.hiddenPanel.setVisibility(View.INVISIBLE);
            this.shownPanel.setVisibility(View.VISIBLE);
        }
    }

    private final ConvertVideoToAudio converter;
    private final LinearLayout hiddenPanel;
    /**
     * This panel is made visible in the reset branch, in place of hiddenPanel.
     */
    private final LinearLayout shownPanel;

    public TrimResetClickListener(ConvertVideoToAudio convertVideoToAudio, LinearLayout hiddenPanel, LinearLayout shownPanel) {
        this.converter = convertVideoToAudio;
        this.hiddenPanel = hiddenPanel;
        this.shownPanel = shownPanel;
    }
}
