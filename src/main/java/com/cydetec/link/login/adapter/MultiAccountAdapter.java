/*
 * Shows a list of stored accounts in a RecyclerView and reports taps back through a Callback. Each
 * row shows the agent's avatar, an org, position and name label, and the username. The current
 * account gets a checked icon and no click handling, while every other row offers an item click
 * and a delete click. The list is kept by reference, and the adapter never copies it or notifies
 * itself of changes, so its owner must do both.
 */
package com.cydetec.link.login.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.login.R;
import com.cydetec.link.login.model.MultiAccountVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class MultiAccountAdapter extends RecyclerView.Adapter<MultiAccountAdapter.ViewHolder> {
    private Context context;
    private List<MultiAccountVo> items;
    /**
     * This field is read when a click happens, not when a row is bound, so a callback set after
     * binding still gets clicks; while it is null, taps are ignored.
     */
    private Callback callback;

    public MultiAccountAdapter(Context context, List<MultiAccountVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the inflated row itself while
        // the row still gets the parent's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_multi_account_avatar_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MultiAccountVo multiAccountVo = items.get(position);
        AgentInfoVo agentInfo = multiAccountVo.agentInfo;
        ImageUtil.loadCenterCropWithCircle(context, agentInfo.avatar, R.drawable.img_avatar_new, R.drawable.img_avatar_new, holder.avatarIv);
        // For example, orgName "Sales", positionName "Agent" and name "N" give "Sales-Agent : N";
        // a null field shows as the text "null".
        holder.nameTv.setText(agentInfo.orgName + "-" + agentInfo.positionName + " : " + agentInfo.name);
        holder.idTv.setText(multiAccountVo.username);
        if (multiAccountVo.isCurrentAccount()) {
            holder.stateIv.setImageResource(R.drawable.house_select_checked_status);
            // Both listeners are cleared because ViewHolders are recycled; a holder last bound to
            // another account would otherwise keep that account's click and delete handlers.
            holder.stateIv.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.stateIv.setImageResource(R.drawable.icon_delete);
            holder.stateIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click stops here and no callback
                    // runs; the row click below applies the same check.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (callback != null) {
                        callback.onDeleteClick(multiAccountVo);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (callback != null) {
                        callback.onItemClick(multiAccountVo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called to read from it.
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView idTv;
        ImageView avatarIv;
        ImageView stateIv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.multi_account_name_tv);
            idTv = (TextView) itemView.findViewById(R.id.multi_account_id_tv);
            avatarIv = (ImageView) itemView.findViewById(R.id.multi_account_avatar_iv);
            stateIv = (ImageView) itemView.findViewById(R.id.multi_account_state_iv);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Neither method is ever called with the current account, because its row has no listeners.
     */
    public interface Callback {
        void onItemClick(MultiAccountVo multiAccountVo);

        void onDeleteClick(MultiAccountVo multiAccountVo);
    }
}
