/* Stand-in for the Bmob SDK's QuerySMSStateListener: gets, on the main thread, the send and verify state of a text message or the error. */
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobSmsState;
import cn.bmob.v3.exception.BmobException;

public abstract class QuerySMSStateListener {
	public abstract void done(BmobSmsState state, BmobException e);
}
