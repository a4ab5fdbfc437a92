/*
 * Shows a centered dialog with an optional title and content text above a grid of share channel
 * buttons, built from a list of (channel, type) pairs handed to Builder. Builder copies its values
 * straight into a new dialog's fields. bindView turns the pairs into ShareItemInfo cells with an
 * icon and label, and the adapter sends each tap back to onItemClick. onItemClick asks the
 * ClickShareDialogInfo callback for that channel's share data, then either passes SHARE_LINK to
 * shareIm or runs a SingleShareUtil share through the plugin context made in onCreate. The dialog
 * then dismisses itself; the callback also hears about cancel and detach.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.adapter.BaseRecyclerAdapter;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享控件
 */
public class ShareCenterDialog extends com.cydetec.common.dialog.BaseDialog implements BaseRecyclerAdapter.OnItemClickListener<ShareCenterDialog.ShareItemInfo> {

    /**
     * Set only by Builder.build from an Activity; onCreate casts it back to Activity, so another
     * Context type would fail there.
     */
    private Context mActivity;
    private String title;
    private String content;
    /**
     * Same list object the caller gave Builder.setItems; generateItemInfo removes null entries
     * from it in place.
     */
    private List<Pair<ShareConstants.ShareChannel, ShareConstants.ShareType>> items;
    private ShareAdapter mAdapter;
    // 点击分享项目回调，内含分享弹框初始化的数据
    private ClickShareDialogInfo clickShareDialogInfo;
    /**
     * Built in onCreate and used by onItemClick as the context for SingleShareUtil shares.
     */
    private PluginDialogContext pluginContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs the hosting Activity with the application context from LibConfig.
        pluginContext = new PluginDialogContext((Activity) mActivity, LibConfig.getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_share_center_layout;
    }

    @Override
    protected void bindView(View view) {
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click counts as handled, so the dialog
                // stays open and no cancel is reported.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The dialog is dismissed first, then the callback's onClickCancel runs.
                dismiss();
                if (clickShareDialogInfo != null) {
                    clickShareDialogInfo.onClickCancel();
                }
            }
        });
        TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
        // Builder turns a null title into "", so this one check covers both an unset and an empty
        // title.
        if (TextUtils.isEmpty(title)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        }

        TextView dialogContent = (TextView) findViewById(R.id.dialog_content);
        if (TextUtils.isEmpty(content)) {
            dialogContent.setVisibility(View.GONE);
        } else {
            dialogContent.setVisibility(View.VISIBLE);
            dialogContent.setText(content);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_view);
        // generateItemInfo runs before the span count is read because it strips nulls from items;
        // for example [weixin, null, qq] leaves items at size 2, giving 2 columns and one row.
        mAdapter = new ShareAdapter(mActivity, generateItemInfo(), recyclerView);
        // GridLayoutManager needs a span count of at least 1
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, Math.max(1, items != null ? items.size() : 0)));
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passes the dialog's detach on to the callback, if one was given.
        if (clickShareDialogInfo != null) {
            clickShareDialogInfo.onDetach();
        }
    }

    /**
     * Data for one grid cell: the channel and share type to use, the icon drawable and the label
     * text.
     */
    static class ShareItemInfo {
        private ShareConstants.ShareChannel channel;
        private int resId;
        private String desc;
        private ShareConstants.ShareType shareType;

        public ShareItemInfo(ShareConstants.ShareChannel channel, int resId, String desc, ShareConstants.ShareType shareType) {
            this.channel = channel;
            this.resId = resId;
            this.desc = desc;
            this.shareType = shareType;
        }
    }

    /**
     * Maps each non-null pair to a cell in list order, choosing the icon and label by channel; a
     * null or empty items list gives an empty result.
     */
    private List<ShareItemInfo> generateItemInfo() {
        List<ShareItemInfo> shareItemInfos = new ArrayList<>();
        if (CollectionUtil.isEmpty(items)) {
            return shareItemInfos;
        }
        for (int i = 0; i < items.size(); i++) {
            Pair<ShareConstants.ShareChannel, ShareConstants.ShareType> pair = items.get(i);
            if (pair == null) {
                // remove(null) drops the first null, which is the one at i because earlier nulls
                // were already removed; decrementing i makes the loop look again at the element
                // that shifted into slot i.
                items.remove(null);
                --i;
                continue;
            }
            ShareConstants.ShareChannel channel = pair.first;
            ShareConstants.ShareType shareType = pair.second;
            // A channel not matched by any branch gets no cell but stays in items, so it still
            // adds a column to the span count.
            if (channel == ShareConstants.ShareChannel.SHARE_WEIXIN) {
                shareItemInfos.add(new ShareItemInfo(channel, R.drawable.share_icon_weixin, UIUtils.getString(R.string.wechat), shareType));
            } else if (channel == ShareConstants.ShareChannel.SHARE_FRIEND) {
                shareItemInfos.add(new ShareItemInfo(channel, R.drawable.share_icon_friend, UIUtils.getString(R.string.wechat_circle), shareType));
            } else if (channel == ShareConstants.ShareChannel.SHARE_QQ) {
                shareItemInfos.add(new ShareItemInfo(channel, R.drawable.share_icon_qq, UIUtils.getString(R.string.qq), shareType));
            } else if (channel == ShareConstants.ShareChannel.SHARE_QZONE) {
                shareItemInfos.add(new ShareItemInfo(channel, R.drawable.share_icon_qzone, UIUtils.getString(R.string.qzone), shareType));
            } else if (channel == ShareConstants.ShareChannel.SHARE_SMS) {
                shareItemInfos.add(new ShareItemInfo(channel, R.drawable.share_icon_sms, UIUtils.getString(R.string.sms), shareType));
            } else if (channel == ShareConstants.ShareChannel.SHARE_LINK) {
                shareItemInfos.add(new ShareItemInfo(channel, R.drawable.share_icon_im, UIUtils.getString(R.string.im), shareType));
            }
        }
        return shareItemInfos;
    }

    @Override
    public void onItemClick(View v, int position, ShareItemInfo shareItemInfo) {
        if (clickShareDialogInfo != null && shareItemInfo != null) {
            ShareDialog.ShareToThirdAppBean shareToThirdAppBean = clickShareDialogInfo.getShareToThirdAppBean(shareItemInfo.channel);
            ShareDialog.ShareToSmsBean shareToSmsBean = clickShareDialogInfo.getShareToSmsBean(shareItemInfo.channel);
            ShareDialog.IShareStateListener iShareStateListener = clickShareDialogInfo.getIShareStateListener(shareItemInfo.channel);
            // SHARE_LINK is handed to the callback's shareIm; every other channel is shared
            // through SingleShareUtil with the cell's type and channel.
            if (shareItemInfo.channel == ShareConstants.ShareChannel.SHARE_LINK) {
                clickShareDialogInfo.shareIm();
            } else {
                new SingleShareUtil.Builder()
                        .setmContext(pluginContext)
                        .setmShareType(shareItemInfo.shareType)
                        .setmShareChannel(shareItemInfo.channel)
                        .setmThirdAppBean(shareToThirdAppBean)
                        .setmShareToSmsBean(shareToSmsBean)
                        .setmTransientListener(iShareStateListener)
                        .build().doShare();
            }
        }
        // Reached even when the callback or the cell is null, so a tap always closes the dialog.
        dismiss();
    }

    class ShareAdapter extends BaseRecyclerAdapter<ShareItemInfo, ShareAdapter.ViewHolder> {
        public ShareAdapter(Context context, List<ShareItemInfo> list, RecyclerView recyclerView) {
            super(context, list, recyclerView);
        }

        @Override
        public void bindData(ViewHolder holder, final int position, final ShareItemInfo shareItemInfo) {
            holder.mIvIcon.setImageResource(shareItemInfo.resId);
            holder.mTvDesc.setText(shareItemInfo.desc);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Same analytics gate as the close button: a result of 1 swallows the tap.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // Goes through the dialog's own onItemClick rather than the base adapter's
                    // listener.
                    ShareCenterDialog.this.onItemClick(holder.itemView, position, shareItemInfo);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but without attaching, as RecyclerView
            // needs.
            return new ViewHolder(mInflater.inflate(R.layout.item_dialog_share_center, parent, false));
        }

        class ViewHolder extends BaseRvViewHolder {
            private ImageView mIvIcon;
            private TextView mTvDesc;

            public ViewHolder(View view) {
                super(view);
                mIvIcon = view.findViewById(R.id.share_channel_icon);
                mTvDesc = view.findViewById(R.id.share_channel_desc);
            }
        }
    }


    /**
     * Window settings for the dialog: fixed width, base "dialog" style, centered, and no dismissal
     * on an outside touch.
     */
    public static class ShareCenterDialogHandler extends com.cydetec.common.dialog.BaseDialog.SimpleHandler {
        private Context context;

        public ShareCenterDialogHandler(Context context) {
            this.context = context;
        }

        @Override
        protected int getWidth() {
            // 300 density units turned into pixels by UIUtils.dip2px with the handler's context.
            return UIUtils.dip2px(context, 300);
        }

        @Override
        protected int getDialogTheme() {
            return R.style.dialog;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        protected boolean isOutCancelable() {
            // Returning false keeps a touch outside the window from closing the dialog.
            return false;
        }
    }

    /**
     * 使用构建者模式组装
     */
    public static class Builder {
        /**
         * Values held until build copies them into the dialog; title and content may stay null.
         */
        Activity mActivity;
        String mTitle;
        String mContent;
        List<Pair<ShareConstants.ShareChannel, ShareConstants.ShareType>> items;
        ShareCenterDialog.ClickShareDialogInfo mClickShareDialogInfo;

        /**
         * The activity and callback are required here; with a null callback, taps and the close
         * button only dismiss the dialog.
         */
        public Builder(Activity activity, ShareCenterDialog.ClickShareDialogInfo mClickShareDialogInfo) {
            this.mActivity = activity;
            this.mClickShareDialogInfo = mClickShareDialogInfo;
        }

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder setContent(String mContent) {
            this.mContent = mContent;
            return this;
        }

        public Builder setItems(List<Pair<ShareConstants.ShareChannel, ShareConstants.ShareType>> items) {
            this.items = items;
            return this;
        }

        public ShareCenterDialog build() {
            return build(null);
        }

        /**
         * Uses a default ShareCenterDialogHandler for the activity when none is given, so build()
         * and build(null) behave the same.
         */
        public ShareCenterDialog build(ShareCenterDialogHandler handler) {
            if (handler == null) {
                handler = new ShareCenterDialogHandler(mActivity);
            }
            ShareCenterDialog shareCenterDialog = new ShareCenterDialog();
            shareCenterDialog.mActivity = mActivity;
            shareCenterDialog.handler = handler;
            // Null text becomes "", which bindView treats as hidden.
            shareCenterDialog.title = (mTitle == null) ? "" : mTitle;
            shareCenterDialog.content = (mContent == null) ? "" : mContent;
            // The list is not copied, so the null removal in generateItemInfo shows in the
            // caller's list.
            shareCenterDialog.items = items;
            shareCenterDialog.clickShareDialogInfo = mClickShareDialogInfo;
            return shareCenterDialog;
        }
    }

    /**
     * Caller hooks: lifecycle and cancel notices, the link share action, and per-channel share
     * data fetched on each item tap.
     */
    public interface ClickShareDialogInfo {
        void onDetach();

        void shareIm();

        void onClickCancel();

        /**
         * Called on every item tap with the tapped channel, SHARE_LINK included.
         */
        ShareDialog.ShareToThirdAppBean getShareToThirdAppBean(ShareConstants.ShareChannel mSelectedChannel);

        ShareDialog.ShareToSmsBean getShareToSmsBean(ShareConstants.ShareChannel mSelectedChannel);

        ShareDialog.IShareStateListener getIShareStateListener(ShareConstants.ShareChannel mSelectedChannel);
    }
}
