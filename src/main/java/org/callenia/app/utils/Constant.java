/*
 * Names four ad network keys as string constants; "admob" equals the initial value of
 * Config.AD_NETWORK.
 */
package org.callenia.app.utils;

import java.io.Serializable;

public class Constant implements Serializable {
    public static final String AD_TYPE_ADMOB = "admob";
    public static final String AD_TYPE_FACEBOOK = "facebook";
    public static final String AD_TYPE_STARTAPP = "startapp";
    public static final String AD_TYPE_APPLOVIN = "applovin";
}
