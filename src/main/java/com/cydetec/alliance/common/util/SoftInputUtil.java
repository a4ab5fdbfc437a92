/*
 * Shows, hides and detects the soft keyboard through InputMethodManager, looking the manager up
 * from the given context and skipping the call when it is null. forceShowKeyBoard combines the
 * parts: after a delay it focuses the field and toggles the keyboard only if isSoftShowing reports
 * it hidden, because a toggle would otherwise close it.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtil {

    /**
     * Flags of 0 hide the keyboard whether it was shown implicitly or explicitly.
     */
    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Takes a window token, as hideSoftInput does; a window token can only toggle the keyboard, and
     * HIDE_IMPLICIT_ONLY keeps a keyboard that was asked for up.
     */
    public static void showSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInputFromWindow(token, 0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void forceShowSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 判断键盘是否显示
     */
    public static boolean isSoftShowing(Activity activity) {
        if (null == activity) return false;
        //获取当前屏幕的大小
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //通过Rect确定当前视图的可视区域,这个矩形区域是手机屏幕除状态栏以外的区域，Left和Top也是这个区域的左和上，Right和Bottom也是
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The navigation bar height is looked up by name among the framework dimens; if it is
        // missing the threshold is 0, and any gap counts as the keyboard.
        int navBarResId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = navBarResId > 0 ? activity.getResources().getDimensionPixelSize(navBarResId) : 0;
        // The keyboard counts as shown when the gap below the visible frame exceeds the navigation
        // bar: a decor height of 2400, a frame bottom of 1500 and a 130 px bar give 900 > 130,
        // true; a bottom of 2270 leaves exactly 130, which is false.
        if (screenHeight - rect.bottom > navigationBarHeight)
            return true;
        return false;
    }

    public static void forceShowKeyBoard(final Activity activity, final EditText editText) {
        if (activity == null || editText == null || activity.isDestroyed()){
            return;
        }
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is requested inside the delayed task, just before the toggle, and not when
                // the task is posted.
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Skipped when the keyboard already shows, because toggleSoftInput would hide it.
                if (inputManager != null && !SoftInputUtil.isSoftShowing(activity)) {
                    inputManager.toggleSoftInput(0,2);
                }
            }
        }, 500);
    }
}
