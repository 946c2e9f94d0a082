/*
 * Shows the signed-in user's saved jobs in a pull-to-refresh list, one page of pageSize rows at a
 * time. getDate queries UserJob rows for the current user with jobBean included. Page 1 replaces
 * the list and later pages append to it. Pulling down resets pageNo to 1 and pulling up advances
 * it, and a failed later page steps it back. Tapping a row opens JobDetailActivity with that row's
 * JobListBean.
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.JobListAdapter;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.bean.UserJob;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView collect_iv_back;
    private PullToRefreshListView jobList;
    private JobListAdapter jobListAdapter;
    private MyProgressDialog mDialog;

    private ArrayList<JobListBean> listData;
    /**
     * Static, so its value outlives an instance. onCreate resets it to 1 before the first load.
     */
    public static int pageNo = 1;
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        collect_iv_back = (ImageView) findViewById(R.id.collect_iv_back);
        collect_iv_back.setOnClickListener(this);
        jobList = (PullToRefreshListView) findViewById(R.id.job_list);
        mDialog = new MyProgressDialog(this, "加载中...");
        mDialog.show();
        initList();
        // The list must exist before getDate's callback adds rows to it. initList only configures
        // the view and listeners, so it can run first.
        listData = new ArrayList<JobListBean>();
        jobListAdapter = new JobListAdapter(MyCollectActivity.this, listData);
        jobList.setAdapter(jobListAdapter);
        pageNo = 1;
        getDate();
        jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(MyCollectActivity.this, JobDetailActivity.class);
                Bundle bundle = new Bundle();
                // Row positions run one ahead of listData indexes, so the first job is tapped as
                // position 1.
                bundle.putSerializable("item", listData.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
            }

        });
    }

    public void getDate() {
        User user = CustomApplcation.getUserInfo(MyCollectActivity.this);
        BmobQuery<UserJob> query = new BmobQuery<>();
        query.addWhereEqualTo("user", user);
        query.include("jobBean");
        query.setLimit(pageSize);
        // Example: with pageNo 3 and pageSize 20, the query skips 40 rows and returns up to 20,
        // which are rows 41 to 60.
        query.setSkip((pageNo - 1) * pageSize);
        query.findObjects(this, new FindListener<UserJob>() {
            @Override
            public void onError(int i, String s) {
                if (mDialog != null)
                    mDialog.dismiss();
                ToastUtils.toastFail(MyCollectActivity.this, s);
                jobList.onRefreshComplete();
                // Moves back to the page that loaded last, so the next pull-up asks for the failed
                // page again. Page 1 is never decremented.
                if (pageNo > 1)
                    pageNo--;
            }

            @Override
            public void onSuccess(List<UserJob> userJobs) {
                // Only page 1 clears the list, so a pull-down refresh replaces the rows while
                // later pages append.
                if (pageNo == 1) {
                    listData.clear();
                }
                if (mDialog != null)
                    mDialog.dismiss();
                for (int i = 0; i < userJobs.size(); i++) {
                    // Each UserJob contributes the JobListBean filled in by include("jobBean").
                    listData.add(userJobs.get(i).getJobBean());
                }
                jobListAdapter.setList(listData);
                jobListAdapter.notifyDataSetChanged();
                jobList.onRefreshComplete();
            }
        });
    }

    public void initList() {
        // BOTH enables pulling at either end. The start labels belong to the top pull and the end
        // labels to the bottom pull.
        jobList.setMode(PullToRefreshBase.Mode.BOTH);
        jobList.getRefreshableView().setDivider(null);
        ILoadingLayout startLabels = jobList
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 下拉刷新
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = jobList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 上拉刷新
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        jobList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull-down always reloads from the first page.
                pageNo = 1;
                getDate();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // pageNo is raised before the query, and onError lowers it again if the load
                // fails.
                pageNo++;
                getDate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_iv_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

}
