/*
 * Lists share targets, one row per entry, with its label and icon loaded through the package
 * manager. Entries are typed Object, but each must be a ResolveInfo, or getView throws on the
 * cast.
 */
package com.renmeza.studentsqd.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmeza.studentsqd.R;

/**
 * 分享列表：每行一个可分享应用的图标和名字
 */
public class ShareIntentListAdapter extends BaseAdapter {
	private Activity context;
	private Object[] items;

	public ShareIntentListAdapter(Activity context, Object[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the row layout's own layout
			// params, and the list attaches the row itself.
			convertView = context.getLayoutInflater().inflate(R.layout.layout_shared, parent, false);
		}
		ResolveInfo info = (ResolveInfo) items[position];
		PackageManager pm = context.getPackageManager();
		((TextView) convertView.findViewById(R.id.shareName)).setText(info.loadLabel(pm));
		((ImageView) convertView.findViewById(R.id.shareImage)).setImageDrawable(info.loadIcon(pm));
		return convertView;
	}
}
