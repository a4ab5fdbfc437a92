/*
 * Binds a list of permission-setting entries into rows that each show a title, a description and a
 * button label. Each text is passed to SensitiveDataMonitor.monitor before it is set. Data arrives
 * through setDataList. The generic onBindViewHolder first reports the bind to
 * AnalyticsEventsBridge, then casts and delegates to the typed overload. The adapter is the one
 * shared click listener for every row, and a tap opens the permission settings page unless the
 * analytics bridge claims the click.
 */
package com.cydetec.link.platform.self.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.PermissionSettingBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class PermissionSettingAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<PermissionSettingBean> dataList;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        // The cast holds because onCreateViewHolder is the only source of holders and always
        // returns a PermissionSettingViewHolder.
        onBindViewHolder((PermissionSettingViewHolder) holder, position);
    }

    @NonNull
    @Override
    public PermissionSettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so layout_* attributes on the item layout's root
        // are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pl_item_privacy_setting, null);
        return new PermissionSettingViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull PermissionSettingViewHolder holder, int position) {
        // A position outside the list skips the whole bind and leaves whatever the recycled holder
        // showed before.
        if (position > -1 && position < dataList.size()) {
            PermissionSettingBean bean = dataList.get(position);
            String permissionTitle = bean.getPermissionTitle();
            SensitiveDataMonitor.monitor(permissionTitle);
            holder.tvTitle.setText(permissionTitle);
            String permissionContent = bean.getPermissionContent();
            SensitiveDataMonitor.monitor(permissionContent);
            holder.tvDesc.setText(permissionContent);
            String subTitle = bean.getSubTitle();
            SensitiveDataMonitor.monitor(subTitle);
            holder.tvBtn.setText(subTitle);
            // Every row gets the same listener, and onClick ignores which row was tapped.
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onClick(View v) {
        // If the bridge returns 1, handling stops here and the settings page is not opened.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        LjPermissionUtil.openSettingPage(v.getContext());
    }

    /**
     * Only the reference is replaced; rows already on screen change only when the RecyclerView is
     * told to refresh.
     */
    public void setDataList(List<PermissionSettingBean> dataList) {
        this.dataList = dataList;
    }

    public static class PermissionSettingViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvBtn;
        TextView tvDesc;

        public PermissionSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_pl_item_permission_title);
            tvBtn = itemView.findViewById(R.id.tv_pl_item_permission_btn);
            tvDesc = itemView.findViewById(R.id.tv_pl_item_permission_desc);
        }
    }
}
