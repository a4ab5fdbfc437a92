/*
 * Base for the package's dialogs: subclasses supply a layout and bindView, while a SimpleHandler
 * supplies every window setting and lifecycle hook. onCreate applies the handler's style and
 * theme. onCreateView inflates the layout, installs back-key and dismiss listeners and then calls
 * bindView. onStart pushes dim, size, gravity and offset into the window attributes. The isShowing
 * flag, set by show and cleared by onDismiss, stops a second show call while one is pending.
 * Subclasses override getHandler so that their own handler type is created when none was injected.
 */
package com.ke.live.compose.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import android.support.v4.app.CommonFixedDialog;
import androidx.fragment.app.FragmentManager;

import com.ke.live.compose.R;

import java.lang.ref.WeakReference;

/**
 * 基类，所有自定义弹窗继承该弹窗，且必须提供getLayoutRes()
 */
public abstract class BaseDialog extends CommonFixedDialog {
    private static final float DEFAULT_DIM = 0.5f;

    /**
     * Held weakly so that findViewById never keeps the inflated layout alive.
     */
    private WeakReference<View> contetnView;
    protected SimpleHandler handler;
    /**
     * Records that show was requested, whether or not the platform dialog exists yet.
     */
    private boolean isShowing;

    public BaseDialog() {
        isShowing = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state means the dialog is being recreated while on screen, so the flag is restored
        // to block a duplicate show.
        if (null != savedInstanceState) {
            isShowing = true;
        }
        setStyle(getHandler().getStyle(), getHandler().getDialogTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        getDialog().setCanceledOnTouchOutside(getHandler().isOutCancelable());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled, and onKeyback runs either way;
                // returning true when the handler is not cancelable consumes the key so the dialog
                // stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getHandler().onKeyback();
                    return !getHandler().isCancelable();
                }
                return false;
            }
        });
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Stored before bindView so that subclasses can call findViewById inside bindView.
        this.contetnView = new WeakReference<>(view);
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dg) {
                getHandler().onDialogDismiss();
            }
        });
        bindView(view);
        return view;
    }

    protected abstract int getLayoutRes();

    protected abstract void bindView(View view);

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null == window) {
            return;
        }

        // Reapplied on every start so the handler's size and position override the layout; by
        // default that is WRAP_CONTENT on both axes, BOTTOM gravity and dim 0.5.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.dimAmount = getHandler().getDimAmount();
        attr.width = getHandler().getWidth();
        attr.height = getHandler().getHeight();

        attr.gravity = getHandler().getGravity();
        attr.x = getHandler().getX();
        attr.y = getHandler().getY();
        window.setAttributes(attr);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHandler().onDialogCreated();
    }

    public void show(FragmentManager manager) {
        // A second call while the flag is set is ignored.
        if (this.isShowing == false) {
            this.isShowing = true;
            super.show(manager);
        }

    }

    public void onDismiss(DialogInterface dialog) {
        // Only the first dismiss after a show resets the flag and notifies the handler; later
        // callbacks are ignored until the next show.
        if (this.isShowing) {
            this.isShowing = false;
            super.onDismiss(dialog);
            getHandler().onDialogDismiss();
        }

    }

    /**
     * Dismisses allowing state loss, so this can be called after the host has saved its state.
     */
    public void dismiss() {
        this.dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        // True when the platform dialog is visible, or when show has set the flag and no dismiss
        // has cleared it.
        return null != getDialog() && getDialog().isShowing() || this.isShowing;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Returns null before onCreateView or after the layout has been collected, so callers must
        // check the result.
        if (null == contetnView) {
            return null;
        } else {
            View view = contetnView.get();
            return null == view ? null : (T) view.findViewById(id);
        }
    }

    /**
     * Lazily creates a plain SimpleHandler; subclasses override this to create their own type
     * first.
     */
    protected SimpleHandler getHandler() {
        if (null == handler) {
            handler = new SimpleHandler();
        }

        return handler;
    }

    /**
     * Defaults: no-title style, cancelable by outside touch and by back, wrap-content size, bottom
     * gravity, dim 0.5, no offset and empty hooks.
     */
    public static class SimpleHandler {
        protected int getStyle() {
            return STYLE_NO_TITLE;
        }

        protected boolean isOutCancelable() {
            return true;
        }

        protected boolean isCancelable() {
            return true;
        }

        protected int getWidth() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        protected int getHeight() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        protected int getGravity() {
            return Gravity.BOTTOM;
        }

        protected int getDialogTheme() {
            return R.style.CommonLiveDefaultDialogStyle;
        }

        protected float getDimAmount() {
            return DEFAULT_DIM;
        }

        protected int getX() {
            return 0;
        }

        protected int getY() {
            return 0;
        }

        protected void onKeyback() {
        }

        protected void onDialogCreated() {

        }

        protected void onDialogDismiss() {

        }
    }
}
