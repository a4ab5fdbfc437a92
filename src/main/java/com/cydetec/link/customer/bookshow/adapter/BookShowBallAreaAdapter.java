/*
 * RecyclerView adapter for a set of icon entries, each showing an icon loaded from a URL and a
 * description. Every row root uses the adapter itself as its click listener, so click handling
 * stays in BaseRecyclerAdapter. bindData also posts an exposure event the first time each position
 * is bound, and digList remembers which positions have already been reported.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.BookShowBallAreaItemVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;

import java.util.ArrayList;
import java.util.List;

public class BookShowBallAreaAdapter extends BaseRecyclerAdapter<BookShowBallAreaItemVo, BookShowBallAreaAdapter.ViewHolder> {

    /**
     * Holds the positions already reported for exposure. It lives as long as the adapter, and
     * nothing in this class clears it, so a position is reported at most once even if different
     * data later lands at that position.
     */
    private List<Integer> digList = new ArrayList<>();

    public BookShowBallAreaAdapter(Context context, List<BookShowBallAreaItemVo> data, RecyclerView recyclerView) {
        super(context, data, recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.cu_ball_area_item_layout, parent, false);
        // Passing the adapter as the listener compiles only because BaseRecyclerAdapter implements
        // View.OnClickListener.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void bindData(ViewHolder holder, int position, BookShowBallAreaItemVo item) {
        // more_fail is passed as both the placeholder and the error image.
        ImageUtil.loadCenterCrop(mContext, item.iconUrl, R.drawable.more_fail, R.drawable.more_fail, holder.mIvIcon);
        holder.mTvDescribe.setText(item.iconDesc);

        // 添加埋点
        if (!digList.contains(position)) {
            // Binding positions 0, 1 and 2, then scrolling back so position 0 binds again, posts
            // three events in total. The check is a linear scan over boxed Integers, compared by
            // equals.
            CustomerDigStaticsManager.postBookShowBallAreaExpo(item.iconDesc);
            digList.add(position);
        }
    }

    /**
     * Holds the icon and description views of one entry.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvIcon;
        TextView mTvDescribe;

        public ViewHolder(View itemView) {
            super(itemView);

            initView(itemView);
        }

        private void initView(View view) {
            mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
            mTvDescribe = (TextView) view.findViewById(R.id.tv_describe);
        }
    }
}
