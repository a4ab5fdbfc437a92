/*
 * A listing banner card that inflates its own layout and offers one setter per field. Most setters
 * add a fixed label before the value or a unit after it, then set the text. The name and
 * spread-label setters ignore empty input, so earlier text stays. The two-argument constructor
 * inflates the layout and binds the views; the context-only constructor does neither.
 */
package com.cydetec.link.house.list.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.UriUtil;

/**
 * 楼盘表banner栏
 */

public class HouseBannerCardView extends LinearLayout {

    private static final String TAG = "HouseBannerCardView";
    /**
     * Kept for the image load in fillItemDisplay; it is set only by the two-argument constructor.
     */
    private Context mContext;

    /**
     * 楼盘名字
     */
    protected TextView mTvHouseName;

    /**
     * 报买人
     */
    protected TextView mTvHouseApply;

    /**
     * 商圈
     */
    protected TextView mTvHouseDistrict;

    /**
     * 房屋信息
     */
    protected TextView mTvHouseItemInfo;

    /**
     * 总价
     */
    protected TextView mTvTotalPrice;

    /**
     * 单价
     */
    protected TextView mTvUnitPrice;

    /**
     * 卖点描述
     */
    protected TextView mTvSellPoint;

    /**
     * banner标签
     */
    protected TextView mTvSpreadLabel;

    /**
     * 房屋照片
     */
    protected ImageView mIvHouseItemDisplay;

    /**
     * Prefixes and a unit suffix that the setters join to the raw values.
     */
    private static final String APPLY_PERSON = "报买人: ";
    private static final String BUSINESS_DISTRICT = "商圈: ";
    private static final String PRICE_UNIT = "元/平";
    private static final String SELL_POINT = "卖点: ";


    public HouseBannerCardView(Context context) {
        super(context);
    }

    public HouseBannerCardView(Context context,AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        initView(context);
    }

    /**
     * Inflates into this LinearLayout as parent, then binds each child by id. It is protected, so
     * a subclass can override it.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.house_business_banner_card_layout, this);
        mTvHouseName = (TextView) findViewById(R.id.house_item_name_tv);
        mTvHouseApply = (TextView) findViewById(R.id.tv_house_banner_apply);
        mTvHouseDistrict = (TextView) findViewById(R.id.tv_house_banner_district);
        mTvHouseItemInfo = (TextView) findViewById(R.id.house_item_info_tv);
        mTvTotalPrice = (TextView) findViewById(R.id.house_item_price_tv);
        mTvUnitPrice = (TextView) findViewById(R.id.tv_unit_price);
        mTvSellPoint = (TextView) findViewById(R.id.tv_house_item_sellpoint);
        mTvSpreadLabel = (TextView) findViewById(R.id.tv_house_spread_label);
        mIvHouseItemDisplay = (ImageView) findViewById(R.id.house_item_display_iv);

    }

    public void setHouseName(String houseName) {
        // A null or empty name keeps the current text.
        if(!TextUtils.isEmpty(houseName)){
            mTvHouseName.setText(houseName);
        }
    }

    public void setHouseApply(String applyPerson) {
        // String concatenation turns a null argument into the text "null".
        mTvHouseApply.setText(APPLY_PERSON + applyPerson );
    }

    public void setHouseDistrict(String district) {
        mTvHouseDistrict.setText(BUSINESS_DISTRICT + district );

    }

    public void setHouseItemInfo(String housePlace, String houseArea, String houseStorey) {
        // For example, "A", "89" and "12" become "A | 89平 | 12层".
        String houseInfo = housePlace + " | " + houseArea + "平 | " + houseStorey + "层";
        mTvHouseItemInfo.setText(houseInfo);

    }

    public void setSpreadLabel(String label,String color) {

        // An empty label leaves the view untouched, and the color is applied only when a label was
        // set.
        if(!TextUtils.isEmpty(label)){
            mTvSpreadLabel.setText(label);
            if(!TextUtils.isEmpty(color)){
                try {
                    // Color.parseColor throws IllegalArgumentException on an unknown format; the
                    // error is reported and the background is left as it was.
                    mTvSpreadLabel.setBackgroundColor(Color.parseColor(color));
                }catch (IllegalArgumentException e){
                    CustomerErrorUtil.simpleUpload("UNKNOWCOLOR",TAG,"setSpreadLabel unknowcolor",e);
                }
            }
        }

    }

    public void setTotalPrice(String price) {
        mTvTotalPrice.setText(price);
    }

    public void setUnitPrice(String unitPrice) {
        // For example, "30000" becomes "30000元/平".
        mTvUnitPrice.setText(unitPrice + PRICE_UNIT);
    }

    public void setSellPoint(String sellPoint) {
        mTvSellPoint.setText(SELL_POINT + sellPoint);
    }

    public void fillItemDisplay(String displayUrl) {
        // The URL is rewritten by UriUtil for list images, then loaded center-cropped with the
        // same default drawable used as placeholder and error image.
        displayUrl = UriUtil.getImageUrlForHouseList(displayUrl);
        ImageUtil.loadCenterCrop(mContext,
                displayUrl, R.drawable.img_default, R.drawable.img_default, mIvHouseItemDisplay);
    }
}
