/*
 * Binds price change records into rows: time, new and old price, a signed difference text and its
 * color, and a tappable operator name. item.type picks a DealType constant (1 buy, 2 rent), which
 * formats each price with MathUtils.getHousePrice and builds the difference with a unit suffix
 * scaled to its size. subZeroPrice rounds the difference to at most two decimals. Rows are
 * disabled as list items, and the holder is cached in the row's tag.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.PriceChangeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @描述 房价变更记录
 */
public class HousePriceChangeListAdapter extends ResourceListAdapter<PriceChangeVo> {
    /**
     * Codes matched against item.type in bindView; the enum constants pass the same numbers to
     * MathUtils.getHousePrice.
     */
    private static final int BUY = 1;
    private static final int RENT = 2;

    /**
     * Parsed once in the constructor and chosen per row by comparing new and old price.
     */
    private int upColor;
    private int downColor;

    enum DealType {
        BUY {
            @Override
            String getOriginPrice(float price) {
                return MathUtils.getHousePrice(1, price);
            }

            @Override
            String getNewPrice(float price) {
                return MathUtils.getHousePrice(1, price);
            }

            @Override
            String getFloatPrice(float originPrice, float newPrice) {
                // Only a strictly higher new price counts as a rise; equal prices take the "降"
                // branch.
                String float_flag = "";
                if (newPrice > originPrice) {
                    float_flag = "涨";
                } else {
                    float_flag = "降";
                }
                float abs_float_price = Math.abs(newPrice - originPrice);
                // Strictly above 10000 the difference is divided by 10000 and suffixed "亿",
                // otherwise it is suffixed "万". For example, 15000 becomes 1.5 with "亿", 10000
                // itself stays at "万", and 50.5 stays 50.5 with "万".
                if (abs_float_price > 10000f) {
                    return float_flag + subZeroPrice(String.valueOf(abs_float_price / 10000f)) + "亿";
                }
                return float_flag + subZeroPrice(String.valueOf(abs_float_price)) + "万";
            }
        },
        RENT {
            @Override
            String getOriginPrice(float price) {
                return MathUtils.getHousePrice(2, price);
            }

            @Override
            String getNewPrice(float price) {
                return MathUtils.getHousePrice(2, price);
            }

            @Override
            String getFloatPrice(float originPrice, float newPrice) {
                String float_flag = "";
                if (newPrice > originPrice) {
                    float_flag = "涨";
                } else {
                    float_flag = "降";
                }
                float abs_float_price = Math.abs(newPrice - originPrice);
                // Rent uses three tiers: above 100,000,000 the difference is divided by
                // 10000f*10000f and suffixed "亿元/月", above 10000 it is divided by 10000 and
                // suffixed "万元/月", otherwise it keeps "元/月". For example, 25000 becomes 2.5 with
                // "万元/月". The int product 10000*10000 fits in int range.
                if (abs_float_price > 10000 * 10000) {
                    return float_flag + subZeroPrice(String.valueOf(abs_float_price / (10000f * 10000f))) + "亿元/月";
                }
                if (abs_float_price > 10000) {
                    return float_flag + subZeroPrice(String.valueOf(abs_float_price / 10000f)) + "万元/月";
                }
                return float_flag + subZeroPrice(String.valueOf(abs_float_price)) + "元/月";
            }
        };

        static String subZeroPrice(String str) {
            // "#.##" with HALF_UP keeps at most two decimals and drops trailing zeros, so 0.125
            // formats as "0.13". The input is the float's decimal string, cleaned by
            // MathUtils.subZeroAndDot and parsed to double before formatting.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);//最多保留两位小数，四舍五入
            return MathUtils.subZeroAndDot(decimalFormat.format(Double.parseDouble(MathUtils.subZeroAndDot(str))));
        }

        abstract String getOriginPrice(float price);

        abstract String getNewPrice(float price);

        abstract String getFloatPrice(float originPrice, float newPrice);

    }

    public HousePriceChangeListAdapter(Context context) {
        super(context, R.layout.house_source_price_change_list_item);
        // Rises use upColor and all other changes use downColor; see the comparison in bindView.
        upColor = Color.parseColor("#FFFF614C");
        downColor = Color.parseColor("#FF03BF6D");
    }

    @Override
    public void bindView(View view, int position, final PriceChangeVo item) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.inject(view);
            view.setTag(viewHolder);
        }
        viewHolder.timeTv.setText(item.createTime);
        // The switch has no default, so other type values leave the three price texts unchanged,
        // while the color and user name below are still set.
        switch (item.type) {
            case BUY:
                String newPrice = DealType.BUY.getNewPrice(item.newPrice);
                String originPrice = DealType.BUY.getOriginPrice(item.originPrice);
                String floatPrice = DealType.BUY.getFloatPrice(item.originPrice, item.newPrice);
                viewHolder.newPriceTv.setText(newPrice);
                viewHolder.oldPriceTv.setText(originPrice);
                viewHolder.priceFloatTv.setText(floatPrice);
                break;
            case RENT:
                newPrice = DealType.RENT.getNewPrice(item.newPrice);
                originPrice = DealType.RENT.getOriginPrice(item.originPrice);
                floatPrice = DealType.RENT.getFloatPrice(item.originPrice, item.newPrice);
                viewHolder.newPriceTv.setText(newPrice);
                viewHolder.oldPriceTv.setText(originPrice);
                viewHolder.priceFloatTv.setText(floatPrice);
                break;
        }
        // Uses the same strict comparison as getFloatPrice, so equal prices get downColor just as
        // they get the "降" label.
        viewHolder.priceFloatTv.setTextColor(item.newPrice > item.originPrice ? upColor : downColor);
        viewHolder.userTv.setText(item.name);
        viewHolder.userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // A tap on a row with an empty or null userId does nothing.
                if (TextUtils.isEmpty(item.userId)) {
                    return;
                }
                HouseBusUtil.goToUserActivity(mContext, item.userId);
            }
        });
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled as a list item; only the operator name view reacts to taps.
        return false;
    }

    private static class ViewHolder {
        TextView timeTv; //变更时间
        TextView newPriceTv; //当前价格
        TextView priceFloatTv; //涨跌情况
        TextView oldPriceTv;  //原价格
        TextView userTv;//操作人

        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.house_price_change_list_item_time_tv);
            newPriceTv = (TextView) view.findViewById(R.id.house_price_change_list_item_newprice_tv);
            priceFloatTv = (TextView) view.findViewById(R.id.house_price_change_list_item_float_tv);
            oldPriceTv = (TextView) view.findViewById(R.id.house_price_change_list_item_originprice_tv);
            userTv = (TextView) view.findViewById(R.id.house_price_change_list_item_user_tv);
        }
    }
}
