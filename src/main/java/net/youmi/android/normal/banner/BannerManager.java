/*
 * Hands out a banner View produced by an implementation class that is loaded and built at run time
 * by reflection, and keeps one shared instance of this manager. getBannerView first readies
 * ListenerHub and stores the caller's listener there. It then creates the implementation object
 * once and calls its view method. Every failure along the way ends in a null return.
 */
package net.youmi.android.normal.banner;

import android.content.Context;
import android.view.View;

import net.youmi.android.reflect.ReflectUtil;
import net.youmi.android.normal.common.strings.AdStrings;
import net.youmi.android.normal.common.callback.ListenerHub;
import net.youmi.android.update.BaseUpdater;

/**
 * <strong>Banner控制类</strong>
 */
public final class BannerManager extends BaseUpdater {
	
	private static BannerManager instance;
	private Class bannerImplClass;
	private Object bannerImpl;

	private BannerManager(Context context) {
		super(context);
	}

	/**
	 * Fills each field at most once. If a step throws, the exception is dropped and the field
	 * keeps its old value, so the next call tries again.
	 */
	private void ensureBannerImpl() {
		try {
			if (bannerImplClass == null)
				bannerImplClass = ReflectUtil.forName(AdStrings
						.bannerImplClassName());
			if (bannerImpl == null)
				bannerImpl = ReflectUtil.newInstance(bannerImplClass.getName(),
						AdStrings.factoryMethodName(), new Class[] { Context.class },
						new Object[] {context});
		} catch (Exception e) {
		}
	}

	public synchronized static BannerManager getInstance(Context context) {
		// The Context passed on the first call is the one kept; contexts passed on later calls are
		// ignored.
		if (instance == null)
			instance = new BannerManager(context);
		return instance;
	}

	/**
	 * 获取Banner界面控件
	 * 
	 * @param bannerViewListener
	 *            <strong>Banner加载状态回调接口</strong>
	 * @return 获取到的Banner界面控件，如果返回值为null表示获取失败
	 */
	public View getBannerView(
			BannerViewListener bannerViewListener) {
		try {
			ListenerHub.getInstance().init(context);
			// Only the most recent listener is kept in ListenerHub, so a second banner request
			// replaces the first request's callbacks.
			ListenerHub.getInstance().setBannerListener(bannerViewListener);
			ensureBannerImpl();
			// The view method is called with no parameter types and no arguments. Anything it
			// returns that is not a View yields null.
			Object result = ReflectUtil.invoke(bannerImplClass, AdStrings
					.bannerViewMethodName(), null, bannerImpl, null);
			if (result instanceof View)
				return (View) result;
		} catch (Exception e) {
		}
		return null;
	}

}
