/*
 * Binds HouseKingPromotionVo rows by passing the item, the delete listener and the row position to
 * a HouseKingPromotionCardView. Matching is by type alone.
 */
package com.cydetec.link.house.search.adapter;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.listener.OnClickDelItemListener;
import com.cydetec.link.house.list.customview.HouseKingPromotionCardView;
import com.cydetec.link.house.list.model.bean.HouseKingPromotionVo;

public class HouseKingPromotionItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {
    /**
     * Given once at construction and passed unchanged to every card. It may be null;
     * HouseListRvAdapterNew passes an unset field.
     */
    private OnClickDelItemListener mListener;


    public HouseKingPromotionItemBinding(OnClickDelItemListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_king_promotion_list_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        return item instanceof HouseKingPromotionVo;
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo item, int position) {
        HouseKingPromotionCardView housePromotionCardView = holder.getView(R.id.hc_house_king_promotion_card);
        HouseKingPromotionVo houseVo = (HouseKingPromotionVo) item;
        // The card receives the position as well as the data and listener.
        housePromotionCardView.setData(houseVo, mListener, position);
    }
}
