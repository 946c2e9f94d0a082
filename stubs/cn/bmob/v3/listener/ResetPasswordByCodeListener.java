/* Stand-in for the Bmob SDK's ResetPasswordByCodeListener: told, on the main thread, whether a password reset by text-message code succeeded (null = yes). */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class ResetPasswordByCodeListener {
	public abstract void done(BmobException e);
}
