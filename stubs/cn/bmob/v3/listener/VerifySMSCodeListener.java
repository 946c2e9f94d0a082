/* Stand-in for the Bmob SDK's VerifySMSCodeListener: told, on the main thread, whether a text-message code was right (null = right). */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class VerifySMSCodeListener {
	public abstract void done(BmobException e);
}
