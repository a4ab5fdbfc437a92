/*
 * Binds certificate audit records into house_audit_certificate_audit_item rows whose labels and
 * badges depend on the int type fixed at construction. bindView fills applicant, time, status
 * badge and certificate type, and hands the embedded house card to bindBaseHouseCardValue. Taps on
 * the applicant name open that user's page through HouseBusUtil, while taps on the house card go
 * to the Callback set by setCallback. removeItemAndNotifyChanged drops a row and tells the same
 * Callback when the list runs out.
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
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseCertificateAuditAdapter extends ResourceListAdapter<HouseCertificateAuditVo> {
    private Callback callback;
    /**
     * Mode switch read on every bind: 2 and 3 use the modify label and hide the type row, 1 uses
     * the audit-time label, and 1, 2 and 5 show the status badge.
     */
    private final int type;

    public HouseCertificateAuditAdapter(Context context, int type) {
        super(context, R.layout.house_audit_certificate_audit_item);
        this.type = type;
    }

    @Override
    public void bindView(View row, final int position, final HouseCertificateAuditVo item) {
        // The ViewHolder is kept in the row tag so view lookups happen only when a row view is
        // first bound.
        ViewHolder holder = (ViewHolder) row.getTag();
        if (null == holder) {
            holder = new ViewHolder(row);
            row.setTag(holder);
        }
        holder.nameTv.setText(item.userName);
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs only when AnalyticsEventsBridge.onViewClick does not return 1;
                // the same gate guards the house card click below.
                if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                    HouseBusUtil.goToUserActivity(mContext, item.userId);
                }
            }
        });
        if (type == 2 || type == 3) {
            holder.nameHintTv.setText(UIUtils.getString(R.string.house_audit_modify));
        } else {
            holder.nameHintTv.setText(UIUtils.getString(R.string.house_audit_applicant));
        }
        // Only types 0 to 3 set this label; any other type keeps whatever text the row view
        // already holds.
        if (0 == type || 2 == type || 3 == type) {
            holder.timeKeyTv.setText(mContext.getResources().getString(R.string.house_focus_check_apply_time));
        } else if (1 == type) {
            holder.timeKeyTv.setText(mContext.getResources().getString(R.string.house_focus_check_audit_time));
        }
        if (2 == type || 1 == type || 5 == type) {
            holder.stateIv.setVisibility(View.VISIBLE);
            // Status 0, 1 and 2 pick the refuse, pass and undo stamps; any other value keeps the
            // image already on the view.
            if (item.approvalStatus == 0) {
                holder.stateIv.setImageResource(R.drawable.house_audit_refuse_label);
            } else if (item.approvalStatus == 1) {
                holder.stateIv.setImageResource(R.drawable.house_audit_pass_label);
            } else if (item.approvalStatus == 2){
                holder.stateIv.setImageResource(R.drawable.house_audit_undo_label);
            }
        }
        holder.timeTv.setText(item.createTime);
        // mContext comes from ResourceListAdapter, since this class stores no context of its own.
        bindBaseHouseCardValue(mContext, item.houseCard, holder);
        if (type != 2 && type != 3) {
            holder.typeContainer.setVisibility(View.VISIBLE);
            holder.typeKeyTv.setText("证件类型：");
            holder.typeTv.setText(item.papersTypeText);
        } else {
            holder.typeContainer.setVisibility(View.GONE);
        }

        holder.arrowIv.setVisibility(View.VISIBLE);

        holder.houseInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                    // With no callback set the tap is ignored; the position passed is the one
                    // captured at bind time.
                    if (null != callback) {
                        callback.onItemClick(position, item);
                    }
                }
            }
        });
    }

    static class ViewHolder {

        final TextView nameTv;
        final TextView timeKeyTv;
        final TextView timeTv;
        final TextView nameHintTv;
        final ViewGroup houseInfoContainer;

        final ImageView stateIv;
        final ImageView displayIv;
        final TextView houseNameTv;
        final TextView infoTv;
        final TextView priceTv;

        final ViewGroup typeContainer;
        final TextView typeKeyTv;
        final TextView typeTv;
        final ImageView arrowIv;

        private ViewHolder(View row) {
            nameTv = (TextView) row.findViewById(R.id.house_audit_certificate_applicant_name_tv);
            timeKeyTv = (TextView) row.findViewById(R.id.house_audit_certificate_applicant_time_key_tv);
            timeTv = (TextView) row.findViewById(R.id.house_audit_certificate_applicant_time_tv);
            nameHintTv = (TextView) row.findViewById(R.id.house_audit_certificate_applicant_name_key_tv);
            houseInfoContainer = (ViewGroup) row.findViewById(R.id.house_item_source_info);

            stateIv = (ImageView) row.findViewById(R.id.house_audit_certificate_audit_state_iv);
            displayIv = (ImageView) row.findViewById(R.id.house_item_display_iv);
            houseNameTv = (TextView) row.findViewById(R.id.house_item_name_tv);
            infoTv = (TextView) row.findViewById(R.id.house_item_info_tv);
            priceTv = (TextView) row.findViewById(R.id.house_item_price_tv);

            typeContainer = (ViewGroup) row.findViewById(R.id.house_audit_item_type_container);
            typeKeyTv = (TextView) row.findViewById(R.id.house_audit_item_type_key_tv);
            typeTv = (TextView) row.findViewById(R.id.house_audit_item_type_tv);
            arrowIv = (ImageView) row.findViewById(R.id.house_audit_item_arrow_iv);
        }
    }

    /**
     * Static so it needs only a context and a holder: loads a 100dp by 80dp center-cropped
     * thumbnail with img_default passed for both fallback drawables, then fills name, room layout
     * and price.
     */
    static void bindBaseHouseCardValue(Context context, HouseSourceListVo houseItem, ViewHolder holder) {
        int w = context.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int h = context.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        ImageUtil.loadCenterCrop(context, UriUtil.getImageUrl(houseItem.imgUrl, w, h),
                R.drawable.img_default, R.drawable.img_default, holder.displayIv);
        String name = StringUtil.trim(houseItem.name);
        // Names longer than 7 characters are cut to 7 plus "..", so a 10-character name shows its
        // first 7 then ".."; 7 or fewer stay whole.
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        holder.houseNameTv.setText(name);
        int bednum = houseItem.bedroomCount;
        int parnum = houseItem.parlorCount;
        int kitnum = houseItem.kitchenCount;
        int toilet = houseItem.toiletCount;
        String area = MathUtil.subZeroArea(String.valueOf(houseItem.area));
        // Bedroom, parlor, kitchen and toilet counts of 3, 2, 1, 2 with an area string of 89
        // render as "3-2-1-2 · 89平".
        holder.infoTv.setText(bednum + "-" + parnum + "-" + kitnum + "-" + toilet + " · " + area + "平");
        String priceText = MathUtils.getHousePrice(houseItem.delType, houseItem.totalPrice);
        holder.priceTv.setText(priceText);
    }

    /**
     * Removes the first element of the inherited mData equal to item, refreshes the list, and
     * calls onEmptyData once nothing is left; the empty check runs even when item was not found,
     * so an already empty list also triggers it.
     */
    public void removeItemAndNotifyChanged(HouseCertificateAuditVo item) {
        mData.remove(item);
        notifyDataSetChanged();
        if (mData.size() == 0) {
            if (null != callback) {
                callback.onEmptyData();
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onItemClick receives the row's bind position and record; onEmptyData fires from
     * removeItemAndNotifyChanged when the last row goes.
     */
    public interface Callback {

        void onItemClick(int position, HouseCertificateAuditVo item);

        void onEmptyData();
    }
}
