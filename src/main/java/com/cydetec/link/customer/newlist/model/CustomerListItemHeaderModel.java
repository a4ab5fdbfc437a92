/*
 * Renders the header of a customer card from the item's top section: a name, a three-star rating,
 * a service line given as HTML, and a wrapping row of colored tag views. The adapter calls
 * bindData each time the row is shown, and bindData hands the star images to setRate.
 */
package com.cydetec.link.customer.newlist.model;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.newlist.bean.CustomerListItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

public class CustomerListItemHeaderModel extends OrdinaryAdapter.AbstractModelWrapper {

    @Override
    public int getLayoutRes() {
        return R.layout.cu_view_list_item_header;
    }

    private CustomerListItemVo mListItemVo;

    public CustomerListItemVo getItemVo(){
        return mListItemVo;
    }

    public CustomerListItemHeaderModel(CustomerListItemVo listItemVo) {
        this.mListItemVo = listItemVo;
    }

    @Override
    public boolean isContentTheSame(OrdinaryAdapter.AbstractModel<?> abstractModel) {
        if (!(abstractModel instanceof CustomerListItemHeaderModel)) {
            return false;
        }
        // Two headers count as unchanged when their wrapped items are equal.
        return ToolsUtils.isEquals(((CustomerListItemHeaderModel) abstractModel).mListItemVo, mListItemVo);
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
        ImageView ivStar1 = (ImageView) holder.findViewById(R.id.iv_star_1);
        ImageView ivStar2 = (ImageView) holder.findViewById(R.id.iv_star_2);
        ImageView ivStar3 = (ImageView) holder.findViewById(R.id.iv_star_3);
        TextView tvService = (TextView) holder.findViewById(R.id.tv_service_info);
        FlowLayout flowLayout = (FlowLayout) holder.findViewById(R.id.ll_tag);

        // Without an item or a top section nothing is set, so a recycled view keeps the previous
        // row's content.
        if (mListItemVo != null && mListItemVo.top != null) {
            tvName.setText(mListItemVo.top.name);
            setRate(new ImageView[]{ivStar1, ivStar2, ivStar3}, mListItemVo.top.rate);
            // serviceInfo is parsed as HTML, so markup in it formats the text instead of showing
            // as characters.
            tvService.setText(Html.fromHtml(mListItemVo.top.serviceInfo));
            // An empty or null tag list hides the tag row entirely instead of leaving an empty
            // gap.
            if (CollectionUtil.isEmpty(mListItemVo.top.tags)) {
                flowLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setVisibility(View.VISIBLE);
                // Old tag views are removed first because the holder may be reused. Without this,
                // tags would pile up across binds.
                flowLayout.removeAllViews();
                for (TagItemVo item : mListItemVo.top.tags) {
                    flowLayout.addView(new TagColorView(flowLayout.getContext(), item));
                }
            }
        }
    }


    /**
     * Fills stars from left to right: star i is checked when i < rate. For rate 2, the first two
     * stars are checked and the third is normal. A rate of 0 or less leaves all three normal, and
     * a rate of 3 or more checks all three.
     */
    public void setRate(ImageView[] ivStars, int rate) {
        for (int i = 0; i < ivStars.length; i++) {
            ivStars[i].setImageDrawable(LibConfig.getResources().getDrawable(i < rate ? R.drawable.cu_new_star_checked : R.drawable.cu_star_normal));
        }
    }
}
