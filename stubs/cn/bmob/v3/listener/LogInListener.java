/* Stand-in for the Bmob SDK's LogInListener: gets, on the main thread, the logged-in user (as T) or the error. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {
	public abstract void done(T user, BmobException e);
}
