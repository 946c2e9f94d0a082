/* Stand-in for the Bmob SDK's CloudCodeListener: gets, on the main thread, the result of a cloud function or an error. */
package cn.bmob.v3.listener;

public abstract class CloudCodeListener {
	public abstract void onSuccess(Object result);

	public abstract void onFailure(int code, String msg);
}
