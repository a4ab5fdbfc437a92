/*
 * Static helpers that build and show the app's dialogs. The layout helpers edit the dialog's
 * Window attributes and do nothing when the dialog has no window. The list and date dialogs call
 * layoutDialogAtBottom only after show(). The many alert overloads fill in a default icon, button
 * label or listener and pass down to a few methods that chain MyAlertDialog setters and then show
 * the dialog. The date dialog gathers every NumberPicker inside its DatePicker, adds the optional
 * hour and minute pickers, and resizes them all together before wiring confirm and cancel.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.dialog.OperateDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Dialog相关函数
 */
public class DialogUtils {

    /**
     * 把dialog放到屏幕底部
     *
     * @param dialog
     */
    public static void layoutDialogAtBottom(Dialog dialog) {
        // A dialog with no window is left as it is. Otherwise the width is set to full and the
        // gravity to bottom, and the edited params are written back through setAttributes.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * 给dialog的window设置一个参数
     *
     * @param dialog
     * @param params
     */
    public static void layoutDialogWithAttr(Dialog dialog, WindowManager.LayoutParams params) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setAttributes(params);
        }
    }

    /**
     * 给dialog的window设置宽度为全屏
     *
     * @param dialog
     */
    public static void layoutDialogWidthMatchParent(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Only the width changes; height and gravity keep whatever the dialog's style gave
            // them.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * 给dialog的window设置宽度高度为全屏
     *
     * @param dialog
     */
    public static void layoutDialogMatchParent(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Width and height are both forced to fill the parent, while the gravity is left
            // alone.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * 默认弹出框,只有'我知道了'按钮
     *
     * @param context
     * @param message
     */
    public static void showDialog(Context context, String message) {
        // Uses the happy alert icon and passes a null listener for the button.
        showDialog(context, message, R.drawable.icon_alert_happy, null);
    }

    /**
     * 弹出框,'我知道了'按钮
     *
     * @param context
     * @param message
     * @param iconResId
     * @param listener
     */
    public static void showDialog(Context context, String message, int iconResId,
                                  final android.content.DialogInterface.OnClickListener listener) {
        // setIcon returns the dialog, so the icon is set in the same expression as construction.
        // The button label is literal text, not a string resource.
        MyAlertDialog dialog = new MyAlertDialog(context).setIcon(iconResId);
        dialog.setMessage(message);
        dialog.setPositiveButton("我知道了", listener);
        dialog.show();
    }

    /**
     * 弹出框,默认icon,'确定'按钮
     *
     * @param context
     * @param message
     * @param listener
     */
    public static void showComfirmDialog(Context context, String message,
                                         final DialogInterface.OnClickListener listener) {
        // Uses R.string.sure as the positive button label.
        showComfirmDialog(context, message, R.string.sure, listener);
    }

    /**
     * 弹出框,默认icon
     *
     * @param context
     * @param message
     * @param positiveBtnResID
     * @param listener
     */
    public static void showComfirmDialog(Context context, String message, int positiveBtnResID,
                                         final DialogInterface.OnClickListener listener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveBtnResID, listener);
        dialog.show();
    }

    /**
     * 弹出框,带副标题
     *
     * @param context
     * @param subTitle
     * @param message
     * @param positiveBtnText
     * @param listener
     */
    public static void showComfirmDialog(Context context, String subTitle, String message,
                                         String positiveBtnText, final DialogInterface.OnClickListener listener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setSubTitle(subTitle)
                .setMessage(message)
                .setPositiveButton(positiveBtnText, listener)
                .show();
    }

    /**
     * 自定义弹框,带副标题,取消按钮无回调
     *
     * @param context
     * @param subTitle
     * @param message
     * @param positiveBtnText
     * @param negativeBtnText
     * @param listener
     */
    public static void showChoiceDialog(Context context, String subTitle, String message, String positiveBtnText,
                                        String negativeBtnText, final DialogInterface.OnClickListener listener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setSubTitle(subTitle)
                .setMessage(message)
                .setPositiveButton(positiveBtnText, listener)
                .setNegativeButton(negativeBtnText, null)
                .show();
    }

    /**
     * 自定义弹框, each button with its own listener
     */
    public static void showChoiceDialog(Context context, String subTitle, String message, String positiveBtnText,
                                        final DialogInterface.OnClickListener listener, String negativeBtnText,
                                        final DialogInterface.OnClickListener negativeListener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setSubTitle(subTitle)
                .setMessage(message)
                .setPositiveButton(positiveBtnText, listener)
                .setNegativeButton(negativeBtnText, negativeListener)
                .show();
    }

    /**
     * 自定义弹框
     *
     * @param context
     * @param message
     * @param listener
     */
    public static void showChoiceDialog(Context context, String message,
                                        final DialogInterface.OnClickListener listener) {
        // Uses the prompt icon and the sure/cancel labels, with no listener for the cancel button.
        showChoiceDialog(context, message, R.drawable.icon_alert_prompt,
                R.string.sure, listener, R.string.cancel, null);
    }

    /**
     * 自定义弹框
     *
     * @param context
     * @param message
     * @param positiveBtnResID
     * @param listener
     * @param negativeBtnResID
     */
    public static void showChoiceDialog(Context context, String message,
                                        int positiveBtnResID, final DialogInterface.OnClickListener listener, int negativeBtnResID) {
        // Passes 0 as the icon resource and a null negative listener to the full overload below.
        showChoiceDialog(context, message, 0, positiveBtnResID, listener,
                negativeBtnResID, null);
    }

    /**
     * 自定义弹框
     *
     * @param context
     * @param message
     * @param positiveBtnResID
     * @param listener
     * @param negativeBtnResID
     * @param negativeListener
     */
    public static void showChoiceDialog(Context context, String message,
                                        int positiveBtnResID, final DialogInterface.OnClickListener listener,
                                        int negativeBtnResID, final DialogInterface.OnClickListener negativeListener) {
        showChoiceDialog(context, message, 0, positiveBtnResID, listener,
                negativeBtnResID, negativeListener);
    }

    /**
     * 自定义弹框
     *
     * @param context
     * @param message
     * @param iconResId
     * @param positiveBtnResID
     * @param listener
     * @param negativeBtnResID
     * @param negativeListener
     */
    public static void showChoiceDialog(Context context, String message, int iconResId,
                                        int positiveBtnResID, final DialogInterface.OnClickListener listener,
                                        int negativeBtnResID, final DialogInterface.OnClickListener negativeListener) {
        // The negative button is set before the positive one; both are configured before show().
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage(message)
                .setIcon(iconResId)
                .setNegativeButton(negativeBtnResID, negativeListener)
                .setPositiveButton(positiveBtnResID, listener);
        dialog.show();
    }

    /**
     * 自定义弹框,带副标题,不显示icon
     *
     * @param context
     * @param subTitle
     * @param message
     * @param positiveBtnResID
     * @param listener
     * @param negativeBtnResID
     */
    public static void showChoiceDialog(Context context, String subTitle, String message,
                                        int positiveBtnResID, final DialogInterface.OnClickListener listener,
                                        int negativeBtnResID) {
        // Passes icon 0 and a null negative listener to the subtitle overload that takes an icon.
        showChoiceDialog(context, subTitle, message, 0, positiveBtnResID, listener, negativeBtnResID, null);
    }

    /**
     * 自定义弹框(icon在上)
     */
    public static void showChoiceDialog(Context context, String subTitle, String message,
                                        int iconResId, int positiveBtnResID, final DialogInterface.OnClickListener listener,
                                        int negativeBtnResID, final DialogInterface.OnClickListener negativeListener) {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setSubTitle(subTitle)
                .setMessage(message)
                .setIcon(iconResId)
                .setNegativeButton(negativeBtnResID, negativeListener)
                .setPositiveButton(positiveBtnResID, listener);
        dialog.show();
    }

    /**
     * 显示选择列表的Dialog,不设置选中项
     */
    public static Dialog showListDialog(final Context context,
                                        final List<String> data, final OnItemClickListener listener) {
        // An index of -1 matches no row, so every row gets the normal text color.
        return showListDialog(context, data, -1, listener);
    }

    /**
     * Highlights the first row whose text equals selectedText, so later duplicates are never
     * chosen. With no match the list opens with nothing highlighted. The dialog built here is not
     * returned to the caller.
     */
    public static void showListDialog(Context context, List<String> data, String selectedText, OnItemClickListener listener) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).equals(selectedText)) {
                showListDialog(context, data, i, listener);
                return;
            }
        }
        showListDialog(context, data, -1, listener);
    }

    /**
     * 显示选择列表的Dialog,selectIndex为小于0时不设置选中项
     *
     * @param context
     * @param data
     * @param selectIndex
     * @param listener
     */
    public static Dialog showListDialog(Context context, final List<String> data,
                                        final int selectIndex, final OnItemClickListener listener) {
        // The content is a ListView built in code. The dialog_at_bottom style and the
        // layoutDialogAtBottom call below place it at the bottom of the screen, across the full
        // width.
        final Dialog dialog = new SafeDialog(context, R.style.dialog_at_bottom);

        ListView myListView = new ListView(context);
        myListView.setBackgroundResource(R.color.background);
        myListView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        ResourceListAdapter<String> adapter = new ResourceListAdapter<String>(
                context, R.layout.dialog_list_textitem) {

            @Override
            public void bindView(View view, int position, String data) {
                TextView textview = (TextView) view;
                textview.setText(data);
                // Only the row whose position equals selectIndex uses main_color; any negative
                // selectIndex leaves every row in main_text. For example, selectIndex 2 colors the
                // third row.
                textview.setTextColor(mContext.getResources().getColor(position == selectIndex ? R.color.main_color : R.color.main_text));
            }
        };
        adapter.setDatas(data);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int settingIndex, long id) {
                // When the analytics bridge returns 1 the click stops here: the listener is not
                // called and the dialog stays open.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, settingIndex, id)) {
                    return;
                }

                // The caller's listener runs first, with the ListView's position and id, and only
                // then is the dialog dismissed.
                listener.onItemClick(parent, view, settingIndex, id);
                dialog.dismiss();
            }
        });
        myListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.main_divider)));
        // The divider height comes from the 1dp dimension resource, already converted to pixels.
        myListView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.material_1dp));

        dialog.setContentView(myListView);
        dialog.show();
        // The window layout is changed after show(), once the dialog is on screen.
        layoutDialogAtBottom(dialog);

        return dialog;
    }

    /**
     * Callback for showDatePicker. month comes straight from DatePicker.getMonth(), so it is
     * zero-based. hour and minus are 0 when their picker is not shown.
     */
    public interface DatePickerCallback {
        /**
         * 点击确定按钮时调用
         *
         * @param hour
         * @param minus
         */
        void onConfirm(int year, int month, int day, int hour, int minus);

        /**
         * 点击取消时调用
         */
        void onCancel();

    }

    /**
     * 显示一个底部的日期选择对话框
     *
     * @param context
     * @param title       标题
     * @param minDate     最小日期
     * @param maxDate     最大日期
     * @param callback    回调
     */
    public static void showDatePicker(Context context, String title, long minDate, long maxDate,
                                      DatePickerCallback callback) {
        // Shows the date only, with no hour or minute picker.
        showDatePicker(context, title, minDate, maxDate, false, callback);
    }

    public static void showDatePicker(Context context, String title, long minDate, long maxDate,
                                      boolean showHour, DatePickerCallback callback) {
        // Adds the hour picker when showHour is true, still without minutes.
        showDatePicker(context, title, minDate, maxDate, showHour, false, callback);
    }


    @Deprecated
    public static void showDatePicker(Context context, String title, long minDate, long maxDate,
                                      boolean showHour, boolean showMin, final DatePickerCallback callback) {
        final Dialog dialog = new SafeDialog(context, R.style.dialog_at_bottom);
        // The layout is inflated with a Holo Light themed context, so the pickers take that theme
        // whatever the host theme is.
        View root = LayoutInflater.from(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light)).inflate(R.layout.date_picker, null);
        TextView tvTitle = (TextView) root.findViewById(R.id.title);
        tvTitle.setText(title);
        final DatePicker datePicker = (DatePicker) root.findViewById(R.id.date_picker);
        // Bounds are epoch milliseconds. A value of zero or less leaves that end of the range
        // unset.
        if (minDate > 0) {
            datePicker.setMinDate(minDate);
        }
        if (maxDate > 0) {
            datePicker.setMaxDate(maxDate);
        }

        final NumberPicker hourPicker = (NumberPicker) root.findViewById(R.id.number_picker);
        if (showHour) {
            // Hours run from 0 to 23 and each one is shown with the 时 suffix.
            hourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    return i + "时";
                }
            });
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
        } else {
            // A hidden picker is never read, and its value is reported as 0.
            hourPicker.setVisibility(View.GONE);
        }

        final NumberPicker minuPicker = (NumberPicker) root.findViewById(R.id.number_picker_2);
        if (showMin) {
            minuPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int i) {
                    return i + "分";
                }
            });
            minuPicker.setMinValue(0);
            minuPicker.setMaxValue(59);
        } else {
            minuPicker.setVisibility(View.GONE);
        }


        // Collects every NumberPicker nested in the DatePicker, in view order, then appends the
        // visible hour and minute pickers so all of them get the same margin.
        List<NumberPicker> numberPickerList = findNumberPicker(datePicker);
        if (showHour) {
            numberPickerList.add(hourPicker);
        }
        if (showMin) {
            numberPickerList.add(minuPicker);
        }
        resizeNumberPicker(numberPickerList);

        root.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() { //确认
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // These stay 0 for any picker that was hidden.
                int hour = 0;
                int minu = 0;
                if (showHour) {
                    hour = hourPicker.getValue();
                }
                if (showMin) {
                    minu = minuPicker.getValue();
                }
                // Year, zero-based month and day are read from the DatePicker at the moment of the
                // click.
                callback.onConfirm(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, minu);
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() { //取消
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                callback.onCancel();
                dialog.dismiss();
            }
        });

        // The content fills the width and is 300 dp tall, as converted by UIUtils.dip2px.
        dialog.setContentView(root, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 300)));
        dialog.show();
        layoutDialogAtBottom(dialog);
    }

    /**
     * The margin on each side, in pixels, depends on how many pickers share the row: 3 gives 15, 4
     * gives 10, and any other count gives 5. For example, three date spinners plus the hour picker
     * make four, so each gets 10 px on the left and right. Every picker gets fresh wrap_content
     * LinearLayout params, replacing whatever params it had.
     */
    public static void resizeNumberPicker(List<NumberPicker> npList) {
        int space = 5;
        switch (npList.size()) {
            case 3:
                space = 15;
                break;
            case 4:
                space = 10;
                break;
        }

        for (NumberPicker np : npList) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(space, 0, space, 0);
            np.setLayoutParams(layoutParams);
        }
    }

    /**
     * Depth-first walk that returns pickers in the order they appear in the view tree; the
     * children of a NumberPicker are not searched. It returns a new ArrayList, so callers may add
     * to it.
     */
    private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            child = viewGroup.getChildAt(i);
            if (child instanceof NumberPicker) {
                npList.add((NumberPicker) child);
            } else if (child instanceof ViewGroup) {
                npList.addAll(findNumberPicker((ViewGroup) child));
            }
        }
        return npList;
    }

    public static OperateDialog creatBottomChoiceDialog(List<OperateDialog.Model> models) {
        // Builds a bottom sheet with no split lines, a content color whose alpha byte is zero,
        // screen width and bottom gravity. The dialog is built here but not shown.
        return new OperateDialog.Builder()
                .needSpiltLine(false)
                .contentColor(0x00FFFFFF)
                .models(models)
                .build(new OperateDialog.OperateHandler() {
                    @Override
                    protected int getWidth() {
                        return UIUtils.getScreenWidth();
                    }

                    @Override
                    protected int getGravity() {
                        return Gravity.BOTTOM;
                    }
                });
    }
}
