/* Stand-in for the Bmob push SDK's PushConstants: the broadcast action of a received push and the extra holding its JSON. */
package cn.bmob.push;

public class PushConstants {
	public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "msg";
}
