/*
 * Shows the item's desc text as a labelled divider inside a demand card; it holds no input, so
 * checkInput always returns null and the item never blocks submission.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.link.customer.R;

public class DividerDescView extends AbsItemView {

    private TextView mTvTitle;

    public DividerDescView(Context context) {
        super(context);
    }

    public DividerDescView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DividerDescView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_desc_divider;
    }

    @Override
    protected void initView(View rootView) {
        mTvTitle = rootView.findViewById(R.id.tv_divider_desc);
    }

    @Override
    protected void initData() {
        // With no data, the label keeps whatever text the layout gives it.
        if (mData != null) {
            mTvTitle.setText(mData.desc);
        }
    }

    @Override
    public String checkInput() {
        return null;
    }
}
