// Stand-in for the Facebook Audience Network SDK (not served): what a loaded interstitial tells.
package com.facebook.ads;

/**
 * The SDK's listener also has onInterstitialDisplayed, onAdClicked and onLoggingImpression.
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);
}
