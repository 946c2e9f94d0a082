/*
 * Lists the users of the signed-in user's school, leaving out that user, fetched with a Bmob query
 * during onCreate. When opened with "formInvation" true, a tap returns the chosen user to the
 * caller with result code 1. Otherwise the tap opens that user's profile by objectId. The click
 * handler and the query callback share list, and the adapter draws straight from it.
 */
package com.renmeza.studentsqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.SchoolmateAdapter;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的校友：同校的用户；从邀请页（"formInvation"）打开时点选一人返回给邀请页
 */
public class MySchoolmateActivity extends BaseActivity implements View.OnClickListener {
	private ImageView schoolmate_iv_back;
	private ListView schoolmate_list;
	private ArrayList<User> list = new ArrayList<User>();
	private SchoolmateAdapter adapter;
	private boolean formInvation = false;
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_schoolmate);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			formInvation = bundle.getBoolean("formInvation", false);
		// Precondition: a user must be signed in, since getDate dereferences mUser both for the
		// school filter and to skip the user themself.
		mUser = CustomApplcation.getUserInfo(this);
		schoolmate_iv_back = (ImageView) findViewById(R.id.schoolmate_iv_back);
		schoolmate_iv_back.setOnClickListener(this);
		schoolmate_list = (ListView) findViewById(R.id.schoolmate_list);
		adapter = new SchoolmateAdapter(this, list);
		schoolmate_list.setAdapter(adapter);
		schoolmate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				User user = list.get(position);
				if (formInvation) {
					Intent intent = new Intent();
					intent.putExtra("user", user);
					setResult(1, intent);
					finish();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("userId", user.getObjectId());
					startNextActivity(bundle, UserInfoActivity.class, false, right_to_left);
				}
			}
		});
		getDate();
	}

	private void getDate() {
		BmobQuery<User> query = new BmobQuery<User>();
		query.addWhereEqualTo("schoolId", mUser.getSchoolId());
		query.findObjects(this, new FindListener<User>() {
			@Override
			public void onSuccess(List<User> users) {
				// Cleared before refilling so a repeated query does not duplicate rows; the
				// current user is dropped by objectId, so 5 users of the school yield 4 rows.
				list.clear();
				for (User user : users) {
					if (!user.getObjectId().equals(mUser.getObjectId()))
						list.add(user);
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String msg) {
				ToastUtils.toastFail(MySchoolmateActivity.this, "获取校友失败" + msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.schoolmate_iv_back:
				onBackPressed();
				break;
		}
	}
}
