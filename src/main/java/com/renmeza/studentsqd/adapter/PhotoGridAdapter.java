package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < photos.size()) {
			return super.getView(position, convertView, parent);
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
		((ImageView) view.findViewById(R.id.photo)).setImageResource(R.mipmap.ic_add_photo);
		return view;
	}
}
