/*
 * Signs the user in through one of three paths: account and password, QQ, or Weibo. Each path ends
 * in a Bmob query on User. A match is passed to CustomApplcation.signIn and HomeActivity is
 * opened. A QQ or Weibo account with no match has its profile fetched and stored in static
 * SConstants fields along with loginType, and RegisterOneActivity is opened. QQ and Weibo return
 * their results through onActivityResult, which forwards them to qqLoginListener and mSsoHandler,
 * so those fields must be set before the external screen returns.
 */
package com.renmeza.studentsqd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.Gson;
import com.renmeza.studentsqd.CustomApplcation;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.QQUserInfo;
import com.renmeza.studentsqd.bean.SConstants;
import com.renmeza.studentsqd.bean.User;
import com.renmeza.studentsqd.bean.WeiboUserInfo;
import com.renmeza.studentsqd.util.ToastUtils;
import com.renmeza.studentsqd.view.MyProgressDialog;
import com.renmeza.studentsqd.weibo.AccessTokenKeeper;
import com.renmeza.studentsqd.weibo.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description 登陆注册页面
 */
public class LoginRegisterActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * QQ session built fresh on each QQ attempt and also published as CustomApplcation.mTencent,
     * so the next attempt can log it out.
     */
    private Tencent mTencent;
    /**
     * Set only when a QQ login is actually started; onActivityResult passes it to the Tencent
     * handlers even if it is still null.
     */
    private IUiListener qqLoginListener;
    private IWXAPI api;
    /**
     * Weibo token parsed in AuthListener.onComplete and read again in isWbReg when the uid has no
     * User yet.
     */
    private Oauth2AccessToken mAccessToken;
    private AuthInfo mAuthInfo;
    /**
     * Non-null only after a Weibo attempt; until then onActivityResult skips the Weibo callback.
     */
    private SsoHandler mSsoHandler;
    /**
     * qqGetUserInfo replaces this with a new dialog, so later dismiss calls target the info-fetch
     * dialog, not the one shown on the QQ button press.
     */
    private MyProgressDialog mDialog;
    /**
     * True only when the launch extras carry "to_login" as true; it decides where the close button
     * leads.
     */
    public boolean fromSplash = false;

    private View loginClose, qqLogin, weixinLogin, weiboLogin;
    private TextView login_tv_send, login_tv_register, login_hide;
    private UserInfo info;
    private EditText login_et_account, login_et_password;

    /**
     * Taps on the hidden label counted within one 800 ms window and reset to 0 when that window
     * ends.
     */
    private int hideCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        Bundle bundle = getIntent().getExtras();
        // Without extras fromSplash keeps its default of false.
        if (bundle != null)
            fromSplash = bundle.getBoolean("to_login", false);
        loginClose = findViewById(R.id.login_iv_close);
        loginClose.setOnClickListener(this);
        qqLogin = findViewById(R.id.login_view_qq_login);
        weixinLogin = findViewById(R.id.login_view_weixin_login);
        weiboLogin = findViewById(R.id.login_view_weibo_login);
        qqLogin.setOnClickListener(this);
        weixinLogin.setOnClickListener(this);
        weiboLogin.setOnClickListener(this);
        mDialog = new MyProgressDialog(this, "登陆中...");
        login_hide = (TextView) findViewById(R.id.login_hide);
        login_hide.setOnClickListener(this);

        login_tv_send = (TextView) findViewById(R.id.login_tv_send);
        login_tv_send.setOnClickListener(this);
        login_et_account = (EditText) findViewById(R.id.login_et_account);
        login_et_password = (EditText) findViewById(R.id.login_et_password);
        login_tv_register = (TextView) findViewById(R.id.login_tv_register);
        login_tv_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_hide:
                hideCount++;
                // Only the first tap of a burst schedules the check; later taps just add to the
                // count. Example: five taps within 800 ms leave hideCount at 5 when the runnable
                // fires, so RegisterActivity opens with RegisterType 1. Four taps open nothing,
                // and the count goes back to 0.
                if (hideCount == 1)
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hideCount >= 5) {
                                Intent intent = new Intent();
                                intent.setClass(LoginRegisterActivity.this, RegisterActivity.class);
                                startActivity(intent);
                                SConstants.RegisterType = 1;
                                ToastUtils.toastAlert(LoginRegisterActivity.this, "内部注册");
                            }
                            hideCount = 0;
                        }
                    }, 800);
                break;
            case R.id.login_iv_close:
                // Opened from the splash path, close leads on to HomeActivity. Otherwise the
                // screen finishes with a top-to-bottom exit animation.
                if (fromSplash)
                    startNextActivity(null, HomeActivity.class, true, right_to_left);
                else {
                    finish();
                    overridePendingTransition(R.anim.not_anim, R.anim.exit_top_bottom);
                }
                break;
            case R.id.login_view_qq_login:
                mDialog.show();
                qqLogin();
                break;
            case R.id.login_view_weixin_login:
                ToastUtils.toastFail(this, "暂不支持微博和微信！");
                break;
            case R.id.login_view_weibo_login:
                WeiboLogin();
                break;
            case R.id.login_tv_send:
                accountLogin();
                break;
            case R.id.login_tv_register: // register
                startNextActivity(null, RegisterActivity.class, false, right_to_left);
                break;
            default:
                break;
        }
    }

    /**
     * weibo authorization and login
     */
    private void WeiboLogin() {
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                null);
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * weixin authorized and login
     */
    private void weixinLogin() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    private void qqLogin() {
        // Any earlier global instance is logged out before it is replaced, so CustomApplcation
        // holds only the session from this attempt.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (CustomApplcation.mTencent != null) {
            CustomApplcation.mTencent.logout(this);
        }
        CustomApplcation.mTencent = mTencent;
        // The listener is created and login started only when the new instance has no valid
        // session yet.
        if (!mTencent.isSessionValid()) {
            qqLoginListener = new IUiListener() {
                @Override
                public void onCancel() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Log.i("Tobin", "qq登陆取消");
                }

                @Override
                public void onComplete(Object o) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Log.i("Tobin", "qq登陆成功");
                    // The result object is cast to JSONObject so that the token, expiry and openid
                    // can be read from it.
                    initOpenidAndToken((JSONObject) o);
                }

                @Override
                public void onError(UiError uiError) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    Log.i("Tobin", "qq登陆失败");
                }
            };
            mTencent.login(this, "all", qqLoginListener);
        }
    }

    /**
     * 获取qq用户信息
     */
    private void qqGetUserInfo() {
        // A new dialog replaces the field, so the dismiss calls below close this one.
        mDialog = new MyProgressDialog(this, "正在获取信息...");
        mDialog.show();
        // Uses the token and openid that initOpenidAndToken set on mTencent, so this must run
        // after that step.
        info = new UserInfo(this, mTencent.getQQToken());
        info.getUserInfo(new IUiListener() {
            @Override
            public void onCancel() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Log.i("Tobin", "qq获取取消");
            }

            @Override
            public void onComplete(Object o) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Log.i("Tobin", "qq获取数据成功");
                Gson gson = new Gson();
                // Gson maps the returned JSON into QQUserInfo. The bean and the QQ login type go
                // into static SConstants fields before RegisterOneActivity opens.
                QQUserInfo qqUserInfoBean = gson.fromJson(o.toString(), QQUserInfo.class);
                SConstants.loginType = SConstants.QQLogin;// qq登陆
                SConstants.qqUserInfo = qqUserInfoBean;
                // 注册页面
                startNextActivity(null, RegisterOneActivity.class, true, right_to_left);
            }

            @Override
            public void onError(UiError uiError) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                Log.i("Tobin", "qq获取失败");
            }
        });
    }

    /**
     * @param openID 向服务器查询是否已经存在OpenID
     */
    private void qqIsRegister(String openID) {
        BmobQuery<User> query = new BmobQuery<User>();
        // Looks for a User whose "Id" column equals the QQ openid. isWbReg uses the same column
        // for Weibo uids.
        query.addWhereEqualTo("Id", openID);
        query.findObjects(this, new FindListener<User>() {
            @Override
            public void onError(int errorCode, String message) {
                // Error code 101 is handled like an empty result: the QQ profile is fetched for
                // registration. Any other code only shows a network error.
                if (errorCode == 101) {
                    // 没有注册
                    qqGetUserInfo();
                } else {
                    ToastUtils.toastAlert(LoginRegisterActivity.this, "网络错误");
                }
                Log.i("Tobin", "code=" + errorCode + "  msg:" + message);
            }

            @Override
            public void onSuccess(List<User> userObjects) {
                // An empty list also leads to registration. Otherwise the first returned User is
                // signed in.
                if (userObjects.size() == 0) {
                    Log.i("Tobin", "没有注册");
                    // 没有注册
                    qqGetUserInfo();
                } else {
                    // 登陆首页
                    startNextActivity(null, HomeActivity.class, false, right_to_left);
                    CustomApplcation.signIn(LoginRegisterActivity.this, userObjects.get(0));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent handlers and then to the Weibo SsoHandler, so either
        // SDK can pick up a result that belongs to it.
        Tencent.onActivityResultData(requestCode, resultCode, data,
                qqLoginListener);
        // QQ SDK login request and result codes
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, qqLoginListener);
            }
        }
        if (mSsoHandler != null)
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    private void initOpenidAndToken(JSONObject jsonObject) {
        // getString throws when a key is missing. That exception, like any other here, ends in the
        // "登录失败" toast.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            // If any of the three values is empty, nothing further happens and no message is
            // shown.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                // The openid is kept in SConstants as well as on mTencent before the registration
                // lookup starts.
                SConstants.qqOpenId = openId;
                qqIsRegister(openId);
            }
        } catch (Exception e) {
            ToastUtils.toastFail(this, "登录失败");
        }
    }

    /**
     * Receives the Weibo SSO outcome. Only a valid session goes on to the registration lookup;
     * cancel and errors are just logged.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onCancel() {
            Log.e("取消", "");
        }

        @Override
        public void onComplete(Bundle bundle) {
            Log.e("bundle", "" + bundle.keySet());
            mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (mAccessToken.isSessionValid())
                isWbReg(Long.parseLong(mAccessToken.getUid()));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Log.e("WeiboException", "" + e.toString());
        }

    }

    private void isWbReg(long wbUId) {
        BmobQuery<User> query = new BmobQuery<User>();
        query.addWhereEqualTo("Id", "" + wbUId);
        query.findObjects(this, new FindListener<User>() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.toastAlert(LoginRegisterActivity.this, "网络错误");
            }

            @Override
            public void onSuccess(List<User> userObjects) {
                // A match signs that first User in, opens HomeActivity and finishes this screen.
                if (userObjects != null && userObjects.size() > 0) {
                    ToastUtils.toastSuccess(LoginRegisterActivity.this, "登录成功");

                    CustomApplcation.signIn(LoginRegisterActivity.this,
                            userObjects.get(0));
                    startNextActivity(null, HomeActivity.class, false, right_to_left);

                    finish();
                } else {
                    // With no match, the token is saved through AccessTokenKeeper and the uid is
                    // stored in SConstants. The Weibo profile is then requested, and mListener
                    // handles the reply.
                    if (mAccessToken != null && mAccessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(
                                LoginRegisterActivity.this, mAccessToken);
                        SConstants.weiboUserId = mAccessToken.getUid();
                        UsersAPI mUsersAPI = new UsersAPI(
                                LoginRegisterActivity.this, "YOUR_WEIBO_APP_KEY",
                                mAccessToken);
                        long uid = Long.parseLong(mAccessToken.getUid());
                        mUsersAPI.show(uid, mListener);
                    }
                }
            }
        });

    }

    /**
     * Handles the Weibo profile reply. A non-empty response is parsed into WeiboUserInfo and
     * stored with loginType weiboLogin before RegisterOneActivity opens. An empty response does
     * nothing.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                Log.e("微博用户Json", response);
                ToastUtils.toastLong(LoginRegisterActivity.this, response);
                Gson gson = new Gson();
                WeiboUserInfo mWeiboUserInfo = gson.fromJson(response, WeiboUserInfo.class);
                SConstants.weiboUserInfo = mWeiboUserInfo;
                SConstants.loginType = SConstants.weiboLogin;
                startNextActivity(null, RegisterOneActivity.class, true, right_to_left);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ToastUtils.toastAlert(LoginRegisterActivity.this, "获取用户失败");
        }
    };

    private void accountLogin() {

        String name = login_et_account.getText().toString().trim();
        String password = login_et_password.getText().toString().trim();
        // The name is checked before the password, so only one message shows per tap.
        if ("".equals(name)) {
            ToastUtils.toastFail(this, "用户名不能为空");
            return;
        }
        if ("".equals(password)) {
            ToastUtils.toastFail(this, "密码不能为空");
            return;
        }
        // Both columns must match the trimmed input. Any returned row counts as a successful
        // login, and the first one is signed in.
        BmobQuery<User> query = new BmobQuery<User>();
        query.addWhereEqualTo("username", login_et_account.getText()
                .toString().trim());
        query.addWhereEqualTo("password", login_et_password.getText()
                .toString().trim());

        query.findObjects(this, new FindListener<User>() {
            @Override
            public void onError(int code, String message) {
                ToastUtils.toastAlert(LoginRegisterActivity.this, "网络错误");
            }

            @Override
            public void onSuccess(List<User> userObjects) {
                // A null or empty result means no row matched both values, so the
                // account-or-password error is shown.
                if (userObjects != null && userObjects.size() > 0) {

                    CustomApplcation.signIn(LoginRegisterActivity.this,
                            userObjects.get(0));
                    startNextActivity(null, HomeActivity.class, false, right_to_left);
                    finish();
                } else {
                    ToastUtils.toastFail(LoginRegisterActivity.this, "账号或密码错误");

                }
            }
        });

    }
}
