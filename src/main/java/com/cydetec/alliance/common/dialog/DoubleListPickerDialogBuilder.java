/*
 * A builder that stores the title, data, initial indexes and callback through its chained setters,
 * then builds a new bottom SafeDialog from them on each show() call. The left wheel lists
 * firstData, and the right wheel lists the secondData entry for the left selection. The wheel
 * listener and the click handlers read mSecondData and mPickerCallback when they fire, not when
 * the dialog is built. Cancel and confirm each call the callback, if one is set, and then dismiss
 * the dialog.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.WheelView;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 二级联动的列表选择弹窗
 */
public class DoubleListPickerDialogBuilder {
    private DoubleListPickerCallback mPickerCallback;
    private Context mContext;
    private List<String> mFirstData;
    private List<String>[] mSecondData;
    /**
     * Both initial indexes default to 0, the first entry of each wheel.
     */
    private int mInitPosition;
    private int mInitSecondPosition;
    private String mTitle;

    public DoubleListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public DoubleListPickerDialogBuilder setCallback(DoubleListPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    /**
     * secondData[i] is the right list for the i-th left item.
     */
    public DoubleListPickerDialogBuilder setData(List<String> firstData, List<String>[] secondData) {
        // Both lists are kept by reference, so changes made to them before show() appear in the
        // dialog.
        mFirstData = firstData;
        mSecondData = secondData;
        return this;
    }

    /**
     * 要显示的标题，为空时不设置
     */
    public DoubleListPickerDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public DoubleListPickerDialogBuilder setInitSelected(int initPosition, int initSecondPosition) {
        mInitPosition = initPosition;
        mInitSecondPosition = initSecondPosition;
        return this;
    }

    /**
     * Builds and shows a new dialog from the values set so far.
     */
    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View view = LayoutInflater.from(mContext).inflate(R.layout.double_list_picker_dialog, null);

        // With an empty or null title, the layout's own title text stays in place.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(mTitle);
        }

        final WheelView wheelViewLeft = (WheelView) view.findViewById(R.id.wheelview_left);
        final WheelView wheelViewRight = (WheelView) view.findViewById(R.id.wheelview_right);
        wheelViewLeft.setItems(mFirstData);
        wheelViewLeft.setSeletion(mInitPosition);
        // The right wheel starts on the list for the initial left index, so secondData needs an
        // entry at that index.
        wheelViewRight.setItems(mSecondData[mInitPosition]);
        // The second initial index is an index into that initial right list.
        wheelViewRight.setSeletion(mInitSecondPosition);

        // A left change refills the right wheel from its first entry.
        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // An index outside secondData leaves the right wheel on its current list.
                if (selectedIndex >= 0 && selectedIndex < mSecondData.length) {
                    wheelViewRight.setItems(mSecondData[selectedIndex]);
                    wheelViewRight.setSeletion(0);
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here: no callback runs and
                // the dialog stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Without a callback, cancel still closes the dialog.
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Passes the two indexes first and the two item strings after, all read from
                    // the wheels at the moment of the click.
                    mPickerCallback.onComfirm(wheelViewLeft.getSeletedIndex(), wheelViewRight.getSeletedIndex(),
                            wheelViewLeft.getSeletedItem(), wheelViewRight.getSeletedItem());
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    public interface DoubleListPickerCallback {
        /**
         * 确定按钮回调函数
         */
        void onComfirm(int firstIndex, int secondIndex, String firstItem, String secondItem);

        /**
         * 取消按钮回调
         */
        void onCancel();
    }
}
