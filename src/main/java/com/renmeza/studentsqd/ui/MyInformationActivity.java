/*
 * Lists messages sent to the signed-in user, except those of type 3, and lets the user answer one
 * through a popup comment box. getDate pages through InformationBean rows ten at a time, driven by
 * the pull-down and pull-up listeners set in initList. Tapping a row stores its position in
 * replyOposition and opens the popup. The send button calls reply, which saves a new type 2
 * message back to the sender, pushes a notification and then raises the related Dynamic's comment
 * count. Both reply and addCommentCountByDynamic read the tapped row through replyOposition, so it
 * must still point at that row when the save succeeds.
 */
package com.renmeza.studentsqd.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.MyInformationAdapter;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.util.NotificationUtil;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyInformationActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView listView;
	private ImageView information_iv_back;
	private ArrayList<InformationBean> listData = new ArrayList<InformationBean>();
	private MyInformationAdapter listAdapter;
	private MyProgressDialog mDialog;
	public static int pageNo = 1;
	private final int pageSize = 10;

	private EditText comment_dt_comment;
	private View popupWindowView;
	private PopupWindow popupWindow;

	/**
	 * List view position of the tapped row, header included; reply and addCommentCountByDynamic
	 * subtract one from it to index listData.
	 */
	private int replyOposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information);
		listView = (PullToRefreshListView) findViewById(R.id.infomation_list);
		information_iv_back = (ImageView) findViewById(R.id.information_iv_back);
		information_iv_back.setOnClickListener(this);
		mDialog = new MyProgressDialog(this, "加载中...");
		// pageNo is static and would otherwise keep the last screen's page
		pageNo = 1;
		initList();
		getDate();
		// The popup is built after the query starts. The query callback never touches the popup,
		// and it is shown only on a row tap.
		initPopupWidow();
	}

	private void initPopupWidow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupWindowView = inflater.inflate(R.layout.popup_detail_comment, null);
		// Full-screen and focusable so the EditText can take keyboard input. The BitmapDrawable
		// background lets PopupWindow close on an outside touch or the back key.
		popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		comment_dt_comment = (EditText) popupWindowView.findViewById(R.id.comment_dt_comment);
		// Tapping the outer layout area closes the popup.
		View comment_layout = popupWindowView.findViewById(R.id.comment_layout);
		comment_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		TextView send = (TextView) popupWindowView.findViewById(R.id.comment_bt_send);
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text is ignored here without any message; reply then runs its
				// own check on the untrimmed text.
				if (!"".equals(comment_dt_comment.getText().toString().trim())) {
					reply();
				}
			}
		});
	}

	private void popupComment() {
		// Shows the popup at the bottom of the screen, then focuses the field and toggles the soft
		// keyboard so typing can start at once.
		popupWindow.showAtLocation(comment_dt_comment, Gravity.BOTTOM, 0, 0);
		comment_dt_comment.requestFocus();
		InputMethodManager imm = (InputMethodManager) comment_dt_comment.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void initList() {
		mDialog.show();
		listView.setMode(Mode.BOTH);
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				getDate();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo++;
				getDate();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				replyOposition = position;
				popupComment();
			}
		});
		// The adapter is given listData itself, and getDate reassigns it to the adapter's list
		// field after each load.
		listAdapter = new MyInformationAdapter(this, listData);
		listView.setAdapter(listAdapter);
	}

	private void reply() {
		final String content = comment_dt_comment.getText().toString();
		if (StringUtil.isNotNull(content)) {
			// Position minus one skips the pull-to-refresh header row, as in the item click
			// handler.
			InformationBean oldInformation = listData.get(replyOposition - 1);
			final InformationBean information = new InformationBean();
			// The reply reverses the pair: the original sender becomes the recipient, the original
			// message text goes into the comment field, and the linked Dynamic is carried over.
			information.setFromUser(oldInformation.getToUser());
			information.setToUser(oldInformation.getFromUser());
			information.setType(2);
			information.setInformation(content);
			information.setComment(oldInformation.getInformation());
			information.setCommentDynamic(oldInformation.getCommentDynamic());
			information.save(this, new SaveListener() {
				@Override
				public void onSuccess() {
					popupWindow.dismiss();
					ToastUtils.toastAlert(MyInformationActivity.this, "回复成功");
					comment_dt_comment.setText("");
					// 推送消息
					NotificationUtil.pushNotification(MyInformationActivity.this, information.getToUser().getObjectId(),
							content);
					addCommentCountByDynamic();// 对动态评论信息数增加
				}

				@Override
				public void onFailure(int code, String msg) {
					ToastUtils.toastFail(MyInformationActivity.this, "回复内容失败,请检查网络设置" + msg);
				}
			});
		} else {
			ToastUtils.toastAlert(this, "回复内容不能为空");
		}
	}

	private void getDate() {
		BmobQuery<InformationBean> query = new BmobQuery<InformationBean>();
		// Only rows addressed to the current user are fetched. include resolves the sender, the
		// linked Dynamic and that Dynamic's author in the same request so the adapter can read
		// them.
		query.addWhereEqualTo("toUser", CustomApplcation.getUserInfo(this));
		query.include("fromUser,commentDynamic,commentDynamic.user");
		// Type 3 rows are left out here; MyJobInvitationActivity queries exactly those rows.
		query.addWhereNotEqualTo("type", 3);
		query.order("-createdAt");
		query.setLimit(pageSize);
		// Ten rows per page: pageNo 2 skips 10 and fetches rows 11 to 20.
		query.setSkip((pageNo - 1) * pageSize);
		query.findObjects(this, new FindListener<InformationBean>() {
			@Override
			public void onSuccess(List<InformationBean> list) {
				// A first page replaces the list, and later pages extend it.
				if (pageNo == 1)
					listData.clear();
				listData.addAll(list);
				listAdapter.list = listData;
				listAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				mDialog.dismiss();
			}

			@Override
			public void onError(int code, String msg) {
				ToastUtils.toastFail(MyInformationActivity.this, msg);
				listView.onRefreshComplete();
				// Steps back after a failed pull-up so that retrying asks for the same page.
				if (pageNo > 1)
					pageNo--;
				mDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_iv_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void addCommentCountByDynamic() {
		// A fresh Dynamic that carries only the objectId, so update sends just the atomic
		// increment and leaves the other fields of the stored row alone.
		Dynamic dynamic = new Dynamic();
		InformationBean oldInformation = listData.get(replyOposition - 1);
		Dynamic commentDynamic = oldInformation.getCommentDynamic();
		// Messages with no linked Dynamic have no counter to raise.
		if (commentDynamic == null)
			return;
		dynamic.setObjectId(commentDynamic.getObjectId());
		dynamic.increment("commentCount", 1);// 增加评论两数
		// Both callbacks are empty, so the user never sees whether the increment succeeded.
		dynamic.update(this, new UpdateListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
	}
}
