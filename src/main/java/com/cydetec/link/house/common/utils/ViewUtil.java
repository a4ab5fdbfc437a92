/*
 * Holds two view helpers. One sets a ListView's height so that every row shows at once, by
 * measuring each adapter row and adding divider heights. The other reports whether an EditText's
 * text can still scroll vertically.
 */
package com.cydetec.link.house.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtil {
    /**
     * The constructor is public but always throws AssertionError, so any attempt to instantiate
     * fails.
     */
    public ViewUtil() {
        throw new AssertionError("no instance");
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Built with UNSPECIFIED from the list's current width, which is 0 if the list has not
        // been laid out yet.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Passing the previous row back as convertView lets the adapter reuse one view for
            // measuring every row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(width, View.MeasureSpec.UNSPECIFIED);// 测量子view的宽高
            totalHeight += view.getMeasuredHeight();// 统计所有子项的总高度
        }
        // Example: three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With zero items no divider height is counted, so the height stays zero.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
                                                                                                   // listParams.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    // 解决多行输入，嵌套在scrollView中滑动冲突
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // The range is the laid-out text height minus the visible content height. For example,
        // text of 500 in a 300 view with 20 + 20 padding gives 500 − 260 = 240. getLayout() must
        // not be null, so call this only after the text has been laid out.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight()- editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // Zero means the text exactly fills the view, so there is nothing to scroll.
        if (scrollRange == 0){
            return false;
        }
        // True when the text is not at the top or not at the bottom. For example, scrollY 0 with
        // range 240 gives 0 < 239, which is true.
        return (scrollY > 0) || (scrollY < (scrollRange - 1 ));
    }
}
