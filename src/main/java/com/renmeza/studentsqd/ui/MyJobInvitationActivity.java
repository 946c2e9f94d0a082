/*
 * Lists the job invitations sent to the signed-in user, stored as InformationBean rows of type 3,
 * twenty per page and newest first. onCreate resets paging, binds the views, sets up the list and
 * its listeners, and starts the first query. Pull-down and pull-up change pageNo and run getDate
 * again, whose callback refills or extends listData. Tapping a row opens JobDetailActivity with
 * the invitation's linked job.
 */
package com.renmeza.studentsqd.ui;

import android.content.Intent;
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
import com.renmeza.studentsqd.adapter.JobInvitationAdapter;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MyJobInvitationActivity extends BaseActivity implements OnClickListener {

	private PullToRefreshListView listView;
	private ImageView information_iv_back;
	private ArrayList<InformationBean> listData = new ArrayList<InformationBean>();
	private JobInvitationAdapter listAdapter;
	private MyProgressDialog mDialog;
	public static int pageNo = 1;
	/**
	 * Twenty rows per page, twice the page size of the other two list screens.
	 */
	private final int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_invitation);
		// pageNo is static and would otherwise keep the last screen's page
		pageNo = 1;
		// initView must run before initList, because initList uses mDialog and listView, which are
		// assigned only in initView.
		initView();
		initList();
		getDate();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.infomation_list);
		information_iv_back = (ImageView) findViewById(R.id.information_iv_back);
		information_iv_back.setOnClickListener(this);
		mDialog = new MyProgressDialog(this, "加载中...");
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
				// Position minus one skips the pull-to-refresh header row. The job pointer is
				// filled in because getDate includes job.
				JobListBean bean = listAdapter.list.get(position - 1).getJob();
				Intent intent = new Intent(MyJobInvitationActivity.this, JobDetailActivity.class);
				Bundle bundle = new Bundle();
				// The JobListBean is passed whole as a Serializable under the key item.
				bundle.putSerializable("item", bean);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
			}
		});
		listAdapter = new JobInvitationAdapter(this, listData);
		listView.setAdapter(listAdapter);
	}

	private void getDate() {
		BmobQuery<InformationBean> query = new BmobQuery<InformationBean>();
		query.addWhereEqualTo("toUser", CustomApplcation.getUserInfo(this));
		query.addWhereEqualTo("type", 3);
		// Resolves the sender and job pointers in the same request.
		query.include("fromUser,job");
		query.order("-createdAt");
		query.setLimit(pageSize);
		// Skip is (pageNo - 1) * 20: pageNo 2 skips 20 and fetches rows 21 to 40.
		query.setSkip((pageNo - 1) * pageSize);
		query.findObjects(this, new FindListener<InformationBean>() {
			@Override
			public void onSuccess(List<InformationBean> list) {
				// Page 1 replaces the list, and later pages append to it.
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
				ToastUtils.toastFail(MyJobInvitationActivity.this, msg);
				listView.onRefreshComplete();
				// Reverts a failed pull-up so the next pull-up retries that page.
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
}
