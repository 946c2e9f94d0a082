/* Stand-in for the Bmob SDK's PushListener: told, on the main thread, whether the cloud delivered a push. */
package cn.bmob.v3.listener;

public abstract class PushListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
