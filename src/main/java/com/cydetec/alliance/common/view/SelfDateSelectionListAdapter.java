/*
 * Shows a single-choice list of fixed text rows followed by one extra last row, where the user
 * picks a custom date from a date dialog. getItemCount adds that row and getItemViewType picks it
 * out by position, so index mItems.length is the custom-date row. Confirming a date writes it into
 * that row, deselects the current index, and passes the date text and its midnight time as an
 * epoch-millisecond string to OnSelfDesignCompletedListener. Selecting a fixed row puts the custom
 * row back to its placeholder through the shared selfDateTextView field.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.CommonDialogUtils;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.view.selection.ItemViewHolder;
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelfDateSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {
    /**
     * Pattern used to parse a picked date once getTimeStamp has added a midnight time.
     */
    private static final String DEFAULT_DATE_FORMAT_FOR_SERVER = "yyyy/MM/dd HH:mm";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;

    private LayoutInflater mLayoutInflater;
    private OnSelfDesignCompletedListener mSelfDesignListener;
    private Context mContext;
    /**
     * Earliest and latest bounds handed to the date dialog, parsed from the constructor's strings.
     */
    private long mMinTimeStamp;
    private long mMaxTimeStamp;
    /**
     * Text view of the most recently created custom-date row; fixed-row holders also write to it
     * to restore the placeholder.
     */
    private TextView selfDateTextView;
    /**
     * Date text queued by setInitSelectedState; the next bind of the custom row shows it once and
     * then clears it.
     */
    private String mDateStr;

    public SelfDateSelectionListAdapter(RecyclerView recyclerView, String[] items, String minTime, String maxTime, ListClickListener listener,
                                        OnSelfDesignCompletedListener selfDesignListener) {
        super(recyclerView, items, listener);
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        mSelfDesignListener = selfDesignListener;
        // Long.valueOf throws NumberFormatException if minTime or maxTime is null or not a whole
        // number.
        mMinTimeStamp = Long.valueOf(minTime);
        mMaxTimeStamp = Long.valueOf(maxTime);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View v = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            v.setOnClickListener(this);
            return new SingleSelectionViewHolder(v);
        } else {
            View v = mLayoutInflater.inflate(R.layout.self_design_date_layout, parent, false);
            selfDateTextView = v.findViewById(R.id.tv_self_design_date);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The dialog opens at the current time; then any selected fixed row is
                    // deselected and mSelectedIndex becomes -1, which matches no position in
                    // onBindViewHolder.
                    showDatePickDialog(selfDateTextView, mMinTimeStamp, mMaxTimeStamp, System.currentTimeMillis(), mContext.getString(R.string.house_self_design_date));
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    mSelectedIndex = -1;
                }
            });
            return new SelfDesignViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder instanceof SingleSelectionViewHolder) {
            ((SingleSelectionViewHolder) holder).mTextView.setText(mItems[position]);
            if (mSelectedIndex == position) {
                holder.setSelected(true);
            } else {
                holder.setSelected(false);
            }
        }
        if (holder instanceof SelfDesignViewHolder) {
            if (selfDateTextView != null && mDateStr != null) {
                selfDateTextView.setText(mDateStr);
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                // Cleared after use, so later rebinds leave whatever date the row already shows
                // instead of reapplying the initial one.
                mDateStr = null;
            }
            if (mSelectedIndex == position) {
                holder.setSelected(true);
            } else {
                holder.setSelected(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are fixed rows and position 3 is the custom-date row.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        }
        return TYPE_SELF_DESIGN;
    }

    @Override
    public int getItemCount() {
        return mItems.length + 1;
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
            // Selecting a normal row resets the self-design text to its placeholder and grey
            // colour.
            if (selected && selfDateTextView != null) {
                selfDateTextView.setText(mContext.getString(R.string.house_self_design_date));
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.color_4a4e59));
            }
            // The indicator view is optional; a layout without it skips this step.
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public class SelfDesignViewHolder extends ItemViewHolder {
        public TextView mDateTextView;

        public SelfDesignViewHolder(View itemView) {
            super(itemView);
            mDateTextView = itemView.findViewById(R.id.tv_self_design_date);
        }

        @Override
        public void setSelected(boolean selected) {
            mDateTextView.setSelected(selected);
        }
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(String date, String timeStamp);
    }

    private String getTimeStamp(String date) {
        // Appends a midnight time so the text fits DEFAULT_DATE_FORMAT_FOR_SERVER;
        // SimpleDateFormat reads it in the device's default time zone.
        date = date.concat(" ").concat("00:").concat("00");
        return convertDateStringToTimeStamp(date, DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * Parses date with format and returns its epoch milliseconds as a decimal string; on any parse
     * error it reports to ExceptionUtil and returns null.
     */
    public static String convertDateStringToTimeStamp(String date, String format) {
        String timeStamp = null;
        try {
            SimpleDateFormat myFormatter = new java.text.SimpleDateFormat(format, Locale.US);
            Date dateValue = myFormatter.parse(date);
            timeStamp = String.valueOf(dateValue.getTime());
        } catch (Exception e) {
            ExceptionUtil.handException("SelfDateSelectionListAdapter.convertDateStringToTimeStamp()", e.getMessage());
        }
        return timeStamp;
    }

    private void showDatePickDialog(final TextView dateView, long startDate, long endDate, long mCurrentTimeStamp, String title) {
        CommonDialogUtils.showDateDialog(mContext, startDate, endDate, mCurrentTimeStamp, title, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                // Month and day are zero-padded to two digits to fit the yyyy/MM/dd pattern, e.g.
                // month 3 and day 7 become "03" and "07".
                String monthSrc = "" + month;
                if (month < 10) {
                    monthSrc = "0" + monthSrc;
                }

                String daySrc = "" + day;
                if (day < 10) {
                    daySrc = "0" + day;
                }
                String date = year + "/" + monthSrc + "/" + daySrc;
                dateView.setText(date);
                dateView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                // Deselects whatever index mSelectedIndex holds when the date is confirmed, before
                // the listener hears about the new date.
                performItemSelected(mSelectedIndex, false);
                // mSelfDesignListener is called without a null check, so it must be set; the
                // timestamp passed is null when getTimeStamp cannot parse the date.
                mSelfDesignListener.onSelfDesignCompleted(date, getTimeStamp(date));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Only stores the values, which take effect when rows are next bound; passing mItems.length as
     * position selects the custom-date row.
     */
    public void setInitSelectedState(String initDate, int position) {
        this.mSelectedIndex = position;
        this.mDateStr = initDate;
    }
}
