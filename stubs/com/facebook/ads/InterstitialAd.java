// Stand-in for the Facebook Audience Network SDK's interstitial (not served). There is no ad
// server: every load reports an error (no fill) on the main thread, and no ad is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements FullScreenAd {

    public interface InterstitialAdLoadConfigBuilder extends Ad.LoadConfigBuilder {
        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);
    }

    public interface InterstitialAdShowConfigBuilder {
        FullScreenAd.ShowAdConfig build();
    }

    private static class LoadConfig implements Ad.LoadAdConfig, InterstitialAdLoadConfigBuilder {
        InterstitialAdListener listener;

        @Override
        public LoadConfig build() {
            return this;
        }

        @Override
        public LoadConfig withBid(String bidPayload) {
            return this;
        }

        @Override
        public LoadConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * The context and placement id are ignored; the SDK loads its ad for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(Ad.LoadAdConfig config) {
        InterstitialAdListener listener = ((LoadConfig) config).listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, AdError.NO_FILL));
    }

    public boolean show() {
        return false;
    }
}
