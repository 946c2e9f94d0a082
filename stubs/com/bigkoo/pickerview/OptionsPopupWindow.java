/* Stand-in for the Android-PickerView library's OptionsPopupWindow: a popup listing options; choosing one reports its index and closes. */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private final ListView listView;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		this.context = context;
		listView = new ListView(context);
		// A tap on a row reports its index at once and closes the popup, unlike the library, whose
		// popup reports its wheels' choice only when its confirm button is pressed.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (optionsSelectListener != null)
					optionsSelectListener.onOptionsSelect(position, 0, 0);
				dismiss();
			}
		});
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	public void setPicker(ArrayList<String> options) {
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		optionsSelectListener = listener;
	}
}
