package app.ads;

/**
 * Reward event listener bound to an AdManager. Of its callbacks, only h does anything.
 */
public class RewardAdEventListener implements g.g.e.d2.o {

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
    public void k(g.g.e.c2.m placement) {

    }

    @Override
    public void l(g.g.e.c2.m placement) {
    }


    @Override
    public void h(boolean available) {
        // Set to true on every call, whatever value available carries.
        manager.rewardLoadPending = true;
    }

    @Override
    public void j(g.g.e.b2.c_2 error) {

    }
}
