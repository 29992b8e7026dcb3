/*
 * MoPub SDK initialization listener whose completion callback has an empty body.
 */
package app.ads;

import com.mopub.common.SdkInitializationListener;

public final class SdkInitListener implements SdkInitializationListener {
    @Override
    public void onInitializationFinished() {
    }
}
