/* Stand-in for the Bmob SDK's RequestSMSCodeListener: gets, on the main thread, the id of the text message sent or the error. */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class RequestSMSCodeListener {
	public abstract void done(Integer smsId, BmobException e);
}
