// Stand-in for MoPub's MoPubReward.
package com.mopub.common;

public final class MoPubReward {
}
