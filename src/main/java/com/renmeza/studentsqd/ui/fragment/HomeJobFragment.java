/*
 * Shows a paged list of job postings from the Bmob backend, newest first, filtered by pay type and
 * optionally by location. onAttach keeps the host activity, onCreateView inflates the list, and
 * onActivityCreated resets the filter state, builds the views and runs the first fetch. The filter
 * and page fields are public statics, so they are shared by every instance and can be set from
 * outside before getDate is called. Pull-down reloads page 1 with no location filter, while
 * pull-up fetches the next page and appends it. Tapping a row opens a detail screen with that
 * posting.
 */
package com.renmeza.studentsqd.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.JobListAdapter;
import com.renmeza.studentsqd.bean.JobListBean;
import com.renmeza.studentsqd.ui.BaseActivity;
import com.renmeza.studentsqd.ui.HomeActivity;
import com.renmeza.studentsqd.ui.JobDetailActivity;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页招聘fragment
 */
public class HomeJobFragment extends BaseFragment {

    /**
     * Read by the retry button and both refresh callbacks, so a change made here affects the next
     * fetch of any of them.
     */
    public static int currentType;//筛选参数，工资类型
    /**
     * One-based; getDate turns it into a skip offset, and onSuccess replaces the list only when it
     * is 1 and appends otherwise.
     */
    public static int pageNo = 1;//全局变量,第几页信息;
    public static final int typeAll = 0;//全部
    public static final int typeDay = 1;//日结
    public static final int typeMonth = 2;//月结
    public static final int typeHour = 3;//时结
    /**
     * Holds NOT_LOCATION (0) when no location filter is applied; any other value is sent as the
     * "location" constraint.
     */
    public static int currentLocation = 0;
    public static final int NOT_LOCATION = 0;//非地理位置

    /**
     * Used both as the query limit and as the page stride for the skip offset.
     */
    private final int pageSize = 20;//默认每页最多条数
    private View mContent;
    private PullToRefreshListView jobList;
    private JobListAdapter jobListAdapter;//招聘列表适配器
    private BaseActivity activity;
    private ArrayList<JobListBean> listData;
    private LinearLayout llNetError;
    private LinearLayout llGetData;


    private MyProgressDialog mDialog;//加载提示控件

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host must be a BaseActivity or attaching fails with a ClassCastException; pull-down
        // refresh further casts it to HomeActivity.
        activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContent = inflater.inflate(R.layout.fragment_home_job, null);
        jobList = (PullToRefreshListView) mContent.findViewById(R.id.job_list);
        return mContent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //默认参数
        currentType = typeDay;
        pageNo = 1;
        currentLocation = NOT_LOCATION;
        initView();
        initListener();
        getDate(currentType, currentLocation);
    }

    private void initListener() {
        llGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
                // Retry reuses the current filters and the current pageNo.
                getDate(currentType, currentLocation);
            }
        });
        jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //注意:实际返回的position比列表要+1，以为有header
                Intent intent = new Intent(activity, JobDetailActivity.class);
                Bundle bundle = new Bundle();
                // With the header at position 0, tapping position 1 opens listData.get(0).
                bundle.putSerializable("item", listData.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
            }
        });
    }

    /**
     * 初始化数据
     */
    public void getDate(int type, int location) {
        BmobQuery<JobListBean> query = new BmobQuery<>();
        // typeAll adds no pay-type constraint, so every pay type matches.
        if (type != typeAll) {
            query.addWhereEqualTo("moneyType", type);
        }
        if (location != NOT_LOCATION) {
            query.addWhereEqualTo("location", location);
        }

        // The leading minus sorts by creation time descending.
        query.order("-createdAt");
        query.setLimit(pageSize);
        // For example, pageNo 3 gives skip (3 - 1) * 20 = 40, so rows 41 to 60 are returned.
        query.setSkip((pageNo - 1) * pageSize);
        query.findObjects(activity, new FindListener<JobListBean>() {
            @Override
            public void onSuccess(List<JobListBean> list) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Page 1 replaces the old rows; later pages are appended to what is already shown.
                if (pageNo == 1) {
                    listData.clear();
                }
                listData.addAll(list);
                jobListAdapter.setList(listData);
                jobListAdapter.notifyDataSetChanged();
                // Both callbacks end the refresh so the pull indicator stops spinning whatever the
                // outcome.
                jobList.onRefreshComplete();
                llNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String msg) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                jobList.onRefreshComplete();
                llNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    public void initView() {
        // The error and retry layouts are looked up in the activity's view tree, not in mContent.
        llNetError = (LinearLayout) activity.findViewById(R.id.ll_netError);
        llGetData = (LinearLayout) activity.findViewById(R.id.ll_getData);
        mDialog = new MyProgressDialog(activity, "加载中...");
        // Covers the first fetch started in onActivityCreated; either callback dismisses it.
        mDialog.show();
        listData = new ArrayList<>();
        // The adapter receives the same list object that onSuccess later fills.
        jobListAdapter = new JobListAdapter(activity, listData);
        jobList.setAdapter(jobListAdapter);
        //双向刷新(上拉下拉)
        jobList.setMode(PullToRefreshBase.Mode.BOTH);
        // 去掉分割线
        jobList.getRefreshableView().setDivider(null);
        //设置下拉刷新和松开刷新两种状态
        //下拉刷新
        ILoadingLayout startLabels = jobList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        //上拉刷新
        ILoadingLayout endLabels = jobList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");

        jobList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo = 1;
                currentLocation = NOT_LOCATION;
                // Pull-down drops the location filter, so the activity's filter label is set back
                // to its whole-city text to match.
                HomeActivity mActivity = (HomeActivity) activity;
                mActivity.shaixuan_text.setText("全城");
                getDate(currentType, NOT_LOCATION);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the fetch, so the skip offset moves on by one
                // page.
                pageNo++;
                getDate(currentType, currentLocation);
            }
        });
    }

}
