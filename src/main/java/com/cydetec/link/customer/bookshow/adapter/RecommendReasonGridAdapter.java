/*
 * Binds recommendation reason labels into a grid of text items. Each item is shown as selected
 * when its selected value is exactly 1. Every tap reports the fixed position given to the
 * constructor, the label's own index, the label and the tapped view.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.RecommendReasonLabels;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class RecommendReasonGridAdapter extends ResourceListAdapter<RecommendReasonLabels> {
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener<T> {
        void onItemClick(int position, int index, T entity, View view);
    }

    /**
     * Set once when the adapter is built and passed unchanged as the first argument of every
     * click, whichever label is tapped.
     */
    private int mCurrentPos;

    public RecommendReasonGridAdapter(ItemClickListener itemClickListener, Context context, int currentPos) {
        super(context, R.layout.cu_label_item);
        mItemClickListener = itemClickListener;
        this.mCurrentPos = currentPos;
    }

    @Override
    public void bindView(View convertView, final int position, final RecommendReasonLabels item) {
        // The text view is looked up on every bind, since this adapter caches no holder.
        TextView textView = (TextView) convertView.findViewById(R.id.tv_item);
        textView.setSelected(item.getSelected() == 1);
        textView.setText(item.labelName);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click before the listener
                // runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The label's selected value is not changed here, so the selected look changes
                // only when the item is bound again.
                mItemClickListener.onItemClick(mCurrentPos, position, item, v);
            }
        });
    }
}
