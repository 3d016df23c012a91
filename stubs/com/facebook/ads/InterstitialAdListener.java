// Stand-in for the Audience Network ad SDK, which is not rebuilt here: see README.md.
package com.facebook.ads;

/** Hears what becomes of an interstitial. */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    /**
     * This stub's ads never fire this or onLoggingImpression.
     */
    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
