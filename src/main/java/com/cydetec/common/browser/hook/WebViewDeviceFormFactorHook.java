/*
 * Makes Chromium's DeviceFormFactor.isTablet inside the WebView return false by hooking it with
 * Pine. Each entry point checks the static hookSuccess flag, HookUtils.canHook, and either a cloud
 * config flag or debug mode. isTableHookNow works at once on the calling thread, while isTableHook
 * runs the same steps on the main thread 8 seconds later. The Chromium class is loaded through the
 * class loader of WebViewFactory's provider instance, which is read by reflection. hookSuccess is
 * set only after Pine.hook returns, so later calls skip the work.
 */
package com.cydetec.common.browser.hook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ke.android.bugfix.bgv.HookUtils;
import com.ke.control.LJCloudConfigManager;
import com.cydetec.common.browser.hook.reflection.Reflection;
import com.cydetec.common.browser.util.WebLogUtil;
import com.cydetec.common.utils.base.LogUtil;

import java.lang.reflect.Field;

import top.canyie.pine.Pine;
import top.canyie.pine.PineConfig;
import top.canyie.pine.callback.MethodHook;
import top.canyie.pine.utils.ReflectionHelper;

/**
 * 通过 Hook chromium 的 DeviceFormFactor.isTablet，使其始终返回 false，
 * 仅在云配置开启或 debug 模式下生效。
 */
public class WebViewDeviceFormFactorHook {
    private static final String TAG = "WebviewHook";
    /**
     * Shared by both entry points: once true, every later call returns at once. A failed attempt
     * leaves it false, so a later call tries again.
     */
    private static boolean hookSuccess = false;

    public static void isTableHookNow(final Context context) {
        if (hookSuccess) {
            return;
        }
        // Continues only when the cloud config value for "WEB-HOOK" / "HOOK" is true (default
        // false) or the app is in debug mode.
        if (!LJCloudConfigManager.Companion.getMInstance().getConfigValue("WEB-HOOK", "HOOK", false) && !LogUtil.isDebug()) {
            return;
        }
        try {
            if (!HookUtils.canHook()) {
                return;
            }
            // Called with WebViewFactory's type descriptor before the reflective reads of that
            // class's private static field below.
            Reflection.unsealMethods(context, new String[]{"Landroid/webkit/WebViewFactory"});

            // 通过 WebViewFactory.sProviderInstance 取得 chromium 的 ClassLoader
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory", false, context.getClass().getClassLoader());
            Field WebViewSdk = factoryClass.getDeclaredField("sProviderInstance");
            WebViewSdk.setAccessible(true);
            // For a static field, Field.get ignores the instance passed in. If the provider has
            // not been created yet, the value is null and the getClass call below throws, which
            // the catch turns into a failed attempt.
            Object sProviderInstance = WebViewSdk.get(factoryClass.newInstance());
            WebLogUtil.d(TAG + " :start hook");
            PineConfig.debug = LogUtil.isDebug(); // 是否输出详细错误信息
            PineConfig.debuggable = LogUtil.isDebug(); // 是否开启debug调试
            Pine.hook(ReflectionHelper.getMethod(Class.forName("org.chromium.ui.base.DeviceFormFactor", false, sProviderInstance.getClass().getClassLoader()), "isTablet"), new MethodHook() {
                @Override
                public void beforeCall(Pine.CallFrame callFrame) throws Throwable {
                    super.beforeCall(callFrame);
                    // Setting the result before the call gives every call of isTablet the value
                    // false.
                    callFrame.setResult(false);
                    Log.i(TAG, "Hook DeviceFormFactor isTablet success");

                }
            });
            WebLogUtil.d(TAG + " :end hook");

            hookSuccess = true;
        } catch (Throwable e) {
            hookSuccess = false;
            Log.i(TAG, "error", e);
        }
    }

    public static void isTableHook(final Context context) {
        if (hookSuccess) {
            return;
        }
        // Only the hook support check runs before posting. The config check and all the reflection
        // run inside the delayed task, so a config change within those 8 seconds is seen.
        if (!HookUtils.canHook()) {
            return;
        }
        // The task runs on the main looper whatever thread calls this. Each call that passes the
        // checks posts its own task, because hookSuccess is set only when a task runs.
        Handler handler = new Handler(Looper.getMainLooper());

        // 延迟 8 秒后在主线程执行 Hook
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LJCloudConfigManager.Companion.getMInstance().getConfigValue("WEB-HOOK", "HOOK", false) && !LogUtil.isDebug()) {
                    return;
                }
                try {
                    Reflection.unsealMethods(context, new String[]{"Landroid/webkit/WebViewFactory"});

                    // 通过 WebViewFactory.sProviderInstance 取得 chromium 的 ClassLoader
                    Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory", false, context.getClass().getClassLoader());
                    Field WebViewSdk = factoryClass.getDeclaredField("sProviderInstance");
                    WebViewSdk.setAccessible(true);
                    Object sProviderInstance = WebViewSdk.get(factoryClass.newInstance());
                    WebLogUtil.d(TAG + " :start hook");
                    PineConfig.debug = LogUtil.isDebug(); // 是否输出详细错误信息
                    PineConfig.debuggable = LogUtil.isDebug(); // 是否开启debug调试
                    Pine.hook(ReflectionHelper.getMethod(Class.forName("org.chromium.ui.base.DeviceFormFactor", false, sProviderInstance.getClass().getClassLoader()), "isTablet"), new MethodHook() {
                        @Override
                        public void beforeCall(Pine.CallFrame callFrame) throws Throwable {
                            super.beforeCall(callFrame);
                            callFrame.setResult(false);
                            Log.i(TAG, "Hook DeviceFormFactor isTablet success");
                        }
                    });
                    WebLogUtil.d(TAG + " :end hook");

                    hookSuccess = true;
                } catch (Throwable e) {
                    hookSuccess = false;
                    Log.i(TAG, "error", e);
                }
            }
        }, 8000);

    }
}
