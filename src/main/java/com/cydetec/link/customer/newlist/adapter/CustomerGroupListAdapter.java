/*
 * Shows customer groups as list rows, with each group's name and, when its amount is zero or more,
 * the amount in full-width parentheses. Each row view keeps a ViewHolder in its tag, so the text
 * view is looked up only once per view.
 */
package com.cydetec.link.customer.newlist.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerGroupVo;

public class CustomerGroupListAdapter extends ResourceListAdapter<CustomerGroupVo.CustomerGroupListItemVo> {

    /**
     * Points at the holder of the row being bound right now. It is reassigned on every bindView
     * call, so it is only meaningful during that call.
     */
    private ViewHolder mViewHolder;


    public CustomerGroupListAdapter(Context context) {
        super(context, R.layout.cu_group_list_item);

    }

    @Override
    public void bindView(View view, int position, CustomerGroupVo.CustomerGroupListItemVo cItemVo) {
        // The first bind of a view creates the holder and stores it in the tag. Later binds of the
        // same recycled view reuse that holder.
        if (view.getTag() == null) {
            view.setTag((mViewHolder = new ViewHolder(view)));
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // A null item leaves the row's text as the previous bind set it.
        if (null != cItemVo) {
            // A negative amount hides the count. For example, name "A" with amount 3 shows "A（3）",
            // amount 0 shows "A（0）", and amount -1 shows just "A".
            if (cItemVo.amount>=0) {
                String text = cItemVo.groupName + "（" + cItemVo.amount + "）";
                SensitiveDataMonitor.monitor(text);
                mViewHolder.mTvName.setText(text);
            } else {
                SensitiveDataMonitor.monitor(cItemVo.groupName);
                mViewHolder.mTvName.setText(cItemVo.groupName);
            }
        }
    }


    private class ViewHolder {

        private TextView mTvName;

        public ViewHolder(View view) {
            if (view == null) {
                return;
            }
            mTvName = (TextView) view.findViewById(R.id.tv_group_name);
        }
    }

}
