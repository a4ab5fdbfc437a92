/*
 * Finds a page id or refer for a Context. It takes the value from IPageId when the context
 * implements it, and otherwise calls a public no-argument getPageId or getRefer by reflection. If
 * that call fails, it falls back to the class's full name. The top variants apply this to the
 * activity that ActivityLifeCycleMonitor reports.
 */
package com.cydetec.alliance.common.dig;

import android.content.Context;

import com.cydetec.alliance.common.lifecycle.ActivityLifeCycleMonitor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PageIdUtil {
    public static String getPageId(Context context) {
        String pageId = "";
        if (context == null) {
            return pageId;
        }
        if (context instanceof IPageId) {
            pageId = ((IPageId) context).getPageId();
        } else {
            try {
                Method method = context.getClass().getMethod("getPageId");
                pageId = (String) method.invoke(context);
            } catch (Exception e) {
                return context.getClass().getName();
            }
        }
        return pageId;
    }

    public static String getTopPageId() {
        return getPageId(ActivityLifeCycleMonitor.getTopActivity());
    }

    public static String getRefer(Context context) {
        String refer = "";
        if (context == null) {
            return refer;
        }

        if (context instanceof IPageId) {
            refer = ((IPageId) context).getRefer();
        } else {
            try {
                Method method = context.getClass().getMethod("getRefer");
                refer = (String) method.invoke(context);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
                    | ClassCastException e) {
                e.printStackTrace();
                return context.getClass().getName();
            }
        }
        return refer;
    }

    public static String getTopRefer() {
        return getRefer(ActivityLifeCycleMonitor.getTopActivity());
    }
}
