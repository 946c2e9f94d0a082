/*
 * Callback for sending an SMS: postDone passes the Integer sms id and the exception to done.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

/**
 * 请求（触发）发送短信时被调用
 */
public abstract class RequestSMSCodeListener extends BmobListener<Integer> {

    @Override
    protected void postDone(Integer t, BmobException e) {
        done(t,e);
    }
    public abstract void done(Integer smsId,BmobException e);
}
