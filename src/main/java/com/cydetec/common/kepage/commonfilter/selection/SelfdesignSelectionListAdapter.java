/*
 * Adapter for a second-level list that ends in a custom-range row: the N titles fill positions 0
 * to N-1, and position N holds min and max inputs with a confirm button. List rows use the base
 * class click handling. Confirm checks the typed numbers against the inclusive bounds given to the
 * constructor, clears any list-row selection, and reports the range through
 * OnSelfDesignCompletedListener.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.toast.ToastWrapperUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfdesignSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {

    private static final String TAG = SelfdesignSelectionListAdapter.class.getSimpleName();
    private int mMin;
    private int mMax;
    private OnSelfDesignCompletedListener mSelfDesignListener;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;
    /**
     * Prefill for the range inputs. It is read only when the input row's holder is created.
     */
    private boolean isSelectedRangeVal;
    private String minVal;
    private String maxVal;

    /**
     * Must be called before the input row is created; calling it afterwards does not change the
     * fields already shown.
     */
    public void setSelectedRangeValue(boolean selectedRangeVal, String minVal, String maxVal){
        isSelectedRangeVal = selectedRangeVal;
        this.minVal = minVal;
        this.maxVal = maxVal;
    }

    /**
     * min and max are the inclusive bounds that confirmed input is checked against.
     */
    public SelfdesignSelectionListAdapter(RecyclerView recyclerView, String[] items, int min, int max, String unit, ListClickListener listClickListener, OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(recyclerView, items, listClickListener);
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        mSelfDesignListener = onSelfDesignCompletedListener;
        mMin = min;
        mMax = max;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType. List rows send clicks to the base onClick, while
        // the input row handles only its confirm button.
        if (viewType == TYPE_NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.kepage_ui_popwindow_list_item, parent, false);
            view.setOnClickListener(this);
            return new SingleSelectionViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.kepage_ui_self_design_layout, parent, false);
            final EditText min = view.findViewById(R.id.min);
            final EditText max = view.findViewById(R.id.max);
            if (isSelectedRangeVal) {
                setDefaultRangeValue(min, max, minVal, maxVal);
            }
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                    String minStr = min.getText().toString();
                    // Checks run in order: min empty, max empty, parse, bounds, then order. With
                    // bounds 0 to 1000, "-5" fails the bounds check, while "200" and "100" pass it
                    // and then fail min > max.
                    if (TextUtils.isEmpty(minStr)) {
                        ToastWrapperUtil.toast(mContext, R.string.kepage_ui_min_value_cannot_be_empty);
                        return;
                    }
                    String maxStr = max.getText().toString();
                    if (TextUtils.isEmpty(maxStr)) {
                        ToastWrapperUtil.toast(mContext, R.string.kepage_ui_max_value_cannot_be_empty);
                        return;
                    }
                    int minInt;
                    int maxInt;
                    try {
                        minInt = Integer.valueOf(minStr);
                        maxInt = Integer.valueOf(maxStr);
                        if (minInt < mMin || maxInt > mMax) {
                            ToastWrapperUtil.toast(mContext, mContext.getString(R.string.kepage_ui_please_enter_value_between, mMin, mMax));
                            return;
                        }
                        if (minInt > maxInt) {
                            ToastWrapperUtil.toast(mContext, R.string.kepage_ui_min_value_cannot_bigger_than_max);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        min.setText("");
                        max.setText("");
                        return;
                    }

                    // Removes the highlight from any chosen list row and resets the index, so a
                    // list row and a custom range are not both shown as selected.
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    mSelectedIndex = -1;
                    // Called without a null check, so the constructor must be given a listener.
                    mSelfDesignListener.onSelfDesignCompleted(minInt, maxInt);
                }
            });
            return new SelfDesignViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The input row is not bound, so its fields keep whatever text they already hold.
        if (holder instanceof SingleSelectionViewHolder) {
            ((SingleSelectionViewHolder) holder).mTextView.setText(mItems[position]);
            holder.setSelected(mSelectedIndex == position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three titles, positions 0 to 2 are list rows and position 3 is the input row.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        } else {
            return TYPE_SELF_DESIGN;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of titles to make room for the input row. Unlike the base
        // count, this reads mItems without a null check.
        return mItems.length + 1;
    }

    public void setDefaultRangeValue(EditText min, EditText max, String minVal, String maxVal) {
        min.setText(minVal);
        max.setText(maxVal);
    }

    /**
     * Returns true only when both strings are non-empty, parse as ints, min is at least mMin, max
     * is at most mMax, and min is at most mMax. Min is not compared with max: with bounds 0 to
     * 100, "50" and "20" return true. Any exception returns false.
     */
    public boolean checkRangeValue(String minStr, String maxStr) {
        try {
            if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                int minInt = Integer.valueOf(minStr);
                int maxInt = Integer.valueOf(maxStr);
                return (minInt >= mMin && maxInt <= mMax && minInt <= mMax);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * setSelected does nothing, so the base class's selection updates leave the input row
     * unchanged.
     */
    public class SelfDesignViewHolder extends ItemViewHolder {
        public SelfDesignViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setSelected(boolean selected) {

        }
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {

        public TextView mTextView;
        private View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // The indicator view may be absent from the layout; it is hidden with INVISIBLE, so it
            // keeps its space.
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }
}
