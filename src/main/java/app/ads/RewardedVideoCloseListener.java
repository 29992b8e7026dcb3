/*
 * Handles one MoPub rewarded-video request. A load or a close dismisses the loading dialog.
 * Completion sets the manager's adRequested flag, and close reports that flag to the callback. A
 * load failure passes the same dialog, autoPlay and callback to the manager's IronSource fallback.
 */
package app.ads;

import android.app.Dialog;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

public class RewardedVideoCloseListener implements MoPubRewardedVideoListener {

    /**
     * Stored only to pass on to the IronSource fallback; this class never shows the video itself.
     */
    public final boolean autoPlay;
    public final AdManager manager;
    public final AdManager.RewardCallback callback;
    public final Dialog loadingDialog;
    public RewardedVideoCloseListener(AdManager manager, final Dialog loadingDialog, final boolean autoPlay, AdManager.RewardCallback callback)
    {
        this.manager = manager;
        this.loadingDialog  = loadingDialog;
        this.autoPlay  = autoPlay;
        this.callback  = callback;
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        if (this.loadingDialog != null)
        {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }

        if (this.callback != null)
        {
            // The first argument is true only if a completion arrived after the last load success,
            // so a video closed early reports false. The second argument is always false.
            callback.onResult(manager.adRequested,false);
        }
    }


    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        manager.adRequested = true;
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // Clears pendingFlag, which MoPubRewardLoadListener sets on success, before retrying
        // through IronSource with the same arguments.
        manager.pendingFlag = false;
        manager.showIronSourceReward(this.autoPlay,this.callback,this.loadingDialog);
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        if (this.loadingDialog != null)
        {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }

        // Resetting the flag on each load keeps a completion from an earlier video from counting
        // for this one.
        manager.adRequested = false;
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {

    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {

    }
}
