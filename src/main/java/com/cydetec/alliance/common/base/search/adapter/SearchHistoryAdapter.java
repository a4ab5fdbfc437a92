/*
 * Base list adapter for search history rows built from the search_history_item layout. bindView
 * keeps an ItemHolder in each row's tag, so the name view is looked up once per row view and
 * reused when the row is recycled. Subclasses fill the holder in bindData.
 */
package com.cydetec.alliance.common.base.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;

/**
 * 搜索历史适配器
 */
public abstract class SearchHistoryAdapter<T> extends ResourceListAdapter<T> {

    public SearchHistoryAdapter(Context context) {
        super(context, R.layout.search_history_item);
    }

    @Override
    public void bindView(View view, int position, T item) {
        ItemHolder holder;
        // A row without a tag is new, so a holder is created and stored; a tagged row reuses its
        // cached holder.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        bindData(holder, item);
    }

    /**
     * Called for every row, with the holder already resolved.
     */
    public abstract void bindData(ItemHolder holder, T item);

    public static class ItemHolder {

        public TextView mTvSearchName;

        ItemHolder(View view) {
            mTvSearchName = (TextView) view.findViewById(R.id.tv_search_name);
        }

    }

}
