/*
 * Acts as the launch screen: it first tries to show a splash ad and, when the ad cannot be shown,
 * routes the user onward. onCreate calls showAD, which initialises the ad manager from string
 * resources and then calls setupSplashAd to show the splash inside the layout container. If
 * showing fails, toActivity checks for a locally stored user. With one, tryLogin looks the user up
 * on the server by objectId and opens HomeActivity when found. Otherwise the app opens
 * SplashScreenActivity, after a one-second delay when no local user exists.
 */
package com.renmeza.studentsqd.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.util.ToastUtils;
import com.qq.e.ads.splash.SplashADListener;

import java.util.List;

import net.youmi.android.AdManager;
import net.youmi.android.normal.common.ErrorCode;
import net.youmi.android.normal.spot.SplashViewSettings;
import net.youmi.android.normal.spot.SpotListener;
import net.youmi.android.normal.spot.SpotManager;

public class StartActivity extends BaseActivity implements SplashADListener {
    /**
     * Log tag shared by every ad callback message below.
     */
    private static final String TAG = "youmi-demo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        showAD();
    }

    private void toActivity(){
        User userBean = CustomApplcation.getUserInfo(this);//获取本地User信息
        // A cached user is checked against the server before HomeActivity opens, so an objectId
        // with no matching record falls back to SplashScreenActivity.
        if(userBean!=null) {
            tryLogin(userBean);
        }else {
            // With no stored user, the start screen stays up for 1000 ms before
            // SplashScreenActivity opens.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startNextActivity(null, SplashScreenActivity.class, true,anim_alpha);
                }
            }, 1000);
        }
    }
    private void tryLogin(User userBean){
        BmobQuery<User> query = new BmobQuery<User>();
        // Only the first matching result is used in onSuccess.
        query.addWhereEqualTo("objectId", userBean.getObjectId());
        query.findObjects(this, new FindListener<User>() {

            @Override
            public void onError(int code, String msg) {
                // Any query error shows the same network-error toast and falls back to
                // SplashScreenActivity rather than HomeActivity.
                ToastUtils.toastAlert(StartActivity.this, "网络错误");
                startNextActivity(null, SplashScreenActivity.class, true, anim_alpha);
            }

            @Override
            public void onSuccess(List<User> users) {
                if (users != null && users.size() > 0) {
                    // The server copy, not the cached one, is stored as the signed-in user before
                    // HomeActivity starts.
                    CustomApplcation.signIn(StartActivity.this, users.get(0));
                    startNextActivity(null, HomeActivity.class, true, right_to_left);
                } else {
                    startNextActivity(null, SplashScreenActivity.class, true,anim_alpha);
                }
            }
        });
    }

    private void showAD(){
        runApp();
    }
    private void runApp(){
        String youmi_appid = getString(R.string.youmi_appid);
        String youmi_appsecret = getString(R.string.youmi_appsecret);
        // The youmi_isTest resource must be exactly "true" to pass true for both boolean flags of
        // init; any other value, including "True", passes false for both.
        String isTest = getString(R.string.youmi_isTest);
        //初始化
        if("true".equals(isTest)) {
            AdManager.getInstance(this).init(youmi_appid, youmi_appsecret, true, true);
        }else{
            AdManager.getInstance(this).init(youmi_appid, youmi_appsecret,  false, false);
        }
        // Initialisation comes first so the splash request goes to an ad manager that is already
        // configured.
        setupSplashAd();
    }
    /**
     * 设置开屏广告
     */
    private void setupSplashAd() {
        // 获取要嵌入广告的布局
        final RelativeLayout splashLayout = (RelativeLayout) findViewById(R.id.layout);

        // 定义开屏广告参数对象
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.layout);

        // 创建开屏参数实例
        SplashViewSettings splashViewSettings = new SplashViewSettings();
        // 设置跳转的窗口类
        splashViewSettings.setTargetClass(HomeActivity.class);
        // 设置开屏的容器
        splashViewSettings.setSplashViewContainer(splashLayout);
        // 展示开屏广告
        SpotManager.getInstance(this).showSplash(this,
                splashViewSettings, new SpotListener() {

                    @Override
                    public void onShowSuccess() {
                        Log.d(TAG, "开屏展示成功");
                        // The container is made visible only once the ad has shown, then animated
                        // with anim_splash_enter.
                        splashLayout.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(StartActivity.this, R.anim.anim_splash_enter);
                        splashLayout.startAnimation(anim);
                    }

                    @Override
                    public void onShowFailed(int errorCode) {
                        Log.d(TAG, "开屏展示失败");
                        // The error code is only logged, and codes not listed log nothing extra;
                        // every failure still continues to toActivity.
                        switch (errorCode) {
                            case ErrorCode.NON_NETWORK:
                                Log.e(TAG, "无网络");
                                break;
                            case ErrorCode.NON_AD:
                                Log.e(TAG, "无广告");
                                break;
                            case ErrorCode.RESOURCE_NOT_READY:
                                Log.e(TAG, "资源还没准备好");
                                break;
                            case ErrorCode.SHOW_INTERVAL_LIMITED:
                                Log.e(TAG, "展示间隔限制");
                                break;

                            case ErrorCode.WIDGET_NOT_IN_VISIBILITY_STATE:
                                Log.e(TAG, "控件处在不可见状态");
                                break;
                        }
                        toActivity();
                    }

                    @Override
                    public void onSpotClosed() {
                        // Closing the splash only logs; toActivity runs solely from onShowFailed.
                        Log.d(TAG, "开屏被关闭");
                    }

                    @Override
                    public void onSpotClicked(boolean isWebPage) {
                        Log.d(TAG, "开屏被点击");
                        Log.i(TAG, String.format("是否是网页广告？%s", isWebPage ? "是" : "不是"));
                    }
                });

    }

    @Override
    public void onADDismissed() {

    }

    @Override
    public void onNoAD(int i) {

    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long l) {

    }


}
