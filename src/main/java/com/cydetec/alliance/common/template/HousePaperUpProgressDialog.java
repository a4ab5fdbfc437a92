/*
 * A cancelable dialog that shows upload progress as a total count, a current count and a
 * horizontal bar. The views are looked up only in onCreate, so each setter checks for null and
 * quietly skips any call made before the dialog is first created. Tapping cancel runs the optional
 * caller listener and then dismisses the dialog.
 */
package com.cydetec.alliance.common.template;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.common.ui.view.CommonHorizontalProgressBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HousePaperUpProgressDialog extends SafeDialog implements View.OnClickListener {
    private TextView mTvUploadTotal;
    private TextView mTvUploadIndex;
    private TextView mTvCancel;
    private CommonHorizontalProgressBar mProgressBar;
    private View.OnClickListener mOnCancelListener;
    private Context mContext;

    /**
     * The dialog is built with the shared dialog style; the context is kept for formatting the
     * progress strings.
     */
    public HousePaperUpProgressDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_dialog_upload_house_paper);
        initView();
    }

    private void initView() {
        mTvUploadIndex = (TextView) findViewById(R.id.tv_uploadIndex);
        mTvUploadTotal = (TextView) findViewById(R.id.tv_upload_sum);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mProgressBar = (CommonHorizontalProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click stops here, so neither the cancel
        // listener nor dismiss runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.tv_cancel) {
            if (mOnCancelListener != null) {
                mOnCancelListener.onClick(v);
            }
            // Dismiss runs after the listener, and also when no listener was set.
            dismiss();
        }
    }

    /**
     * The same number fills the total text and becomes the bar's maximum, so values later passed
     * to setCurrentProgress are measured against it.
     */
    public void setTotalProgress(int progress) {
        if (mTvUploadTotal != null) {
            // The count is passed as the format argument of the string resource, e.g. 5 fills the
            // total string's placeholder.
            mTvUploadTotal.setText(mContext.getResources().getString(R.string.upload_total_progress, progress));
        }
        if (mProgressBar != null) {
            mProgressBar.setMaxValue(progress);
        }
    }

    public void setCurrentProgress(int progress) {
        if (mTvUploadIndex != null) {
            mTvUploadIndex.setText(mContext.getResources().getString(R.string.upload_current_progress, progress));
        }
        if (mProgressBar != null) {
            // The bar gets the raw count, not a percentage; with a maximum of 5, passing 2 fills
            // two fifths.
            mProgressBar.setProgress(progress);
        }
    }

    public void setOnCancelListener(View.OnClickListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

}
