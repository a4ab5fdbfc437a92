/*
 * Lists content categories as selectable filter tags in an AdapterView, drawing each tag green or
 * gray according to its mFilterSelected flag. Taps go through a SubOnItemClickListener that
 * carries the row position and item to the OnItemClickListener given at construction. setData and
 * getCategoryList share one list reference with the caller, so selection flags changed in that
 * list appear once the view is redrawn. setData itself does not notify.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.itf.SubOnItemClickListener;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class SingleFilterAdapter extends BaseAdapter{
    private Context mContext;
 
    private List<ContentCategoryItemVo> mCategoryList;
    private OnItemClickListener onItemClickListener;
 
    public SingleFilterAdapter(Context context, OnItemClickListener l) {
        mContext = context;
        onItemClickListener = l;
    }

    public void setData(List<ContentCategoryItemVo> categoryList){
        mCategoryList = categoryList;
    }
 
    @Override
    public int getCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }
 
    @Override
    public ContentCategoryItemVo getItem(int position) {
        // Returns null for a missing or empty list; getView is asked only for positions below
        // getCount.
        return mCategoryList == null || mCategoryList.size() == 0 ? null : mCategoryList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across data changes.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this,parent,position);
        // A new row inflates content_filter_item and stores its holder as the tag; recycled rows
        // read the holder back.
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.content_filter_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
 
        ContentCategoryItemVo item = getItem(position);
 
        // A value of 1 marks the tag as selected; any other value, including the default 0, gets
        // the unselected style. Both branches set the text color and the background, so a recycled
        // row drops its old look.
        if (item.mFilterSelected == 1) {
            holder.mItemText.setBackgroundResource(R.drawable.btn_customer_top_green_tags);
            holder.mItemText.setTextColor(mContext.getResources().getColor(R.color.new_green));
        } else {
            holder.mItemText.setTextColor(mContext.getResources().getColor(R.color.light_black_1));
            holder.mItemText.setBackgroundResource(R.drawable.btn_customer_expand_gray_tags);
        }
 
        holder.mItemText.setText(item.title);
        // A fresh listener is attached on each bind, so a recycled row reports the position and
        // item it shows now.
        holder.mItemText.setOnClickListener(new SubOnItemClickListener(position,item,onItemClickListener));

        return convertView;
    }

    public List<ContentCategoryItemVo> getCategoryList() {
        return mCategoryList;
    }

    private static class ItemHolder {
        private TextView mItemText;

        public ItemHolder(View view) {
            mItemText = (TextView) view.findViewById(R.id.text_item);
        }
    }
}
