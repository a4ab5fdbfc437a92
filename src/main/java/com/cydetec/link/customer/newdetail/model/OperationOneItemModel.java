/*
 * Single-button operation row: it uses the one-slot layout and fills ll_first with the first
 * option through setItemView, while the base class posts the exposure events.
 */
package com.cydetec.link.customer.newdetail.model;

import android.widget.FrameLayout;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class OperationOneItemModel extends OperationBaseItemModel {

    public OperationOneItemModel(List<CustomerDetailOptionVo> optionList, String customerId) {
        super(optionList,customerId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cu_view_detail_operation_one;
    }

    @Override
    public void bind(OrdinaryAdapter.ViewHolderWrapper holder) {
        FrameLayout llFirst = holder.findViewById(R.id.ll_first);

        // Options after the first are not shown, and an empty list leaves the slot untouched.
        if (CollectionUtil.isNotEmpty(mOptionList)){
            setItemView(mOptionList.get(0),llFirst);
        }
    }
}
