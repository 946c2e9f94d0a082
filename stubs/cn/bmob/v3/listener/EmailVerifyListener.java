/* Stand-in for the Bmob SDK's EmailVerifyListener: told, on the main thread, whether the cloud took an email-verify request. */
package cn.bmob.v3.listener;

public abstract class EmailVerifyListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
