/*
 * Drives the app under Robolectric to check that settings choices persist and reach the reader. It
 * picks a background and text colour, then opens the reader to check its colours and reopens
 * settings to check the saved picks. Last, it turns night mode on and checks the reader goes
 * black. Each screen opens by clicking a menu button and taking the activity that Screens.next
 * gives for the menu.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void choicesAreSavedShownAgainAndUsedByTheReader() throws Exception {
        NovelMenuActivity menu = Screens.launch();
        menu.findViewById(R.id.btnSetting).performClick();
        NovelSettingActivity settings = Screens.next(menu);
        ((Spinner) settings.findViewById(R.id.spBgColor)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.spTextColor)).setSelection(1);
        // Spinner selection callbacks arrive after setSelection returns, so 100 ms pass before
        // settings closes and the choices can be handled.
        Screens.wait(Duration.ofMillis(100));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        menu.findViewById(R.id.btnRead).performClick();
        NovelDisplayActivity reader = Screens.next(menu);
        // Background position 2 must appear as this grey, and text position 1 as the brown filter
        // on the first page.
        assertEquals(Color.rgb(189, 189, 189), ((ColorDrawable) reader.findViewById(R.id.rootLayout).getBackground()).getColor());
        ImageView page = (ImageView) ((ViewGroup) reader.findViewById(R.id.pager)).getChildAt(0);
        assertEquals(new PorterDuffColorFilter(Color.rgb(93, 64, 55), PorterDuff.Mode.SRC_ATOP), page.getColorFilter());

        menu.findViewById(R.id.btnSetting).performClick();
        settings = Screens.next(menu);
        assertEquals(2, ((Spinner) settings.findViewById(R.id.spBgColor)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) settings.findViewById(R.id.spTextColor)).getSelectedItemPosition());
        Switch nightMode = settings.findViewById(R.id.swNightMode);
        // Night mode starts off; the click below turns it on.
        assertFalse(nightMode.isChecked());
        nightMode.performClick();
        settings.onBackPressed();

        menu.findViewById(R.id.btnRead).performClick();
        reader = Screens.next(menu);
        // With night mode on, the background is black although background position 2 is still
        // saved.
        assertEquals(Color.BLACK, ((ColorDrawable) reader.findViewById(R.id.rootLayout).getBackground()).getColor());
    }
}
