/* Stand-in for the Bmob SDK's SaveListener: told, on the main thread, whether a save reached the cloud. */
package cn.bmob.v3.listener;

public abstract class SaveListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
