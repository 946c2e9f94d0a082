/*
 * Shows one posted dynamic in full, with its author, text, images and like count, and below it a
 * pageable list of its comments loaded from Bmob. onCreate reads the launching Intent's extras in
 * initView, draws the header from them in setDynamicInfo, wires clicks, then loads the first page
 * with getData. Likes change the screen first, are sent to the server as an increment, and are
 * rolled back if the update fails. Send either comments on the dynamic or replies to a tapped
 * comment, depending on commentType. Either path raises the server comment count, reloads page one
 * and sends a local broadcast carrying the list position.
 */
package com.renmeza.studentsqd.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.external.photo.util.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.adapter.ImageGridAdapter;
import com.renmeza.studentsqd.adapter.SchoolCommentAdapter;
import com.renmeza.studentsqd.bean.Dynamic;
import com.renmeza.studentsqd.bean.InformationBean;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.config.BmobConstants;
import com.renmeza.studentsqd.util.NotificationUtil;
import com.renmeza.studentsqd.util.Share;
import com.renmeza.studentsqd.util.StringUtil;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.EmoticonBarView;
import com.renmeza.studentsqd.view.EmoticonsEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks and comment-row taps. The dynamic's data sits in fields filled once from
 * the extras, while support, userSupport, flag, commentCount and pageNo change as the user acts.
 */
public class DynamicDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout llSupport;
    private LinearLayout llShare;
    private LinearLayout llCommit;
    private TextView tvCommentCount;
    private LinearLayout llEdit;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvContent;
    private TextView tvSupport;
    private TextView tvShare;
    private TextView tvCount;
    private ImageView ivHead;
    private ImageView ivSex;
    private TextView tvCommit;
    private ImageView ivFace;
    private EmoticonsEditText etInput;
    private TextView tvSend;
    private NoScrollGridView gvImages;
    private PullToRefreshListView lvCommit;
    private SchoolCommentAdapter commentAdapter;
    private ImageGridAdapter imageGridAdapter;
    private List<InformationBean> informations;

    // 是否被当前用户喜欢
    private boolean flag = false;

    private String dynamicId;
    private int position;
    private String head;
    private String userId;
    private String info;
    private String content;
    private int support;
    /**
     * Ids of the users who liked the dynamic, each followed by a comma, such as "u1,u2,".
     * addSupport and subSupport edit it in the same form they send to the server.
     */
    private String userSupport;
    private String name;
    private String thumbUrl;
    private String imageUrl;
    private User self = null;
    /**
     * 0 sends a new comment on the dynamic; 1 sends a reply to the comment chosen in onItemClick.
     */
    private int commentType = 0;
    private int pageSize = 20;
    /**
     * Page numbers start at 1; page n skips (n - 1) * pageSize rows.
     */
    private int pageNo = 1;
    /**
     * Drives the comment counters and floor numbers. It starts from the "commentCount" extra and
     * grows by one after each successful server increment.
     */
    private Integer commentCount = 0;
    /**
     * Taken from the extras; the value 1 makes onStart open the keyboard.
     */
    private int type;
    private EmoticonBarView emoticonBarView;

    /**
     * replyToUser and commentContent are the author and text of the tapped comment; onItemClick
     * sets them and reply reads them.
     */
    private User replyToUser;
    private String commentContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamicdetail);
        // initView must run before setDynamicInfo, which reads the fields initView fills from the
        // extras. getData runs last so the adapter already exists when results arrive.
        initTitle();
        initView();
        setDynamicInfo();
        setListener();
        getData();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        setLeftOneBg(R.mipmap.ic_back);
        setCTitle("详情");
    }

    private void initView() {
        lvCommit = (PullToRefreshListView) findViewById(R.id.lv_commit);
        // BOTH enables pull-down, which reloads the first page, and pull-up, which loads the next
        // page.
        lvCommit.setMode(PullToRefreshBase.Mode.BOTH);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_dynamicitem, lvCommit, false);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        header.setLayoutParams(layoutParams);
        // The dynamic's own layout becomes the list's first row. It is added as a non-selectable
        // header, so tapping it does not act as a comment tap.
        lvCommit.getRefreshableView().addHeaderView(header, null, false);
        ILoadingLayout startLabels = lvCommit.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = lvCommit.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
        lvCommit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at page 1 makes onSuccess clear the old rows instead of appending.
                pageNo = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // onError steps this back if the load fails.
                pageNo++;
                getData();
            }
        });
        informations = new ArrayList<>();
        commentAdapter = new SchoolCommentAdapter(this);
        // commentCount is still 0 here because the extras are read further down; each getData
        // success passes the real count.
        commentAdapter.setList(informations, commentCount);
        lvCommit.setAdapter(commentAdapter);

        ivHead = (ImageView) findViewById(R.id.iv_head);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvSupport = (TextView) findViewById(R.id.tv_support);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommentCount = (TextView) findViewById(R.id.tv_commentCount);
        llSupport = (LinearLayout) findViewById(R.id.ll_support);
        llShare = (LinearLayout) findViewById(R.id.ll_share);
        llCommit = (LinearLayout) findViewById(R.id.ll_commit);
        tvCount = (TextView) findViewById(R.id.tv_count);
        ivFace = (ImageView) findViewById(R.id.iv_face);
        etInput = (EmoticonsEditText) findViewById(R.id.et_input);
        tvSend = (TextView) findViewById(R.id.tv_send);
        gvImages = (NoScrollGridView) findViewById(R.id.gv_images);
        gvImages.setSelector(new ColorDrawable(0));
        imageGridAdapter = new ImageGridAdapter(this);
        emoticonBarView = (EmoticonBarView) findViewById(R.id.emoticonBar);
        emoticonBarView.setEditText(etInput);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        // Everything the header shows comes from the launching extras. A missing Bundle, or a
        // "support" string that is not a number, throws here.
        Bundle b = getIntent().getExtras();
        position = b.getInt("position");
        dynamicId = b.getString("dynamicId");
        head = b.getString("head");
        userId = b.getString("userId");
        name = b.getString("name");
        info = b.getString("info");
        content = b.getString("content");
        support = Integer.parseInt(b.getString("support"));
        userSupport = b.getString("userSupport");
        thumbUrl = b.getString("thumbUrl");
        imageUrl = b.getString("imageUrl");
        type = b.getInt("type");
        commentCount = b.getInt("commentCount");
        // null when no user is signed in; onClick then sends the user to login instead of acting.
        self = CustomApplcation.getUserInfo(this);
    }

    private void setListener() {
        back_layout.setOnClickListener(this);
        llSupport.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llCommit.setOnClickListener(this);
        lvCommit.setOnItemClickListener(this);
        ivFace.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        etInput.setOnClickListener(this);
        llEdit.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity becomes visible, so with type 1 the keyboard is
        // requested again after returning from another screen as well. The request is posted 100
        // ms later rather than run inside onStart.
        if (type == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput();
                }
            }, 100);
        }
    }

    private void getData() {
        BmobQuery<InformationBean> query = new BmobQuery<InformationBean>();
        // Selects the comments that point at this dynamic. fromUser is included so each comment's
        // author arrives as a full object, not a bare id.
        query.addWhereEqualTo("commentDynamic", dynamicId);
        query.include("fromUser");
        query.setLimit(pageSize);
        // For example, pageNo 3 with pageSize 20 skips 40 rows and fetches rows 41 to 60, newest
        // first because of "-createdAt".
        query.setSkip((pageNo - 1) * pageSize);
        query.order("-createdAt");
        query.findObjects(this, new FindListener<InformationBean>() {
            @Override
            public void onSuccess(List<InformationBean> list) {
                // Only page 1 replaces the rows; later pages append, so a pull-up adds older
                // comments at the bottom.
                if (pageNo == 1) {
                    informations.clear();
                }
                informations.addAll(list);
                commentAdapter.setList(informations, commentCount);
                commentAdapter.notifyDataSetChanged();
                // The counters show commentCount, not the number of rows loaded.
                tvCount.setText("校友互动(" + commentCount + ")");
                tvCommentCount.setText(commentCount + "");
                lvCommit.onRefreshComplete();
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.toastFail(DynamicDetailActivity.this, s);
                lvCommit.onRefreshComplete();
                // Undoes the pull-up's increment, so the next pull-up asks for the same page
                // again.
                if (pageNo > 1)
                    pageNo--;
            }
        });
    }

    private void setDynamicInfo() {
        ImageLoader.getInstance().displayImage(head, ivHead);
        tvName.setText(name);
        tvInfo.setText(info);
        tvContent.setText(content);
        tvSupport.setText(support + "");
        tvCommentCount.setText(commentCount + "");
        // Starts with the not-liked icon; the loop below swaps in the liked icon on a match.
        Drawable drawable = getResources().getDrawable(R.mipmap.support);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSupport.setCompoundDrawables(drawable, null, null, null);
        // "u1,u2," splits into "u1" and "u2" because String.split drops the trailing empty piece.
        // Without a signed-in user the icon stays not-liked and flag stays false.
        final String[] users = userSupport.split(",");
        if (self != null) {
            String id = self.getObjectId();
            for (int i = 0; i < users.length; i++) {
                if (id.equals(users[i])) {
                    Drawable d = getResources().getDrawable(R.mipmap.support2);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    tvSupport.setCompoundDrawables(d, null, null, null);
                    flag = true;
                    break;
                }
            }
        }
        // Both strings must be non-empty. They are split by comma into parallel arrays: the
        // thumbnails fill the grid, and the full image URLs go to ShowImgActivity with the tapped
        // index.
        if (StringUtil.isNotNull(thumbUrl) && StringUtil.isNotNull(imageUrl)) {
            final String[] thumbUrls = thumbUrl.split(",");
            final String[] imageUrls = imageUrl.split(",");
            imageGridAdapter.setList(thumbUrls, imageUrls);
            gvImages.setAdapter(imageGridAdapter);
            gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("imageUrls", imageUrls);
                    bundle.putInt("imageIndex", i);
                    startNextActivity(bundle, ShowImgActivity.class, false, right_to_left);
                }
            });
        }
    }

    /**
     * Saves a type 1 InformationBean from the signed-in user to the dynamic's author (userId),
     * linked to the dynamic through objects that carry only an id. On success it clears the input,
     * raises the count, which reloads the list, and pushes a notification to the author. self must
     * be non-null; onClick checks this before calling.
     */
    private void comment() {
        final String content = etInput.getText().toString();
        if (StringUtil.isNotNull(content)) {
            InformationBean information = new InformationBean();
            User fromUser = new User();
            fromUser.setObjectId(self.getObjectId());
            User toUser = new User();
            toUser.setObjectId(userId);
            Dynamic dynamic = new Dynamic();
            dynamic.setObjectId(dynamicId);
            information.setFromUser(fromUser);
            information.setToUser(toUser);
            information.setCommentDynamic(dynamic);
            information.setInformation(content);
            information.setType(1);
            information.save(this, new SaveListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.toastSuccess(DynamicDetailActivity.this, "评论成功");
                    hideSoftInput();
                    etInput.setText("");
                    addCommentCountByDynamic();
                    NotificationUtil.pushNotification(DynamicDetailActivity.this, userId, content);
                }

                @Override
                public void onFailure(int i, String s) {
                    ToastUtils.toastFail(DynamicDetailActivity.this, "评论失败,请检查网络设置");
                }
            });
        } else {
            ToastUtils.toastAlert(this, "评论内容不能为空");
        }
    }

    /**
     * Works like comment() but saves type 2. It is addressed to replyToUser and stores the
     * replied-to comment's text in comment, so onItemClick must have run first.
     */
    private void reply() {
        final String content = etInput.getText().toString();
        if (StringUtil.isNotNull(content)) {
            InformationBean information = new InformationBean();
            User fromUser = new User();
            fromUser.setObjectId(self.getObjectId());
            User toUser = new User();
            toUser.setObjectId(replyToUser.getObjectId());
            Dynamic dynamic = new Dynamic();
            dynamic.setObjectId(dynamicId);
            information.setFromUser(fromUser);
            information.setToUser(toUser);
            information.setCommentDynamic(dynamic);
            information.setComment(commentContent);
            information.setInformation(content);
            information.setType(2);
            information.save(this, new SaveListener() {
                @Override
                public void onSuccess() {
                    ToastUtils.toastSuccess(DynamicDetailActivity.this, "回复成功");
                    hideSoftInput();
                    etInput.setText("");
                    // Reset only after a successful save; a failed reply keeps reply mode, so
                    // pressing send again retries it.
                    commentType = 0;
                    addCommentCountByDynamic();
                    NotificationUtil.pushNotification(DynamicDetailActivity.this, replyToUser.getObjectId(), content);
                }

                @Override
                public void onFailure(int i, String s) {
                    ToastUtils.toastFail(DynamicDetailActivity.this, "回复内容失败,请检查网络设置");
                }
            });
        } else {
            ToastUtils.toastAlert(this, "回复内容不能为空");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_face:
                // Shows the emoticon bar in place of the keyboard. Focus stays on the input, and
                // the bar writes into etInput.
                emoticonBarView.setVisibility(View.VISIBLE);
                etInput.requestFocus();
                hideSoftInput();
                break;
            case R.id.ll_edit:
                emoticonBarView.setVisibility(View.GONE);
                break;
            case R.id.et_input:
                emoticonBarView.setVisibility(View.GONE);
                break;
            case R.id.tv_send:
                if (self == null) {
                    ToastUtils.toastAlert(this, "请先登录");
                    startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
                } else {
                    // commentType chooses the action; any other value sends nothing.
                    if (commentType == 0) {
                        comment();
                    } else if (commentType == 1) {
                        reply();
                    }
                }
                break;
            case R.id.ll_support:
                if (self != null) {
                    // flag flips at once, before the server answers; the update's failure callback
                    // sets it back.
                    if (!flag) {
                        addSupport();
                        flag = true;
                    } else {
                        subSupport();
                        flag = false;
                    }
                } else {
                    startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
                }
                break;
            case R.id.ll_commit:
                if (self == null) {
                    ToastUtils.toastAlert(this, "请先登录");
                    startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
                } else {
                    // 评论
                    commentType = 0;
                    // Clearing the text drops any "@n楼" reply prefix, and with commentType 0 the
                    // next send is a plain comment.
                    etInput.setText("");
                    showSoftInput();
                }
                break;
            case R.id.ll_share:
                if (self != null) {
                    share(name, content, head);
                } else {
                    startNextActivity(null, LoginRegisterActivity.class, false, bottom_to_top);
                }
                break;
            case R.id.ll_return:
                finish();
                overridePendingTransition(R.anim.enter_lefttoright, R.anim.exit_lefttoright);
                break;
            default:
                break;
        }
    }

    /**
     * Marks a like optimistically: the count and icon change first. Then one update appends the
     * user's id to userSupport, only if it is absent, and raises support on the server. On success
     * a local broadcast carries the position and "add"; on failure every local change is undone.
     */
    private void addSupport() {
        support++;
        tvSupport.setText(support + "");
        Drawable drawable = getResources().getDrawable(R.mipmap.support2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSupport.setCompoundDrawables(drawable, null, null, null);
        final User user = CustomApplcation.getUserInfo(DynamicDetailActivity.this);
        Dynamic d = new Dynamic();
        // Searching for the id with its trailing comma keeps the same id from being appended
        // twice.
        if (userSupport.indexOf(user.getObjectId() + ",") == -1) {
            d.setUserSupport(userSupport + user.getObjectId() + ",");
            userSupport = userSupport + user.getObjectId() + ",";
        }
        // increment has the server add 1 to its stored value, rather than overwriting it with this
        // screen's count.
        d.increment("support", 1);
        d.update(this, dynamicId, new UpdateListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(BmobConstants.ACTION_DYNAMIC_SHARE);
                intent.putExtra("position", position);
                intent.putExtra("type", "add");
                LocalBroadcastManager.getInstance(DynamicDetailActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.toastAlert(DynamicDetailActivity.this, "网络异常");
                support--;
                flag = false;
                userSupport = userSupport.replace(user.getObjectId() + ",", "");
                tvSupport.setText(support + "");
                Drawable drawable = getResources().getDrawable(R.mipmap.support);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSupport.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    /**
     * Mirror of addSupport. It lowers the count first, removes the user's id from userSupport if
     * present, and decrements support on the server. It broadcasts "sub" on success and restores
     * the like on failure.
     */
    private void subSupport() {
        support--;
        tvSupport.setText(support + "");
        Drawable drawable = getResources().getDrawable(R.mipmap.support);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSupport.setCompoundDrawables(drawable, null, null, null);
        final User user = CustomApplcation.getUserInfo(DynamicDetailActivity.this);
        Dynamic d = new Dynamic();
        // userSupport is sent only when it actually changes, so an id that is absent leaves the
        // server list untouched.
        if (userSupport.indexOf(user.getObjectId() + ",") != -1) {
            d.setUserSupport(userSupport.replace(user.getObjectId() + ",", ""));
            userSupport = userSupport.replace(user.getObjectId() + ",", "");
        }
        d.increment("support", -1);
        d.update(this, dynamicId, new UpdateListener() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(BmobConstants.ACTION_DYNAMIC_SHARE);
                intent.putExtra("position", position);
                intent.putExtra("type", "sub");
                LocalBroadcastManager.getInstance(DynamicDetailActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.toastAlert(DynamicDetailActivity.this, "网络异常");
                support++;
                flag = true;
                userSupport = userSupport + user.getObjectId() + ",";
                tvSupport.setText(support + "");
                Drawable drawable = getResources().getDrawable(R.mipmap.support2);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvSupport.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    private void share(String name, String content, String imgUrl) {
        Share.shareList(this, name, content, imgUrl, "http://connect.qq.com/");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // List positions are offset by 2 from the informations index, so the first comment row
        // arrives as i = 2 and maps to index 0.
        replyToUser = informations.get(i - 2).getFromUser();
        commentContent = informations.get(i - 2).getInformation();
        // Floors count from the oldest comment. With commentCount 5, the newest comment (i = 2) is
        // floor 5 and i = 6 is floor 1.
        int floor = commentCount + 2 - i;
        etInput.setText("@" + floor + "楼 ");
        // Moves the caret after the "@n楼 " prefix so typing continues from there.
        etInput.setSelection(etInput.getText().toString().length());
        // The next send goes through reply().
        commentType = 1;
        showSoftInput();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so it opens the keyboard only when it is
        // hidden. Focus is requested first so the keys go to etInput.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Asks the server to add 1 to the dynamic's commentCount. Either way page 1 reloads, so the
     * new comment shows even if this update fails. commentCount and the comment broadcast change
     * only on success.
     */
    private void addCommentCountByDynamic() {
        Dynamic dynamic = new Dynamic();
        dynamic.setObjectId(dynamicId);
        dynamic.increment("commentCount", 1);
        dynamic.update(this, new UpdateListener() {
            @Override
            public void onSuccess() {
                commentCount++;
                pageNo = 1;
                getData();
                Intent intent = new Intent(BmobConstants.ACTION_DYNAMIC_COMMENT);
                intent.putExtra("position", position);
                LocalBroadcastManager.getInstance(DynamicDetailActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onFailure(int i, String s) {
                pageNo = 1;
                getData();
            }
        });
    }
}
