/*
 * Shows feedback tags that the user can toggle. Selecting a tag adds it to mSelectedDatas and
 * disables every other tag whose exclusive value equals the selected tag's code. Deselecting
 * removes it and enables those tags again. After each accepted tap the item's isSelected flag is
 * flipped, the listener is notified and the whole list is redrawn, so the isEnable changes on
 * other rows become visible. setmDatas must be called before the adapter is displayed because
 * getCount reads mDatas directly.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.CustomerTagsResponse;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTagsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CustomerTagsResponse.tagsBean.LabelsBean> mDatas;
    private List<CustomerTagsResponse.tagsBean.LabelsBean> mSelectedDatas;
    /**
     * Shared by all rows, so the 500 ms tap guard applies across different tags too.
     */
    private long mLastClickTime = 0L;
    private OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> mItemClickListener;

    public FeedbackTagsAdapter(Context context, OnItemClickListener<CustomerTagsResponse.tagsBean.LabelsBean> listener) {
        mContext = context;
        mItemClickListener = listener;
        mSelectedDatas = new ArrayList<>();
    }

    /**
     * Only replaces the list reference. It neither clears mSelectedDatas nor calls
     * notifyDataSetChanged.
     */
    public void setmDatas(List<CustomerTagsResponse.tagsBean.LabelsBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public CustomerTagsResponse.tagsBean.LabelsBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyVH vh = null;
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // Inflated with a null parent, so the row does not take layout params from the list.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cu_bookshow_item_customer_feedback, null);
            vh = new MyVH(convertView);
            convertView.setTag(vh);
        } else {
            vh = (MyVH) convertView.getTag();
        }
        final CustomerTagsResponse.tagsBean.LabelsBean currentItem = getItem(position);
        // isEnable reflects whether an exclusive tag is currently selected, as set in the click
        // handler below.
        vh.textView.setEnabled(currentItem.isEnable);
        vh.textView.setText(currentItem.name);
        vh.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // Taps less than 500 ms after the last accepted one are dropped without updating
                // mLastClickTime. For example, accepted taps at 1000 ms and a tap at 1300 ms: the
                // second is ignored, and a tap at 1600 ms passes because 600 ≥ 500.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500L) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Membership is tested with the element's equals. The re-enable loop runs only
                // when remove actually found the item.
                if (mSelectedDatas.contains(currentItem)) {
                    if (mSelectedDatas.remove(currentItem)) {
                        int count = mDatas.size();
                        for (int i = 0; i < count; i++) {
                            // The tapped tag is skipped so that it is never disabled by its own
                            // code.
                            if (position != i) {
                                CustomerTagsResponse.tagsBean.LabelsBean data = mDatas.get(i);
                                // Called on currentItem.code, so every tag that can be tapped
                                // needs a non-null code. Tags with a null exclusive never match.
                                if (currentItem.code.equals(data.exclusive)) {
                                    data.isEnable = true;
                                }
                            }
                        }
                    }
                } else {
                    if (mSelectedDatas.add(currentItem)) {
                        int count = mDatas.size();
                        for (int i = 0; i < count; i++) {
                            if (position != i) {
                                CustomerTagsResponse.tagsBean.LabelsBean data = mDatas.get(i);
                                if (currentItem.code.equals(data.exclusive)) {
                                    data.isEnable = false;
                                }
                            }
                        }
                    }
                }
                // The flag is flipped after the list update and before the listener runs, so the
                // listener sees the new selection state.
                currentItem.isSelected = !currentItem.isSelected;
                mItemClickListener.onItemClick(position, currentItem, null);
                // Redraws all rows because other tags' isEnable values may have changed, not just
                // the tapped one.
                notifyDataSetChanged();
            }
        });
        // Text color and selected state are both set on every bind, so recycled rows never keep
        // the look of another tag.
        if (currentItem.isSelected) {
            vh.textView.setTextColor(UIUtil.getColor(mContext, R.color.main_color));
        } else {
            vh.textView.setTextColor(UIUtil.getColor(mContext, R.color.new_light_black));
        }
        vh.textView.setSelected(currentItem.isSelected);
        return convertView;
    }

    public class MyVH {
        TextView textView;

        public MyVH(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Returns the adapter's own list, so later taps change what the caller holds.
     */
    public List<CustomerTagsResponse.tagsBean.LabelsBean> getMySelectedDatas() {
        return mSelectedDatas;
    }
}
