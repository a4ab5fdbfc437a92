/*
 * Builds and shows a bottom sheet of share entries in a four-column grid above a cancel row, then
 * hands a tapped entry to the right handler. The panel is rebuilt from the current fields on each
 * show. It holds an optional IM entry first, then one cell per channel in mChannels. SHARE_CUSTOM
 * cells come from the ICustomShare, and every other cell builds a SingleShareUtil with the panel's
 * type, beans and listener. Every tap dismisses the sheet first, so the listener's onDetach fires
 * before the share runs. Channels, type, custom source and listener are set either by the long
 * constructor or by Builder, which writes the fields directly.
 */
package com.cydetec.alliance.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.BottomSheetDialog;
import com.cydetec.alliance.share.util.ShareConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: a grid of share channels over a cancel button. A tap shares through
 * {@link SingleShareUtil}; the app's own entries (SHARE_CUSTOM) go to the {@link ICustomShare},
 * and with showIm an "IM" entry calls {@link #doShareIm()}.
 */
public class ShareDialog extends BottomSheetDialog {

    /**
     * Used when no channels are given; the order of this array is the order of the grid.
     */
    private static final ShareConstants.ShareChannel[] DEFAULT_CHANNELS = {
            ShareConstants.ShareChannel.SHARE_WEIXIN,
            ShareConstants.ShareChannel.SHARE_FRIEND,
            ShareConstants.ShareChannel.SHARE_QQ,
            ShareConstants.ShareChannel.SHARE_SMS,
            ShareConstants.ShareChannel.SHARE_COPY_LINK
    };

    /**
     * What goes to the apps: title, description, link, picture (URL, path or bitmap), the page told
     * of a success, and the mini program (id and path) when there is one.
     */
    public static class ShareToThirdAppBean {
        public String mTitle;
        public String mDescription;
        public String mWebUrl;
        public String mImageUrl;
        public Bitmap mBitmap;
        public List<String> mShareSuccessUrl;
        public String mMiniProgramId;
        public String mMiniProgramPath;

        /**
         * A bean built from a bitmap has no image URL and no mini program.
         */
        public ShareToThirdAppBean(String title, String description, String webUrl, Bitmap bitmap, List<String> shareSuccessUrl) {
            this(title, description, webUrl, bitmap, shareSuccessUrl, null, null);
        }

        public ShareToThirdAppBean(String title, String description, String webUrl, String imageUrl, List<String> shareSuccessUrl) {
            this(title, description, webUrl, imageUrl, shareSuccessUrl, null, null);
        }

        public ShareToThirdAppBean(String title, String description, String webUrl, Bitmap bitmap, List<String> shareSuccessUrl,
                                   String miniProgramId, String miniProgramPath) {
            this.mTitle = title;
            this.mDescription = description;
            this.mWebUrl = webUrl;
            this.mBitmap = bitmap;
            this.mShareSuccessUrl = shareSuccessUrl;
            this.mMiniProgramId = miniProgramId;
            this.mMiniProgramPath = miniProgramPath;
        }

        public ShareToThirdAppBean(String title, String description, String webUrl, String imageUrl, List<String> shareSuccessUrl,
                                   String miniProgramId, String miniProgramPath) {
            // The cast picks the Bitmap overload, since a bare null would match both
            // seven-argument constructors. The image URL is set afterwards, so this bean carries a
            // URL and no bitmap.
            this(title, description, webUrl, (Bitmap) null, shareSuccessUrl, miniProgramId, miniProgramPath);
            this.mImageUrl = imageUrl;
        }

        /**
         * Builds a picture-only bean.
         */
        public static class Builder {
            private Bitmap bitmap;

            public Builder setBitmap(Bitmap bitmap) {
                this.bitmap = bitmap;
                return this;
            }

            public ShareToThirdAppBean build() {
                // Title, description, link and success pages stay null, so only the channels that
                // read the picture have content to use.
                return new ShareToThirdAppBean(null, null, null, bitmap, null);
            }
        }
    }

    /**
     * The text of a share by SMS.
     */
    public static class ShareToSmsBean {
        public String content;

        public ShareToSmsBean(String content) {
            this.content = content;
        }
    }

    /**
     * One of the app's own entries: its channel (SHARE_CUSTOM), text and icon.
     */
    public static class CustomItemInfo {
        public ShareConstants.ShareChannel channel;
        public String text;
        public Drawable icon;

        public CustomItemInfo(ShareConstants.ShareChannel channel, String text, Drawable icon) {
            this.channel = channel;
            this.text = text;
            this.icon = icon;
        }
    }

    /**
     * Hears each share attempt and each success; cancel and closing of the panel are optional.
     */
    public interface IShareStateListener {
        /**
         * Before the share; the bean may still be changed here.
         */
        void onShareExecute(ShareConstants.ShareChannel channel, ShareToThirdAppBean bean);

        /**
         * Called only after the channel reports success; SingleShareUtil passes an empty list.
         */
        void onShareSucc(ShareConstants.ShareChannel channel, List<String> data);

        default void onClickCancel() {
        }

        /**
         * Called on every dismiss, whatever closed the panel.
         */
        default void onDetach() {
        }
    }

    /**
     * The long constructor or Builder replaces this field as a whole; the shown code never writes
     * into the default array itself.
     */
    private ShareConstants.ShareChannel[] mChannels = DEFAULT_CHANNELS;
    private ShareConstants.ShareType mShareType = ShareConstants.ShareType.SHARE_TYPE_WEBPAGE;
    private ShareToThirdAppBean mThirdAppBean;
    private ShareToSmsBean mSmsBean;
    private ICustomShare mCustomShare;
    /**
     * Stays null after the four-argument constructor alone; then no callback fires and shares run
     * without a listener.
     */
    private IShareStateListener mStateListener;
    private boolean mShowIm;

    public ShareDialog(Context context, ShareToThirdAppBean thirdAppBean, ShareToSmsBean smsBean, boolean showIm) {
        super(context);
        mThirdAppBean = thirdAppBean;
        mSmsBean = smsBean;
        mShowIm = showIm;
        // A tap outside the sheet closes it without onClickCancel, though onDetach still fires
        // through dismiss.
        setCanceledOnTouchOutside(true);
    }

    /**
     * A panel of the given channels (null: the default ones) reporting to the listener; showIm,
     * showSms and showCopyLink add those entries when the channels lack them.
     */
    public ShareDialog(Context context, ShareToThirdAppBean thirdAppBean, ShareConstants.ShareChannel[] channels,
                       ShareToSmsBean smsBean, boolean showIm, boolean showSms, boolean showCopyLink,
                       IShareStateListener listener) {
        this(context, thirdAppBean, smsBean, showIm);
        List<ShareConstants.ShareChannel> list = new ArrayList<>();
        // For example, channels {WEIXIN, QQ} with showSms and showCopyLink give WEIXIN, QQ, SMS,
        // COPY_LINK. With null channels the defaults already hold both, so nothing is added.
        // Duplicates inside the given array are kept.
        for (ShareConstants.ShareChannel channel : channels != null && channels.length > 0 ? channels : DEFAULT_CHANNELS) {
            list.add(channel);
        }
        if (showSms && !list.contains(ShareConstants.ShareChannel.SHARE_SMS)) {
            list.add(ShareConstants.ShareChannel.SHARE_SMS);
        }
        if (showCopyLink && !list.contains(ShareConstants.ShareChannel.SHARE_COPY_LINK)) {
            list.add(ShareConstants.ShareChannel.SHARE_COPY_LINK);
        }
        // mCustomShare is not set here, so any SHARE_CUSTOM channel of this panel gets no cell
        // when the panel is built.
        mChannels = list.toArray(new ShareConstants.ShareChannel[0]);
        mStateListener = listener;
    }

    /**
     * The "IM" entry: share inside the app's chat. Pages that show it say what it does.
     */
    protected void doShareIm() {
    }

    @Override
    public void show() {
        // Building at show time picks up settings changed before each show, and a second show
        // rebuilds the whole grid.
        setContentView(buildPanel());
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mStateListener != null) {
            // Runs after the sheet closes by any path: a channel tap, the IM entry, cancel or a
            // tap outside.
            mStateListener.onDetach();
        }
    }

    private View buildPanel() {
        Context context = getContext();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, 0);

        GridLayout grid = new GridLayout(context);
        // With the five default channels plus IM, six cells fill two rows.
        grid.setColumnCount(4);
        List<View> items = new ArrayList<>();
        if (mShowIm) {
            items.add(item("IM", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On every entry, dismiss comes before the action, so onDetach is heard before
                    // the share starts.
                    dismiss();
                    doShareIm();
                }
            }));
        }
        for (int i = 0; i < mChannels.length; i++) {
            // index counts places in mChannels, not grid cells, so the IM entry and skipped custom
            // channels do not shift it.
            final int index = i;
            final ShareConstants.ShareChannel channel = mChannels[i];
            if (channel == ShareConstants.ShareChannel.SHARE_CUSTOM) {
                // With no ICustomShare, or a null item from it, the channel gets no cell at all.
                final CustomItemInfo info = mCustomShare == null ? null : mCustomShare.onCreateCustomItem(index);
                if (info == null) {
                    continue;
                }
                items.add(item(info.text, info.icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // mCustomShare is non-null here, because info can only be non-null when
                        // mCustomShare was asked for it.
                        mCustomShare.onCustomItemClick(index, info);
                    }
                }));
            } else {
                items.add(item(channelName(channel), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        // A fresh util is built per tap and reads the fields at tap time.
                        // onShareExecute receives this same bean before the share, so changes made
                        // there are used.
                        new SingleShareUtil.Builder()
                                .setmContext(getContext())
                                .setmShareChannel(channel)
                                .setmShareType(mShareType)
                                .setmThirdAppBean(mThirdAppBean)
                                .setmShareToSmsBean(mSmsBean)
                                .setmTransientListener(mStateListener)
                                .build()
                                .doShare();
                    }
                }));
            }
        }
        // Width per cell is the screen width minus both paddings, divided by 4. On a 1080-pixel
        // screen at density 3, pad is 48, so each cell is (1080 − 96) / 4 = 246 pixels; integer
        // division drops any remainder.
        int cell = (getContext().getResources().getDisplayMetrics().widthPixels - 2 * pad) / 4;
        for (View v : items) {
            grid.addView(v, new ViewGroup.LayoutParams(cell, dp(72)));
        }
        root.addView(grid);

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStateListener != null) {
                    // The listener hears the cancel before the dismiss that triggers onDetach.
                    mStateListener.onClickCancel();
                }
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        return root;
    }

    /**
     * Builds one grid cell: a centred label, with the icon, when given, drawn above it as a 40 dp
     * square.
     */
    private View item(String text, Drawable icon, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(Color.parseColor("#222222"));
        if (icon != null) {
            icon.setBounds(0, 0, dp(40), dp(40));
            view.setCompoundDrawables(null, icon, null, null);
        }
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Gives the label of a built-in channel. SHARE_LINK and SHARE_COPY_LINK share one label;
     * SHARE_CUSTOM falls to the default and gets an empty one.
     */
    private static String channelName(ShareConstants.ShareChannel channel) {
        switch (channel) {
            case SHARE_WEIXIN:
                return "微信";
            case SHARE_FRIEND:
                return "朋友圈";
            case SHARE_QQ:
                return "QQ";
            case SHARE_QZONE:
                return "QQ空间";
            case SHARE_WORK_WECHAT:
                return "企业微信";
            case SHARE_SMS:
                return "短信";
            case SHARE_LINK:
            case SHARE_COPY_LINK:
                return "复制链接";
            case SHARE_BROWSER:
                return "浏览器打开";
            case SHARE_SAVE_IMAGE:
                return "保存图片";
            default:
                return "";
        }
    }

    /**
     * Converts dp to pixels and truncates: 40 dp at density 1.33 gives 53.2, so 53.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Builds a share panel: channels (in order), type, contents, the app's own entries and a
     * listener for this panel's shares.
     */
    public static class Builder {
        private final Context mContext;
        /**
         * Null until setShareChannels gets a non-empty array; only then does it replace the
         * dialog's defaults.
         */
        private ShareConstants.ShareChannel[] mChannels;
        private ShareConstants.ShareType mShareType;
        private ShareToThirdAppBean mThirdAppBean;
        private ShareToSmsBean mSmsBean;
        private ICustomShare mCustomShare;
        private IShareStateListener mStateListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Null or empty keeps the default channels.
         */
        public Builder setShareChannels(ShareConstants.ShareChannel[] channels) {
            if (channels != null && channels.length > 0) {
                mChannels = channels;
            }
            return this;
        }

        public Builder setShareType(ShareConstants.ShareType shareType) {
            mShareType = shareType;
            return this;
        }

        public Builder setShareToThirdAppBean(ShareToThirdAppBean bean) {
            mThirdAppBean = bean;
            return this;
        }

        public Builder setShareToSmsBean(ShareToSmsBean bean) {
            mSmsBean = bean;
            return this;
        }

        public Builder setCustomShare(ICustomShare customShare) {
            mCustomShare = customShare;
            return this;
        }

        public Builder setTransientStateListener(IShareStateListener listener) {
            mStateListener = listener;
            return this;
        }

        public ShareDialog build() {
            // Builder never shows the IM entry, since showIm is false here.
            ShareDialog dialog = new ShareDialog(mContext, mThirdAppBean, mSmsBean, false);
            if (mChannels != null) {
                // The array is handed over as given, with no copy and no SMS or copy-link
                // additions.
                dialog.mChannels = mChannels;
            }
            if (mShareType != null) {
                dialog.mShareType = mShareType;
            }
            dialog.mCustomShare = mCustomShare;
            // Custom source and listener are copied even when null. Channels and type are
            // different: when unset, they keep the dialog's defaults.
            dialog.mStateListener = mStateListener;
            return dialog;
        }
    }
}
