/*
 * Lists the first-layer groups (the children of one ConfigVo) as single-choice text rows. Each
 * label shows how many of that group's checkbox children are selected. Tapping a row writes
 * isSelected straight into the shared ConfigVo tree, so only that group is marked, then rebinds
 * every row and forwards the index to the outer listener. The ConfigVo is held by reference, so
 * any other holder of the same object sees these selection changes.
 */
package com.cydetec.link.house.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class HouseMoreFilterFirstLayerRvAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * Root node: its children are the rows, and each row's own children are counted for the badge.
     */
    private ConfigVo mData;

    private OnItemSelectListener mListener;

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }
    public HouseMoreFilterFirstLayerRvAdapter(Context context, ConfigVo data, OnItemSelectListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_more_filter_sub_fragment_tv, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Reports the bind to analytics, then delegates to the typed overload that does the actual
        // binding.
        AnalyticsEventsBridge.onBindViewHolder(this, viewHolder, i);
        onBindViewHolder((ViewHolder) viewHolder, i);
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Called only for positions below getItemCount, so mData.children is non-empty here. The
        // row's own children list must also be non-null for the loop.
        ConfigVo configVo = mData.children.get(i);
        int count = 0;
        for (ConfigVo vo : configVo.children){
            if (TextUtils.equals(vo.type, "checkbox") && vo.isSelected){
                count++;
            }
        }
        // For a group named Area with two selected checkbox children this gives "Area(2)", and
        // with none it gives "Area".
        String firstLevel = count ==0 ? configVo.name : String.format("%s(%d)", configVo.name, count);
        // A new listener is attached on each bind. It first updates selection and redraws, then
        // tells the outer listener.
        viewHolder.setText(firstLevel).setOnSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                refreshItemView(index);
                if (null!=mListener){
                    mListener.onItemSelected(index);
                }
            }
        }).setIndex(i);
        viewHolder.setState(configVo.isSelected);
    }

    /**
     * An index at or past the end is ignored. Otherwise every group is cleared and exactly one is
     * marked, so at most one row is highlighted afterwards.
     */
    private void refreshItemView(int position) {
        if (position >= mData.children.size()) {
            return;
        }
        for (int i = 0; i < mData.children.size(); i++) {
            ConfigVo configVo = mData.children.get(i);
            configVo.isSelected = false;
        }
        mData.children.get(position).isSelected = true;
        // All rows are rebound so the previous selection loses its highlight and the badge counts
        // are recomputed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null root or empty child list shows no rows.
        if(mData==null || CollectionUtil.isEmpty(mData.children)){
            return 0;
        }
        return mData.children.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private OnItemSelectListener mOnSelectListener;
        private int mIndex;
        private TextView mTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Styling and the click handler are set up only when the inflated root is a TextView.
            if(itemView instanceof TextView){
                mTv = (TextView)itemView;
                mTv.setGravity(Gravity.START);
                mTv.setPadding(UIUtils.dip2px(mTv.getContext(), 20), UIUtils.dip2px(mTv.getContext(), 15), UIUtils.dip2px(mTv.getContext(), 20), UIUtils.dip2px(mTv.getContext(), 15));
                mTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if(mOnSelectListener!=null){
                            // mIndex is the position from the latest bind, so a recycled holder
                            // reports the row it currently shows.
                            mOnSelectListener.onItemSelected(mIndex);
                        }
                    }
                });
            }
        }
        public ViewHolder setText(String tex){
            SensitiveDataMonitor.monitor(tex);
            mTv.setText(tex);
            return this;
        }
        /**
         * Both branches set colour, bold and background, because recycled holders keep whatever
         * the previous row left.
         */
        public void setState(boolean isSelected){
            if(isSelected){
                mTv.setTextColor(UIUtils.getColor(R.color.main_color));
                mTv.getPaint().setFakeBoldText(true);
                mTv.setBackgroundColor(UIUtils.getColor(R.color.color_fafafa));
            }else{
                mTv.setTextColor(UIUtils.getColor(R.color.color_333333));
                mTv.getPaint().setFakeBoldText(false);
                mTv.setBackground(null);
            }
        }

        public ViewHolder setIndex(int index) {
            mIndex = index;
            return this;
        }

        public ViewHolder setOnSelectListener(OnItemSelectListener listener) {
            mOnSelectListener = listener;
            return this;
        }
    }
}
