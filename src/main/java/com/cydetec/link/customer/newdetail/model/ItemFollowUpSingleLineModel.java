/*
 * Binds one name/value row of a follow-up list as an OrdinaryAdapter item. Each bind resets the
 * row margins, using the bottom margin given at construction, then passes name and value to
 * SensitiveDataMonitor before showing them.
 */
package com.cydetec.link.customer.newdetail.model;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailBaseOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 单行显示
 */
public class ItemFollowUpSingleLineModel extends OrdinaryAdapter.AbstractModelWrapper {
    private CustomerDetailBaseOptionVo mOptionVo;
    /**
     * Bottom margin in dp, converted at bind time; for example 12 becomes dip2px(context, 12).
     */
    private int mPaddingBottom;

    public ItemFollowUpSingleLineModel(CustomerDetailBaseOptionVo vo, int paddingBottom) {
        mOptionVo = vo;
        mPaddingBottom = paddingBottom;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_follow_up_list_single_line;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        LinearLayout mLayout = (LinearLayout) holder.findViewById(R.id.layout);
        TextView mTvName = (TextView) holder.findViewById(R.id.tv_name);
        TextView mTvValue = (TextView) holder.findViewById(R.id.tv_value);
        // Copies the current params so width and height stay as inflated; margins become 20dp left
        // and right, 3dp top and mPaddingBottom below.
        LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(mLayout.getLayoutParams());
        lP.setMargins(UIUtils.dip2px(mLayout.getContext(), 20), UIUtils.dip2px(mLayout.getContext(), 3), UIUtils.dip2px(mLayout.getContext(), 20), UIUtils.dip2px(mLayout.getContext(), mPaddingBottom));
        mLayout.setLayoutParams(lP);

        // With no option only the margins change and the text views keep what they held before.
        if (mOptionVo != null) {
            String name = mOptionVo.name;
            SensitiveDataMonitor.monitor(name);
            mTvName.setText(name);
            String value = mOptionVo.value;
            SensitiveDataMonitor.monitor(value);
            mTvValue.setText(value);
        }
    }
}
