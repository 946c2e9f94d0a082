/*
 * A ViewPager whose touch handling catches IllegalArgumentException from the base class and
 * answers false instead.
 */
package com.renmeza.studentsqd.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放PhotoView的ViewPager：忽略多点缩放时ViewPager抛出的IllegalArgumentException
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// When interception throws, false leaves the event to the child view rather than
			// letting the pager take it.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// A thrown touch event is reported as unhandled, so this gesture is not consumed by
			// the pager.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
