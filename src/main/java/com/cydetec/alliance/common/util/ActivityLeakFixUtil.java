/*
 * Static helpers, called while an Activity or its views are torn down, that drop references which
 * would keep a finished Activity reachable. Fragments are removed in one transaction committed
 * with state loss allowed. Private fields in InputMethodManager, View, TextView, LinearLayout and
 * BridgeWebView are cleared through reflection, with failures swallowed or logged. unbindDrawables
 * walks the decor view tree depth first, clearing listeners, drawable callbacks, adapters and
 * drawables for each widget type, then removes all views from the root. The one piece of shared
 * state is sGroupAndOutChildren, a view group built once from the application context.
 */
package com.cydetec.alliance.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.base.util.LogUtil;
import com.cydetec.common.browser.BridgeWebView;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 修复 android 原生代码可能导致已退出的 Activity 无法被释放的异常情况
 */
public final class ActivityLeakFixUtil {

    private static final String TAG = "ActivityLeakFixUtil";

    /**
     * Created lazily on the first call to fixViewLocationHolderLeakApi28 and reused on every later
     * call; the list is the output argument passed to addChildrenForAccessibility.
     */
    private static Pair<ViewGroup, ArrayList<View>> sGroupAndOutChildren;

    public static void fixFragmentLeak(FragmentManager fragmentManager) {
        // Uses the manager's own current fragment list; a null manager or an empty list does
        // nothing.
        if (fragmentManager != null && CollectionUtil.isNotEmpty(fragmentManager.getFragments())) {
            fixFragmentLeak(fragmentManager, fragmentManager.getFragments());
        }
    }

    public static void fixFragmentLeak(FragmentManager fragmentManager, Fragment fragment) {
        if (fragmentManager != null && fragment != null) {
            fixFragmentLeak(fragmentManager, Collections.singletonList(fragment));
        }
    }

    public static void fixFragmentLeak(FragmentManager fragmentManager, List<Fragment> fragments) {
        try {
            if (fragmentManager == null) {
                return;
            }
            // All removals go into one transaction. commitAllowingStateLoss lets it commit even
            // after state has been saved, when commit would throw. Any exception, including one
            // from a null fragments list, is caught and printed.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 修复 InputMethodManager 相关内存泄露
    public static void fixInputMethodManagerLeak(final Context context) {
        final long startTimestamp = System.currentTimeMillis();
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Three private InputMethodManager fields are checked in order, and each one
                // holding a view from this same context is set to null.
                String[] fieldsName = {"mCurRootView", "mServedView", "mNextServedView"};
                for (String name : fieldsName) {
                    try {
                        Field field = inputMethodManager.getClass().getDeclaredField(name);
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        Object view = field.get(inputMethodManager);
                        if (view instanceof View) {
                            // A view belonging to another context stops the loop, so later fields
                            // are left untouched even if they refer to this context. A reflective
                            // failure on one field only skips that field.
                            if (((View) view).getContext() == context) {
                                field.set(inputMethodManager, null);
                            } else {
                                LogUtil.i(TAG, "fixInputMethodManagerLeak break, context is not suitable, " +
                                        "get_context=" + ((View) view).getContext() +
                                        " dest_context=" + context);
                                break;
                            }
                        }
                    } catch (Throwable ignore) {
                        LogUtil.e(TAG, "failed to fix InputMethodManagerLeak, %s", ignore);
                    }
                }
            }
        }
        LogUtil.i(TAG, "fixInputMethodManagerLeak done, cost: %s ms." + (System.currentTimeMillis() - startTimestamp));
    }

    public static void fixViewLocationHolderLeakApi28(Context context) {
        // Runs only on API 28 (Android P) and returns at once on every other level.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            // Switching to the application context keeps the cached group from holding the
            // Activity passed in; a null context throws here and is caught below.
            context = context.getApplicationContext();
            if (sGroupAndOutChildren == null) {
                ViewGroup viewGroup = new FrameLayout(context);
                // The group is filled with 32 plain child views, and the list starts empty.
                for (int i = 0; i < 32; i++) {
                    viewGroup.addView(new View(context));
                }
                sGroupAndOutChildren = new Pair<>(viewGroup, new ArrayList<View>());
            }
            // Each call runs addChildrenForAccessibility on the cached group, with the shared list
            // as its output.
            sGroupAndOutChildren.first.addChildrenForAccessibility(sGroupAndOutChildren.second);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void fixViewKeyedTagsLeak(View view) {
        if (view == null) {
            return;
        }
        try {
            final Class viewClass = View.class;
            // Sets the private mKeyedTags field of View to null, discarding every tag that was set
            // with a key; if the field cannot be found or set, the error is ignored.
            Field mKeyedTags = viewClass.getDeclaredField("mKeyedTags");
            if (!mKeyedTags.isAccessible()) {
                mKeyedTags.setAccessible(true);
            }
            mKeyedTags.set(view, null);
        } catch (Throwable throwable) {
        }
    }

    /**
     * 释放activity的大部分内存, 只支持外部调用, 避免误用
     */
    public static void unbindDrawables(Activity ui) {
        final long startTimestamp = System.currentTimeMillis();
        // Nothing is done when there is no window or the decor view has not been created yet;
        // peekDecorView does not create one.
        if (ui == null || ui.getWindow() == null || ui.getWindow().peekDecorView() == null) {
            LogUtil.i(TAG, "unbindDrawables, ui or ui's window is null, skip rest works.");
        } else {
            final View viewRoot = ui.getWindow().peekDecorView().getRootView();
            try {
                // Listeners and drawables are cleared across the whole tree first, and only then
                // are the root's children detached. Any throwable is logged so teardown continues.
                unbindDrawablesAndRecycle(viewRoot);
                if (viewRoot instanceof ViewGroup) {
                    ((ViewGroup) viewRoot).removeAllViews();
                }
            } catch (Throwable e) {
                LogUtil.w(TAG, "caught unexpected exception when unbind drawables.", e);
            }
        }
        LogUtil.i(TAG, "unbindDrawables done, cost: %s ms." + (System.currentTimeMillis() - startTimestamp));
    }

    /**
     * 递归释放view的内存(背景图, 按键监听, 列表adapter 等)
     */
    private static void unbindDrawablesAndRecycle(View view) {
        if (view == null) {
            return;
        }
        // A view with no context is skipped together with its whole subtree.
        if (view.getContext() == null) {
            return;
        }
        // The generic View cleanup runs for every view. The type checks that follow are
        // independent, so a view matching several types gets each matching cleanup, and ViewGroups
        // recurse last.
        recycleView(view);
        if (view instanceof ImageView) recycleImageView((ImageView) view);
        if (view instanceof TextView) recycleTextView((TextView) view);
        if (view instanceof ProgressBar) recycleProgressBar((ProgressBar) view);
        if (view instanceof ListView) recycleListView((ListView) view);
        if (view instanceof FrameLayout) recycleFrameLayout((FrameLayout) view);
        if (view instanceof LinearLayout) recycleLinearLayout((LinearLayout) view);
        // recursive
        if (view instanceof ViewGroup) recycleViewGroup((ViewGroup) view);
    }

    private static void recycleView(View view) {
        if (view == null) {
            return;
        }
        // Setting a click or long-click listener, even to null, can turn the view's clickable
        // flags on, so the flags are saved here and restored at the end.
        boolean click = view.isClickable();
        boolean longClick = view.isLongClickable();
        // Each reset is wrapped separately so that one failing setter does not stop the rest.
        try {
            view.setOnClickListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnKeyListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnLongClickListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnClickListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnTouchListener(null);
        } catch (Throwable ex) {
        }
        // 需要在 DetachedFromWindow 的时候 单独 recycleDrawable
        if (view.getBackground() != null) {
            // The background is not removed now but when the view detaches from its window. At
            // that point its callback is cleared, the background is set to null and the drawing
            // cache destroyed, and the listener then unregisters itself so it fires only once.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    try {
                        Drawable cur = view.getBackground();
                        cur.setCallback(null);
                        view.setBackground(null);
                    } catch (Throwable ignore) {

                    }
                    try {
                        view.destroyDrawingCache();
                    } catch (Throwable e) {

                    }
                    view.removeOnAttachStateChangeListener(this);
                }
            });
        }
        view.setClickable(click);
        view.setLongClickable(longClick);
    }

    private static void recycleImageView(ImageView view) {
        if (view == null) {
            return;
        }
        // The drawable's callback is cleared before the drawable is unset from the view.
        Drawable cur = view.getDrawable();
        if (cur != null) {
            cur.setCallback(null);
        }
        view.setImageDrawable(null);
    }

    private static void recycleTextView(TextView view) {
        Drawable[] dwArr = view.getCompoundDrawables();
        for (Drawable dw : dwArr) {
            if (dw != null) {
                dw.setCallback(null);
            }
        }
        // Passing nulls removes all four side drawables once their callbacks have been cleared.
        view.setCompoundDrawables(null, null, null, null);
        view.setOnEditorActionListener(null);
        view.setKeyListener(null);
        view.setMovementMethod(null);
        if (view instanceof EditText) {
            // 兼容addTextChangedListener添加的textWatcher未移除情况
            fixTextWatcherLeak(view);
        }
    }

    private static void fixTextWatcherLeak(TextView view) {
        if (view == null) {
            return;
        }
        try {
            // Clears the hint, then empties TextView's private mListeners list, which holds the
            // watchers added through addTextChangedListener; any failure is ignored.
            view.setHint("");
            Class viewClass = TextView.class;
            Field mListeners = viewClass.getDeclaredField("mListeners");
            mListeners.setAccessible(true);
            Object listeners = mListeners.get(view);
            if (listeners instanceof ArrayList) {
                ((ArrayList) listeners).clear();
            }
        } catch (Throwable ignore) {
        }
    }

    private static void recycleProgressBar(ProgressBar view) {
        // Both the progress drawable and the indeterminate drawable are detached from the bar
        // before their callbacks are cleared.
        Drawable dw = view.getProgressDrawable();
        if (dw != null) {
            view.setProgressDrawable(null);
            dw.setCallback(null);
        }
        dw = view.getIndeterminateDrawable();
        if (dw != null) {
            view.setIndeterminateDrawable(null);
            dw.setCallback(null);
        }
    }

    private static void recycleListView(ListView view) {
        Drawable dw = view.getSelector();
        if (dw != null) {
            dw.setCallback(null);
        }
        try {
            // The adapter is set to null only if one exists, and each listener reset is guarded
            // separately.
            if (view.getAdapter() != null) {
                view.setAdapter(null);
            }
        } catch (Throwable ex) {
        }
        try {
            view.setOnScrollListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnItemClickListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnItemLongClickListener(null);
        } catch (Throwable ex) {
        }
        try {
            view.setOnItemSelectedListener(null);
        } catch (Throwable ex) {
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void recycleFrameLayout(FrameLayout view) {
        if (view == null) {
            return;
        }
        // The foreground drawable's callback is cleared and the foreground is removed; a view
        // without a foreground is left as is.
        Drawable dwForeground = view.getForeground();
        if (dwForeground != null) {
            dwForeground.setCallback(null);
            view.setForeground(null);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void recycleLinearLayout(LinearLayout view) {
        if (view == null) {
            return;
        }
        // From API 16 the divider comes from getDividerDrawable. On API 11 to 15 it is read from
        // an mDivider field looked up on the view's runtime class and stays null if that fails.
        // Below 11 nothing is done.
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            Drawable dwDividerDrawable = null;
            if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
                dwDividerDrawable = view.getDividerDrawable();
            } else {
                try {
                    Class clazz = view.getClass();
                    Field field = clazz.getDeclaredField("mDivider");
                    field.setAccessible(true);
                    dwDividerDrawable = (Drawable) field.get(view);
                } catch (Throwable ex) {
                }
            }
            if (dwDividerDrawable != null) {
                dwDividerDrawable.setCallback(null);
                view.setDividerDrawable(null);
            }
        }
    }

    private static void recycleViewGroup(ViewGroup view) {
        // Each child is recursed into through unbindDrawablesAndRecycle, giving a depth-first
        // walk; the child count is read once before the loop.
        int childrenCount = view.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View subView = view.getChildAt(i);
            unbindDrawablesAndRecycle(subView);
        }
    }


    public static void fixWebViewLeak(BridgeWebView bridgeWebView){
        if (bridgeWebView == null) {
            return;
        }
        try {
            final Class webViewClass = BridgeWebView.class;
            // Sets two named BridgeWebView fields to null through reflection. If the first lookup
            // fails, the loop stops and the second field is not touched.
            String[] fieldNames = {"jsBridgeCallBackImpl", "mBaseJsBridgeCallBack"};
            for (String fieldName : fieldNames) {
                Field mBaseJsBridgeCallBack = webViewClass.getDeclaredField(fieldName);
                if (!mBaseJsBridgeCallBack.isAccessible()) {
                    mBaseJsBridgeCallBack.setAccessible(true);
                }
                mBaseJsBridgeCallBack.set(bridgeWebView, null);
            }
        } catch (Throwable throwable) {
        }
    }

}
