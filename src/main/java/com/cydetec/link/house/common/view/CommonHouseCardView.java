/*
 * Binds one HouseSourceListVo to a house-list card: cover image, status label, shortened name,
 * layout and area line, total and unit price, price-trend arrow, recent-visit note, color tags, VR
 * icon, quality score and quick tags. Child views are looked up in onFinishInflate, so the card
 * must be inflated from XML with its children before any setData call. Every setData overload ends
 * in setData(house, canSelect), which stores the select mode in mCanSelect and then calls
 * setSelect. In select mode a HouseSelectListVo gets a checkbox whose clicks post a
 * HouseSelectVoEvent and notify the Callback. Since a card is rebound for different houses, most
 * views are set to a shown or hidden state on each bind.
 */
package com.cydetec.link.house.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.DateUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.alliance.common.view.tag.TagLayout;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * desc:房源列表公共卡片控件
 */
public class CommonHouseCardView extends RelativeLayout {
    /**
     * Child views, assigned in initView from the inflated layout; they are null until
     * onFinishInflate has run.
     */
    public TextView mTvLabel;
    public TextView mTvName;
    public TextView mTvInfo;
    public TextView mTvDate;
    public TextView mTvPrice;
    public TagLayout mTagLayout;
    public ImageView mIvDisplay;
    public ImageView mIvDisplayAlpha;
    public ImageView mIvSelectStatus;
    public ImageView mIvDelete;

    public ImageView mIvVrIcon;
    public TextView mTvAppearance;
    public TextView mTvPublishInfo;
    public TextView mTvBookPublishSplit;
    public TextView mTvUnitPrice;
    /**
     * Starts from the canSelect XML attribute (false if absent) and is overwritten by each
     * setData(house, canSelect) call.
     */
    private boolean mCanSelect;
    public TextView mTvQualityScore;
    public TextView mTvQuickTags;

    public CommonHouseCardView(Context context) {
        this(context, null);
    }

    public CommonHouseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHouseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children belong to the XML layout that contains this view, so they exist only once
        // inflation finishes; looking them up in the constructor would return null.
        initView();
    }

    /**
     * canSelect defaults to false, which also holds when the view is built without attributes.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CommonHouseCardView);
            mCanSelect = t.getBoolean(R.styleable.CommonHouseCardView_canSelect, false);
            t.recycle();
        }
    }

    private void initView() {
        mIvDisplay = (ImageView) findViewById(R.id.house_item_display_iv);
        mIvDisplayAlpha = (ImageView) findViewById(R.id.house_item_display_alpha);
        mTvLabel = (TextView) findViewById(R.id.house_item_label_tv);
        mTvName = (TextView) findViewById(R.id.house_item_name_tv);
        mTvDate = (TextView) findViewById(R.id.house_item_time_tv);
        mTvInfo = (TextView) findViewById(R.id.house_item_info_tv);
        mTvPublishInfo = (TextView) findViewById(R.id.house_item_publishinfo_tv);
        mTvBookPublishSplit = (TextView) findViewById(R.id.house_item_bookshowpublish_split_tv);
        mTvPrice = (TextView) findViewById(R.id.house_item_price_tv);
        mTagLayout = (TagLayout) findViewById(R.id.house_item_tag_layout);
        mIvSelectStatus = (ImageView) findViewById(R.id.house_item_select_status_iv);
        mIvDelete = (ImageView) findViewById(R.id.house_item_delete_iv);
        mIvVrIcon = (ImageView) findViewById(R.id.iv_house_item_vr_icon);
        mTvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
        mTvAppearance = (TextView) findViewById(R.id.house_appearance);
        mTvQualityScore = (TextView) findViewById(R.id.tv_house_quality_score);
        mTvQuickTags = (TextView) findViewById(R.id.tv_house_list_quick_tag);
    }

    /**
     * Uses the current mCanSelect: the XML attribute, or the value from the last two-argument
     * call.
     */
    public void setData(HouseSourceListVo house) {
        setData(house, mCanSelect);
    }

    /**
     * Same, for a house that may come from a booked showing: only such a card shows the
     * appearance line (mTvAppearance), which the caller fills.
     */
    public void setData(HouseSourceListVo house, boolean canSelect, boolean isBookShow) {
        setData(house, canSelect);
        mTvAppearance.setVisibility(isBookShow ? VISIBLE : GONE);
    }

    public void setData(final HouseSourceListVo house, boolean canSelect) {
        // With an empty URL the default image is set directly; otherwise the same image serves as
        // placeholder and error image for the center-crop load.
        String url = UriUtil.getImageUrlForHouseList(house.imgUrl);
        if (TextUtils.isEmpty(url)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_default));
        } else {
            ImageUtil.loadCenterCrop(getContext(), url, R.drawable.img_default,
                    R.drawable.img_default, mIvDisplay);
        }
        setupLabel(getContext(), house.status, mTvLabel);
        String houseName = StringUtil.trim(house.name);
        // Names longer than 7 characters keep the first 7 plus "..", so a 10-character name shows
        // as 9 characters.
        if (houseName.length() > 7) {
            houseName = houseName.substring(0, 7) + "..";
        }
        mTvName.setText(houseName);
        mTvDate.setText(house.createTime);
        StringBuilder info = new StringBuilder();
        // Unhosted business types (delType 6 to 9, see isBusinessHouse) show only the area with 平;
        // every other house shows rooms, area, floor and orientation, e.g. 3 bedrooms, 2 parlors,
        // 1 kitchen and 2 toilets start the line with "3-2-1-2 · ".
        if (isBusinessHouse(house.delType) && !house.isHosting) {
            info.append(MathUtils.subZeroArea(String.valueOf(house.area)));
            info.append("平");
        } else {
            info.append(house.bedroomCount);
            info.append('-');
            info.append(house.parlorCount);
            info.append('-');
            info.append(house.kitchenCount);
            info.append('-');
            info.append(house.toiletCount);
            info.append(" · ");
            info.append(MathUtils.subZeroArea(String.valueOf(house.area)));
            info.append("平");
            info.append(" · ");
            info.append(house.floorInfo);
            info.append(" · ");
            info.append(house.orientation);
        }
        mTvInfo.setText(info.toString());

        // The total price text is chosen by MathUtils.getHousePrice from the type, the hosting
        // flag and the amount.
        String price = MathUtils.getHousePrice(house.delType, house.isHosting, house.totalPrice);
        mTvPrice.setText(price);

        // 设置desc
        switch (house.delType) {
            // Types 1, 6 and 8 show the buy unit price unless hosted, type 2 hides it, and 7 and 9
            // always show the business rent unit price. Any other delType leaves the unit price
            // view as an earlier bind left it.
            case 1:
            case 6:
            case 8:
                if (house.isHosting) {
                    mTvUnitPrice.setVisibility(View.GONE);
                } else {
                    String unitPrice = UIUtils.getString(R.string.house_buy_unit_price,
                            MathUtils.getNumber(house.price, 0));
                    mTvUnitPrice.setText(unitPrice);
                    mTvUnitPrice.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                mTvUnitPrice.setVisibility(View.GONE);
                break;
            case 7:
            case 9:
                String unitPrice = UIUtils.getString(R.string.house_rent_business_unit_price,
                        MathUtils.getNumber(house.price, 0));
                mTvUnitPrice.setText(unitPrice);
                mTvUnitPrice.setVisibility(View.VISIBLE);
                break;
        }


        // Color.parseColor throws IllegalArgumentException when the color string is null or
        // malformed, so the color is applied only when one is given.
        if (house.recentVisitTime != null && !TextUtils.isEmpty(house.recentVisitTime.text)) {
            // The separator and the note are shown and hidden together.
            mTvBookPublishSplit.setVisibility(VISIBLE);
            mTvPublishInfo.setVisibility(VISIBLE);
            mTvPublishInfo.setText(house.recentVisitTime.text);
            if (!TextUtils.isEmpty(house.recentVisitTime.color)) {
                mTvPublishInfo.setTextColor(Color.parseColor(house.recentVisitTime.color));
            }
        } else {
            mTvBookPublishSplit.setVisibility(GONE);
            mTvPublishInfo.setVisibility(GONE);
        }

        //价格趋势
        switch (house.priceTrend) {
            // -1 puts a fall arrow right of the price, 1 a rise arrow and 0 none; other values
            // keep whatever drawable is already there.
            case -1:
                //降价
                Drawable fall = UIUtils.getDrawable(R.drawable.house_source_price_fall);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // the intrinsic size first; with empty bounds the arrow would not appear.
                fall.setBounds(0, 0, fall.getIntrinsicWidth(), fall.getIntrinsicHeight());
                mTvPrice.setCompoundDrawables(null, null, fall, null);
                break;
            case 0:
                mTvPrice.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                //涨价
                Drawable rise = UIUtils.getDrawable(R.drawable.house_source_price_rise);
                rise.setBounds(0, 0, rise.getIntrinsicWidth(), rise.getIntrinsicHeight());
                mTvPrice.setCompoundDrawables(null, null, rise, null);
                break;
        }
        // Cleared on every bind so a rebound card does not keep the previous house's tags.
        mTagLayout.removeAllViews();
        List<CustomerTag> houseTags = house.tags;
        // The layout is shown for any non-empty list, even if every entry is skipped for a blank
        // name.
        if (houseTags != null && houseTags.size() != 0) {
            mTagLayout.setVisibility(View.VISIBLE);
            for (int i = 0, len = houseTags.size(); i < len; i++) {
                CustomerTag tag = houseTags.get(i);
                if (!TextUtils.isEmpty(tag.name)) {
                    // TagColorView takes a TagItemVo, so each tag's name and three colors are
                    // copied into one.
                    TagItemVo tagItemVo = new TagItemVo();
                    tagItemVo.name = tag.name;
                    tagItemVo.color = tag.color;
                    tagItemVo.borderColor = tag.borderColor;
                    tagItemVo.backgroundColor = tag.backgroundColor;
                    mTagLayout.addView(new TagColorView(getContext(), tagItemVo));
                }
            }
        } else {
            mTagLayout.setVisibility(View.GONE);
        }
        mIvVrIcon.setVisibility(house.isShowVrPic() ? View.VISIBLE : View.GONE);
        // Stored before setSelect because setSelect reads the field, not a parameter; later
        // setData(house) calls reuse this value.
        mCanSelect = canSelect;
        setSelect(house);

        //打分
        UIUtils.setTextEmptyGone(mTvQualityScore, house.qualityScore);

        // Hidden first so a house with null or empty quickTags shows no text from an earlier bind.
        mTvQuickTags.setVisibility(View.GONE);
        if (house.quickTags != null) {
            int tagSize = house.quickTags.size();
            if (tagSize > 0) {
                StringBuilder tag = new StringBuilder();
                List<String> tags = house.quickTags;
                // The tags are joined with "/": ["A", "B", "C"] gives "A/B/C", and a single tag is
                // used as is.
                if (tagSize == 1) {
                    tag.append(tags.get(0));
                } else if (tagSize > 1) {
                    for (int i = 0; i < tagSize; i++) {
                        tag.append(tags.get(i));
                        if (i < tagSize - 1) {
                            tag.append("/");
                        }
                    }
                }
                UIUtils.setTextEmptyGone(mTvQuickTags, tag.toString());
            }
        }
    }

    private String getPoolTime(long time) {
        if (time == 0) {
            return "";
        }
        return "/" + DateUtils.getTimeDistanceNowFormat(time) + "掉池";
    }

    /**
     * Only HouseSelectListVo items in selectable mode get the overlay and checkbox. Otherwise
     * both are hidden, so a recycled card shows no leftover from a previous selectable bind.
     */
    private void setSelect(final HouseSourceListVo house) {
        if (mCanSelect && house instanceof HouseSelectListVo) {
            final HouseSelectListVo selectListVo = (HouseSelectListVo) house;
            mIvDisplayAlpha.setVisibility(VISIBLE);
            mIvSelectStatus.setVisibility(VISIBLE);
            // The icon reflects isChecked as it is at bind time.
            mIvSelectStatus.setImageResource(selectListVo.isChecked ? R.drawable.house_select_checked_status :
                    R.drawable.ic_select_unchecked_status);

            mIvSelectStatus.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click ends before anything is
                    // posted.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The click changes neither isChecked nor the icon; it sends the state from
                    // before the click to the event bus, then passes the item to the callback if
                    // one is set.
                    boolean isChecked = selectListVo.isChecked;
                    PluginEventBusUtil.post(new HouseSelectVoEvent(selectListVo, isChecked));
                    if (callback != null) {
                        callback.onItemSelected(selectListVo);
                    }
                }
            });
        } else {
            mIvDisplayAlpha.setVisibility(GONE);
            mIvSelectStatus.setVisibility(GONE);
            mIvSelectStatus.setOnClickListener(null);
        }
    }

    /**
     * Read when the checkbox is clicked, so it may be set before or after setData.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemSelected(HouseSelectListVo selectListVo);
    }

    /**
     * Null and 0 hide the label; 1 to 4 show a text and background pair drawn from the given
     * context's resources; any other value leaves the label as it was.
     */
    public static void setupLabel(Context context, Integer status, TextView labelView) {
        if (status == null) {
            labelView.setVisibility(View.GONE);
            return;
        }
        switch (status) {
            case 0:
                labelView.setVisibility(View.GONE);
                break;
            case 1:
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(R.string.house_label_out);
                labelView.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_out));
                break;
            case 2:
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(R.string.house_label_host);
                labelView.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_deal));
                break;
            case 3:
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(R.string.house_label_deal);
                labelView.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
                break;
            case 4:
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(R.string.house_label_overdue);
                labelView.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                break;
        }
    }

    /**
     * True only for delType 6, 7, 8 and 9; setData uses it to choose the short area-only info
     * line.
     */
    public static boolean isBusinessHouse(int delType) {
        return delType == 6 || delType == 7 || delType == 8 || delType == 9;
    }
}
