/*
 * Shows a list of text options in a wrap-content popup near the top-left of the screen, with one
 * entry coloured as current. showSearchTypePopwindow inflates the popup, binds titles through an
 * anonymous ResourceListAdapter, connects row taps to the caller's PopWindowItemClickListener and
 * then shows the window; a tap reports the position and title and closes the popup.
 */
package com.cydetec.alliance.common.view.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class PopWindowUtils {
    public static void showSearchTypePopwindow(final Context context, View parentView, final List<String> titles, final int initIndex, final PopWindowItemClickListener listener) {
        final View view =
                LayoutInflater.from(context).inflate(R.layout.popup_window_top_list, null);
        //创建PopupWindow对象，指定宽度和高度
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置popupWindow的View
        popupWindow.setContentView(view);

        ListView listView = (ListView) view.findViewById(R.id.list);
        ResourceListAdapter adapter = new ResourceListAdapter<String>(context,
                R.layout.popup_window_top_list_item, titles) {
            @Override
            public void bindView(View itemView, int position, String title) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_text);
                tv.setText(title);
                // Only the row at initIndex gets the main colour; an initIndex outside
                // 0..titles.size()-1 leaves every row white.
                if (position == initIndex) {
                    tv.setTextColor(this.mContext.getResources().getColor(R.color.main_color));
                } else {
                    tv.setTextColor(this.mContext.getResources().getColor(R.color.white));
                }
            }
        };
        // With a null listener no item listener is set, so tapping a row does nothing and the
        // popup stays open.
        if (listener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // When the analytics bridge returns 1, handling ends here: the caller is not
                    // told and the popup stays open.
                    if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                        return;
                    }
                    listener.onItemClick(position, titles.get(position));
                    popupWindow.dismiss();
                }
            });
        }
        listView.setAdapter(adapter);
        // parentView only supplies the window to attach to; the popup sits 20dp right and 74dp
        // down from that window's top-left corner, converted to pixels for the screen density.
        popupWindow.showAtLocation(parentView, Gravity.TOP | Gravity.LEFT,
                DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 74));
    }

    public interface PopWindowItemClickListener {
        public void onItemClick(int position, String text);
    }
}
