/*
 * Holds the current banner, spot and video listeners in one shared instance and turns Handler
 * messages into calls on them through MessageDispatcher. init loads a handler class by reflection
 * and gives it this instance's Handler, which is how outside code reaches the listeners. The set
 * methods only replace the stored listener.
 */
package net.youmi.android.normal.common.callback;

import android.content.Context;
import android.os.Handler;

import net.youmi.android.reflect.ReflectUtil;
import net.youmi.android.normal.banner.BannerViewListener;
import net.youmi.android.normal.common.strings.AdStrings;
import net.youmi.android.normal.spot.SpotListener;
import net.youmi.android.normal.video.VideoAdListener;
import net.youmi.android.update.UpdateController;

public class ListenerHub {
	
	/**
	 * These fields are package-private so MessageDispatcher can read them directly. A null field
	 * means messages for that ad type are dropped.
	 */
	BannerViewListener bannerListener;
	SpotListener spotListener;
	VideoAdListener videoListener;
	private static ListenerHub instance;
	/**
	 * The Handler is bound to the Looper of the thread that constructs this object. The first
	 * getInstance call must therefore come from a thread with a Looper, and all callbacks run on
	 * that thread.
	 */
	private Handler handler = new Handler(new MessageDispatcher(this));
	private boolean initialized;
	
	public static synchronized ListenerHub getInstance() {
		if (instance == null) {
			instance = new ListenerHub();
		}
		return instance;
	}
	
	public void init(Context context) {
		
		// Proceeds only when no earlier init has succeeded and the update has succeeded without
		// failing. Otherwise it does nothing and can be called again later.
		if(!initialized && !UpdateController.getInstance(context).hasFailed() &&  UpdateController.getInstance(context).isSucceeded()){
			try {
				Class handlerClass = ReflectUtil.forName(AdStrings.handlerClassName());
				Object handlerTarget = ReflectUtil.newInstance(handlerClass.getName(),
						AdStrings.factoryMethodName(), null, null);
				// the loaded class exposes its handler setter under the name "a"
				ReflectUtil.invoke(handlerClass, "a",
						new Class[] { Handler.class }, handlerTarget,
						new Object[] { handler });
				initialized = true;
			} catch (Throwable e) {
				initialized = false;
			}
		}
		
	}
	
	public void setBannerListener(BannerViewListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	public void setSpotListener(SpotListener spotListener) {
		this.spotListener = spotListener;
	}

	public void setVideoListener(VideoAdListener videoListener) {
		this.videoListener = videoListener;
	}

}
