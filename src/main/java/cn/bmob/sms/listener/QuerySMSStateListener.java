/*
 * Callback for SMS status queries: postDone forwards the BmobSmsState and exception unchanged to
 * done, on the main thread via BmobListener.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.bean.BmobSmsState;
import cn.bmob.sms.exception.BmobException;

/**
 * 查询短信发送/验证状态时被调用
 */
public abstract class QuerySMSStateListener extends BmobListener<BmobSmsState> {
    @Override
    protected void postDone(BmobSmsState t, BmobException e) {
        done(t,e);
    }
    public abstract void done(BmobSmsState smsState,BmobException e);

}
