/*
 * Static helpers for bottom-anchored dialogs: window layout adjusters, a single-choice list dialog
 * and a date picker with optional hour and minute wheels. Each dialog built here is a SafeDialog
 * with the at-bottom style; it is shown first and then stretched to full width at the bottom by
 * layoutDialogAtBottom. Click handlers first ask AnalyticsEventsBridge and stop when it returns 1;
 * otherwise they call the caller's listener or DatePickerCallback and dismiss the dialog. The date
 * picker also gathers the NumberPickers inside its DatePicker so every wheel gets the same spacing
 * from resizeNumberPicker.
 */
package com.cydetec.common.kepage.commonfilter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.adapter.ResourceListAdapter;
import com.cydetec.common.kepage.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗
 */
public class DialogUtils {

    /**
     * 设置dialog长度与屏幕一致，位于底部
     *
     * @param dialog dialog对象
     */
    public static void layoutDialogAtBottom(Dialog dialog) {
        // The window's own LayoutParams are edited and written back with setAttributes so the
        // window applies them; a dialog without a window is left unchanged.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    /**
     * Replaces the window's attributes wholesale with attrs, rather than editing single fields as
     * the other helpers do.
     */
    public static void layoutDialogWithAttr(Dialog dialog, WindowManager.LayoutParams attrs) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setAttributes(attrs);
        }
    }


    /**
     * 设置dialog宽度与屏幕一致
     *
     * @param dialog dialog对象
     */
    public static void layoutDialogWidthMatchParent(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 设置dialog宽高与屏幕一致
     *
     * @param dialog dialog对象
     */
    public static void layoutDialogMatchParent(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 展示列表对话框
     *
     * @param context  指定显示dialog的context
     * @param items    对话框列表内容
     * @param listener 对话框回调{@link android.widget.AdapterView.OnItemClickListener}
     */
    public static Dialog showListDialog(final Context context,
                                        final List<String> items, AdapterView.OnItemClickListener listener) {
        // Index -1 matches no row position, so no row is highlighted.
        return showListDialog(context, items, -1, listener);
    }

    /**
     * 展示列表对话框
     *
     * @param context  指定显示dialog的context
     * @param items    对话框列表内容
     * @param selected 当前选中的Item
     * @param listener 对话框回调 {@link android.widget.AdapterView.OnItemClickListener}
     */
    public static void showListDialog(final Context context, final List<String> items,
                                      String selected, AdapterView.OnItemClickListener listener) {
        // Linear search using equals: with duplicate entries the first one is highlighted, and if
        // no entry matches, index -1 highlights nothing. This overload discards the created
        // Dialog.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                showListDialog(context, items, i, listener);
                return;
            }
        }

        showListDialog(context, items, -1, listener);
    }

    /**
     * 展示列表对话框
     *
     * @param context  指定显示dialog的context
     * @param items    对话框列表内容
     * @param index    当前选中的Item
     * @param listener 对话框回调{@link android.widget.AdapterView.OnItemClickListener}
     */
    public static Dialog showListDialog(final Context context,
                                        final List<String> items, final int index, final AdapterView.OnItemClickListener listener) {
        // SafeDialog skips show and dismiss while its Activity is finishing.
        final Dialog dialog = new SafeDialog(context, R.style.Kepage_UI_dialog_at_bottom);
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.color.background);
        listView.setLayoutParams(new
                ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each row view from the item layout is cast to TextView, so that layout's root must be a
        // TextView.
        ResourceListAdapter<String> adapter = new ResourceListAdapter<String>(context,
                R.layout.kepage_ui_dialog_list_textitem) {

            @Override
            public void bindView(View view, int position, String item) {
                TextView tv = (TextView) view;
                tv.setText(item);
                // Only the row at index gets main_color; every other row uses main_text.
                int color = position == index ?
                        mContext.getResources().getColor(R.color.main_color) :
                        mContext.getResources().getColor(R.color.main_text);
                tv.setTextColor(color);
            }

        };
        adapter.setDatas(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // When the bridge returns 1 the click is consumed: the listener is not called and
                // the dialog stays open.
                if (1 == AnalyticsEventsBridge
                        .onItemClick(parent, view, position, id)) {
                    return;
                }
                // The listener runs before dismiss, so it can still use the dialog's views.
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }

        });
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.main_divider)));
        // Divider height of 1dp converted to pixels for the device density.
        listView.setDividerHeight(DensityUtil.dip2px(context, 1.0F));

        dialog.setContentView(listView);
        // If SafeDialog skips show because the Activity is finishing, the returned dialog is never
        // displayed, though its window layout is still adjusted.
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
        return dialog;
    }

    /**
     * 展示日期选择
     *
     * @param context  上下文
     * @param title    标题
     * @param minDate  最小日期，不大于0则无边界
     * @param maxDate  最大日期，不大于0则无边界
     * @param callback 回调
     */
    public static void showDatePicker(final Context context,
                                      String title, long minDate, long maxDate,
                                      final DatePickerCallback callback) {
        // Shows day precision only: no hour or minute wheel, both reported as 0.
        showDatePicker(context, title, minDate, maxDate, false, callback);
    }

    /**
     * 展示日期选择
     *
     * @param context  上下文
     * @param title    标题
     * @param minDate  最小日期，不大于0则无边界
     * @param maxDate  最大日期，不大于0则无边界
     * @param showHour 是否显示小时
     * @param callback 回调
     */
    public static void showDatePicker(final Context context,
                                      String title, long minDate, long maxDate,
                                      final boolean showHour,
                                      final DatePickerCallback callback) {
        // Adds the hour wheel option; the minute wheel stays hidden.
        showDatePicker(context, title, minDate, maxDate, showHour, false, callback);
    }

    /**
     * 展示日期选择
     *
     * @param context  上下文
     * @param title    标题
     * @param minDate  最小日期，不大于0则无边界
     * @param maxDate  最大日期，不大于0则无边界
     * @param showHour 是否显示小时
     * @param showMin  是否显示分钟
     * @param callback 回调
     */
    @Deprecated
    public static void showDatePicker(final Context context,
                                      String title, long minDate, long maxDate,
                                      final boolean showHour, final boolean showMin,
                                      final DatePickerCallback callback) {
        // Inflated through a Theme_Holo_Light wrapper, so the layout's DatePicker and
        // NumberPickers take that theme's styling whatever the caller's theme is.
        final Dialog dialog = new SafeDialog(context, R.style.Kepage_UI_dialog_at_bottom);
        View root = LayoutInflater.from(
                new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light))
                .inflate(R.layout.kepage_ui_date_picker, null);

        TextView tvTitle = (TextView) root.findViewById(R.id.title);
        tvTitle.setText(title);

        final DatePicker datePicker = (DatePicker) root
                .findViewById(R.id.date_picker);
        if (minDate > 0) {
            datePicker.setMinDate(minDate);
        }
        if (maxDate > 0) {
            datePicker.setMaxDate(maxDate);
        }

        final NumberPicker hourPicker = (NumberPicker) root
                .findViewById(R.id.number_picker);
        // The hour wheel covers 0 to 23 and shows each value with the 时 suffix; when hidden,
        // confirm reports hour 0.
        if (showHour) {
            hourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "时";
                }
            });
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
        } else {
            hourPicker.setVisibility(View.GONE);
        }

        final NumberPicker minPicker = (NumberPicker) root
                .findViewById(R.id.number_picker_2);
        if (showMin) {
            minPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "分";
                }
            });
            minPicker.setMinValue(0);
            minPicker.setMaxValue(59);
        } else {
            minPicker.setVisibility(View.GONE);
        }

        // The DatePicker's inner NumberPickers, found recursively, are spaced together with the
        // optional hour and minute wheels; e.g. three date wheels plus the hour wheel make four
        // pickers and 10 px margins.
        List<NumberPicker> pickers = findNumberPicker(datePicker);
        if (showHour) {
            pickers.add(hourPicker);
        }
        if (showMin) {
            pickers.add(minPicker);
        }
        resizeNumberPicker(pickers);

        root.findViewById(R.id.submit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Hidden wheels report 0 rather than their current value.
                        int hour = showHour ? hourPicker.getValue() : 0;
                        int min = showMin ? minPicker.getValue() : 0;

                        // DatePicker.getMonth is 0-based, so January arrives as 0 here.
                        callback.onConfirm(datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth(),
                                hour,
                                min);
                        // The callback runs before the dialog is dismissed.
                        dialog.dismiss();
                    }
                });

        root.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        callback.onCancel();
                        dialog.dismiss();
                    }
                });
        // Full width with a fixed height of 300dp converted to pixels.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 300.0F)));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    /**
     * 修改NumberPicker显示大小
     * @param numberPickers NumberPicker 列表
     */
    public static void resizeNumberPicker(List<NumberPicker> numberPickers) {
        // Margins are raw pixels given to setMargins, not dp, so their on-screen size varies with
        // density.
        int margin;
        // 根据NumberPicker个数设置左右间距：3个 -> 15, 4个 -> 10, 其余 -> 5
        switch (numberPickers.size()) {
            case 3:
                margin = 15;
                break;
            case 4:
                margin = 10;
                break;
            default:
                margin = 5;
                break;
        }

        for (NumberPicker numberPicker : numberPickers) {
            // Each picker gets fresh LinearLayout params with wrap_content, replacing any existing
            // params, so its parent is expected to be a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            numberPicker.setLayoutParams(params);
        }
    }

    /**
     * Depth-first search of all descendants, returning pickers in child order; nested
     * NumberPickers are not searched further.
     */
    private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> pickers = new ArrayList<>();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                pickers.add((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                pickers.addAll(findNumberPicker((ViewGroup) child));
            }
        }
        return pickers;
    }

    /**
     * 点击回调
     */
    public interface DatePickerCallback {

        /**
         * Receives the picked date; hour and minute are 0 when their wheels are not shown.
         */
        void onConfirm(int year, int month, int day, int hour, int minute);

        void onCancel();
    }
}
