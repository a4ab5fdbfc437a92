/*
 * Binds each over-price audit entry into a reused list row. The row shows the applicant's name and
 * apply time, a summary of the house card, a nested list of name/value price rows, and pass and
 * refuse buttons. Each click handler first asks AnalyticsEventsBridge.onViewClick and stops if it
 * returns 1. Otherwise name and house clicks navigate through HouseBusUtil, and the button clicks
 * go to the Callback set with setCallback. After the host handles an audit it calls
 * removeItemAndNotifyChanged, which drops the item and reports an empty list through onEmptyData.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 超价审核
 */

public class HouseInvalidateBeyondAdapter extends ResourceListAdapter<HouseBeyondAuditVo> {


    /**
     * Set after construction through setCallback and may stay null, so every button handler checks
     * it before forwarding.
     */
    private Callback callback;

    public HouseInvalidateBeyondAdapter(Context context) {
        super(context, R.layout.house_audit_beyond_audit_item);
    }

    @Override
    public void bindView(View view, final int position, final HouseBeyondAuditVo item) {

        // The ViewHolder is cached in the row view's tag. The first bind of a fresh row creates
        // and stores it, and later binds of a recycled row reuse its view lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // The first row hides its top divider with INVISIBLE rather than GONE, so the divider
        // still takes its space and rows keep the same height. Both branches must set visibility
        // because a recycled row may carry the state of another position.
        if (position == 0) {
            holder.topDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        //经纪人信息
        if (!TextUtils.isEmpty(item.applicantName)) {
            // The label and value show only for a non-empty applicantName. The else branch hides
            // both, so a recycled row does not keep an earlier applicant's label.
            holder.nameKeyTv.setVisibility(View.VISIBLE);
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(item.applicantName);
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the analytics bridge returns 1 the click is swallowed. The same guard
                    // comes first in every click handler in these adapters.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    // Navigation uses applicantId, not the displayed name.
                    HouseBusUtil.goToUserActivity(mContext, item.applicantId);
                }
            });
        } else {
            holder.nameTv.setVisibility(View.GONE);
            holder.nameKeyTv.setVisibility(View.GONE);
        }
        holder.timeTv.setText(item.applyTime);

        //房源信息

        bindBaseHouseCardValue(mContext, item.houseCard, holder);
        holder.houseInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Passes the card's houseID and delType. houseCard is already dereferenced by
                // bindBaseHouseCardValue above, so it must be non-null by this point.
                HouseBusUtil.goToHouseDetailActivity(mContext, item.houseCard.houseID, item.houseCard.delType);
            }
        });
        //价格
        holder.priceRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new PriceAdapter is built on every bind around item.cardList as given. A null cardList
        // yields zero price rows, not an error.
        holder.priceRecyclerView.setAdapter(new PriceAdapter(mContext, item.cardList));
        //按钮布局
        holder.buttonsContainer.setVisibility(View.VISIBLE);

        // The position handed to the callback is the one captured when this row was last bound.
        holder.passTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (callback != null) {
                    callback.onPassClick(position, item);
                }
            }
        });
        holder.refusedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (callback != null) {
                    callback.onRefuseClick(position, item);
                }
            }
        });
    }

    /**
     * The image URL is requested at the pixel sizes of the 100dp and 80dp dimensions, with the
     * default drawable as placeholder and error image. The info line joins room counts and area:
     * bedrooms 3, parlors 2, kitchens 1 and toilets 2 give "3-2-1-2 · " plus the text from
     * MathUtil.subZeroArea and "平". The price text comes from MathUtils.getHousePrice using the
     * card's delType and totalPrice.
     */
    private static void bindBaseHouseCardValue(Context context, HouseSourceListVo value, ViewHolder holder) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        String url = UriUtil.getImageUrl(value.imgUrl, width, height);
        ImageUtil.loadCenterCrop(context, url, R.drawable.img_default, R.drawable.img_default, holder.displayIv);

        String name = StringUtil.trim(value.name);
        // Names longer than 7 characters are cut to their first 7 and get ".." appended, so a
        // 10-character name shows as 9 characters. Names of 7 or fewer characters are left whole.
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }

        holder.houseNameTv.setText(name);
        int bedroomCount = value.bedroomCount;
        int parlorCount = value.parlorCount;
        int kitchenCount = value.kitchenCount;
        int toiletCount = value.toiletCount;
        String area = MathUtil.subZeroArea(String.valueOf(value.area));
        holder.infoTv.setText(bedroomCount + "-" + parlorCount + "-" + kitchenCount + "-" + toiletCount + " · " + area + "平");

        String price = MathUtils.getHousePrice(value.delType, value.totalPrice);
        holder.priceTv.setText(price);
    }

    /**
     * Replaces any earlier callback. Passing null makes the buttons do nothing.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 移除一条信息，并刷新列表
     */
    public void removeItemAndNotifyChanged(HouseBeyondAuditVo item) {
        // Removes the entry from the base class's data and then rebinds every row. onEmptyData
        // fires only when this removal leaves no rows and a callback is set.
        mData.remove(item);
        notifyDataSetChanged();
        if (mData.size() == 0 && this.callback != null) {
            this.callback.onEmptyData();
        }
    }

    /**************************
     *                        *
     * 内部类
     *                        *
     **************************/

    public interface Callback {
        //通过
        void onPassClick(int position, HouseBeyondAuditVo item);

        //不通过
        void onRefuseClick(int position, HouseBeyondAuditVo item);

        //无数据
        void onEmptyData();
    }

    /**
     * Holds the row's views once they are looked up, so bindView does not search the hierarchy on
     * every bind.
     */
    static class ViewHolder {
        final TextView nameTv;
        final TextView nameKeyTv;
        final TextView timeTv;
        final ViewGroup houseInfoContainer;
        final ImageView displayIv;
        final TextView houseNameTv;
        final TextView infoTv;
        final TextView priceTv;
        final ViewGroup buttonsContainer;
        final RecyclerView priceRecyclerView;
        final TextView passTv;
        final TextView refusedTv;
        final View topDivider;


        ViewHolder(View view) {

            nameTv = (TextView) view.findViewById(R.id.house_audit_invalidate_applicant_name_tv);
            nameKeyTv = (TextView) view.findViewById(R.id.house_audit_invalidate_applicant_name_key_tv);
            timeTv = (TextView) view.findViewById(R.id.house_audit_invalidate_applicant_time_tv);

            houseInfoContainer = (ViewGroup) view.findViewById(R.id.house_item_source_info);
            displayIv = (ImageView) view.findViewById(R.id.house_item_display_iv);
            houseNameTv = (TextView) view.findViewById(R.id.house_item_name_tv);
            infoTv = (TextView) view.findViewById(R.id.house_item_info_tv);
            priceTv = (TextView) view.findViewById(R.id.house_item_price_tv);

            buttonsContainer = (ViewGroup) view.findViewById(R.id.house_audit_invalidate_button_layout);
            priceRecyclerView = (RecyclerView) view.findViewById(R.id.house_audit_price_view);

            passTv = (TextView) view.findViewById(R.id.house_check_item_pass_tv);
            refusedTv = (TextView) view.findViewById(R.id.house_check_item_refuse_tv);
            topDivider = view.findViewById(R.id.top_divider);
        }
    }

    /**
     * Nested adapter that lists an entry's CustomerOptions, one name/value row each. It keeps the
     * list it is given.
     */
    private static class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.BeyondPriceViewHolder> {

        private final Context context;
        private final List<HouseBeyondAuditVo.CustomerOptions> items;

        PriceAdapter(Context context, List<HouseBeyondAuditVo.CustomerOptions> data) {
            this.context = context;
            this.items = data;
        }

        @Override
        public BeyondPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BeyondPriceViewHolder(LayoutInflater.from(context).inflate(R.layout.house_audit_beyond_info_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final BeyondPriceViewHolder holder, int position) {
            // Reads the item at holder.getAdapterPosition() rather than at the position parameter.
            HouseBeyondAuditVo.CustomerOptions customerOptions = items.get(holder.getAdapterPosition());
            holder.titleKeyTv.setText(customerOptions.name);
            holder.titleValueTv.setText(customerOptions.value);

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the nested list simply shows nothing.
            return items != null ? items.size() : 0;
        }


        class BeyondPriceViewHolder extends RecyclerView.ViewHolder {

            private final TextView titleKeyTv;
            private final TextView titleValueTv;

            BeyondPriceViewHolder(View itemView) {
                super(itemView);
                titleKeyTv = (TextView) itemView.findViewById(R.id.beyond_key_tv);
                titleValueTv = (TextView) itemView.findViewById(R.id.house_audit_invalidate_info_invalidateremark_tv);
            }
        }
    }


}
