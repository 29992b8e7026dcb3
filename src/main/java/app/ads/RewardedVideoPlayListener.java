/*
 * Handles one MoPub rewarded-video request and can show the video as soon as it loads. adRequested
 * is cleared on load, set on completion and reported to the callback on close. A load failure
 * passes the same dialog, autoPlay and callback to the manager's IronSource fallback. It differs
 * from RewardedVideoCloseListener only in showing the video on load.
 */
package app.ads;

import android.app.Dialog;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class RewardedVideoPlayListener implements MoPubRewardedVideoListener {

    /**
     * When true, a successful load shows the video at once; it is also forwarded to the IronSource
     * fallback.
     */
    public final boolean autoPlay;
    public final AdManager manager;
    public final AdManager.RewardCallback callback;
    public final Dialog loadingDialog;
    public RewardedVideoPlayListener(AdManager manager, final Dialog loadingDialog, final boolean autoPlay, AdManager.RewardCallback callback)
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
            // Passes true only when a completion arrived after the last load success; the second
            // argument is always false.
            callback.onResult(manager.adRequested,false);
        }
    }


    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        manager.adRequested = true;
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // Clears the flag that MoPubRewardLoadListener sets on success, then retries through
        // IronSource with this request's arguments.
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

        if (autoPlay) {
            // Shows the video under the manager's fixed MoPub reward id, not the adUnitId
            // argument. With autoPlay false, the video stays loaded and is not shown here.
            MoPubRewardedVideos.showRewardedVideo(AdManager.mopubRewardedId);
        }
        // The reset runs after the show is requested, in the same callback, so a completion from
        // an earlier video does not count for this one.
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
