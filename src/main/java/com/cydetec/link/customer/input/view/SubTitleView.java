/*
 * A form row that only shows the item's description as a section heading with a divider under it;
 * it collects no input, so its check always passes.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.customer.R;

/**
 * 标题
 */
public class SubTitleView extends AbsItemView {
    private TextView mTvTitle;
    private ImageView mIvDivider;

    public SubTitleView(Context context) {
        super(context);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_sub_title;
    }

    @Override
    protected void initView(View layout) {
        mTvTitle = layout.findViewById(R.id.tv_title_desc);
        mIvDivider = layout.findViewById(R.id.iv_divider);
    }

    @Override
    protected void initData() {
        // With no data bound, the title keeps whatever the layout gives it.
        if (mData != null) {
            mTvTitle.setText(mData.desc);
        }
    }

    /** Call this method after setData and initView */
    public void setDividerVisible(boolean visible) {
        // The divider is hidden with INVISIBLE rather than GONE, so it keeps its space and the row
        // height does not change.
        mIvDivider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public String checkInput() {
        // There is no input to validate, so there is never an error message.
        return null;
    }
}
