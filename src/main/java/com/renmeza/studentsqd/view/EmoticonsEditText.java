/*
 * Draws emoticon names such as "[zem1]" as images by routing every setText through withEmoticons.
 * withEmoticons finds each name with a pattern and covers it with an ImageSpan of the drawable id
 * that the application's map gives it. The characters stay in the text, so getText still returns
 * the names. EmoticonsTextView shares the same method.
 */
package com.renmeza.studentsqd.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.renmeza.studentsqd.CustomApplcation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情名（如"[zem1]"）显示成表情图片的输入框
 */
public class EmoticonsEditText extends EditText {

	/**
	 * Matches "[zem" followed by one or more digits and "]"; text in any other form is never
	 * looked up.
	 */
	private static final Pattern EMOTICON = Pattern.compile("\\[zem\\d+\\]");

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(withEmoticons(getContext(), text), type);
	}

	/** 给text中每个表情名盖上对应图片 */
	static CharSequence withEmoticons(Context context, CharSequence text) {
		// Null is passed through unchanged, so clearing the field still works.
		if (text == null) {
			return null;
		}
		SpannableString spannable = new SpannableString(text);
		Matcher m = EMOTICON.matcher(text);
		while (m.find()) {
			Integer id = CustomApplcation.emoticonIds.get(m.group());
			// A name that matches the pattern but is absent from the map stays as plain text.
			if (id != null) {
				// With exclusive-exclusive spans, text typed right at either edge of a name is not
				// drawn as part of its image.
				spannable.setSpan(new ImageSpan(context, id), m.start(), m.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
