/*
 * Fills the base dialog's content area with one tappable text row per added string, each preceded
 * by a thin divider. A tap goes through the analytics bridge and then to one MenuItemClickListener
 * with the dialog, the row index and the string. The rows never dismiss the dialog themselves.
 */
package com.cydetec.kmui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.kmui.R;
import com.cydetec.kmui.utils.KDensityUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class KMenuDialogBuilder extends KBaseBuilder<com.cydetec.kmui.dialog.KMenuDialogBuilder> {
    /**
     * Insertion order sets both the row order and the position reported on click.
     */
    private List<String> mItemList = new ArrayList<>();
    private MenuItemClickListener mListener;

    public KMenuDialogBuilder(Context activity) {
        super(activity);
    }

    public KMenuDialogBuilder addItem(String module) {
        mItemList.add(module);
        return this;
    }

    public KMenuDialogBuilder addItemClickListener(MenuItemClickListener listener) {
        // Replaces any earlier listener; only one is kept.
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreateContentView(LinearLayout contentLayout) {
        // Dividers are 0.5dp and rows 44dp tall, with 14dp of padding above the first divider.
        int divisionHeight = KDensityUtils.dp2px(mContext, 0.5f);
        int buttonHeight = KDensityUtils.dp2px(mContext, 44);
        contentLayout.setPadding(0, KDensityUtils.dp2px(mContext, 14), 0, 0);
        for (int i = 0; i < mItemList.size(); i++) {
            final String item = mItemList.get(i);

            // each item is preceded by a thin division line
            View bottomDivisionView = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divisionHeight);
            bottomDivisionView.setLayoutParams(layoutParams);
            bottomDivisionView.setBackgroundColor(mContext.getResources().getColor(R.color.kmui_color_division));
            contentLayout.addView(bottomDivisionView);

            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mContext.getResources().getColor(R.color.kmui_color_main_normal));
            textView.setLayoutParams(lp);
            // Each item string goes through the monitor before it is shown, as other texts in
            // these dialogs do.
            SensitiveDataMonitor.monitor(item);
            textView.setText(item);

            // Position counts only text rows, not dividers, so the first string reports 0 although
            // it is the layout's second child.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onItemClick(mDialog, finalI, item);
                    }
                }
            });

            contentLayout.addView(textView);
        }
    }

    /**
     * Receives the dialog as KModalDialog, the type the base builder creates.
     */
    public interface MenuItemClickListener {
        void onItemClick(KModalDialog dialog, int position, String item);
    }
}
