/*
 * Builds a guide dialog with an icon, title, body text, a confirm button and a second button.
 * Chained setters store the values, and onCreate applies them once, inflating the layout, finding
 * the views in initView, then copying values in fillView. All configuration must happen before the
 * first show. Null or empty texts, a null listener and an icon id of 0 each leave the layout's
 * default in place. Hiding the confirm button with GONE also changes the second button's top
 * padding.
 */
package com.cydetec.link.customer.bookshow.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;

/**
 * 强引导弹窗
 */
public class BookShowStrongGuideDialog extends SafeDialog {

    private TextView mTitleTv;// 标题
    private TextView mContentTv;// 内容
    private TextView mConfirmTv;// 确认按钮
    private TextView mSecondTv;// 次要按钮
    private ImageView mIcon;

    private String mTitle;// 标题内容
    private int mIconResId;
    private String mContent;// 内容
    private String mConfirmBtnText;// 确认按钮内容
    private String mSecondBtnText;// 次要按钮内容
    /**
     * Defaults to VISIBLE, which fillView treats as "leave the button as laid out". Only another
     * value such as View.INVISIBLE or View.GONE is applied.
     */
    private int mConfirmBtnVisibility = View.VISIBLE;// 确认按钮是否隐藏

    private View.OnClickListener mConfirmListener;// 确认按钮点击监听
    private View.OnClickListener mSecondListener;// 次要按钮点击监听

    public BookShowStrongGuideDialog(Context context) {
        super(context, R.style.dialog_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_strong_guide_dialog);
        initView();
        // fillView depends on the views initView has just looked up, so the order cannot be
        // swapped.
        fillView();
    }

    private void initView() {
        mTitleTv = findViewById(R.id.title_tv);
        mContentTv = findViewById(R.id.desc_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);
        mSecondTv = findViewById(R.id.link_title_tv);
        mIcon = findViewById(R.id.round_image);
    }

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

        // Visibility is applied only when it is not VISIBLE. With GONE, the second button gets a
        // top padding of UIUtils.dip2px(getContext(), 20f) and its left, right and bottom padding
        // are set to 0, replacing any layout padding. INVISIBLE keeps the confirm button's space,
        // so the padding is not changed.
        if (mConfirmBtnVisibility != View.VISIBLE) {
            mConfirmTv.setVisibility(mConfirmBtnVisibility);
            if (mConfirmTv.getVisibility() == View.GONE) {
                int padding20dp = UIUtils.dip2px(getContext(), 20f);
                mSecondTv.setPadding(0, padding20dp, 0, 0);
            }
        }

        if (!TextUtils.isEmpty(mSecondBtnText)) {
            SensitiveDataMonitor.monitor(mSecondBtnText);
            mSecondTv.setText(mSecondBtnText);
        }

        if (mConfirmListener != null) {
            mConfirmTv.setOnClickListener(mConfirmListener);
        }

        if (mSecondListener != null) {
            mSecondTv.setOnClickListener(mSecondListener);
        }

        // 0 is the int field's unset default. The layout's image therefore stays unless setIcon
        // was given a non-zero resource id.
        if (mIconResId != 0) {
            mIcon.setImageResource(mIconResId);
        }
    }

    public BookShowStrongGuideDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public BookShowStrongGuideDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public BookShowStrongGuideDialog setConfirmBtn(String btnText) {
        mConfirmBtnText = btnText;
        return this;
    }

    public BookShowStrongGuideDialog setIcon(int resId) {
        mIconResId = resId;
        return this;
    }

    /**
     * Takes a value meant for View.setVisibility, such as View.GONE. It has an effect only if set
     * before the dialog is first shown.
     */
    public BookShowStrongGuideDialog setConfirmBtnVisibility(int visibility) {
        mConfirmBtnVisibility = visibility;
        return this;
    }

    public BookShowStrongGuideDialog setSecondBtn(String btnText) {
        mSecondBtnText = btnText;
        return this;
    }

    public BookShowStrongGuideDialog setConfirmBtnListener(View.OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public BookShowStrongGuideDialog setSecondBtnListener(View.OnClickListener listener) {
        mSecondListener = listener;
        return this;
    }
}
