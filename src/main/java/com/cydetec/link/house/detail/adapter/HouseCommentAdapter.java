/*
 * RecyclerView adapter that shows each comment's title and content in a row inflated from
 * house_source_comment_item. The list is stored exactly as passed to the constructor and read on
 * each count and bind.
 */
package com.cydetec.link.house.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.CommentHistoryVo;

import java.util.List;

public class HouseCommentAdapter extends RecyclerView.Adapter<HouseCommentAdapter.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports 0, so onBindViewHolder never indexes into it.
     */
    private List<CommentHistoryVo.CommentInfo> items;

    public HouseCommentAdapter(Context context, List<CommentHistoryVo.CommentInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the RecyclerView adds the view
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.house_source_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the item at the holder's adapter position and not at the position argument.
        CommentHistoryVo.CommentInfo item = items.get(holder.getAdapterPosition());
        holder.titleTv.setText(item.title);
        holder.contentTv.setText(item.content);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, and an empty list also yields 0.
        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        return itemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.house_source_comment_item_title_tv);
            contentTv = (TextView) itemView.findViewById(R.id.house_source_comment_item_content_tv);
        }
    }
}
