/*
 * Binds each AgentInfoVo to a row inflated from the accompany list item layout, showing the
 * agent's name, level, organisation and a round avatar. The ResourceListAdapter base supplies the
 * row view and calls bindView for each position. An ItemHolder kept in the view's tag holds the
 * four child views, so a reused row skips the findViewById lookups. An agent with no avatar URL
 * gets the default avatar drawable.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.customer.R;

public class AccompanyListAdapter extends ResourceListAdapter<AgentInfoVo> {
    public AccompanyListAdapter(Context context) {
        super(context, R.layout.cu_bookshow_accompany_list_item);
    }

    @Override
    public void bindView(View view, int position, AgentInfoVo item) {
        // On a row's first bind the tag is empty, so a holder is built and stored on the view;
        // later binds of the same view reuse it.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (holder == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        }

        holder.mTvAgentName.setText(StringUtil.trim(item.name));
        holder.mTvAgentLevel.setText(StringUtil.trim(item.level));
        holder.mTvOrgName.setText(StringUtil.trim(item.orgName));

        // The else branch sets the default avatar explicitly so that a reused row does not keep
        // the previous agent's photo. When loading, the same drawable serves as both the
        // placeholder and the error image.
        if (!TextUtils.isEmpty(item.avatar)) {
            ImageUtil.loadCenterCropWithCircle(mContext
                    , item.avatar
                    , UIUtils.getDrawable(R.drawable.img_avatar_new)
                    , UIUtils.getDrawable(R.drawable.img_avatar_new)
                    , holder.mIvAvatar);
        } else {
            holder.mIvAvatar.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.img_avatar_new));
        }
    }

    /**
     * Caches the row's child views, looked up once for each inflated row.
     */
    static class ItemHolder {
        private ImageView mIvAvatar;
        private TextView mTvAgentName;
        private TextView mTvAgentLevel;
        private TextView mTvOrgName;

        public ItemHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mIvAvatar = (ImageView)view.findViewById(R.id.iv_avatar);
            mTvAgentName = (TextView)view.findViewById(R.id.tv_agent_name);
            mTvAgentLevel = (TextView)view.findViewById(R.id.tv_agent_level);
            mTvOrgName = (TextView)view.findViewById(R.id.tv_org_name);
        }
    }
}
