// Stand-in for the Audience Network ad SDK, which is not rebuilt here: see README.md.
package com.facebook.ads;

import android.content.Context;

/** The stand-in service has nothing to start. */
public class AudienceNetworkAds {
    /**
     * Does nothing here; the SDK starts itself up.
     */
    public static void initialize(Context context) {
    }
}
