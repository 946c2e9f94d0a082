/*
 * Adds one trailing "add photo" cell after the photos drawn by the parent: with two photos the
 * count is 3 and position 2 gets the add layout.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmeza.studentsqd.R;

/**
 * 我的相册：照片后面跟一个"添加照片"格子
 */
public class PhotoGridAdapter extends LookPhotoAdapter {

	public PhotoGridAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return photos.size() + 1;
	}

	/** 照片格子和"添加照片"格子各自复用 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 for photos and 1 for the add cell, so a recycled view is only handed back to the
		// branch that built it.
		return position < photos.size() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < photos.size()) {
			return super.getView(position, convertView, parent);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
		}
		return convertView;
	}
}
