/*
 * Decides on each tap whether an action runs at once or only after a Facebook interstitial. The
 * call ends in listener.onClick(type) in one of three ways: straight away, after the interstitial
 * is dismissed, or when its load fails.
 */
package org.callenia.app.utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

// Only Facebook's SDK is in this project: for the other networks a tap goes straight on.
public class AdsManager {
    private static AdsManager instance;
    /**
     * Counts taps for the whole process, across all screens. Because `||` short-circuits, taps are
     * counted only while AD_STATUS is "on".
     */
    private int clicks;

    public interface InterAdListener {
        void onClick(String type);
    }

    public static AdsManager getInstance() {
        if (instance == null)
            instance = new AdsManager();
        return instance;
    }

    public void showInterAdOnClick(Activity activity, InterAdListener listener, String type) {
        // With SHOW_INTER_ON_CLICKS at 2, taps 2, 4 and 6 try an ad and the others act at once.
        // The value must be at least 1, because 0 would make `%` throw ArithmeticException.
        if (!Config.AD_STATUS.equals("on") || ++clicks % Config.SHOW_INTER_ON_CLICKS != 0
                || !Config.AD_NETWORK.equals(Constant.AD_TYPE_FACEBOOK)) {
            listener.onClick(type);
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(activity, Config.FACEBOOK_INTER_AD_ID);
        // The action waits for the ad. It runs when the ad is dismissed or fails to load, not when
        // the load starts.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onClick(type);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onClick(type);
            }
        }).build());
    }
}
