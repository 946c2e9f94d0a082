/*
 * Shows one job posting, passed in through the launching intent, above a paged list of its
 * comments, and lets the user collect or uncollect it, comment or reply, dial the publisher, share
 * it and invite classmates. onCreate reads the job, then builds the views, the comment list (which
 * starts loading page 1), the header fields with an async collection lookup, and finally the
 * comment popup. Comments come from Bmob filtered by this job, 30 per page, with the static pageNo
 * advanced on pull-up and rolled back on error. queryComplete lets only one collection request run
 * at a time, and the collect icon's tag holds the UserJob objectId needed to delete it.
 * sendItemBean decides whether a sent comment is also a reply, which saves an InformationBean and
 * pushes a notification.
 */
package com.renmeza.studentsqd.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.JobCommentAdapter;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.JobComment;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.bean.UserJob;
import com.renmeza.studentsqd.util.NotificationUtil;
import com.renmeza.studentsqd.util.Share;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class JobDetailActivity extends BaseActivity implements OnClickListener {

	private PullToRefreshListView detail_comment_list;

	/**
	 * Backing list for the adapter. A page 1 result clears it and later pages append to it.
	 */
	private List<JobComment> listDate;

	private JobCommentAdapter commentAdapter;

	/**
	 * 1-based page index shared by all instances because it is static, which is why onCreate
	 * resets it. Skip is (pageNo - 1) * pageSize, so page 3 skips 60 rows.
	 */
	public static int pageNo = 1;

	private final int pageSize = 30;

	/**
	 * Logged-in user read in initData. It is stored as the author of new comments and the owner of
	 * new UserJob records.
	 */
	private User user;

	/**
	 * The job shown here. It is the filter key for both the comment query and the collection
	 * query.
	 */
	private JobListBean bean;

	private PopupWindow popupWindow;

	private View popupWindowView;

	private EditText comment_dt_comment;

	private TextView detail_tv_title, detail_tv_date, detail_tv_dateH,
			dateil_number_of_peple, detail_tv_address, detail_tv_Require,
			detail_tv_browse, issuer_date, detail_tv_name, phone_number,
			detail_tv_money, detail_tv_comment_number;

	private View detail_layout_phone, detail_layout_comment_button,
			detail_layout_invite, detail_layout_share_shcool;

	private View detail_layout;

	private ImageView detailBack, detail_iv_collect, detail_iv_share;

	/**
	 * Share summary built from the header texts. It stays null until a comment page loads
	 * successfully.
	 */
	private String shareText;

	/**
	 * True once a UserJob record links this user and job. That record's objectId is then kept as
	 * detail_iv_collect's tag.
	 */
	private boolean isCollect = false;

	/**
	 * False while the collection lookup or a collect/uncollect request is pending. The collect
	 * button ignores taps until it is true again.
	 */
	private boolean queryComplete = false;

	// 记录子评论
	private ArrayList<JobComment> commentList = new ArrayList<JobComment>();

	// 记录单条的评论
	private JobComment sendItemBean = null;

	/**
	 * Shown in onCreate and dismissed when a comment query succeeds or fails.
	 */
	private MyProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: pageNo must be reset before initList, because initList starts the first
		// comment query, and the views must exist before initData fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_detail);

		mDialog = new MyProgressDialog(this, "加载中...");
		mDialog.show();

		// Expects the job as a Serializable JobListBean under the "item" extra.
		bean = (JobListBean) getIntent().getExtras().getSerializable("item");
		pageNo = 1;

		initView();
		initList();
		initData();
		initPopupWidow();
	}

	private void initView() {
		// The job details are inflated as a list header, so they scroll together with the
		// comments.
		View layout = LayoutInflater.from(this).inflate(
				R.layout.layout_job_detail, null);

		detail_comment_list = (PullToRefreshListView) findViewById(R.id.detail_comment_list);
		// The header is added as not selectable, so taps on it are not treated as comment taps.
		detail_comment_list.getRefreshableView().addHeaderView(layout, null,
				false);

		detailBack = (ImageView) findViewById(R.id.detail_iv_back);

		detail_tv_title = (TextView) findViewById(R.id.detail_tv_title);
		detail_tv_date = (TextView) findViewById(R.id.detail_tv_date);
		detail_tv_dateH = (TextView) findViewById(R.id.detail_tv_dateH);
		dateil_number_of_peple = (TextView) findViewById(R.id.dateil_number_of_peple);
		detail_tv_address = (TextView) findViewById(R.id.detail_tv_address);
		detail_tv_Require = (TextView) findViewById(R.id.detail_tv_Require);
		detail_tv_browse = (TextView) findViewById(R.id.detail_tv_browse);
		issuer_date = (TextView) findViewById(R.id.issuer_date);
		detail_tv_name = (TextView) findViewById(R.id.detail_tv_name);
		phone_number = (TextView) findViewById(R.id.phone_number);
		detail_tv_money = (TextView) findViewById(R.id.detail_tv_money);
		detail_tv_comment_number = (TextView) findViewById(R.id.detail_tv_comment_number);

		// Every clickable control below sends its taps to this activity's onClick switch.
		detailBack.setOnClickListener(this);

		detail_layout_phone = findViewById(R.id.detail_layout_phone);
		detail_layout_phone.setOnClickListener(this);

		detail_layout_comment_button = findViewById(R.id.detail_layout_comment_button);
		detail_layout_comment_button.setOnClickListener(this);

		detail_layout_comment_button = findViewById(R.id.detail_layout_comment_button);

		detail_layout = findViewById(R.id.detail_layout);

		detail_iv_collect = (ImageView) findViewById(R.id.detail_iv_collect);
		detail_iv_collect.setOnClickListener(this);

		detail_iv_share = (ImageView) findViewById(R.id.detail_iv_share);
		detail_iv_share.setOnClickListener(this);

		detail_layout_invite = findViewById(R.id.detail_layout_invite);
		detail_layout_invite.setOnClickListener(this);

		detail_layout_share_shcool = findViewById(R.id.detail_layout_share_shcool);
		detail_layout_share_shcool.setOnClickListener(this);

	}

	private void initPopupWidow() {
		LayoutInflater _LayoutInflater = (LayoutInflater)
				this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindowView = _LayoutInflater.inflate(R.layout.popup_detail_comment,
				null);

		// Full-screen and focusable, so the EditText can receive keyboard input.
		popupWindow = new PopupWindow(popupWindowView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		comment_dt_comment = (EditText) popupWindowView
				.findViewById(R.id.comment_dt_comment);

		View comment_layout = popupWindowView.findViewById(R.id.comment_layout);
		// The popup's outer layout acts as a close area: tapping it dismisses the popup without
		// sending.
		comment_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});
		TextView send = (TextView) popupWindowView
				.findViewById(R.id.comment_bt_send);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty or whitespace-only input is ignored and the popup stays open.
				if (!"".equals(comment_dt_comment.getText().toString().trim())) {
					popupWindow.dismiss();
					// 评论发表到服务器中
					final JobComment comment = new JobComment();

					// The comment is stored with the raw text, while the reply message below uses
					// the trimmed text.
					comment.setContent(comment_dt_comment.getText().toString());
					comment.setJob(bean);
					comment.setUser(user);

					// The save runs asynchronously. On success the comment is appended to the
					// adapter's list, which is the same object as listDate once any page has
					// loaded.
					comment.save(JobDetailActivity.this, new SaveListener() {

						@Override
						public void onSuccess() {
							commentAdapter.list.add(comment);
							commentAdapter.notifyDataSetChanged();
							ToastUtils.toastSuccess(JobDetailActivity.this,
									"评论成功");
						}

						@Override
						public void onFailure(int code, String msg) {
							ToastUtils.toastAlert(JobDetailActivity.this,
									"评论失败");
						}
					});

					// sendItemBean is set only when the popup was opened by tapping a comment. In
					// that case a type 2 message goes from the current user to that comment's
					// author, quoting the original content.
					if (sendItemBean != null) {
						InformationBean bean = new InformationBean();
						bean.setType(2);
						bean.setFromUser(CustomApplcation
								.getUserInfo(JobDetailActivity.this));
						bean.setToUser(sendItemBean.getUser());
						bean.setInformation(comment_dt_comment.getText()
								.toString().trim());
						bean.setComment(sendItemBean.getContent());

						bean.save(JobDetailActivity.this, new SaveListener() {

							@Override
							public void onSuccess() {
								// The push is sent only after the message record has been saved.
								// It is addressed by the replied author's objectId.
								NotificationUtil.pushNotification(
										JobDetailActivity.this, sendItemBean
												.getUser().getObjectId(),
										comment_dt_comment.getText()
												.toString().trim());
							}

							@Override
							public void onFailure(int code, String msg) {
								ToastUtils.toastFail(JobDetailActivity.this,
										"发送失败" + msg);
							}
						});

					}
				}

			}
		});
	}

	public void initList() {
		// Only pull-up is enabled, and it loads the next page.
		detail_comment_list.setMode(Mode.PULL_FROM_END); // 设置上拉加载更多
		// 设置PullToRefreshListView上拉Label
		ILoadingLayout endLabels = detail_comment_list.getLoadingLayoutProxy(
				false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		// 刷新事件
		detail_comment_list
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						queryComment();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the query. onError steps it back, so a
						// failed load can be retried on the same page.
						pageNo++;

						queryComment();
					}
				});
		detail_comment_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Replying requires login. Otherwise the login screen opens and no comment is
				// selected.
				if (!CustomApplcation.Islogin(JobDetailActivity.this)) {
					startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
					return;
				}
				// Maps the tapped list position to an adapter index as size + 1 - position. For
				// example, with 3 comments and position 2 this selects index 2.
				sendItemBean = commentAdapter.list.get(commentAdapter.list
						.size() + 1 - position);
				popupComment();
				// Prefills the input with an "@<id>楼" mention built from the row id the list
				// passes in.
				comment_dt_comment.setText("@" + id + "楼");

			}
		});

		// The adapter is built over listDate, and the query below loads page 1 because onCreate
		// has already reset pageNo.
		listDate = new ArrayList<JobComment>();
		commentAdapter = new JobCommentAdapter(this, listDate);
		detail_comment_list.setAdapter(commentAdapter);

		queryComment();

	}

	public void initData() {
		// 当前登录的用户信息
		user = CustomApplcation.getUserInfo(this);

		String titleText = bean.getTitle();
		String fromDateText = bean.getFromDate();
		String toDateText = bean.getToDate();
		String fromDateH = bean.getFromDateH();
		String toDateH = bean.getToDateH();
		int numberOfPeple = bean.getNumberOfPeople();
		String require = bean.getRequire();
		String issuerDate = bean.getUpdatedAt();
		String issuerName = bean.getIssuerName();
		String phoneNumber = bean.getPhoneNumber();
		// Keeps the first three characters and everything from index 7, so "12345678901" becomes
		// "123****8901". If the number is shorter than seven characters, substring throws and the
		// catch leaves the number unmasked.
		if (!"".equals(phoneNumber) && phoneNumber != null) {
			try {
				phoneNumber = phoneNumber.substring(0, 3) + "****"
						+ phoneNumber.substring(7);
			} catch (Exception e) {

			}

		}
		String addressText = bean.getAddress();
		int moneyText = bean.getMoney();
		int moneyType = bean.getMoneyType();

		detail_tv_title.setText(titleText);
		// Shows the start date alone when there is no end date, otherwise "start/end".
		if (StringUtil.isNull(toDateText)) {
			detail_tv_date.setText(fromDateText);
		} else {
			detail_tv_date.setText(fromDateText + "/" + toDateText);
		}
		// Shows "无" when both times are blank, the start time alone when only the end is blank,
		// and "start~end" otherwise.
		if (StringUtil.isNull(fromDateH) && StringUtil.isNull(toDateH)) {
			detail_tv_dateH.setText("无");
		} else if (StringUtil.isNull(toDateH)) {
			detail_tv_dateH.setText(fromDateH);
		} else {
			detail_tv_dateH.setText(fromDateH + "~" + toDateH);
		}
		detail_tv_address.setText(addressText);

		// Money types 1, 2 and 3 mean per day, per month and per hour. Any other value leaves the
		// view's text unchanged.
		if (moneyType == 1) {
			detail_tv_money.setText(moneyText + "/天");
		} else if (moneyType == 2) {
			detail_tv_money.setText(moneyText + "/月");
		} else if (moneyType == 3) {
			detail_tv_money.setText(moneyText + "/时");
		}

		// A head count of zero is shown as "无" rather than "共0人".
		if (numberOfPeple == 0) {
			dateil_number_of_peple.setText("无");
		} else {
			dateil_number_of_peple.setText("共" + numberOfPeple + "人");
		}

		if (StringUtil.isNull(require)) {
			detail_tv_Require.setText("无");
		} else {
			detail_tv_Require.setText(require);
		}
		// 浏览数
		detail_tv_browse.setText("");
		// Shows characters 5 through 9 of the update timestamp, so the string must be at least 10
		// characters long.
		issuer_date.setText("发布于" + issuerDate.substring(5, 10));
		detail_tv_name.setText(issuerName);
		phone_number.setText(phoneNumber);

		// 是否收藏已收藏了
		BmobQuery<UserJob> query = new BmobQuery<UserJob>();
		// Matches records for both this user and this job. If any exist, the job is marked as
		// collected and the first record's id is kept.
		query.addWhereEqualTo("user", user);
		query.addWhereEqualTo("jobBean", bean);
		query.findObjects(this, new FindListener<UserJob>() {

			@Override
			public void onSuccess(List<UserJob> object) {
				queryComplete = true;

				if (object.size() != 0) { // 存在
					detail_iv_collect.setImageResource(R.mipmap.collect_two);
					detail_iv_collect.setTag(object.get(0).getObjectId());
					isCollect = true;
				}

			}

			@Override
			public void onError(int code, String msg) {
				// After a failed lookup the job is treated as not collected, and collect taps are
				// allowed again.
				queryComplete = true;
				isCollect = false;
				ToastUtils.toastAlert(JobDetailActivity.this, "查询收藏失败"
						+ msg);
			}
		});

	}

	private void queryComment() {
		// 查询评论
		BmobQuery<JobComment> queryComment = new BmobQuery<JobComment>();
		queryComment.addWhereEqualTo("job", bean);
		// include("user") fills each comment's user object in the result instead of leaving only a
		// reference.
		queryComment.include("user");
		queryComment.setLimit(pageSize);
		queryComment.setSkip((pageNo - 1) * pageSize);
		queryComment.findObjects(this, new FindListener<JobComment>() {

			@Override
			public void onSuccess(final List<JobComment> object) {
				mDialog.dismiss();
				// Page 1 replaces the existing comments. Later pages append.
				if (pageNo == 1) {
					listDate.clear();
				}
				// The count covers the comments loaded so far plus this page, not a server-side
				// total.
				detail_tv_comment_number.setText("校友评论(" + (listDate.size() + object.size()) + ")");
				// Only the first query, and only when it returns nothing, adds a local "暂无评论~" row
				// with a fixed user objectId. That row is never saved.
				if (object.size() == 0 && isFirstQueryComment) {
					isFirstQueryComment = false;
					final JobComment comment = new JobComment();
					comment.setContent("暂无评论~");
					comment.setJob(bean);
					User placeholderUser = new User();
					placeholderUser.setObjectId("6eab9563a3");
					comment.setUser(placeholderUser);
					object.add(comment);
				}
				listDate.addAll(object);

				// Points the adapter back at listDate before refreshing the view.
				commentAdapter.list = listDate;
				commentAdapter.notifyDataSetChanged();

				detail_comment_list.onRefreshComplete();

				// Rebuilt after each load from the texts shown in the header. Unlike the header,
				// it uses the unmasked phone number from the bean.
				shareText = "  "
						+ detail_tv_title.getText().toString()
						+ ",\n  薪资:"
						+ detail_tv_money.getText().toString()
						+ ",\n  时间："
						+ detail_tv_date.getText().toString()
						+ ",\n  地点："
						+ detail_tv_address.getText().toString()
						+ ",\n  联系电话" + bean.getPhoneNumber();
			}

			@Override
			public void onError(int code, String msg) {
				mDialog.dismiss();
				detail_comment_list.onRefreshComplete();
				// Undoes the pull-up increment so the same page is requested again next time.
				if (pageNo > 1)
					pageNo--;

				ToastUtils.toastAlert(JobDetailActivity.this, "评论获取失败");

				detail_comment_list.onRefreshComplete();

			}
		});
	}

	/** 是否是第一次查询评论 */
	private boolean isFirstQueryComment = true;

	/**
	 * 弹出评论
	 */
	private void popupComment() {
		// 从底部显示

		popupWindow.showAtLocation(detail_layout, Gravity.BOTTOM, 0, 0);

		// Focus must move to the EditText before the soft keyboard is toggled, so the typing goes
		// into it.
		comment_dt_comment.requestFocus();
		// 以下表示自动弹出键盘
		InputMethodManager inputMgr = (InputMethodManager) comment_dt_comment
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_iv_back:
			onBackPressed();
			break;

		case R.id.detail_iv_share:

			// 分享按钮
			String title = detail_tv_title.getText().toString();
			String content = shareText;
			String imgURL = "http://imgsrc.baidu.com/forum/w%3D580/sign=d03ad88b4dc2d562f208d0e5d71090f3/6c81800a19d8bc3ed8377021808ba61ea8d34519.jpg";
			String linkURL = "http://connect.qq.com/";
			// Sends the title and shareText, which may still be null if no comment page has loaded
			// yet.
			Share.shareList(this, title, content, imgURL, linkURL);
			break;

		case R.id.detail_iv_collect:
			if (CustomApplcation.Islogin(this)) {
				// Taps are dropped while a lookup or another collect/uncollect request is still
				// pending.
				if (queryComplete) {
					// 收藏
					queryComplete = false;
					final UserJob userJob;
					if (isCollect) { // 取消收藏
						userJob = new UserJob();
						// Deletes by the objectId kept in the icon's tag, which came from the
						// lookup or from an earlier save.
						userJob.setObjectId(detail_iv_collect.getTag()
								.toString());
						userJob.delete(this, new DeleteListener() {

							@Override
							public void onSuccess() {
								detail_iv_collect
										.setImageResource(R.mipmap.collect2);
								ToastUtils.toastSuccess(JobDetailActivity.this,
										"取消收藏");
								isCollect = false;
								queryComplete = true;
							}

							@Override
							public void onFailure(int code, String msg) {
								queryComplete = true;
								ToastUtils.toastFail(JobDetailActivity.this,
										"取消失败" + msg);
							}
						});

					} else {
						userJob = new UserJob();
						userJob.setUser(user);
						userJob.setJobBean(bean);
						userJob.save(this, new SaveListener() {
							@Override
							public void onSuccess() {

								detail_iv_collect
										.setImageResource(R.mipmap.collect_two);
								ToastUtils.toastSuccess(JobDetailActivity.this,
										"收藏成功");
								isCollect = true;
								queryComplete = true;
								// The new record's objectId is stored so that a later tap can
								// uncollect it.
								detail_iv_collect.setTag(userJob.getObjectId());
							}

							@Override
							public void onFailure(int code, String msg) {
								queryComplete = true;
								ToastUtils.toastFail(JobDetailActivity.this,
										"收藏失败" + msg);
							}
						});
					}
				}
			} else {
				startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
			}
			break;
		case R.id.detail_layout_phone:
			// 拨打电话
			String phoneNumber = bean.getPhoneNumber();
			// Dials the unmasked number from the bean. ACTION_DIAL only opens the dialer and does
			// not place the call.
			if (!"".equals(phoneNumber) && phoneNumber != null) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phoneNumber));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			break;
		case R.id.detail_layout_invite:
			// 邀请同学按钮，需先登录
			if (CustomApplcation.Islogin(this)) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("jobBean", bean);
				startNextActivity(bundle, InvitationSchoolmateActivity.class,
						false, right_to_left);
			} else {
				startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
			}

			break;
		case R.id.detail_layout_share_shcool:
			Bundle bundle = new Bundle();
			// Passes the share summary, followed by an invitation line, to the new-dynamic screen
			// as its initial text.
			bundle.putString("data", shareText + " 小伙伴们一块来吧~~");
			startNextActivity(bundle, NewDynamicActivity.class, false, right_to_left);
			break;

		case R.id.detail_layout_comment_button:
			// Clears any selected comment so that a comment sent from here is not treated as a
			// reply.
			sendItemBean = null;// 不是回复某一楼的评论
			// 底部评论布局
			if (CustomApplcation.Islogin(this)) {
				popupComment();
			} else {
				startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
			}

			break;

		default:
			break;
		}

	}

}
