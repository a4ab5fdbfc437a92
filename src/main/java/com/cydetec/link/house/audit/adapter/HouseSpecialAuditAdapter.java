/*
 * Binds special-price audit requests into list rows showing the applicant, time, house card
 * summary and reason. The mType given to the constructor fixes which action set each row shows: 1
 * shows the checked layout with a cancel action, and any other value shows pass and refuse
 * buttons. Every click runs the analytics guard and then forwards to the Callback from the
 * constructor. After handling an item the host calls updateAdapter, which removes it, refreshes
 * the list and calls onEmpty once no rows remain.
 */
package com.cydetec.link.house.audit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.bean.check.HouseSpecialCheckVo;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 房源特价审核
 */

public class HouseSpecialAuditAdapter extends ResourceListAdapter<HouseSpecialCheckVo> {
    /**
     * Supplied at construction. Click handlers check it for null before forwarding.
     */
    private final Callback mCallback;
    /**
     * 1 selects record mode with a cancel action. Any other value selects pending mode with pass
     * and refuse.
     */
    private final int mType;

    public HouseSpecialAuditAdapter(Context mContext, int mType, Callback callback) {
        super(mContext, R.layout.house_special_check_item_layout);
        this.mCallback = callback;
        this.mType = mType;
    }

    @Override
    public void bindView(View view, int position, final HouseSpecialCheckVo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Listeners are reset on every bind so they capture this row's current item.
        holder.applyerInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mCallback != null) {
                    mCallback.onGotoAgentActivity(item);
                }
            }
        });
        holder.nameTv.setText(item.userName);
        holder.timeTv.setText(item.createTime);
        // Resources come from LibConfig rather than mContext. The image is sized to the 100dp by
        // 80dp dimensions, as in the over-price adapter.
        int width = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        int height = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_80dp);
        String url = UriUtil.getImageUrl(item.houseCard.imgUrl, width, height);
        ImageUtil.loadCenterCrop(mContext, url, R.drawable.img_default, R.drawable.img_default, holder.displayIv);
        String name = StringUtil.trim(item.houseCard.name);
        // Example: a 9-character name keeps its first 7 characters and shows them followed by
        // "..".
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        holder.houseNameTv.setText(name);
        // Example: counts 2, 1, 1 and 1 give "2-1-1-1 · " followed by the text from
        // MathUtil.subZeroArea and "平".
        String info = String.valueOf(item.houseCard.bedroomCount) + "-" + item.houseCard.parlorCount + "-" + item.houseCard.kitchenCount + "-" + item.houseCard.toiletCount + " · " + MathUtil.subZeroArea(String.valueOf(item.houseCard.area)) + "平";
        holder.infoTv.setText(info);
        String price = MathUtils.getHousePrice(item.houseCard.delType, item.houseCard.totalPrice);
        holder.priceTv.setText(price);
        holder.houseInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mCallback != null) {
                    mCallback.onHouseInfoClick(item);
                }
            }
        });
        holder.reasonTv.setText(item.reason);
        // Both branches set the same time label text, so only the visible layout and its listeners
        // differ. Each branch also hides the other layout, since a recycled row may have shown it.
        if (mType == 1) {
            // 审核记录
            holder.timeKeyTv.setText(R.string.house_focus_check_audit_time);
            holder.mCheckedLayout.setVisibility(View.VISIBLE);
            holder.mCheckingLayout.setVisibility(View.GONE);
            holder.cancelFocusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (mCallback != null) {
                        mCallback.onCancelHouseSpecial(item);
                    }
                }
            });
        } else {
            // 审核中
            holder.timeKeyTv.setText(R.string.house_focus_check_audit_time);
            holder.mCheckingLayout.setVisibility(View.VISIBLE);
            holder.mCheckedLayout.setVisibility(View.GONE);
            holder.passTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (mCallback != null) {
                        mCallback.onPassHouseSpecial(item);
                    }
                }
            });
            holder.refusedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (mCallback != null) {
                        mCallback.onRefuseHouseSpecial(item);
                    }
                }
            });
        }
    }

    /**
     * Caches the row's views once they are looked up, and is stored in the row view's tag by
     * bindView.
     */
    private static class ViewHolder {
        final RelativeLayout applyerInfoLayout;
        final TextView nameTv;
        final TextView timeTv;
        final RelativeLayout houseInfoLayout;
        final ImageView displayIv;
        final TextView houseNameTv;
        final TextView infoTv;
        final TextView priceTv;
        final TextView reasonTv;
        final LinearLayout mCheckingLayout;// 待审核
        final TextView refusedTv;
        final TextView passTv;
        final LinearLayout mCheckedLayout;
        final TextView cancelFocusTv;
        final TextView timeKeyTv;

        private ViewHolder(View v) {
            applyerInfoLayout = (RelativeLayout) v.findViewById(R.id.house_special_check_people_info_layout);
            nameTv = (TextView) v.findViewById(R.id.house_special_maintain_people_value_view);
            timeTv = (TextView) v.findViewById(R.id.house_special_time_value_view);
            timeKeyTv = (TextView) v.findViewById(R.id.house_special_time_key_value);
            houseInfoLayout = (RelativeLayout) v.findViewById(R.id.house_item_source_info);
            displayIv = (ImageView) v.findViewById(R.id.house_item_display_iv);
            houseNameTv = (TextView) v.findViewById(R.id.house_item_name_tv);
            infoTv = (TextView) v.findViewById(R.id.house_item_info_tv);
            priceTv = (TextView) v.findViewById(R.id.house_item_price_tv);
            reasonTv = (TextView) v.findViewById(R.id.house_special_item_state_value_tv);

            mCheckingLayout = (LinearLayout) v.findViewById(R.id.house_special_checking_layout);
            refusedTv = (TextView) v.findViewById(R.id.house_check_item_refuse_tv);
            passTv = (TextView) v.findViewById(R.id.house_check_item_pass_tv);

            mCheckedLayout = (LinearLayout) v.findViewById(R.id.house_special_checked_layout);
            cancelFocusTv = (TextView) v.findViewById(R.id.house_special_check_cancel_special_tv);
        }
    }

    /**
     * Removes the handled item and rebinds all rows. onEmpty is called when no rows remain.
     */
    public void updateAdapter(HouseSpecialCheckVo item) {
        mData.remove(item);
        notifyDataSetChanged();
        if(mData!=null && mData.size()<=0){
            mCallback.onEmpty();
        }
    }

    /**
     * Host hooks for row actions and for an emptied list. Which actions a row offers depends on
     * mType.
     */
    public interface Callback {
        //取消该房源特价（适合审核记录）
        void onCancelHouseSpecial(HouseSpecialCheckVo item);

        //通过该房源得申请特价（适合审核中）
        void onPassHouseSpecial(HouseSpecialCheckVo item);

        //拒绝该房源得申请特价（适合审核中）
        void onRefuseHouseSpecial(HouseSpecialCheckVo item);

        //跳到申请特价经纪人得个人信息页面
        void onGotoAgentActivity(HouseSpecialCheckVo item);

        //跳到预览房源界面
        void onHouseInfoClick(HouseSpecialCheckVo item);

        /**
         * Called by updateAdapter after a removal leaves the list empty.
         */
        void onEmpty();
    }
}
