/*
 * Wraps one customer group as a recycler list row. The adapter inflates the group row layout and
 * uses isContentTheSame to decide whether a refreshed item changed. bindData writes the group name
 * and its amount into the name view.
 */
package com.cydetec.link.customer.newlist.model;

import android.widget.TextView;

import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerGroupListItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CustomerGroupListItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.cu_group_list_item;
    }

    private CustomerGroupListItemVo mListItemVo;

    public CustomerGroupListItemVo getListItemVo() {
        return mListItemVo;
    }

    public CustomerGroupListItemModel(CustomerGroupListItemVo listItemVo) {
        mListItemVo = listItemVo;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> abstractModel) {
        if (!(abstractModel instanceof CustomerGroupListItemModel)) {
            return false;
        }
        // Equality rests only on the wrapped item, compared through ToolsUtils.isEquals, so two
        // models holding equal items count as unchanged.
        return ToolsUtils.isEquals(((CustomerGroupListItemModel) abstractModel).mListItemVo, mListItemVo);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        TextView tv_group_name = (TextView) holder.findViewById(R.id.tv_group_name);

        // With no item, the name view keeps whatever text the recycled view held before.
        if(mListItemVo != null){
            // The name is followed by the amount in full-width parentheses, e.g. group "VIP" with
            // amount 12 shows as "VIP（12）".
            tv_group_name.setText(mListItemVo.groupName + "（"+mListItemVo.amount+"）");
        }
    }
}
