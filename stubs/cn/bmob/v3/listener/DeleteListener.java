/* Stand-in for the Bmob SDK's DeleteListener: told, on the main thread, whether a delete reached the cloud. */
package cn.bmob.v3.listener;

public abstract class DeleteListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
