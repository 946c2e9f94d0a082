/*
 * Lists InformationBean comments on a post in rows of item_job_comment, each with the sender's
 * head, name, school, time, emoticon-capable text and a floor label. setList supplies both the
 * list and the total comment count. It must run before the adapter is used, because getCount reads
 * the list. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.view.EmoticonsTextView;

import java.util.List;

public class SchoolCommentAdapter extends BaseAdapter {
	private List<InformationBean> informations;
	private Context mContext;
	/**
	 * Total used to number floors from the top down. It comes with the list in setList and can
	 * differ from the list's size.
	 */
	private Integer commentCount;

	public SchoolCommentAdapter(Context mContext) {
		this.mContext=mContext;
	}

	/**
	 * Replaces both values together; the list is kept by reference rather than copied here.
	 */
	public void setList(List<InformationBean> list, Integer commentCount){
		this.informations=list;
		this.commentCount=commentCount;
	}
	@Override
	public int getCount() {
		return informations.size();
	}

	@Override
	public Object getItem(int i) {
		return informations.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the position itself as the id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		InformationBean information=informations.get(i);
		ViewHolder viewHolder;
		if(view==null){
			viewHolder=new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_job_comment, null);

			viewHolder.tvContent=(EmoticonsTextView) view.findViewById(R.id.item_job_content);
			viewHolder.ivHead=(ImageView) view.findViewById(R.id.item_job_head);
			viewHolder.tvDate=(TextView) view.findViewById(R.id.item_job_date);
			viewHolder.tvSchool=(TextView) view.findViewById(R.id.item_job_school);
			viewHolder.tvName=(TextView) view.findViewById(R.id.item_job_name);
			viewHolder.tvFloorNumber=(TextView) view.findViewById(R.id.item_job_floorNumber);

			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}
		ImageLoader.getInstance().displayImage(information.getFromUser().getFigureurl_qq_2(),viewHolder.ivHead);
		viewHolder.tvName.setText(information.getFromUser().getRealName());
		// Floors count down from commentCount. With commentCount 10, position 0 shows (10楼) and
		// position 9 shows (1楼). A null commentCount throws when it is unboxed here.
		String floorNumber="("+(commentCount-i)+"楼)";
		viewHolder.tvFloorNumber.setText(floorNumber);
		// Takes characters 5–9 and 11–15 of createdAt as the date and time parts. A string under
		// 16 characters throws.
		String date = information.getCreatedAt().substring(5, 10);
		String time = information.getCreatedAt().substring(11, 16);
		viewHolder.tvDate.setText(date + " " + time);
		viewHolder.tvSchool.setText(information.getFromUser().getSchoolName());
		viewHolder.tvContent.setText(information.getInformation());
		return view;
	}

	private static class ViewHolder{
		EmoticonsTextView tvContent;
		ImageView ivHead;
		TextView tvDate;
		TextView tvSchool;
		TextView tvName;
		TextView tvFloorNumber;
	}
}
