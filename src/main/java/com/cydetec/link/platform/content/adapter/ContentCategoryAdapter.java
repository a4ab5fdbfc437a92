package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentCategoryItemVo;

import java.util.List;

/**
 * Grid of content categories; the divider setup in bindData assumes a fixed layout of a few cells.
 */
public class ContentCategoryAdapter extends BaseRecyclerAdapter<ContentCategoryItemVo, ContentCategoryAdapter.ViewHolder> {

    /**
     * Read in a field initializer, so it runs after the superclass constructor, which is what sets
     * mContext.
     */
    private final int itemPadding = mContext.getResources().getDimensionPixelSize(R.dimen.padding_15);

    public ContentCategoryAdapter(Context context, List<ContentCategoryItemVo> data, RecyclerView mRecyclerView) {
        super(context, data, mRecyclerView);
    }

    @NonNull
    @Override
    public ContentCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.content_category_recyclerview_item, parent, false);
        // The adapter itself handles item clicks through the base class listener.
        view.setOnClickListener(this);
        return new ContentCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void bindData(@NonNull ViewHolder holder, int position, ContentCategoryItemVo item) {
        if (!TextUtils.isEmpty(item.logo)) {
            Resources res = mContext.getResources();
            // The "welcome anticipation" entry is matched by its localized title and gets a fixed
            // local image and grey text instead of its logo; title must be non-null whenever logo
            // is set.
            if (item.title.equals(res.getString(R.string.content_welcome_anticipation))) {
                holder.mImageview.setImageResource(R.drawable.welcome_see);
                holder.mTitleTv.setTextColor(res.getColor(R.color.color_999999));

            } else {
                holder.mTitleTv.setTextColor(res.getColor(R.color.color_333333));
                ImageUtil.loadCenterCrop(mContext, item.logo, R.drawable.img_default, R.drawable.img_default, holder.mImageview);
            }
        } else {
            // Without a logo the text colour is left as it was, so a recycled holder can keep the
            // previous item's colour.
            holder.mImageview.setImageResource(R.drawable.img_default);
        }

        if (TextUtils.isEmpty(item.title)) {
            holder.mTitleTv.setVisibility(View.GONE);
        } else {
            holder.mTitleTv.setVisibility(View.VISIBLE);
            holder.mTitleTv.setText(item.title);
        }

        if (TextUtils.isEmpty(item.desc)) {
            holder.mDescriptionTv.setVisibility(View.GONE);
        } else {
            holder.mDescriptionTv.setVisibility(View.VISIBLE);
            holder.mDescriptionTv.setText(item.desc);
        }

        if (item.unread > 0) {
            holder.mUnreadTv.setVisibility(View.VISIBLE);
            // Count shown as plain text; zero or negative hides the badge.
            holder.mUnreadTv.setText(item.unread + "");
        } else {
            holder.mUnreadTv.setVisibility(View.GONE);
        }

        // Dividers are chosen by position only. Cells 0 to 2 form a top row with a bottom line,
        // padded on the outer edge of the first and last cell; cell 1 and cell 4 get side lines so
        // the middle column is boxed. Any other position, including 3 and 5 onward, shows no
        // divider.
        switch (position) {
            case 0:
                holder.mDividerBottom.setVisibility(View.VISIBLE);
                holder.mDividerBottom.setPadding(itemPadding, 0, 0, 0);
                holder.mDividerLeft.setVisibility(View.GONE);
                holder.mDividerRight.setVisibility(View.GONE);
                break;
            case 1:
                holder.mDividerBottom.setPadding(0, 0, 0, 0);
                holder.mDividerBottom.setVisibility(View.VISIBLE);
                holder.mDividerLeft.setVisibility(View.VISIBLE);
                holder.mDividerRight.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.mDividerBottom.setPadding(0, 0, itemPadding, 0);
                holder.mDividerBottom.setVisibility(View.VISIBLE);
                holder.mDividerLeft.setVisibility(View.GONE);
                holder.mDividerRight.setVisibility(View.GONE);
                break;
            // Bottom padding is not reset here, so a recycled holder keeps whatever padding its
            // previous position set.
            case 4:
                holder.mDividerBottom.setVisibility(View.GONE);
                holder.mDividerLeft.setVisibility(View.VISIBLE);
                holder.mDividerRight.setVisibility(View.VISIBLE);
                break;
            default:
                holder.mDividerBottom.setVisibility(View.GONE);
                holder.mDividerLeft.setVisibility(View.GONE);
                holder.mDividerRight.setVisibility(View.GONE);
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageview;
        private TextView mTitleTv;
        private TextView mDescriptionTv;
        private TextView mUnreadTv;

        private View mDividerLeft;
        private View mDividerRight;
        private View mDividerBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageview = itemView.findViewById(R.id.content_category_item_iv);
            mTitleTv = itemView.findViewById(R.id.content_category_item_title_tv);
            mDescriptionTv = itemView.findViewById(R.id.content_category_item_description_tv);
            mUnreadTv = itemView.findViewById(R.id.content_category_item_unread_tv);

            mDividerLeft = itemView.findViewById(R.id.content_category_item_divider_left);
            mDividerRight = itemView.findViewById(R.id.content_category_item_divider_right);
            mDividerBottom = itemView.findViewById(R.id.content_category_item_divider_bottom);
        }
    }
}
