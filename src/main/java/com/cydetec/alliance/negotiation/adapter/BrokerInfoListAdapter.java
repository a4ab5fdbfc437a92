/*
 * Shows one broker per list row, using the layout given to the base adapter. bindView keeps an
 * ItemHolder in each row view's tag, so the child views are looked up once per row view and reused
 * when that view is bound again. It then loads the photo as a circular, center-cropped image,
 * using the same avatar drawable as both placeholder and error image. Finally it fills the
 * name-plus-grade text and the organization text.
 */
package com.cydetec.alliance.negotiation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.negotiation.R;
import com.cydetec.alliance.negotiation.model.BrokerInfoVo;
import com.cydetec.common.utils.base.StringUtil;

/**
 * 带看选择经纪人list
 */

public class BrokerInfoListAdapter extends ResourceListAdapter<BrokerInfoVo> {

    public BrokerInfoListAdapter(Context context) {
        super(context, R.layout.layout_item_broker_info);
    }

    @Override
    public void bindView(View view, int position, BrokerInfoVo itemData) {
        // The tag is null the first time a row view is bound; later binds of a recycled view find
        // the holder cached here.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (holder == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        }

        ImageUtil.loadCenterCropWithCircle(mContext, itemData.photo, R.drawable.img_avatar_new, R.drawable.img_avatar_new, holder.iv_avatar);
        // Name and grade are joined with no separator, so name "Li" and grade "A" display as
        // "LiA".
        holder.tv_agent_name.setText(StringUtil.trim(itemData.name) + StringUtil.trim(itemData.grade));
        holder.tv_org_name.setText(StringUtil.trim(itemData.orgName));
    }

    protected static class ItemHolder {
        LinearLayout ll_container;
        ImageView iv_avatar;
        TextView tv_agent_name;
        TextView tv_org_name;

        ItemHolder(View view) {
            ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_agent_name = (TextView) view.findViewById(R.id.tv_agent_name);
            tv_org_name = (TextView) view.findViewById(R.id.tv_org_name);
        }
    }
}
