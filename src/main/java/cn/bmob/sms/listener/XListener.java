/*
 * General callback with a String result; postDone forwards the result and the exception to done.
 */
package cn.bmob.sms.listener;

import cn.bmob.sms.exception.BmobException;

/**
 * 通用异步监听
 */
public abstract class XListener extends BmobListener<String> {
    @Override
    protected void postDone(String t, BmobException e) {
        done(t,e);
    }

    public abstract void done(String result,BmobException e);
}
