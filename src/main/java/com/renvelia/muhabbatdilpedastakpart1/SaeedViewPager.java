/*
 * A pager that skips interception for multi-finger events.
 */
package com.renvelia.muhabbatdilpedastakpart1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that leaves a pinch of two or more fingers to the page under it; a one-finger swipe
 * still turns the page.
 */
public class SaeedViewPager extends ViewPager
{
    public SaeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from taking over, so the page view gets the pinch. A
        // single-pointer event goes through the pager's own swipe check.
        if (ev.getPointerCount() > 1) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
