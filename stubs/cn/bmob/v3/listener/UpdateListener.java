/* Stand-in for the Bmob SDK's UpdateListener: told, on the main thread, whether an update reached the cloud. */
package cn.bmob.v3.listener;

public abstract class UpdateListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
