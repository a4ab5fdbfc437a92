/*
 * Fills one row of a content search result list from a ContentRecommendItemVo, and keeps the row's
 * child views in a ViewHolder stored as the view's tag. Each bind sets visibility in both branches
 * for the image area, the counts line, the date and the title. This way a recycled row does not
 * carry those parts over from the item it showed before.
 */
package com.cydetec.link.platform.content.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.content.model.ContentRecommendItemVo;

public class ContentSearchListAdapter extends ResourceListAdapter<ContentRecommendItemVo> {

    /**
     * Used for resource strings and for image loading in bindView.
     */
    private Context mContext;

    /**
     * Every row is inflated from content_recommend_recyclerview_item by the base class.
     */
    public ContentSearchListAdapter(Context context) {
        super(context, R.layout.content_recommend_recyclerview_item);
        mContext = context;
    }

    @Override
    public void bindView(View inflate, int index, ContentRecommendItemVo item) {
        // The first bind of a new row view looks up its children once and stores them as the
        // view's tag. Later binds of the same recycled view read them back, so that tag must hold
        // only this ViewHolder.
        ViewHolder holder = null;
        if (inflate.getTag() == null) {
            holder = new ViewHolder(inflate);
            inflate.setTag(holder);
        } else {
            holder = (ViewHolder) inflate.getTag();
        }

        if (TextUtils.isEmpty(item.image)) {
            holder.mImageContainer.setVisibility(View.GONE);
        }else {
            holder.mImageContainer.setVisibility(View.VISIBLE);

            // A fixed size suffix is appended to the stored image address before loading, so "a/b"
            // is requested as "a/b.225x186.jpg".
            String url = item.image + ".225x186.jpg";
            ImageUtil.loadCenterCrop(mContext, url, R.drawable.img_default, R.drawable.img_default, holder.mImageIv);
            // 类型 4 为音频，显示音频标记
            if(item.type == 4){
                holder.mAudioIv.setVisibility(View.VISIBLE);
            }else{
                holder.mAudioIv.setVisibility(View.GONE);
            }
        }
        // Builds one line from the counts above zero, in read, share, collect order, with the
        // divider string only between parts. For readCount 12, shareCount 0 and collectCount 3 it
        // gives the read label, "12", the divider, the collect label, "3".
        StringBuffer strBuf = new StringBuffer();
        if (item.readCount > 0) {
            strBuf.append(mContext.getResources().getString(R.string.content_read_count));
            strBuf.append(item.readCount);
        }
        if (item.shareCount > 0) {
            if (strBuf.length() > 0) {
                strBuf.append(mContext.getString(R.string.divider_point));
                strBuf.append(mContext.getResources().getString(R.string.content_share_count));
                strBuf.append(item.shareCount);
            } else {
                strBuf.append(mContext.getResources().getString(R.string.content_share_count) + item.shareCount);
            }
        }
        if (item.collectCount > 0) {
            if (strBuf.length() > 0) {
                strBuf.append(mContext.getString(R.string.divider_point));
                strBuf.append(mContext.getResources().getString(R.string.content_collect_count));
                strBuf.append(item.collectCount);
            } else {
                strBuf.append(mContext.getResources().getString(R.string.content_collect_count));
                strBuf.append(item.collectCount);
            }
        }

        // When no count is above zero, the counts line is hidden rather than shown empty.
        if (strBuf.length() > 0) {
            holder.mQuantityTv.setVisibility(View.VISIBLE);
            holder.mQuantityTv.setText(strBuf);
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
     * Holds the row's child views, found by id once in the constructor and read by the enclosing
     * adapter on each bind.
     */
    public static class ViewHolder {
        // 标题
        private TextView mTitleTv;
        // 图片
        private FrameLayout mImageContainer;
        private ImageView mImageIv;
        /**
         * Shown only for items whose type is 4, and updated only when the item has an image.
         */
        private ImageView mAudioIv;
        // 数量
        private TextView mQuantityTv;
        // 创建时间
        private TextView mDateTv;

        public ViewHolder(View view) {
            mTitleTv = (TextView) view.findViewById(R.id.content_recommend_item_title_tv);
            mImageContainer = (FrameLayout) view.findViewById(R.id.content_recommend_item_image_fl);
            mImageIv = (ImageView) view.findViewById(R.id.content_recommend_item_image_iv);
            mAudioIv = (ImageView) view.findViewById(R.id.content_recommend_item_audio_iv);
            mQuantityTv = (TextView) view.findViewById(R.id.content_recommend_item_quantity_tv);
            mDateTv = (TextView) view.findViewById(R.id.content_recommend_item_date_tv);
        }
    }
}
