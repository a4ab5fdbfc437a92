/*
 * Shows a one-button dialog that, when tapped, passes the text set by setCopyContent to
 * ToolsUtils.copyString, closes, and then notifies an optional IConfirmDialog. A null or empty
 * text only shows a toast and closes, without notifying.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.customer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 描述:复制内容弹框
 */

public class CustomerConfirmDialog extends SafeDialog {

    private Context mContext;
    private String mCopyContent;//要复制的内容
    private IConfirmDialog mDialogListener;

    public CustomerConfirmDialog(Context context, IConfirmDialog dialogListener) {
        super(context, R.style.dialog);
        mContext = context;
        mDialogListener = dialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_dialog_customer_confirm);
        TextView mTvConfirmContext = (TextView) findViewById(R.id.btn_confirm_context);
        mTvConfirmContext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                // TextUtils.isEmpty covers both null and the empty string, so a dialog shown
                // without setCopyContent takes this branch.
                if (TextUtils.isEmpty(mCopyContent)){
                    ToastUtilWrapper.toast(R.string.copy_text_empty);
                    dismiss();
                } else {
                    ToolsUtils.copyString(mContext, mCopyContent);
                    // The listener runs only after a non-empty copy and only after dismiss, so it
                    // sees the dialog already closed.
                    dismiss();
                    if (mDialogListener != null) {
                        mDialogListener.onRefreshView();
                    }
                }
            }
        });
    }

    public interface IConfirmDialog {
        void onRefreshView();
    }

    /**
     * Can be called even after the dialog is shown, because the value is read at click time.
     */
    public CustomerConfirmDialog setCopyContent(String content) {
        mCopyContent = content;
        return this;
    }
}
