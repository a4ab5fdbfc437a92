/*
 * Builds the content view for one filter item according to its kind. A range item gets an inflated
 * range-input view filled with the submitted "min:max" value. A multi-level item gets a TextView
 * with a right arrow that shows the names picked along its selection path. Any other kind yields
 * null.
 */
package com.cydetec.common.kepage.commonfilter.more.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.common.kepage.R;
import com.cydetec.common.kepage.util.CollectionUtil;
import com.cydetec.common.kepage.util.DensityUtil;

import java.util.List;

/**
 * 筛选Item的内容视图
 */

public class MoreFilterViewHelper {
    public static <T extends MoreFilterItemView.ISelection> View createItemView(Context context, List<Integer> moreFilterIndex,
                                                                                T itemVo, List<Integer> levelSelectedIndexs,
                                                                                String submitInputValue, MoreFilterRangeInputView.OnChangeListener changeListener) {
        if (itemVo.isRangeInput()) {
            // The layout's root must be a MoreFilterRangeInputView; it serves as both the view and
            // the container that setValue searches for the two fields.
            MoreFilterRangeInputView view = (MoreFilterRangeInputView) View.inflate(context, R.layout.kepage_ui_more_filter_input_range_layout, null);
            view.setValue(view, moreFilterIndex, itemVo, submitInputValue)
                    .setOnChangeListener(changeListener);
            return view;
        } else if (itemVo.isMoreLevelSelection()) {
            Drawable arrowRightDrawable = ContextCompat.getDrawable(context, R.drawable.kepage_ui_icon_arrow_gray_right);
            // Bounds must be set, because setCompoundDrawables draws with the drawable's own
            // bounds rather than its intrinsic size.
            arrowRightDrawable.setBounds(0, 0, arrowRightDrawable.getIntrinsicWidth(), arrowRightDrawable.getIntrinsicHeight());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(context);
            tv.setHint("请选择");
            tv.setPadding(DensityUtil.dip2px(context, 0), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 0), DensityUtil.dip2px(context, 15));
            tv.setHintTextColor(ContextCompat.getColor(context, R.color.color_999999));
            tv.setTextColor(ContextCompat.getColor(context, R.color.main_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            tv.setLayoutParams(params);
            tv.setCompoundDrawables(null, null, arrowRightDrawable, null);
            // 显示选择结果
            if (CollectionUtil.isNotEmpty(levelSelectedIndexs)) {
                StringBuilder value = new StringBuilder();

                // Entry 0 is skipped; each later entry picks a child of the current item and the
                // walk descends into it, joining names with no separator. The path [0, 2, 1]
                // appends child 2's name, then that child's child 1's name. An index past the
                // current child count is skipped and the walk stays at the same level.
                for (int i = 1; i < levelSelectedIndexs.size(); i++) {
                    if (itemVo.getChildren().size() > levelSelectedIndexs.get(i)) {
                        MoreFilterItemView.ISelection info = itemVo.getChildren().get(levelSelectedIndexs.get(i));
                        value.append(info.getName());
                        itemVo = (T) info;
                    }
                }

                tv.setText(value.toString());
            }
            return tv;
        }
        // Items that are neither range input nor multi-level get no view.
        return null;
    }
}
