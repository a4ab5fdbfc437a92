/*
 * Binds one row per call record, showing the caller name, whether the call was answered, its
 * source, its start time, an optional exception message and an optional house card. Each row keeps
 * a CallsHolder in its view tag. bindView fills the row through setData and shows the bottom
 * divider on every row except the last.
 */
package com.cydetec.link.customer.clue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.model.CallsDataVo;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;

public class CallsListAdapter extends ResourceListAdapter<CallsDataVo> {
    public CallsListAdapter(Context context) {
        super(context, R.layout.cu_calls_item);
        mContext = context;
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the row's views when it is built.
     */
    public static class CallsHolder {
        private ViewGroup mExceptionLayout;
        private TextView mState;
        private TextView mDate;
        private TextView mException;
        private ViewGroup mLayoutHouse;
        private FrameLayout mLayoutHouseContiner;
        private TextView mPhone;
        private TextView mOrigin;
        private View mBottomDivider;

        public CallsHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mPhone = (TextView) view.findViewById(R.id.tv_customer_call_number);
            mOrigin = (TextView) view.findViewById(R.id.tv_customer_call_origin);
            mState = (TextView) view.findViewById(R.id.tv_customer_call_state);
            mDate = (TextView) view.findViewById(R.id.tv_customer_call_date);
            mException = (TextView) view.findViewById(R.id.tv_customer_exception);
            mExceptionLayout = (ViewGroup) view.findViewById(R.id.ll_exception);

            mLayoutHouse = (ViewGroup) view.findViewById(R.id.lv_customer_housecard);
            mLayoutHouseContiner = (FrameLayout) view.findViewById(R.id.fl_house);
            mBottomDivider = view.findViewById(R.id.divider);
        }

        public void setData(CallsDataVo callsDataVo) {
            mPhone.setText(callsDataVo.name);

            int connect = callsDataVo.connectStatus;
            // A connectStatus of 1 picks the answered text and main_color. Any other value, 0 for
            // example, picks the missed text and color_ff614c.
            String pickedUp = LibConfig.getResources().getString(connect == 1 ? R.string.cu_tv_call_picked_up : R.string.cu_tv_call_missed);
            int color = ContextCompat.getColor(LibConfig.getContext(), connect == 1 ? R.color.main_color : R.color.color_ff614c);
            mState.setText(pickedUp);
            mState.setTextColor(color);

            mOrigin.setText(callsDataVo.source);
            mDate.setText(callsDataVo.startTime);
            // A null or empty message hides the whole exception row, so a recycled row does not
            // keep an old message.
            if (!TextUtils.isEmpty(callsDataVo.exceptionMessage)) {
                mExceptionLayout.setVisibility(View.VISIBLE);
                mException.setText(callsDataVo.exceptionMessage);
            } else {
                mExceptionLayout.setVisibility(View.GONE);
            }
            // The house card is filled only when the record has house data; otherwise its layout
            // is hidden.
            if (!callsDataVo.hasHouse()) {
                mLayoutHouse.setVisibility(View.GONE);
            } else {
                mLayoutHouse.setVisibility(View.VISIBLE);
                HouseCardHelper.showHouseCardAndCanClick(mLayoutHouseContiner, callsDataVo.houseData);
            }
        }
    }

    @Override
    public void bindView(View view, int position, CallsDataVo item) {
        // Casting a null tag gives null, so the tag can be read before the check; a new holder is
        // built only for a view that has none.
        CallsHolder holder = (CallsHolder) view.getTag();
        if (view.getTag() == null) {
            holder = new CallsHolder(view);
            view.setTag(holder);
        }
        holder.setData(item);
        // With 5 items, positions 0 to 3 show the divider and position 4, the last, hides it.
        if (position < getCount() - 1) {
            holder.mBottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomDivider.setVisibility(View.GONE);
        }
    }
}
