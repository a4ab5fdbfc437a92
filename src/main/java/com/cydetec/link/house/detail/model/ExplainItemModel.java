/*
 * Shows one explanation entry by copying its content and desc into two text views. The entry
 * object stays available to callers through getExplainItemVo.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.ExplainItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ExplainItemModel extends OrdinaryAdapter.AbstractModelWrapper {
    private ExplainItemVo mExplainItem;
    public ExplainItemModel(ExplainItemVo vo) {
        mExplainItem = vo;
    }

    public ExplainItemVo getExplainItemVo(){
        return mExplainItem;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_explain_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvContent = (TextView) holder.findViewById(R.id.tv_content);
        TextView tvDesc = (TextView) holder.findViewById(R.id.tv_desc);
        // mExplainItem is read without a null check, so the model must be built with a non-null
        // item.
        tvContent.setText(mExplainItem.content);
        tvDesc.setText(mExplainItem.desc);
    }
}
