/*
 * Shows the signed-in user's own Dynamic posts, newest first, in a pull-to-refresh list that loads
 * ten at a time from Bmob. onCreate builds the list and starts the first query. Pulling down
 * resets pageNo to 1 and pulling up advances it; both then call getDate, whose callback replaces
 * or extends listData and hands it to the adapter. Tapping a row copies that post's fields into a
 * Bundle and opens DynamicDetailActivity. The progress dialog is shown once in initList and
 * dismissed by either query callback.
 */
package com.renmeza.studentsqd.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.DynamicAdapter;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicActivity extends BaseActivity implements OnClickListener {
	private PullToRefreshListView listView;
	private ImageView information_iv_back;
	private ArrayList<Dynamic> listData = new ArrayList<Dynamic>();
	private DynamicAdapter listAdapter;
	private MyProgressDialog mDialog;
	/**
	 * Page counter shared by the refresh listeners and getDate, where 1 is the first page. Because
	 * it is static, every instance of this screen shares one value.
	 */
	public static int pageNo = 1;
	private final int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dynamic);
		listView = (PullToRefreshListView) findViewById(R.id.lv_dynamic);
		information_iv_back = (ImageView) findViewById(R.id.information_iv_back);
		information_iv_back.setOnClickListener(this);
		mDialog = new MyProgressDialog(this, "加载中...");
		// pageNo is static and would otherwise keep the last screen's page
		pageNo = 1;
		initList();
		// initList must run first because it creates listAdapter, which the query callback writes
		// to.
		getDate();
	}

	public void initList() {
		listAdapter = new DynamicAdapter(this);
		listAdapter.setList(listData);
		listView.setAdapter(listAdapter);
		mDialog.show();
		// BOTH turns on the header for pull-down reloads and the footer for pull-up paging.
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
				// The list view counts its pull-to-refresh header as a row, so the adapter index
				// is position minus one: tapping the first post gives position 1 and index 0.
				Dynamic dynamic = listAdapter.dynamics.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putString("dynamicId", dynamic.getObjectId());
				bundle.putString("userId", dynamic.getUser().getObjectId());
				bundle.putString("head", dynamic.getUser().getFigureurl_qq_2());
				bundle.putString("name", dynamic.getUser().getRealName());
				// Requires createdAt to be at least 16 characters in yyyy-MM-dd HH:mm:ss form:
				// characters 5 to 9 give MM-dd and 11 to 15 give HH:mm, joined as "MM-dd HH:mm 来自
				// " plus the school name.
				String date = dynamic.getCreatedAt().substring(5, 10);
				String time = dynamic.getCreatedAt().substring(11, 16);
				bundle.putString("info", date + " " + time + " 来自 " + dynamic.getUser().getSchoolName());
				bundle.putString("content", dynamic.getContent());

				// Null support and userSupport are replaced on the item itself, so the detail
				// screen receives 0 and an empty string rather than the text null.
				if (dynamic.getSupport() == null)
					dynamic.setSupport(0);
				bundle.putString("support", dynamic.getSupport() + "");
				if (dynamic.getUserSupport() == null)
					dynamic.setUserSupport("");
				bundle.putString("userSupport", dynamic.getUserSupport());

				// Image keys are added only when both URLs pass StringUtil.isNotNull, so the
				// detail screen gets both or neither.
				if (StringUtil.isNotNull(dynamic.getThumbUrl()) && StringUtil.isNotNull(dynamic.getImageUrl())) {
					bundle.putString("thumbUrl", dynamic.getThumbUrl());
					bundle.putString("imageUrl", dynamic.getImageUrl());
				}
				bundle.putInt("commentCount", dynamic.getCommentCount());
				startNextActivity(bundle, DynamicDetailActivity.class, false, right_to_left);
			}
		});
	}

	private void getDate() {
		BmobQuery<Dynamic> query = new BmobQuery<Dynamic>();
		query.include("user");
		query.addWhereEqualTo("user", CustomApplcation.getUserInfo(this));
		query.order("-createdAt");
		query.setLimit(pageSize);
		// Skip is (pageNo - 1) * pageSize: for pageNo 3 that is 20, so rows 21 to 30 of the
		// newest-first results are fetched.
		query.setSkip((pageNo - 1) * pageSize);
		query.findObjects(this, new FindListener<Dynamic>() {
			@Override
			public void onSuccess(List<Dynamic> list) {
				// Page 1 means a first load or a pull-down, so the old rows are dropped; later
				// pages are appended.
				if (pageNo == 1)
					listData.clear();
				listData.addAll(list);
				listAdapter.setList(listData);
				listAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				mDialog.dismiss();
			}

			@Override
			public void onError(int code, String msg) {
				ToastUtils.toastFail(MyDynamicActivity.this, msg);
				listView.onRefreshComplete();
				// Undoes the pull-up increment so the next pull-up asks for the same page again;
				// page 1 is never lowered.
				if (pageNo > 1)
					pageNo--;
				mDialog.dismiss();
				listView.onRefreshComplete();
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
}
