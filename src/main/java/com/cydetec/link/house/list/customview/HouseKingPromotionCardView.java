/*
 * Renders one promotion listing card. The two-argument constructor inflates the layout and caches
 * the child views, and setData fills them from a HouseKingPromotionVo each time the card is bound.
 * setData picks the image by a global floor-plan switch, shortens the name, builds a room summary
 * line, rebuilds the tags, formats the prices, wires the delete control to the caller's listener
 * with the row position, and posts an exposure statistic. Most text passes through
 * SensitiveDataMonitor.monitor before it is set. setDelLayoutVisible lets callers change the
 * delete control's visibility after binding.
 */
package com.cydetec.link.house.list.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.listener.OnClickDelItemListener;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.list.model.bean.HouseKingPromotionVo;
import com.cydetec.link.house.list.util.FloorPlanSwitch;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class HouseKingPromotionCardView extends LinearLayout {

	protected static final String TAG = "HouseKingPromotionCardView";

	protected Context mContext;

	protected ImageView mIvHouseItemDisplay;// 小区图片
	protected TextView mTvSpreadLabel;// 推广标签
	protected TextView mTvHouseName;// 房源小区
	protected ImageView mIvHouseItemDel;// 删除图标
	protected LinearLayout mDelLayout;// 删除图标ll
	protected TextView mTvHouseItemInfo;// 房源信息（x室x厅 面积 楼层 朝向）
	protected TextView mTvHouseQualityScore;// 品质得分
	/**
	 * Cleared and refilled on every setData call.
	 */
	protected FlowLayout mTagLayout;
	protected TextView mTvTotalPrice;

	protected TextView mTvUnitPrice;
	protected TextView mTvTime;// 发布时间
	protected TextView mTvSellPoint;// 房源卖点（适合客户群体）

	public HouseKingPromotionCardView(Context context) {
		super(context);
	}

	/**
	 * Used for XML inflation, and it is the only constructor here that calls initView, so setData
	 * relies on instances created this way.
	 */
	public HouseKingPromotionCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	/**
	 * Inflates with this LinearLayout as the root and caches the children. Subclasses may override
	 * it to use another layout, as long as they assign the same fields.
	 */
	protected void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_house_king_promotion_card, this);
		mIvHouseItemDisplay = (ImageView) findViewById(R.id.house_item_display_iv);
		mTvSpreadLabel = (TextView) findViewById(R.id.tv_house_spread_label);
		mTvHouseName = (TextView) findViewById(R.id.house_item_name_tv);
		mIvHouseItemDel = (ImageView) findViewById(R.id.house_item_del_iv);
		mDelLayout = (LinearLayout) findViewById(R.id.item_del_ll);
		mTvHouseItemInfo = (TextView) findViewById(R.id.house_item_info_tv);
		mTvHouseQualityScore = (TextView) findViewById(R.id.tv_house_quality_score);
		mTagLayout = (FlowLayout) findViewById(R.id.house_item_tag_layout);
		mTvTotalPrice = (TextView) findViewById(R.id.house_item_price_tv);
		mTvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
		mTvTime = (TextView) findViewById(R.id.house_item_time_tv);
		mTvSellPoint = (TextView) findViewById(R.id.tv_house_item_sellpoint);
	}

	/**
	 * 设置数据与回调 position 位置 ： 点击删除后刷新列表使用
	 */
	public void setData(final HouseKingPromotionVo vo, final OnClickDelItemListener listener,
			final int position) {
		// Both URLs are resolved up front so that either branch can fall back to the other; an
		// empty result counts as missing.
		String houseplanImg = UriUtil.getImageUrlForHouseList(vo.floorPlanImage);
		String retailHouseImg = UriUtil.getImageUrlForHouseList(vo.imgUrl);
		// Each branch tries the preferred image, then the other one, then sets the default
		// drawable directly, so the view never keeps an earlier picture.
		if (FloorPlanSwitch.getInstance().isFloorPlan()) { // true:户型图优先 false:实拍图优先
			// 优先展示户型图，如果户型图为空，兜底展示楼盘图
			if (!TextUtils.isEmpty(houseplanImg)) {
				ImageUtil.loadCenterCrop(getContext(), houseplanImg, R.drawable.img_default_new,
						R.drawable.img_default_new, mIvHouseItemDisplay);
			} else if (!TextUtils.isEmpty(retailHouseImg)) {
				ImageUtil.loadCenterCrop(getContext(), retailHouseImg, R.drawable.img_default_new,
						R.drawable.img_default_new, mIvHouseItemDisplay);
			} else {
				mIvHouseItemDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_default_new));
			}
		} else {
			// Photo-first order: the same fallback chain with the two URLs swapped.
			if (!TextUtils.isEmpty(retailHouseImg)) {
				ImageUtil.loadCenterCrop(getContext(), retailHouseImg, R.drawable.img_default_new,
						R.drawable.img_default_new, mIvHouseItemDisplay);
			} else if (!TextUtils.isEmpty(houseplanImg)) {
				ImageUtil.loadCenterCrop(getContext(), houseplanImg, R.drawable.img_default_new,
						R.drawable.img_default_new, mIvHouseItemDisplay);
			} else {
				mIvHouseItemDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_default_new));
			}
		}

		// A name longer than seven characters is cut to its first seven characters plus "..", so a
		// ten-character name shows as seven characters and two dots.
		String input = StringUtil.trim(vo.name);
		if (input.length() > 7) {
			input = input.substring(0, 7) + "..";
		}
		SensitiveDataMonitor.monitor(input);
		mTvHouseName.setText(input);
		// Only king-promotion items show the delete control. The click passes the bound position
		// and house ID so the caller can remove the row.
		if (vo.isKingPromotion()) {
			mDelLayout.setVisibility(View.VISIBLE);
			mDelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When the analytics bridge returns 1, the click is dropped and never reaches
					// the listener.
					if (AnalyticsEventsBridge.onViewClick(view, this) == 1) {
						return;
					}
					// The listener is optional; with null, the click does nothing.
					if (listener != null) {
						listener.onClick(position, vo.houseID);
					}
				}
			});
		} else {
			mDelLayout.setVisibility(View.GONE);
		}
		int bedRoom = vo.bedroomCount;
		int livingRoom = vo.parlorCount;
		int kitchen = vo.kitchenCount;
		int toilet = vo.toiletCount;
		String area = MathUtils.subZeroArea(String.valueOf(vo.area));
		String floorInfo = vo.floorInfo;
		String orientation = vo.orientation;
		// Counts are joined as bedrooms-living-kitchen-toilets, so 3, 2, 1, 2 start the line with
		// "3-2-1-2 | ". The formatted area with 平, the floor and the orientation follow, each
		// separated by " | ".
		String roomInfo = bedRoom + "-" + livingRoom + "-" + kitchen + "-" + toilet
				+ " | " + area + "平 | " + floorInfo + " | " + orientation;
		SensitiveDataMonitor.monitor(roomInfo);
		mTvHouseItemInfo.setText(roomInfo);
		UIUtils.setTextEmptyGone(mTvHouseQualityScore, vo.qualityScore);
		// Clearing first keeps repeated setData calls from stacking tags. The layout is hidden
		// when the list is null or empty.
		mTagLayout.removeAllViews();
		List<CustomerTag> tags = vo.tags;
		if (tags != null && tags.size() != 0) {
			mTagLayout.setVisibility(View.VISIBLE);
			int size = tags.size();
			for (int i = 0; i < size; i++) {
				CustomerTag tag = tags.get(i);
				// Tags without a name are skipped, so the layout can stay visible yet empty when
				// every name is blank.
				if (TextUtils.isEmpty(tag.name)) {
					continue;
				}
				TagItemVo tagItemVo = new TagItemVo();
				tagItemVo.name = tag.name;
				tagItemVo.color = tag.color;
				tagItemVo.borderColor = tag.borderColor;
				tagItemVo.backgroundColor = tag.backgroundColor;
				TagColorView tv = new TagColorView(getContext(), tagItemVo);
				tv.setBorderRadius(2);
				mTagLayout.addView(tv);
			}
		} else {
			mTagLayout.setVisibility(View.GONE);
		}
		// The price text depends on the delegation type and the hosting flag as well as the total;
		// the formatting is left to MathUtils.
		String housePrice = MathUtils.getHousePrice(vo.delType, vo.isHosting, vo.totalPrice);
		SensitiveDataMonitor.monitor(housePrice);
		mTvTotalPrice.setText(housePrice);
		String unitPrice = UIUtils.getString(R.string.house_buy_unit_price, MathUtils.getNumber(vo.price, 0));
		SensitiveDataMonitor.monitor(unitPrice);
		mTvUnitPrice.setText(unitPrice);
		String createTime = vo.createTime;
		SensitiveDataMonitor.monitor(createTime);
		mTvTime.setText(createTime);
		String sellPoint = "适合客户群体：" + vo.sellingPoint;
		SensitiveDataMonitor.monitor(sellPoint);
		mTvSellPoint.setText(sellPoint);
		// Posted on every bind, so rebinding the same card posts another exposure.
		HouseDigStaticsManager.postPromotionHouseExpo(vo.houseID);
	}

	/**
	 * 设置删除icon的可见性
	 */
	public void setDelLayoutVisible(int mode) {
		// mode is a View visibility constant. The null check covers an instance whose views were
		// never bound.
		if (null != mDelLayout) {
			mDelLayout.setVisibility(mode);
		}
	}
}
