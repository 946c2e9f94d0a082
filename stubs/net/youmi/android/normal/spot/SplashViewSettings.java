/* Stand-in for the Youmi ad SDK's SplashViewSettings: where a splash ad would show and which screen follows it. */
package net.youmi.android.normal.spot;

import android.view.ViewGroup;

public class SplashViewSettings {

	private Class<?> targetClass;
	private ViewGroup splashViewContainer;

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	public void setSplashViewContainer(ViewGroup splashViewContainer) {
		this.splashViewContainer = splashViewContainer;
	}
}
