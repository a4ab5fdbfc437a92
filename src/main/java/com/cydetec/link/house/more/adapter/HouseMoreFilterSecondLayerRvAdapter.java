/*
 * Shows the options of one ConfigVo group and enforces selection rules by option type. "limit" and
 * "radio" options are exclusive. "checkbox" options toggle independently and clear any "limit"
 * option. Unchecking the last checked checkbox re-selects the first "limit" option. After each tap
 * the list is rebound and the listener gets the number of selected checkbox options.
 */
package com.cydetec.link.house.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseMoreFilterSecondLayerRvAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private ConfigVo mData;

    private OnItemsSelectedListener mListener;

    public interface OnItemsSelectedListener {
        /**
         * count is the number of selected "checkbox" options after the tap has been applied.
         */
        void onItemsSelected(int count);
    }

    public HouseMoreFilterSecondLayerRvAdapter(Context context, ConfigVo data, OnItemsSelectedListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_more_filter_second_layer_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AnalyticsEventsBridge.onBindViewHolder(this, viewHolder, i);
        onBindViewHolder((ViewHolder) viewHolder, i);
    }

    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // Reached only for positions below getItemCount, so mData.children is non-null and the
        // index is in range.
        ConfigVo configVo = mData.children.get(i);
        String name = configVo.name;
        SensitiveDataMonitor.monitor(name);
        viewHolder.mTextView.setText(name);
        viewHolder.setIndex(i);
        if (configVo.isSelected) {
            viewHolder.mTextView.setTextColor(UIUtils.getColor(R.color.main_color));
            viewHolder.mSelectedIv.setImageResource(R.drawable.house_add_status_checked);
        } else {
            viewHolder.mTextView.setTextColor(UIUtils.getColor(R.color.color_222222));
            viewHolder.mSelectedIv.setImageResource(R.drawable.house_add_status_normal);
        }
        // Exclusive option types hide the check icon, so their selection shows only through the
        // text colour.
        if (TextUtils.equals(configVo.type, "limit") || TextUtils.equals(configVo.type, "radio")) {
            viewHolder.mSelectedIv.setVisibility(View.GONE);
        } else {
            viewHolder.mSelectedIv.setVisibility(View.VISIBLE);
        }
        viewHolder.mLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (1 == AnalyticsEventsBridge.onViewClick(view2, this)) {
                    return;
                }
                // Reads mIndex at click time rather than capturing i, so a recycled holder acts on
                // the row it currently shows.
                refreshAdapter(viewHolder.mIndex);
            }
        });

    }

    private void refreshAdapter(int curIndex) {
        int selectCount = 0;
        ConfigVo curConfigVo = mData.children.get(curIndex);
        // An exclusive tap clears every option, checkboxes included. For example, with checkboxes
        // A and B selected, tapping radio R leaves only R selected and reports 0.
        if (TextUtils.equals(curConfigVo.type, "limit") || TextUtils.equals(curConfigVo.type, "radio")) {
            for (ConfigVo configVo : mData.children) {
                configVo.isSelected = false;
            }
            mData.children.get(curIndex).isSelected = true;
        } else if (TextUtils.equals(curConfigVo.type, "checkbox")) {
            // Counts the checkboxes selected before the toggle, while clearing every "limit"
            // option. "radio" options are left as they are.
            int checkBoxCount = 0;
            for (ConfigVo configVo : mData.children) {
                if (TextUtils.equals(configVo.type, "limit")) {
                    configVo.isSelected = false;
                } else if (TextUtils.equals(configVo.type, "checkbox")) {
                    if (configVo.isSelected) {
                        checkBoxCount++;
                    }
                }

            }

            // Unchecking the last checked checkbox falls back to the "limit" item
            if (checkBoxCount == 1 && curConfigVo.isSelected) {
                // Example: only B is checked and B is tapped, so checkBoxCount is 1 and B is
                // selected. The first "limit" option turns on, B then toggles off, and the
                // reported count is 0. With no "limit" option, nothing stays selected.
                for (ConfigVo configVo : mData.children) {
                    if (TextUtils.equals(configVo.type, "limit")) {
                        configVo.isSelected = true;
                        break;
                    }
                }
            }
            // The toggle comes after the fallback check, which relies on the state before the tap.
            mData.children.get(curIndex).isSelected = !mData.children.get(curIndex).isSelected;
        }
        this.notifyDataSetChanged();

        // Recounts from the updated state, so the value reported covers checkboxes only, whichever
        // branch ran.
        for (ConfigVo configVo : mData.children) {
            if (configVo.isSelected && TextUtils.equals(configVo.type, "checkbox")) {
                selectCount++;
            }
        }
        if (mListener != null) {
            mListener.onItemsSelected(selectCount);
        }
    }

    /**
     * Only swaps the reference. The caller must trigger a refresh for the rows to show the new
     * group.
     */
    public void setData(ConfigVo mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        if (mData == null || CollectionUtil.isEmpty(mData.children)) {
            return 0;
        }
        return mData.children.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        private ImageView mSelectedIv;
        private LinearLayout mLayer;
        /**
         * Position from the most recent bind, read by the row's click listener.
         */
        private int mIndex;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.second_layer_tv);
            mSelectedIv = (ImageView) itemView.findViewById(R.id.second_layer_iv);
            mLayer = (LinearLayout) itemView.findViewById(R.id.second_layer_ll);
        }

        public void setIndex(int index) {
            mIndex = index;
        }
    }
}
