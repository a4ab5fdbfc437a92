/*
 * Binds CustomerVo items to rows inflated from cu_customer_item. Each row view keeps one
 * CustomerViewHolder in its tag, which is created the first time the row is bound and reused when
 * the row is recycled.
 */
package com.cydetec.link.customer.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.common.presenter.CustomerViewHolder;

public class CustomerListAdapter extends ResourceListAdapter<CustomerVo> {

    /**
     * Passed to every holder that this adapter creates.
     */
    private Activity mActivity;

    public CustomerListAdapter(Activity activity,Context context) {
        super(context, R.layout.cu_customer_item);
        mActivity=activity;
    }

    @Override
    public void bindView(View view, int position, CustomerVo item) {
        CustomerViewHolder holder = (CustomerViewHolder) view.getTag();
        // A recycled row already carries its holder, so a new holder is made only for a freshly
        // inflated view.
        if (view.getTag() == null) {
            holder = new CustomerViewHolder(mActivity,view);
            view.setTag(holder);
        }
        holder.setData(item);
    }

}
