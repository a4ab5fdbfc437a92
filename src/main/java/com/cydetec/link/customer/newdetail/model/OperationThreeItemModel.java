/*
 * Three-slot operation row that fills ll_first, ll_second and ll_third from the first three
 * options, under a bottom margin set by the caller.
 */
package com.cydetec.link.customer.newdetail.model;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class OperationThreeItemModel extends OperationBaseItemModel {
    /**
     * Bottom margin in dp; the other three margins are reset to zero on every bind.
     */
    private int mBottomMargin;
    public OperationThreeItemModel(List<CustomerDetailOptionVo> optionList, String customerId, int bottomMargin) {
        super(optionList, customerId);
        mBottomMargin = bottomMargin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cu_view_detail_operation_three;
    }

    @Override
    public void bind(OrdinaryAdapter.ViewHolderWrapper holder) {
        LinearLayout linearLayout = holder.findViewById(R.id.layout);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linearLayout.getLayoutParams());
        params.setMargins(0, 0, 0, UIUtils.dip2px(linearLayout.getContext(),mBottomMargin));
        linearLayout.setLayoutParams(params);

        FrameLayout llFirst = holder.findViewById(R.id.ll_first);
        FrameLayout llSecond = holder.findViewById(R.id.ll_second);
        FrameLayout llThird = holder.findViewById(R.id.ll_third);

        // An empty or null list leaves all three slots as they were.
        if (CollectionUtil.isNotEmpty(mOptionList)){
            setItemView(mOptionList.get(0),llFirst);
            // Missing slots become INVISIBLE rather than GONE, so they still take up space. With
            // two options, the first two slots are filled and the third stays an empty gap; any
            // option after the third is ignored.
            if (mOptionList.size() < 2){
                llSecond.setVisibility(View.INVISIBLE);
            }else {
                setItemView(mOptionList.get(1),llSecond);
            }
            if (mOptionList.size() < 3){
                llThird.setVisibility(View.INVISIBLE);
            }else {
                setItemView(mOptionList.get(2),llThird);
            }
        }
    }
}
