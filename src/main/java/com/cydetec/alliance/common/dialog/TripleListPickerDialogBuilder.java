/*
 * Builds and shows a bottom dialog with three linked wheels. The left pick chooses the list shown
 * in the middle wheel, and the left and middle picks together choose the right wheel's list.
 * Setters store the data, titles and start indexes. show() then inflates the layout and fills the
 * wheels, and wires listeners that refill the lower wheels and reset them to index 0. The cancel
 * and submit buttons call the callback and dismiss the dialog.
 */
package com.cydetec.alliance.common.dialog;

import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.view.WheelView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 三级联动的列表选择弹窗
 */
public class TripleListPickerDialogBuilder {
    private TripleListPickerCallback mPickerCallback;
    private Context mContext;
    /**
     * Index i of mFirstData selects mSecondData.get(i), and the pair (i, j) selects
     * mThirdData.get(i).get(j). For example, take first [A, B], second [[A1, A2], [B1]] and third
     * [[[x], [y]], [[z]]]: picking B shows [B1] in the middle and [z] on the right.
     */
    private List<String> mFirstData;
    private List<List<String>> mSecondData;
    private List<List<List<String>>> mThirdData;
    /**
     * Start indexes stay 0 unless setInitSelected is called, and show() uses the first two to pick
     * lists without any bounds check.
     */
    private int mInitPosition;
    private int mInitSecondPosition;
    private int mInitThirdPosition;

    private String mTitle;//设置显示的标题
    private List<String> mPickTitles;//设置每个列表头部的名称

    public TripleListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public TripleListPickerDialogBuilder setCallback(TripleListPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    /**
     * All three lists must be set before show(), which reads them directly.
     */
    public TripleListPickerDialogBuilder setData(List<String> firstData, List<List<String>> secondData,
                                                 List<List<List<String>>> thirdData) {
        mFirstData = firstData;
        mSecondData = secondData;
        mThirdData = thirdData;
        return this;
    }

    /**
     * 要显示的标题，为空时不设置
     */
    public TripleListPickerDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * The three indexes must be valid for the data given to setData, because show() passes them to
     * List.get, which throws IndexOutOfBoundsException for an index outside the list.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public TripleListPickerDialogBuilder setInitSelected(int initPosition, int initSecondPosition, int initThirdPosition) {
        mInitPosition = initPosition;
        mInitSecondPosition = initSecondPosition;
        mInitThirdPosition = initThirdPosition;
        return this;
    }

    /**
     * 设置三个wheel列表的头部标题，为空时隐藏标题栏
     */
    public TripleListPickerDialogBuilder setPickTitles(List<String> pickTitles) {
        this.mPickTitles = pickTitles;
        return this;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        /* 获取Layout布局, 并设置Layout布局 */
        View view = LayoutInflater.from(mContext).inflate(R.layout.triple_list_picker_dialog, null);

        // With a null or empty title, the layout's own title text is left as it is.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(mTitle);
        }

        /* 获取layout布局中的WheelView控件, 并设置基本属性 */
        final WheelView wheelViewLeft = (WheelView) view.findViewById(R.id.wheelview_left);
        final WheelView wheelViewMiddle = (WheelView) view.findViewById(R.id.wheelview_middle);
        final WheelView wheelViewRight = (WheelView) view.findViewById(R.id.wheelview_right);
        wheelViewLeft.setItems(mFirstData);
        wheelViewLeft.setSeletion(mInitPosition);

        // The middle and right wheels start with the lists chosen by the start indexes, not by
        // index 0.
        wheelViewMiddle.setItems(mSecondData.get(mInitPosition));
        wheelViewMiddle.setSeletion(mInitSecondPosition);

        wheelViewRight.setItems(mThirdData.get(mInitPosition).get(mInitSecondPosition));
        wheelViewRight.setSeletion(mInitThirdPosition);

        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The middle wheel is only refilled when the new left index lies inside
                // mSecondData; otherwise it keeps its current list.
                if (wheelViewLeft.getSeletedIndex() >= 0 && wheelViewLeft.getSeletedIndex() < mSecondData.size()) {
                    wheelViewMiddle.setItems(mSecondData.get(wheelViewLeft.getSeletedIndex()));
                    wheelViewMiddle.setSeletion(0);
                }

                // The right list is chosen with the middle index read after the middle wheel was
                // refilled and set to 0 above, so in the example picking B gives
                // mThirdData.get(1).get(0) = [z].
                if (wheelViewLeft.getSeletedIndex() >= 0 && wheelViewLeft.getSeletedIndex() < mThirdData.size()) {
                    List<List<String>> list = mThirdData.get(wheelViewLeft.getSeletedIndex());
                    if (wheelViewMiddle.getSeletedIndex() >= 0 && wheelViewMiddle.getSeletedIndex() < list.size()) {
                        wheelViewRight.setItems(list.get(wheelViewMiddle.getSeletedIndex()));
                        wheelViewRight.setSeletion(0);
                    }
                }
            }
        });

        wheelViewMiddle.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Changing only the middle wheel keeps the left choice and refills the right wheel
                // from the left and new middle indexes, resetting it to 0.
                if (wheelViewLeft.getSeletedIndex() >= 0 && wheelViewLeft.getSeletedIndex() < mThirdData.size()) {
                    List<List<String>> list = mThirdData.get(wheelViewLeft.getSeletedIndex());
                    if (wheelViewMiddle.getSeletedIndex() >= 0 && wheelViewMiddle.getSeletedIndex() < list.size()) {
                        wheelViewRight.setItems(list.get(wheelViewMiddle.getSeletedIndex()));
                        wheelViewRight.setSeletion(0);
                    }
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped: no callback runs and
                // the dialog stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });

        /* 点击确定按钮, 向调用者回调数据 */
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Reports the indexes and items the wheels hold at the moment of the click.
                    mPickerCallback.onConfirm(wheelViewLeft.getSeletedIndex(),
                            wheelViewMiddle.getSeletedIndex(),
                            wheelViewRight.getSeletedIndex(),
                            wheelViewLeft.getSeletedItem(),
                            wheelViewMiddle.getSeletedItem(),
                            wheelViewRight.getSeletedItem());
                }
                dialog.dismiss();
            }
        });

        LinearLayout pickLayout = (LinearLayout) view.findViewById(R.id.ll_pick_layout);
        // Each title goes into the child at the same index of the header layout. The list must not
        // be longer than that layout's child count, and those children must be TextViews.
        if (CollectionUtil.isNotEmpty(mPickTitles)) {
            pickLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mPickTitles.size(); i++) {
                TextView textView = (TextView) pickLayout.getChildAt(i);
                textView.setText(mPickTitles.get(i));
            }
        } else {
            pickLayout.setVisibility(View.GONE);
        }

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    /**
     * The callback is optional, since both buttons check it for null before calling it.
     */
    public interface TripleListPickerCallback {
        /**
         * 确定按钮回调函数
         */
        void onConfirm(int leftIndex, int midIndex, int rightIndex, String leftItem, String midItem, String rightItem);

        /**
         * 取消按钮回调
         */
        void onCancel();
    }
}
