/*
 * Backs a menu list in which one row is marked as current. Each row shows a FAQsMenuVo's desc. The
 * row whose index equals mCurrentPosition gets the selection marker and green text, and the other
 * rows get black text. The same adapter class serves a left and a right list, told apart by the
 * flag given to the constructor. A row tap first records its index through setCurrentPosition,
 * then reports the position and item to the listener supplied at construction.
 */
package com.cydetec.link.platform.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.adapter.BaseListAdapter;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.message.model.FAQsMenuVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class FAQsDialogListAdapter extends BaseListAdapter<FAQsMenuVo> {

    /**
     * When false, the selection marker and the divider are hidden on every row, so the current row
     * is shown by text color alone.
     */
    boolean isLeft;
    int mCurrentPosition;
    OnItemClickListener mListener;


    public FAQsDialogListAdapter(Context context, boolean left, OnItemClickListener onItemClickListener) {
        super(context);
        isLeft = left;
        mListener = onItemClickListener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ItemHolder view;
        // Holders ride on the view tag so recycled rows skip the view lookups. Both lists inflate
        // the same row layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_faqs_menu_left, null);
            view = new ItemHolder(convertView);
            convertView.setTag(view);
        } else {
            view = (ItemHolder) convertView.getTag();
        }
        final FAQsMenuVo bean = getItem(position);
        if (mCurrentPosition == position) {
            view.mSelectedView.setVisibility(View.VISIBLE);
            view.mItemText.setTextColor(UIUtils.getColor(R.color.new_light_green));
        } else {
            view.mSelectedView.setVisibility(View.GONE);
            view.mItemText.setTextColor(UIUtils.getColor(R.color.new_deep_black));
        }

        if (isLeft) {
            view.mRightDivider.setVisibility(View.VISIBLE);
        } else {
            view.mSelectedView.setVisibility(View.GONE);
            view.mRightDivider.setVisibility(View.GONE);
        }
        view.mItemText.setText(bean.desc);

        view.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge.onViewClick(v,this)) {
                    return;
                }
                // Only the stored index changes here, and the highlight moves when rows are next
                // bound. The listener is called without a null check, so the constructor must
                // receive a non-null one.
                setCurrentPosition(position);
                mListener.onItemClick(position, bean, v);
            }
        });
        return convertView;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public static class ItemHolder {
        public View mSelectedView;
        public View mRightDivider;
        public TextView mItemText;
        public LinearLayout mLayout;

        public ItemHolder(View view) {
            mSelectedView = view.findViewById(R.id.iv_selected);
            mRightDivider = view.findViewById(R.id.left_divider);
            mItemText = (TextView) view.findViewById(R.id.tv_item);
            mLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
