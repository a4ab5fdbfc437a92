/*
 * Adapter model for a placeholder list item that always shows a title, and then either a spinning
 * loading image or an error image with a description and a refresh hint. Which of the two appears
 * depends on isLoading as it stands when bindData runs. Each bind in the loading state starts a
 * new infinite rotation animator, and the model keeps it so that a later bind, unbind or detach
 * can cancel it. The one-argument constructor fills in default Chinese describe and hint texts and
 * a null icon.
 */
package com.cydetec.alliance.common.mvp;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

/**
 * 空白布局
 */
public class EmptyModel extends OrdinaryAdapter.AbstractModelWrapper {

    private String title;
    private String describe;
    private String refreshHint;
    /**
     * When this is null, bindData falls back to R.drawable.icon_loading_failed.
     */
    private Drawable icon;
    private boolean isLoading;
    /**
     * Defaults to true, so the split view stays visible unless setNeedSplit(false) is called.
     */
    private boolean isNeedSplit = true;
    /**
     * Holds the animator from the latest loading bind, which lets the next bind, unbind and detach
     * stop it.
     */
    private ObjectAnimator loadingAnimator;

    public EmptyModel(String title) {
        this(title, "哎呀，网络开了小差", "请点击页面刷新", null);
    }

    public EmptyModel(String title, String describe, String refreshHint, Drawable icon) {
        this.title = title;
        this.describe = describe;
        this.refreshHint = refreshHint;
        this.icon = icon;
    }

    public void setNeedSplit(boolean needSplit) {
        this.isNeedSplit = needSplit;
    }

    /**
     * 修改为加载状态
     */
    public void setLoading(boolean isLoading) {
        // Only the flag changes here and nothing redraws, so the view shows the new state at the
        // next bindData.
        if (isLoading != this.isLoading) {
            this.isLoading = isLoading;
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.model_empty_layout;
    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        ((TextView) holder.findViewById(R.id.tv_title)).setText(title);
        ImageView errorImg = (ImageView) holder.findViewById(R.id.img_status_error);
        ImageView loadingImg = (ImageView) holder.findViewById(R.id.img_status_loading);

        if (isLoading) {
            // INVISIBLE keeps these views' layout space, so the item's size is the same in both
            // states.
            holder.findViewById(R.id.tv_describe).setVisibility(View.INVISIBLE);
            holder.findViewById(R.id.tv_refresh_hint).setVisibility(View.INVISIBLE);
            errorImg.setVisibility(View.INVISIBLE);
            loadingImg.setVisibility(View.VISIBLE);

            // A rotation still running from an earlier bind is stopped before its field reference
            // is replaced, since after that nothing could cancel it.
            if (loadingAnimator != null && loadingAnimator.isRunning()) {
                loadingAnimator.cancel();
            }

            // One full turn from 0 to 360 degrees every 1000 ms, restarting at 0 with no end until
            // cancel is called.
            loadingAnimator = ObjectAnimator.ofFloat(loadingImg,
                    View.ROTATION, new float[]{0f, 360f});
            loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAnimator.setDuration(1000);
            loadingAnimator.start();
        } else {
            loadingImg.setVisibility(View.INVISIBLE);
            errorImg.setVisibility(View.VISIBLE);
            if (icon == null) {
                errorImg.setImageResource(R.drawable.icon_loading_failed);
            } else {
                errorImg.setImageDrawable(icon);
            }
            holder.findViewById(R.id.tv_describe).setVisibility(View.VISIBLE);
            holder.findViewById(R.id.tv_refresh_hint).setVisibility(View.VISIBLE);
            // These calls run after the VISIBLE calls above, so whatever visibility
            // setTextEmptyGone sets is the one that stays.
            UIUtils.setTextEmptyGone((TextView) holder.findViewById(R.id.tv_describe), describe);
            UIUtils.setTextEmptyGone((TextView) holder.findViewById(R.id.tv_refresh_hint), refreshHint);
        }

        // This applies in both the loading and the error state.
        holder.findViewById(R.id.view_split).setVisibility(
                isNeedSplit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void unbind(OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.unbind(holderWrapper);
        // The rotation repeats forever, so it has to be cancelled when the holder is unbound.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }

    @Override
    public void detachedFromWindow(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.detachedFromWindow(holder);
        // The rotation is also cancelled when the item leaves the window, even if the holder is
        // not unbound.
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
        }
    }
}
