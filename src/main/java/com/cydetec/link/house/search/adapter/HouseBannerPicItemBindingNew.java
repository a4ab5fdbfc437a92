/*
 * Binds banner rows whose isHasData() is false as a single default picture with 4dp rounded
 * corners. Matching and layout are overridden here. The HouseBannerItemBinding parent presumably
 * handles banner rows that do have data. The picture is loaded with ImageUtil, and the corners are
 * cut by an outline provider on the image view.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.list.model.bean.HouseSourceBannerVo;

public class HouseBannerPicItemBindingNew extends HouseBannerItemBinding {
    /**
     * Used only for image loading in convert.
     */
    private Context context;

    public HouseBannerPicItemBindingNew(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_banner_pic_item;
    }

    @Override
    public boolean isForViewType(HouseSourceListVo item, int position) {
        // Accepts only HouseSourceBannerVo rows without data, so the two banner delegates split
        // these rows by isHasData().
        return item instanceof HouseSourceBannerVo && ((HouseSourceBannerVo) item).isHasData() == false;
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo item, int position) {
        HouseSourceBannerVo houseListOtherTypeVo = (HouseSourceBannerVo) item;
        // With an empty or null default image the row is not touched at all, and the image view
        // keeps whatever it last showed.
        if (!TextUtils.isEmpty(houseListOtherTypeVo.getDefaultImg())) {
            // The null check lets a layout without this id skip binding instead of crashing.
            final ImageView imageView = (ImageView) holder.getView(R.id.iv_house_list_banner_pic);
            if (null != imageView) {
                ImageUtil.loadCenterCrop(context, houseListOtherTypeVo.getDefaultImg(),
                        R.drawable.white_4dp_corner_bg, R.drawable.house_source_list_banner_default, imageView);
                // The outline reads the view's current width and height each time it is queried,
                // so it follows size changes. The 4dp radius is converted to pixels for the view's
                // own context.
                imageView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(),
                                view.getHeight(),
                                UIUtils.dip2px(imageView.getContext(), 4));
                    }
                });
                // Without clipping, the outline would only shape shadows and would not crop the
                // picture.
                imageView.setClipToOutline(true);
            }
        }
    }
}
