/*
 * Displays a list of SharePictureVo bitmaps as equal square tiles, three per screen width, each
 * with a delete icon except the tile flagged isAddPic. The tile size is computed once in the
 * constructor and applied to every created holder, and getImageWidth and getImageHeight expose it.
 * Clicks on a tile or its delete icon are forwarded by adapter position to the two listeners.
 */
package com.cydetec.link.house.communitydynamic.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.link.house.R;
import com.cydetec.link.house.communitydynamic.bean.SharePictureVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class BlockDynamicSharePicAdapter extends RecyclerView.Adapter<BlockDynamicSharePicAdapter.ViewHolder> {
    private List<SharePictureVo> items;
    private Context context;
    private int mvHeight = 0;
    private int mvWidth = 0;
    private OnPicItemClickListener mOnPicItemClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;

    public BlockDynamicSharePicAdapter(Context context, List<SharePictureVo> items) {
        this.context = context;
        this.items = items;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Subtracts 60 dp of spacing from the screen width and splits the rest in three. At 1080
        // px and density 3 this gives (1080 - 180) / 3 = 300 px, used for both sides.
        mvWidth = (int) ((dm.widthPixels - dm.density * 60) / 3);
        mvHeight = mvWidth;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter afterwards.
     */
    public void setDatas(List<SharePictureVo> items) {
        this.items = items;
    }

    public int getImageHeight() {
        return mvHeight;
    }

    public int getImageWidth() {
        return mvWidth;
    }

    public void setOnPicItemClickListener(OnPicItemClickListener listener) {
        mOnPicItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mOnDeleteClickListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.house_block_dynamic_share_pictrue_item, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // Size is fixed once per holder, since every tile has the same dimensions.
        ViewGroup.LayoutParams params = holder.mvPicture.getLayoutParams();
        params.height = mvHeight;
        params.width = mvWidth;
        holder.mvPicture.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mvPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.mvPicture.setImageBitmap(items.get(position).bitmap);
        // Delete visibility is set on both branches because holders are recycled between the add
        // tile and picture tiles.
        if (items.get(holder.getAdapterPosition()).isAddPic) {
            holder.mvDelete.setVisibility(View.GONE);
        } else {
            holder.mvDelete.setVisibility(View.VISIBLE);
        }
        // Listeners are attached during binding only if already set. One registered later reaches
        // only holders bound after that.
        if (mOnPicItemClickListener != null) {
            holder.mvPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                    // Position is read at click time, so it stays correct after items are inserted
                    // or removed without a rebind.
                    mOnPicItemClickListener.onClick(holder.getAdapterPosition());

                }
            });
        }

        if (mOnDeleteClickListener != null) {
            holder.mvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                    mOnDeleteClickListener.onClick(holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mvPicture;
        private ImageView mvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mvPicture = (ImageView) itemView.findViewById(R.id.mv_share_block_moments_pic);
            mvDelete = (ImageView) itemView.findViewById(R.id.delete_image_view);
        }

    }

    public interface OnPicItemClickListener {
        void onClick(int position);

    }


    public interface OnDeleteClickListener {
        void onClick(int position);
    }
}
