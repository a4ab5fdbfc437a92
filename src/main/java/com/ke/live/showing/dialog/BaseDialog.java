/*
 * Base for these dialogs: subclasses supply a layout and a bindView step, and a SimpleHandler
 * supplies style, theme, window geometry, dim level, cancel rules and lifecycle hooks. onCreate
 * applies the style, onCreateView configures the dialog, inflates the layout and calls bindView,
 * and onStart copies the handler's geometry into the window. A private isShowing flag guards show
 * and onDismiss so repeated calls act only once per showing. Dismissal then fans out to the
 * handler and to up to two listeners.
 */
package com.ke.live.showing.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import android.support.v4.app.ShowingFixedDialog;
import androidx.fragment.app.FragmentManager;

import com.cydetec.guideroom.R;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends ShowingFixedDialog {
    private static final float DEFAULT_DIM = 0.5f;
    protected SimpleHandler handler;
    private WeakReference<View> contetnView;
    protected OnDialogDismissListener dismissListener;
    protected OnDialogDismissListener dismissListener2;
    /**
     * Set by show and cleared by onDismiss, so it reports a showing dialog even before its window
     * appears.
     */
    private boolean isShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the fragment was recreated while shown, so the flag is
        // restored to block a second show.
        if (savedInstanceState != null) {
            isShowing = true;
        }
        setStyle(getHandler().getStyle(), getHandler().getDialogTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置无标题；
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(getHandler().isOutCancelable());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of Back is handled, so one press calls onKeyback once;
                // returning true when the handler is not cancelable consumes the key and keeps the
                // dialog open.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getHandler().onKeyback();
                    return !getHandler().isCancelable();
                }
                return false;
            }
        });
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Held weakly so the dialog does not pin the view tree; it must be stored before bindView,
        // because subclasses look up their views through findViewById.
        contetnView = new WeakReference<>(view);
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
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
        // Without a window there is nothing to size, so the handler's geometry is skipped.
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // With SimpleHandler defaults, this gives a wrap-content window at the bottom, offset 0,0,
        // with the background dimmed to 0.5.
        lp.dimAmount = getHandler().getDimAmount();
        lp.width = getHandler().getWidth();
        lp.height = getHandler().getHeight();
        lp.gravity = getHandler().getGravity();
        lp.x = getHandler().getX();
        lp.y = getHandler().getY();
        window.setAttributes(lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHandler().onDialogCreated();
    }

    public void setDismissListener(OnDialogDismissListener listener) {
        dismissListener = listener;
    }

    public void setDismissListener2(OnDialogDismissListener listener) {
        dismissListener2 = listener;
    }

    @Override
    public void show(FragmentManager manager) {
        // Calls made while the flag is set are ignored, so the handler's onShow runs once per
        // showing.
        if (!isShowing) {
            isShowing = true;
            super.show(manager);
            getHandler().onShow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Teardown runs once per showing: the handler hook first, then dismissListener, then
        // dismissListener2.
        if (isShowing) {
            isShowing = false;
            super.onDismiss(dialog);
            getHandler().onDialogDismiss();
            if (dismissListener != null) dismissListener.onDismiss(this);
            if (dismissListener2 != null) dismissListener2.onDismiss(this);
        }
    }

    @Override
    public void dismiss() {
        // Dismisses while allowing state loss, so closing after the host has saved its state does
        // not throw.
        dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        // True while the window shows, and also between show and the window appearing, because of
        // the flag.
        return (getDialog() != null && getDialog().isShowing()) || isShowing;
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run or once the weakly held view is gone.
        if (contetnView == null) return null;
        View view = contetnView.get();
        return view == null ? null : view.findViewById(id);
    }

    protected SimpleHandler getHandler() {
        // Lazily creates the default handler when none was assigned; later calls return that same
        // instance.
        if (handler == null) handler = new SimpleHandler();
        return handler;
    }

    public static class SimpleHandler {
        protected int getStyle() {
            return STYLE_NO_TITLE;
        }

        protected int getDialogTheme() {
            return R.style.ShowingDefaultDialogStyle;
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

        protected int getX() {
            return 0;
        }

        protected int getY() {
            return 0;
        }

        protected float getDimAmount() {
            return DEFAULT_DIM;
        }

        protected void onDialogCreated() {
        }

        protected void onDialogDismiss() {
        }

        protected boolean isOutCancelable() {
            // This governs touches outside the window; isCancelable only governs the Back key
            // handling above.
            return true;
        }

        protected boolean isCancelable() {
            return true;
        }

        protected void onKeyback() {
        }

        protected void onShow() {
        }
    }

    /**
     * 销毁回调的接口
     */
    public interface OnDialogDismissListener {
        void onDismiss(BaseDialog dialog);
    }

}
