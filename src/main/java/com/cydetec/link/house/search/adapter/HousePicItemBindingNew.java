/*
 * Binds HouseListOtherTypeVo rows flagged as picture items. It loads the item's imageUrl
 * center-cropped into a single image view and rounds the view's corners to 4dp through an outline
 * provider. Matching depends on isPicItem, so other HouseListOtherTypeVo kinds, such as ad lists,
 * go to other delegates.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseListOtherTypeVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;

public class HousePicItemBindingNew implements BaseRvItemBindingItf<HouseSourceListVo> {
    /**
     * Used only for image loading.
     */
    private Context context;

    public HousePicItemBindingNew(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_pic_item_new;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        // The instanceof check guards the cast in convert.
        return item instanceof HouseListOtherTypeVo && ((HouseListOtherTypeVo) item).isPicItem();
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo item, int position) {
        HouseListOtherTypeVo houseListOtherTypeVo = (HouseListOtherTypeVo) item;
        final ImageView imageView = (ImageView) holder.getView(R.id.nice_house_entry);
        // A layout without this view skips the image and the rounding.
        if (null != imageView) {
            // The same default drawable is passed in both drawable slots, so one fallback image
            // covers both cases.
            ImageUtil.loadCenterCrop(context, houseListOtherTypeVo.imageUrl,
                    R.drawable.house_list_nice_house_default_img, R.drawable.house_list_nice_house_default_img, imageView);
            // The outline takes the view's current size each time it is queried. The 4dp radius is
            // converted to pixels for the view's context.
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(),
                            view.getHeight(),
                            UIUtils.dip2px(imageView.getContext(), 4));
                }
            });
            // Clipping must be turned on for the outline to crop the image.
            imageView.setClipToOutline(true);
        }
    }
}
