/* Stand-in for the Bmob SDK's FindListener: gets, on the main thread, the rows a query found (as T) or an error. */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
