/*
 * Shows one card per entry in the bean's day list, each with a label, a value, and a status badge
 * styled by the entry's average sort value. The bean is fixed at construction, and getItemCount
 * checks every level for null and returns zero if any is missing. A card click opens the entry's
 * URL and sets isH5Clicked, a flag the owner reads and resets through isH5Clicked and
 * setH5Clicked.
 */
package com.cydetec.link.platform.main.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.model.DataBoardCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class DataBoardCardAdapter extends RecyclerView.Adapter<DataBoardCardAdapter.ViewHolder> {

    private Context mContext;
    private DataBoardCardBean mDataBoardCardBean;
    /**
     * Set by any card click and never cleared here; only setH5Clicked resets it.
     */
    private boolean isH5Clicked = false;

    public DataBoardCardAdapter(Context context, DataBoardCardBean dataBoardCardBean) {
        this.mContext = context;
        this.mDataBoardCardBean = dataBoardCardBean;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_data_board_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips positions beyond the current size of the day list.
        if (position >= getItemCount()) {
            return;
        }
        // The click listener captures this item, so a click always opens the URL bound to this
        // row.
        final DataBoardCardBean.CardItem cardItem = mDataBoardCardBean.value.day.get(position);
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                isH5Clicked = true;
                SchemeAction.doUriAction(mContext, cardItem.url);
            }
        });
        holder.labelNameTv.setText(cardItem.labelName);
        holder.valueTv.setText(cardItem.value);
        //领先和落后的UI处理
        GradientDrawable drawable = (GradientDrawable) UIUtils.getDrawable(R.drawable.bg_data_status_label).mutate();
        holder.statusTv.setTextColor(holder.defaultStatusColors);
        holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // cardItem.avg is dereferenced, so every entry must have it; a null sort matches none of
        // the strings and ends in the last branch.
        if (TextUtils.equals(cardItem.avg.sort, "asc")) {
            //领先
            holder.statusTv.setText("\u5df2\u9886\u5148");
            drawable.setColor(0xFF01BB8A);
            holder.statusTv.setBackground(drawable);
            Drawable topDrawable = UIUtils.getDrawable(R.drawable.icon_data_asc_white);
            // The icon goes into the end slot, next to the text.
            holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, topDrawable, null);
        } else if (TextUtils.equals(cardItem.avg.sort, "desc")) {
            //落后
            drawable.setColor(0xFFFF5C5C);
            holder.statusTv.setBackground(drawable);
            holder.statusTv.setText("\u5df2\u843d\u540e");
            Drawable topDrawable = UIUtils.getDrawable(R.drawable.icon_data_desc_white);
            holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, topDrawable, null);
        } else if (TextUtils.equals(cardItem.avg.sort, "equal")) {
            //持平
            holder.statusTv.setText("\u5df2\u6301\u5e73 -");
            drawable.setColor(0xFFB7C5E2);
            holder.statusTv.setBackground(drawable);
        } else {
            // This branch sets a gray text color; the text color and end icon are reset before
            // the branches so a recycled view does not carry over a previous row's styling.
            holder.statusTv.setText("-");
            holder.statusTv.setTextColor(0xFF9FABCF);
        }

    }

    @Override
    public int getItemCount() {
        if (mDataBoardCardBean != null
                && mDataBoardCardBean.value != null
                && mDataBoardCardBean.value.day != null) {
            return mDataBoardCardBean.value.day.size();
        }
        return 0;
    }

    public boolean isH5Clicked() {
        return isH5Clicked;
    }

    public void setH5Clicked(boolean h5Clicked) {
        isH5Clicked = h5Clicked;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;
        TextView labelNameTv;
        TextView valueTv;
        TextView statusTv;
        /**
         * Captured once when the holder is created, so each bind can restore the layout's original
         * status text color.
         */
        ColorStateList defaultStatusColors;

        public ViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_container);
            labelNameTv = (TextView) itemView.findViewById(R.id.tv_label_name);
            valueTv = (TextView) itemView.findViewById(R.id.tv_value);
            statusTv = (TextView) itemView.findViewById(R.id.tv_status);
            defaultStatusColors = statusTv.getTextColors();
        }
    }
}
