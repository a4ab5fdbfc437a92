/*
 * Binds a row of two number cells from a list of number entries, filling each cell through
 * ModelHelper.configNumberModelView with the entry at the same position.
 */
package com.cydetec.link.house.detail.model;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.NumItemVo;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class NumberDoubleItem extends OrdinaryAdapter.AbstractModelWrapper {
    private static final int ITEM_COUNT = 2;
    List<NumItemVo.NumVo> mNumList;

    public NumberDoubleItem(List<NumItemVo.NumVo> numVos) {
        mNumList = numVos;
    }

    public String getNumUrl(int index) {
        // The index is checked against ITEM_COUNT, not the list size, so indexes 0 and 1 need at
        // least two entries in the list; any other index yields null.
        return index < ITEM_COUNT && index >= 0 ? mNumList.get(index).url : null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_num_double_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        ConstraintLayout cl_num_1 = (ConstraintLayout) holder.findViewById(R.id.num_1);
        ConstraintLayout cl_num_2 = (ConstraintLayout) holder.findViewById(R.id.num_2);

        // With fewer than two entries nothing is bound and both cells keep their earlier content;
        // entries past the second are ignored.
        if (mNumList.size() >= ITEM_COUNT) {
            ModelHelper.configNumberModelView(cl_num_1, mNumList.get(0));
            ModelHelper.configNumberModelView(cl_num_2, mNumList.get(1));
        }
    }
}
