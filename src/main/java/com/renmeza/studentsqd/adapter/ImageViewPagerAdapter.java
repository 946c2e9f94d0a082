/*
 * Pages a fixed array of image views for full-size viewing, loading each page's URL when the pager
 * creates the page and detaching the view when the pager drops it. views and imageUrls are matched
 * by index, so imageUrls needs at least views.length entries.
 */
package com.renmeza.studentsqd.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.ui.ShowImgActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图：每页一个PhotoView，点击交给ShowImgActivity
 */
public class ImageViewPagerAdapter extends PagerAdapter {
	private ImageView[] views;
	private String[] imageUrls;
	private ShowImgActivity activity;

	public ImageViewPagerAdapter(ImageView[] views, String[] imageUrls, ShowImgActivity activity) {
		this.views = views;
		this.imageUrls = imageUrls;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views[position];
		((PhotoView) view).setOnViewTapListener(activity);
		ImageLoader.getInstance().displayImage(imageUrls[position], view);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
