/*
 * Renders a list of users as grid cells that show each user's real name, reusing a recycled cell
 * when one is given. The list is public and held by reference, so a caller that edits it must call
 * notifyDataSetChanged for the grid to follow.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.User;

import java.util.ArrayList;

/**
 * 已选的邀请校友（点击格子移除由页面处理）
 */
public class InvitationGridViewAdapter extends BaseAdapter {
	public ArrayList<User> list;
	private Context context;

	public InvitationGridViewAdapter(Context context, ArrayList<User> list, GridView gridView) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null root, so layout_ attributes on the layout's root element are
			// ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_inflater_add_user, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.add_user_name);
		name.setText(list.get(position).getRealName());
		return convertView;
	}
}
