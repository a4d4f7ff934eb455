// Stand-in for the Facebook Audience Network SDK (not served): the types this project names.
package com.facebook.ads;

public interface FullScreenAd extends Ad {
    interface ShowAdConfig {
    }
}
