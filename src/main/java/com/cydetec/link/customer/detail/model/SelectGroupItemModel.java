/*
 * Wraps one group and its join status as a row for an OrdinaryAdapter. It supplies the
 * group-select item layout, and when the adapter binds the row it writes the group name into the
 * row's single label and colours it by join status.
 */
package com.cydetec.link.customer.detail.model;

import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerJoinGroupVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class SelectGroupItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * May be null. In that case bindData leaves the label's text and colours as they were.
     */
    private CustomerJoinGroupVo.GroupJoinStatusVo mGroupJoinStatus;


    public CustomerJoinGroupVo.GroupJoinStatusVo getGroupJoinStatus() {
        return mGroupJoinStatus;
    }

    public void setGroupJoinStatus(CustomerJoinGroupVo.GroupJoinStatusVo groupJoinStatus) {
        mGroupJoinStatus = groupJoinStatus;
    }

    public SelectGroupItemModel(CustomerJoinGroupVo.GroupJoinStatusVo groupJoinStatus) {
        mGroupJoinStatus = groupJoinStatus;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_item_group_select;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {

        super.bindData(holder);
        TextView textView = (TextView) holder.findViewById(R.id.tv_item);
        if (mGroupJoinStatus != null) {
            textView.setText(mGroupJoinStatus.groupName);
            // Joined groups get the main colour on a tinted rounded background, and other groups
            // get dark text on a plain background, so membership shows at a glance.
            if (mGroupJoinStatus.hasJoin) {
                textView.setTextColor(UIUtils.getColor(R.color.main_color));
                textView.setBackground(UIUtils.getDrawable(R.drawable.main_color_10_solid_corner_bg));
            } else {
                textView.setTextColor(UIUtils.getColor(R.color.color_222222));
                textView.setBackground(UIUtils.getDrawable(R.drawable.cu_bg_f8f8f9));
            }
        }
    }

}
