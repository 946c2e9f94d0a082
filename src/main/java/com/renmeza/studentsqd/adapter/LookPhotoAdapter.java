/*
 * Shows a user's photos as image cells, each loaded asynchronously from its URL by the shared
 * image loader. The list starts empty and setList replaces it wholesale without notifying the
 * view, so a caller must follow it with notifyDataSetChanged to redraw. The fields are protected
 * so a subclass can add cells after the photos.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册
 */
public class LookPhotoAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<Photo> photos = new ArrayList<>();

	public LookPhotoAdapter(Context context) {
		mContext = context;
	}

	public void setList(List<Photo> list) {
		this.photos = list;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
		}
		ImageView photo = (ImageView) convertView.findViewById(R.id.photo);
		// Runs for recycled cells too, so each reused view is pointed at the current position's
		// URL.
		ImageLoader.getInstance().displayImage(photos.get(position).getPhotoUrl(), photo);
		return convertView;
	}
}
