/*
 * Builds a modal dialog with an optional title, a description or error text, and up to two
 * buttons. On its first call, show() creates the KModalDialog and inflates the common layout. It
 * then fills the title, the content hook and the button area in that order. Subclasses override
 * onCreateContentView to add views to the content container, and may use mDialog and mContext
 * there because both are already set. Setters return the builder cast to T so chaining from a
 * subclass keeps the subclass type.
 */
package com.cydetec.kmui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.kmui.R;
import com.cydetec.kmui.utils.KPluginUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * mContext, mDialog and mDialogView have package access so subclasses in this package can build
 * content against them.
 */
public class KBaseBuilder<T extends KBaseBuilder> {
    Context mContext;
    KModalDialog mDialog;
    private Context mActivity;
    private String mTitle;
    private String mNormalDesc;
    private String mErrorDesc;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private KDialogClickListener mNegativeClickListener;
    private KDialogClickListener mPositiveClickListener;
    View mDialogView;

    public KBaseBuilder(Context activity) {
        mActivity = activity;
        // Two contexts are kept: the one passed in creates the dialog, and the one from
        // KPluginUtils inflates views and loads colours.
        mContext = KPluginUtils.getContext(activity);
    }

    public T setTitle(String title) {
        mTitle = title;
        return (T) this;
    }

    public T setDesc(String desc) {
        mNormalDesc = desc;
        return (T) this;
    }

    public T setErrorDesc(String desc) {
        mErrorDesc = desc;
        return (T) this;
    }

    public T setNegativeButton(CharSequence text, KDialogClickListener clickListener) {
        mNegativeButtonText = text;
        mNegativeClickListener = clickListener;
        return (T) this;
    }

    public T setPositiveButton(CharSequence text, KDialogClickListener clickListener) {
        mPositiveButtonText = text;
        mPositiveClickListener = clickListener;
        return (T) this;
    }

    /**
     * The dialog is built only once. Later calls just show it again, so setter calls after the
     * first show() don't change it.
     */
    public KModalDialog show() {
        if (mDialog == null) {
            mDialog = new KModalDialog(mActivity);
            mDialogView = View.inflate(mContext, R.layout.kmui_dialog_common, null);
            mDialog.setContentView(mDialogView);

            // The content hook runs after the title and before the buttons, and mDialog already
            // exists at that point.
            onCreateTitleView();
            onCreateContentView((LinearLayout) mDialogView.findViewById(R.id.ll_content_layout));
            onCreateActionView();
        }
        mDialog.show();
        return mDialog;
    }

    private void onCreateTitleView() {
        TextView mTitleText = (TextView) mDialogView.findViewById(R.id.tv_sub_title);
        TextView mContentText = (TextView) mDialogView.findViewById(R.id.tv_content);

        if (!TextUtils.isEmpty(mTitle)) {
            SensitiveDataMonitor.monitor(mTitle);
            mTitleText.setText(mTitle);
        } else {
            mTitleText.setVisibility(View.GONE);
        }

        // The content text is hidden only when both descriptions are empty.
        if (TextUtils.isEmpty(mNormalDesc) && TextUtils.isEmpty(mErrorDesc)) {
            mContentText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mNormalDesc)) {
                SensitiveDataMonitor.monitor(mNormalDesc);
                mContentText.setText(mNormalDesc);
            }
            // an error description replaces the normal one
            if (!TextUtils.isEmpty(mErrorDesc)) {
                SensitiveDataMonitor.monitor(mErrorDesc);
                mContentText.setText(mErrorDesc);
                // The error text also switches the colour, so setDesc("a") with setErrorDesc("b")
                // shows only "b", in the error colour.
                mContentText.setTextColor(mContext.getResources().getColor(R.color.kmui_color_error));
            }
        }
    }

    protected void onCreateContentView(LinearLayout contentLayout) {
    }

    private void onCreateActionView() {
        TextView negativeButton = (TextView) mDialogView.findViewById(R.id.btn_cancel);
        View mDivisionView = mDialogView.findViewById(R.id.iv_division);
        View buttonDivisionView = mDialogView.findViewById(R.id.iv_button_division);
        LinearLayout buttonContainer = (LinearLayout) mDialogView.findViewById(R.id.ll_button_container);
        // With no button text at all, both the separator above the buttons and the button row are
        // hidden.
        if (TextUtils.isEmpty(mNegativeButtonText) && TextUtils.isEmpty(mPositiveButtonText)) {
            mDivisionView.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mNegativeButtonText)) {
                SensitiveDataMonitor.monitor(mNegativeButtonText);
                negativeButton.setText(mNegativeButtonText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (mNegativeClickListener != null) {
                            // The negative button reports position 0 and the positive one 1, with
                            // the button's text.
                            mNegativeClickListener.onClick(mDialog, 0, mNegativeButtonText.toString());
                        }
                        // The dialog is dismissed after the listener runs, even when no listener
                        // was set.
                        mDialog.dismiss();
                    }
                });
            } else {
                negativeButton.setVisibility(View.GONE);
                // The line between the two buttons is hidden whenever either button is absent.
                buttonDivisionView.setVisibility(View.GONE);
            }

            TextView sureButton = (TextView) mDialogView.findViewById(R.id.btn_sure);
            if (!TextUtils.isEmpty(mPositiveButtonText)) {
                SensitiveDataMonitor.monitor(mPositiveButtonText);
                sureButton.setText(mPositiveButtonText);
            } else {
                sureButton.setVisibility(View.GONE);
                buttonDivisionView.setVisibility(View.GONE);
            }
            // Unlike the negative button, this one never dismisses the dialog; the positive
            // listener must do so if it wants it closed.
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mPositiveClickListener != null) {
                        mPositiveClickListener.onClick(mDialog, 1, mPositiveButtonText.toString());
                    }
                }
            });
        }
    }
}
