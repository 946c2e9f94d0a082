/*
 * Base for callbacks whose result must reach the caller on the Android main thread. internalDone
 * runs postDone at once when already on the main looper, and otherwise posts it to a main-looper
 * Handler. Subclasses turn postDone into their own done method.
 */
package cn.bmob.sms.listener;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.sms.exception.BmobException;

/**
 * BmobListener
 * 异步回调监听基类
 */
public abstract class BmobListener<T> {
    protected abstract void postDone(T t,BmobException e);

    /**
     * 用户请求完成时，系统所调用的默认方法
     * 仅返回异常时使用
     */
    public void internalDone(BmobException e) {
        internalDone(null, e);
    }

    /**
     * 用户请求完成时，系统所调用的默认方法
     * 返回结果和异常时使用
     */
    public void internalDone(final T t, final BmobException e) {
        if(Looper.myLooper() == Looper.getMainLooper()){//主线程运行时
            postDone(t,e);
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    postDone(t,e);
                }
            });
        }
    }
}
