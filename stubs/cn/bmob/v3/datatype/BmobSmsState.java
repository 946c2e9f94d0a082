/* Stand-in for the Bmob SDK's BmobSmsState: the send state and verify state of a text message. */
package cn.bmob.v3.datatype;

public class BmobSmsState {
	private final String smsState;
	private final String verifyState;

	public BmobSmsState(String smsState, String verifyState) {
		this.smsState = smsState;
		this.verifyState = verifyState;
	}

	public String getSmsState() {
		return smsState;
	}

	public String getVerifyState() {
		return verifyState;
	}
}
