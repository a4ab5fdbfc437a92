// Stand-in for Pine (top.canyie.pine, ART method hooks), which does not run on this runtime:
// no hook is ever installed; Pine.hook throws, as callers already handle.
package top.canyie.pine.utils;

import java.lang.reflect.Method;

public final class ReflectionHelper {
    /** The first method of that name declared by the class or a superclass, made accessible. */
    public static Method getMethod(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("No method " + name + " in " + c);
    }
}
