/*
 * Lets a user invite up to five schoolmates to the job passed in the intent as "jobBean". Picking
 * the camera-style button opens MySchoolmateActivity for a result. Each returned user is added to
 * the grid and prepended to the text as "@name、". Tapping a grid cell removes that invitee.
 * Sending saves one JobComment with the text, then saves an InformationBean of type 3 for each
 * invitee and pushes a notification to them when that save succeeds.
 */
package com.renmeza.studentsqd.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.InvitationGridViewAdapter;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.JobComment;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.util.NotificationUtil;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;

/**
 * 
 *          邀请校友页面
 * 
 */
public class InvitationSchoolmateActivity extends BaseActivity implements View.OnClickListener {
	private ImageView invitation_iv_schoolmate;
	private ArrayList<User> list = new ArrayList<User>();
	private GridView invitation_gridView;
	private EditText et_upload_content;
	private InvitationGridViewAdapter mGridViewadapter;
	private int MY_SCHOOLMATE = 1;
	private TextView invitation__tv_send;
	private MyProgressDialog mDialog;
	private ImageView invation_iv_back;
	private JobListBean jobBean;
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitation_schoolmate);
		// The intent must carry extras with a serializable "jobBean"; it is attached to both the
		// comment and every message.
		jobBean = (JobListBean) getIntent().getExtras().getSerializable(
				"jobBean");
		invitation__tv_send = (TextView) findViewById(R.id.invitation__tv_send);
		invitation__tv_send.setOnClickListener(this);
		invitation_iv_schoolmate = (ImageView) findViewById(R.id.invitation_iv_schoolmate);
		invation_iv_back = (ImageView) findViewById(R.id.invation_iv_back);
		invation_iv_back.setOnClickListener(this);
		invitation_iv_schoolmate.setOnClickListener(this);
		et_upload_content = (EditText) findViewById(R.id.et_upload_content);
		invitation_gridView = (GridView) findViewById(R.id.invitation_gridView);
		invitation_gridView.setSelector(new ColorDrawable(0));
		mGridViewadapter = new InvitationGridViewAdapter(this, list,
				invitation_gridView);
		invitation_gridView.setAdapter(mGridViewadapter);
		invitation_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removing an invitee drops them from the grid and send list, but the "@name、"
				// already written into the text stays.
				mGridViewadapter.list.remove(position);
				mGridViewadapter.notifyDataSetChanged();
			}
		});

		// The current user becomes the comment author; sendMessage reads the user again for the
		// sender field.
		mUser = CustomApplcation.getUserInfo(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invation_iv_back:
			onBackPressed();
			break;
		case R.id.invitation_iv_schoolmate:
			Bundle bundle = new Bundle();
			bundle.putBoolean("formInvation", true);
			Intent intent = new Intent(this, MySchoolmateActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, MY_SCHOOLMATE);
			break;
		case R.id.invitation__tv_send:
			if (mGridViewadapter.list.size() == 0) {
				ToastUtils.toastAlert(InvitationSchoolmateActivity.this,"请选择邀请的校友");
				return;
			}
			addComment();
			// The message saves are started right after the comment save is started, without
			// waiting for its result. A successful comment save finishes the activity.
			for (User user : mGridViewadapter.list) sendMessage(user);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on resultCode, not requestCode, so MySchoolmateActivity must return result
		// code 1 with a serializable "user" extra.
		if (resultCode == MY_SCHOOLMATE) {
			User user = (User) data.getExtras().getSerializable("user");
			String userName = user.getRealName();
			// The size check comes before the add, so the list tops out at five. For example, with
			// five invitees a sixth pick only shows the alert.
			if (mGridViewadapter.list.size() < 5) {
				// New names go in front of the existing text. For example, text "hi" plus a pick
				// named Li gives "@Li、hi".
				String sendStr = "@" + userName + "、"
						+ et_upload_content.getText().toString();
				et_upload_content.setText(sendStr);
				mGridViewadapter.list.add(user);
				mGridViewadapter.notifyDataSetChanged();
			} else {
				ToastUtils.toastAlert(this, "每次最多邀请5名校友");
			}

		}

	}

	public void addComment() {
		final JobComment comment = new JobComment();
		comment.setContent(et_upload_content.getText().toString());
		comment.setUser(mUser);
		comment.setJob(jobBean);
		comment.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				ToastUtils.toastSuccess(InvitationSchoolmateActivity.this,"已发送");
				finish();
			}

			@Override
			public void onFailure(int i, String s) {
				ToastUtils.toastFail(InvitationSchoolmateActivity.this,"发送失败");
			}
		});
	}

	public void sendMessage(final User toUser) {
		InformationBean bean = new InformationBean();
		// Type 3 marks these messages as invitations among the InformationBean types.
		bean.setType(3);
		bean.setFromUser(CustomApplcation.getUserInfo(this));
		bean.setToUser(toUser);
		bean.setJob(jobBean);
		bean.setInformation(et_upload_content.getText().toString());
		bean.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				// The notification text is the input field's text read when the save callback
				// runs, followed by the invitation_notification_tab string.
				NotificationUtil.pushNotification(InvitationSchoolmateActivity.this, toUser.getObjectId(), "" + et_upload_content.getText().toString() + getString(R.string.invitation_notification_tab));

			}

			@Override
			public void onFailure(int i, String s) {
				ToastUtils.toastFail(InvitationSchoolmateActivity.this,"发送失败" + s);
			}
		});

	}
}
