/*
 * A footer row for a recycler list that shows a status text and a spinning icon as a load-more
 * request moves through its stages. The adapter base class calls the four onLoadMore callbacks
 * with the row's holder. Start sets the loading text and begins an endless rotation of the icon.
 * Complete, finish and failure each set their own text, stop the rotation and hide the icon. A
 * single animator field is shared by these calls and by the attach listener, which pauses and
 * resumes it.
 */
package com.ke.live.compose.model;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.compose.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.model.AbstractLoadMoreModel;
import com.cydetec.recyclerview.model.LoadingAttachListener;

/**
 * Desc:上拉加载更多Item
 */
public class LoadMoreItemModel extends AbstractLoadMoreModel<LoadMoreItemModel.ViewHolder> {
    private ObjectAnimator loadingAnimator;

    /**
     * Pauses the spin while the load-more view is off the window and resumes it when it returns.
     */
    private final View.OnAttachStateChangeListener loadingAttachListener = new LoadingAttachListener() {
        // Returns the field at the time of each attach or detach event rather than a captured
        // copy, so the listener always acts on the animator most recently created by showLoading.
        @Override
        protected ObjectAnimator loadingAnimator() {
            return loadingAnimator;
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.compose_model_load_more_layout;
    }

    @Override
    public void onLoadMoreStart(LoadMoreItemModel.ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("正在加载...");
        showLoading(viewHolder);
    }

    @Override
    public void onLoadMoreComplete(LoadMoreItemModel.ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("即将加载更多...");
        cancelLoading(viewHolder);
    }

    @Override
    public void onLoadMoreFinish(LoadMoreItemModel.ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("没有更多了~");
        cancelLoading(viewHolder);
    }

    @Override
    public void onLoadMoreFailed(LoadMoreItemModel.ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("加载更多失败");
        cancelLoading(viewHolder);
    }

    @Override
    public OrdinaryAdapter.IViewHolderCreator<LoadMoreItemModel.ViewHolder> getViewHolderCreator() {
        return new OrdinaryAdapter.IViewHolderCreator<LoadMoreItemModel.ViewHolder>() {
            @Override
            public LoadMoreItemModel.ViewHolder create(View itemView) {
                return new LoadMoreItemModel.ViewHolder(itemView);
            }
        };
    }

    private void showLoading(ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // Stops the previous animator before the field is replaced; otherwise it would keep
        // spinning with no reference left to cancel it.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (holder.imgLoadMore != null) {
            holder.imgLoadMore.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single registration of the listener when start is
            // called again on the same holder.
            holder.imgLoadMore.removeOnAttachStateChangeListener(loadingAttachListener);
            holder.imgLoadMore.addOnAttachStateChangeListener(loadingAttachListener);
        }
        // 加载图标无限循环旋转
        loadingAnimator = ObjectAnimator.ofFloat(holder.imgLoadMore, View.ROTATION,
                0f, 360f);
        // Rotating 0 to 360 degrees over 500 ms and restarting each cycle gives two full turns per
        // second, endlessly.
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
        loadingAnimator.setDuration(500);
        loadingAnimator.start();
    }

    /**
     * Cancels the shared animator even when the holder is null. GONE also frees the icon's layout
     * space.
     */
    private void cancelLoading(ViewHolder holder) {
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (holder != null && holder.imgLoadMore != null) {
            holder.imgLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the text and icon views once, when the holder is created, so the callbacks can
     * reuse them.
     */
    class ViewHolder extends OrdinaryAdapter.ViewHolder {
        TextView tvLoadMore;
        ImageView imgLoadMore;

        ViewHolder(View itemView) {
            super(itemView);
            tvLoadMore =  itemView.findViewById(R.id.tv_load_more);
            imgLoadMore =  itemView.findViewById(R.id.img_load_more);
        }
    }
}
