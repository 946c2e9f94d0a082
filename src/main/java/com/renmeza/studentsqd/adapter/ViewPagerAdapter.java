/*
 * Backs a banner pager that reports Integer.MAX_VALUE pages over a small, reused set of image
 * views, or zero pages when the array is empty.
 */
package com.renmeza.studentsqd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 广告轮播：页数很大，第position页显示views[position % length]
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ImageView[] views;

	public ViewPagerAdapter(ImageView[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.length == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views[position % views.length];
		// With 3 views, pages 4 and 7 both map to views[1], so the view may still belong to a
		// container; addView throws for a view that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 视图循环复用，不在这里移除
	}
}
