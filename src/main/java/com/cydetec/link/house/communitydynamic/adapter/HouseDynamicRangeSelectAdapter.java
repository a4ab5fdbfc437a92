/*
 * Binds rows of a range selection list from DynamicVo items: a title from the trimmed name and a
 * subtitle from the trimmed description, with the row's views found once into an ItemHolder kept
 * in the view tag.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.DynamicVo;

public class HouseDynamicRangeSelectAdapter extends ResourceListAdapter<DynamicVo> {

    public HouseDynamicRangeSelectAdapter(Context context) {
        super(context, R.layout.house_dynamic_range_select_item_layout);
    }

    @Override
    public void bindView(final View view, final int position, final DynamicVo item) {
        ItemHolder itemHolder;
        if (view.getTag() == null) {
            itemHolder = new ItemHolder(view);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) view.getTag();
        }

        DynamicVo dynamicVo = getItem(position);
        String string = StringUtil.trim(dynamicVo.name);
        // Names longer than ten characters are cut to the first ten plus two dots, so a
        // 12-character name shows ten characters and ..; ten or fewer are shown whole.
        if (string.length() > 10) {
            string = string.substring(0, 10) + "..";
        }
        itemHolder.mTvMainTitle.setText(string);
        itemHolder.mTvSubTitle.setText(StringUtil.trim(StringUtil.trim(dynamicVo.description)));
    }

    public class ItemHolder {
        TextView mTvMainTitle;
        TextView mTvSubTitle;

        public ItemHolder(View view) {
            mTvMainTitle = view.findViewById(R.id.tv_main_title);
            mTvSubTitle = view.findViewById(R.id.tv_sub_title);
        }
    }
}
