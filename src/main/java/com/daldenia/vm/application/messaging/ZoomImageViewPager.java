package com.daldenia.vm.application.messaging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

// This class is used to handle the viewpager with zoom images
public class ZoomImageViewPager extends ViewPager {
    public ZoomImageViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {

        // Returning false leaves the event to the child view, so a zoomable image can still handle
        // it.
        try {
            return super.onInterceptTouchEvent(motionEvent);

        } catch (IllegalArgumentException e) {

            // Events the pager cannot handle are not intercepted
            return false;
        }
    }

}
