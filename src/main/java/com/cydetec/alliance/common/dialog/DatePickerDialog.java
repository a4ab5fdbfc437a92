/*
 * Each show() builds a fresh bottom SafeDialog from the three-wheel layout. It fills the year and
 * month wheels, then derives the day list from their selection. A change on the year or month
 * wheel rebuilds the day list through Calendar and keeps the day index, so a switch such as March
 * to February shrinks the list under the kept index. Confirm passes the three selected strings to
 * the listener, which is read at click time, and then closes the dialog. Cancel just closes it.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.WheelView;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with year, month and day wheels, starting at today; confirm reports the date as
 * {"yyyy", "MM", "dd"}. Years run from 1950 to this year, the dates of a house's papers being in
 * the past.
 */
public class DatePickerDialog {

    private static final int FIRST_YEAR = 1950;

    private final Activity mActivity;
    private final String mType;
    private OnOptionsSelectListener mListener;

    /**
     * type names the page asking (e.g. "add_house").
     */
    public DatePickerDialog(Activity activity, String type) {
        mActivity = activity;
        mType = type;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        final SafeDialog dialog = new SafeDialog(mActivity, R.style.dialog_at_bottom);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.triple_list_picker_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.select_date);
        view.findViewById(R.id.ll_pick_layout).setVisibility(View.GONE);

        Calendar today = Calendar.getInstance();
        final List<String> years = new ArrayList<>();
        // Includes the current year, so the list holds this year minus 1949 entries and its last
        // index is this year.
        for (int y = FIRST_YEAR; y <= today.get(Calendar.YEAR); y++) {
            years.add(String.valueOf(y));
        }
        final List<String> months = numbers(1, 12);
        final WheelView yearWheel = (WheelView) view.findViewById(R.id.wheelview_left);
        final WheelView monthWheel = (WheelView) view.findViewById(R.id.wheelview_middle);
        final WheelView dayWheel = (WheelView) view.findViewById(R.id.wheelview_right);
        yearWheel.setItems(years);
        yearWheel.setSeletion(years.size() - 1);
        monthWheel.setItems(months);
        // Calendar.MONTH counts from 0, which matches the index of "01".."12" in the month list:
        // March gives 2, which selects "03".
        monthWheel.setSeletion(today.get(Calendar.MONTH));
        dayWheel.setItems(numbers(1, daysOf(yearWheel, monthWheel)));
        // DAY_OF_MONTH counts from 1 while wheel indexes count from 0, so the 15th selects index
        // 14.
        dayWheel.setSeletion(today.get(Calendar.DAY_OF_MONTH) - 1);

        WheelView.OnWheelViewListener refreshDays = new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Read before setItems replaces the list, so the chosen day survives a change of
                // year or month.
                int day = dayWheel.getSeletedIndex();
                dayWheel.setItems(numbers(1, daysOf(yearWheel, monthWheel)));
                dayWheel.setSeletion(day);
            }
        };
        yearWheel.setOnWheelViewListener(refreshDays);
        monthWheel.setOnWheelViewListener(refreshDays);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOptionsSelect(new String[]{yearWheel.getSeletedItem(),
                            monthWheel.getSeletedItem(), dayWheel.getSeletedItem()});
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    private static int daysOf(WheelView yearWheel, WheelView monthWheel) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves the day at 1. With today's day still set, the 31st in February
        // would roll over into March, and the maximum would come out as 31 instead of 28 or 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, Integer.parseInt(yearWheel.getSeletedItem()));
        calendar.set(Calendar.MONTH, monthWheel.getSeletedIndex());
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static List<String> numbers(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            // Locale.US keeps the digits ASCII, and the padding makes two characters, so 3 becomes
            // "03". A from greater than to gives an empty list.
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String[] time);
    }
}
