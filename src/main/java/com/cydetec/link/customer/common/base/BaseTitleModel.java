/*
 * A list row that shows a title in the text appearance it is given, with its top and bottom
 * padding given in dp.
 */
package com.cydetec.link.customer.common.base;

import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class BaseTitleModel extends OrdinaryAdapter.AbstractModelWrapper {
    private String mTitle;
    protected int mStyleId;
    /**
     * Reassigned on every bind, so it refers to the view bound most recently.
     */
    protected TextView mTextView;
    private int mTopPadding;
    private int mBottomPadding;

    public BaseTitleModel(String title, int styleId, int topPadding, int bottomPadding) {
        mTitle = title;
        mStyleId = styleId;
        mTopPadding = topPadding;
        mBottomPadding = bottomPadding;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_clue_home_title;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper wrapper) {
        super.bindData(wrapper);
        mTextView = wrapper.findViewById(R.id.tv_title);
        mTextView.setTextAppearance(mTextView.getContext(), mStyleId);
        // Left padding is fixed at 20dp, top and bottom are converted from dp, and right padding
        // is zero.
        mTextView.setPadding(UIUtils.dip2px(mTextView.getContext(), 20), UIUtils.dip2px(mTextView.getContext(), mTopPadding), 0, UIUtils.dip2px(mTextView.getContext(), mBottomPadding));
        mTextView.setText(mTitle);
    }
}
