/*
 * Fills a foreclosure house card from a HouseSourceListVo. Child views are looked up once, after
 * inflation, into public fields. setData then writes each section in a fixed pass: image, VR
 * badge, foreclosure tag, name, layout line, quality score, tag chips, start and discount prices,
 * creation time and the recent-visit note. Most branches set visibility both ways, so one card can
 * be rebound to another item. The two static delType checks decide which parts of the layout line
 * appear.
 */
package com.cydetec.link.house.detail.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.UriUtil;

import java.util.List;

public class HouseForeclosureCardView extends RelativeLayout {

    /**
     * These fields stay null until onFinishInflate runs, and they are public so callers can reach
     * the child views directly.
     */
    public ImageView mIvDisplay;
    public ImageView mIvVrIcon;
    public TextView mTvTag;
    public TextView mTvName;
    public TextView mTvInfo;
    public TextView mTvQualityScore;
    public FlowLayout mTagLayout;
    public TextView mTvStartPriceTag;
    public TextView mTvStartPrice;
    public TextView mTvDiscountPrice;
    public TextView mTvDate;
    public TextView mTvBookPublishSplit;
    public TextView mTvPublishInfo;
    public TextView mTvAppearance;

    public HouseForeclosureCardView(Context context) {
        this(context, null);
    }

    public HouseForeclosureCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public HouseForeclosureCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

     /**
      * Views declared in the XML exist only once inflation finishes, so the lookups run here
      * rather than in the constructors, and setData must not be called before this point.
      */
     @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mIvDisplay = (ImageView) findViewById(R.id.house_item_display_iv);
        mIvVrIcon = (ImageView) findViewById(R.id.iv_house_item_vr_icon);
        mTvTag = (TextView) findViewById(R.id.house_tag_tv);
        mTvName = (TextView) findViewById(R.id.house_item_name_tv);
        mTvInfo = (TextView) findViewById(R.id.house_item_info_tv);
        mTvQualityScore = (TextView) findViewById(R.id.tv_house_quality_score);
        mTagLayout = (FlowLayout) findViewById(R.id.house_item_tag_layout);
        mTvStartPriceTag = (TextView) findViewById(R.id.start_price_tag_tv);
        mTvStartPrice = (TextView) findViewById(R.id.house_start_price_tv);
        mTvDiscountPrice = (TextView) findViewById(R.id.house_discount_price_tv);
        mTvDate = (TextView) findViewById(R.id.house_item_time_tv);
        mTvBookPublishSplit = (TextView) findViewById(R.id.house_item_bookshowpublish_split_tv);
        mTvPublishInfo = (TextView) findViewById(R.id.house_item_publishinfo_tv);
        mTvAppearance = (TextView) findViewById(R.id.house_appearance);
    }

    /**
     * Rebinds every section of the card. item must be non-null, since its fields are read
     * directly.
     */
    public void setData(HouseSourceListVo item) {
        // 房源图片
        String imageUrl = UriUtil.getImageUrlForHouseList(item.imgUrl);
        // A URL that is empty after mapping shows the placeholder directly; otherwise the same
        // placeholder serves while loading and on error.
        if (TextUtils.isEmpty(imageUrl)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_default_new));
        } else {
            ImageUtil.loadCenterCrop(getContext(), imageUrl, R.drawable.img_default_new, R.drawable.img_default_new, mIvDisplay);
        }

        // When the golden icon is requested it is shown regardless of isShowVrPic; otherwise the
        // plain icon is set and shown only when isShowVrPic is true.
        if (item.showGoldenVrIcon()) {
            mIvVrIcon.setImageResource(R.drawable.house_list_vr_tag_golden_icon);
            mIvVrIcon.setVisibility(View.VISIBLE);
        } else {
            mIvVrIcon.setImageResource(R.drawable.house_list_vr_tag_icon);
            mIvVrIcon.setVisibility(item.isShowVrPic() ? View.VISIBLE : View.GONE);
        }

        // 处理标签
        if (!TextUtils.isEmpty(item.foreclosureTagText)) {
            mTvTag.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(item.foreclosureTagText);
            mTvTag.setText(item.foreclosureTagText);
        } else {
            mTvTag.setVisibility(View.GONE);
        }

        // 小区名
        String name = StringUtil.trim(item.name);
        // Names over seven characters are cut to seven and followed by two dots, so a
        // nine-character name becomes its first seven characters plus "..". A name of exactly
        // seven characters stays whole.
        if (name.length() > 7) {
            name = name.substring(0, 7);
            name += "..";
        }
        SensitiveDataMonitor.monitor(name);
        mTvName.setText(name);

        // 楼盘信息
        StringBuilder info = new StringBuilder();
        // Business types 6 to 9 that are not hosted show only the area with the 平 suffix, with no
        // room counts, floor or orientation.
        if (HouseForeclosureCardView.isBusinessHouse(item.delType) && !item.isHosting) {
            // 商业非托管不显示户型
            info.append(MathUtils.subZeroArea(String.valueOf(item.area))).append("平");
        } else {
            // Type 13 drops the room counts; all other types lead with them. For example, counts
            // 3, 2, 1, 2 give "3-2-1-2 | " ahead of the area, floor and orientation, which are
            // separated the same way.
            if (!HouseForeclosureCardView.isDERentOffice(item.delType)) {
                // 非租赁写字楼显示户型
                info.append(item.bedroomCount)
                        .append('-')
                        .append(item.parlorCount)
                        .append('-')
                        .append(item.kitchenCount)
                        .append('-')
                        .append(item.toiletCount)
                        .append(" | ");
            }
            info.append(MathUtils.subZeroArea(String.valueOf(item.area))).append("平")
                    .append(" | ")
                    .append(item.floorInfo)
                    .append(" | ")
                    .append(item.orientation);
        }

        String infoText = info.toString();
        SensitiveDataMonitor.monitor(infoText);
        mTvInfo.setText(infoText);

        // 房源质量分
        UIUtils.setTextEmptyGone(mTvQualityScore, item.qualityScore);

        // 标签
        mTagLayout.removeAllViews();
        List<CustomerTag> tags = item.tags;
        if (tags != null && tags.size() != 0) {
            mTagLayout.setVisibility(View.VISIBLE);
            final int tagCount = tags.size();
            for (int i = 0; i < tagCount; i++) {
                CustomerTag tag = tags.get(i);
                // Nameless tags are skipped, so the layout can be visible yet hold no chips when
                // every tag lacks a name.
                if (!TextUtils.isEmpty(tag.name)) {
                    TagItemVo tagItemVo = new TagItemVo();
                    tagItemVo.name = tag.name;
                    tagItemVo.color = tag.color;
                    tagItemVo.borderColor = tag.borderColor;
                    tagItemVo.backgroundColor = tag.backgroundColor;
                    TagColorView tagViewEx = new TagColorView(getContext(), tagItemVo);
                    tagViewEx.setBorderRadius(2);
                    mTagLayout.addView(tagViewEx);
                }
            }
        } else {
            mTagLayout.setVisibility(View.GONE);
        }

        // 起始价
        SensitiveDataMonitor.monitor(item.startingPriceTagText);
        // The tag text is set even when it is null or empty; only the price beside it is hidden
        // when missing.
        mTvStartPriceTag.setText(item.startingPriceTagText);
        if (!TextUtils.isEmpty(item.startingPrice)) {
            mTvStartPrice.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(item.startingPrice);
            mTvStartPrice.setText(item.startingPrice);
        } else {
            mTvStartPrice.setVisibility(View.GONE);
        }

        // 优惠价
        if (!TextUtils.isEmpty(item.discount)) {
            mTvDiscountPrice.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(item.discount);
            mTvDiscountPrice.setText(item.discount);
        } else {
            mTvDiscountPrice.setVisibility(View.GONE);
        }

        SensitiveDataMonitor.monitor(item.createTime);
        mTvDate.setText(item.createTime);

        HouseSourceListVo.RecentVisitTime recentVisitTime = item.recentVisitTime;
        // The split and the note are shown or hidden together, so the split never appears without
        // text after it.
        if (recentVisitTime != null && !TextUtils.isEmpty(recentVisitTime.text)) {
            // 近日可看
            mTvBookPublishSplit.setVisibility(View.VISIBLE);
            mTvPublishInfo.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(recentVisitTime.text);
            mTvPublishInfo.setText(recentVisitTime.text);
            // parseColor throws on a null or badly formed color, so the color is applied only when
            // one is given.
            if (!TextUtils.isEmpty(recentVisitTime.color)) {
                mTvPublishInfo.setTextColor(Color.parseColor(recentVisitTime.color));
            }
        } else {
            mTvBookPublishSplit.setVisibility(View.GONE);
            mTvPublishInfo.setVisibility(View.GONE);
        }
    }

    // 是否是商业
    public static boolean isBusinessHouse(int delType) {
        // Types 6, 7, 8 and 9 count as business. setData uses this check to reduce the layout line
        // to the area when the house is not hosted.
        return delType == 6
                || delType == 7
                || delType == 8
                || delType == 9;
    }

    // 租赁的写字楼(写字楼 and 租赁)
    public static boolean isDERentOffice(int delType) {
        // Only type 13 counts as a rented office, and setData omits room counts for it.
        return delType == 13;
    }
}
