/*
 * Composes and publishes a text post. The send button first requires a signed-in user and opens
 * the login screen if there is none. It then rejects text that is blank after trimming, then saves
 * a Dynamic authored by the current user with zeroed counters. On success it broadcasts a local
 * refresh action before leaving the screen; on failure it shows a message and the typed text stays
 * in place.
 */
package com.renmeza.studentsqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.config.BmobConstants;
import com.renmeza.studentsqd.util.ToastUtils;

/**
 * 发布动态（JobDetailActivity分享时带"data"预填内容）；发布后广播刷新校园动态列表
 */
public class NewDynamicActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mReturn;
	private EditText et_content;
	private TextView activity_selectimg_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdynamic);
		mReturn = (ImageView) findViewById(R.id.mReturn);
		et_content = (EditText) findViewById(R.id.et_content);
		activity_selectimg_send = (TextView) findViewById(R.id.activity_selectimg_send);
		mReturn.setOnClickListener(this);
		activity_selectimg_send.setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// If the extras exist without "data", getString returns null and the field simply stays
		// empty.
		if (bundle != null)
			et_content.setText(bundle.getString("data"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mReturn:
				onBackPressed();
				break;
			case R.id.activity_selectimg_send:
				if (!CustomApplcation.Islogin(this)) {
					startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
					return;
				}
				// Trimming makes whitespace-only input count as empty, and the trimmed text is
				// what gets saved.
				String content = et_content.getText().toString().trim();
				if ("".equals(content)) {
					ToastUtils.toastAlert(this, "请输入内容");
					return;
				}
				sendDynamic(content);
				break;
		}
	}

	private void sendDynamic(String content) {
		Dynamic dynamic = new Dynamic();
		dynamic.setUser(CustomApplcation.getUserInfo(this));
		dynamic.setContent(content);
		dynamic.setSupport(0);
		dynamic.setCommentCount(0);
		dynamic.setUserSupport("");
		dynamic.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				// Sent through LocalBroadcastManager, so only receivers registered in this app
				// process for ACTION_DYNAMIC_REFRESH get it, and it goes out before onBackPressed
				// closes the screen.
				LocalBroadcastManager.getInstance(NewDynamicActivity.this)
						.sendBroadcast(new Intent(BmobConstants.ACTION_DYNAMIC_REFRESH));
				ToastUtils.toastSuccess(NewDynamicActivity.this, "发布成功");
				onBackPressed();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtils.toastFail(NewDynamicActivity.this, "发布失败" + msg);
			}
		});
	}
}
