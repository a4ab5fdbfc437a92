/*
 * Shows a list of house paper rows in a RecyclerView, each with a name, an optional status tag, a
 * description and an arrow. onCreateViewHolder inflates a row, and its ViewHolder routes clicks on
 * the row's root view to the adapter itself. onBindViewHolder fills the row and stores the bound
 * position in the view's tag. onClick reads that tag back to pick the item, then passes the item
 * and its position to the OnItemClickListener given at construction.
 */
package com.cydetec.link.house.hostcertificate.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.hostcertificate.bean.HousePaperListVo;

import java.util.List;

public class HousePaperListAdapter extends RecyclerView.Adapter<HousePaperListAdapter.ViewHolder>  implements View.OnClickListener {
    private Context context;
    /**
     * Kept exactly as passed in; a null list gives zero rows through getItemCount.
     */
    private List<HousePaperListVo> items;
    /**
     * Receives every row click that onClick resolves; it is set only in the constructor.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HousePaperListVo data, int pos);
    }

    public HousePaperListAdapter(Context context, List<HousePaperListVo> data
            , OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = data;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater.inflate(R.layout.house_certificate_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The tag is the only link from a clicked view back to its row. onClick casts it to int
        // and uses it as an index into items, so it must be set on every bind, because a recycled
        // view still carries the previous row's position.
        holder.itemView.setTag(position);
        HousePaperListVo model = items.get(holder.getAdapterPosition());

        holder.name.setText(model.name);

        // The tag view is shown for every value except 0 and 3, so 1 and 2 show it and 0 hides it.
        // Only 1 and 2 get their own text and colour pair in the branches below.
        holder.tag.setVisibility(model.tag!=0&&model.tag!=3?View.VISIBLE:View.GONE);
        if(model.tag == 2){
            holder.tag.setText("已认证");
            holder.tag.setTextColor(context.getResources().getColor(R.color.color_e603bf6d));
            holder.tag.setBackgroundColor(context.getResources().getColor(R.color.color_1a03bf6d));

        }else if(model.tag == 1){
            holder.tag.setText("认证中");
            holder.tag.setTextColor(context.getResources().getColor(R.color.color_e6ff862d));
            holder.tag.setBackgroundColor(context.getResources().getColor(R.color.color_1aff862d));
        }

        // Warning rows take a colour from resources and all other rows plain gray. Setting it on
        // every bind keeps a recycled row from keeping an earlier warning colour.
        holder.description.setTextColor(model.isWarning?context.getResources().getColor(R.color.color_ff614c):Color.GRAY);
        holder.description.setText(model.description);
        // The arrow appears only for items whose canView flag is set.
        holder.arrow.setVisibility(model.canView?View.VISIBLE:View.GONE);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView tag;
        public TextView description;
        ImageView arrow;

        public ViewHolder(View itemView) {
            super(itemView);
            // Every row shares the adapter as its click listener; the clicked row is identified
            // through the view tag set in onBindViewHolder.
            itemView.setOnClickListener(HousePaperListAdapter.this);

            name = (TextView) itemView.findViewById(R.id.house_paper_item_name_tv);
            tag = (TextView) itemView.findViewById(R.id.house_paper_item_tag_tv);
            description = (TextView) itemView.findViewById(R.id.house_paper_item_description_tv);
            arrow = (ImageView) itemView.findViewById(R.id.house_paper_item_arrow_iv);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public void onClick(View v) {

        // Reads the position stored at bind time. For a row bound at position 3, this passes
        // items.get(3) and the number 3 to the listener.
        int position = (int) v.getTag();
        itemClickListener.onItemClick(items.get(position), position);
    }
}
