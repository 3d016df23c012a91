/*
 * The common base activity. onCreate opens the default shared preferences and creates an ad
 * handler bound to this activity. After that, the lifecycle and back-press callbacks pass through
 * to the handler. The remaining methods are helpers that subclasses call from their buttons: hide
 * the action bar, share or open the app's store page, and confirm exit.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: its ad handler, the app's preferences, and the store and exit actions.
 */
public class SaeedMarket extends AppCompatActivity
{
    /**
     * Both fields are null until onCreate runs, so subclasses may use them only after calling
     * super.onCreate.
     */
    protected FacebookHandler adsHandler;
    protected SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default preferences are app-wide, so colours chosen in NovelSettingActivity are seen
        // by every other screen.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Each screen has its own handler, bound to this activity.
        adsHandler = new FacebookHandler(this);
        adsHandler.initInterstitialAd(getString(R.string.facebook_interstitial_id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsHandler.resume();
    }

    @Override
    protected void onPause() {
        // The handler is paused, and later destroyed, before the activity's own teardown, while
        // the activity is still fully usable.
        adsHandler.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adsHandler.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The handler acts on the back press before the default behaviour finishes the activity.
        adsHandler.onBackPressed();
        super.onBackPressed();
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
    }

    public void shareAppUrl() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store page address built from the package name, so it follows the
        // package without edits.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void promotionalAppView() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void showAppExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes finishes through the handler, which shows any pending interstitial first
                // (status 4 in MenuTest). No has no listener and only closes the dialog.
                adsHandler.finishActivity();
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }
}
