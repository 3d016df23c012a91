/*
 * Wraps the Audience Network SDK to add banner views and a counter-gated interstitial, and reports
 * interstitial outcomes to a listener as integer codes. An activity calls init or showSplash, then
 * initInterstitialAd with a placement id, then loadInterstitial. The load result sets adRequested,
 * and a later showInterstitial, run from back presses, activity starts, finishing or activity
 * results, shows the ad only while that flag is set and the ad is still valid. A count saved in
 * the "facebook_ad" preferences lets only some load attempts reach the network. Codes: 0 loaded, 1
 * failed or nothing to show, 2 loading dialog cancelled, 3 load skipped, 4 ad dismissed.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookHandler {
    private AdView mAdView;
    private final String TEST_DEVICE_HASH = "E29D5A854D701FF0DD371C56EAD94F37";
    private InterstitialAd mInterstitialAd;

    private AppCompatActivity mActivity;
    private boolean testAds = false;
    /**
     * Maximum of the load count. It defaults to 3, but the constructor replaces it with any value
     * saved by setInterstitialCounter.
     */
    private int interstitialCounter = 3;
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;
    private static final int SPLASH_DURATION = 5000;
    private InterstitialActionListener interstitialActionListener;
    private boolean showAdLoading=true;
    /**
     * Set once a load attempt ends in success, in error or with a cancelled loading dialog;
     * showInterstitial does nothing unless it is set.
     */
    private boolean adRequested = false;
    private static FacebookHandler facebookHandler;

    /**
     * Returns the instance built for the first activity passed; later calls return that same
     * instance whatever activity they pass.
     */
    public static FacebookHandler getInstance(AppCompatActivity activity) {
        if (facebookHandler == null) {
            facebookHandler = new FacebookHandler(activity);
        }
        return facebookHandler;
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public FacebookHandler(AppCompatActivity activity) {
        this.mActivity = activity;

        preferences = activity.getSharedPreferences("facebook_ad", Context.MODE_PRIVATE);
        interstitialCounter = preferences.getInt("interstitial_counter_value", interstitialCounter);
        setTestAds(false);
    }

    public void init(){
        AudienceNetworkAds.initialize(mActivity);
        // Storing the maximum makes the next isLoadable check succeed.
        resetCounter();
    }

    public void setTestAds(boolean testAds) {
        this.testAds = testAds;
    }

    public void setInterstitialCounter(int interstitialCounter) {
        // Saved under its own key and read back by the constructor. The running count, stored
        // under the other key, is left as it is.
        this.interstitialCounter = interstitialCounter;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("interstitial_counter_value", interstitialCounter);
        editor.apply();
        editor.commit();
    }


    public void pause() {
    }

    public void destroy() {
        // Nulling the interstitial lets initInterstitialAd build a new one. The banner is
        // destroyed, but its reference is kept.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    public void resume() {
        loadInterstitial();

    }

    public void onBackPressed() {
        showInterstitial();
    }

    public void showBanner(ViewGroup adLayout, String placementId) {
        loadAdView(adLayout, placementId,AdSize.BANNER_HEIGHT_50 );
    }

    public void showLargeBanner(ViewGroup adLayout, String placementId) {
        loadAdView(adLayout,placementId,AdSize.BANNER_HEIGHT_90);
    }

    public void showRectangle(ViewGroup adLayout, String placementId) {
        loadAdView(adLayout, placementId, AdSize.RECTANGLE_HEIGHT_250);
    }

    private void loadAdView(ViewGroup adLayout, String placementId,AdSize adSize) {
        // Each call adds a new AdView to the layout and replaces mAdView, so destroy reaches only
        // the latest banner.
        mAdView = new AdView(mActivity, placementId, adSize);
        adLayout.addView(mAdView);
        if (testAds) {
            AdSettings.addTestDevice(TEST_DEVICE_HASH);
        }
        mAdView.loadAd();
    }

    public void initInterstitialAd(String placementId) {
        // Keeps the first placement id; later calls do nothing until destroy clears the ad.
        if(mInterstitialAd==null){
            mInterstitialAd = new InterstitialAd(mActivity, placementId);
        }
    }

    public void loadInterstitial() {
        // An ad that is already loaded and valid skips both the count and the network check.
        if (isInterstitialLoaded()) {
            return;
        }

        if (showAdLoading) {
            initProgressDialog();
        }

        // isLoadable runs first and advances the count on each call, even when the network check
        // then fails.
        if (isLoadable() && isNetworkAvailable()) {
            requestNewInterstitialAd();
        }else {
            // A skipped load clears adRequested and reports 3.
            adRequested = false;
            notifyActionListener(3);
        }
    }

    public void setShowAdLoading(boolean showAdLoading) {
        this.showAdLoading = showAdLoading;
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("loading...");
        // Cancelling the dialog by an outside touch or back marks the request done and reports 2.
        // Nothing here stops the load, and because the listener has been cleared, its later result
        // reaches no listener unless a new one is set.
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                adRequested = true;
                notifyActionListener(2);
            }
        });
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

    }

    private void showToastMessage(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    private void showLogMessage(String message) {
        Log.d("FacebookHandler", message);
    }

    public void loadInterstitial(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
        loadInterstitial();
    }

    private void requestNewInterstitialAd() {
        if (testAds) {
            AdSettings.addTestDevice(TEST_DEVICE_HASH);
        }
        // Without an earlier initInterstitialAd nothing loads and no status is reported.
        if (mInterstitialAd != null) {
            // The dialog is built in loadInterstitial and dismissed by onError or onAdLoaded.
            if (showAdLoading && progressDialog != null) {
                progressDialog.show();
            }
            mInterstitialAd.loadAd(
                    mInterstitialAd.buildLoadAdConfig()
                            .withAdListener(interstitialAdListener)
                            .build());
        }
    }

    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Reaches a listener only if one was set at show time, for example through
            // showInterstitial(listener).
            notifyActionListener(4);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // With adRequested set, the next showInterstitial finds no loaded ad and reports 1.
            adRequested = true;
            notifyActionListener(1);

        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            adRequested = true;
            // Status 0 only says an ad is ready; showing it still needs a showInterstitial call.
            notifyActionListener(0);

        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };


    public void showInterstitial() {
        if (adRequested) {
            if (isInterstitialLoaded()) {
                mInterstitialAd.show();
            } else {
                onAdFailedToDisplay();
            }
        }
        // Cleared in every case, so each load result allows at most one show attempt.
        adRequested = false;

    }

    private void onAdFailedToDisplay() {
        notifyActionListener(1);
    }

    public void showInterstitial(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
        showInterstitial();
    }


    private boolean isInterstitialLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isAdLoaded() && !mInterstitialAd.isAdInvalidated();
    }

    private SplashDialog splashDialog;

    /**
     * A full-screen, non-cancelable dialog that inflates the layout id it is given. The public
     * no-argument constructor lets the fragment manager recreate it, with the layout restored from
     * saved state.
     */
    public static class SplashDialog extends DialogFragment {
        private int layout;

        public SplashDialog() {
        }

        SplashDialog(int layout) {
            this.layout = layout;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(DialogFragment.STYLE_NORMAL, R.style.SplashDialogStyle);
            setCancelable(false);
            if (savedInstanceState != null) {
                // A splash restored with its activity closes at once: the new activity shows its
                // own.
                layout = savedInstanceState.getInt("layout");
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putInt("layout", layout);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);

            return inflater.inflate(layout, container, false);

        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Runs in onStart, once the dialog window exists, to stretch the dialog over the
                // whole screen.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }
    }

    public static String TAG = "FacebookHandler";

    /**
     * Resets the count and shows the splash. For SPLASH_DURATION (5000 ms) it suppresses the
     * loading dialog, so any load started in that time shows none; afterwards it turns the dialog
     * back on and, if asked, tries to show an interstitial.
     */
    public void showSplash(int layout, boolean showInterstial) {
        init();

        showAdLoading = false;

        splashDialog = new SplashDialog(layout);
        splashDialog.show(mActivity.getSupportFragmentManager(), TAG);

        // Handler() binds to the calling thread's looper, so the callback runs on the thread that
        // called showSplash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The splash of a destroyed activity has gone with it; one in the background
                // closes without waiting for its activity to come back.
                if (splashDialog.isAdded()) {
                    splashDialog.dismissAllowingStateLoss();
                }

                showAdLoading = true;
                if (showInterstial) {
                    showInterstitial();
                }
            }
        }, SPLASH_DURATION);
    }

    public void showStartAppSplash(Bundle savedInstanceState, int layout) {
    }

    public void showStartAppAd() {
    }


    public void finishActivity() {
        // The show attempt comes before finish is called.
        showInterstitial();
        mActivity.finish();
    }

    public void startActivity(Intent intent) {
        // The target activity is started first and the interstitial show attempt follows.
        mActivity.startActivity(intent);
        showInterstitial();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
        showInterstitial();
    }

    public void processInterstitialWithAction(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
        // With no load result yet, the listener gets 1 at once, so the caller's action still runs.
        if (adRequested)
            showInterstitial();
        else
            notifyActionListener( 1);
    }

    public void onActivityResult() {
        showInterstitial();
    }

    private boolean isNetworkAvailable() {
        // Any exception, or a network that is missing or not connecting, yields false.
        boolean isAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * Decides whether this attempt may load: it returns true when the stored count equals the
     * maximum. With maximum 3 after resetCounter, successive calls see 3, 0, 1, 2, 3 and return
     * true, false, false, false, true, so one attempt in four loads.
     */
    private boolean isLoadable() {

        int counterValue = preferences.getInt("admob_interstial_ad_counter_value", interstitialCounter);
        SharedPreferences.Editor editor = preferences.edit();
        boolean reachMax = (counterValue == interstitialCounter);
        // The count advances only when an interstitial exists; otherwise every call gives the same
        // answer.
        if (mInterstitialAd != null) {
            counterValue = reachMax ? 0 : counterValue + 1;
            // Handles a count above a lowered maximum: a stored 4 with maximum 3 becomes 5, then
            // 0.
            counterValue = counterValue > interstitialCounter ? 0 : counterValue;
            editor.putInt("admob_interstial_ad_counter_value", counterValue);
            editor.apply();
            editor.commit();
        }
        showLogMessage(counterValue + "-" + reachMax);
        return reachMax;
    }

    /**
     * Advances the count the same way as isLoadable, but without the interstitial check and
     * without returning the result.
     */
    private void updateCounter() {
        int counterValue = preferences.getInt("admob_interstial_ad_counter_value", interstitialCounter);
        SharedPreferences.Editor editor = preferences.edit();
        boolean reachMax = (counterValue == interstitialCounter);
        counterValue = reachMax ? 0 : counterValue + 1;
        counterValue = counterValue > interstitialCounter ? 0 : counterValue;
        showLogMessage(counterValue + "-" + reachMax);
        editor.putInt("admob_interstial_ad_counter_value", counterValue);
        editor.apply();
        editor.commit();
    }

    public void resetCounter() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("admob_interstial_ad_counter_value", interstitialCounter);
        editor.apply();
        editor.commit();
    }

    public boolean isGoogleAd() {
        // Flips the stored flag on each call and returns its previous value, so calls alternate
        // false, true, false, starting from false.
        boolean toggleValue = preferences.getBoolean("admob_toggle_ad_network", false);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("admob_toggle_ad_network", !toggleValue);
        editor.apply();
        editor.commit();
        return toggleValue;
    }

    public interface InterstitialActionListener {
        void performAction(int adStatus);
    }

    public void setInterstitialActionListener(InterstitialActionListener interstitialActionListener) {
        this.interstitialActionListener = interstitialActionListener;
    }

    public boolean isAdRequested() {
        return adRequested;
    }
    /**
     * Each listener receives at most one status and is then cleared, so callers must set a
     * listener again for each load or show.
     */
    private void  notifyActionListener(int adStatus){
        if (this.interstitialActionListener!=null) {
            interstitialActionListener.performAction( adStatus);
            interstitialActionListener=null;
        }
    }
}
