/*
 * Binds a row of four number cells from a list of number entries, filling cells num_1 to num_4
 * with entries 0 to 3 through ModelHelper.configNumberModelView.
 */
package com.cydetec.link.house.detail.model;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.NumItemVo;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class NumberFourItem extends OrdinaryAdapter.AbstractModelWrapper {
    private static final int ITEM_COUNT=4;
    List<NumItemVo.NumVo> mNumList;

    public NumberFourItem(List<NumItemVo.NumVo> numVos) {
        mNumList = numVos;
    }

    public String getNumUrl(int index){
        // Indexes 0 to 3 pass the ITEM_COUNT check, so the list must hold four entries for each of
        // them to resolve; any other index yields null.
        return index<ITEM_COUNT && index>=0?mNumList.get(index).url:null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_num_four_item;
    }
    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);

        ConstraintLayout cl_num_1 = (ConstraintLayout) holder.findViewById(R.id.num_1);
        ConstraintLayout cl_num_2 = (ConstraintLayout) holder.findViewById(R.id.num_2);
        ConstraintLayout cl_num_3 = (ConstraintLayout) holder.findViewById(R.id.num_3);
        ConstraintLayout cl_num_4 = (ConstraintLayout) holder.findViewById(R.id.num_4);

        // Binding is all or nothing: with under four entries no cell is touched, and any entry
        // past the fourth is ignored.
        if (mNumList.size() >= ITEM_COUNT) {
            ModelHelper.configNumberModelView(cl_num_1, mNumList.get(0));
            ModelHelper.configNumberModelView(cl_num_2, mNumList.get(1));
            ModelHelper.configNumberModelView(cl_num_3, mNumList.get(2));
            ModelHelper.configNumberModelView(cl_num_4, mNumList.get(3));
        }
    }
}
