/*
 * Fluent builder for a bottom dialog with three linked WheelViews for cascading choices, such as
 * the year, month and day lists from DateDialogUtils. setData supplies parallel nested lists, with
 * second-level entries per first index and third-level entries per first and second index, and
 * setInitSelected gives the start indexes that show uses directly. Changing the left wheel reloads
 * the middle and right wheels and resets both to 0; changing the middle wheel reloads the right.
 * Confirm passes the three indexes and their labels to TripleListPickerCallback.
 */
package com.cydetec.common.kepage.commonfilter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.commonfilter.view.WheelView;
import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class TripleListPickerDialogBuilder {

    private String mTitle;
    /**
     * mSecondData.get(i) lists the middle wheel's entries for first entry i, and
     * mThirdData.get(i).get(j) lists the right wheel's entries for middle entry j.
     */
    private List<String> mFirstData;
    private List<List<String>> mSecondData;
    private List<List<List<String>>> mThirdData;//第三级数据，随前两级选中项联动
    /**
     * Used as list indexes without checks in show, so out-of-range values make show throw; left
     * unset, all three are 0.
     */
    private int mInitPosition;
    private int mInitSecondPosition;
    private int mInitThirdPosition;
    private Context mContext;
    private TripleListPickerCallback mPickerCallback;
    /**
     * Titles fill the first children of ll_pick_layout in order, so there may be no more titles
     * than that layout has TextView children.
     */
    private List<String> mPickTitles;// 三联滚动选择控件，各列标题

    public TripleListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public TripleListPickerDialogBuilder setCallback(TripleListPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }

    public TripleListPickerDialogBuilder setData(List<String> firstData, List<List<String>> secondData,
                                                 List<List<List<String>>> thirdData) {
        mFirstData = firstData;
        mSecondData = secondData;
        mThirdData = thirdData;
        return this;
    }

    public TripleListPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TripleListPickerDialogBuilder setInitSelected(int initPosition, int initSecondPosition, int initThirdPosition) {
        mInitPosition = initPosition;
        mInitSecondPosition = initSecondPosition;
        mInitThirdPosition = initThirdPosition;
        return this;
    }

    public TripleListPickerDialogBuilder setPickTitles(List<String> pickTitles) {
        mPickTitles = pickTitles;
        return this;
    }

    /**
     * setData must be called before show, because the nested lists are read immediately.
     */
    public void show() {
        final Dialog dialog = new com.cydetec.lib.network.ui.SafeDialog(mContext, R.style.Kepage_UI_dialog_at_bottom);
        View root = LayoutInflater.from(mContext).inflate(R.layout.kepage_ui_triple_list_picker_dialog, null);
        if (!TextUtils.isEmpty(mTitle)) {
            TextView tvTitle = (TextView) root.findViewById(R.id.title);
            tvTitle.setText(mTitle);
        }

        final WheelView wheelViewLeft = (WheelView) root.findViewById(R.id.wheelview_left);
        final WheelView wheelViewMiddle = (WheelView) root.findViewById(R.id.wheelview_middle);
        final WheelView wheelViewRight = (WheelView) root.findViewById(R.id.wheelview_right);

        wheelViewLeft.setItems(mFirstData);
        wheelViewLeft.setSeletion(mInitPosition);

        // The middle and right wheels start from the lists under the initial indexes; e.g.
        // initPosition 1 loads the months of the second year.
        wheelViewMiddle.setItems(mSecondData.get(mInitPosition));
        wheelViewMiddle.setSeletion(mInitSecondPosition);

        wheelViewRight.setItems(mThirdData.get(mInitPosition).get(mInitSecondPosition));
        wheelViewRight.setSeletion(mInitThirdPosition);

        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Reads the left wheel's own selected index and reloads only when it lies inside
                // the data, otherwise the middle wheel keeps its old list.
                if (wheelViewLeft.getSeletedIndex() >= 0 && wheelViewLeft.getSeletedIndex() < mSecondData.size()) {
                    wheelViewMiddle.setItems(mSecondData.get(wheelViewLeft.getSeletedIndex()));
                    wheelViewMiddle.setSeletion(0);
                }

                // Runs after the middle wheel was set back to 0 above, so the right wheel gets the
                // third-level list for that middle index under the new left entry.
                if (wheelViewLeft.getSeletedIndex() >= 0 && wheelViewLeft.getSeletedIndex() < mThirdData.size()) {
                    List<List<String>> thirdData = mThirdData.get(wheelViewLeft.getSeletedIndex());
                    if (wheelViewMiddle.getSeletedIndex() >= 0 && wheelViewMiddle.getSeletedIndex() < thirdData.size()) {
                        wheelViewRight.setItems(thirdData.get(wheelViewMiddle.getSeletedIndex()));
                        wheelViewRight.setSeletion(0);
                    }
                }
            }

        });

        // A middle change leaves the left wheel alone and only refills the right wheel, again
        // starting at its first entry.
        wheelViewMiddle.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                if (wheelViewLeft.getSeletedIndex() >= 0 && wheelViewLeft.getSeletedIndex() < mThirdData.size()) {
                    List<List<String>> thirdData = mThirdData.get(wheelViewLeft.getSeletedIndex());
                    if (wheelViewMiddle.getSeletedIndex() >= 0 && wheelViewMiddle.getSeletedIndex() < thirdData.size()) {
                        wheelViewRight.setItems(thirdData.get(wheelViewMiddle.getSeletedIndex()));
                        wheelViewRight.setSeletion(0);
                    }
                }
            }
        });

        root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The callback is optional; the dialog is dismissed either way unless analytics
                // consumed the click.
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });

        root.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Passes indexes relative to each wheel's current list and the labels exactly
                    // as shown, e.g. "2021年", which callers parse themselves.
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

        LinearLayout llPickLayout = (LinearLayout) root.findViewById(R.id.ll_pick_layout);
        // The title row is shown only for a non-empty title list and hidden otherwise.
        if (CollectionUtil.isNotEmpty(mPickTitles)) {
            llPickLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < mPickTitles.size(); i++) {
                TextView child = (TextView) llPickLayout.getChildAt(i);
                child.setText(mPickTitles.get(i));
            }
        } else {
            llPickLayout.setVisibility(View.GONE);
        }

        dialog.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Shown first, then stretched to full width at the bottom of the screen.
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    /**
     * TripleListPickerDialog回调
     */
    public interface TripleListPickerCallback {
        /**
         * Indexes are positions within the lists currently loaded in each wheel, not in any fixed
         * full list.
         */
        void onConfirm(int firstIndex, int secondIndex, int thirdIndex, String firstValue, String secondValue, String thridValue);

        void onCancel();
    }
}
