/*
 * Binds blocked agents to rows showing the agent name, a link to the profile and an unblock link.
 * Each link gets a MyClickListener carrying an action code, USER_PROFILE or REMOVE_BLOCK, plus the
 * row's item; a tap hands the code, item and view to the listener passed to the constructor, which
 * chooses the action by the code.
 */
package com.cydetec.link.platform.self.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.AgentBlockInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BlockedListAdapter extends ResourceListAdapter<AgentBlockInfoVo> {

    private OnItemClickListener<AgentBlockInfoVo> mItemClickListener;

    private Context mContext;

    /*
     *  用户资料 打开用户资料
     *
     */
    public static final int USER_PROFILE = 1;

    /*
     *  解除屏蔽
     */
    public static final int REMOVE_BLOCK = 2;

    /**
     * Public view references looked up once per row view and cached in its tag by bindView.
     */
    public static class ItemHolder{
        public TextView mAgentName;
        public TextView mAgentDetail;
        public TextView mRemoveBlock;
        public ItemHolder(View itemView){
            mAgentName = (TextView) itemView.findViewById(R.id.tv_agent_name);
            mAgentDetail = (TextView) itemView.findViewById(R.id.tv_agent_detail);
            mRemoveBlock = (TextView) itemView.findViewById(R.id.tv_unblocked);
        }
    }

    public BlockedListAdapter(Context context,OnItemClickListener<AgentBlockInfoVo> OnItemClickListener) {
        super(context,R.layout.view_blocked_list_item);
        this.mItemClickListener = OnItemClickListener;
    }

    @Override
    public void bindView(View convertView, int position, AgentBlockInfoVo item) {
        ItemHolder holder = (ItemHolder) convertView.getTag();
        if(null == holder){
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        }
        holder.mAgentName.setText(item.name);
        // New listeners are created on every bind so a recycled row reports the item it currently
        // shows, not an earlier one.
        holder.mAgentDetail.setOnClickListener(new MyClickListener(USER_PROFILE,item));
        holder.mRemoveBlock.setOnClickListener(new MyClickListener(REMOVE_BLOCK,item));
    }

    /**
     * mPosition receives the action code rather than a row index, and it is passed as the first
     * argument of onItemClick.
     */
    private class MyClickListener implements View.OnClickListener{
        public int mPosition;
        public AgentBlockInfoVo mItem;

        public MyClickListener(int position,AgentBlockInfoVo item){
            this.mPosition = position;
            this.mItem = item;
        }

        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            // Without a listener, taps are ignored instead of failing.
            if(null != mItemClickListener){
                mItemClickListener.onItemClick(mPosition, mItem, v);
            }
        }
    }
}
