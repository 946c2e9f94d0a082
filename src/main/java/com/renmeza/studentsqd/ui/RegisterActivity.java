/*
 * First sign-up step: checks the username and password, builds a MyUserInfo with the chosen
 * gender, and hands it to the next step through static SConstants fields rather than intent
 * extras. Setting loginType to the account value makes RegisterOneActivity take its
 * username/password branch instead of the QQ or Weibo one.
 */
package com.renmeza.studentsqd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.MyUserInfo;
import com.renmeza.studentsqd.bean.SConstants;
import com.renmeza.studentsqd.util.ToastUtils;

/**
 * 注册第一步：账号、密码、性别，下一步到RegisterOneActivity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ImageView hide_iv_close;
	private EditText et_username, hide_password;
	private RadioGroup hide_sex;
	private TextView hide_reginster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hide_register);
		hide_iv_close = (ImageView) findViewById(R.id.hide_iv_close);
		et_username = (EditText) findViewById(R.id.et_username);
		hide_password = (EditText) findViewById(R.id.hide_password);
		hide_sex = (RadioGroup) findViewById(R.id.hide_sex);
		hide_reginster = (TextView) findViewById(R.id.hide_reginster);
		hide_iv_close.setOnClickListener(this);
		hide_reginster.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.hide_iv_close:
				onBackPressed();
				break;
			case R.id.hide_reginster:
				String username = et_username.getText().toString().trim();
				String password = hide_password.getText().toString().trim();
				// Both fields are trimmed first, so blank or space-only input fails here, and the
				// stored password has no surrounding spaces.
				if ("".equals(username)) {
					ToastUtils.toastFail(this, "用户名不能为空");
					return;
				}
				if ("".equals(password)) {
					ToastUtils.toastFail(this, "密码不能为空");
					return;
				}
				MyUserInfo info = new MyUserInfo();
				info.setUsername(username);
				info.setPassword(password);
				// Any state other than the female button being checked, including none checked (id
				// -1), yields "男".
				info.setGender(hide_sex.getCheckedRadioButtonId() == R.id.hide_female ? "女" : "男");
				SConstants.myUserInfo = info;
				SConstants.loginType = SConstants.myUserLogin;
				startNextActivity(null, RegisterOneActivity.class, true, right_to_left);
				break;
		}
	}
}
