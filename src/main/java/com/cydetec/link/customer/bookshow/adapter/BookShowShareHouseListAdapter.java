/*
 * Adapter for the book-show share house list: each row uses the cu_bookshow_share_house_list_item
 * layout, and binding is handed to a BookShowShareHouseHolder.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;

import java.util.List;

/**
 * 功能：带看中心-带看房源列表适配器
 */
public class BookShowShareHouseListAdapter extends ResourceListAdapter<BookShowHouseVo> {

    public BookShowShareHouseListAdapter(Context context, List<BookShowHouseVo> datas) {
        super(context, R.layout.cu_bookshow_share_house_list_item, datas);
    }

    @Override
    public void bindView(View convertView, int position, BookShowHouseVo vo) {
        // The holder is created once per row view and kept in its tag; a recycled view reuses that
        // holder, and only fillView runs again.
        BookShowShareHouseHolder holder = (BookShowShareHouseHolder) convertView.getTag();
        if (null == convertView.getTag()) {
            holder = new BookShowShareHouseHolder(convertView);
            convertView.setTag(holder);
        }
        holder.fillView(mContext, vo);
    }
}
