package app.ads;

/**
 * Interstitial event listener. b and d notify the manager, and f marks the ad as shown.
 */
public class InterstitialCallbackListener implements g.g.e.d2.h_2 {

    public final AdManager manager;
    public InterstitialCallbackListener(AdManager manager)
    {
        this.manager = manager;
    }
    @Override
    public void a(g.g.e.b2.c_2 adError) {
        g.e.b.b.a.j0();
    }

    @Override
    public void b(g.g.e.b2.c_2 adError) {
        // b and d both fire the interstitial callback before j0. a calls only j0.
        manager.fireInterstitialCallback();
        g.e.b.b.a.j0();
    }

    @Override
    public void d() {
        manager.fireInterstitialCallback();
        g.e.b.b.a.j0();
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
        manager.shownFlag = true;
    }

    @Override
    public void g() {

    }

    @Override
    public void i() {

    }
}
