/*
 * Binds the user's forwarded content items into rows of the layout shared with the collection
 * list, adding a line built from readCountAfterShare under each item. bindView caches views in a
 * tagged ViewHolder, then initLayout sets the offline marker, forward line and month header, and
 * initText fills title, thumbnail, media flag, time and counts. Month headers split rows by
 * shareTime, appearing on the first row and whenever a row's share month differs from the row
 * above.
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
import com.cydetec.link.platform.content.model.ContentForwardItemVo;

public class ContentForwardListAdapter extends ResourceListAdapter<ContentForwardItemVo> {

    private Context mContext;

    public ContentForwardListAdapter(Context context) {
        super(context, R.layout.content_collection_forward_listview_item);
        mContext = context;
    }

    @Override
    public void bindView(View view, int index, ContentForwardItemVo contentForwardItemVo) {
        // The holder is created once per inflated row and read back from the tag when the row is
        // recycled.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        initLayout(viewHolder, contentForwardItemVo, index);
        initText(viewHolder, contentForwardItemVo);
    }

    private void initText(ViewHolder viewHolder, ContentForwardItemVo contentForwardItemVo) {
        viewHolder.mContentTitleTV.setText(StringUtil.trim(contentForwardItemVo.title));
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state.
        if (StringUtil.isBlanks(contentForwardItemVo.image)) {
            viewHolder.mContentImage.setVisibility(View.GONE);
        } else {
            viewHolder.mContentImage.setVisibility(View.VISIBLE);
            ImageUtil.loadCenterCrop(mContext, contentForwardItemVo.image, R.drawable.img_default, R.drawable.img_default, viewHolder.mContentImage);
        }
        // Media content is audio and shows the media flag.
        if (contentForwardItemVo.type.intValue() == ContentForwardItemVo.ITEM_TYPE_MEDIA) {
            viewHolder.mMediaFlagImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMediaFlagImage.setVisibility(View.GONE);
        }
        viewHolder.mContentTimeTV.setText(StringUtil.trim(contentForwardItemVo.createTime));
        viewHolder.mContentSuffixTV.setText(getSuffixText(contentForwardItemVo));
    }


    private void initLayout(ViewHolder viewHolder, ContentForwardItemVo contentForwardItemVo, int position) {
        // Offline content shows the status marker; status must be non-null or this throws.
        if (contentForwardItemVo.status.equals(ContentForwardItemVo.OFF_LINE)) {
            viewHolder.mContentStatusIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mContentStatusIV.setVisibility(View.GONE);
        }
        // The forward line fills the content_my_forward_count resource with readCountAfterShare;
        // it is set on every bind, while the visibility of its container is left as the layout
        // defines it.
        viewHolder.mForwardSuffixTV.setText(StringUtil.getFromHtmlString(UIUtil.getString(mContext, R.string.content_my_forward_count), contentForwardItemVo.readCountAfterShare));

        String monthStr;
        if (isShowMonth(contentForwardItemVo, position)) {
            viewHolder.mContentMonthTV.setVisibility(View.VISIBLE);
            // The header uses shareTime formatted with the year-month pattern, not the create time
            // shown elsewhere on the row.
            monthStr = DateUtil.getDateString(contentForwardItemVo.shareTime, DateUtil.getSafeSimpleDateFormat("yyyy年MM月"));
            viewHolder.mContentMonthTV.setText(monthStr);
        } else {
            viewHolder.mContentMonthTV.setVisibility(View.GONE);
        }
    }

    private boolean isShowMonth(ContentForwardItemVo contentForwardItemVo, int position) {
        boolean isShowMonth;
        // Row 0 always shows a header; any other row compares its shareTime month with that of
        // getItem(position - 1).
        if (position == 0) {
            isShowMonth = true;
        } else {
            ContentForwardItemVo preItem = getItem(position - 1);
            isShowMonth = !DateUtil.isSameMonth(contentForwardItemVo.shareTime, preItem.shareTime);
        }
        return isShowMonth;
    }

    /**
     * Same joining rule as the collection list but with the my_suffix labels: positive counts
     * only, divider only between parts. For readCount 0, shareCount 3 and collectCount 1 the
     * result is forward label, "3", divider, favorite label, "1"; all counts at zero or below give
     * an empty string.
     */
    private String getSuffixText(ContentForwardItemVo contentForwardItemVo) {
        StringBuilder builder = new StringBuilder();
        if (contentForwardItemVo.readCount > 0) {
            builder.append(UIUtil.getString(mContext, R.string.content_my_suffix_read));
            builder.append(contentForwardItemVo.readCount);
        }

        if (contentForwardItemVo.shareCount > 0) {
            // A non-empty builder means an earlier count was written, so a divider precedes this
            // one.
            if (builder.length() > 0) {
                builder.append(UIUtil.getString(mContext, R.string.divider_point));
                builder.append(UIUtil.getString(mContext, R.string.content_my_suffix_forward));
                builder.append(contentForwardItemVo.shareCount);
            } else {
                builder.append(UIUtil.getString(mContext, R.string.content_my_suffix_forward));
                builder.append(contentForwardItemVo.shareCount);
            }
        }

        if (contentForwardItemVo.collectCount > 0) {
            if (builder.length() > 0) {
                builder.append(UIUtil.getString(mContext, R.string.divider_point));
                builder.append(UIUtil.getString(mContext, R.string.content_my_suffix_favorite));
                builder.append(contentForwardItemVo.collectCount);
            } else {
                builder.append(UIUtil.getString(mContext, R.string.content_my_suffix_favorite));
                builder.append(contentForwardItemVo.collectCount);
            }
        }
        return builder.toString();
    }

    /**
     * Holds the row's child views, including the forward-line text and its container, found once
     * per inflated row.
     */
    class ViewHolder {
        private LinearLayout mForwardSuffixLL;
        private TextView mForwardSuffixTV;
        private TextView mContentTimeTV;
        private TextView mContentSuffixTV;
        private ImageView mContentImage;
        private TextView mContentTitleTV;
        private ImageView mContentStatusIV;
        private TextView mContentMonthTV;
        private ImageView mMediaFlagImage;

        ViewHolder(View view) {
            mForwardSuffixLL = view.findViewById(R.id.ll_forward_suffix);
            mForwardSuffixTV = view.findViewById(R.id.tv_forward_suffix);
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
