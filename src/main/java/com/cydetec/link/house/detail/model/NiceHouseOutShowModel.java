/*
 * Binds the out-showing state row from a detail object given at construction. The start-showing
 * time goes straight to UIUtils.setTextEmptyGone. isOutShowing is mapped "0" to "否" (no), "1" to
 * "是" (yes) and anything else to an empty string.
 */
package com.cydetec.link.house.detail.model;

import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseNiceHouseDetailVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class NiceHouseOutShowModel extends OrdinaryAdapter.AbstractModelWrapper {

    private HouseNiceHouseDetailVo mDetailVo;

    public NiceHouseOutShowModel(HouseNiceHouseDetailVo vo) {
        mDetailVo = vo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_nice_house_out_show_state;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView startTimeTv = (TextView) holder.findViewById(R.id.start_time_tv);
        TextView outShowTv = (TextView) holder.findViewById(R.id.out_show_tv);
        UIUtils.setTextEmptyGone(startTimeTv, mDetailVo.startShowingTime);
        // Calling equals on the literal means a null isOutShowing reaches the empty-string branch
        // instead of throwing.
        if ("0".equals(mDetailVo.isOutShowing)) {
            UIUtils.setTextEmptyGone(outShowTv, "否");
        } else if ("1".equals(mDetailVo.isOutShowing)) {
            UIUtils.setTextEmptyGone(outShowTv, "是");
        } else {
            UIUtils.setTextEmptyGone(outShowTv, "");
        }
    }
}
