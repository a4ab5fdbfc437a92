/*
 * Binds BusinessListVo records into list rows and wires each row's call and message icons.
 * bindView reuses or creates a ViewHolder stored in the view's tag, then bindValueToViewHolder
 * fills in the address, business id, status text, creation time and partner owner name. The
 * isManager flag, set from outside through setIsManager, switches a row between showing the
 * creator and showing the owner with the owner contact icons. The click handlers read the same
 * flag to choose which statistics event to post before dialing, or before opening a message to the
 * stored phone number.
 */
package com.cydetec.link.house.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.bean.BusinessListVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BusinessListAdapter extends ResourceListAdapter<BusinessListVo> {

    /**
     * Read both while binding and when an icon is clicked. A later setIsManager call therefore
     * changes click statistics on existing rows at once, but changes their layout only when they
     * are bound again.
     */
    private boolean isManager;

    public BusinessListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void bindView(View view, int position, BusinessListVo model) {
        bindValueToView(mContext, view, model);
    }

    public void setIsManager(boolean isManager) {
        this.isManager = isManager;
    }

    private void bindValueToView(Context context, View view, BusinessListVo model) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(view);
            view.setTag(holder);
        }
        bindValueToViewHolder(context, holder, model);
    }

    private void bindValueToViewHolder(final Context context, ViewHolder holder, final BusinessListVo item) {
        holder.houseNameTv.setText(item.getHousedelAddress());
        holder.businessIdTv.setText(item.getBusinessId());
        holder.followTv.setText(item.getBusinessStatusDesc());
        holder.dataTv.setText(item.getBusinessCreateTime());
        holder.housekeeperTv.setText(item.getPartnerOwnerName());
        // In manager mode the label, the name and the " (id)" suffix come from the creator; for
        // example, creatorId 123 shows " (123)". The owner icons become INVISIBLE, which keeps
        // their space. In the other branch writePersonId is GONE and takes no space.
        if (isManager) {
            holder.businessOwnerTv.setText(R.string.house_write_person);
            holder.ownerTv.setText(item.creatorName);
            holder.writePersonId.setText(" (" + item.creatorId + ")");
            holder.writePersonId.setVisibility(View.VISIBLE);
            holder.ownerMessageImg.setVisibility(View.INVISIBLE);
            holder.ownerCallImg.setVisibility(View.INVISIBLE);
        } else {
            holder.businessOwnerTv.setText(R.string.house_owner_name);
            holder.ownerTv.setText(item.getOwnerName());
            holder.writePersonId.setVisibility(View.GONE);
            holder.ownerMessageImg.setVisibility(View.VISIBLE);
            holder.ownerCallImg.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every bind because row views are reused, and each listener
        // must capture the current item and context.
        holder.ownerCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here, before any event is
                // posted or any call is started.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (!isManager) {
                    DigStatisticsManager.post("11902", null);
                }

                ContactUtil.goToCall(context, item.getOwnerPhone());
            }
        });
        // The partner owner's icons work in both modes and post one of two event codes, chosen by
        // isManager at click time.
        holder.housekeeperCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (!isManager) {
                    DigStatisticsManager.post("11904", null);
                } else {
                    DigStatisticsManager.post("11908", null);
                }
                ContactUtil.goToCall(context, item.getPartnerOwnerMobile());
            }
        });
        // Messages the owner's phone; the event is posted only outside manager mode, which is the
        // only mode where this icon is visible.
        holder.ownerMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (!isManager) {
                    DigStatisticsManager.post("11903", null);
                }
                IntentUtils.gotoSendMessage(context, "", item.getOwnerPhone());
            }
        });
        holder.houseKeeperMessageImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (!isManager) {
                    DigStatisticsManager.post("11905", null);
                } else {
                    DigStatisticsManager.post("11909", null);
                }
                IntentUtils.gotoSendMessage(context, "", item.getPartnerOwnerMobile());
            }
        });
    }

    /**
     * Extends RecyclerView.ViewHolder but is used here only as a view tag holding the row's
     * looked-up views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView houseNameTv;
        TextView businessIdTv;
        TextView followTv;
        TextView dataTv;
        TextView ownerTv;
        TextView housekeeperTv;
        ImageView ownerCallImg;
        ImageView ownerMessageImg;
        ImageView housekeeperCallImg;
        ImageView houseKeeperMessageImg;
        TextView businessOwnerTv;
        TextView writePersonId;

        public ViewHolder(View view) {
            super(view);
            houseNameTv = view.findViewById(R.id.zr_business_item_name_tv);
            followTv = view.findViewById(R.id.zr_business_item_follow_tv);
            ownerTv = view.findViewById(R.id.zr_business_item_owner_tv);
            housekeeperTv = view.findViewById(R.id.zr_business_item_housekeeper_tv);
            businessIdTv = view.findViewById(R.id.zr_business_item_id);
            dataTv = view.findViewById(R.id.zr_business_item_time);
            ownerCallImg = view.findViewById(R.id.zr_business_item_call_iv);
            ownerMessageImg = view.findViewById(R.id.zr_business_item_message_iv);
            housekeeperCallImg = view.findViewById(R.id.zr_business_item_housekeeper_call_iv);
            houseKeeperMessageImg = view.findViewById(R.id.zr_business_item_housekeeper_message_iv);
            businessOwnerTv = view.findViewById(R.id.business_owner_tv);
            writePersonId = view.findViewById(R.id.zr_business_write_person_id);

        }

        /**
         * Factory used by bindValueToView; it just calls the constructor.
         */
        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

    }
}
