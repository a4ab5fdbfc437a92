/*
 * Binds recommended content items into RecyclerView cards with an optional image and audio icon, a
 * count line, a date and a title. The base adapter supplies the context, inflater and data, and
 * calls bindData per position with the item; each optional field is hidden with GONE when it has
 * nothing to show.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;

import java.util.List;

public class ContentRecommendAdapter extends BaseRecyclerAdapter<ContentRecommendItemVo, ContentRecommendAdapter.ViewHolder> {

    public ContentRecommendAdapter(Context context, List<ContentRecommendItemVo> data, RecyclerView mRecyclerView) {
        super(context, data, mRecyclerView);
    }

    @NonNull
    @Override
    public ContentRecommendAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.content_recommend_recyclerview_item, parent, false);
        // The adapter itself is registered as each card's click listener, once per created holder
        // rather than on every bind.
        view.setOnClickListener(this);
        return new ContentRecommendAdapter.ViewHolder(view);
    }

    @Override
    public void bindData(@NonNull ViewHolder holder, int position, ContentRecommendItemVo item) {
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the whole image
        // container.
        if (TextUtils.isEmpty(item.image)) {
            holder.mImageContainer.setVisibility(View.GONE);
        } else {
            holder.mImageContainer.setVisibility(View.VISIBLE);
            // The size suffix is appended to the stored image path, so "x/pic" is requested as
            // "x/pic.225x186.jpg".
            String urlImage = item.image + ".225x186.jpg";
            ImageUtil.loadCenterCrop(mContext, urlImage, R.drawable.img_default, R.drawable.img_default, holder.mImageIv);
            // The audio icon is updated only in this branch; with no image it sits inside the
            // hidden container, so a leftover state from a recycled card cannot show.
            holder.mAudioIv.setVisibility(item.type == 4 ? View.VISIBLE : View.GONE);
        }

        // Joins positive read, share and collect counts, each after its label, with a divider only
        // between present parts; readCount 0, shareCount 4 and collectCount 0 give the share label
        // followed by "4".
        StringBuilder builder = new StringBuilder();
        if (item.readCount > 0) {
            builder.append(mContext.getResources().getString(R.string.content_read_count));
            builder.append(item.readCount);
        }
        if (item.shareCount > 0) {
            // A non-empty builder means an earlier count was written, so the divider goes first.
            if (builder.length() > 0) {
                builder.append(mContext.getResources().getString(R.string.divider_point));
                builder.append(mContext.getResources().getString(R.string.content_share_count));
                builder.append(item.shareCount);
            } else {
                builder.append(mContext.getString(R.string.content_share_count));
                builder.append(item.shareCount);
            }
        }
        if (item.collectCount > 0) {
            if (builder.length() > 0) {
                builder.append(mContext.getResources().getString(R.string.divider_point));
                builder.append(mContext.getResources().getString(R.string.content_collect_count));
                builder.append(item.collectCount);
            } else {
                builder.append(mContext.getResources().getString(R.string.content_collect_count));
                builder.append(item.collectCount);
            }
        }

        // When every count is zero or below the builder stays empty and the count line is removed
        // rather than shown blank.
        if (builder.length() > 0) {
            holder.mQuantityTv.setVisibility(View.VISIBLE);
            holder.mQuantityTv.setText(builder);
        } else {
            holder.mQuantityTv.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(item.createTime)) {
            holder.mDateTv.setVisibility(View.GONE);
        } else {
            holder.mDateTv.setVisibility(View.VISIBLE);
            holder.mDateTv.setText(item.createTime);
        }

        if (TextUtils.isEmpty(item.title)) {
            holder.mTitleTv.setVisibility(View.GONE);
        } else {
            holder.mTitleTv.setVisibility(View.VISIBLE);
            holder.mTitleTv.setText(item.title);
        }

    }

    /**
     * Looks up the card's child views once when the holder is created, for reuse across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTv;
        private FrameLayout mImageContainer;
        private ImageView mImageIv;
        private ImageView mAudioIv;
        private TextView mQuantityTv;
        private TextView mDateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.content_recommend_item_title_tv);
            mImageContainer = itemView.findViewById(R.id.content_recommend_item_image_fl);
            mImageIv = itemView.findViewById(R.id.content_recommend_item_image_iv);
            mAudioIv = itemView.findViewById(R.id.content_recommend_item_audio_iv);
            mQuantityTv = itemView.findViewById(R.id.content_recommend_item_quantity_tv);
            mDateTv = itemView.findViewById(R.id.content_recommend_item_date_tv);
        }
    }
}
