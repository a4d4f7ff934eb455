// Stand-in for the Facebook Audience Network SDK (not served): the error a load reports.
package com.facebook.ads;

public class AdError {
    /**
     * Unlike the SDK's AdError, this one carries no error code or message.
     */
    public static final AdError NO_FILL = new AdError();
}
