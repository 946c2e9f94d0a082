/*
 * Shows a list of User records as schoolmate rows in item_schoolmate_list, with head image, real
 * name, department, a grade label and a gender icon. getView reuses rows through a ViewHolder in
 * the view tag and reshapes two fields while binding. The gender string picks one of two icons,
 * and the school date is cut down to a short grade label.
 */
package com.renmeza.studentsqd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.ui.BaseActivity;

import java.util.ArrayList;

public class SchoolmateAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, which getCount, getItem and
	 * getView then read directly.
	 */
	public ArrayList<User> list = new ArrayList<>();
	private BaseActivity context;
	
	public SchoolmateAdapter(BaseActivity context, ArrayList<User> list){
		this.list = list;
		this.context = context;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoldler;
		// Child views are looked up only for a freshly inflated row. Recycled rows return their
		// ViewHolder from getTag.
		if (convertView == null) {
			viewHoldler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_schoolmate_list, null);

			viewHoldler.schoolmate_iv_head = (ImageView) convertView.findViewById(R.id.schoolmate_iv_head);
			viewHoldler.schoolmate_tv_name = (TextView) convertView.findViewById(R.id.schoolmate_tv_name);
			viewHoldler.shchoolmate_tv_department = (TextView) convertView.findViewById(R.id.shchoolmate_tv_department);
			viewHoldler.shchoolmate_iv_grade = (TextView) convertView.findViewById(R.id.shchoolmate_iv_grade);
			viewHoldler.schoolmate_iv_gender = (ImageView) convertView.findViewById(R.id.schoolmate_iv_gender);

			convertView.setTag(viewHoldler);
		} else {
			viewHoldler = (ViewHolder) convertView.getTag();
		}

		// 显示数据 使用Bean
		User bean = list.get(position);
		String imgURL = bean.getFigureurl_qq_2();
		String realName = bean.getRealName();
		String department = bean.getDepartmentName();
		String grade = bean.getSchoolDate();
		String gender = bean.getGender();
		// Only the exact string 男 selects me_men. Any other value, including null, gets me_women,
		// so every bind sets an icon and none is left over from a recycled row.
		if("男".equals(gender)) {
			viewHoldler.schoolmate_iv_gender.setImageResource(R.mipmap.me_men);
		} else {
			viewHoldler.schoolmate_iv_gender.setImageResource(R.mipmap.me_women);
		}
		viewHoldler.schoolmate_tv_name.setText(realName);
		// An empty URL cancels any pending load for this recycled ImageView and clears it, so
		// another user's picture does not remain.
		if(!"".equals(imgURL)){
			ImageLoader.getInstance().displayImage(imgURL, viewHoldler.schoolmate_iv_head);
	    } else {
			ImageLoader.getInstance().cancelDisplayTask(viewHoldler.schoolmate_iv_head);
			viewHoldler.schoolmate_iv_head.setImageDrawable(null);
	    }
		// Keeps characters 2–3 of schoolDate and appends 级, so "1234" becomes "34级". A null value
		// or one under four characters yields an empty label, which still overwrites the recycled
		// TextView.
		grade = grade != null && grade.length() >= 4 ? grade.substring(2,4) + "级" : "";
		viewHoldler.shchoolmate_iv_grade.setText(grade);

		viewHoldler.shchoolmate_tv_department.setText(department);
		return convertView;
	}

	private static class ViewHolder {
		ImageView schoolmate_iv_head;
		TextView schoolmate_tv_name;
		TextView shchoolmate_tv_department;
		TextView shchoolmate_iv_grade;
		ImageView schoolmate_iv_gender;
	}

}
