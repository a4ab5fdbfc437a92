/*
 * Binds one child row of a follow-up record. The title and content are set as plain text, and the
 * extra field is parsed as HTML before display. A null record leaves the views as inflated.
 */
package com.cydetec.link.customer.newdetail.model;

import android.text.Html;
import android.widget.TextView;

import com.cydetec.link.customer.R;
import com.cydetec.link.customer.detail.model.CustomerTrackItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * des：跟进子列表项
 */

public class TrackChildrenItemModel extends OrdinaryAdapter.AbstractModelWrapper {

    private CustomerTrackItemVo mTrackItemVo;

    public TrackChildrenItemModel(CustomerTrackItemVo trackItemVo) {
        mTrackItemVo = trackItemVo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_detail_track_children_item;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_children_title);
        TextView tvContent = (TextView) holder.findViewById(R.id.tv_children_content);
        TextView tvExtra = (TextView) holder.findViewById(R.id.tv_children_extra);

        if (mTrackItemVo != null) {
            tvTitle.setText(mTrackItemVo.getTitle());
            tvContent.setText(mTrackItemVo.getContent());
            // Html.fromHtml turns the markup in extra into styled text instead of showing the tags
            // literally.
            tvExtra.setText(Html.fromHtml(mTrackItemVo.getExtra()));
        }
    }
}
