// Stand-in for the Facebook Audience Network SDK (not served): the types this project names.
package com.facebook.ads;

public interface RewardedVideoAd extends FullScreenAd {
    interface RewardedVideoAdLoadConfigBuilder extends Ad.LoadConfigBuilder {
    }

    interface RewardedVideoAdShowConfigBuilder {
        FullScreenAd.ShowAdConfig build();
    }
}
