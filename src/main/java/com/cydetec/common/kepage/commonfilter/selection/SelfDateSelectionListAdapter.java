/*
 * Shows a single-choice list of preset values followed by one extra row where the user picks a
 * custom date. Preset rows use the inherited click handling. The extra row opens a date dialog
 * bounded by the constructor's min and max values and clears any preset selection. On confirm, the
 * dialog result writes the date as yyyy/MM/dd into that row and reports it, with its start-of-day
 * timestamp, to the listener. Selecting a preset later resets the custom row's label through the
 * shared selfDateTextView, and setInitSelectedState must run before binding for a saved custom
 * date to appear.
 */
package com.cydetec.common.kepage.commonfilter.selection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.dialog.DateDialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.DialogUtils;
import com.cydetec.common.kepage.util.LogUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * #Description：年份 独立出来单独实现
 */
public class SelfDateSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {

    /**
     * Pattern used to parse a picked date once " 00:00" is appended, so the timestamp is the start
     * of that day in the device's default time zone.
     */
    private static final String DEFAULT_DATE_FORMAT_FOR_SERVER = "yyyy/MM/dd HH:mm";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private OnSelfDesignCompletedListener mSelfDesignListener;
    private String mDateStr;
    private long mMinTimeStamp;
    private long mMaxTimeStamp;
    /**
     * Label of the custom-date row, kept from the most recent onCreateViewHolder call for the
     * extra view type; both the dialog result and preset selection write to it.
     */
    private TextView selfDateTextView;

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(String date, String timestamp);
    }

    public SelfDateSelectionListAdapter(RecyclerView view, String[] values, String minTimeStamp,
            String maxTimeStamp, ListClickListener listClickListener, OnSelfDesignCompletedListener listener) {
        super(view, values, listClickListener);
        mContext = view.getContext();
        mLayoutInflater = LayoutInflater.from(view.getContext());
        mSelfDesignListener = listener;
        // Both bounds must be decimal strings, since a null or non-numeric value makes
        // Long.valueOf throw NumberFormatException here; they are later passed to the date dialog
        // alongside System.currentTimeMillis() as the starting value.
        mMinTimeStamp = Long.valueOf(minTimeStamp);
        mMaxTimeStamp = Long.valueOf(maxTimeStamp);
    }

    /**
     * 构造initViewHolder，根据type创建不同的View
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public ItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        ItemViewHolder viewHolder = null;
        if (viewType == TYPE_NORMAL) {
            View inflate = mLayoutInflater.inflate(R.layout.kepage_ui_popwindow_list_item, viewGroup,
                    false);
            // Preset rows hand their clicks to the adapter itself, which is the inherited
            // single-choice click listener.
            inflate.setOnClickListener(this);
            viewHolder = new SingleSelectionViewHolder(inflate);
        } else {
            View inflate = mLayoutInflater.inflate(R.layout.kepage_ui_self_design_date_layout, viewGroup, false);
            selfDateTextView = inflate.findViewById(R.id.tv_self_design_date);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The dialog opens at the current time and uses the custom row's own label
                    // text as its title.
                    showDatePickDialog(selfDateTextView, mMinTimeStamp, mMaxTimeStamp,
                            System.currentTimeMillis(), mContext.getString(R.string.kepage_ui_self_design_date));
                    // The previously chosen preset row is deselected first, then -1 records that
                    // no preset is chosen, so the next bind marks no preset row as selected.
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    mSelectedIndex = -1;
                }
            });
            viewHolder = new SelfDesignViewHolder(inflate);
        }
        return viewHolder;
    }

    /**
     * 设置view的选择效果
     * @param holder
     * @param i
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int i) {
        if (holder instanceof SingleSelectionViewHolder) {
            ((SingleSelectionViewHolder) holder).mTextView.setText(mItems[i]);
            boolean selected = mSelectedIndex == i;
            holder.setSelected(selected);
        }
        if (holder instanceof SelfDesignViewHolder) {
            // mDateStr is a one-shot restore value from setInitSelectedState: it is shown once in
            // main_color and then cleared, so later rebinds keep whatever the label already shows.
            if (selfDateTextView != null && mDateStr != null) {
                selfDateTextView.setText(mDateStr);
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                mDateStr = null;
            }
            boolean selected = mSelectedIndex == i;
            holder.setSelected(selected);
        }
    }

    /**
     * 构造itemViewType
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With three presets, positions 0 to 2 are normal rows and position 3, the one added by
        // getItemCount, is the custom-date row.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        } else {
            return TYPE_SELF_DESIGN;
        }
    }

    /**
     * 构造ItemCount
     * @return
     */
    @Override
    public int getItemCount() {
        return mItems.length + 1;
    }

    /**
     * 时间转时间戳
     * @param dateTime
     * @return
     */
    private String getTimeStamp(String dateTime) {
        // Appending " 00:00" makes a picked value such as Y/03/07 read Y/03/07 00:00, matching
        // DEFAULT_DATE_FORMAT_FOR_SERVER.
        StringBuilder sb = new StringBuilder();
        sb.append(dateTime);
        sb.append(" ");

        sb.append("00:");
        sb.append("00");

        return convertDateStringToTimeStamp(sb.toString(), DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * Returns epoch milliseconds as a decimal string; on any parse failure the message is logged
     * and null is returned, which the listener then receives as its timestamp.
     */
    public static String convertDateStringToTimeStamp(String date, String format) {
        try {
            Date mDate = new SimpleDateFormat(format, Locale.US).parse(date);
            long timeStamp = mDate.getTime();
            return String.valueOf(timeStamp);
        } catch (Exception e) {
            LogUtil.e("SelfDateSelectionListAdapter", "#convertDateStringToTimeStamp(): " + e.getMessage());
        }
        return null;
    }

    /**
     * 构造SingleSelectionViewHolder
     */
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
            // Selecting any preset resets the custom row to its default label and grey colour, so
            // only one kind of choice looks active at a time.
            if (selected && selfDateTextView != null) {
                selfDateTextView.setText(mContext.getString(R.string.kepage_ui_self_design_date));
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.color_4a4e59));
            }
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * 构造SelfDesignViewHolder
     */
    public class SelfDesignViewHolder extends ItemViewHolder {

        public TextView mDateTextView;

        public SelfDesignViewHolder(View itemView) {
            super(itemView);
            mDateTextView = (TextView) itemView.findViewById(R.id.tv_self_design_date);
        }

        @Override
        public void setSelected(boolean selected) {
            mDateTextView.setSelected(selected);
        }
    }

    /**
     * 展示日期弹框 选择时间
     * @param dateTextView
     * @param min
     * @param max
     * @param now
     * @param title
     */
    private void showDatePickDialog(final TextView dateTextView, long min, long max, long now,
            String title) {
        DateDialogUtils.showDateDialog(mContext,  min, max, now,
                title, new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int minute) {
                        // Month and day are zero-padded to two digits: year Y, month 3 and day 7
                        // give "Y/03/07", while month 11 and day 25 give "Y/11/25". The month is
                        // used exactly as the callback passes it.
                        String finalMonth = "" + year + "/";
                        if (month < 10) {
                            finalMonth = finalMonth + "0" + month + "/";
                        } else {
                            finalMonth = finalMonth + month + "" + "/";
                        }

                        String finalDay;
                        if (day < 10) {
                            finalDay = finalMonth + "0" + day;
                        } else {
                            finalDay = finalMonth + day + "";
                        }
                        dateTextView.setText(finalDay);
                        dateTextView.setTextColor(mContext.getResources().getColor(R.color.main_color));

                        // After the selection update, the listener receives the formatted date
                        // plus its start-of-day timestamp from getTimeStamp.
                        performItemSelected(mSelectedIndex, false);
                        mSelfDesignListener.onSelfDesignCompleted(finalDay,
                                getTimeStamp(finalDay));
                    }

                    // Cancelling leaves the label, the selection and the listener untouched.
                    @Override
                    public void onCancel() {
                    }
        });
    }

    /**
     * 恢复初始的选中位置及自定义日期
     * @param initStr
     * @param selectedIndex
     */
    public void setInitSelectedState(String initStr, int selectedIndex) {
        // Both values take effect on the next bind: the index decides which row looks selected,
        // and initStr is shown once in the custom row.
        mSelectedIndex = selectedIndex;
        mDateStr = initStr;
    }

}
