/*
 * Builds the row view for one filter item: a range-input view for range items, or a tappable text
 * row with a right arrow for items that drill down to deeper levels. A drill-down row's text is
 * the chain of chosen child names read from the selection path in list. Range items get their
 * level, data and root code plus the caller's change listener. Any other item yields null, so
 * callers must handle a missing view.
 */
package com.cydetec.link.house.more.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;

import java.util.List;

public class HouseMoreFilterViewHelper {

    /**
     * The generic bound lets the drill-down loop walk children and keep treating each child as T.
     * level and rootCode are used only by range items, and list only by drill-down rows.
     */
    public static <T extends HouseMoreFilterItemView.iSelection> View createItemView(Context context, List<Integer> level, T data, List<Integer> list, String rootCode, HouseMoreFilterRangeInputView.OnChangeListener onChangeListener) {
        FrameLayout.LayoutParams params;
        if (data.isRangeInput()) {
            HouseMoreFilterRangeInputView inputRangeView = (HouseMoreFilterRangeInputView) View.inflate(context, R.layout.house_more_filter_input_range_layout, null);
            inputRangeView.setValue(inputRangeView, level, data, rootCode).setOnChangeListener(onChangeListener);
            return inputRangeView;
        } else if (data.isMoreLevelSelection()) {
            //下钻布局
            Drawable rightDrawable = UIUtils.getDrawable(R.drawable.icon_arrow_gray_right);
            // setCompoundDrawables draws nothing for a drawable whose bounds are empty, so the
            // bounds are set to its intrinsic size first.
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());

            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            TextView view = new TextView(context);
            view.setHint("请选择");
            view.setPadding(UIUtils.dip2px(context, 0), UIUtils.dip2px(context, 15), UIUtils.dip2px(context, 0), UIUtils.dip2px(context, 15));
            view.setHintTextColor(UIUtils.getColor(R.color.color_999999));
            view.setTextColor(UIUtils.getColor(R.color.main_color));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            view.setLayoutParams(params);
            view.setCompoundDrawables(null, null, rightDrawable, null);

            if (CollectionUtil.isNotEmpty(list)) {
                StringBuilder builder = new StringBuilder();
                // Index 0 of list is skipped, and each later entry picks a child of the node
                // reached so far. For list [x, 0, 3], the name of child 0 is appended, then the
                // name of that child's child 3, and the two names are joined with no separator. An
                // out-of-range index appends nothing, and the walk continues from the current
                // node.
                for (int i = 1; i < list.size(); i++) {
                    if (data.getChildren().size() > list.get(i)) {
                        data = (T) data.getChildren().get(list.get(i));
                        builder.append(data.getName());
                    }
                }
                view.setText(builder.toString());
            }

            return view;
        }
        // Items that are neither range input nor drill-down get no view.
        return null;
    }

}
