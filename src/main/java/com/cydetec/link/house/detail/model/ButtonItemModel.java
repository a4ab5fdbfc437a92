/*
 * Wraps one ButtonItemVo as a row in the show-more item layout and writes its desc into the row's
 * text view on bind. getButtonInfo hands back the same vo.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.ButtonItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class ButtonItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Must be non-null by the time bindData runs, because desc is read without a check.
     */
    private ButtonItemVo mButtonInfo;
    public ButtonItemModel(ButtonItemVo mButtonInfo) {
        this.mButtonInfo = mButtonInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_show_more_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        TextView mButtonTextTv = holder.findViewById(R.id.button_text_tv);
        mButtonTextTv.setText(mButtonInfo.desc);
    }

    public ButtonItemVo getButtonInfo() {
        return mButtonInfo;
    }
}
