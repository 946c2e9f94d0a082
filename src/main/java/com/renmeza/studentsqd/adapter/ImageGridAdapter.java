/*
 * Backs a grid of image cells. setList stores a thumbnail URL array and a second URL array. The
 * count and the items come from the thumbnail array. getView inflates a cell or reuses a recycled
 * one, then hands the thumbnail URL to the shared Universal Image Loader instance, which fills the
 * cell when the image arrives.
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

public class ImageGridAdapter extends BaseAdapter {
    private Context mContext;
    private String[] thUmbUrls;
    private String[] imageUrls;
    /**
     * Holder for the cell being bound; getView reassigns it on every call, so it only refers to
     * the current cell during that call.
     */
    private ViewHold viewHold;
    public ImageGridAdapter(Context context){
        mContext=context;
    }
    /**
     * Call this before the grid asks for rows, because getCount reads thUmbUrls.length and a null
     * array there throws NullPointerException. Both arrays are kept by reference, so later changes
     * by the caller show up on the next redraw.
     */
    public void setList(String[] list,String[] imgList){
        this.thUmbUrls = list;
        this.imageUrls=imgList;
    }
    @Override
    public int getCount() {
        return thUmbUrls.length;
    }

    @Override
    public Object getItem(int position) {
        return thUmbUrls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
		        viewHold = new ViewHold();
			    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_img,null);
                viewHold.photo=(ImageView)convertView.findViewById(R.id.photo);
                convertView.setTag(viewHold);
            } else {
	            viewHold = (ViewHold)convertView.getTag();
			}

		// The position indexes the thumbnail array directly, so the array must be at least
		// getCount() long, which holds because getCount returns its length.
		ImageLoader.getInstance().displayImage(thUmbUrls[position], viewHold.photo);
        return convertView;
    }
	class ViewHold{
		ImageView photo;
	}
}
