/*
 * Binds one number cell directly, without ModelHelper. The number and description texts come from
 * the entry given at construction, and its trend code picks which arrow shows.
 */
package com.cydetec.link.house.detail.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.NumItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class NumberSingleItem extends OrdinaryAdapter.AbstractModelWrapper {

    NumItemVo.NumVo mData;

    public NumberSingleItem(NumItemVo.NumVo data) {
        mData = data;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_num_single_item;
    }

    public String getNumUrl(){
        // Reads the entry without a null check, so the constructor's entry must be non-null.
        return mData.url;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tv_num = (TextView) holder.findViewById(R.id.tv_num);
        TextView tv_desc = (TextView) holder.findViewById(R.id.tv_desc);
        tv_num.setText(mData.num);
        tv_desc.setText(mData.desc);
        ImageView ivTrendRise = (ImageView) holder.findViewById(R.id.iv_trend_rise);
        ImageView ivTrendFall = (ImageView) holder.findViewById(R.id.iv_trend_fall);

        // Trend 1 shows only the rising arrow, 2 only the falling arrow and 3 neither. Any other
        // code leaves both arrows as the layout or a previous bind set them.
        switch (mData.trend) {
            case 1:
                ivTrendRise.setVisibility(View.VISIBLE);
                ivTrendFall.setVisibility(View.GONE);
                break;
            case 2:
                ivTrendRise.setVisibility(View.GONE);
                ivTrendFall.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivTrendRise.setVisibility(View.GONE);
                ivTrendFall.setVisibility(View.GONE);
                break;
        }
    }
}
