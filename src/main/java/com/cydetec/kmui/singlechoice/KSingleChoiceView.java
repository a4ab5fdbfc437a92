/*
 * Vertical list of tappable text rows in which at most one row is highlighted. Options come from
 * setList, which wraps plain strings, or from setData, and collect in mList. initListView inflates
 * one row per option, so child index equals list index. mChoosedPostion is the shared selection
 * that setChoosedPosition, row building and optionClick read and update to move the highlight
 * color and to report taps to the listener.
 */
package com.cydetec.kmui.singlechoice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.kmui.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class KSingleChoiceView extends LinearLayout {

    private List<KSingleChoiceOption> mList;
    /**
     * -1 means nothing is chosen; it may be set before any rows exist, and initListView then
     * applies it when the rows are built.
     */
    private int mChoosedPostion = -1;
    private KSingleChoiceListener mClickListener;

    public KSingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mList = new ArrayList<>();
    }

    public KSingleChoiceView(Context context) {
        this(context, null);
    }

    /**
     * 设置数据
     */
    public void setList(List<String> list) {
        // Null or empty input returns before any rebuild, so the existing rows stay as they are.
        if (list == null || list.size() == 0) {
            return;
        }
        // Appends to the options already held, and initListView then rebuilds the rows for every
        // option, so a second call shows each earlier item once.
        for (final String optionValue : list) {
            KSingleChoiceOption option = new KSingleChoiceOption() {
                @Override
                public String getOptionValue() {
                    return optionValue;
                }
            };
            mList.add(option);
        }
        initListView();
    }

    /**
     * 设置数据
     */
    public void setData(List<? extends KSingleChoiceOption> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Same appending behaviour as setList: earlier options are kept and their rows are built
        // again.
        mList.addAll(list);
        initListView();
    }

    /**
     * 设置选中项
     */
    public void setChoosedPosition(int position) {
        // Clears the old item's highlight and highlights the new one; an out-of-range index is
        // stored even though no child view exists.
        View oldView = getChildAt(mChoosedPostion);
        // getChildAt returns null for -1 or for an index with no row, so the first selection skips
        // the reset.
        if (oldView != null) {
            TextView oldName = oldView.findViewById(R.id.tv_option_name);
            oldName.setTextColor(getResources().getColor(R.color.kmui_color_main_text));
        }
        // Unlike a tap, this never calls the listener.
        mChoosedPostion = position;
        View view = getChildAt(position);
        if (view != null) {
            TextView optionName = view.findViewById(R.id.tv_option_name);
            optionName.setTextColor(getResources().getColor(R.color.kmui_color_main_normal));
        }
    }

    public void setSingleChoiceListener(KSingleChoiceListener listener) {
        mClickListener = listener;
    }

    /**
     * 动态生成列表
     */
    private void initListView() {
        // The old rows are removed first, so child index i matches list index i, which
        // optionClick relies on.
        removeAllViews();
        for (int i=0; i<mList.size(); i++) {
            KSingleChoiceOption option = mList.get(i);
            final int clickIndex = i;

            View itemView = View.inflate(getContext(), R.layout.kmui_item_single_choice, null);
            final TextView optionName = itemView.findViewById(R.id.tv_option_name);
            View division = itemView.findViewById(R.id.iv_choice_division);
            //隐藏头部分割线
            if (i == 0) {
                division.setVisibility(View.GONE);
            }
            // A null or empty value leaves the row's text as inflated; non-empty text is passed to
            // SensitiveDataMonitor.monitor before it is shown.
            if (!TextUtils.isEmpty(option.getOptionValue())) {
                String cardinality = option.getOptionValue();
                SensitiveDataMonitor.monitor(cardinality);
                optionName.setText(cardinality);
            }
            //选中样式
            int choosedColor = R.color.kmui_color_main_text;
            // Reapplies a selection stored before the rows existed, e.g. setChoosedPosition(2)
            // followed by setList with five items highlights the third row.
            if (mChoosedPostion == i) {
                choosedColor = R.color.kmui_color_main_normal;
            }
            optionName.setTextColor(getResources().getColor(choosedColor));

            //点击事件
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**autoSensor**/
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        // A return value of 1 from the analytics bridge ends the tap here, before
                        // any selection change.
                        return;
                    }
                    // clickIndex is captured separately for each row, so each listener passes its
                    // own position.
                    optionClick(optionName, clickIndex);
                }
            });
            addView(itemView);
        }
    }

    /**
     * 单击选项新样式并发出自定义对应的数据
     */
    private void optionClick(TextView optionName, int index) {
        // Tapping the current row again is ignored and does not notify the listener a second time.
        if (mChoosedPostion == index) {
            return;
        }
        optionName.setTextColor(getResources().getColor(R.color.kmui_color_main_normal));
        //之前有选中项时需要将其选中样式去掉
        if (mChoosedPostion >= 0) {
            // The previous row is found by child index, which matches its list index because rows
            // are added in list order.
            TextView textView = getChildAt(mChoosedPostion).findViewById(R.id.tv_option_name);
            textView.setTextColor(getResources().getColor(R.color.kmui_color_main_text));
        }
        mChoosedPostion = index;
        if (mClickListener != null) {
            // The listener gets the index and that option's value, e.g. tapping the second row of
            // [a, b] reports (1, "b").
            mClickListener.onChoosed(index, mList.get(index).getOptionValue());
        }
    }
}
