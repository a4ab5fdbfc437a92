/*
 * A builder for a one-wheel bottom picker. Chained setters store the title, list, initial index
 * and callback, and each show() builds a new SafeDialog from the values stored at that moment.
 * Cancel reports onCancel and confirm reports the selected item and index, each followed by
 * dismissing the dialog. The analytics bridge can stop either click.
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
 * 单列的列表选择弹窗
 */
public class ListPickerDialogBuilder {
    /**
     * Read when a button is clicked, so it can be set or replaced even after show().
     */
    private ListPickerCallback mPickerCallback;
    private Context mContext;
    private List<String> mData;
    /**
     * Defaults to 0, the first entry of the list.
     */
    private int mInitPosition;
    private String mTitle;

    public ListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public ListPickerDialogBuilder setListPickerCallback(ListPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    public ListPickerDialogBuilder setData(List<String> data) {
        mData = data;
        return this;
    }

    /**
     * 要显示的标题，为空时不设置
     */
    public ListPickerDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public ListPickerDialogBuilder setInitSelected(int initPosition) {
        mInitPosition = initPosition;
        return this;
    }

    /**
     * Builds and shows a new dialog from the values set so far.
     */
    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_picker_dialog, null);

        // An empty or null title keeps the layout's own title text.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(mTitle);
        }

        final WheelView wheelView = (WheelView) view.findViewById(R.id.wheelview);
        wheelView.setItems(mData);
        // The selection is set after the items, because the index refers to the list just given.
        wheelView.setSeletion(mInitPosition);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click, with no callback
                // and no dismiss.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Without a callback, the dialog still closes.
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
                    // Item comes before index here, the reverse of the two-wheel builder's
                    // argument order.
                    mPickerCallback.onComfirm(wheelView.getSeletedItem(), wheelView.getSeletedIndex());
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    public interface ListPickerCallback {
        /**
         * 确定按钮回调函数
         */
        void onComfirm(String item, int index);

        /**
         * 取消按钮回调
         */
        void onCancel();
    }
}
