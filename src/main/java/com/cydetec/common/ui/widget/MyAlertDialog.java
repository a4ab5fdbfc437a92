/*
 * Builds its whole layout in code: a white, rounded vertical column with an icon, sub title,
 * message, a frame for a custom view, a hairline and a row of two buttons split by a divider.
 * Every optional part starts hidden. Each setter fills its part, shows or hides it, and returns
 * the dialog for chaining, and the resource-id overloads resolve the string and delegate. The
 * getters give access to the button views for further styling.
 */
package com.cydetec.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.controller.DialogConfig;

/**
 * Centred alert with an optional icon, sub title, message or custom view, and up to two buttons
 * (negative on the left, positive on the right). A button runs its listener with
 * BUTTON_NEGATIVE / BUTTON_POSITIVE and then closes the dialog.
 */
public class MyAlertDialog extends Dialog {

    private final ImageView mIcon;
    private final TextView mSubTitle;
    private final TextView mMessage;
    private final FrameLayout mCustom;
    private final TextView mNegative;
    private final TextView mPositive;
    private final View mButtonDivider;

    public MyAlertDialog(Context context) {
        super(context);
        // Has to come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        // At least 270 dp wide; the text or a custom view can widen it.
        root.setMinimumWidth(dp(270));
        root.setPadding(0, dp(20), 0, 0);

        mIcon = new ImageView(context);
        mIcon.setVisibility(View.GONE);
        // A fixed 40 dp square; setIcon is the only thing that shows it, and nothing hides it
        // again.
        root.addView(mIcon, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mSubTitle = text(context, 17, DialogConfig.getNormalColor());
        mSubTitle.setVisibility(View.GONE);
        root.addView(mSubTitle, wrap());

        mMessage = text(context, 14, Color.parseColor("#666666"));
        mMessage.setVisibility(View.GONE);
        root.addView(mMessage, wrap());

        mCustom = new FrameLayout(context);
        // With no child and wrap-content height the frame takes no space until setView adds a
        // view.
        root.addView(mCustom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The hairline sits 20 dp below the last content shown, and stays even when no button is
        // set.
        lineParams.topMargin = dp(20);
        root.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegative = text(context, 16, DialogConfig.getNormalColor());
        mNegative.setVisibility(View.GONE);
        // Both buttons have zero width and weight 1, so one visible button fills the row and two
        // share it equally.
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, dp(48), 1));
        mButtonDivider = new View(context);
        mButtonDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        mButtonDivider.setVisibility(View.GONE);
        buttons.addView(mButtonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mPositive = text(context, 16, DialogConfig.getSelectColor());
        mPositive.setVisibility(View.GONE);
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background lets the root's rounded corners show in place of the
            // default dialog frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private int dp(float value) {
        // Truncates rather than rounds; e.g. 20 dp at density 2.625 is 52.5, which gives 52 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        // No bottom padding; the space below comes from the next view's top padding or the
        // hairline's margin.
        tv.setPadding(dp(20), dp(6), dp(20), 0);
        return tv;
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MyAlertDialog setIcon(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
        // An empty or null text hides the view, so null removes a sub title set earlier.
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog setSubTitle(int resId) {
        return setSubTitle(getContext().getString(resId));
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMessage(int resId) {
        return setMessage(getContext().getString(resId));
    }

    public MyAlertDialog setView(View view) {
        // Replaces any earlier custom view; null just clears the frame.
        mCustom.removeAllViews();
        if (view != null) {
            mCustom.addView(view);
        }
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, OnClickListener listener) {
        bindButton(mPositive, text, listener, BUTTON_POSITIVE);
        return this;
    }

    public MyAlertDialog setPositiveButton(int resId, OnClickListener listener) {
        return setPositiveButton(getContext().getString(resId), listener);
    }

    public MyAlertDialog setNegativeButton(CharSequence text, OnClickListener listener) {
        bindButton(mNegative, text, listener, BUTTON_NEGATIVE);
        return this;
    }

    public MyAlertDialog setNegativeButton(int resId, OnClickListener listener) {
        return setNegativeButton(getContext().getString(resId), listener);
    }

    private void bindButton(TextView button, CharSequence text, final OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // Worked out after this button is made visible, so the divider appears as soon as the
        // second button is set.
        mButtonDivider.setVisibility(mPositive.getVisibility() == View.VISIBLE && mNegative.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
        // Replaces the previous click handler, and the dialog closes after the listener runs, even
        // when the listener is null.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can serve both
                    // buttons.
                    listener.onClick(MyAlertDialog.this, which);
                }
                dismiss();
            }
        });
    }

    public TextView getPositiveButton() {
        return mPositive;
    }

    public TextView getNegativeButton() {
        return mNegative;
    }
}
