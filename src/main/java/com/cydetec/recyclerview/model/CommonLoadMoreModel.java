/*
 * Footer that shows a status text and a spinning icon. The start callback sets its text and begins
 * an endless rotation; the complete, failed and end callbacks set their text, cancel the rotation
 * and hide the icon. One animator is kept per model and replaced on every start, and the icon
 * carries an attach-state listener that reads the current animator.
 */
package com.cydetec.recyclerview.model;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.recyclerview.R;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * Description:加载更多布局
 */

public class CommonLoadMoreModel extends BasicLoadMoreModel {

    /**
     * Holds the latest rotation, or null before the first start; it persists across rebinds, so
     * each start cancels the old one before building a new one.
     */
    private ObjectAnimator loadingAnimator;

    /**
     * Pauses the spin while the load-more view is off the window and resumes it when it returns.
     */
    private final View.OnAttachStateChangeListener loadingAttachListener = new LoadingAttachListener() {
        @Override
        protected ObjectAnimator loadingAnimator() {
            return loadingAnimator;
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.model_load_more_layout;
    }

    @Override
    public void onLoadMoreStart(OrdinaryAdapter.ViewHolderWrapper rawHolder) {
        //更新文本信息
        TextView textView = (TextView) rawHolder.findViewById(R.id.tv_load_more);
        SensitiveDataMonitor.monitor("正在加载...");
        textView.setText("正在加载...");
        //播放旋转动画
        showLoading(rawHolder);
    }

    @Override
    public void onLoadMoreComplete(OrdinaryAdapter.ViewHolderWrapper rawHolder) {
        //更新文本信息
        TextView textView = (TextView) rawHolder.findViewById(R.id.tv_load_more);
        SensitiveDataMonitor.monitor("加载完成...");
        textView.setText("加载完成...");
        //停止旋转动画
        cancelLoading(rawHolder);
    }

    @Override
    public void onLoadMoreFailed(OrdinaryAdapter.ViewHolderWrapper rawHolder) {
        //更新文本信息
        TextView textView = (TextView) rawHolder.findViewById(R.id.tv_load_more);
        SensitiveDataMonitor.monitor("加载失败，请上拉重试...");
        textView.setText("加载失败，请上拉重试...");
        //停止旋转动画
        cancelLoading(rawHolder);
    }

    @Override
    public void onLoadMoreEnd(OrdinaryAdapter.ViewHolderWrapper rawHolder) {
        //更新文本信息
        TextView textView = (TextView) rawHolder.findViewById(R.id.tv_load_more);
        SensitiveDataMonitor.monitor("没有更多了~");
        textView.setText("没有更多了~");
        //停止旋转动画
        cancelLoading(rawHolder);
    }

    /**
     * Description: 开启旋转动画
     */
    private void showLoading(OrdinaryAdapter.ViewHolderWrapper rawHolder) {
        // A null holder skips the whole start, leaving any earlier animator running.
        if (rawHolder == null) {
            return;
        }
        ImageView imageView = (ImageView) rawHolder.findViewById(R.id.img_load_more);
        //通过属性动画执行旋转动画

        if (loadingAnimator != null) {
            // Stops the previous spin so two animators never rotate the icon at once.
            loadingAnimator.cancel();
        }
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single registration even when start is bound
            // repeatedly on the same view.
            imageView.removeOnAttachStateChangeListener(loadingAttachListener);
            imageView.addOnAttachStateChangeListener(loadingAttachListener);
        }
        // One full turn, 0 to 360 degrees, every 500 ms; RESTART jumps back to 0 on each repeat
        // instead of spinning backwards.
        loadingAnimator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0, 360);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
        loadingAnimator.setDuration(500);
        loadingAnimator.start();
    }

    /**
     * Description: 停止旋转动画
     */
    private void cancelLoading(OrdinaryAdapter.ViewHolderWrapper rawHolder) {
        // Cancelling leaves the icon at whatever angle it reached; GONE then hides it and frees
        // its space in the layout.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
        View imageView = rawHolder.findViewById(R.id.img_load_more);
        imageView.setVisibility(View.GONE);
    }
}
