/*
 * Feeds the second list of the two-level popup: one text row per item, followed by a single extra
 * row holding min and max fields and a confirm button. Normal rows take their clicks through the
 * adapter itself and show selection through their text and indicator. The range row checks its
 * input against the bounds given at construction, clears any normal selection and reports the
 * range to its listener. A default range set with setSelectedRangeValue is written into the fields
 * only when the range row is created.
 */
package com.cydetec.alliance.common.view.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfdesignSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {
    /**
     * View types: TYPE_NORMAL for list items and TYPE_SELF_DESIGN for the single range row after
     * them.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;
    private static final String TAG = "SelfdesignSelectionListAdapter";
    private Context mContext;

    private LayoutInflater mLayoutInflater;
    /**
     * Bounds for the confirmed range: mMin applies to the entered min and mMax to the entered max.
     */
    private int mMin;
    private int mMax;

    /**
     * Prefill for the range row, set by setSelectedRangeValue and used only when that row's view
     * is created.
     */
    private boolean isSelectedRangeVal;
    private String minVal;
    private String maxVal;

    private OnSelfDesignCompletedListener mSelfDesignListener;

    public SelfdesignSelectionListAdapter(
            RecyclerView listView, String[] items, int min, int max, String strunit,
            ListClickListener listener, OnSelfDesignCompletedListener selfDesignListener) {
        super(listView, items, listener);
        mContext = listView.getContext();
        mLayoutInflater = LayoutInflater.from(listView.getContext());
        mSelfDesignListener = selfDesignListener;
        mMin = min;
        mMax = max;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            // The adapter itself handles clicks on normal rows.
            view.setOnClickListener(this);
            return new SingleSelectionViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.self_design_layout, parent, false);
            final EditText min = (EditText) view.findViewById(R.id.min);
            final EditText max = (EditText) view.findViewById(R.id.max);

            // The prefill is applied only here, and onBindViewHolder never touches this row, so a
            // later setSelectedRangeValue does not change an existing row.
            if (isSelectedRangeVal) {
                setDefaultRangeValue(min, max, minVal, maxVal);
            }

            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    String strMin = min.getText().toString();
                    if (TextUtils.isEmpty(strMin)) {
                        ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                        return;
                    }
                    String strMax = max.getText().toString();
                    if (TextUtils.isEmpty(strMax)) {
                        ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                        return;
                    }
                    int minValue = 0;
                    int maxValue = 0;
                    try {
                        minValue = Integer.valueOf(strMin);
                        maxValue = Integer.valueOf(strMax);
                        // With bounds 0..100, the input 20 and 150 fails the bounds test and 60
                        // and 30 fails the order test. Text that does not parse clears both fields
                        // without a toast.
                        if (minValue < mMin || maxValue > mMax) {
                            ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                            return;
                        }
                        if (minValue > maxValue) {
                            ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        min.setText("");
                        max.setText("");
                        return;
                    }

                    // 取消普通选项的选中状态
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    mSelectedIndex = -1;
                    mSelfDesignListener.onSelfDesignCompleted(minValue, maxValue);
                }
            });
            return new SelfDesignViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Only normal rows need binding; the range row keeps whatever its fields hold.
        if (holder instanceof SingleSelectionViewHolder) {
            ((SingleSelectionViewHolder) holder).mTextView.setText(mItems[position]);
            holder.setSelected(mSelectedIndex == position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three items, positions 0 to 2 are normal rows and position 3 is the range
        // row.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        }
        return TYPE_SELF_DESIGN;
    }

    @Override
    public int getItemCount() {
        return mItems.length + 1;
    }

    //设置区间选择框的默认值，在创建区间选择框时填入
    public void setSelectedRangeValue(boolean isSelectedRangeVal, String minVal, String maxVal) {
        this.isSelectedRangeVal = isSelectedRangeVal;
        this.minVal = minVal;
        this.maxVal = maxVal;
    }

    //设置范围值
    public void setDefaultRangeValue(EditText min, EditText max, String minVal, String maxVal) {
        min.setText(minVal);
        max.setText(maxVal);
    }

    //检查范围值是否在有效区间
    public boolean checkRangeValue(String minVal, String maxVal) {
        // Returns true only when both strings are non-blank, parse, and satisfy min >= mMin, max
        // <= mMax and min <= mMax; any exception gives false. With bounds 0..100, "10","50" gives
        // true, "-5","50" gives false, and "60","30" gives true because min and max are not
        // compared.
        try {
            if (!StringUtil.isBlanks(minVal) && !StringUtil.isBlanks(maxVal)) {
                int min = Integer.valueOf(minVal);
                int max = Integer.valueOf(maxVal);
                return min >= mMin && max <= mMax && min <= mMax;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // The indicator is optional in the layout. INVISIBLE keeps its space, so the text does
            // not shift.
            if (null != mIndicator) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public class SelfDesignViewHolder extends ItemViewHolder {
        public SelfDesignViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The range row has no selected look, so selection changes leave it unchanged.
         */
        @Override
        public void setSelected(boolean selected) {

        }
    }
}
