/*
 * Shows an image-only banner for banner items whose isHasData() is false, the complement of
 * HouseBannerItemBinding. It loads the item's default image into the pic view with center crop
 * through ImageUtil, using the context given at construction.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerVo;

public class HouseBannerPicItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {

    /**
     * Context held for the image loads in convert.
     */
    private Context context;

    public HouseBannerPicItemBinding(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_banner_pic_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo listVo, int position) {
        // Negation of the hasData test in HouseBannerItemBinding, so a data-less banner lands
        // here.
        return listVo instanceof HouseSourceBannerVo && !((HouseSourceBannerVo) listVo).isHasData();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo listVo, int position) {
        HouseSourceBannerVo data = ((HouseSourceBannerVo) listVo);
        // With a null or empty default image no load is made and the image view is left as it
        // already was.
        if (!TextUtils.isEmpty(data.getDefaultImg())) {
            ImageUtil.loadCenterCrop(context, data.getDefaultImg(), R.drawable.white_4dp_corner_bg,
                    R.drawable.house_source_list_banner_default, (ImageView) holder.getView(R.id.iv_house_list_banner_pic));
        }
    }
}
