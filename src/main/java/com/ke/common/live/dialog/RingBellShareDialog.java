/*
 * Builds and shows a centred ring-bell card whose content and orientation are fixed when
 * Builder.build copies the builder's values into a new dialog. The two listeners are attached
 * afterwards through their setters. bindView fills the rank text and avatar and wires the close
 * and share buttons. It then hands the bound view to the show listener.
 */
package com.ke.common.live.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.common.live.R;
import com.ke.live.compose.dialog.BaseDialog;
import com.ke.live.compose.utils.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * The card shown after ringing the bell: the user's avatar and rank text, a share button and a
 * close button; in landscape or portrait form. The show listener gets the card's view once it
 * is shown (to take a picture of it).
 */
public class RingBellShareDialog extends BaseDialog {
    private String avatar;
    private String rank;
    private boolean isLandscape;
    private OnClickListener onClickListener;
    private OnShowListener onShowListener;

    /**
     * Collects avatar, rank and orientation. Unset values stay null or false, so a Builder that
     * never calls orientation builds the portrait card.
     */
    public static class Builder {
        private String avatar;
        private String rank;
        private boolean isLandscape;

        public Builder avatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder rank(String rank) {
            this.rank = rank;
            return this;
        }

        public Builder orientation(boolean isLandscape) {
            this.isLandscape = isLandscape;
            return this;
        }

        public RingBellShareDialog build() {
            RingBellShareDialog dialog = new RingBellShareDialog();
            // Gives the dialog a handler whose gravity is CENTER, which places the card in the
            // middle of the window.
            dialog.handler = new SimpleHandler() {
                @Override
                protected int getGravity() {
                    return Gravity.CENTER;
                }
            };
            dialog.avatar = avatar;
            dialog.rank = rank;
            dialog.isLandscape = isLandscape;
            return dialog;
        }
    }

    public void setOnListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Set this before the view is bound: the show listener is read only inside bindView.
     */
    public void setShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        // true picks the _h layout and false the _v one; both must contain the same view ids that
        // bindView looks up.
        return isLandscape ? R.layout.common_live_dialog_ring_bell_share_layout_h
                : R.layout.common_live_dialog_ring_bell_share_layout_v;
    }

    @Override
    protected void bindView(final View view) {
        TextView tvRank = findViewById(R.id.tv_content);
        tvRank.setText(rank);
        ImageView ivHeader = findViewById(R.id.iv_header);
        // With a null or empty avatar URL, the header keeps whatever the layout puts in it.
        if (!TextUtils.isEmpty(avatar)) {
            ImageUtil.loadCenterCrop(view.getContext(), avatar, null, null, ivHeader);
        }
        findViewById(R.id.iv_close_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Share only calls the listener, which is read at click time; the dialog stays
                // open unless the listener dismisses it.
                if (onClickListener != null) {
                    onClickListener.onShare(v);
                }
            }
        });
        // Runs after the rank and header are set, so the listener gets the filled card view.
        if (onShowListener != null) {
            onShowListener.onShow(view);
        }
    }

    public interface OnClickListener {
        void onShare(View v);
    }

    public interface OnShowListener {
        void onShow(View v);
    }
}
