/*
 * Binds a list of collected content items into rows of a layout shared with the forward list,
 * showing title, optional thumbnail, media and offline markers, creation time and a joined count
 * line. bindView caches views in a ViewHolder stored as the row's tag, then initLayout sets the
 * status marker and month header and initText fills the content. A month header appears on a row
 * when its collect time falls in a different month from the row above, so headers group correctly
 * only when items are ordered by collect time.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentCollectionItemVo;

public class ContentCollectionListAdapter extends ResourceListAdapter<ContentCollectionItemVo> {

    private Context mContext;

    public ContentCollectionListAdapter(Context context) {
        super(context, R.layout.content_collection_forward_listview_item);
        mContext = context;
    }

    @Override
    public void bindView(View view, int index, ContentCollectionItemVo collectionItemVo) {
        // Rows are recycled, so the holder is built once per inflated view and read back from the
        // tag afterwards.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        initLayout(viewHolder, collectionItemVo, index);
        initText(viewHolder, collectionItemVo);
    }

    private void initText(ViewHolder viewHolder, ContentCollectionItemVo collectionItemVo) {
        viewHolder.mContentTitleTV.setText(StringUtil.trim(collectionItemVo.title));
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (StringUtil.isBlanks(collectionItemVo.image)) {
            viewHolder.mContentImage.setVisibility(View.GONE);
        } else {
            viewHolder.mContentImage.setVisibility(View.VISIBLE);
            ImageUtil.loadCenterCrop(mContext, collectionItemVo.image, R.drawable.img_default, R.drawable.img_default, viewHolder.mContentImage);
        }
        // Media content is audio and shows the media flag.
        if (collectionItemVo.type == ContentCollectionItemVo.ITEM_TYPE_MEDIA) {
            viewHolder.mMediaFlagImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMediaFlagImage.setVisibility(View.GONE);
        }
        viewHolder.mContentSuffixTV.setText(getSuffixText(collectionItemVo));
        viewHolder.mContentTimeTV.setText(StringUtil.trim(collectionItemVo.createTime));
    }


    private void initLayout(ViewHolder viewHolder, ContentCollectionItemVo collectionItemVo, int position) {
        // Offline content shows the status marker; status must be non-null or this throws.
        if (collectionItemVo.status.equals(ContentCollectionItemVo.OFF_LINE)) {
            viewHolder.mContentStatusIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mContentStatusIV.setVisibility(View.GONE);
        }
        // The forward-suffix block belongs to the shared layout's forward variant and is always
        // hidden in this list.
        viewHolder.mForwardSuffixLL.setVisibility(View.GONE);

        String monthStr;
        if (isShowMonth(collectionItemVo, position)) {
            viewHolder.mContentMonthTV.setVisibility(View.VISIBLE);
            // Formats collectTime with the year-month pattern; rows in the same month as their
            // predecessor skip this and hide the header.
            monthStr = DateUtil.getDateString(collectionItemVo.collectTime, DateUtil.getSafeSimpleDateFormat("yyyy年MM月"));
            viewHolder.mContentMonthTV.setText(monthStr);
        } else {
            viewHolder.mContentMonthTV.setVisibility(View.GONE);
        }
    }

    private boolean isShowMonth(ContentCollectionItemVo collectionItemVo, int position) {
        boolean isShowMonth;
        // The first row always starts a group; later rows compare their month with the item at
        // position - 1, fetched through the base adapter's getItem.
        if (position == 0) {
            isShowMonth = true;
        } else {
            ContentCollectionItemVo preItem = getItem(position - 1);
            isShowMonth = !DateUtil.isSameMonth(collectionItemVo.collectTime, preItem.collectTime);
        }
        return isShowMonth;
    }

    /**
     * Joins the positive read, share and collect counts, each after its label, with the divider
     * string placed only between present parts. For readCount 5, shareCount 0 and collectCount 2
     * the result is read label, "5", divider, collect label, "2"; when all counts are zero or
     * negative it is an empty string.
     */
    private String getSuffixText(ContentCollectionItemVo collectionItemVo) {
        StringBuilder builder = new StringBuilder();
        if (collectionItemVo.readCount > 0) {
            builder.append(UIUtil.getString(mContext, R.string.content_read_count));
            builder.append(collectionItemVo.readCount);
        }

        if (collectionItemVo.shareCount > 0) {
            // The divider is added only when an earlier count was written, which the builder's
            // non-zero length signals.
            if (builder.length() > 0) {
                builder.append(UIUtil.getString(mContext, R.string.divider_point));
                builder.append(UIUtil.getString(mContext, R.string.content_share_count));
                builder.append(collectionItemVo.shareCount);
            } else {
                builder.append(UIUtil.getString(mContext, R.string.content_share_count));
                builder.append(collectionItemVo.shareCount);
            }
        }

        if (collectionItemVo.collectCount > 0) {
            if (builder.length() > 0) {
                builder.append(UIUtil.getString(mContext, R.string.divider_point));
                builder.append(UIUtil.getString(mContext, R.string.content_collect_count));
                builder.append(collectionItemVo.collectCount);
            } else {
                builder.append(UIUtil.getString(mContext, R.string.content_collect_count));
                builder.append(collectionItemVo.collectCount);
            }
        }
        return builder.toString();
    }

    /**
     * Caches the row's child views so each bind avoids repeated findViewById lookups.
     */
    class ViewHolder {
        private LinearLayout mForwardSuffixLL;
        private TextView mContentTimeTV;
        private TextView mContentSuffixTV;
        private ImageView mContentImage;
        private TextView mContentTitleTV;
        private ImageView mContentStatusIV;
        private TextView mContentMonthTV;
        private ImageView mMediaFlagImage;

        ViewHolder(View view) {
            mForwardSuffixLL = view.findViewById(R.id.ll_forward_suffix);
            mContentTimeTV = view.findViewById(R.id.tv_content_time);
            mContentSuffixTV = view.findViewById(R.id.tv_content_suffix);
            mContentImage = view.findViewById(R.id.iv_content);
            mContentTitleTV = view.findViewById(R.id.tv_item_title);
            mContentStatusIV = view.findViewById(R.id.iv_content_status);
            mContentMonthTV = view.findViewById(R.id.tv_content_month);
            mMediaFlagImage = view.findViewById(R.id.iv_media_flag);
        }
    }
}
