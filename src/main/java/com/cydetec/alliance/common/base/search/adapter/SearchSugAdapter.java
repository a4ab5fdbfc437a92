/*
 * Base list adapter for suggestion rows built from the search_sug_item layout, each row having a
 * main title and a subtitle. bindView caches an ItemHolder in each row's tag so the views are
 * found once and reused on recycled rows. Subclasses fill the holder in bindData, which also
 * receives the row position.
 */
package com.cydetec.alliance.common.base.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;

public abstract class SearchSugAdapter<T> extends ResourceListAdapter<T> {

    public SearchSugAdapter(Context context) {
        super(context, R.layout.search_sug_item);
    }

    @Override
    public void bindView(View view, int position, T item) {
        ItemHolder holder;
        // A row without a tag is new and gets a holder; a tagged row reuses its holder.
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        bindData(holder, position, item);
    }

    public abstract void bindData(ItemHolder holder, int position, T item);

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ItemHolder {

        public TextView mTvMainTitle;
        public TextView mTvSubTitle;

        ItemHolder(View view) {
            mTvMainTitle = (TextView) view.findViewById(R.id.tv_main_title);
            mTvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        }

    }

}
