/*
 * A title bar that inflates nego_title_bar and fills its left, title, right and sub-right
 * TextViews from NegotiateLinkTitleBar XML attributes. The constructor reads every attribute,
 * recycles the array, binds the views, then applies the values. With show_back set, the left view
 * becomes a back button that calls the host Activity's onBackPressed. The constructor also adds
 * the status bar height (or 20dp in editor preview) to the top padding. Afterward, setters replace
 * icons and text, change visibility and attach click listeners, and the root-view getters let
 * callers add their own content.
 */
package com.ke.negotiate.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ke.negotiate.R;
import com.ke.negotiate.utils.DensityUtil;
import com.ke.negotiate.utils.ExceptionUtil;
import com.ke.negotiate.utils.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class LinkTitleBar extends FrameLayout {

    public TextView mLeftView;
    public TextView mTitle;
    public TextView mRightView;
    public ViewGroup mRightRootView;
    public TextView mSubRightView;
    public ViewGroup mSubRightRootView;

    /**
     * Limits setRightViewVisible's argument to the three View visibility constants at compile
     * time; SOURCE retention leaves nothing at runtime.
     */
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface VisibleType {
    }

    public LinkTitleBar(@NonNull final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.nego_title_bar, this);

        // All attributes are read before recycle, since the array must not be used once it is
        // returned.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NegotiateLinkTitleBar);
        boolean showBack = typedArray.getBoolean(R.styleable.NegotiateLinkTitleBar_negotiate_show_back, false);
        // A value of 0 means the attribute is absent, and every check below uses 0 to skip that
        // item.
        int leftImgResId = typedArray.getResourceId(R.styleable.NegotiateLinkTitleBar_negotiate_left_img, 0);
        int leftTextResId = typedArray.getResourceId(R.styleable.NegotiateLinkTitleBar_negotiate_left_text, 0);
        int titleResId = typedArray.getResourceId(R.styleable.NegotiateLinkTitleBar_negotiate_title_res, 0);
        // Read as a string rather than a resource id, so literal text works; TextUtils.isEmpty
        // below treats null as empty.
        String rightText = typedArray.getString(R.styleable.NegotiateLinkTitleBar_negotiate_right_text);
        int rightImgResId = typedArray.getResourceId(R.styleable.NegotiateLinkTitleBar_negotiate_right_img, 0);
        int subRightTextResId = typedArray.getResourceId(R.styleable.NegotiateLinkTitleBar_negotiate_sub_right_text, 0);
        int subRightImgResId = typedArray.getResourceId(R.styleable.NegotiateLinkTitleBar_negotiate_sub_right_img, 0);
        typedArray.recycle();

        // Must run after inflate and before the attribute handling, because every branch below
        // writes to the bound fields.
        bindView();
        if (showBack) {
            mLeftView.setVisibility(VISIBLE);
            if (leftTextResId != 0) {
                mLeftView.setText(leftTextResId);
            }
            // In back mode the icon is always the standard back drawable, so left_img is ignored.
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nego_icon_back_normal, 0, 0, 0);
            // The click handler is attached only when the context is an Activity; otherwise the
            // back view shows but does nothing until setOnLeftClickListener is called.
            if (context instanceof Activity) {
                mLeftView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A return value of 1 from AnalyticsEventsBridge.onViewClick ends handling
                        // before any back action.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        // Skips the back press once the Activity is destroyed.
                        if (((Activity) context).isDestroyed()) {
                            return;
                        }
                        try {
                            ((Activity) context).onBackPressed();
                        } catch (Exception e) {
                            // Exceptions from onBackPressed are reported through ExceptionUtil
                            // instead of escaping the click handler.
                            ExceptionUtil.handException(context, "LinkTitleBar", e.toString());
                        }
                    }
                });
            }
        } else {
            if (leftImgResId != 0) {
                mLeftView.setCompoundDrawablesWithIntrinsicBounds(leftImgResId, 0, 0, 0);
            }
            if (leftTextResId != 0) {
                mLeftView.setText(leftTextResId);
            }
        }
        if (titleResId != 0) {
            mTitle.setText(titleResId);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            // Without title_res the title is GONE; setTitleText can show it later.
            mTitle.setVisibility(View.GONE);
        }
        // The right view is hidden only when both text and image are absent; either one alone
        // shows it.
        if (TextUtils.isEmpty(rightText) && rightImgResId == 0) {
            mRightView.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(rightText)) {
                mRightView.setText(rightText);
            }
            if (rightImgResId != 0) {
                mRightView.setCompoundDrawablesWithIntrinsicBounds(rightImgResId, 0, 0, 0);
            }
            mRightView.setVisibility(View.VISIBLE);
        }
        // The sub-right view is only ever made visible here; with neither attribute set, it keeps
        // the layout's default visibility.
        if (subRightTextResId != 0) {
            mSubRightView.setVisibility(View.VISIBLE);
            mSubRightView.setText(subRightTextResId);
        }
        if (subRightImgResId != 0) {
            mSubRightView.setVisibility(View.VISIBLE);
            mSubRightView.setCompoundDrawablesWithIntrinsicBounds(subRightImgResId, 0, 0, 0);
        }
        // In the layout editor a fixed 20dp is added in place of the status bar height.
        if (isInEditMode()) {
            setPadding(getPaddingLeft(), getPaddingTop() + DensityUtil.dip2px(context, 20), getPaddingRight(), getPaddingBottom());
        } else {
            // On API 19 and later the status bar height is added to the existing top padding;
            // below that no extra padding is applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setPadding(getPaddingLeft(), getPaddingTop() + UIUtils.getStatusBarHeight(context), getPaddingRight(), getPaddingBottom());
            }
        }
    }

    private void bindView() {
        mLeftView = findViewById(R.id.left);
        mTitle = findViewById(R.id.title);
        mRightView = findViewById(R.id.right);
        mRightRootView = findViewById(R.id.right_root);
        mSubRightView = findViewById(R.id.sub_right);
        mSubRightRootView = findViewById(R.id.sub_right_root);
    }

    /**
     * A view holds one click listener, so this replaces the back handler set in the constructor.
     */
    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

    public void setOnSubRightClickListener(OnClickListener listener) {
        mSubRightView.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        // Null, empty or whitespace-only text hides the title; for example "  " gives GONE.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(text);
        }
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public ViewGroup getRightRootView() {
        return mRightRootView;
    }

    public ViewGroup getSubRightRootView() {
        return mSubRightRootView;
    }

    /**
     * Unlike setRightView and setSubRightView, this leaves visibility unchanged; an icon of 0
     * removes the drawable.
     */
    public void setLeftView(int icon, String text) {
        mLeftView.setText(text);
        mLeftView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public void setRightView(int icon, String text) {
        mRightView.setText(text);
        mRightView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        mRightView.setVisibility(View.VISIBLE);
    }

    public void setSubRightView(int icon, String text) {
        mSubRightView.setText(text);
        mSubRightView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        mSubRightView.setVisibility(View.VISIBLE);
    }

    public void setRightViewVisible(@VisibleType int visibility) {
        mRightView.setVisibility(visibility);
    }
}
