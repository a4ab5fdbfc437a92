package com.cydetec.common.browser.hook.reflection;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Lifts the hidden API restrictions for the given class signature prefixes (e.g.
 * "Landroid/webkit/WebViewFactory"), through VMRuntime.setHiddenApiExemptions reached by
 * reflection on reflection.
 */
public class Reflection {

    /**
     * @return whether the exemption was set
     */
    public static boolean unsealMethods(Context context, String[] signaturePrefixes) {
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions",
                    new Class[]{String[].class});
            Object runtime = getRuntime.invoke(null);
            setExemptions.invoke(runtime, new Object[]{signaturePrefixes});
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
