/*
 * Base for search suggestion lists that use the search_building_sug_item layout. bindView caches
 * an ItemHolder of three TextViews in each view's tag. It then hands the holder to the subclass's
 * bindData, which fills in the texts.
 */
package com.cydetec.link.house.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.house.R;

/**
 * 楼盘sug适配器
 *
 */
public abstract class SearchBuildingSugAdapter<T> extends ResourceListAdapter<T> {

    public SearchBuildingSugAdapter(Context context) {
        super(context, R.layout.search_building_sug_item);
    }

    //viewHolder
    public class ItemHolder {
        public TextView mTvMainTitle;
        public TextView mTvSubTitle;
        public TextView mTvAliasTitle;

        ItemHolder(View view) {
            mTvMainTitle = view.findViewById(R.id.tv_main_title);
            mTvSubTitle = view.findViewById(R.id.tv_sub_title);
            mTvAliasTitle = view.findViewById(R.id.tv_alise_title);
        }
    }

    @Override
    public void bindView(View view, int position, T t) {
        ItemHolder vh;
        // On the first bind of a view the holder is created and stored in its tag; later binds
        // reuse it. The cast assumes that only this adapter sets the tag.
        if (view.getTag() == null) {
            vh = new ItemHolder(view);
            view.setTag(vh);
        } else {
            vh = (ItemHolder) view.getTag();
        }
        bindData(vh, position, t);
    }

    /**
     * Subclasses fill the holder's texts for item t at this position.
     */
    abstract public void bindData(ItemHolder vh, int position, T t);
}
