/*
 * Renders one price-change record. setupCard reads the PriceChangeVo, chooses a DealType strategy
 * from item.type, and fills in the time, new price, old price, a signed change text and the
 * operator name. DealType formats the floats through MathUtils and a shared two-decimal formatter.
 * The card itself picks the colour of the change text and opens a user page when the name is
 * tapped.
 */
package com.cydetec.link.house.card.houseprice;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.common.kepage.card.CardContext;
import com.cydetec.common.kepage.card.CardViewHolder;
import com.cydetec.common.kepage.commonpage.CommonCard;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.PriceChangeVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class HouseAdjustPriceCard extends CommonCard<HouseAdjustPriceCardInfo, HouseAdjustPriceCard.VH> {

    enum DealType {
        BUY {
            @Override
            String getOriginPrice(float oldPrice) {
                return MathUtils.getHousePrice(1, oldPrice);
            }

            @Override
            String getNewPrice(float newPrice) {
                return MathUtils.getHousePrice(1, newPrice);
            }

            @Override
            String getFloatPrice(float oldPrice, float newPrice) {
                String tag = "";
                if (newPrice > oldPrice) {
                    tag = "涨";
                }else{
                    tag = "降";
                }
                String floatPrice = tag;
                float abs = Math.abs(newPrice - oldPrice);
                if(abs > 10000){
                    floatPrice += subZeroPrice(String.valueOf(abs / 10000)) + "亿";
                }else{
                    floatPrice += subZeroPrice(String.valueOf(abs)) + "万";
                }
                return floatPrice;
            }
        }, RENT {
            @Override
            String getOriginPrice(float oldPrice) {
                return MathUtils.getHousePrice(2, oldPrice);
            }

            @Override
            String getNewPrice(float newPrice) {
                return MathUtils.getHousePrice(2, newPrice);
            }

            @Override
            String getFloatPrice(float oldPrice, float newPrice) {
                String tag = "";
                if (newPrice > oldPrice) {
                    tag = "涨";
                }else{
                    tag = "降";
                }
                String floatPrice = tag;
                float abs = Math.abs(newPrice - oldPrice);
                if (abs > 10000 * 10000) {
                    floatPrice += subZeroPrice(String.valueOf(abs / (10000 * 10000)))  + "亿元/月";
                } else if (abs > 10000) {
                    floatPrice += subZeroPrice(String.valueOf(abs / 10000))  + "万元/月";
                } else {
                    floatPrice += subZeroPrice(String.valueOf(abs))  + "元/月";
                }
                return floatPrice;
            }
        };

        abstract String getOriginPrice(float originPrice);

        abstract String getNewPrice(float newPrice);

        abstract String getFloatPrice(float originPrice, float newPrice);

        /**
         * Keeps at most two decimals with HALF_UP rounding, and the pattern drops trailing zeros,
         * so 0.125 becomes 0.13 and 20.0 becomes 20. MathUtils.subZeroAndDot runs before parsing
         * and again after formatting, and a non-numeric string makes Double.parseDouble throw.
         */
        static String subZeroPrice(String floatPrice) {
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return MathUtils.subZeroAndDot(df.format(Double.parseDouble(MathUtils.subZeroAndDot(floatPrice))));
        }
    }

    /**
     * upColor is used when the raw new price exceeds the original, downColor otherwise.
     */
    private int upColor = Color.parseColor("#FFFF614C");
    private int downColor = Color.parseColor("#FF03BF6D");
    /**
     * These match PriceChangeVo.type and the first argument each DealType passes to
     * MathUtils.getHousePrice.
     */
    private static final int BUY = 1;
    private static final int RENT = 2;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_price_change_list_item;
    }

    @Override
    protected void setupCard(CardContext context, VH holder, final HouseAdjustPriceCardInfo info) {
        final PriceChangeVo item = info.cardContent;

        holder.timeTv.setText(item.createTime);

        // Any other type value leaves the three price views unset.
        switch (item.type) {
            case BUY:
                // Buy prices are divided by 10000 first, so BUY's 10000 threshold and its 万/亿
                // suffixes apply to the scaled value.
                String buyNewPrice = DealType.BUY.getNewPrice(item.newPrice / 10000.0F);
                String buyOldPrice = DealType.BUY.getOriginPrice(item.originPrice / 10000.0F);
                String buyFloatPrice = DealType.BUY.getFloatPrice(item.originPrice / 10000.0F, item.newPrice / 10000.0F);
                holder.newPriceTv.setText(buyNewPrice);
                holder.oldPriceTv.setText(buyOldPrice);
                holder.priceFloatTv.setText(buyFloatPrice);
                break;
            case RENT:
                String rentNewPrice = DealType.RENT.getNewPrice(item.newPrice);
                String rentOldPrice = DealType.RENT.getOriginPrice(item.originPrice);
                String rentFloatPrice = DealType.RENT.getFloatPrice(item.originPrice, item.newPrice);
                holder.newPriceTv.setText(rentNewPrice);
                holder.oldPriceTv.setText(rentOldPrice);
                holder.priceFloatTv.setText(rentFloatPrice);
                break;
            default:
                break;

        }

        // Compares the undivided prices for both deal types; like the 涨 tag, upColor needs the new
        // price strictly above the original.
        holder.priceFloatTv.setTextColor(item.newPrice > item.originPrice ? upColor : downColor);

        holder.userTv.setText(item.name);
        holder.userTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the tap before any navigation.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Without a userId the tap does nothing.
                if(TextUtils.isEmpty(item.userId)){
                    return;
                }
                // Opens the page for the item captured when this listener was set; each bind
                // installs a new listener.
                HouseBusUtil.goToUserActivity(getCardContext().getAppContext(),item.userId);
            }
        });
    }

    /**
     * Holds the five text views found in house_source_price_change_list_item; as an inner class it
     * keeps a reference to its card.
     */
    public class VH extends CardViewHolder {

        TextView timeTv;
        TextView newPriceTv;
        TextView priceFloatTv;
        TextView oldPriceTv;
        TextView userTv;

        public VH(View itemView) {
            super(itemView);
            timeTv = (TextView) findViewById(R.id.house_price_change_list_item_time_tv);
            newPriceTv = (TextView) findViewById(R.id.house_price_change_list_item_newprice_tv);
            priceFloatTv = (TextView) findViewById(R.id.house_price_change_list_item_float_tv);
            oldPriceTv = (TextView) findViewById(R.id.house_price_change_list_item_originprice_tv);
            userTv = (TextView) findViewById(R.id.house_price_change_list_item_user_tv);
        }
    }
}
