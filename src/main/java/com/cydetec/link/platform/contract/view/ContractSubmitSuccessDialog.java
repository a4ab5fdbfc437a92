/*
 * Wraps a Dialog that shows a pay number and routes its two buttons to a callback supplied by the
 * caller. The constructor inflates the given layout and wires the clicks at once, so the layout
 * must contain tv_pay_number, btn_submit_success and iv_close. Clicks only notify the callback and
 * never close the dialog, so closing is left to whoever calls hide().
 */
package com.cydetec.link.platform.contract.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ContractSubmitSuccessDialog {
    private Dialog mDialog;
    private Context mContext;
    private int layoutResId;
    private ImageView mCancel;
    private Button mSubmit;
    private String mPayNumber;
    private View.OnClickListener mClickListener;
    private ContractSubmitCallBack mCallBack;

    public ContractSubmitSuccessDialog(Context mContext, int id, String number, ContractSubmitCallBack callBack) {
        this.mContext = mContext;
        this.layoutResId = id;
        this.mPayNumber = number;
        this.mCallBack = callBack;
        init();
    }

    private void init() {
        /**  在构造方法里装载Dialog布局 ***/
        mDialog = new Dialog(mContext, R.style.dialog_contract);
        mDialog.setContentView(layoutResId);
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is dropped before reaching the callback whenever
                // AnalyticsEventsBridge.onViewClick returns 1.
                if (1 == AnalyticsEventsBridge.onViewClick(view,this)) return;
                int i = view.getId();
                if (i == R.id.btn_submit_success) {
                    mCallBack.confirm();
                } else if (i == R.id.iv_close) {
                    mCallBack.cancel();
                }
            }
        };
        ((TextView) mDialog.findViewById(R.id.tv_pay_number)).setText(mPayNumber);
        mSubmit = ((Button) mDialog.findViewById(R.id.btn_submit_success));
        mCancel = ((ImageView) mDialog.findViewById(R.id.iv_close));
        mSubmit.setOnClickListener(mClickListener);
        mCancel.setOnClickListener(mClickListener);
    }

    /**
     * 显示Dialog
     */
    public void show() {
        mDialog.show();
    }

    /**
     * 隐藏dialog
     */
    public void hide() {
        // dismiss() removes the window rather than just hiding it, and show() can display the same
        // Dialog again afterwards.
        mDialog.dismiss();
    }

    public interface ContractSubmitCallBack {
        void confirm();

        void cancel();
    }
}
