/*
 * Binds one house listing item (HouseSourceListVo) into a reused RecyclerView card: image, status
 * label, shortened name, layout and area summary, total and unit price, visit info, appearance
 * text, price-trend arrow and tags. The three static bindValueToViewHolder overloads all end in
 * the four-argument one. The shortest defaults to clickable with no extra callback. The clickable
 * variant builds a listener that opens the house detail page and then fires the optional
 * OnClickListener. Each bind also posts an exposure statistic carrying the house code.
 */
package com.cydetec.link.customer.common.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe：房源type item holder
 * <p>
 */
public class HouseCardHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public ImageView mIvAlpha;
    public ImageView mIvDelete;
    private ImageView mIvDisplay;
    public ImageView mIvSelectStatus;
    public LinearLayout mLlBookShowInfo;
    public TextView mTvLabel;
    public TextView mTvName;
    public TextView mTvInfo;
    public TextView mTvPrice;
    public TextView mTvUnitPrice;
    public TextView mTvBookShowInfo;

    public TextView mTvBookPublishSplit;
    public TextView mTvWriteRemark;
    public TextView mTvAppearance;
    public TextView mTvPublishInfo;

    private TagLayout tagLayout;

    /**
     * Looks up every child view once by id so later binds only set values; rootView is the whole
     * item view and receives the click listener.
     */
    public HouseCardHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        mIvDisplay = itemView.findViewById(R.id.house_item_display_iv);
        mIvAlpha = itemView.findViewById(R.id.house_item_display_alpha);
        mTvLabel = itemView.findViewById(R.id.house_item_label_tv);
        mTvName = itemView.findViewById(R.id.house_item_name_tv);
        mTvInfo = itemView.findViewById(R.id.house_item_info_tv);
        mTvBookShowInfo = itemView.findViewById(R.id.house_item_bookshowinfo_tv);
        mTvPublishInfo = itemView.findViewById(R.id.house_item_publishinfo_tv);
        mTvBookPublishSplit = itemView.findViewById(R.id.house_item_bookshowpublish_split_tv);
        mTvPrice = itemView.findViewById(R.id.house_item_price_tv);
        tagLayout = itemView.findViewById(R.id.house_item_tag_layout);
        mIvSelectStatus = itemView.findViewById(R.id.house_item_select_status_iv);
        mIvDelete = itemView.findViewById(R.id.house_item_delete_iv);
        mTvUnitPrice = itemView.findViewById(R.id.house_item_unit_price);
        mTvWriteRemark = itemView.findViewById(R.id.house_item_write_remark);
        mLlBookShowInfo = itemView.findViewById(R.id.house_item_showinfo_root);
        mTvAppearance = itemView.findViewById(R.id.house_appearance);
    }

    /**
     * 默认情况下holder绑定item数据，点击holder后携带房源信息进入房源详情页面
     *
     * @param context
     * @param vo      房源item数据
     */
    public static void bindValueToViewHolder(final Context context,
                                             HouseCardHolder holder,
                                             final HouseSourceListVo vo) {
        // Defaults to a clickable row with no extra callback after navigation.
        bindValueToViewHolder(context, holder, vo, true, null);
    }

    /**
     * 绑定item数据，可设置holder是否可点击，点击后携带房源信息进入房源详情页面
     *
     * @param context     context
     * @param holder      holder实例
     * @param vo          房源item数据
     * @param isClickable holder是否能点击
     */
    public static void bindValueToViewHolder(final Context context,
                                             HouseCardHolder holder,
                                             final HouseSourceListVo vo,
                                             boolean isClickable,
                                             final OnClickListener onClickListener) {
        // When not clickable, a null listener is passed, so the final setOnClickListener clears
        // any listener left on this reused holder by an earlier bind.
        if (isClickable) {
            bindValueToViewHolder(context, holder, vo, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return value of 1 from the analytics bridge consumes the click, so neither
                    // navigation nor the extra callback runs.
                    if (AnalyticsEventsBridge.onViewClick(view, this) == 1) {
                        return;
                    }
                    // Navigation happens before the caller's callback, so the callback runs after
                    // the detail page has been requested.
                    CustomerBusUtil.startHouseDetailActivity(context, vo.houseID);
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                }
            });
        } else {
            bindValueToViewHolder(context, holder, vo, null);
        }
    }


    /**
     * 绑定item数据，可设置holder点击事件
     *
     * @param context  context
     * @param holder   holder实例
     * @param vo       房源item数据
     * @param listener 若为null，则holder不可点击；若不为null，则使用该点击事件回调
     */
    public static void bindValueToViewHolder(final Context context,
                                             HouseCardHolder holder,
                                             final HouseSourceListVo vo,
                                             View.OnClickListener listener) {
        // The image URL is requested at the pixel sizes of 100dp by 80dp, and img_default serves
        // as both the placeholder and the error image.
        int width = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        ImageUtil.loadCenterCrop(context, UriUtil.getImageUrl(vo.imgUrl, width, height),
                R.drawable.img_default, R.drawable.img_default, holder.mIvDisplay);

        setupLabel(vo.status, holder.mTvLabel);

        String name = StringUtil.trim(vo.name);
        // Names longer than 7 characters are cut to their first 7 characters plus "..", so a
        // 10-character name shows as 9 characters.
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        holder.mTvName.setText(name);


        StringBuilder builder = new StringBuilder();
        // The full room summary is shown unless the item is a business type (delType 6–9) that is
        // not hosting; for example, with counts 3, 2, 1, 2 you get "3-2-1-2 · <area>平 · floor ·
        // orientation", while a non-hosting business item shows only "<area>平".
        if (!(isBusinessHouse(vo.delType) && !vo.isHosting)) {
            builder.append(vo.bedroomCount);
            builder.append('-');
            builder.append(vo.parlorCount);
            builder.append('-');
            builder.append(vo.kitchenCount);
            builder.append('-');
            builder.append(vo.toiletCount);
            builder.append(" · ");
            builder.append(subZeroArea(String.valueOf(vo.area)));
            builder.append("平");
            builder.append(" · ");
            builder.append(vo.floorInfo);
            builder.append(" · ");
            builder.append(vo.orientation);
        } else {
            builder.append(subZeroArea(String.valueOf(vo.area)));
            builder.append("平");
        }
        holder.mTvInfo.setText(builder.toString());

        String housePrice = MathUtils.getHousePrice(vo.delType, vo.isHosting, vo.totalPrice);
        holder.mTvPrice.setText(housePrice);
        // delType 2 hides the unit price. Types 1, 6 and 8 show the buy unit price only when not
        // hosting. Types 7 and 9 always show the business rent unit price. Any other delType
        // leaves mTvUnitPrice with whatever text and visibility this reused holder last had.
        switch (vo.delType) {
            case 1:
            case 2:
            case 6:
            case 8:
                if (vo.delType == 2) {
                    holder.mTvUnitPrice.setVisibility(View.GONE);
                } else {
                    if (!vo.isHosting) {
                        String priceUnitHint = UIUtils.getString(R.string.house_buy_unit_price, MathUtils.getNumber(vo.price, 0));
                        holder.mTvUnitPrice.setText(priceUnitHint);
                        holder.mTvUnitPrice.setVisibility(View.VISIBLE);
                    } else {
                        holder.mTvUnitPrice.setVisibility(View.GONE);
                    }
                }
                break;
            case 7:
            case 9:
                String priceUnitHint = UIUtils.getString(R.string.house_rent_business_unit_price, MathUtils.getNumber(vo.price, 0));
                holder.mTvUnitPrice.setText(priceUnitHint);
                holder.mTvUnitPrice.setVisibility(View.VISIBLE);
                break;
        }

        UIUtils.setTextEmptyGone(holder.mTvBookShowInfo, vo.bookShowInfo);
        // The split view and the publish-info view are shown or hidden together. Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse, so a malformed color fails
        // the bind.
        if (vo.recentVisitTime != null && !TextUtils.isEmpty(vo.recentVisitTime.text)) {
            holder.mTvBookPublishSplit.setVisibility(View.VISIBLE);
            holder.mTvPublishInfo.setVisibility(View.VISIBLE);
            holder.mTvPublishInfo.setText(vo.recentVisitTime.text);
            if (!TextUtils.isEmpty(vo.recentVisitTime.color)) {
                holder.mTvPublishInfo.setTextColor(Color.parseColor(vo.recentVisitTime.color));
            }
        } else {
            holder.mTvBookPublishSplit.setVisibility(View.GONE);
            holder.mTvPublishInfo.setVisibility(View.GONE);
        }
        UIUtils.setTextEmptyGone(holder.mTvAppearance, vo.apperanceText);

        // setBounds is required because setCompoundDrawables draws with the drawable's own bounds,
        // unlike the WithIntrinsicBounds variant. A trend of 1 shows the rise drawable, -1 the
        // fall drawable, and 0 clears it. Other values keep the previous drawable.
        switch (vo.priceTrend) {
            case 1: {
                Drawable priceRiseDrawableUp = context.getResources().getDrawable(R.drawable.house_source_price_rise);
                priceRiseDrawableUp.setBounds(0, 0, priceRiseDrawableUp.getIntrinsicWidth(), priceRiseDrawableUp.getIntrinsicHeight());
                holder.mTvPrice.setCompoundDrawables(null, null, priceRiseDrawableUp, null);
            }
            break;
            case -1: {
                Drawable priceRiseDrawableDown = context.getResources().getDrawable(R.drawable.house_source_price_fall);
                priceRiseDrawableDown.setBounds(0, 0, priceRiseDrawableDown.getIntrinsicWidth(), priceRiseDrawableDown.getIntrinsicHeight());
                holder.mTvPrice.setCompoundDrawables(null, null, priceRiseDrawableDown, null);
            }
            break;
            case 0:
                holder.mTvPrice.setCompoundDrawables(null, null, null, null);
                break;
        }

        // ------------------ 标签 ------------------ //
        holder.tagLayout.removeAllViews();
        List<CustomerTag> tags = vo.tags;
        // Old tag views were removed just above because the holder is reused; a null or empty list
        // hides the whole tag row.
        if (tags == null || tags.size() == 0) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);

            int size = tags.size();
            for (int i = 0; i < size; i++) {

                CustomerTag tag = tags.get(i);
                // Null entries in the tag list are skipped rather than failing the bind.
                if (tag == null) {
                    continue;
                }

                // Copies the display fields into a TagItemVo, the model TagColorView is built
                // from.
                TagItemVo tagItemVo = new TagItemVo();
                tagItemVo.name = tag.name;
                tagItemVo.color = tag.color;
                tagItemVo.borderColor = tag.borderColor;
                tagItemVo.backgroundColor = tag.backgroundColor;
                TagColorView tagView = new TagColorView(context, tagItemVo);
                holder.tagLayout.addView(tagView);
            }
        }

        Map<String, Object> params = new HashMap<>(1);
        params.put("house_code", vo.houseID);
        // This runs on every bind, so scrolling the same item back into view posts the exposure
        // event again.
        DigStatisticsManager.post("10596", "AppModuleExpo", params);

        // Set last, so a null listener removes the one from the previous bind.
        holder.rootView.setOnClickListener(listener);
    }

    /**
     * Statuses 1, 2 and 3 show the label with the invalid, transfer or complete background. Status
     * 0 clears the background and hides the label. Any other value leaves the label as it was.
     */
    private static void setupLabel(int status, TextView tvLabel) {
        switch (status) {
            case 1:
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setBackgroundResource(R.drawable.cu_house_status_invalid);
                break;
            case 2:
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setBackgroundResource(R.drawable.cu_house_status_transfer);
                break;
            case 3:
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setBackgroundResource(R.drawable.cu_house_status_complete);
                break;
            case 0:
                tvLabel.setBackgroundResource(0);
                tvLabel.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 消除area的尾巴
     *
     * @param area
     */
    private static String subZeroArea(String area) {
        // Formats the value with up to five decimals rounded HALF_UP after
        // MathUtils.subZeroAndDot, so 89.123456 becomes "89.12346" before the final subZeroAndDot
        // pass. A non-numeric string makes Double.parseDouble throw NumberFormatException.
        DecimalFormat df = new DecimalFormat("#.#####");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return MathUtils.subZeroAndDot(df.format(Double.parseDouble(MathUtils.subZeroAndDot(area))));
    }

    private static boolean isBusinessHouse(int delType) {
        // These four delType values are the ones treated as business types when building the
        // summary line.
        return delType == 6 || delType == 7 || delType == 8 || delType == 9;
    }

    /**
     * Extra callback fired after the detail page has been opened by the clickable binding.
     */
    public interface OnClickListener {
        void onClick();
    }
}
