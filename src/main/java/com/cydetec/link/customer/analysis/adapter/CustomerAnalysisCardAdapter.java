/*
 * RecyclerView adapter for analysis cards, whose item layout and binding depend on the type
 * string. For "customer", the value text is styled through UIUtils with color_4A4E59 at size 24,
 * or 20 for the last item. Position 1 uses a spannable builder and the other positions use
 * setTextUpdateSizeAndColor. A line view shows only at odd positions. For "clue", the plain value
 * text is set.
 */
package com.cydetec.link.customer.analysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardItemVo;

import java.util.List;

public class CustomerAnalysisCardAdapter extends RecyclerView.Adapter<CustomerAnalysisCardAdapter.ViewHolder> {

    private List<CustomerAnalysisCardItemVo> mAnalysisCardList;
    private Context mContext;
    private String mType;

    public CustomerAnalysisCardAdapter(Context context, List<CustomerAnalysisCardItemVo> analysisCardList, String type) {
        mContext = context;
        mAnalysisCardList = analysisCardList;
        mType = type;
    }


    @Override
    public CustomerAnalysisCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The type is fixed at construction, so every holder this adapter creates uses the same
        // layout.
        if ("customer".equals(mType)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cu_item_analysis_card, parent, false);
        } else if ("clue".equals(mType)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cu_item_clue_analysis_card, parent, false);
        }
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CustomerAnalysisCardItemVo data = mAnalysisCardList.get(position);
        if (data != null) {
            holder.mTvAnalysisTitle.setText(data.title);
            if ("customer".equals(mType)){
                // In a list of 4, positions 0 to 2 get size 24 and position 3 gets 20. In a
                // one-item list, position 0 is the last item and gets 20.
                int value = 24;
                if (position == (mAnalysisCardList.size() - 1)) {
                    value = 20;
                }
                if (position == 1) {
                    holder.mTvAnalysisValue.setText(UIUtils.getSpannableStringBuilder(data.value,value, UIUtils.getColor(R.color.color_4A4E59),false));
                } else {
                    UIUtils.setTextUpdateSizeAndColor(holder.mTvAnalysisValue, data.value,value, UIUtils.getColor(R.color.color_4A4E59),false);
                }
                // Even positions (0, 2, 4...) hide the line and odd positions show it.
                if (position % 2 == 0) {
                    holder.mIvLine.setVisibility(View.GONE);
                } else {
                    holder.mIvLine.setVisibility(View.VISIBLE);
                }
            } else if ("clue".equals(mType)){
                holder.mTvAnalysisValue.setText(data.value);
            }

        }

    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mAnalysisCardList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvAnalysisTitle;
        private TextView mTvAnalysisValue;
        private ImageView mIvLine;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
            // The holder is marked non-recyclable, so RecyclerView does not hand it to another
            // position and per-position styling is not carried over.
            setIsRecyclable(false);
        }

        private void initView(View itemView) {
            mTvAnalysisTitle = itemView.findViewById(R.id.tv_title);
            mTvAnalysisValue = itemView.findViewById(R.id.tv_value);
            mIvLine = itemView.findViewById(R.id.iv_line);
        }
    }
}
