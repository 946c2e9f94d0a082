/* Stand-in for the Youmi ad SDK's BaseUpdater: base of the SDK's managers, holding their Context. */
package net.youmi.android.update;

import android.content.Context;

public abstract class BaseUpdater {

	protected Context context;

	protected BaseUpdater(Context context) {
		this.context = context;
	}
}
