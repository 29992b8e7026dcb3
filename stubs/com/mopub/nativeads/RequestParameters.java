// Stand-in for MoPub's native RequestParameters.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
    public enum NativeAdAsset {
        TITLE, TEXT, MAIN_IMAGE, CALL_TO_ACTION_TEXT
    }

    public static final class Builder {
        /**
         * Assets are ignored.
         */
        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
