/*
 * Draws a configured CircularTextView into a bitmap under Robolectric and checks sampled pixels
 * for the disc, its ring, the area outside it and the text.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularTextViewTest {
    @Test
    public void drawsDiscWithRingAcrossTheLargerSideAndTextOnTop() {
        CircularTextView view = new CircularTextView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        view.setSolidColor(Color.BLUE);
        view.setStrokeColor(Color.RED);
        view.setStrokeWidth(4);
        view.setText("88");
        view.setTextSize(20);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // The view is 60 × 40 but is drawn on a 60 × 60 bitmap. A disc sized to the larger side
        // and centred at (30, 30) reaches below the view. So (30, 50) is fill, (30, 58) and (2,
        // 30) lie in the 4-pixel ring, and (58, 58), about 40 from the centre, stays empty.
        view.layout(0, 0, 60, 40);

        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(Color.BLUE, bitmap.getPixel(30, 50));
        assertEquals(Color.RED, bitmap.getPixel(30, 58));
        assertEquals(Color.RED, bitmap.getPixel(2, 30));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(58, 58));
        boolean textShown = false;
        // Any white pixel on row 20, the view's middle, counts, since exact glyph positions vary
        // with the font.
        for (int x = 10; x < 50; x++) {
            textShown |= bitmap.getPixel(x, 20) == Color.WHITE;
        }
        assertTrue(textShown);
    }
}
