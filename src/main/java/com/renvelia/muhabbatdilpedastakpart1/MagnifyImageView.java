/*
 * A page image view that scales itself with a two-finger pinch. The constructor fixes the pivot at
 * the top-left corner and builds a scale detector. The detector's listener clamps the new scale
 * and moves the view so the point under the fingers stays put. onTouchEvent feeds the detector
 * copies of each touch, mapped through the view's current matrix.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A page image that a two-finger pinch magnifies around the pinch, from its normal size up to
 * MAX_SCALE times; pinched back, it returns to its normal size and place.
 */
public class MagnifyImageView extends AppCompatImageView
{
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;

    public MagnifyImageView(Context context) {
        super(context);
        // With the pivot at the top-left, a page point p shows on screen at translation + scale ×
        // p, and the translation formula below relies on that.
        setPivotX(0);
        setPivotY(0);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The result is clamped to 1..MAX_SCALE: at scale 3.5 a factor of 1.5 gives 4, and
                // at scale 1 a factor of 0.8 gives 1.
                float scale = Math.max(1f, Math.min(getScaleX() * detector.getScaleFactor(), MAX_SCALE));
                // Example: going from scale 2 to 4 gives ratio 2; with focus x 200 and translation
                // -100 the new translation is 200 - 300 × 2 = -400, and reaching scale 1 resets
                // the offset to 0.
                float ratio = scale / getScaleX();
                // The point under the fingers stays where it is while the page grows or shrinks.
                setTranslationX(scale == 1f ? 0 : detector.getFocusX() - (detector.getFocusX() - getTranslationX()) * ratio);
                setTranslationY(scale == 1f ? 0 : detector.getFocusY() - (detector.getFocusY() - getTranslationY()) * ratio);
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector reads the fingers where they are on screen, not on the magnified page.
        MotionEvent screenEvent = MotionEvent.obtain(event);
        // The matrix carries the scale and translation set in onScale, so the mapped points are in
        // the same frame as the translation being computed.
        screenEvent.transform(getMatrix());
        scaleDetector.onTouchEvent(screenEvent);
        screenEvent.recycle();
        // Always true, so the view keeps receiving the rest of every gesture after its first down
        // event.
        return true;
    }
}
