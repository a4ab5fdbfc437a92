/*
 * Binds a TwoLineItemVo to a row made of an optional icon, a title and a subtitle. The icon view
 * is hidden when there is no icon URL, and the texts are set directly from the item.
 */
package com.cydetec.link.house.detail.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.newdetail.TwoLineItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class TwoLineItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * bindData reads this without a null check, so it must be non-null before the row is bound.
     */
    private TwoLineItemVo mLineInfo;

    public TwoLineItemModel(TwoLineItemVo lineInfo) {
        mLineInfo = lineInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.view_house_detail_two_line_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        ImageView iconIv = (ImageView) holder.findViewById(R.id.title_icon_iv);
        TextView titleTv = (TextView) holder.findViewById(R.id.title_text_tv);
        TextView subTitleTv = (TextView) holder.findViewById(R.id.sub_title_text_tv);

        // An empty icon hides the icon view, and a non-empty one sets it visible again on a
        // reused holder.
        if (TextUtils.isEmpty(mLineInfo.icon)) {
            iconIv.setVisibility(View.GONE);
        } else {
            iconIv.setVisibility(View.VISIBLE);
            // Loads with center-inside scaling and no placeholder or error drawable.
            ImageUtil.loadCenterInside(iconIv.getContext(), mLineInfo.icon, null
                    , null, iconIv);
        }

        // The texts are set on every bind, so a null title or subtitle clears the text left from a
        // reused holder.
        titleTv.setText(mLineInfo.title);
        subTitleTv.setText(mLineInfo.subTitle);
    }

    public TwoLineItemVo getLineInfo() {
        return mLineInfo;
    }
}
