/*
 * Modal dialog that shows batch upload progress as current and total labels plus a horizontal bar,
 * with a cancel button. Callers set the total and current counts as uploads advance. They may also
 * register a listener that runs on cancel, before the dialog dismisses itself.
 */
package com.cydetec.alliance.common.fileupload;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.common.ui.view.CommonHorizontalProgressBar;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FileUploadProgressDialog extends SafeDialog implements View.OnClickListener {
    private TextView mTvUploadIndex;
    private TextView mTvUploadTotal;
    private TextView mTvCancel;
    /**
     * Kept so the progress strings can be formatted from its resources.
     */
    private Context mContext;
    private CommonHorizontalProgressBar mProgressBar;
    private View.OnClickListener mOnCancelListener;

    public FileUploadProgressDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_upload_progress);
        // The views exist only after this runs, so progress set before the dialog is first shown
        // changes no view.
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
        // When the analytics bridge returns 1, the click is handled no further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (null != mOnCancelListener) {
                // The listener runs before dismiss is called.
                mOnCancelListener.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * Sets both the total label and the bar's maximum, which gives the current value its scale:
     * total 5 followed by current 2 puts the bar at 2 of 5.
     */
    public void setTotalProgress(int total) {
        if (null != mTvUploadTotal) {
            mTvUploadTotal.setText(mContext.getResources().getString(R.string.upload_total_progress, total));
        }
        if (null != mProgressBar) {
            mProgressBar.setMaxValue(total);
        }
    }

    public void setCurrentProgress(int currentProgress) {
        if (null != mTvUploadIndex) {
            mTvUploadIndex.setText(mContext.getResources().getString(R.string.upload_current_progress, currentProgress));
        }
        if (null != mProgressBar) {
            mProgressBar.setProgress(currentProgress);
        }
    }

    public void setOnCancelListener(View.OnClickListener l) {
        mOnCancelListener = l;
    }
}
