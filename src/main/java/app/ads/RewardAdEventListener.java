/*
 * Connects IronSource rewarded-video events to an AdManager's rewardLoadPending flag.
 */
package app.ads;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Reward event listener bound to an AdManager. Of its callbacks, only
 * onRewardedVideoAvailabilityChanged does anything.
 */
public class RewardAdEventListener implements RewardedVideoListener {

    public final AdManager manager;
    public RewardAdEventListener(AdManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {

    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }


    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // The flag becomes true whichever way availability changed, so a change to unavailable
        // also sets it; the available argument is not read.
        manager.rewardLoadPending = true;
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {

    }
}
