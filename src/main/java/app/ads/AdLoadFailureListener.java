/*
 * AdMob listener whose load-failure callback has an empty body.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public final class AdLoadFailureListener extends AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
