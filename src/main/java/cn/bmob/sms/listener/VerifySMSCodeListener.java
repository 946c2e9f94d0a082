/*
 * Callback for code verification: postDone discards the Void result and passes only the exception.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

/**
 * 验证短信验证码时被调用
 */
public abstract class VerifySMSCodeListener extends BmobListener<Void> {

    @Override
    protected void postDone(Void t,BmobException e) {
        done(e);
    }
    public abstract void done(BmobException e);
}
