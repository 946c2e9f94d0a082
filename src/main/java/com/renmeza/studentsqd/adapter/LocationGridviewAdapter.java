/*
 * Supplies the nine cells of a district picker grid. The constructor fills the list with the codes
 * 1 to 9, and getView turns each code into a district name in a single text view. Positions and
 * codes line up one-to-one, so position p holds code p+1 as long as the public list is not changed
 * from outside.
 */
package com.renmeza.studentsqd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.ui.BaseActivity;

import java.util.ArrayList;

public class LocationGridviewAdapter extends BaseAdapter {
    public ArrayList<Integer> list = new ArrayList<>();
    private BaseActivity context;

    public LocationGridviewAdapter(BaseActivity context) {
    	this.context=context;
    	// Codes start at 1, so position 0 holds 1 and position 8 holds 9, matching the switch
    	// cases in getView.
    	for(int i = 0;i<9;i++){
    		list.add((i+1));
    	}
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
        if (convertView == null) {
            viewHoldler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location_grid,null);
            viewHoldler.location_text=(TextView)convertView.findViewById(R.id.location_text);
            convertView.setTag(viewHoldler);
        } else {
            viewHoldler = (ViewHolder)convertView.getTag();
        }
        // Unboxes the stored Integer, so a null element added from outside would throw
        // NullPointerException. Codes outside 1–9 set no text, leaving a recycled cell's earlier
        // label.
        int location = list.get(position);
        switch (location) {
		
		case 1:
			viewHoldler.location_text.setText("市南区");
			break;
		
		case 2:
			viewHoldler.location_text.setText("市北区");
			break;
		
		case 3:
			viewHoldler.location_text.setText("李沧区");
			break;
		
		case 4:
			viewHoldler.location_text.setText("崂山区");
			break;
		
		case 5:
			viewHoldler.location_text.setText("黄岛区");
			break;
		
		case 6:
			viewHoldler.location_text.setText("城阳区");
			break;
		
		case 7:
			viewHoldler.location_text.setText("即墨");
			break;
		
		case 8:
			viewHoldler.location_text.setText("莱西");
			break;
		
		case 9:
			viewHoldler.location_text.setText("胶州");
			break;
	
		
	}

	return convertView;
}
    /**
     * Caches the cell's only text view in the view's tag so recycled cells skip findViewById.
     */
    private  static  class ViewHolder {
        TextView location_text;
    }
}
