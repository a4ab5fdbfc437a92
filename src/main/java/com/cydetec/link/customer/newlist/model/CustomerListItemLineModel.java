/*
 * Builds one labeled line under a customer item, showing an option name and its value in two
 * colors. Each row gets its own top and bottom padding. The item reference is kept so callers can
 * get it back through getItemVo, and the change check compares both the option and the item.
 */
package com.cydetec.link.customer.newlist.model;

import android.widget.LinearLayout;

import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.widget.SpannableTextView;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.bean.CustomerListOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CustomerListItemLineModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_list_item_line;
    }

    private CustomerListOptionVo mOptionVo;
    private  CustomerListItemVo mItemVo;
    /**
     * Both paddings are given in dp and are converted to pixels on every bind.
     */
    private  int mPaddingBottom;
    private int mPaddingTop;

    public CustomerListItemVo getItemVo(){
        return mItemVo;
    }

    public CustomerListItemLineModel(CustomerListOptionVo optionVo,CustomerListItemVo itemVo, int paddingBottom,int paddingTop) {
        mItemVo = itemVo;
        mOptionVo = optionVo;
        mPaddingBottom = paddingBottom;
        mPaddingTop = paddingTop;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> abstractModel) {
        if (!(abstractModel instanceof CustomerListItemLineModel)) {
            return false;
        }
        // Both the option and the item must match for the row to count as unchanged.
        return ToolsUtils.isEquals(((CustomerListItemLineModel) abstractModel).mOptionVo, mOptionVo)
                && ToolsUtils.isEquals(((CustomerListItemLineModel) abstractModel).mItemVo, mItemVo);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.layout);
        SpannableTextView tvLine = (SpannableTextView) holder.findViewById(R.id.spannable_tv);

        // Without an option, the text and padding stay as the recycled view had them.
        if(mOptionVo != null){
            tvLine.setColors(UIUtils.getColor(R.color.color_999999),UIUtils.getColor(R.color.color_222222));
            // Name and value are passed as two parts, with a trailing space after the name so they
            // do not run together.
            tvLine.setContents(mOptionVo.name + " ",mOptionVo.value);
            // Left and right padding are fixed at 20dp, while top and bottom come from the
            // constructor. For example, paddingTop 8 and paddingBottom 0 give 8dp above the line
            // and none below.
            tvLine.setPadding(UIUtils.dip2px(layout.getContext(), 20), UIUtils.dip2px(layout.getContext(), mPaddingTop),
                    UIUtils.dip2px(layout.getContext(), 20), UIUtils.dip2px(layout.getContext(), mPaddingBottom));
        }
    }
}
