/*
 * Renders the job list. Each row shows a coloured type badge, title, date or date range, address,
 * pay amount and pay unit for one JobListBean, taken in list order. Rows are inflated once and
 * then recycled through a ViewHolder kept in the view's tag. setList swaps the backing list, and
 * the caller then needs notifyDataSetChanged for the list view to redraw with the new count.
 */
package com.renmeza.studentsqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.JobListBean;

import java.util.ArrayList;

public class JobListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<JobListBean> list=new ArrayList<>();
	
	public JobListAdapter(Context context,ArrayList<JobListBean> list){
		this.context = context;
		this.list = list;
	}
	/**
	 * Only replaces the reference and does not notify, so the list view keeps its old row count
	 * until notifyDataSetChanged is called.
	 */
	public void setList(ArrayList<JobListBean> list) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already has its holder in the tag, so only fresh rows pay for inflation
		// and the six findViewById lookups.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_job_list, null);
			holder.typeText = (TextView)convertView.findViewById(R.id.job_type);
		    holder.titleText = (TextView)convertView.findViewById(R.id.item_tv_title);
		    holder.DateText = (TextView)convertView.findViewById(R.id.item_tv_date);
		    holder.addressText = (TextView)convertView.findViewById(R.id.item_tv_address);
		    holder.money = (TextView) convertView.findViewById(R.id.item_tv_money);
		    holder.moneyType = (TextView) convertView.findViewById(R.id.item_tv_moneyType);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		JobListBean bean = list.get(position);
		int type = bean.getType();
		// Type codes 1 to 10 each get their own drawable, colour and label. Any other code,
		// including 0 or a negative one, falls to default and shows the "other" label with the
		// type-10 drawable and colour, so every bind rewrites the badge of a recycled row.
		switch (type) {
			case 1:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type1);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type1_gold));
				holder.typeText.setText("传单");
				break;
			case 2:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type2);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type2_mediumturquoise));
			    holder.typeText.setText("家教");
				    break;
			case 3:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type3);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type3_darkslateblue));
				holder.typeText.setText("翻译");
			    break;
			case 4:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type4);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type4_steelblue));
				holder.typeText.setText("礼仪");
			    break;
			case 5:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type5);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type5_royalblue));
				holder.typeText.setText("餐饮");
			    break;
			case 6:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type6);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type6_turquoise));
				holder.typeText.setText("话务员");
			    break;
			case 7:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type7);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type7_mediumseagreen));
				holder.typeText.setText("婚庆");
			    break;
			case 8:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type8);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type8_limegreen));
				holder.typeText.setText("代理");
			    break;
			case 9:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type9);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type9_darkslategray));
				holder.typeText.setText("促销员");
			    break;
			case 10:
				holder.typeText.setBackgroundResource(R.drawable.shape_oval_type10);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type10_seagreen));
				holder.typeText.setText("导游");
			    break;
		    default:
		    	holder.typeText.setBackgroundResource(R.drawable.shape_oval_type10);
				holder.typeText.setTextColor(context.getResources().getColor(R.color.type10_seagreen));
				holder.typeText.setText("其他");
				break;
		}
        String titleText = bean.getTitle();
        String fromDateText = bean.getFromDate();
        String toDateText = bean.getToDate();
        String addressText = bean.getAddress();
        int moneyText = bean.getMoney();
        int moneyType = bean.getMoneyType();
        
        holder.titleText.setText(titleText);
        // A null or empty end date shows just the start date; otherwise the text is "from-to". The
        // equals check cannot throw on null because the literal is the receiver.
        if("".equals(toDateText)||toDateText==null){
        	holder.DateText.setText(fromDateText);
        }else{
        	holder.DateText.setText(fromDateText+"-"+toDateText);
        }
        holder.addressText.setText(addressText);
        // Building a String keeps the amount from being read as a resource id by setText(int); for
        // example, 80 shows as "80".
        holder.money.setText(""+moneyText);
        // Pay unit suffix: 1 means per day, 2 per month, 3 per hour. Other values set nothing, so
        // a recycled row keeps its earlier suffix.
        if(moneyType==1){
        	holder.moneyType.setText("/天");
        }else if(moneyType==2){
        	holder.moneyType.setText("/月");
        }else if(moneyType==3){
        	holder.moneyType.setText("/时");
        }
       
		return convertView;
	}

	 /**
	  * Cached child views of one job row; it only lives in the row view's tag.
	  */
	 private static class ViewHolder {
	        TextView addressText;
	        TextView typeText;
	        TextView titleText;
	        TextView DateText;
	        TextView money;
	        TextView moneyType;
	    }
}
