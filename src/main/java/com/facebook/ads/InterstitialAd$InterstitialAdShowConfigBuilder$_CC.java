/*
 * A static forwarder that takes an interstitial show-config builder and returns the result of
 * calling build on that object, dispatched to its runtime implementation.
 */
package com.facebook.ads;

import com.android.tools.r8.annotations.SynthesizedClassV2;

@SynthesizedClassV2(kind = 8, versionHash = "b33e07cc0d03f9f0e6c4c883743d0373fd130388f5a551bfa15ea60a927a2ecb")
public final class InterstitialAd$InterstitialAdShowConfigBuilder$_CC {

    public static FullScreenAd.ShowAdConfig $default$build(InterstitialAd.InterstitialAdShowConfigBuilder options) {
        return options.build();
    }
}
