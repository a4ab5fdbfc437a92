/*
 * Renders quick-function items as rows with an icon, a title and an add/remove button. The
 * button's text, colour and background follow each item's current status. The constructor supplies
 * the context, the list and the callback. The context is used both to inflate rows and to resolve
 * colours. A button tap is forwarded to QuickFunctionClickInterface with the holder's layout
 * position, the bound item and the button, so the caller decides how the status changes and
 * refreshes. As with the other adapter, the generic bind reports to AnalyticsEventsBridge before
 * delegating to the typed overload.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.entity.QuickFunctionItemBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class QuickFunctionAdapter extends RecyclerView.Adapter {
    private List<QuickFunctionItemBean> dataList;
    private Context context;
    /**
     * May be null; button taps are then ignored.
     */
    private QuickFunctionClickInterface clickCallback;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((QuickFunctionViewHolder) holder, position);
    }

    public QuickFunctionAdapter(Context context, List<QuickFunctionItemBean> dataList, QuickFunctionClickInterface clickCallback) {
        this.context = context;
        this.dataList = dataList;
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public QuickFunctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row
        // without adding it. RecyclerView attaches the row itself.
        View quickFunctionItemView = LayoutInflater.from(context).inflate(R.layout.pl_activity_quick_function_manager_item, parent, false);
        return new QuickFunctionViewHolder(quickFunctionItemView);
    }

    public void onBindViewHolder(@NonNull QuickFunctionViewHolder holder, int position) {
        // Only the upper bound is checked. A position at or past the size leaves the holder's
        // previous content in place.
        if (dataList.size() > position) {
            final QuickFunctionItemBean bean = dataList.get(position);
            holder.ivIcon.setImageResource(bean.getResourceId());
            String title = bean.getTitle();
            SensitiveDataMonitor.monitor(title);
            holder.tvTitle.setText(title);
            // status 0: not yet added
            if (bean.getCurrentStatus() == 0) {
                SensitiveDataMonitor.monitor("添加");
                holder.btnHandle.setText("添加");
                holder.btnHandle.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                holder.btnHandle.setBackgroundResource(R.drawable.rect_28dp_frame_main_color);
            } else {
                SensitiveDataMonitor.monitor("移除");
                holder.btnHandle.setText("移除");
                holder.btnHandle.setTextColor(ContextCompat.getColor(context, R.color.gray));
                holder.btnHandle.setBackgroundResource(R.drawable.rect_28dp_frame_gray_color);
            }
            // Each bind installs a fresh listener. This replaces the one from the item the
            // recycled row showed before, and the captured bean is the item of this bind.
            holder.btnHandle.setOnClickListener(v -> {
                if (clickCallback != null) {
                    // getLayoutPosition is read at tap time, so it reflects moves made after the
                    // bind rather than the original position argument.
                    clickCallback.onClickCallback(holder.getLayoutPosition(), bean, holder.btnHandle);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    public class QuickFunctionViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView btnHandle;

        public QuickFunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.quick_function_manager_item_icon);
            tvTitle = itemView.findViewById(R.id.quick_function_manager_item_title);
            btnHandle = itemView.findViewById(R.id.quick_function_manager_item_btn);
        }
    }
}
