package app.ads;

/**
 * What the splash does once the config request has ended.
 */
public interface SplashAdCallback {
    void onReady();

    void onNewAppAvailable(String url);

    void onContinue();
}
