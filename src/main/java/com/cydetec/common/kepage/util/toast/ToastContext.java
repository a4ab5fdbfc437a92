/*
 * Context wrapper whose application context hands out a window manager that swallows
 * BadTokenException from addView. getApplicationContext wraps the real application context in
 * FixedApplicationContext. Its getSystemService wraps the real WindowManager in FixedWindowManager
 * for WINDOW_SERVICE and passes every other service name through unchanged.
 */
package com.cydetec.common.kepage.util.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ToastContext extends ContextWrapper {

    public ToastContext(Context base) {
        super(base);
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is created on every call, so identity comparisons between returned
        // contexts do not hold.
        return new FixedApplicationContext(getBaseContext().getApplicationContext());
    }

    private static final class FixedApplicationContext extends ContextWrapper {
        public FixedApplicationContext(Context base) {
            super(base);
        }

        @Override
        public Object getSystemService(String name) {
            if (WINDOW_SERVICE.equals(name)) {
                // A fresh FixedWindowManager is built on each lookup; it holds no state beyond the
                // manager it delegates to.
                return new FixedWindowManager(
                        (WindowManager) getBaseContext().getSystemService(name));
            }
            return super.getSystemService(name);
        }
    }

    private static final class FixedWindowManager implements WindowManager {
        private final WindowManager manager;

        public FixedWindowManager(WindowManager manager) {
            this.manager = manager;
        }

        @Override
        public Display getDefaultDisplay() {
            return manager.getDefaultDisplay();
        }

        @Override
        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            manager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public android.graphics.Region getCurrentImeTouchRegion() {
            return manager.getCurrentImeTouchRegion();
        }

        @Override
        public void removeViewImmediate(View view) {
            manager.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            try {
                // If the window token is not valid, the view is simply not added and the caller
                // sees no error; every other method passes straight through to the real manager.
                manager.addView(view, params);
            } catch (BadTokenException e) {
                // noop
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
