/*
 * Shows a community's name, average unit price and house count in a header. What is displayed
 * depends on delType: "1" shows the price and a for-sale count, "2" hides the price and shows a
 * for-rent count, and any other value keeps the price but leaves the count text unchanged. Only
 * the (Context, String) constructor inflates the layout and binds the text views, and
 * initViewWithCustomData relies on those views.
 */
package com.cydetec.link.house.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.map.bean.map.MapSecondHouseVo;

public class MapResblockInfoHeaderView extends RelativeLayout {

    private Context mContext;
    private TextView mCommunityName;
    private TextView mCommunityPrice;
    private TextView mHouseCount;
    private String mDelType;
    private MapSecondHouseVo.MapHouseResblockInfo mResblockData;

    public MapResblockInfoHeaderView(Context context, String delType) {
        super(context);
        mContext = context;
        mDelType = delType;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.house_source_map_resblock_info_layout, this, true);
        mCommunityName = (TextView) findViewById(R.id.tv_community_name);
        mCommunityPrice = (TextView) findViewById(R.id.tv_community_price);
        mHouseCount = (TextView) findViewById(R.id.tv_sell_count);
    }

    public MapResblockInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapResblockInfoHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initViewWithCustomData(MapSecondHouseVo.MapHouseResblockInfo resblockInfo) {
        if (resblockInfo == null) {
            return;
        }
        mResblockData = resblockInfo;
        // 小区名字、均价和房源数量
        mCommunityName.setText(mResblockData.resblockName);
        // A unitPrice of 0 or a rent listing hides the price. Nothing here makes it visible again,
        // so the hidden state lasts through later calls on the same view.
        if (mResblockData.unitPrice != 0 && !TextUtils.equals(String.valueOf(2), mDelType)) {
            mCommunityPrice.setText(mContext.getString(R.string.house_map_per_price_unit, mResblockData.unitPrice));
        } else {
            mCommunityPrice.setVisibility(View.GONE);
        }
        if (TextUtils.equals(String.valueOf(1), mDelType)) {
            mHouseCount.setText(mContext.getString(R.string.house_map_resblock_sell_num, mResblockData.houseSellNum));
        } else if (TextUtils.equals(String.valueOf(2), mDelType)) {
            mHouseCount.setText(mContext.getString(R.string.house_map_resblock_rent_num, mResblockData.houseSellNum));
        }
    }
}
