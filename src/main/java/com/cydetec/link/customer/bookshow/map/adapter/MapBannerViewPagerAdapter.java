/*
 * Binds house listings to a horizontally paged map banner in which page 0 is always a card for the
 * meeting location and each later page shows one house from the list. Callers provide the house
 * list with setDataAndNotify, an optional building-id map with setDateMap, and an ILocationInfo
 * that supplies the location text and coordinates and receives navigation clicks. instantiateItem
 * inflates a fresh view for each page, fills it from the item at that position and adds it to the
 * container, and destroyItem removes it again. Most strings put on screen are first passed to
 * SensitiveDataMonitor.monitor.
 */
package com.cydetec.link.customer.bookshow.map.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.map.util.MapUtils;
import com.cydetec.link.customer.bookshow.model.BookShowDetailV2Vo;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * des: 地图房源banner
 */
public class MapBannerViewPagerAdapter extends PagerAdapter {
    /**
     * Separator placed between the parts of the info line and after the guaranty text, as in
     * "3-2-1-2 | 89平".
     */
    private static final String DIVIDER = " | ";

    private Context mContext;

    /**
     * Indexed directly by pager position, so the entry at index 0 is never shown because position
     * 0 renders the location card; a null list gives a count of 0.
     */
    private ArrayList<BookShowDetailV2Vo.HouseInfo> items;

    /**
     * Groups houses by building id; a house's place in its building's list gives the "n of count"
     * title on its page.
     */
    private LinkedHashMap<Long, ArrayList<BookShowDetailV2Vo.HouseInfo>> mDataMap;

    /**
     * Fraction of the pager width that each page takes, returned for every position, so a value
     * below 1 lets neighbouring pages show at the edge.
     */
    private float pageWidth;

    public MapBannerViewPagerAdapter(Context context, float pageWidth) {
        this.mContext = context;
        this.pageWidth = pageWidth;
    }

    /**
     * Supplies the meeting location for page 0 and handles navigation: the no-argument
     * handleNavigate serves the meeting location, and the three-argument form serves a chosen
     * house's name and coordinates.
     */
    public interface ILocationInfo {

        String getLocation();

        double getLatitude();

        double getLongitude();

        void handleNavigate();

        void handleNavigate(String name, double latitude, double longitude);
    }

    private ILocationInfo mLocationInfo;

    public void setLocationInfo(ILocationInfo mLocationInfo) {
        this.mLocationInfo = mLocationInfo;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page is keyed by its own view, because instantiateItem returns the inflated view as
        // the page object.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View contentView;
        // Page 0 ignores items and always shows the meeting location card.
        if (position == 0) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.cu_map_location_item, container, false);
            TextView location = contentView.findViewById(R.id.location);
            if (mLocationInfo != null && !TextUtils.isEmpty(mLocationInfo.getLocation())) {
                String addr = mLocationInfo.getLocation();
                SensitiveDataMonitor.monitor(addr);
                location.setText(addr);
            }
            TextView navigate = contentView.findViewById(R.id.navigate);
            // Navigation is offered when either coordinate is positive. Otherwise the button
            // becomes INVISIBLE, so it keeps its space, and the location text is replaced by the
            // no-address message even if a location string was set above.
            if (mLocationInfo != null && (mLocationInfo.getLatitude() > 0 || mLocationInfo.getLongitude() > 0)) {
                navigate.setVisibility(View.VISIBLE);
                navigate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A result of 1 from the analytics hook ends the click here, and the same
                        // check guards every listener in this adapter.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        if (mLocationInfo != null) {
                            mLocationInfo.handleNavigate();
                        }
                    }
                });
            } else {
                navigate.setVisibility(View.INVISIBLE);
                location.setText(R.string.cu_bookshow_map_meet_navigate_no_address);
            }
            container.addView(contentView);
            return contentView;
        }
        contentView = LayoutInflater.from(mContext).inflate(R.layout.cu_map_house_item, container, false);
        ImageView houseImg = contentView.findViewById(R.id.house_item_display_iv);
        TextView buildTitle = contentView.findViewById(R.id.build_title);
        TextView houseDesc = contentView.findViewById(R.id.house_item_name_tv);
        TextView houseInfo = contentView.findViewById(R.id.house_item_info_tv);
        TextView keyGuaranty = contentView.findViewById(R.id.community_item_info_guaranty);
        TextView keyState = contentView.findViewById(R.id.community_item_info_key_state);
        TextView keyStateDetail = contentView.findViewById(R.id.community_item_info_key_state_detail);
        TextView housePrice = contentView.findViewById(R.id.house_item_price_tv);
        TextView housePerPrice = contentView.findViewById(R.id.house_item_unit_price);

        // These pixel sizes are passed to UriUtil.getImageUrl with the raw image path to build the
        // thumbnail request.
        int imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.material_80dp);

        final BookShowDetailV2Vo.HouseInfo item = items.get(position);
        if (item == null) {
            return contentView;
        }
        String imgUrl = UriUtil.getImageUrl(item.img, imageWidth, imageHeight);
        ImageUtil.loadCenterCrop(mContext, imgUrl, R.drawable.img_default, R.drawable.img_default, houseImg);

        String name = StringUtil.trim(item.name);
        if (!TextUtils.isEmpty(name)) {
            SensitiveDataMonitor.monitor(name);
            houseDesc.setText(name);

            // The building title is filled only when the name is non-empty and the item's building
            // has a non-empty list. For example, the third of five houses gets indexOf 2, so the
            // format arguments are name, 3 and 5.
            if (mDataMap != null) {
                ArrayList<BookShowDetailV2Vo.HouseInfo> dataList = mDataMap.get(item.buildingId);
                if (!CollectionUtil.isEmpty(dataList)) {
                    int index = dataList.indexOf(item);
                    int count = dataList.size();
                    String buildShow = String.format(UIUtils.getString(R.string.cu_bookshow_map_plan_house_building_title),
                            name, index + 1, count);
                    SensitiveDataMonitor.monitor(buildShow);
                    buildTitle.setText(buildShow);
                }
            }
        }

        StringBuilder infoText = new StringBuilder();
        // Counts are joined as bedroom-parlor-cookroom-toilet. With 3, 2, 1 and 2, an area of 89,
        // and floor and facing present, the line reads "3-2-1-2 | 89平 | floor | facing". For
        // delTypes 13 to 16 the line starts at the area.
        if (!MapUtils.isDERentOffice(item.delType)) {          //定租写字楼不显示户型
            infoText.append(String.valueOf(item.bedroomAmount)).append('-')
                    .append(String.valueOf(item.parlorAmount)).append('-')
                    .append(String.valueOf(item.cookroomAmount)).append('-')
                    .append(String.valueOf(item.toiletAmount)).append(DIVIDER);
        }
        infoText.append(MathUtils.subZeroArea(String.valueOf(item.area))).append("平");
        if (!TextUtils.isEmpty(item.floorInfo)) {
            infoText.append(DIVIDER).append(item.floorInfo);
        }
        if (!TextUtils.isEmpty(item.face)) {
            infoText.append(DIVIDER).append(item.face);
        }
        if (!TextUtils.isEmpty(infoText.toString())) {
            String houseInfoStr = infoText.toString();
            SensitiveDataMonitor.monitor(houseInfoStr);
            houseInfo.setText(houseInfoStr);
        }

        if (!TextUtils.isEmpty(item.guaranty)) {
            String keyGuarantyStr = item.guaranty + DIVIDER;
            SensitiveDataMonitor.monitor(keyGuarantyStr);
            keyGuaranty.setText(keyGuarantyStr);
        }

        // Only keyState 1 shows the key text and reveals the detail link. Any other value shows
        // the no-key text and sets the link to GONE, so its listener below cannot be tapped.
        if (item.keyState == 1) {
            String keyShow = mContext.getString(R.string.cu_bookshow_map_plan_house_key);
            SensitiveDataMonitor.monitor(keyShow);
            keyState.setText(keyShow);

            keyShow = mContext.getString(R.string.cu_bookshow_map_plan_house_key_detail);
            SensitiveDataMonitor.monitor(keyShow);
            keyStateDetail.setText(keyShow);
            keyStateDetail.setVisibility(View.VISIBLE);
        } else {
            String keyNoShow = mContext.getString(R.string.cu_bookshow_map_plan_house_key_no);
            SensitiveDataMonitor.monitor(keyNoShow);
            keyState.setText(keyNoShow);
            keyStateDetail.setVisibility(View.GONE);
        }
        keyStateDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                CustomerBusUtil.startKeyDetailActivity(mContext, item.id);
            }
        });

        // isHosting is true for every delType except 1, 6 and 8, and both this price text and the
        // unit-price branch below depend on it.
        String priceText = MathUtils.getHousePrice(item.delType, isHosting(item), item.totalPrice);
        SensitiveDataMonitor.monitor(priceText);
        housePrice.setText(priceText);

        // delTypes 7 and 9 show a rent price per square metre per month. delTypes 1, 6, 8 and 11
        // show a price per square metre unless isHosting is true, and it always is for 11, so 11
        // hides the unit price. Every other type hides it.
        switch (item.delType) {
            case 7:
            case 9:
                //租元/㎡/月
                String perPrice = UIUtils.getString(R.string.house_rent_business_unit_price, MathUtils.getNumber(item.price, 0));
                SensitiveDataMonitor.monitor(perPrice);
                housePerPrice.setText(perPrice);
                housePerPrice.setVisibility(View.VISIBLE);
                break;

            case 1:
            case 6:
            case 8:
            case 11:
                if (isHosting(item)) {
                    housePerPrice.setVisibility(View.GONE);
                } else {
                    //元/㎡
                    perPrice = UIUtils.getString(R.string.house_buy_unit_price, MathUtils.getNumber(item.price, 0));
                    SensitiveDataMonitor.monitor(perPrice);
                    housePerPrice.setText(perPrice);
                    housePerPrice.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                housePerPrice.setVisibility(View.GONE);
                break;

            default:
                housePerPrice.setVisibility(View.GONE);
                break;
        }

        TextView navigate = contentView.findViewById(R.id.navigate);
        // House navigation needs a location handler, a name and both coordinate strings, which are
        // parsed with Double.valueOf only when the button is clicked.
        if (mLocationInfo == null || TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.longitude)
                || TextUtils.isEmpty(item.latitude)) {
            navigate.setVisibility(View.INVISIBLE);
        } else {
            navigate.setVisibility(View.VISIBLE);
            navigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    if (mLocationInfo != null) {
                        mLocationInfo.handleNavigate(item.name, Double.valueOf(item.latitude), Double.valueOf(item.longitude));
                    }
                }
            });
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                CustomerBusUtil.startHouseDetailActivity(mContext, item.id);
            }
        });

        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are not recycled: the destroyed page's view is removed, and the next
        // instantiateItem inflates a new one.
        container.removeView((View) object);
    }

    /**
     * Replaces the list reference and refreshes the pager count; position 0 still becomes the
     * location card.
     */
    public void setDataAndNotify(ArrayList<BookShowDetailV2Vo.HouseInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the pager, so pages built after the next refresh are the ones that pick up
     * building titles.
     */
    public void setDateMap(LinkedHashMap<Long, ArrayList<BookShowDetailV2Vo.HouseInfo>> dataList) {
        mDataMap = dataList;
    }

    private boolean isSaleType(BookShowDetailV2Vo.HouseInfo info) {
        // Sale types are delType 1, 6 and 8; a null info is never a sale type.
        return info != null && (info.delType == 1 || info.delType == 6 || info.delType == 8);
    }

    /**
     * A null info, or any delType other than 1, 6 and 8 (such as 7 or 11), counts as hosting.
     */
    private boolean isHosting(BookShowDetailV2Vo.HouseInfo info) {
        return !isSaleType(info);
    }
}
