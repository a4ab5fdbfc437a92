/*
 * Adapter for search suggestions, with a main title and a "district · business circle" subtitle
 * per row. Names longer than ten characters after trimming are cut to ten and followed by "..".
 * findSugItemBySearchKey scans the loaded data for an item whose name matches the given key
 * exactly.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.SugItem;

/**
 * @desc sug的adapter
 */
public class HouseSearchSugAdapter extends ResourceListAdapter<SugItem> {
    public HouseSearchSugAdapter(Context context) {
        super(context, R.layout.house_search_sug_item);
    }

    @Override
    public void bindView(View view, int i, SugItem sugItem) {
        ItemHolder holder;
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // Reads the item again by position rather than using the sugItem argument.
        SugItem item = getItem(i);
        String text = StringUtil.trim(item.name);
        String showName;
        // A trimmed name of 12 characters shows its first 10 plus "..", 12 characters in all; a
        // name of exactly 10 is shown whole.
        if (text.length() > 10) {
            showName = text.substring(0, 10) + "..";
        } else {
            showName = text;
        }
        holder.mTvMainTitle.setText(showName);
        // Each part is trimmed separately and joined with " · ".
        holder.mTvSubTitle.setText(StringUtil.trim(item.districtName) + " · " + StringUtil.trim(item.bizcircleName));
    }

    /**
     * The first suggestion whose name is the searched text, or null.
     */
    public SugItem findSugItemBySearchKey(String searchKey) {
        // With no data loaded or a null key, there is nothing to match.
        if (mData == null || searchKey == null) {
            return null;
        }
        // Compares against the untrimmed name, so a name with extra spaces will not match a
        // trimmed key.
        for (SugItem item : mData) {
            if (item != null && searchKey.equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Caches the row's text views in the view tag.
     */
    public class ItemHolder {
        TextView mTvMainTitle;
        TextView mTvSubTitle;
        TextView mTvCount;

        ItemHolder(View view) {
            mTvMainTitle = view.findViewById(R.id.tv_main_title);
            mTvSubTitle = view.findViewById(R.id.tv_sub_title);
        }

    }
}
