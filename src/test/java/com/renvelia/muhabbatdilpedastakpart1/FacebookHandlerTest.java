/*
 * Exercises the ad handler against a Robolectric activity and records every status number its
 * listeners report into statuses. The helpers build a handler with a placement id followed by
 * init, and load one interstitial then let one second of main-looper time pass so the request
 * finishes. The tests cover banner heights, the shared interstitial counter, status delivery,
 * pending interstitials shown when the screen moves on, the splash, the alternating ad flag and
 * the single shared instance.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookHandlerTest {
    private final List<Integer> statuses = new ArrayList<>();
    private AppCompatActivity activity;
    private FacebookHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        handler = handler("interstitial");
    }

    private FacebookHandler handler(String placementId) {
        FacebookHandler handler = new FacebookHandler(activity);
        handler.initInterstitialAd(placementId);
        // initInterstitialAd comes before init here, in the same order every test uses.
        handler.init();
        return handler;
    }

    private void load(FacebookHandler handler) {
        handler.loadInterstitial(statuses::add);
        // One second of looper time is enough for the load to report its status.
        Screens.wait(Duration.ofSeconds(1));
    }

    @Test
    public void bannersHaveTheirHeightsAndTestAdsRegisterBeforeLoading() {
        LinearLayout layout = new LinearLayout(activity);
        handler.showBanner(layout, "banner");
        handler.showLargeBanner(layout, "banner");
        handler.setTestAds(true);
        handler.showRectangle(layout, "banner");

        // Children are in insertion order: banner 50, large banner 90, rectangle 250.
        int[] heights = {50, 90, 250};
        for (int i = 0; i < heights.length; i++) {
            assertEquals(heights[i], layout.getChildAt(i).getLayoutParams().height);
        }
        // Only the rectangle was added after setTestAds(true), so its background colour differs
        // from the first banner's.
        assertNotEquals(((ColorDrawable) layout.getChildAt(0).getBackground()).getColor(),
                ((ColorDrawable) layout.getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void counterLetsEveryFourthLoadThroughAndKeepsAnotherMaximum() {
        handler.loadInterstitial(statuses::add);
        // The first load shows a "loading..." progress dialog, which is gone after one second.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("loading...", shadowOf(loading).getMessage().toString());
        Screens.wait(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        for (int i = 0; i < 4; i++) {
            handler.showInterstitial();
            load(handler);
        }
        // Traced: the first load reports 0, the next three report 3, and the fifth reports 0
        // again, so with the default setting one load in four gets through.
        assertEquals(List.of(0, 3, 3, 3, 0), statuses);

        // Setting the counter on the old handler changes a handler built afterwards, so the
        // setting is shared across instances. The new handler then lets every other load through:
        // 0, 3, 0.
        handler.setInterstitialCounter(1);
        FacebookHandler next = handler("interstitial");
        statuses.clear();
        for (int i = 0; i < 3; i++) {
            load(next);
            next.showInterstitial();
        }
        assertEquals(List.of(0, 3, 0), statuses);
    }

    @Test
    public void eachListenerHearsOneStatus() {
        // An empty placement id fails: its load and its show each report 1.
        FacebookHandler failing = handler("");
        load(failing);
        failing.showInterstitial(statuses::add);
        // The setUp handler has loaded nothing yet, and processing it with an action also reports
        // 1.
        handler.processInterstitialWithAction(statuses::add);

        handler.init();
        handler.loadInterstitial(statuses::add);
        ((ProgressDialog) ShadowDialog.getLatestDialog()).cancel();
        // Cancelling the loading dialog reports 2. The show after it reports 4, and the following
        // load reports 3 from the counter.
        Screens.wait(Duration.ofSeconds(1));
        handler.showInterstitial(statuses::add);
        load(handler);

        assertEquals(List.of(1, 1, 1, 2, 4, 3), statuses);
    }

    @Test
    public void movingOnShowsThePendingInterstitial() {
        Intent intent = new Intent(activity, NovelMenuActivity.class);
        Runnable[] moves = {() -> handler.startActivity(intent), () -> handler.startActivityForResult(intent, 1),
                handler::onActivityResult, handler::onBackPressed, handler::finishActivity};
        for (Runnable move : moves) {
            // Each move gets init and a fresh load first, so it finds one interstitial pending and
            // its action listener hears 4. finishActivity runs last and leaves the activity
            // finishing.
            handler.init();
            handler.loadInterstitial();
            Screens.wait(Duration.ofSeconds(1));
            handler.setInterstitialActionListener(statuses::add);
            move.run();
        }
        assertEquals(List.of(4, 4, 4, 4, 4), statuses);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsThePendingInterstitialWhenItCloses() {
        // While the splash is up no progress dialog appears. The listener hears 0 by three seconds
        // and 4 a second later, when the splash fragment is removed.
        handler.showSplash(R.layout.activity_splash, true);
        load(handler);
        handler.setInterstitialActionListener(statuses::add);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        Screens.wait(Duration.ofSeconds(3));
        assertEquals(List.of(0), statuses);
        Screens.wait(Duration.ofSeconds(1));
        assertEquals(List.of(0, 4), statuses);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FacebookHandler.TAG));
    }

    @Test
    public void isGoogleAdAlternatesAcrossInstances() {
        // Each instance keeps the value it got when created, and successive creations alternate
        // between false and true.
        assertFalse(handler.isGoogleAd());
        assertTrue(new FacebookHandler(activity).isGoogleAd());
        assertFalse(handler.isGoogleAd());
    }

    @Test
    public void getInstanceKeepsTheFirstActivity() {
        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FacebookHandler first = FacebookHandler.getInstance(activity);
        // getInstance returns one object, bound to the first activity passed in.
        assertSame(first, FacebookHandler.getInstance(other));
        assertSame(activity, first.getActivity());

        first.initInterstitialAd("interstitial");
        first.init();
        // After destroy, setting the placement again through getInstance is enough for the same
        // object to load (0) and show (4).
        first.destroy();
        FacebookHandler.getInstance(other).initInterstitialAd("interstitial");
        load(first);
        first.showInterstitial(statuses::add);
        assertEquals(List.of(0, 4), statuses);
    }
}
