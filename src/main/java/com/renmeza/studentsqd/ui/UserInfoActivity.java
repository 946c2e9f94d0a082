/*
 * Shows the profile of the user whose objectId arrives as the "userId" extra. initView inflates a
 * profile header into a pull-to-refresh list. getPhoto then fills the header's photo grid, and
 * getDate loads the user's 20 newest dynamics plus the user record that fills the header fields.
 * Pulling at either end calls updateList, which reruns getDate unless a load is already running.
 * Tapping a dynamic opens DynamicDetailActivity, tapping a photo opens ShowImgActivity at that
 * index, and the send button opens SendMessageActivity for this user.
 */
package com.renmeza.studentsqd.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;

import com.external.photo.util.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.DynamicAdapter;
import com.renmeza.studentsqd.adapter.LookPhotoAdapter;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.Photo;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView meName, meSchool, meDepartment, meGrade, user_info_send;
    private ImageView headImg, meGender, user_iv_back;
    private PullToRefreshListView listView;
    /**
     * First visible row, saved when scrolling stops and restored after each reload so the list
     * keeps its place.
     */
    private int position;

    //关于图片

    private List<Photo> photos;
    /**
     * Photo grid inside the profile header; its adapter is attached only after the photo query
     * succeeds.
     */
    private NoScrollGridView gvPhoto;
    private LookPhotoAdapter photoAdapter;

    private ArrayList<Dynamic> listData = new ArrayList<Dynamic>();
    /**
     * True while a dynamic load started by updateList is in flight; cleared in both getDate
     * callbacks.
     */
    private boolean isRefreshing = false;
    private DynamicAdapter listAdapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_user_info);
        initView();
        // userId is read before any query runs, since getPhoto and getDate both filter on it.
        userId = getIntent().getExtras().getString("userId");
        initList();
        getPhoto();//获取相册
        getDate();
    }

    private void initView() {
        View layout = LayoutInflater.from(this).inflate(
                R.layout.layout_user_info, null);
        listView = (PullToRefreshListView) findViewById(R.id.lv_dynamic);
        listView.getRefreshableView().addHeaderView(layout, null, false);
        headImg = (ImageView) findViewById(R.id.me_iv_head);
        user_info_send = (TextView) findViewById(R.id.user_info_send);
        user_info_send.setOnClickListener(this);
        meName = (TextView) findViewById(R.id.me_tv_name);
        meSchool = (TextView) findViewById(R.id.me_tv_school);
        meDepartment = (TextView) findViewById(R.id.me_tv_department);
        meGender = (ImageView) findViewById(R.id.me_iv_gender);
        meGrade = (TextView) findViewById(R.id.me_tv_grade);
        user_iv_back = (ImageView) findViewById(R.id.user_iv_back);
        user_iv_back.setOnClickListener(this);

        gvPhoto = (NoScrollGridView) layout.findViewById(R.id.gv_photo);
        // A transparent selector hides the grid's press highlight.
        gvPhoto.setSelector(new ColorDrawable(0));
        gvPhoto.setOnItemClickListener(this);

        photoAdapter = new LookPhotoAdapter(this);
    }

    public void initList() {
        // 设置上拉刷新文本
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
        // Both directions call updateList, so a pull up reloads the same newest 20 items as a pull
        // down.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                updateList();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                updateList();
            }
        });

        // 设置监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Subtracts 2 because the list's positions count rows ahead of the first dynamic,
                // including the profile header; position 2 maps to index 0, the newest dynamic.
                Dynamic dynamic = listAdapter.dynamics.get(position - 2);
                Bundle bundle = new Bundle();
                bundle.putString("dynamicId", dynamic.getObjectId());
                bundle.putString("userId", dynamic.getUser().getObjectId());
                bundle.putInt("commentCount", dynamic.getCommentCount());
                bundle.putString("head", dynamic.getUser().getFigureurl_qq_2());
                bundle.putString("name", dynamic.getUser().getRealName());
                // Needs createdAt to hold at least 16 characters; for a yyyy-MM-dd HH:mm:ss value
                // this takes MM-dd and HH:mm, joined with a space.
                String date = dynamic.getCreatedAt().substring(5, 10);
                String time = dynamic.getCreatedAt().substring(11, 16);
                bundle.putString("info", date + " " + time + " 来自 "
                        + dynamic.getUser().getSchoolName());
                bundle.putString("content", dynamic.getContent());
                // Null support and userSupport defaults are written into the Dynamic held by the
                // adapter, not just into the bundle.
                if (dynamic.getSupport() == null) {
                    dynamic.setSupport(0);
                }
                bundle.putString("support", dynamic.getSupport() + "");
                if (dynamic.getUserSupport() == null) {
                    dynamic.setUserSupport("");
                }
                bundle.putString("userSupport", dynamic.getUserSupport());
                // Image URLs are passed only when both the thumbnail and the full image are
                // present; otherwise the detail screen gets neither key.
                if (StringUtil.isNotNull(dynamic.getThumbUrl())
                        && StringUtil.isNotNull(dynamic.getImageUrl())) {
                    bundle.putString("thumbUrl", dynamic.getThumbUrl());
                    bundle.putString("imageUrl", dynamic.getImageUrl());
                }

                startNextActivity(bundle, DynamicDetailActivity.class, false, right_to_left);
            }
        });
        // 设置监听滑动
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state is recorded, so the saved position is where scrolling
                // finally stopped.
                if (scrollState == SCROLL_STATE_IDLE) {
                    position = listView.getRefreshableView()
                            .getFirstVisiblePosition();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }
    private void getPhoto(){
        BmobQuery<Photo> query = new BmobQuery<Photo>();
        query.addWhereEqualTo("user",userId);
        query.findObjects(this, new FindListener<Photo>() {
            @Override
            public void onSuccess(List<Photo> list) {
                // photos stays null until this runs and gvPhoto has no adapter before it, so the
                // grid's onItemClick cannot fire while photos is null.
                photos = list;
                photoAdapter.setList(photos);
                gvPhoto.setAdapter(photoAdapter);
            }
            @Override
            public void onError(int i, String s) {
                ToastUtils.toastFail(UserInfoActivity.this,"获取相册失败");
            }
        });
    }
    private void getDate() {
        BmobQuery<Dynamic> query = new BmobQuery<Dynamic>();
        // include("user") returns the full User with each dynamic, which the item-click handler
        // reads for avatar, name and school.
        query.include("user");
        query.addWhereEqualTo("user", userId);
        // The minus sign sorts newest first, and setLimit keeps at most 20, so every reload
        // returns the same first page.
        query.order("-createdAt");
        query.setLimit(20);
        query.findObjects(this, new FindListener<Dynamic>() {
            @Override
            public void onSuccess(List<Dynamic> list) {
                // The list and adapter are replaced on each load; setSelection then restores the
                // saved scroll row.
                listData = (ArrayList<Dynamic>) list;
                listAdapter = new DynamicAdapter(UserInfoActivity.this);
                listAdapter.setList(listData);
                listView.setAdapter(listAdapter);
                listView.getRefreshableView().setSelection(position);
                listAdapter.notifyDataSetChanged();
                // Clearing isRefreshing here and in onError lets the next pull start a new load.
                isRefreshing = false;
                listView.onRefreshComplete();
            }


            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastFail(UserInfoActivity.this, msg);
                isRefreshing = false;
                listView.onRefreshComplete();
            }
        });
        // Runs on every getDate call, so each refresh also reloads the header from the user
        // record.
        BmobQuery<User> bmobQuery = new BmobQuery<>();
        bmobQuery.getObject(this, userId, new GetListener<User>() {
            @Override
            public void onSuccess(User user) {
                initUserDate(user);
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.toastFail(UserInfoActivity.this, "获取用户信息失败" + s);
                Log.i("UserInfoLog", "msg" + s);
            }
        });
    }


    public void updateList() {
        // A pull during a running load only ends the spinner instead of starting a second query.
        if (!isRefreshing) {
            isRefreshing = true;
            getDate();
        } else {
            listView.onRefreshComplete();
        }
    }

    public void initUserDate(User userInfo) {
        String imgURL = userInfo.getFigureurl_qq_2();// 头像URL
        String realName = userInfo.getRealName();// 姓名
        String nickName = userInfo.getNickname();
        String school = userInfo.getSchoolName();// 学校
        String department = userInfo.getDepartmentName();// 系
        String grade = userInfo.getSchoolDate();// 级
        String gender = userInfo.getGender();// 性别
        // Any gender value other than 男, including null, shows the women icon.
        if ("男".equals(gender)) {
            meGender.setImageResource(R.mipmap.me_men);
        } else {
            meGender.setImageResource(R.mipmap.me_women);
        }
        // A null or empty real name falls back to the nickname.
        if (!"".equals(realName) && realName != null) {
            meName.setText(realName);
        } else {
            meName.setText(nickName);
        }
        // Only an empty URL skips loading the avatar.
        if (!"".equals(imgURL)) {
            ImageLoader.getInstance().displayImage(imgURL, headImg);
        }
        meSchool.setText(school);
        // Keeps characters 2 and 3 plus 级, so 1234 becomes 34级; null or shorter values show
        // nothing.
        grade = grade != null && grade.length() >= 4 ? grade.substring(2, 4) + "级" : "";
        meGrade.setText(grade);

        meDepartment.setText(department);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_iv_back:
                onBackPressed();
                break;
            case R.id.user_info_send:
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                // Passes this profile's userId so SendMessageActivity addresses the message to
                // that user.
                startNextActivity(bundle, SendMessageActivity.class, false,right_to_left);
                break;
            default:
                break;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // URLs are rebuilt from photos on each tap in grid order, so the tapped position is the
        // index ShowImgActivity opens at.
        String[] imageUrls = new String[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            imageUrls[i] = photos.get(i).getPhotoUrl();
        }
        //跳转到查看大图界面
        Bundle bundle = new Bundle();
        bundle.putStringArray("imageUrls", imageUrls);
        bundle.putInt("imageIndex", position);
        startNextActivity(bundle, ShowImgActivity.class, false,right_to_left);
    }



}
