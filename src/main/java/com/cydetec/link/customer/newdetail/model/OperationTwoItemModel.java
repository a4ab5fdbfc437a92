/*
 * Renders a row with two operation slots. The constructor passes the option list and type to the
 * base model and keeps a bottom margin. bind first applies that margin to the root layout, then
 * fills the two frame slots from the list through the inherited setItemView.
 */
package com.cydetec.link.customer.newdetail.model;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailOptionVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.List;

public class OperationTwoItemModel extends OperationBaseItemModel {

    /**
     * Bottom margin in dp; it is converted to pixels with dip2px on every bind.
     */
    private int mBottomMargin;

    public OperationTwoItemModel(List<CustomerDetailOptionVo> optionList,String type,int bottomMargin) {
        super(optionList,type);
        mBottomMargin = bottomMargin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cu_view_detail_operation_two;
    }

    @Override
    public void bind(OrdinaryAdapter.ViewHolderWrapper holder) {
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.layout);

        // Copying the current params keeps the layout's width and height, so only the margins are
        // replaced. Left, top and right margins become 0.
        LinearLayout.LayoutParams buttonLayoutPara =
                new LinearLayout.LayoutParams(layout.getLayoutParams());
        buttonLayoutPara.setMargins(0, 0, 0, UIUtils.dip2px(layout.getContext(), mBottomMargin));
        layout.setLayoutParams(buttonLayoutPara);

        FrameLayout ll_first = (FrameLayout) holder.findViewById(R.id.ll_first);
        FrameLayout ll_second = (FrameLayout) holder.findViewById(R.id.ll_second);
        // The slots are filled only when the list holds exactly two options. A list of 1 or 3
        // options fills neither frame, and the frames keep what the layout gave them.
        if(CollectionUtil.isNotEmpty(mOptionList) && mOptionList.size() == 2){
            setItemView(mOptionList.get(0),ll_first);
            setItemView(mOptionList.get(1),ll_second);
        }

    }
}
