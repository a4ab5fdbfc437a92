/*
 * Builds a dialog with two buttons. Chained setters collect the title, body text, button labels
 * and click handlers, and the values are only applied when the dialog is created. onCreate
 * inflates the layout, then initView looks up the four text views, then fillView copies each
 * stored value onto them. All setters must therefore be called before the dialog is first shown.
 * Values set later are stored but never displayed.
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
 * 带滚动条的弹窗
 */
public class BookShowScrollDialog extends SafeDialog {

    private TextView mTitleTv;// 标题
    private TextView mContentTv;// 内容
    private TextView mLeftTv;// 左边按钮
    private TextView mRightTv;// 右边按钮

    private String mTitle;// 标题内容
    private String mContent;// 内容
    private String mLeftBtnText;// 左边按钮内容
    private String mRightBtnText;// 右边按钮内容

    private View.OnClickListener mLeftListener;// 左边按钮点击监听
    private View.OnClickListener mRightListener;// 右边按钮点击监听

    public BookShowScrollDialog(Context context) {
        super(context, R.style.dialog_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_scroll_dialog);
        initView();
        // fillView must run after initView because it writes into the views found there. Run
        // earlier, it would use null fields.
        fillView();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mContentTv = findViewById(R.id.desc_tv);
        mLeftTv = findViewById(R.id.left_button_tv);
        mRightTv = findViewById(R.id.right_button_tv);
    }

    /**
     * Each text is applied only when it is non-null and non-empty, and it is passed to
     * SensitiveDataMonitor.monitor before display. A null or empty value leaves the layout's own
     * text. A null listener means this class sets no click listener on that button.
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

        if (!TextUtils.isEmpty(mLeftBtnText)) {
            SensitiveDataMonitor.monitor(mLeftBtnText);
            mLeftTv.setText(mLeftBtnText);
        }

        if (!TextUtils.isEmpty(mRightBtnText)) {
            SensitiveDataMonitor.monitor(mRightBtnText);
            mRightTv.setText(mRightBtnText);
        }

        if (mLeftListener != null) {
            mLeftTv.setOnClickListener(mLeftListener);
        }

        if (mRightListener != null) {
            mRightTv.setOnClickListener(mRightListener);
        }
    }

    /**
     * Each setter only stores its value and returns this so calls can be chained, e.g. new
     * BookShowScrollDialog(ctx).setTitle(t).setLeftBtn(l).show().
     */
    public BookShowScrollDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BookShowScrollDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public BookShowScrollDialog setLeftBtn(String btnText) {
        mLeftBtnText = btnText;
        return this;
    }

    public BookShowScrollDialog setRightBtn(String btnText) {
        mRightBtnText = btnText;
        return this;
    }

    public BookShowScrollDialog setLeftBtnListener(View.OnClickListener listener) {
        mLeftListener = listener;
        return this;
    }

    public BookShowScrollDialog setRightBtnListener(View.OnClickListener listener) {
        mRightListener = listener;
        return this;
    }
}
