/*
 * Builds and shows a bottom dialog with a date picker and optional hour and minute number pickers,
 * returning the chosen values through a DialogUtils.DatePickerCallback. The constructor inflates
 * the views at once, while the fluent setters only record options in DatePickerParams and the
 * minute fields. show() creates the dialog and calls apply() to turn those options into picker
 * ranges, visibility and the starting time. setClickListener wires the submit and cancel buttons,
 * which read the pickers and dismiss the dialog that show() created. Minutes are picked as an
 * index into a label array and multiplied by a step on submit.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialogBuilder {


    private Context mContext;
    private View mDialogView;
    private DatePicker mDatePicker;
    private NumberPicker mHourPicker;
    private TextView mDialogTitle;
    private NumberPicker mMinPicker;
    private TextView mSubmitBtn;
    private TextView mCancelBtn;
    /**
     * Custom minute labels, where null or empty falls back to defaultMinsValue; on submit, entry i
     * yields i times the minute step as the minute value.
     */
    private String[] mMinsValue;
    private String[] defaultMinsValue = {"0分", "10分", "20分", "30分", "40分", "50分"};
    /**
     * Zero selects defaultMinsScale. The step multiplies the picked index, so step 15 with index 2
     * gives 30 minutes, and the labels must list values in that step for the result to match what
     * is shown.
     */
    private int mMinsScaleValue = 0;

    private int defaultMinsScale = 10;



    private DatePickerParams mParams;
    private Dialog mDialog;

    /**
     * Options collected by the setters and applied only in apply(); a min or max date of 0 or less
     * means no limit, the date shows by default, and hour and minute stay hidden unless requested.
     */
    public static class DatePickerParams {
        public boolean mShowDate = true;
        public boolean mShowHour;
        public boolean mShowMinute;
        public long mMinDate;
        public long mMaxDate;
        public String mTitle;
        public long mCurrentTime;


    }

    public DatePickerDialogBuilder(Context context) {
        mContext = context;
        mParams = new DatePickerParams();
        setupView();
    }

    public DatePickerDialogBuilder setTitle(String title) {
        mParams.mTitle = title;
        return this;
    }

    public DatePickerDialogBuilder showHour() {
        mParams.mShowHour = true;
        return this;
    }

    public DatePickerDialogBuilder showMinute() {
        mParams.mShowMinute = true;
        return this;
    }

    public DatePickerDialogBuilder hideDate() {
        mParams.mShowDate = false;
        return this;
    }

    public DatePickerDialogBuilder setMinDate(long minDate) {
        mParams.mMinDate = minDate;
        return this;
    }

    public DatePickerDialogBuilder setMaxDate(long maxDate) {
        mParams.mMaxDate = maxDate;
        return this;
    }

    public DatePickerDialogBuilder setCurrentTime(long currentTime) {
        mParams.mCurrentTime = currentTime;
        return this;
    }


    /**
     * Stores the array reference as given; it is read when show() runs apply().
     */
    public DatePickerDialogBuilder setMinsValue(String[] mMinsValue) {
        this.mMinsValue = mMinsValue;
        return this;
    }

    public DatePickerDialogBuilder setmMinsScaleValue(int mMinsScaleValue) {
        this.mMinsScaleValue = mMinsScaleValue;
        return this;
    }

    /**
     * Replaces both button listeners on each call; the buttons exist from the constructor, but the
     * handlers dismiss mDialog, which is assigned only in show().
     */
    public DatePickerDialogBuilder setClickListener(final DialogUtils.DatePickerCallback callback) {
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                int mMinutes = 0;
                int mHour = 0;

                int scaleMins = mMinsScaleValue != 0 ? mMinsScaleValue : defaultMinsScale; // 10 分




                // Hidden pickers contribute 0, so a date-only dialog reports 0 for both hour and
                // minute.
                if (mParams.mShowHour) {
                    mHour = mHourPicker.getValue();
                }
                if (mParams.mShowMinute) {
                    // With the default step, minute index 3 gives 30.
                    mMinutes = mMinPicker.getValue() * scaleMins;
                }

                // getMonth is zero-based like Calendar.MONTH, so January arrives as 0.
                callback.onConfirm(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), mHour, mMinutes);
                mDialog.dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                callback.onCancel();
                mDialog.dismiss();
            }
        });
        return this;
    }

    private void setupView() {
        // Inflated through a Holo Light theme wrapper so the pickers take that style rather than
        // the host context's theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light));

        mDialogView = inflater.inflate(R.layout.date_picker, null);
        mDatePicker = (DatePicker) mDialogView.findViewById(R.id.date_picker);
        mDialogTitle = (TextView) mDialogView.findViewById(R.id.title);
        mHourPicker = (NumberPicker) mDialogView.findViewById(R.id.number_picker);
        // Hour and minute pickers start hidden, and apply() shows them only when requested.
        mHourPicker.setVisibility(View.GONE);
        mMinPicker = (NumberPicker) mDialogView.findViewById(R.id.number_picker_2);
        mMinPicker.setVisibility(View.GONE);
        mSubmitBtn = (TextView) mDialogView.findViewById(R.id.submit);
        mCancelBtn = (TextView) mDialogView.findViewById(R.id.cancel);
    }

    private void apply() {
        if (!TextUtils.isEmpty(mParams.mTitle)) {
            mDialogTitle.setText(mParams.mTitle);
        }
        // Date limits apply only when the date is shown and only for positive values.
        if (mParams.mShowDate) {
            if (mParams.mMinDate > 0) {
                mDatePicker.setMinDate(mParams.mMinDate);
            }
            if (mParams.mMaxDate > 0) {
                mDatePicker.setMaxDate(mParams.mMaxDate);
            }
        } else {
            mDatePicker.setVisibility(View.GONE);
        }

        if (mParams.mShowHour) {
            mHourPicker.setVisibility(View.VISIBLE);
            mHourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "时";
                }
            });
            // The range 0 to 23 matches the Calendar.HOUR_OF_DAY value that initTime sets.
            mHourPicker.setMinValue(0);
            mHourPicker.setMaxValue(23);
        }
        if (mParams.mShowMinute) {
            mMinPicker.setVisibility(View.VISIBLE);
            String[] showMinuteText = mMinsValue;
            if (showMinuteText == null || showMinuteText.length == 0) {
                showMinuteText = defaultMinsValue;
            }
            // Picker values are indexes from 0 to length minus 1 into the labels, so the six
            // default labels give 0 to 5.
            mMinPicker.setMinValue(0);
            mMinPicker.setMaxValue(showMinuteText.length - 1);
            mMinPicker.setDisplayedValues(showMinuteText);
        }
        // Ranges are set before initTime so the values it sets fall inside them; without a current
        // time the minimum date is used, which is the epoch when no minimum was given.
        if (mParams.mCurrentTime > 0) {
            initTime(mParams.mCurrentTime);
        } else {
            initTime(mParams.mMinDate);
        }

        // Collects every visible NumberPicker, including those nested inside the DatePicker, and
        // passes them together to DialogUtils.resizeNumberPicker.
        List<NumberPicker> list = new ArrayList<>();
        if (mParams.mShowDate) {
            list.addAll(findNumberPickers(mDatePicker));
        }

        if (mParams.mShowHour) {
            list.add(mHourPicker);
        }

        if (mParams.mShowMinute) {
            list.add(mMinPicker);
        }

        DialogUtils.resizeNumberPicker(list);
    }

    public void show() {
        // A new dialog is created on every show(), while apply() runs against the same views each
        // time.
        mDialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        apply();
        mDialog.setContentView(mDialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(mContext, 300)));
        mDialog.show();
        // Called after show(), once the dialog window exists, to place it at the bottom.
        DialogUtils.layoutDialogAtBottom(mDialog);
    }

    private void initTime(long timeMillis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // A null listener means date changes are read only when submit is pressed.
        mDatePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH), null);
        if (mParams.mShowHour) {
            mHourPicker.setValue(time.get(Calendar.HOUR_OF_DAY));
        }
        if (mParams.mShowMinute) {
            // Divides by the minute scale, e.g. 47 minutes with the default scale 10 selects index 4.
            int scaleMins = mMinsScaleValue != 0 ? mMinsScaleValue : defaultMinsScale;
            mMinPicker.setValue(time.get(Calendar.MINUTE) / scaleMins);
        }
    }

    /**
     * Depth-first walk in child order that returns nested NumberPickers without searching inside a
     * NumberPicker itself.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group) {
        List<NumberPicker> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                list.add((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                list.addAll(findNumberPickers((ViewGroup) child));
            }
        }
        return list;
    }
}
