/*
 * Binds each pending invalid-house application to a recycled row: the applicant and apply time,
 * the house card, the reason and remark, and the pass, refuse and modify buttons. Button taps go
 * to the Callback that the activity sets. removeItemAndNotifyChanged drops a handled application
 * and, once the list is empty, asks the callback to show the empty state.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 失效审核（待审核）：申请人、房源卡片、无效原因，以及通过 / 驳回 / 修改操作。
 * 审核记录页 {@link HouseInvalidateRecordAdapter} 复用本类的 ViewHolder 和绑定方法。
 */
public class HouseInvalidateAuditAdapter extends ResourceListAdapter<HouseInvalidateAuditVo> {

    /**
     * Null until setCallback is called. Each button listener checks it, so taps do nothing without
     * a callback.
     */
    private Callback callback;

    public HouseInvalidateAuditAdapter(Context context) {
        super(context, R.layout.house_audit_invalidate_audit_item);
    }

    @Override
    public void bindView(View view, final int position, final HouseInvalidateAuditVo item) {
        // The holder is kept as the row's tag, so the view lookups run once per row view and
        // recycled rows reuse them.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        //经纪人信息
        holder.nameTv.setText(item.userName);
        // Listeners are set again on every bind because the row may be recycled. Each listener
        // captures this bind's item and position.
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                HouseBusUtil.goToUserActivity(mContext, item.userId);
            }
        });
        //申请信息
        holder.timeTitleTv.setText(mContext.getResources().getString(R.string.house_audit_invalidate_apply_time));
        holder.timeTv.setText(item.createTime);
        bindBaseHouseCardValue(mContext, item.houseCard, holder);
        holder.houseInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // A row without a house card ignores the tap.
                if (item.houseCard == null) return;
                HouseBusUtil.goToHouseDetailActivity(mContext, item.houseCard.houseID, item.houseCard.delType);
            }
        });
        // Pending rows have no result yet.
        holder.stateIv.setVisibility(View.GONE);
        // The type block is hidden along with the result icon, which leaves reason and remark as
        // the only audit details shown.
        holder.typeContainer.setVisibility(View.GONE);
        bindInvalidateInfoValue(item, holder);
        holder.buttonsContainer.setVisibility(View.VISIBLE);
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
        // Modify is made visible on every bind here, so each pending row offers it alongside pass
        // and refuse.
        holder.modifyTv.setVisibility(View.VISIBLE);
        holder.modifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (callback != null) {
                    callback.onModifyClick(position, item);
                }
            }
        });
    }

    /**
     * Thumbnail, name (cut to 7 characters), layout with area, and price of the house card.
     */
    static void bindBaseHouseCardValue(Context context, HouseSourceListVo value, ViewHolder holder) {
        // With no house card, the card views keep whatever they showed before.
        if (value == null) {
            return;
        }
        // The image is requested at 100dp by 80dp, converted to pixels.
        int width = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        String url = UriUtil.getImageUrl(value.imgUrl, width, height);
        ImageUtil.loadCenterCrop(context, url, R.drawable.img_default, R.drawable.img_default, holder.displayIv);
        String name = StringUtil.trim(value.name);
        // Names longer than 7 characters after trimming keep the first 7 plus "..". For example,
        // "Riverside Garden" becomes "Riversi..", while "Maple" stays as it is.
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        holder.houseNameTv.setText(name);
        String area = MathUtil.subZeroArea(String.valueOf(value.area));
        // Rooms read as bedrooms-parlors-kitchens-toilets, followed by the area and its unit. For
        // example, counts 3, 2, 1 and 2 give "3-2-1-2 · " and then the area text.
        holder.infoTv.setText(value.bedroomCount + "-" + value.parlorCount + "-" + value.kitchenCount + "-" + value.toiletCount + " · " + area + "平");
        // The price text depends on delType as well as on the amount.
        holder.priceTv.setText(MathUtils.getHousePrice(value.delType, value.totalPrice));
    }

    /**
     * The invalid reason and the applicant's remark.
     */
    static void bindInvalidateInfoValue(HouseInvalidateAuditVo item, ViewHolder holder) {
        holder.reasonTv.setText(item.invalidReason);
        holder.remarkTv.setText(item.invalidRemark);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * 移除一条信息，并刷新列表
     */
    public void removeItemAndNotifyChanged(HouseInvalidateAuditVo item) {
        // Removes through the list's remove, which matches by equality, so only the first matching
        // entry goes.
        mData.remove(item);
        notifyDataSetChanged();
        // For example, passing the last pending row leaves the size at 0, so the activity shows
        // its no-data text.
        if (mData.size() == 0 && this.callback != null) {
            this.callback.onEmptyData();
        }
    }

    /**
     * Implemented by the list activity. position is the row index at the time the row was bound.
     */
    public interface Callback {
        //通过
        void onPassClick(int position, HouseInvalidateAuditVo item);

        //不通过
        void onRefuseClick(int position, HouseInvalidateAuditVo item);

        //修改
        void onModifyClick(int position, HouseInvalidateAuditVo item);

        //无数据
        void onEmptyData();
    }

    /**
     * Holds every view of a row once it has been found, including the state and type views that
     * pending rows hide.
     */
    static class ViewHolder {
        final TextView nameTv;
        final TextView timeTitleTv;
        final TextView timeTv;
        final ViewGroup houseInfoContainer;
        final ImageView displayIv;
        final TextView houseNameTv;
        final TextView infoTv;
        final TextView priceTv;
        final ImageView stateIv;
        final ViewGroup typeContainer;
        final TextView typeTv;
        final TextView reasonTv;
        final TextView remarkTv;
        final ViewGroup buttonsContainer;
        final TextView passTv;
        final TextView refusedTv;
        final TextView modifyTv;

        ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.house_audit_invalidate_applicant_name_tv);
            timeTitleTv = (TextView) view.findViewById(R.id.house_audit_invalidate_applicant_time_key_tv);
            timeTv = (TextView) view.findViewById(R.id.house_audit_invalidate_applicant_time_tv);
            houseInfoContainer = (ViewGroup) view.findViewById(R.id.house_item_source_info);
            displayIv = (ImageView) view.findViewById(R.id.house_item_display_iv);
            houseNameTv = (TextView) view.findViewById(R.id.house_item_name_tv);
            infoTv = (TextView) view.findViewById(R.id.house_item_info_tv);
            priceTv = (TextView) view.findViewById(R.id.house_item_price_tv);
            stateIv = (ImageView) view.findViewById(R.id.house_audit_invalidate_state_iv);
            typeContainer = (ViewGroup) view.findViewById(R.id.house_audit_invalidate_type_layout);
            typeTv = (TextView) view.findViewById(R.id.house_audit_invalidate_type_tv);
            reasonTv = (TextView) view.findViewById(R.id.house_audit_invalidate_info_reason_tv);
            remarkTv = (TextView) view.findViewById(R.id.house_audit_invalidate_info_invalidateremark_tv);
            buttonsContainer = (ViewGroup) view.findViewById(R.id.house_audit_invalidate_button_layout);
            passTv = (TextView) view.findViewById(R.id.house_check_item_pass_tv);
            refusedTv = (TextView) view.findViewById(R.id.house_check_item_refuse_tv);
            modifyTv = (TextView) view.findViewById(R.id.house_audit_invalidate_modify_tv);
        }
    }
}
