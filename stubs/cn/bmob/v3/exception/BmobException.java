/* Stand-in for the Bmob SDK's BmobException: an error code and message from the cloud. */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
	private final int errorCode;

	public BmobException(int code, String msg) {
		super(msg);
		errorCode = code;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
