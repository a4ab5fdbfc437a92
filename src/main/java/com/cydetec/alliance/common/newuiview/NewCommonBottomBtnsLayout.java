/*
 * Bottom action bar that inflates a container holding a left area and a right area, then lets
 * callers add buttons to each. Left buttons (icon plus text, or any view) are appended in call
 * order, and the first one also gives the outer row an 8dp left padding. Right buttons are text
 * views that are each inserted at the front together with an 8dp white divider, so the most
 * recently added button appears left-most. A right button with no explicit background gets the
 * main background if the right area is empty when it is created, and the secondary background
 * otherwise. removeAllBtn clears both areas, after which the next right button again gets the main
 * background.
 */
package com.cydetec.alliance.common.newuiview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;

public class NewCommonBottomBtnsLayout extends FrameLayout {
    /**
     * Set in initView from the inflated layout; every add method assumes these three views exist
     * in new_bottom_btns_layout.
     */
    @NonNull
    ViewGroup mLlBtns;
    @NonNull
    ViewGroup mLeftLayout;
    @NonNull
    ViewGroup mRightLayout;

    /**
     * Default backgrounds for right buttons: the first one created into an empty right area gets
     * mRightButtonBg, later ones get mSubRightButtonBg.
     */
    private int mRightButtonBg = R.drawable.bg_new_bottom_view_right;
    private int mSubRightButtonBg = R.drawable.bg_new_bottom_view_sub_right;

    public NewCommonBottomBtnsLayout(Context context) {
        super(context);
        initView(context);
    }

    public NewCommonBottomBtnsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewCommonBottomBtnsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this, so the bar content is inflated and attached to this view as
     * soon as it is constructed.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.new_bottom_btns_layout, this, true);
        mLlBtns = findViewById(R.id.ll_btns);
        mLeftLayout = findViewById(R.id.ll_left);
        mRightLayout = findViewById(R.id.ll_right);
    }

    /**
     * Passing -1 leaves the view without an id, since -1 is View.NO_ID.
     */
    public void addLeftBtn(@DrawableRes int imgRes, @StringRes int textRes, OnClickListener clickListener) {
        addLeftBtn(imgRes, textRes, -1, clickListener);
    }

    public void addLeftBtn(Drawable icon, String text, OnClickListener clickListener) {
        addLeftBtn(icon, text, -1, clickListener);
    }

    // 增加左边按钮
    public void addLeftBtn(@DrawableRes int imgRes, @StringRes int textRes, int id, OnClickListener clickListener) {
        View view = createLeftView(id, imgRes, textRes);
        view.setOnClickListener(clickListener);
        // The padding is set only when the first left button arrives, so a bar with no left
        // buttons has no left inset; this overload zeroes the other three sides.
        if (mLeftLayout.getChildCount() == 0) {
            mLlBtns.setPadding(UIUtils.dip2px(getContext(), 8), 0, 0, 0);
        }
        mLeftLayout.addView(view);
    }

    // 增加左边按钮
    public void addLeftBtn(Drawable icon, String text, int id, OnClickListener clickListener) {
        View view = createLeftView(id, icon, text);
        view.setOnClickListener(clickListener);
        // Unlike the resource overload, this one copies the top, right and bottom padding from
        // this layout instead of zeroing them.
        if (mLeftLayout.getChildCount() == 0) {
            mLlBtns.setPadding(UIUtils.dip2px(getContext(), 8), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        mLeftLayout.addView(view);
    }

    /**
     * Adds a caller-built view as is, with no click listener or id applied.
     */
    public void addLeftBtn(View view) {
        if (mLeftLayout.getChildCount() == 0) {
            mLlBtns.setPadding(UIUtils.dip2px(getContext(), 8), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        mLeftLayout.addView(view);
    }

    public void addRightBtn(@StringRes int strRes, OnClickListener clickListener) {
        addRightBtn(strRes, -1, clickListener);
    }

    public void addRightBtn(String text, OnClickListener clickListener) {
        addRightBtn(text, -1, clickListener);
    }

    // 增加右边按钮
    public void addRightBtn(@StringRes int strRes, int id, OnClickListener clickListener) {
        // Creating the view before adding anything matters: createRightView checks the right
        // area's child count to pick the background.
        View view = createRightView(id, strRes);
        view.setOnClickListener(clickListener);
        // Both inserts go to index 0, so the divider ends up in front of the new button. Adding A
        // then B gives [div, B, div, A], and A, the first added, keeps the main background at the
        // right end.
        mRightLayout.addView(view, 0);
        mRightLayout.addView(createDiv(), 0);
    }

    public void addRightBtn(String text, int id, OnClickListener clickListener) {
        View view = createRightView(id, text, -1, -1);
        view.setOnClickListener(clickListener);
        mRightLayout.addView(view, 0);
        mRightLayout.addView(createDiv(), 0);
    }

    /**
     * A background greater than 0 overrides the automatic choice, and a color of 0 or more sets
     * the text color; -1 for either keeps the default.
     */
    public void addRightBtn(@StringRes int strRes, int id, @DrawableRes int background, @ColorRes int color, OnClickListener clickListener) {
        View view = createRightView(id, strRes, background, color);
        view.setOnClickListener(clickListener);
        mRightLayout.addView(view, 0);
        mRightLayout.addView(createDiv(), 0);
    }
    public void addRightBtn(String text, int id, @DrawableRes int background, @ColorRes int color, OnClickListener clickListener) {
        View view = createRightView(id, text, background, color);
        view.setOnClickListener(clickListener);
        mRightLayout.addView(view, 0);
        mRightLayout.addView(createDiv(), 0);
    }

    /**
     * Dividers are removed with the buttons, but the left padding set on the row stays.
     */
    public void removeAllBtn() {
        mLeftLayout.removeAllViews();
        mRightLayout.removeAllViews();
    }

    // 两个按钮之间的分割View
    private View createDiv() {
        // The divider is 8dp wide and fills the bar's height, with a white background.
        View view = new View(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(UIUtils.dip2px(getContext(), 8), ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    private View createLeftView(int id, @DrawableRes int imgRes, @StringRes int textRes) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating against this view with attachToRoot false applies the XML root's layout_
        // attributes without attaching the view here.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.new_bottom_view_left, this, false);
        TextView textView = view.findViewById(R.id.left_view_tv);
        ImageView imageView = view.findViewById(R.id.left_view_icon);
        imageView.setImageDrawable(getResources().getDrawable(imgRes));
        textView.setText(textRes);
        view.setId(id);
        return view;
    }

    private View createLeftView(int id, Drawable icon, String text) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.new_bottom_view_left, this, false);
        TextView textView = view.findViewById(R.id.left_view_tv);
        ImageView imageView = view.findViewById(R.id.left_view_icon);
        imageView.setImageDrawable(icon);
        SensitiveDataMonitor.monitor(text);
        textView.setText(text);
        view.setId(id);
        return view;
    }

    private View createRightView(int id, @StringRes int strRes) {
        return createRightView(id, strRes, -1, -1);
    }

    private View createRightView(int id, @StringRes int strRes, @DrawableRes int background, @ColorRes int color) {
        // Resolves the string resource so all right buttons share one String-based builder.
        String text = getContext().getResources().getText(strRes).toString();
        return createRightView(id, text, background, color);
    }

    private View createRightView(int id, String text, @DrawableRes int background, @ColorRes int color) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams") TextView view = (TextView) inflater.inflate(R.layout.new_bottom_view_right, this, false);
        // Copies width and height from the inflated params and adds weight 1, so right buttons
        // split the free space equally when the right area is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
        layoutParams.weight = 1;
        view.setLayoutParams(layoutParams);
        SensitiveDataMonitor.monitor(text);
        view.setText(text);
        view.setId(id);
        // The child count is read before this view and its divider are added: 0 for the first
        // button, 2 for the second, and so on.
        if (background > 0) {
            view.setBackgroundResource(background);
        } else if (mRightLayout.getChildCount() == 0) {
            view.setBackground(getResources().getDrawable(mRightButtonBg));
        } else {
            view.setBackground(getResources().getDrawable(mSubRightButtonBg));
        }
        // -1 marks no color and keeps the layout's own text color.
        if (color >= 0) {
            view.setTextColor(getResources().getColor(color));
        }
        return view;
    }

    /**
     * Views added directly through this container skip the padding rule in addLeftBtn.
     */
    public ViewGroup getLeftLayout() {
        return mLeftLayout;
    }
}
