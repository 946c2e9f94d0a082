/* Stand-in for the Bmob SDK's UploadFileListener: told, on the main thread, whether a file upload reached the cloud. */
package cn.bmob.v3.listener;

public abstract class UploadFileListener {
	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
