/*
 * Lists job invitations in list order, each row combining a job summary with the message that came
 * with it. getView inflates a row or reuses a recycled one. It colours and labels the job-type
 * badge from the job's numeric type, formats the date range and pay unit, then fills in the
 * sender's message, school, name, avatar and a month-day hour-minute stamp. Tapping the avatar
 * opens the sender's profile through the hosting BaseActivity. The list is held by reference from
 * the constructor.
 */
package com.renmeza.studentsqd.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.ui.BaseActivity;
import com.renmeza.studentsqd.ui.UserInfoActivity;

import java.util.ArrayList;

public class JobInvitationAdapter extends BaseAdapter {

    public ArrayList<InformationBean> list = new ArrayList<>();
    private BaseActivity context;

    /**
     * The list is kept as given, so the caller's later additions appear once notifyDataSetChanged
     * is called.
     */
    public JobInvitationAdapter(BaseActivity context,ArrayList<InformationBean> list) {
    	this.list= list;
    	this.context=context;
    }
    public int getCount() {
        return list.size(); 
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoldler;
        if (convertView == null) {
            viewHoldler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job_invitation,null);
            viewHoldler.item_job_content=(TextView)convertView.findViewById(R.id.item_job_content);
            viewHoldler.item_job_head=(ImageView)convertView.findViewById(R.id.item_job_head);
            viewHoldler.item_job_date=(TextView)convertView.findViewById(R.id.item_job_date);
            viewHoldler.item_job_school=(TextView)convertView.findViewById(R.id.item_job_school);
            viewHoldler.item_job_name=(TextView)convertView.findViewById(R.id.item_job_name);
            viewHoldler.typeText = (TextView)convertView.findViewById(R.id.job_type);
		    viewHoldler.titleText = (TextView)convertView.findViewById(R.id.job_type);
		    viewHoldler.titleText = (TextView) convertView.findViewById(R.id.item_tv_title);
		    viewHoldler.DateText = (TextView) convertView.findViewById(R.id.item_tv_date);
		    viewHoldler.addressText =  (TextView) convertView.findViewById(R.id.item_tv_address);
		    viewHoldler.money =  (TextView) convertView.findViewById(R.id.item_tv_money);
		    viewHoldler.moneyType =  (TextView) convertView.findViewById(R.id.item_tv_moneyType);
            convertView.setTag(viewHoldler);
        } else {
            viewHoldler = (ViewHolder)convertView.getTag();
        }
        
        // Everything below is read through bean.getJob() and bean.getFromUser(), so each bean
        // needs both a job and a sender, or NullPointerException is thrown.
        final InformationBean bean = list.get(position);
        int type =bean.getJob().getType();
        String titleText = bean.getJob().getTitle();
        String fromDateText = bean.getJob().getFromDate();
        String toDateText = bean.getJob().getToDate();
        String addressText = bean.getJob().getAddress();
        int moneyText = bean.getJob().getMoney();
        int moneyType = bean.getJob().getMoneyType();
        // Maps type codes 1 to 11 to a badge drawable, a text colour and a label: flyers,
        // tutoring, translation, etiquette, catering, telephone operator, wedding, agent,
        // promoter, tour guide, other. Codes 10 and 11 share the same drawable and colour and
        // differ only in label. A code outside 1–11 sets nothing, so a recycled row keeps the
        // badge it last showed.
        switch (type) {
			case 1:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type1);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type1_gold));
				viewHoldler.typeText.setText("传单");
				break;
			case 2:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type2);
			    viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type2_mediumturquoise));
			    viewHoldler.typeText.setText("家教");
				    break;
			case 3:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type3);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type3_darkslateblue));
				viewHoldler.typeText.setText("翻译");
			    break;
			case 4:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type4);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type4_steelblue));
				viewHoldler.typeText.setText("礼仪");
			    break;
			case 5:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type5);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type5_royalblue));
				viewHoldler.typeText.setText("餐饮");
			    break;
			case 6:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type6);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type6_turquoise));
				viewHoldler.typeText.setText("话务员");
			    break;
			case 7:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type7);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type7_mediumseagreen));
				viewHoldler.typeText.setText("婚庆");
			    break;
			case 8:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type8);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type8_limegreen));
				viewHoldler.typeText.setText("代理");
			    break;
			case 9:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type9);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type9_darkslategray));
				viewHoldler.typeText.setText("促销员");
			    break;
			case 10:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type10);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type10_seagreen));
				viewHoldler.typeText.setText("导游");
			    break;
			case 11:
				viewHoldler.typeText.setBackgroundResource(R.drawable.shape_oval_type10);
				viewHoldler.typeText.setTextColor(context.getResources().getColor(R.color.type10_seagreen));
				viewHoldler.typeText.setText("其他");
			    break;
		}
	        viewHoldler.titleText.setText(titleText);
	        // An empty end date shows only the start date. Otherwise the two are joined with a
	        // hyphen, so from "A" and to "B" give "A-B".
	        if("".equals(toDateText)){
	        	viewHoldler.DateText.setText(fromDateText);
	        }else{
	        	viewHoldler.DateText.setText(fromDateText+"-"+toDateText);
	        }
	        viewHoldler.addressText.setText(addressText);
	        // Concatenating with "" turns the int into text; setText(int) would instead be read as
	        // a string resource id.
	        viewHoldler.money.setText(""+moneyText);
	        // Pay unit suffix: 1 means per day, 2 per month, 3 per hour. Any other value sets
	        // nothing, leaving a recycled row's previous suffix in place.
	        if(moneyType==1){
	        	viewHoldler.moneyType.setText("/天");
	        }else if(moneyType==2){
	        	viewHoldler.moneyType.setText("/月");
	        }else if(moneyType==3){
	        	viewHoldler.moneyType.setText("/时");
	        }
           
       
       		String content= bean.getInformation();
		 	String head =	bean.getFromUser().getFigureurl_qq_2();
            String school = bean.getFromUser().getSchoolName();
            String name = bean.getFromUser().getRealName();
            // Same slicing as the comment list: characters 5–9 give month-day and 11–15 give
            // hour:minute. This needs a non-null creation string at least 16 characters long.
            String date =bean.getCreatedAt().substring(5,10);
            String time =bean.getCreatedAt().substring(11,16);
           
		viewHoldler.item_job_content.setText(content);
		viewHoldler.item_job_school.setText(school);
		viewHoldler.item_job_name.setText(name);
		viewHoldler.item_job_date.setText(date+" "+ time);
		// An empty avatar URL cancels a pending load on the recycled view and clears it, so the
		// previous sender's picture does not stay on this row.
		if(!"".equals(head)){
			ImageLoader.getInstance().displayImage(head, viewHoldler.item_job_head);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHoldler.item_job_head);
			viewHoldler.item_job_head.setImageDrawable(null);
		}
		
		// Rebound on every call so the click opens the profile of this row's sender, not the
		// sender the recycled view last showed.
		viewHoldler.item_job_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("userId", bean.getFromUser().getObjectId());
				context.startNextActivity(bundle, UserInfoActivity.class, false, BaseActivity.right_to_left);
				
			}
		});
		
		
        return convertView;
    }
    
    /**
     * Holds both the job-summary views and the message views of one row, and is stored as the row
     * view's tag for reuse.
     */
    private  static  class ViewHolder {
        TextView item_job_content;
        ImageView item_job_head;
        TextView item_job_date;
        TextView item_job_school;
        TextView item_job_name;
        TextView addressText;
        TextView typeText;
        TextView titleText;
        TextView DateText;
        TextView money;
        TextView moneyType;
    }
}
