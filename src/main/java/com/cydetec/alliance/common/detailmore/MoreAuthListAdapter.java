/*
 * Grid adapter for the action sheet that turns each CommonDetailMoreAuthVo into an item with an
 * icon, a title and an optional new badge. onCreateViewHolder inflates the item layout and sets
 * the adapter itself as each item view's click listener. bindData fills the holder's views from
 * the entry. The holder looks up its views once, when it is created, so binding only sets content.
 */
package com.cydetec.alliance.common.detailmore;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.util.ImageUtil;

import java.util.List;

/**
 * 描述：对应dialog布局的adapter
 */

public class MoreAuthListAdapter extends BaseRecyclerAdapter<CommonDetailMoreAuthVo, MoreAuthListAdapter.ViewHolder> {

    private int mLayoutId;

    MoreAuthListAdapter(Context context, List<CommonDetailMoreAuthVo> dataList, RecyclerView recyclerView) {
        // Package-private default using more_auth_item_layout; the public constructor accepts any
        // layout that has the same view ids.
        this(context, R.layout.more_auth_item_layout, dataList, recyclerView);
    }

    public MoreAuthListAdapter(Context context, int layoutId, List<CommonDetailMoreAuthVo> dataList, RecyclerView recyclerView) {
        super(context, dataList, recyclerView);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void bindData(ViewHolder holder, int position, CommonDetailMoreAuthVo data) {
        // more_fail is passed for both drawable arguments, so one image covers both the loading
        // and the failed state.
        ImageUtil.loadCenterCrop(mContext, data.icon, R.drawable.more_fail,
                R.drawable.more_fail, holder.mIvIcon);
        holder.mTvDescribe.setText(data.title);
        // The badge is visible only for a non-empty isNew, and that same string is then loaded as
        // the badge image with no fallback drawables.
        holder.mIvNew.setVisibility(!TextUtils.isEmpty(data.isNew) ? View.VISIBLE : View.GONE);
        ImageUtil.loadCenterCrop(mContext, data.isNew, null, null, holder.mIvNew);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvIcon;
        TextView mTvDescribe;
        LinearLayout mLlImg;
        ImageView mIvNew;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Views are found by id once per holder, so an item layout passed to the public
         * constructor must contain these ids.
         */
        private void initView(View itemView) {
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            mLlImg = (LinearLayout) itemView.findViewById(R.id.ll_img);
            mIvNew = (ImageView) itemView.findViewById(R.id.iv_new);
        }
    }
}
