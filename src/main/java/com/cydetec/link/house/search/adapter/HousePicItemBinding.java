/*
 * Shows a picture entry in the house list, for HouseListOtherTypeVo items flagged as picture
 * items. The item's image URL is loaded center-cropped into the entry image view with the context
 * given at construction.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;

/**
 * 功能：显示图片的itemDelegate
 */
public class HousePicItemBinding implements BaseRvItemBindingItf<HouseSourceListVo> {

    private Context context;

    public HousePicItemBinding(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_pic_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo o, int position) {
        // Only picture-flagged HouseListOtherTypeVo items match, leaving text and follow items to
        // other bindings.
        return o instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) o).isPicItem();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo houseSourceListVo, int position) {
        // The same default drawable is passed in both drawable slots of the load call.
        ImageUtil.loadCenterCrop(context, ((HouseListOtherTypeVo) houseSourceListVo).imageUrl,
                R.drawable.house_list_nice_house_default_img, R.drawable.house_list_nice_house_default_img,
                (ImageView) holder.getView(R.id.nice_house_entry));
    }
}
