/*
 * Binds team members to list rows, each with an avatar, a name, chat and call buttons and a
 * divider. The detail area, avatar, name, chat and call views all report taps to one
 * OnItemClickListener, passing the tapped view, the position and the member, so the receiver tells
 * actions apart by the view. The team id given to the constructor picks out the member whose name
 * is drawn in green. The click handlers call the listener without a null check, so
 * setOnItemClickListener must be called before any row is tapped.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.BattleTeamVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BattleTeamListAdapter extends ResourceListAdapter<BattleTeamVo> {
    /**
     * Shared by every row's click handlers, which read this field at click time, so replacing it
     * affects rows already bound.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ItemHolder{
        private RelativeLayout mRlDetail;
        private ImageView mIvAvator;
        private TextView mTvName;
        private ImageView mIvChat;
        private ImageView mIvCall;
        private ImageView mIvDivider;

        public ItemHolder(View convertView){
            mRlDetail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            mIvAvator = (ImageView) convertView.findViewById(R.id.iv_avatar);
            mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            mIvCall = (ImageView) convertView.findViewById(R.id.iv_call);
            mIvChat = (ImageView) convertView.findViewById(R.id.iv_chat);
            mIvDivider = (ImageView) convertView.findViewById(R.id.iv_divider);

        }
    }

    /**
     * Id compared with each member's id to pick the name colour; it must be non-null because
     * equals is called on it.
     */
    private String id;

    public BattleTeamListAdapter(Context context, String battleTeamId) {
        super(context,R.layout.view_battle_team_adapter);
        this.id = battleTeamId;
    }

    @Override
    public void bindView(View convertView, int position, final BattleTeamVo item) {
        // The holder is cached in the view tag, so lookups by id run once per recycled view rather
        // than on every bind.
        ItemHolder holder = (ItemHolder) convertView.getTag();
        if (holder == null){
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }
        final BattleTeamVo battleTeamVo = getItem(position);
        final ItemHolder finalHolder = holder;
        final int finalPosition = position;
        holder.mRlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the item listener
                // is not called; the same check guards every handler in this adapter.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnItemClickListener.onItemClick(finalHolder.mRlDetail, finalPosition, battleTeamVo);
            }
        });
        // A non-empty avatar URL is loaded cropped to a circle with the default avatar as
        // placeholder and error image; otherwise the default is set directly so a recycled row
        // does not keep the previous member's picture.
        if (!battleTeamVo.avatar.isEmpty()){
            ImageUtil.loadCenterCropWithCircle(mContext,battleTeamVo.avatar, UIUtils.getDrawable(R.drawable.img_avatar_new),UIUtils.getDrawable(R.drawable.img_avatar_new),holder.mIvAvator );
        }else {
            holder.mIvAvator.setImageResource(R.drawable.img_avatar_new);
        }
        holder.mIvAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnItemClickListener.onItemClick(finalHolder.mIvAvator, finalPosition, battleTeamVo);
            }
        });

        holder.mTvName.setText(StringUtil.trim(battleTeamVo.name));
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                mOnItemClickListener.onItemClick(finalHolder.mTvName, finalPosition, battleTeamVo);
            }
        });
        // Example: with battleTeamId "7", the member whose id is "7" is shown in light green and
        // every other member in deep black.
        if (id.equals(battleTeamVo.id)){
            holder.mTvName.setTextColor(UIUtils.getColor(R.color.new_light_green));
        }else {
            holder.mTvName.setTextColor(UIUtils.getColor(R.color.new_deep_black));
        }
        // The member flagged as self gets no chat or call buttons; other members show both, with
        // handlers rebound for the current position.
        if (battleTeamVo.self) {
            holder.mIvChat.setVisibility(View.GONE);
            holder.mIvCall.setVisibility(View.GONE);
        }else {
            holder.mIvChat.setVisibility(View.VISIBLE);
            holder.mIvCall.setVisibility(View.VISIBLE);
            holder.mIvChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(finalHolder.mIvChat, finalPosition, battleTeamVo);
                }
            });
            holder.mIvCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(finalHolder.mIvCall, finalPosition, battleTeamVo);
                }
            });
        }
        // The divider is hidden on the last row only: with 5 items, position 4 satisfies 4 >= 4
        // and is GONE, while positions 0 to 3 show it.
        holder.mIvDivider.setVisibility(position >= getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position, BattleTeamVo battleTeamVo);
    }
}
