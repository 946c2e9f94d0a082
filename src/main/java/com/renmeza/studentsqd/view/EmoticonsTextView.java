/*
 * The read-only counterpart of EmoticonsEditText: every setText passes through the same
 * withEmoticons, so emoticon names in displayed text show as their images.
 */
package com.renmeza.studentsqd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 把文字中的表情名显示成表情图片的TextView
 */
public class EmoticonsTextView extends TextView {

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(EmoticonsEditText.withEmoticons(getContext(), text), type);
	}
}
