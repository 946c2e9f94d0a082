/*
 * Shows emoticon images: each item is an emoticon name, looked up in the application's emoticonIds
 * map to find the drawable resource to display, with item views recycled through a small holder.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;

import java.util.List;

public class EmoticonAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> emoticons;
	
	public EmoticonAdapter(Context mContext, List<String> emoticons) {
		this.mContext = mContext;
		this.emoticons = emoticons;
	}
	
	@Override
	public int getCount() {
		return emoticons.size();
	}

	@Override
	public Object getItem(int position) {
		return emoticons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if(convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emoticon, null);
			hold.ivEmoticon = (ImageView) convertView.findViewById(R.id.iv_emoticon);
			convertView.setTag(hold);
		}else {
			hold = (ViewHold) convertView.getTag();
		}
		
		String emoticonName = emoticons.get(position);
		// The map value is unboxed to int, so every name in the list needs an entry in
		// emoticonIds.
		int emoticonId = CustomApplcation.emoticonIds.get(emoticonName);
		hold.ivEmoticon.setImageResource(emoticonId);
		
		return convertView;
	}

	class ViewHold {
		ImageView ivEmoticon;
	}
}
