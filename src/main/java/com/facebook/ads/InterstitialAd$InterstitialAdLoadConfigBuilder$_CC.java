/*
 * Static forwarders that take an interstitial load-config builder as an explicit first argument
 * and call the same-named method on it, returning its result.
 */
package com.facebook.ads;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "b33e07cc0d03f9f0e6c4c883743d0373fd130388f5a551bfa15ea60a927a2ecb")
public final class InterstitialAd$InterstitialAdLoadConfigBuilder$_CC {

    public static Ad.LoadAdConfig $default$build(InterstitialAd.InterstitialAdLoadConfigBuilder options) {
        return options.build();
    }

    /**
     * Passes the bid payload through unchanged and returns whatever builder the receiver's own
     * withBid produces.
     */
    public static Ad.LoadConfigBuilder $default$withBid(InterstitialAd.InterstitialAdLoadConfigBuilder options, String bidPayload) {
        return options.withBid(bidPayload);
    }
}
