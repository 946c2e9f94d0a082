/* Stand-in for the Bmob SDK's ResetPasswordByEmailListener: told, on the main thread, whether the cloud took a password-reset-by-email request. */
package cn.bmob.v3.listener;

public abstract class ResetPasswordByEmailListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
