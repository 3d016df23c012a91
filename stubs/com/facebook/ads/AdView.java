// Stand-in for the Audience Network ad SDK, which is not rebuilt here: see README.md.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/** A banner: a plain solid strip of its size's height, grey until loaded, then orange (teal for a test ad). */
public class AdView extends View implements Ad {
    static final int AD_COLOR = Color.rgb(255, 152, 0);
    static final int TEST_AD_COLOR = Color.rgb(0, 150, 136);

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        int height = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Completes at once with no request or callback, unlike the SDK's asynchronous load.
     */
    public void loadAd() {
        setBackgroundColor(AdSettings.isTestMode() ? TEST_AD_COLOR : AD_COLOR);
    }

    public void destroy() {
        // The stand-in holds nothing to release.
    }
}
