/*
 * Load-more row for a RecyclerView adapter. Each load-more callback sets the row's text and either
 * starts or stops a spinning image. showLoading builds a new 0–360 degree rotation of the image
 * that repeats until cancelled and stores it in loadingAnimator. The attach-state listener reads
 * the animator from that field. cancelLoading stops the animator and hides the image.
 */
package com.cydetec.alliance.common.base.model;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.model.AbstractLoadMoreModel;
import com.cydetec.recyclerview.model.LoadingAttachListener;

public class LoadMoreItemModel extends AbstractLoadMoreModel<LoadMoreItemModel.ViewHolder> {

    /**
     * Holds only the most recently started rotation; each showLoading replaces it.
     */
    private ObjectAnimator loadingAnimator;

    /**
     * Pauses the spin while the load-more view is off the window and resumes it when it returns.
     */
    private final View.OnAttachStateChangeListener loadingAttachListener = new LoadingAttachListener() {
        @Override
        protected ObjectAnimator loadingAnimator() {
            // Reads the field on every call, so the listener always works with the latest animator
            // rather than one captured when it was created.
            return loadingAnimator;
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.recyclerview_layout_load_more_item;
    }

    @Override
    public void onLoadMoreStart(ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("正在加载...");
        showLoading(viewHolder);
    }

    @Override
    public void onLoadMoreComplete(ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("即将加载更多...");
        cancelLoading(viewHolder);
    }

    @Override
    public void onLoadMoreFinish(ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("没有更多了~");
        cancelLoading(viewHolder);
    }

    @Override
    public void onLoadMoreFailed(ViewHolder viewHolder) {
        viewHolder.tvLoadMore.setText("加载更多失败");
        cancelLoading(viewHolder);
    }

    @Override
    public OrdinaryAdapter.IViewHolderCreator<ViewHolder> getViewHolderCreator() {
        return new OrdinaryAdapter.IViewHolderCreator<ViewHolder>() {
            @Override
            public ViewHolder create(View view) {
                return new ViewHolder(view);
            }
        };
    }

    private void showLoading(ViewHolder viewHolder) {
        if (viewHolder == null) {
            return;
        }

        // The previous animator is stopped before a new one replaces it, so two rotations never
        // run at once.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (viewHolder.imgLoadMore != null) {
            viewHolder.imgLoadMore.setVisibility(View.VISIBLE);
            // Removing before adding keeps the listener registered only once when showLoading runs
            // again on the same view.
            viewHolder.imgLoadMore.removeOnAttachStateChangeListener(loadingAttachListener);
            viewHolder.imgLoadMore.addOnAttachStateChangeListener(loadingAttachListener);
        }
        // One full turn every 500 ms, restarting from 0 each time, repeating until cancelLoading
        // cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(viewHolder.imgLoadMore, View.ROTATION, 0, 360);
        loadingAnimator.setRepeatCount(Animation.INFINITE);
        loadingAnimator.setRepeatMode(Animation.RESTART);
        loadingAnimator.setDuration(500);
        loadingAnimator.start();
    }

    private void cancelLoading(ViewHolder viewHolder) {
        // Complete, finish and failed all come here: the rotation stops and the image is hidden,
        // while the attach listener stays registered.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        if (viewHolder != null) {
            if (viewHolder.imgLoadMore != null) {
                viewHolder.imgLoadMore.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder extends OrdinaryAdapter.ViewHolder {

        TextView tvLoadMore;
        ImageView imgLoadMore;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every state change.
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
            imgLoadMore = (ImageView) itemView.findViewById(R.id.img_load_more);
        }
    }

}
