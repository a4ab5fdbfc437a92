/*
 * Binds a row of three number cells from a list of number entries, filling cells num_1 to num_3
 * with entries 0 to 2 through ModelHelper.configNumberModelView.
 */
package com.cydetec.link.house.detail.model;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.NumItemVo;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class NumberTripleItem extends OrdinaryAdapter.AbstractModelWrapper {

    private static final int ITEM_COUNT=3;
    List<NumItemVo.NumVo> mNumList;

    public NumberTripleItem(List<NumItemVo.NumVo> numVos) {
        mNumList = numVos;
    }

    public String getNumUrl(int index){
        // Valid indexes are 0 to 2 by ITEM_COUNT alone, so the list must hold three entries for
        // each of them to resolve; any other index returns null.
        return index<ITEM_COUNT && index>=0?mNumList.get(index).url:null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_num_triple_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        ConstraintLayout cl_num_1 = (ConstraintLayout) holder.findViewById(R.id.num_1);
        ConstraintLayout cl_num_2 = (ConstraintLayout) holder.findViewById(R.id.num_2);
        ConstraintLayout cl_num_3 = (ConstraintLayout) holder.findViewById(R.id.num_3);

        // Fewer than three entries skip binding entirely and leave the cells as they were; entries
        // past the third are ignored.
        if (mNumList.size() >= ITEM_COUNT) {
            ModelHelper.configNumberModelView(cl_num_1, mNumList.get(0));
            ModelHelper.configNumberModelView(cl_num_2, mNumList.get(1));
            ModelHelper.configNumberModelView(cl_num_3, mNumList.get(2));
        }
    }
}
