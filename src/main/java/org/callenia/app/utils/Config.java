/*
 * Holds app-wide settings as public static fields that other code reads directly: the ad network
 * and its status, the unit id for each network's interstitial and banner slots, click and autoplay
 * options, and push and stream identifiers. Fields without final may be reassigned at runtime; the
 * final ones cannot.
 */
package org.callenia.app.utils;

public class Config {

    // AD Network
    public static String AD_NETWORK = "admob";

    public static String AD_STATUS = "off";
    /**
     * Big and small AdMob banners share the same unit id string here.
     */
    public static String ADMOB_INTER_AD_ID = "ca-app-pub-3940256099942544/1033173712";
    public static String ADMOB_BIG_BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";
    public static String ADMOB_SMALL_BANNER_AD_ID = "ca-app-pub-3940256099942544/6300978111";

    public static String STARTAPP_ID = "1234";

    public static String FACEBOOK_INTER_AD_ID = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String FACEBOOK_BIG_BANNER_AD_ID = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String FACEBOOK_SMALL_BANNER_AD_ID = "VID_HD_16_9_15S_APP_INSTALL#YOUR_PLACEMENT_ID";

    public static String APPLOVIN_INTER_AD_ID = "YOUR_PLACEMENT_ID";
    public static String APPLOVIN_BIG_BANNER_AD_ID = "YOUR_PLACEMENT_ID";
    public static String APPLOVIN_SMALL_BANNER_AD_ID = "YOUR_PLACEMENT_ID";

    // General
    public static int SHOW_INTER_ON_CLICKS = 2;
    public static boolean AUTOPLAY_ON_START = true;

    // OneSignal
    public static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    // Radio
    public static final String RADIO_STREAM_URL = "https://stream.example:10191/stream";
}
