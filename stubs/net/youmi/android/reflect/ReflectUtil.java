/* Stand-in for the Youmi ad SDK's ReflectUtil: plain Java reflection. */
package net.youmi.android.reflect;

public class ReflectUtil {

	public static Class<?> forName(String className) throws ClassNotFoundException {
		return Class.forName(className);
	}

	/** Calls the public static factory method of className (null types/args = none). */
	public static Object newInstance(String className, String factoryMethod, Class<?>[] paramTypes,
			Object[] args) throws Exception {
		return forName(className).getMethod(factoryMethod, paramTypes).invoke(null, args);
	}

	/** Calls the public method of cls on target (null types/args = none). */
	public static Object invoke(Class<?> cls, String method, Class<?>[] paramTypes, Object target,
			Object[] args) throws Exception {
		return cls.getMethod(method, paramTypes).invoke(target, args);
	}
}
