/*
 * On click, plays the bounce animation, makes shownPanel visible and sets hiddenPanel to GONE.
 * GONE removes the hidden panel from layout, so it takes up no space.
 */
package app.convert.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.dramerel.mp3cutter.VideoToMp3.ConvertVideoToAudio;

import app.media.MediaHelper;

public class PanelSwitchListener implements View.OnClickListener{

    public final LinearLayout shownPanel;
    public final LinearLayout hiddenPanel;

    public PanelSwitchListener(ConvertVideoToAudio converter, LinearLayout shownPanel, LinearLayout hiddenPanel){

        this.shownPanel = shownPanel;
        this.hiddenPanel = hiddenPanel;
    }
    @Override
    public void onClick(View v) {
        MediaHelper.getInstance().animateBounce(v);
        shownPanel.setVisibility(View.VISIBLE);
        hiddenPanel.setVisibility(View.GONE);
    }
}
