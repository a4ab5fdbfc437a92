/*
 * Reuses HouseNormalItemBinding's matching and binding with a newer layout. After binding, it
 * clips the display container to a rectangle with 4dp rounded corners.
 */
package com.cydetec.link.house.search.adapter;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;

public class HouseNormalItemBindingNew extends HouseNormalItemBinding {
    @Override
    public int getLayoutId() {
        return R.layout.house_source_list_rv_item_new;
    }

    @Override
    public void convert(BaseRvViewHolder holder, HouseSourceListVo item, int position) {
        // The parent fills the row first; clipping only changes how the container is drawn.
        super.convert(holder, item, position);
        final View v = holder.getView(R.id.house_item_display_container);
        // Layouts without this container skip the rounding.
        if (null != v) {
            v.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(),
                            view.getHeight(),
                            UIUtils.dip2px(v.getContext(), 4));
                }
            });
            // Enables clipping so the rounded outline actually crops the container's content.
            v.setClipToOutline(true);
        }
    }
}
