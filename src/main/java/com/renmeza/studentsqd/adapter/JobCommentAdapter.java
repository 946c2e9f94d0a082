/*
 * Shows job comments newest first as numbered floors: position 0 maps to the last list element,
 * and every lookup uses the index size-1-position. getView fills in the comment text, the author's
 * school, name and avatar, a floor label, and a month-day hour-minute stamp cut from the creation
 * string. Tapping the avatar opens the author's profile screen through the hosting BaseActivity.
 * The list is shared by reference with the caller, so appended comments appear after
 * notifyDataSetChanged.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.JobComment;
import com.renmeza.studentsqd.ui.BaseActivity;
import com.renmeza.studentsqd.ui.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class JobCommentAdapter extends BaseAdapter{
	private BaseActivity context;
	public List<JobComment> list=new ArrayList<>();
	
	public JobCommentAdapter(Context context, List<JobComment> list) {
		// The cast requires the passed Context to be a BaseActivity, because the avatar click
		// needs startNextActivity; any other Context throws ClassCastException here.
		this.context = (BaseActivity) context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Reverse indexing: with 5 comments, position 0 returns list.get(4) and position 4 returns
		// list.get(0).
		return list.get(list.size()-1-position);
	}

	@Override
	public long getItemId(int position) {
		// Equals the floor number that getView shows: with 5 comments, position 0 gives id 5 and
		// position 4 gives id 1.
		return list.size()-position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoldler;
        if (convertView == null) {
            viewHoldler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_comment,null);
            viewHoldler.item_job_content=(TextView)convertView.findViewById(R.id.item_job_content);
            viewHoldler.item_job_head=(ImageView)convertView.findViewById(R.id.item_job_head);
            viewHoldler.item_job_date=(TextView)convertView.findViewById(R.id.item_job_date);
            viewHoldler.item_job_school=(TextView)convertView.findViewById(R.id.item_job_school);
            viewHoldler.item_job_name=(TextView)convertView.findViewById(R.id.item_job_name);
            viewHoldler.item_job_floorNumber=(TextView)convertView.findViewById(R.id.item_job_floorNumber);
            
            convertView.setTag(viewHoldler);
        } else {
            viewHoldler = (ViewHolder)convertView.getTag();
        }
        
       // Uses the same reversed index as getItem, so the row on screen and the item reported for
       // that position stay the same.
       final JobComment bean = list.get(list.size()-1-position);
       
       		String content= bean.getContent();
		 	String head =	bean.getUser().getFigureurl_qq_2();
            String school = bean.getUser().getSchoolName();
            String name = bean.getUser().getRealName();
            // Floor label counts down from the top: with 5 comments, position 1 gives "(4楼)".
            String floorNumber ="("+(list.size()-position)+"楼)";
            String date = "";
            String time = "";
           // The slices assume a creation string laid out as year-month-day hour:minute:second
           // with zero-padded fields. Characters 5–9 give month-day and 11–15 give hour:minute. A
           // shorter string throws StringIndexOutOfBoundsException, and a null one leaves the
           // stamp as a single space.
           if(bean.getCreatedAt()!=null){
        	   date=bean.getCreatedAt().substring(5,10);
               time=bean.getCreatedAt().substring(11,16);
           }
            
		viewHoldler.item_job_content.setText(content);
		viewHoldler.item_job_school.setText(school);
		viewHoldler.item_job_name.setText(name);
		viewHoldler.item_job_floorNumber.setText(floorNumber);
		viewHoldler.item_job_date.setText(date+" "+ time);
		// An empty avatar URL cancels any load still pending for a recycled view and clears the
		// image, so the previous row's avatar does not linger. A null URL is not equal to "" and
		// goes to the loader branch.
		if(!"".equals(head)){
			ImageLoader.getInstance().displayImage(head, viewHoldler.item_job_head);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHoldler.item_job_head);
			viewHoldler.item_job_head.setImageDrawable(null);
		}
		
		// A new listener is set on every bind so the click captures this row's bean, not the one
		// the recycled view was first built for.
		viewHoldler.item_job_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("userId", bean.getUser().getObjectId());
				context.startNextActivity(bundle, UserInfoActivity.class, false, BaseActivity.right_to_left);
				
			}
		});
		
        return convertView;
    }
	
	/**
	 * Caches the row's child views in the view's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	private  static  class ViewHolder {
        TextView item_job_content;
        ImageView item_job_head;
        TextView item_job_date;
        TextView item_job_school;
        TextView item_job_name;
        TextView item_job_floorNumber;
    }
}
