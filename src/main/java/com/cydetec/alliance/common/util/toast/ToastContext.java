/*
 * Context wrapper that, through its application context, supplies a window manager which swallows
 * BadTokenException from addView. getApplicationContext builds a FixedApplicationContext around
 * the real application context on each call. That wrapper returns a FixedWindowManager only for
 * WINDOW_SERVICE and passes other services through. The window manager forwards every call, except
 * that addView catches the exception and reports it.
 */
package com.cydetec.alliance.common.util.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.cydetec.alliance.common.util.CustomerErrorUtil;

/**
 * Functional:
 * Toast 兼容的 Context
 * 捕获 Toast 添加窗口时的 BadTokenException
 */
public class ToastContext extends ContextWrapper {

    private Toast toast;

    public ToastContext(Context base, Toast toast) {
        super(base);
        this.toast = toast;
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is built on every call; nothing is cached.
        return new FixedApplicationContext(getBaseContext().getApplicationContext());
    }

    private static final class FixedApplicationContext extends ContextWrapper {

        public FixedApplicationContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            if (WINDOW_SERVICE.equals(name)) {
                // A new FixedWindowManager is made for each lookup, around the base context's own
                // window manager.
                return new FixedWindowManager((WindowManager) getBaseContext().getSystemService(name));
            } else {
                return super.getSystemService(name);
            }
        }

    }

    private static final class FixedWindowManager implements WindowManager {

        private final WindowManager manager;

        public FixedWindowManager(WindowManager manager) {
            this.manager = manager;
        }

        /**
         * Abstract in the platform's WindowManager that this build compiles against.
         */
        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            manager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return manager.getCurrentImeTouchRegion();
        }

        @Override
        public Display getDefaultDisplay() {
            return manager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            manager.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            try {
                // On BadTokenException the view is not added and no exception reaches the caller.
                // Only a report goes out through CustomerErrorUtil.simpleUpload, with
                // FixedWindowManager's class name as an argument.
                manager.addView(view, params);
            } catch (BadTokenException e) {
                CustomerErrorUtil.simpleUpload("addView", getClass().getName(), "ToastContext", "BadTokenException");
            }
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            manager.updateViewLayout(view, params);
        }

        @Override
        public void removeView(View view) {
            manager.removeView(view);
        }

    }

}
