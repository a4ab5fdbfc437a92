/*
 * Binds past delegation records into rows: time, a deal label and price chosen by the numeric
 * type, a tappable house number, and a status. The private DealType enum maps type 1 and type 2 to
 * a label and to MathUtils.getHousePrice with the matching code. Rows are disabled as list items,
 * so only the house number reacts to taps, opening the detail page with the record's id and type.
 * The ViewHolder is cached in the row's tag.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.detail.bean.HouseHistoryDelegationVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @描述 历史委托
 */
public class HouseHistoryDelegationAdapter extends ResourceListAdapter<HouseHistoryDelegationVo> {

    /**
     * Type codes matched against item.type in bindView; BUY and RENT use these same numbers as the
     * first argument to MathUtils.getHousePrice.
     */
    private static final int BUY = 1;
    private static final int RENT = 2;

    public HouseHistoryDelegationAdapter(Context context) {
        super(context, R.layout.house_source_history_delegation_list_item);
    }

    @Override
    public void bindView(View view, int position, final HouseHistoryDelegationVo item) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = ViewHolder.inject(view);
            view.setTag(viewHolder);
        }
        viewHolder.timeTv.setText(item.time);
        // Only 1 and 2 set the type and price text; any other value leaves whatever text those
        // views already hold.
        switch (item.type) {
            case BUY:
                viewHolder.typeTv.setText(DealType.BUY.getType());
                viewHolder.priceTv.setText(DealType.BUY.getPrice(item.price));
                break;
            case RENT:
                viewHolder.typeTv.setText(DealType.RENT.getType());
                viewHolder.priceTv.setText(DealType.RENT.getPrice(item.price));
                break;
            default:
                break;
        }
        viewHolder.houseIdTv.setText(item.houseId);
        // A new listener is set on each bind so it captures the current item of this recycled row.
        viewHolder.houseIdTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // item.type is passed through unchanged, including values that the switch above
                // does not handle.
                HouseBusUtil.goToHouseDetailActivity(mContext, item.houseId, item.type);
            }
        });
        viewHolder.statusTv.setText(item.status);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled as a list item; the house number view is the only tap target.
        return false;
    }

    private static class ViewHolder {
        TextView timeTv; //委托时间
        TextView typeTv; //委托类型
        TextView houseIdTv; //房源编号
        TextView priceTv; //委托价
        TextView statusTv;  //状态

        /**
         * Factory used by bindView; it only wraps the private constructor.
         */
        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        private ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.house_history_delegation_item_time_tv);
            typeTv = (TextView) view.findViewById(R.id.house_history_delegation_item_type_tv);
            houseIdTv = (TextView) view.findViewById(R.id.house_history_delegation_item_id_tv);
            priceTv = (TextView) view.findViewById(R.id.house_history_delegation_item_price_tv);
            statusTv = (TextView) view.findViewById(R.id.house_history_delegation_item_status_tv);
        }
    }

    private enum DealType {

        /**
         * The label string is fetched once, when the enum is first used, and then stays fixed for
         * the life of the process.
         */
        BUY(UIUtils.getString(R.string.house_buy)) {

            @Override
            String getType() {
                return type;
            }

            @Override
            String getPrice(float price) {
                // Buy prices are formatted with code 1 and rent prices with code 2, matching BUY
                // and RENT above.
                return MathUtils.getHousePrice(1, price);
            }
        },
        RENT(UIUtils.getString(R.string.house_rent)) {

            @Override
            String getType() {
                return type;
            }

            @Override
            String getPrice(float price) {
                return MathUtils.getHousePrice(2, price);
            }
        };

        /**
         * Set once by the constructor and returned by each constant's getType.
         */
        String type;

        DealType(String type) {
            this.type = type;
        }

        abstract String getPrice(float price);

        abstract String getType();
    }
}
