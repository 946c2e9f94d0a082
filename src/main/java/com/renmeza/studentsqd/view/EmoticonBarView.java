/*
 * Fills a grid with the emoticon names from the application's emoticonIds map. When one is tapped,
 * its name is spliced into the attached EmoticonsEditText at the cursor, and that field's setText
 * then draws the name as an image. setEditText must be called before taps have any effect.
 */
package com.renmeza.studentsqd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.EmoticonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情栏：点一个表情就插入到输入框光标处
 */
public class EmoticonBarView extends LinearLayout {

	private EmoticonsEditText editText;

	public EmoticonBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bar_emoticon, this);
		// Copying the keys into a list fixes one order, so a grid position maps to the same name
		// in the adapter and in the click handler.
		final List<String> names = new ArrayList<>(CustomApplcation.emoticonIds.keySet());
		GridView gvEmoticon = (GridView) findViewById(R.id.gv_emoticon);
		gvEmoticon.setAdapter(new EmoticonAdapter(context, names));
		gvEmoticon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (editText != null) {
					// getSelectionStart returns -1 when the field has no cursor, so the clamp
					// inserts at the start in that case.
					int start = Math.max(editText.getSelectionStart(), 0);
					String text = editText.getText().toString();
					// Replacing the whole text goes through the field's setText override, so every
					// emoticon name, old and new, is spanned again.
					editText.setText(text.substring(0, start) + names.get(position) + text.substring(start));
					// For example, with text "ab", the cursor at 1 and the name "[zem1]", the text
					// becomes "a[zem1]b" and the cursor goes to 1 + 6 = 7, just after the name.
					editText.setSelection(start + names.get(position).length());
				}
			}
		});
	}

	public void setEditText(EmoticonsEditText editText) {
		this.editText = editText;
	}
}
