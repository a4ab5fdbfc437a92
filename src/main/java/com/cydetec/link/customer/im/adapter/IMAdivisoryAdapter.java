/*
 * Binds each message row of an IM inquiry list. The row's child views are looked up once and kept
 * in a ViewHolder stored in the row's tag, so recycled rows skip the lookups.
 */
package com.cydetec.link.customer.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.im.model.IMAdvisoryData;

/**
 * The customer's messages of a pushed IM inquiry: avatar, text and send time of each.
 */
public class IMAdivisoryAdapter extends ResourceListAdapter<IMAdvisoryData.IMAdivisoryListVo> {

    public IMAdivisoryAdapter(Context context) {
        super(context, R.layout.cu_item_im_advisory);
    }

    @Override
    public void bindView(View view, int position, IMAdvisoryData.IMAdivisoryListVo item) {
        // A recycled row already carries its holder; a fresh row gets one here.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.mTvMessage.setText(item.msg_payload);
        // Formatted as month-day and 24-hour time, for example 03-07 14:05.
        holder.mTvTime.setText(DateUtil.getDateString(item.send_time, "MM-dd HH:mm", ""));
        // The same default avatar drawable is passed in both drawable slots of the loader.
        ImageUtil.loadCenterCropWithCircle(mContext, item.avatar, R.drawable.img_avatar_new,
                R.drawable.img_avatar_new, holder.mIvAvatar);
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        private final ImageView mIvAvatar;
        private final TextView mTvMessage;
        private final TextView mTvTime;

        ViewHolder(View view) {
            mIvAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            mTvMessage = (TextView) view.findViewById(R.id.tv_message);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
