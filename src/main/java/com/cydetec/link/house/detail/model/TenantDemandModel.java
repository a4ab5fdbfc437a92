/*
 * Binds a tenant-demand card: title, intended areas, a demand remark, preference tags and an
 * optional broker block with a recommend action. Each part is hidden when its data is missing, and
 * shown and filled when present. The area and remark lines are built as one string each, with a
 * grey resource title and dark content. A tap on recommend posts a statistics event, then opens
 * the recommend-house flow with the demand, the house id and a source string that depends on
 * isInHouseDetailPage.
 */
package com.cydetec.link.house.detail.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.newdetail.TenantDemandItemVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 租客需求Model
 */
public class TenantDemandModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * bindData reads this on every bind and stops early when it is null.
     */
    private TenantDemandItemVo mItemInfo;
    /**
     * Chooses both the statistics call argument and the source string used when opening
     * recommendations.
     */
    private boolean isInHouseDetailPage;
    private String mHouseId;

    public TenantDemandModel(TenantDemandItemVo tenantDemandItemVo, String houseId, boolean isInHouseDetailPage) {
        mItemInfo = tenantDemandItemVo;
        mHouseId = houseId;
        this.isInHouseDetailPage = isInHouseDetailPage;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_tenant_demand_card;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        // With no item nothing is bound, so a reused holder keeps whatever an earlier bind put in
        // it.
        if (mItemInfo == null) {
            return;
        }

        final TextView titleTv = (TextView) holder.findViewById(R.id.title_text_tv);
        TextView intentionTv = (TextView) holder.findViewById(R.id.customer_intention_area_tv);
        TextView demandTv = (TextView) holder.findViewById(R.id.customer_demand_tv);
        FlowLayout flowLayout = (FlowLayout) holder.findViewById(R.id.preference_container_fl);
        TextView emptyTv = (TextView) holder.findViewById(R.id.preference_empty_tv);
        ImageView headPortraitIv = (ImageView) holder.findViewById(R.id.head_portrait_img_iv);
        TextView nameTv = (TextView) holder.findViewById(R.id.person_name_tv);
        TextView flagTv = (TextView) holder.findViewById(R.id.person_flag_tv);
        TextView recommendTv = (TextView) holder.findViewById(R.id.recommend_house_tv);

        // Views hidden for missing data are shown again when data exists, since a holder may be
        // reused from a card that hid them.
        if (TextUtils.isEmpty(mItemInfo.title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(mItemInfo.title);
        }

        String intentionTitle = UIUtils.getString(R.string.house_detail_tenant_customer_intention);
        String demandTitle = UIUtils.getString(R.string.house_detail_tenant_customer_demand);
        // Each location is followed by one space, and the trailing space is cut below. For
        // example, ["A", "B"] builds "A B " and shows "A B". A list holding only empty strings
        // still builds spaces, so the line is shown with the title alone.
        StringBuilder intentionBuilder = new StringBuilder();
        if (mItemInfo.locationInfoList != null) {
            for (String location : mItemInfo.locationInfoList) {
                intentionBuilder.append(location);
                intentionBuilder.append(" ");
            }
        }
        if (intentionBuilder.length() > 0) {
            String intentionContent = intentionBuilder.toString().substring(0, intentionBuilder.length() - 1);

            SpannableString intentionString = new SpannableString(intentionTitle + intentionContent);
            // The title part, indices 0 up to the title length, is grey. The rest, through the end
            // of title plus content, is dark.
            intentionString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_999999)), 0, intentionTitle.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            intentionString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_222222)), intentionTitle.length()
                    , (intentionTitle + intentionContent).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            intentionTv.setVisibility(View.VISIBLE);
            intentionTv.setText(intentionString);
        } else {
            intentionTv.setVisibility(View.GONE);
        }

        // The remark line is built the same way as the area line, with the demand title prefixed.
        if (!TextUtils.isEmpty(mItemInfo.favorRemark)) {

            SpannableString demandString = new SpannableString(demandTitle + mItemInfo.favorRemark);
            demandString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_999999)), 0, demandTitle.length()
                    , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            demandString.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_222222)), demandTitle.length()
                    , (demandTitle + mItemInfo.favorRemark).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            demandTv.setVisibility(View.VISIBLE);
            demandTv.setText(demandString);
        } else {
            demandTv.setVisibility(View.GONE);
        }

        // There are three states: null hides both the tags and the empty text, an empty list shows
        // only the empty text, and a non-empty list rebuilds the tags.
        if (mItemInfo.speechTag == null) {
            flowLayout.setVisibility(View.GONE);
            emptyTv.setVisibility(View.GONE);
        } else if (mItemInfo.speechTag.size() == 0) {
            flowLayout.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            // The old tags are removed first, because a reused holder would otherwise add to the
            // previous card's tags.
            flowLayout.removeAllViews();
            for (String tag : mItemInfo.speechTag) {
                // Empty tags are skipped. If every tag is empty, the flow layout is still shown,
                // with no children.
                if (!TextUtils.isEmpty(tag)) {
                    View tagItem = new TagColorView(flowLayout.getContext())
                            .setTagText(tag)
                            .setTagTextColor(UIUtils.getColor(R.color.color_999999))
                            .setTagBorderColor(UIUtils.getColor(R.color.color_f0f0f0))
                            .setTagBackgroundColor(UIUtils.getColor(R.color.color_f0f0f0))
                            .build();
                    flowLayout.addView(tagItem);
                }
            }
            emptyTv.setVisibility(View.GONE);
            flowLayout.setVisibility(View.VISIBLE);
        }

        if (mItemInfo.brokerInfo != null) {
            headPortraitIv.setVisibility(View.VISIBLE);
            recommendTv.setVisibility(View.VISIBLE);
            // The avatar is cropped into a circle, with img_avatar_new as placeholder and error
            // image.
            ImageUtil.loadCenterCropWithCircle(headPortraitIv.getContext(), mItemInfo.brokerInfo.avatar
                    , headPortraitIv.getContext().getDrawable(R.drawable.img_avatar_new)
                    , headPortraitIv.getContext().getDrawable(R.drawable.img_avatar_new), headPortraitIv);
            UIUtils.setTextEmptyGone(nameTv, mItemInfo.brokerInfo.brokerDetailInfo);
            UIUtils.setTextEmptyGone(flagTv, mItemInfo.brokerInfo.brokerTag);

            // The listener captures mItemInfo, mHouseId and isInHouseDetailPage from this model,
            // so a rebind with another model replaces it with that model's values.
            recommendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v,this))
                        return;
                    HouseDigStaticsManager.postTenantDemandRecommend(isInHouseDetailPage);

                    // The source is "ershoufang/xiangqing" when the card is on the house detail
                    // page, and "ershoufang/xiangqing/fangketong" otherwise.
                    String source = isInHouseDetailPage ? "ershoufang/xiangqing" : "ershoufang/xiangqing/fangketong";
                    HouseBusUtil.gotoTenantRecommendHouse(titleTv.getContext(), mItemInfo.demandId, mItemInfo.demandType, mHouseId, 1, source);
                }
            });
        } else {
            // Without broker info the whole broker block, including the recommend entry, is
            // hidden.
            headPortraitIv.setVisibility(View.GONE);
            nameTv.setVisibility(View.GONE);
            flagTv.setVisibility(View.GONE);
            recommendTv.setVisibility(View.GONE);
        }
    }
}
