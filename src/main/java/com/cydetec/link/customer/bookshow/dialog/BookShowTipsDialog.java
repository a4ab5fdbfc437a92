/*
 * Builds a dialog with a single button. Chained setters store the title, body text, button label
 * and click handler. fillView copies them onto the views, and it runs once from onCreate after
 * initView has found the three text views. The setters therefore have to be called before the
 * dialog is first shown. Null or empty texts and a null listener leave the layout's defaults
 * untouched.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.link.customer.R;

/**
 * 单按钮弹窗
 */
public class BookShowTipsDialog extends SafeDialog {

    private TextView mTitleTv;// 标题
    private TextView mContentTv;// 内容
    private TextView mConfirmTv;// 确认按钮

    private String mTitle;// 标题内容
    private String mContent;// 内容
    private String mConfirmBtnText;// 按钮内容

    private View.OnClickListener mConfirmListener;// 确认按钮点击监听

    public BookShowTipsDialog(Context context) {
        super(context, R.style.dialog_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_tips_dialog);
        initView();
        fillView();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mContentTv = findViewById(R.id.desc_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);
    }

    /**
     * Each non-empty text is passed to SensitiveDataMonitor.monitor and then displayed, the same
     * pattern used by the other dialogs in this package.
     */
    private void fillView() {
        if (!TextUtils.isEmpty(mTitle)) {
            SensitiveDataMonitor.monitor(mTitle);
            mTitleTv.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mContent)) {
            SensitiveDataMonitor.monitor(mContent);
            mContentTv.setText(mContent);
        }

        if (!TextUtils.isEmpty(mConfirmBtnText)) {
            SensitiveDataMonitor.monitor(mConfirmBtnText);
            mConfirmTv.setText(mConfirmBtnText);
        }

        if (mConfirmListener != null) {
            mConfirmTv.setOnClickListener(mConfirmListener);
        }
    }

    public BookShowTipsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BookShowTipsDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public BookShowTipsDialog setConfirmBtn(String btnText) {
        mConfirmBtnText = btnText;
        return this;
    }

    /**
     * Without a listener, this class attaches no click handler to the confirm button.
     */
    public BookShowTipsDialog setConfirmBtnListener(View.OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }
}
