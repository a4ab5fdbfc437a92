/*
 * Search-history list adapter that shows each suggestion item's trimmed name in one text view. The
 * holder is kept in the view's tag so each row's text view is looked up only once.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.search.bean.SugItem;

public class HouseSearchHistoryAdapter extends ResourceListAdapter<SugItem> {


    public HouseSearchHistoryAdapter(Context context) {
        super(context, R.layout.house_search_history_item);
    }

    @Override
    public void bindView(View view, int i, SugItem sugItem) {
        ItemHolder holder;
        // A view with no tag is new, so its holder is built and stored; a recycled view reuses the
        // stored one.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        // Trimmed so leading or trailing spaces in stored names are not shown.
        holder.mTvSearchName.setText(StringUtil.trim(sugItem.name));
    }

    static class ItemHolder {
        TextView mTvSearchName;

        ItemHolder(View view) {
            mTvSearchName = view.findViewById(R.id.tv_search_name);
        }
    }
}
