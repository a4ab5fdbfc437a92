/*
 * The methods fall into three sets: status bar tint (resource, drawable, colour, alpha, enabled),
 * navigation bar tint with the same setters, and unprefixed setTint ones; the methods taking an
 * Activity set status bar font colour or the web view's full style for that activity.
 */
package com.cydetec.common.browser.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * The status bar and navigation bar tinting that the web container's title bar controller
 * ({@link CommonWebViewCombineController}) asks of its host.
 */
public interface SystemBarTintManagerInterface {
    /**
     * Read alongside setStatusBarTintEnabled.
     */
    boolean isStatusBarTintEnabled();

    boolean isNavBarTintEnabled();

    void setStatusBarTintResource(int resId);

    void setStatusBarTintDrawable(Drawable drawable);

    void setStatusBarTintColor(int color);

    void setStatusBarAlpha(float alpha);

    void setStatusFontBlack(Activity activity);

    /**
     * Sits beside the explicit black and white font setters below.
     */
    void setStatusBarColorAuto(Activity activity);

    void setStatusFontWhite(Activity activity);

    void setStatusBarTintEnabled(boolean enabled);

    void setTintAlpha(float alpha);

    void setTintColor(int color);

    void setTintResource(int resId);

    void setWebViewFullStyle(Activity activity, boolean isFullStyle);

    void setTintDrawable(Drawable drawable);

    void setNavigationBarTintResource(int resId);

    void setNavigationBarTintDrawable(Drawable drawable);

    void setNavigationBarTintColor(int color);

    void setNavigationBarAlpha(float alpha);

    void setNavigationBarTintEnabled(boolean enabled);

    int getStatusBarHeight();
}
