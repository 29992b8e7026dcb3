/*
 * MoPub rewarded-video listener that acts only on a successful load, by setting the manager's
 * pendingFlag; every other callback has an empty body.
 */
package app.ads;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

public class MoPubRewardLoadListener implements MoPubRewardedVideoListener {


    public final AdManager manager;
    public MoPubRewardLoadListener(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {

        // pendingFlag is shared with RewardedVideoCloseListener and RewardedVideoPlayListener,
        // which set it back to false on a load failure before falling back to IronSource.
        manager.pendingFlag = true;
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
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

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
    }
}
