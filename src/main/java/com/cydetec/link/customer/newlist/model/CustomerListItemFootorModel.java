/*
 * Builds the row for the footer part of a customer item. It holds the item data, the activity, the
 * current type value, the main type and a group-change listener. On bind it hands all five to the
 * footer view in the row layout, which does the rendering. Only the item data takes part in the
 * change check, so a change in the other fields alone does not mark the row as changed.
 */
package com.cydetec.link.customer.newlist.model;

import android.app.Activity;

import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.link.customer.newlist.dialog.CustomerAddGroupDialog;
import com.cydetec.link.customer.newlist.view.CustomerListFootorView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CustomerListItemFootorModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_list_item_footor;
    }

    private CustomerListItemVo mListItemVo;
    private Activity mActivity;
    private String mCurTypeValue;
    /**
     * Only passed through to the footer view; this model never calls it.
     */
    private CustomerAddGroupDialog.IOnCustomerGroupChangeListener mListener;
    private String mainType;

    public CustomerListItemFootorModel(Activity activity, CustomerListItemVo itemVo, String curTypeValue, String mainType, CustomerAddGroupDialog.IOnCustomerGroupChangeListener listener) {
        mListItemVo = itemVo;
        mActivity = activity;
        mCurTypeValue = curTypeValue;
        this.mainType = mainType;
        mListener = listener;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> abstractModel) {
        if (!(abstractModel instanceof CustomerListItemFootorModel)) {
            return false;
        }
        // Compares the wrapped items only, not the activity, type values or listener.
        return ToolsUtils.isEquals(((CustomerListItemFootorModel) abstractModel).mListItemVo, mListItemVo);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        // The cast assumes the layout's container is a CustomerListFootorView. Each bind pushes
        // every value again because the view may be recycled from another row.
        CustomerListFootorView footorView = (CustomerListFootorView) holder.findViewById(R.id.customer_footor_view_container);
        footorView.setListItemVo(mListItemVo);
        footorView.setActivity(mActivity);
        footorView.setCurTypeValue(mCurTypeValue);
        footorView.setMainType(mainType);
        footorView.setListener(mListener);
    }
}
