/*
 * Shows the item's desc as HTML-formatted hint text in a demand card; like the other read-only
 * items, it always passes checkInput.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.link.customer.R;

public class HintItemView extends AbsItemView {

    private TextView mTvHint;

    public HintItemView(Context context) {
        super(context);
    }

    public HintItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HintItemView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_hint_item;
    }

    @Override
    protected void initView(View rootView) {
        mTvHint = rootView.findViewById(R.id.tv_hint_item);
    }

    @Override
    protected void initData() {
        // Null data or an empty desc returns early and leaves the layout's own text in place.
        if (mData == null || TextUtils.isEmpty(mData.desc)) {
            return;
        }

        // Html.fromHtml turns markup in desc into styled text instead of showing the tags.
        mTvHint.setText(Html.fromHtml(mData.desc));
    }

    @Override
    public String checkInput() {
        return null;
    }
}
