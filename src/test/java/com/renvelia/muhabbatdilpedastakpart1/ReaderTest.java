/*
 * Opens the reader from the menu's Read button and checks pages, the saved position, the resume
 * prompt, page jumps, pinch and swipe, and the colour settings. read() reuses one menu per test,
 * so saved positions carry across openings. currentPage finds the visible page view. touch and
 * pinch build raw multi-pointer events and dispatch them to the pager.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * Kept across read() calls in one test so every reader comes from the same menu; it is null
     * until the first call.
     */
    private NovelMenuActivity menu;

    private NovelDisplayActivity read() throws Exception {
        if (menu == null) {
            menu = Screens.launch();
        }
        menu.findViewById(R.id.btnRead).performClick();
        // Read starts the reader through the menu, and Screens.next builds it from that started
        // intent.
        return Screens.next(menu);
    }

    private static MagnifyImageView currentPage(NovelDisplayActivity reader) {
        ViewGroup pager = reader.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager scrolls a row of pages, so the page on screen is the child whose left edge
            // equals the scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (MagnifyImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page on screen");
    }

    /** Sends one touch event to the pager, with a pointer at each x, all at the same height. */
    private static void touch(View pager, int action, long time, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0..n-1 keep each finger identified across the events of one gesture.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long start = SystemClock.uptimeMillis();
        // Down time is now and event time is now plus time. The remaining arguments are zero meta
        // and button state, precision 1, and zero device, edge flags, source and flags.
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + time, action, xs.length, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void pinch(View pager, float from, float to) {
        // Pointer index 1 is packed into the action bits, so POINTER_DOWN and POINTER_UP refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(pager, MotionEvent.ACTION_DOWN, 0, 200 - from / 2);
        touch(pager, MotionEvent.ACTION_POINTER_DOWN | second, 10, 200 - from / 2, 200 + from / 2);
        // Four moves spread the span evenly around x 200. From 200 to 400 the spans are 250, 300,
        // 350 and 400, and the last puts the fingers at 0 and 400.
        for (int step = 1; step <= 4; step++) {
            float span = from + (to - from) * step / 4;
            touch(pager, MotionEvent.ACTION_MOVE, 10 + 10 * step, 200 - span / 2, 200 + span / 2);
        }
        touch(pager, MotionEvent.ACTION_POINTER_UP | second, 60, 200 - to / 2, 200 + to / 2);
        // The first finger lifts last, ending the gesture with ACTION_UP.
        touch(pager, MotionEvent.ACTION_UP, 70, 200 - to / 2);
    }

    @Test
    public void pagesComeFromAssetsInListingOrderAndTurningSavesThePosition() throws Exception {
        NovelDisplayActivity reader = read();
        // The expected first page is the first entry in the listing of the novel asset folder.
        String first = reader.getAssets().list("novel")[0];
        Bitmap expected;
        try (InputStream in = reader.getAssets().open("novel/" + first)) {
            expected = BitmapFactory.decodeStream(in);
        }
        boolean shown = false;
        // The page is polled up to 250 times, each round advancing the main looper and also
        // sleeping 20 ms of real time, about five seconds at most. shown ends the loop once the
        // drawn bitmap equals the decoded asset.
        for (int i = 0; i < 250 && !shown; i++) {
            Screens.wait(Duration.ofMillis(20));
            Thread.sleep(20);
            Drawable page = currentPage(reader).getDrawable();
            shown = page instanceof BitmapDrawable && ((BitmapDrawable) page).getBitmap().sameAs(expected);
        }
        assertTrue("the first page shows " + first, shown);
        assertEquals("7", Screens.counter(reader));

        ((SaeedViewPager) reader.findViewById(R.id.pager)).setCurrentItem(2);

        // Moving to item 2 shows counter 8 and saves 2 under the folder name "novel".
        assertEquals("8", Screens.counter(reader));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(reader).getInt("novel", -1));
    }

    @Test
    public void reopeningAsksToStartOverOrResume() throws Exception {
        ((SaeedViewPager) read().findViewById(R.id.pager)).setCurrentItem(1);

        NovelDisplayActivity reader = read();
        TextView message = Screens.latestDialog().findViewById(android.R.id.message);
        // Item 1 was saved by the first reader, so the second opening asks: the negative button
        // resumes at 9. The third opening asks again, and the positive button starts over at 7. A
        // fourth opening after that asks nothing.
        assertEquals("Read from begining or resume?", message.getText().toString());
        Screens.answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("9", Screens.counter(reader));

        reader = read();
        Screens.answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", Screens.counter(reader));

        int shown = ShadowDialog.getShownDialogs().size();
        read();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertTrue(dialogs.subList(shown, dialogs.size()).stream().noneMatch(d -> d instanceof AlertDialog));
    }

    @Test
    public void tappingTheCounterGoesToPagesInRangeOnly() throws Exception {
        NovelDisplayActivity reader = read();
        // Each pair is the typed page and the counter expected afterwards. 11, blank and 6 are
        // outside 7-10 and leave the counter at 10.
        String[][] answers = {{"10", "10"}, {"11", "10"}, {"", "10"}, {"6", "10"}, {"7", "7"}};
        for (String[] answer : answers) {
            String before = Screens.counter(reader);
            reader.findViewById(R.id.tvCounter).performClick();
            // The dialog starts filled with the current counter text.
            assertEquals(before, Screens.dialogInput(Screens.latestDialog()).getText().toString());
            assertEquals("(7-10)", Screens.dialogInput(Screens.latestDialog()).getHint().toString());
            Screens.answer(answer[0], DialogInterface.BUTTON_POSITIVE);
            assertEquals(answer[1], Screens.counter(reader));
        }
    }

    @Test
    public void pinchMagnifiesThePageAndSwipeStillTurnsIt() throws Exception {
        NovelDisplayActivity reader = read();
        View pager = reader.findViewById(R.id.pager);
        MagnifyImageView page = currentPage(reader);

        pinch(pager, 200, 400);
        // The pinch doubles the finger span, and the scale only needs to exceed 1.5. The counter
        // staying at 7 shows the pager did not turn the page.
        assertTrue(page.getScaleX() > 1.5f);
        assertEquals("7", Screens.counter(reader));

        pinch(pager, 400, 100);
        // Pinching from 400 to 100 would bring the scale below 1, so it stops at 1 and the
        // translation resets to 0.
        assertEquals(1f, page.getScaleX(), 0f);
        assertEquals(0f, page.getTranslationX(), 0f);

        // One finger moving from x 20 to 270 in 50-pixel steps over 60 ms is a swipe the pager
        // handles, turning to page 8.
        touch(pager, MotionEvent.ACTION_DOWN, 0, 20);
        for (int step = 1; step <= 5; step++) {
            touch(pager, MotionEvent.ACTION_MOVE, 10 * step, 20 + 50 * step);
        }
        touch(pager, MotionEvent.ACTION_UP, 60, 270);
        assertEquals("8", Screens.counter(reader));
    }

    @Test
    public void nightModeOverridesTheSavedColours() throws Exception {
        int cream = Color.rgb(255, 243, 214);
        int brown = Color.rgb(93, 64, 55);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Night mode is on with cream and brown saved, yet the reader uses a black background,
        // white tint, black counter text on white and the light watermark.
        preferences.edit().putBoolean("night_mode", true).putInt("bg_color", cream).putInt("text_color", brown).commit();
        assertLook(read(), Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, R.color.lightWatermark);

        preferences.edit().putBoolean("night_mode", false).commit();
        // With night mode off the saved cream and brown apply, with white counter text on black
        // and the dark watermark.
        assertLook(read(), cream, brown, Color.WHITE, Color.BLACK, R.color.darkWatermark);

        preferences.edit().putInt("text_color", Color.BLACK).commit();
        // A black text colour leaves the page with no colour filter.
        assertNull(currentPage(read()).getColorFilter());
    }

    /**
     * Besides the colours, it requires keep-screen-on, a hidden action bar and exactly one
     * 50-pixel-high banner in adLayout.
     */
    private static void assertLook(NovelDisplayActivity reader, int background, int tint, int counterText,
                                   int counterBackground, int watermark) {
        assertEquals(background, ((ColorDrawable) reader.findViewById(R.id.rootLayout).getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP), currentPage(reader).getColorFilter());
        TextView counter = reader.findViewById(R.id.tvCounter);
        assertEquals(counterText, counter.getCurrentTextColor());
        assertEquals(counterBackground, ((ColorDrawable) counter.getBackground()).getColor());
        assertEquals(new PorterDuffColorFilter(reader.getColor(watermark), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) reader.findViewById(R.id.ivWatermark)).getColorFilter());
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(reader.getSupportActionBar().isShowing());
        ViewGroup adLayout = reader.findViewById(R.id.adLayout);
        assertEquals(1, adLayout.getChildCount());
        assertEquals(50, adLayout.getChildAt(0).getHeight());
    }
}
