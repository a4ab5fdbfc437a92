/*
 * Dialog fragment base whose window look and lifecycle hooks all come from one lazily created
 * SimpleHandler, which a subclass replaces by assigning handler before the fragment is created.
 * onCreate sets style and theme, onCreateView sets cancel rules and back-key handling and then
 * inflates and binds the layout, and onStart applies size, gravity, offsets and dim to the window.
 * The isShowing flag pairs show with onDismiss so that repeated calls do nothing, and the content
 * view is held weakly for findViewById.
 */
package com.cydetec.common.dialog;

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
import androidx.fragment.app.FixedDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cydetec.common.R;

import java.lang.ref.WeakReference;

/**
 * Base of the common dialogs: a dialog fragment that inflates getLayoutRes(), lets the subclass
 * bind it in bindView(), and takes its window settings (size, gravity, dim, cancelability) from
 * a {@link SimpleHandler}.
 */
public abstract class BaseDialog extends FixedDialogFragment {
    /**
     * Window dim amount, from 0 for none to 1 for fully dark.
     */
    private static final float DEFAULT_DIM = 0.5f;

    /**
     * Held weakly so the fragment does not keep the view alive; findViewById gives null once it is
     * gone.
     */
    private WeakReference<View> contentView;
    /**
     * Null until getHandler first runs, so a subclass may set its own before then.
     */
    protected SimpleHandler handler;
    /** A second show before the first dismiss is ignored. */
    private boolean isShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the dialog is already on screen, so the flag is set to keep show from
        // adding it again and onDismiss from skipping its work.
        if (null != savedInstanceState) {
            isShowing = true;
        }
        // Runs in onCreate, before the dialog is built, so the style and theme take effect.
        setStyle(getHandler().getStyle(), getHandler().getDialogTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            // requestFeature has to come before any content is set on the window.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        getDialog().setCanceledOnTouchOutside(getHandler().isOutCancelable());
        setCancelable(getHandler().isCancelable());
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release is handled, so the hook runs once per back press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getHandler().onKeyback();
                    // Consuming the key keeps a non-cancelable dialog open; a cancelable one falls
                    // through to the default close.
                    return !getHandler().isCancelable();
                }
                return false;
            }
        });
        // Stored before bindView so that subclasses can use findViewById in it.
        View view = inflater.inflate(getLayoutRes(), container, false);
        this.contentView = new WeakReference<>(view);
        bindView(view);
        return view;
    }

    protected abstract int getLayoutRes();

    protected abstract void bindView(View view);

    @Override
    public void onStart() {
        super.onStart();
        // No dialog or no window leaves nothing to size.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.dimAmount = getHandler().getDimAmount();
        // Width and height take WRAP_CONTENT, MATCH_PARENT or pixels; x and y shift the window
        // from the edge that gravity picks.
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
        // Hook runs once the host activity exists.
        getHandler().onDialogCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHandler().onResume();
    }

    @Override
    public void show(FragmentManager manager) {
        // For example, on two quick taps the first sets the flag and shows, and the second sees it
        // set and returns.
        if (!isShowing) {
            isShowing = true;
            super.show(manager);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Keeps a second dismiss callback from running onDialogDismiss twice.
        if (isShowing) {
            isShowing = false;
            super.onDismiss(dialog);
            getHandler().onDialogDismiss();
        }
    }

    /** Allows state loss, so dismissing after the host saved its state does not throw. */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        // True from show until dismiss, even before the dialog window exists.
        return (null != getDialog() && getDialog().isShowing()) || isShowing;
    }

    public View findViewById(int id) {
        View view = contentView == null ? null : contentView.get();
        return view == null ? null : view.findViewById(id);
    }

    protected SimpleHandler getHandler() {
        if (null == handler) {
            // Created on first use, so the defaults apply when a subclass sets none.
            handler = new SimpleHandler();
        }
        return handler;
    }

    /**
     * Default window: no title, cancelable by an outside touch and by back, wrap-content size at
     * the bottom, dim 0.5.
     */
    public static class SimpleHandler {
        protected int getStyle() {
            // A subclass overrides any of these getters to change one setting and keep the rest.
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
            return R.style.DefaultDialogStyle;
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

        /**
         * Called on back release whether or not the dialog closes.
         */
        protected void onKeyback() {
        }

        protected void onDialogCreated() {
        }

        protected void onResume() {
        }

        /**
         * Called once per shown dialog, after the fragment has handled the dismiss.
         */
        protected void onDialogDismiss() {
        }
    }
}
