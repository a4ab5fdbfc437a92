/*
 * Single-choice list adapter that shows one row per string item, plus a final row where the user
 * types a custom minimum and maximum. Positions below mItems.length are plain choices inflated
 * from popwindow_list_item. The extra last position inflates self_design_layout, and its two
 * EditTexts are kept in adapter fields. Pressing that row's sure button checks both values against
 * the constructor's bounds and against each other, clears the list choice, and passes the pair to
 * OnSelfDesignCompletedListener.
 */
package com.cydetec.alliance.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.business.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.selection.ItemViewHolder;
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class SelfDesignSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private EditText mMinEditText;
    private EditText mMaxEditText;
    /**
     * Allowed bounds from the constructor, widened to long so they can be compared with the parsed
     * input; they are also inserted into the range toast.
     */
    private long mMin;
    private long mMax;
    private String mUnit;
    private OnSelfDesignCompletedListener mSelfDesignListener;
    /**
     * False unless the eight-argument constructor sets it, so dividers are hidden by default here,
     * unlike in SingleSelectionListAdapter.
     */
    private boolean mIsShowDivider;

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(long min, long max);
    }

    public SelfDesignSelectionListAdapter(RecyclerView recyclerView, String[] items, int min, int max, String unit,
                                          ListClickListener listener, OnSelfDesignCompletedListener selfDesignListener) {
        super(recyclerView, items, listener);
        this.mContext = recyclerView.getContext();
        this.mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        this.mSelfDesignListener = selfDesignListener;
        this.mMin = min;
        this.mMax = max;
        this.mUnit = unit;
    }

    public SelfDesignSelectionListAdapter(RecyclerView recyclerView, String[] items, int min, int max, String unit,
                                          boolean isShowDivider, ListClickListener listener, OnSelfDesignCompletedListener selfDesignListener) {
        this(recyclerView, items, min, max, unit, listener, selfDesignListener);
        this.mIsShowDivider = isShowDivider;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemViewHolder viewHolder = null;
        if (viewType == TYPE_NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.popwindow_list_item, viewGroup, false);
            view.setOnClickListener(this);
            viewHolder = new SingleSelectionViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.self_design_layout, viewGroup, false);

            // These fields point at the most recently created self-design row. sendSelfDesignValue
            // reads them and is only reached from that row's button.
            mMinEditText = (EditText) view.findViewById(R.id.min);
            mMaxEditText = (EditText) view.findViewById(R.id.max);

            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge's onViewClick returns 1, the click ends here
                    // without validating or sending the values.
                    if (AnalyticsEventsBridge.onViewClick(view,this) == 1){
                      return;
                  }
                    sendSelfDesignValue();
                }
            });
            viewHolder = new SelfDesignViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
        // Only plain rows are bound, so the self-design row keeps whatever the user typed.
        if (viewHolder instanceof SelfDesignSelectionListAdapter.SingleSelectionViewHolder) {
            ((SelfDesignSelectionListAdapter.SingleSelectionViewHolder) viewHolder).mTextView.setText(mItems[i]);
            viewHolder.setSelected(mSelectedIndex == i);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are TYPE_NORMAL, and position 3 (the extra row counted by
        // getItemCount) is TYPE_SELF_DESIGN.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        }
        return TYPE_SELF_DESIGN;
    }

    @Override
    public int getItemCount() {
        return mItems.length + 1;
    }

    private void sendSelfDesignValue() {
        long min;
        long max;
        // Each check shows a toast and returns without notifying the listener, so the listener
        // only receives a pair that passed all of them.
        String minString = mMinEditText.getText().toString();
        if (TextUtils.isEmpty(minString)) {
            ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
            return;
        }

        String maxString = mMaxEditText.getText().toString();
        if (TextUtils.isEmpty(maxString)) {
            ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
            return;
        }

        min = Long.valueOf(minString);
        max = Long.valueOf(maxString);

        // With bounds 0 and 500, input 100 and 600 fails here because max exceeds 500. Input 300
        // and 200 passes this check but fails the next one.
        if (min < mMin || max > mMax) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
            return;
        }

        if (min > max) {
            ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
            return;
        }

        // A list choice and a custom range exclude each other. Any selected index is passed to
        // performItemSelected with false, then the index is set to -1 so no plain row is bound as
        // selected.
        if (mSelectedIndex >= 0) {
            performItemSelected(mSelectedIndex, false);
        }
        mSelectedIndex = -1;

        this.mSelfDesignListener.onSelfDesignCompleted(min, max);
    }


    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mDivider;
        private View mIndicator;

        public SingleSelectionViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text);
            mIndicator = view.findViewById(R.id.indicator);
            mDivider = view.findViewById(R.id.divider);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            // The indicator is optional in the row layout, but the divider is used without a null
            // check.
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
            mDivider.setVisibility(mIsShowDivider ? View.VISIBLE : View.GONE);
        }
    }

    public class SelfDesignViewHolder extends ItemViewHolder {
        public SelfDesignViewHolder(View view) {
            super(view);
        }

        @Override
        public void setSelected(boolean selected) {

        }
    }
}
