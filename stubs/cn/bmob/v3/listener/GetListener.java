/* Stand-in for the Bmob SDK's GetListener: gets, on the main thread, the row fetched by objectId (as T) or an error. */
package cn.bmob.v3.listener;

public abstract class GetListener<T> {
	public abstract void onSuccess(T object);

	public abstract void onFailure(int code, String msg);
}
