/*
 * Drives the menu screen, started from the launcher intent through Screens, with looper time
 * advanced by hand. adStatuses collects the status numbers the menu's ad handler reports to its
 * action listener. The tests check the splash and its closing, the button labels, the Read and Go
 * to page paths into the reader, the share and like intents, and the exit confirmation.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final List<Integer> adStatuses = new ArrayList<>();

    @Test
    public void startShowsSplashThatClosesWithoutInterstitial() throws Exception {
        NovelMenuActivity menu = Screens.launch();
        // The splash is a DialogFragment added under the handler's TAG, so finding it by that tag
        // shows whether it is still up.
        DialogFragment splash = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(FacebookHandler.TAG);
        assertTrue(splash.getDialog().isShowing());
        menu.adsHandler.setInterstitialActionListener(adStatuses::add);

        Screens.wait(Duration.ofSeconds(5));

        // After five seconds the splash is gone and no status reached the listener set while it
        // was showing. An ad request has still been made.
        assertNull(menu.getSupportFragmentManager().findFragmentByTag(FacebookHandler.TAG));
        assertTrue(adStatuses.isEmpty());
        assertTrue(menu.adsHandler.isAdRequested());
        // labels[i] belongs to ids[i], and both arrays list the buttons in the same order.
        String[] labels = {"Read", "Go to page", "Share", "Settings", "Like"};
        int[] ids = {R.id.btnRead, R.id.btnGoto, R.id.btnShare, R.id.btnSetting, R.id.btnLike};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((Button) menu.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void splashClosesAfterRotationAndInBackground() {
        // One menu is recreated as on rotation. The other is paused, saves state and stops before
        // the splash times out. The splash must still be removed from both, the hidden one once it
        // is restarted and resumed.
        ActivityController<NovelMenuActivity> rotated = Robolectric.buildActivity(NovelMenuActivity.class, Screens.launcher()).setup();
        rotated.recreate();
        ActivityController<NovelMenuActivity> hidden = Robolectric.buildActivity(NovelMenuActivity.class, Screens.launcher()).setup();
        hidden.pause().saveInstanceState(new Bundle()).stop();

        Screens.wait(Duration.ofSeconds(5));
        hidden.restart().resume();

        for (ActivityController<NovelMenuActivity> menu : List.of(rotated, hidden)) {
            assertNull(menu.get().getSupportFragmentManager().findFragmentByTag(FacebookHandler.TAG));
        }
    }

    @Test
    public void readOpensFirstPageThenShowsPendingInterstitial() throws Exception {
        NovelMenuActivity menu = Screens.launch();
        Screens.wait(Duration.ofSeconds(5));
        menu.adsHandler.setInterstitialActionListener(adStatuses::add);

        menu.findViewById(R.id.btnRead).performClick();

        // Read shows the pending interstitial (status 4), and the reader opens on the "novel"
        // folder at page 7.
        assertEquals(List.of(4), adStatuses);
        NovelDisplayActivity reader = Screens.next(menu);
        assertEquals("novel", reader.getIntent().getStringExtra("folder"));
        assertEquals("7", Screens.counter(reader));
    }

    @Test
    public void gotoPageOpensReaderOnlyForPagesInRange() throws Exception {
        NovelMenuActivity menu = Screens.launch();
        // Blank, 6 and 11 are refused: the dialog hints the range 7-10 and nothing is started.
        for (String page : new String[] {"", "6", "11"}) {
            menu.findViewById(R.id.btnGoto).performClick();
            assertEquals("(7-10)", Screens.dialogInput(Screens.latestDialog()).getHint().toString());
            Screens.answer(page, DialogInterface.BUTTON_POSITIVE);
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
        for (String page : new String[] {"10", "7"}) {
            menu.findViewById(R.id.btnGoto).performClick();
            AlertDialog gotoDialog = Screens.latestDialog();
            Screens.answer(page, DialogInterface.BUTTON_POSITIVE);
            NovelDisplayActivity reader = Screens.next(menu);
            assertEquals(page, Screens.counter(reader));
            // The latest dialog is still the Go to page one, so opening a chosen page raises no
            // further dialog.
            assertSame(gotoDialog, Screens.latestDialog());
        }
    }

    @Test
    public void shareAndLikeSendTheStoreLinks() throws Exception {
        NovelMenuActivity menu = Screens.launch();

        menu.findViewById(R.id.btnShare).performClick();
        // Share goes through a chooser. The actual send intent is the chooser's EXTRA_INTENT,
        // which carries the store page address for this package.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.renvelia.muhabbatdilpedastakpart1",
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.btnLike).performClick();
        Intent like = shadowOf(menu).getNextStartedActivity();
        // Like views the app's page through the store app's own scheme.
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("market://details?id=com.renvelia.muhabbatdilpedastakpart1", like.getDataString());
    }

    @Test
    public void backAsksBeforeClosingWithPendingInterstitial() throws Exception {
        NovelMenuActivity menu = Screens.launch();
        menu.adsHandler.setInterstitialActionListener(adStatuses::add);

        menu.onBackPressed();
        // No keeps the menu open and reports nothing. Yes finishes it and reports 4 for the
        // pending interstitial.
        Screens.answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        assertTrue(adStatuses.isEmpty());

        menu.onBackPressed();
        Screens.answer(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertEquals(List.of(4), adStatuses);
    }
}
