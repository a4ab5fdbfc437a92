/*
 * RecyclerView adapter for house-viewing statistics, one item per time unit. Each item shows the
 * average showing and viewing counts and the time unit. Its divider width grows with position from
 * an 80dp base, and is widened to fit the wider of the two count texts. Only the first item shows
 * the left divider.
 */
package com.cydetec.link.customer.analysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisHouseLookingItemVo;

import java.util.List;

public class CustomerAnalysisHouseLookingAdapter extends RecyclerView.Adapter<CustomerAnalysisHouseLookingAdapter.ViewHolder> {

    private List<CustomerAnalysisHouseLookingItemVo> mHouseLookingList;
    private Context mContext;
    /**
     * Base divider width and the step added per position, both in dp before conversion.
     */
    private int startWidth = 80;
    private int indexWidth = 10;

    public CustomerAnalysisHouseLookingAdapter(Context context, List<CustomerAnalysisHouseLookingItemVo> houseLookingList) {
        mContext = context;
        mHouseLookingList = houseLookingList;
    }


    @Override
    public CustomerAnalysisHouseLookingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cu_item_analysis_detail_house_looking, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CustomerAnalysisHouseLookingItemVo data = mHouseLookingList.get(position);
        // The left divider is set on every bind, so position 0 shows it and all other positions
        // hide it.
        if (position == 0) {
            holder.mDividerLeft.setVisibility(View.VISIBLE);
        } else {
            holder.mDividerLeft.setVisibility(View.GONE);
        }
        if (data != null) {
            holder.mTvLookCount.setText(data.averageShowCount);
            holder.mTvLookHouse.setText(data.averageLookCount);
            ConstraintLayout.LayoutParams dividerLayoutParams = (ConstraintLayout.LayoutParams) holder.mDivider.getLayoutParams();
            int width = 0;
            // For items other than the last, width is 80 + 10*position dp, so position 3 gets
            // 110dp. The last item falls back to 80dp whatever its position.
            if(position != mHouseLookingList.size() -1) {
                width = UIUtils.dip2px(mContext, startWidth + position * indexWidth);
            } else {
                width = UIUtils.dip2px(mContext, startWidth);
            }
            // If either text's width as reported by UIUtils.getWidth exceeds the computed divider
            // width, the divider takes the width of the wider of the two texts.
            if(UIUtils.getWidth(holder.mTvLookCount) > width || UIUtils.getWidth(holder.mTvLookHouse) > width) {
                width = UIUtils.getWidth(UIUtils.getWidth(holder.mTvLookCount) > UIUtils.getWidth(holder.mTvLookHouse) ? holder.mTvLookCount : holder.mTvLookHouse);
            }
            dividerLayoutParams.width = width;
            holder.mDivider.setLayoutParams(dividerLayoutParams);
            holder.mTvTime.setText(data.timeUnit);
        }

    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mHouseLookingList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvLookCount;
        private TextView mTvLookHouse;
        private View mDividerLeft;
        private View mDivider;
        private TextView mTvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
            // Not recyclable, so each position keeps its own holder, along with the divider width
            // set for it.
            setIsRecyclable(false);
        }

        private void initView(View itemView) {
            mTvLookCount = itemView.findViewById(R.id.tv_look_count);
            mTvLookHouse = itemView.findViewById(R.id.tv_look_house);
            mDividerLeft = itemView.findViewById(R.id.divider_left);
            mDivider = itemView.findViewById(R.id.divider);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
