/*
 * A dialog that uses the dialog style and the progress_view layout to show a loading message;
 * setDialogText can replace the message after construction.
 */
package com.renmeza.studentsqd.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renmeza.studentsqd.R;

/**
 * 加载中对话框
 */
public class MyProgressDialog extends Dialog {

	private TextView tvMessage;

	public MyProgressDialog(Context context, String message) {
		super(context, R.style.dialog);
		setContentView(R.layout.progress_view);
		// The view has to be found before the setDialogText call below, which writes into it.
		tvMessage = (TextView) findViewById(R.id.progress_message);
		setDialogText(message);
	}

	public void setDialogText(String message) {
		tvMessage.setText(message);
	}
}
