/*
 * Success-or-failure callback: postDone drops the Void result and calls done with the exception
 * alone.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

/**
 * 初始化短信功能时被调用
 */
public abstract class InitListener extends BmobListener<Void> {
    @Override
    protected void postDone(Void t, BmobException e) {
        done(e);
    }
    public abstract void done(BmobException e);
}
