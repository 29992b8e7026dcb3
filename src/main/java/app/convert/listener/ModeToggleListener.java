/*
 * On click, plays the bounce animation, then takes one of two paths. When the static
 * MergeVideoGalleryActivity.fromTrim flag is set, it opens the converter's title dialog. Otherwise
 * it swaps two panels: shownPanel becomes invisible and hiddenPanel becomes visible.
 */
package app.convert.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.dramerel.mp3cutter.VideoToAudio.MergeVideoGalleryActivity;
import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

import app.media.MediaHelper;

public class ModeToggleListener implements View.OnClickListener{

    public final LinearLayout shownPanel;
    public final LinearLayout hiddenPanel;
    public final ConvertVideoToAudio converter;

    public ModeToggleListener(ConvertVideoToAudio converter, LinearLayout shownPanel, LinearLayout hiddenPanel){

        this.converter = converter;
        this.shownPanel = shownPanel;
        this.hiddenPanel = hiddenPanel;
    }
    @Override
    public void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);

        if (MergeVideoGalleryActivity.fromTrim) {
            converter.showTitleDialog();
        } else {
            // INVISIBLE keeps shownPanel's space in the layout, whereas PanelSwitchListener hides
            // its panel with GONE.
            shownPanel.setVisibility(View.INVISIBLE);
            hiddenPanel.setVisibility(View.VISIBLE);
        }
    }
}
