/*
 * Shows a feed of Dynamic records from Bmob, newest first, in a pull-to-refresh list that holds 20
 * records per page. Pulling down reloads page one, and pulling up appends the next page.
 * onCreateView builds the views, shows a progress dialog, starts the first query and registers
 * three local broadcast receivers, which onDestroyView unregisters. The dynamics list is the
 * shared state: query results, item clicks and receivers all read or change it by index, and each
 * change is followed by an adapter refresh. The receivers update like and comment counts in place
 * by index, using the same index an item click passes on, without a new query.
 */
package com.renmeza.studentsqd.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.DynamicAdapter;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.config.BmobConstants;
import com.renmeza.studentsqd.ui.BaseActivity;
import com.renmeza.studentsqd.ui.DynamicDetailActivity;
import com.renmeza.studentsqd.ui.HomeActivity;
import com.renmeza.studentsqd.ui.NewDynamicActivity;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeSchoolFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private View parent;
    private LinearLayout llNetError;
    private LinearLayout llGetData;
    private PullToRefreshListView lvDynamic;
    private ImageView ivNewDynamic;
    private DynamicAdapter dynamicAdapter;
    private List<Dynamic> dynamics;
    private MyProgressDialog dialog;
    private User user = null;
    /**
     * Pages are 1-based. getData skips (pageNo - 1) * pageSize records, so pageNo 3 skips 40 and
     * asks for the next 20.
     */
    private final int pageSize = 20;
    private int pageNo = 1;
    private LocalBroadcastManager broadcastManager;
    private ShareBroadcastReceiver shareBroadcastReceiver;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;
    private AddCommentBroadcastReceiver addCommentBroadcastReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_home_school, null);
        initView(parent, inflater);
        setListener();
        // initView must run first, because it creates the dialog, adapter and list that show(),
        // getData and its callbacks use.
        dialog.show();
        getData();
        registerBroadcastReceiver();
        return parent;
    }

    /**
     * 初始化
     */
    private void initView(View view, LayoutInflater inflater) {
        llNetError = (LinearLayout) view.findViewById(R.id.ll_netError);
        llGetData = (LinearLayout) view.findViewById(R.id.ll_getData);
        lvDynamic = (PullToRefreshListView) view.findViewById(R.id.lv_dynamic);
        // BOTH turns on both gestures: pull-down for the start labels and onPullDownToRefresh,
        // pull-up for the end labels and onPullUpToRefresh.
        lvDynamic.setMode(PullToRefreshBase.Mode.BOTH);
        ivNewDynamic = (ImageView) view.findViewById(R.id.iv_newdynamic);
        //为ListView添加头部View
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        //将布局转化
        View header = inflater.inflate(R.layout.header_dynamic, lvDynamic, false);
        //设置布局参数
        header.setLayoutParams(layoutParams);
        //切记要用getRefreshableView()得到ListView，否则没有效果
        lvDynamic.getRefreshableView().addHeaderView(header, null, false);
        //设置上拉下拉的文字
        ILoadingLayout startLabels = lvDynamic.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = lvDynamic.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        // 设置下拉刷新监听器
        lvDynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes onSuccess clear the list before adding, so the feed is
                // replaced, not appended.
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends the pull-up spinner after one second whether or not the query has returned;
                // onSuccess and onError also end it when they run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lvDynamic.onRefreshComplete();
                    }
                }, 1000L);
                // Incremented before the query so it skips the pages already shown; going from
                // page 1 to 2 skips the first 20 records.
                pageNo++;
                getData();
            }
        });
        dynamicAdapter = new DynamicAdapter(mContext);
        dynamics = new ArrayList<>();
        dynamicAdapter.setList(dynamics);
        lvDynamic.setAdapter(dynamicAdapter);

        dialog = new MyProgressDialog(mContext, "动态加载中...");
        user = CustomApplcation.getUserInfo(mContext);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        ivNewDynamic.setOnClickListener(this);
        lvDynamic.setOnItemClickListener(this);
        llGetData.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        BmobQuery<Dynamic> query = new BmobQuery<Dynamic>();
        // Fills the user pointer in each result, so onItemClick can read the author's ID, avatar,
        // name and school without another query.
        query.include("user");
        // The leading minus sorts by creation time in descending order, so page 1 holds the newest
        // records.
        query.order("-createdAt");
        query.setLimit(pageSize);
        query.setSkip((pageNo - 1) * pageSize);

        query.findObjects(mContext, new FindListener<Dynamic>() {
            @Override
            public void onSuccess(List<Dynamic> list) {
                // Page 1 replaces the list contents; later pages add to the end of the same list.
                if (pageNo == 1) {
                    dynamics.clear();
                }

                dynamics.addAll(list);
                // The adapter holds the same list object the fragment changes, so
                // notifyDataSetChanged is enough to redraw it.
                dynamicAdapter.setList(dynamics);
                dynamicAdapter.notifyDataSetChanged();
                dialog.dismiss();
                lvDynamic.onRefreshComplete();
                llNetError.setVisibility(View.GONE);
            }

            @Override
            public void onError(int i, String s) {
                dialog.dismiss();
                lvDynamic.onRefreshComplete();
                llNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires the hosting activity to be a HomeActivity.
            case R.id.iv_newdynamic:
                ((HomeActivity) mContext).startNextActivity(null, NewDynamicActivity.class, false, BaseActivity.right_to_left);
                break;
            // Tapping this layout retries the query for the current pageNo, with the progress
            // dialog shown again.
            case R.id.ll_getData:
                dialog.show();
                getData();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats the first two list positions as header rows, one of them the header
        // added in initView. List position 2 therefore maps to dynamics index 0, and that index is
        // what the bundle carries as "position".
        Dynamic dynamic = dynamics.get(position - 2);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position - 2);
        bundle.putString("dynamicId", dynamic.getObjectId());        //动态ID
        bundle.putString("userId", dynamic.getUser().getObjectId());
        bundle.putString("head", dynamic.getUser().getFigureurl_qq_2());            //头像
        bundle.putString("name", dynamic.getUser().getRealName());                   //用户
        // Assumes createdAt is laid out as yyyy-MM-dd HH:mm:ss. Characters 5 to 10 give MM-dd, and
        // 11 to 16 give HH:mm.
        String date = dynamic.getCreatedAt().substring(5, 10);
        String time = dynamic.getCreatedAt().substring(11, 16);
        bundle.putString("info", date + " " + time + " 来自 " + dynamic.getUser().getSchoolName());    //信息
        bundle.putString("content", dynamic.getContent());                     //内容

        // The default is written back to the record itself, not only to the bundle, so later count
        // changes start from 0.
        if (dynamic.getSupport() == null) {
            dynamic.setSupport(0);
        }
        bundle.putString("support", "" + dynamic.getSupport());                             //点赞数
        if (dynamic.getUserSupport() == null) {
            dynamic.setUserSupport("");
        }
        bundle.putString("userSupport", dynamic.getUserSupport());

        //图片
        if (StringUtil.isNotNull(dynamic.getThumbUrl()) && StringUtil.isNotNull(dynamic.getImageUrl())) {
            bundle.putString("thumbUrl", dynamic.getThumbUrl());
            bundle.putString("imageUrl", dynamic.getImageUrl());
        }
        bundle.putInt("type", 0);
        bundle.putInt("commentCount", dynamic.getCommentCount());
        ((BaseActivity) mContext).startNextActivity(bundle, DynamicDetailActivity.class, false, BaseActivity.right_to_left);
    }


    /**
     * 接受刷新广播
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 on a refresh broadcast, with the same effect as a pull-down.
            if (intent.getAction().equals(BmobConstants.ACTION_DYNAMIC_REFRESH)) {
                pageNo = 1;
                getData();
            }
        }
    }

    /**
     * 注册广播接受
     */
    private void registerBroadcastReceiver() {
        // Local broadcasts are delivered only within this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(BmobConstants.ACTION_DYNAMIC_REFRESH);  //注册广播接受的类型
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        broadcastManager.registerReceiver(refreshBroadcastReceiver, myIntentFilter);//注册广播接受者

        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction(BmobConstants.ACTION_DYNAMIC_SHARE);
        shareBroadcastReceiver = new ShareBroadcastReceiver();
        broadcastManager.registerReceiver(shareBroadcastReceiver, shareFilter);

        IntentFilter commentFilter = new IntentFilter();
        commentFilter.addAction(BmobConstants.ACTION_DYNAMIC_COMMENT);
        addCommentBroadcastReceiver = new AddCommentBroadcastReceiver();
        broadcastManager.registerReceiver(addCommentBroadcastReceiver, commentFilter);
    }

    /**
     * 广播接受者
     */
    class ShareBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "position" is an index into dynamics, matching the position - 2 value that
            // onItemClick sends.
            int position = intent.getExtras().getInt("position");
            String type = intent.getExtras().getString("type");

            Dynamic dynamic = dynamics.get(position);

            if (StringUtil.isNull(dynamic.getUserSupport())) {
                dynamic.setUserSupport("");
            }

            // "add" raises the like count by one, "sub" lowers it by one, and any other type
            // changes nothing but the adapter refresh.
            if (type.equals("add")) {

                dynamic.setSupport(dynamic.getSupport() + 1);

                // userSupport is a comma-terminated list of user IDs, such as "a1,b2,". The
                // current user's "id," is appended only when absent, so it is never listed twice,
                // while the count still rises.
                if (dynamic.getUserSupport().indexOf(user.getObjectId() + ",") == -1) {
                    dynamic.setUserSupport((dynamic.getUserSupport() + user.getObjectId() + ","));
                }
            } else if (type.equals("sub")) {
                dynamic.setSupport(dynamic.getSupport() - 1);

                if (dynamic.getUserSupport().indexOf(user.getObjectId() + ",") != -1) {
                    // replace removes every occurrence of the current user's "id," entry.
                    dynamic.setUserSupport(dynamic.getUserSupport().replace(user.getObjectId() + ",", ""));
                }
            }

            dynamicAdapter.setList(dynamics);
            dynamicAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 广播接受者
     */
    class AddCommentBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int position = intent.getExtras().getInt("position");

            Dynamic dynamic = dynamics.get(position);
            // Adds one to the record's comment count without querying the server.
            dynamic.setCommentCount(dynamic.getCommentCount() + 1);

            dynamicAdapter.setList(dynamics);
            dynamicAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Unregisters the receivers that registerBroadcastReceiver created, using the same manager
     * instance.
     */
    private void closeBroadcastReceiver() {
        broadcastManager.unregisterReceiver(refreshBroadcastReceiver);
        broadcastManager.unregisterReceiver(shareBroadcastReceiver);
        broadcastManager.unregisterReceiver(addCommentBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here pairs with registering in onCreateView, so a rebuilt view does not
        // leave earlier receivers attached.
        closeBroadcastReceiver();
    }
}
