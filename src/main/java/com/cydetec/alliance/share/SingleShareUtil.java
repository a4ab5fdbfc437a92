/*
 * Carries out one share to one channel and reports it. A Builder fills a single instance. doShare
 * checks for a context and a channel, gives the listener onShareExecute, then runs share(), which
 * picks the route by channel. onShareSucc is called only when share() returns true, which means
 * the other app or screen was started, the link copied or the picture saved, not that the user
 * finished sharing. imagePath turns the bean's bitmap, or its local image path, into a file for
 * the picture routes.
 */
package com.cydetec.alliance.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.alliance.share.activity.ShareQQHandlerActivity;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.alliance.share.util.WeiXinShareUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shares one thing to one channel. WeChat, QQ and the like go through their apps and fail with a
 * notice when the app is not installed; SMS, browser, copy-link and save-picture use the phone.
 * The listener hears each attempt (onShareExecute) and each success (onShareSucc).
 */
public class SingleShareUtil {

    private Context mContext;
    private ShareConstants.ShareChannel mShareChannel;
    /**
     * Stays webpage unless the builder gets a non-null type.
     */
    private ShareConstants.ShareType mShareType = ShareConstants.ShareType.SHARE_TYPE_WEBPAGE;
    private ShareDialog.ShareToThirdAppBean mThirdAppBean;
    private ShareDialog.ShareToSmsBean mShareToSmsBean;
    private ShareDialog.IShareStateListener mTransientListener;

    private SingleShareUtil() {
    }

    public void doShare() {
        // Without a context or a channel nothing happens, and the listener hears nothing.
        if (mContext == null || mShareChannel == null) {
            return;
        }
        if (mTransientListener != null) {
            mTransientListener.onShareExecute(mShareChannel, mThirdAppBean);
        }
        if (share()) {
            if (mTransientListener != null) {
                // The list is always empty, because no channel here returns data.
                mTransientListener.onShareSucc(mShareChannel, new ArrayList<String>());
            }
        }
    }

    private boolean share() {
        String url = mThirdAppBean == null ? null : mThirdAppBean.mWebUrl;
        String title = mThirdAppBean == null ? null : mThirdAppBean.mTitle;
        switch (mShareChannel) {
            case SHARE_WEIXIN:
            case SHARE_FRIEND:
            case SHARE_WORK_WECHAT: {
                // Only SHARE_FRIEND posts to the timeline; both other channels share to a chat.
                boolean timeline = mShareChannel == ShareConstants.ShareChannel.SHARE_FRIEND;
                // A null bean makes ok false without calling WeiXinShareUtil. imagePath runs only
                // for the picture type, where the bean is known to be non-null.
                boolean ok = mThirdAppBean != null && (mShareType == ShareConstants.ShareType.SHARE_TYPE_PICTURE
                        ? WeiXinShareUtil.shareImgToWechat(mContext, imagePath(), timeline)
                        : WeiXinShareUtil.shareWebpageToWechat(mContext, url, title, mThirdAppBean.mDescription,
                        mThirdAppBean.mImageUrl, timeline));
                if (!ok) {
                    toast("未安装微信");
                }
                return ok;
            }
            case SHARE_QQ:
            case SHARE_QZONE: {
                boolean ok = mThirdAppBean != null && (mShareChannel == ShareConstants.ShareChannel.SHARE_QQ
                        ? ShareQQHandlerActivity.shareToQQ(mContext, imagePath())
                        : ShareQQHandlerActivity.shareToQzone(mContext, imagePath()));
                if (!ok) {
                    toast("未安装QQ");
                }
                return ok;
            }
            case SHARE_SMS: {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", mShareToSmsBean != null ? mShareToSmsBean.content
                        : (title == null ? "" : title + " ") + (url == null ? "" : url));
                return start(intent);
            }
            case SHARE_LINK:
            case SHARE_COPY_LINK: {
                // With no link, nothing is copied and no success is reported.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The title becomes the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
                toast("链接已复制");
                return true;
            }
            case SHARE_BROWSER:
                // An empty link never reaches Uri.parse.
                return !TextUtils.isEmpty(url) && start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            case SHARE_SAVE_IMAGE: {
                if (mThirdAppBean == null || mThirdAppBean.mBitmap == null) {
                    return false;
                }
                // insertImage returns null when the picture could not be stored, and that decides
                // both the notice and the result.
                String saved = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                        mThirdAppBean.mBitmap, title, mThirdAppBean.mDescription);
                toast(saved != null ? "图片已保存" : "图片保存失败");
                return saved != null;
            }
            default:
                return false;
        }
    }

    /**
     * A local file of the picture to share: the bitmap written to the cache, or the image URL when
     * it is a local path; null when there is none.
     */
    private String imagePath() {
        if (mThirdAppBean.mBitmap != null) {
            // Each call writes a new file named after the current time in milliseconds; nothing
            // here removes those files.
            File file = new File(mContext.getCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The picture is written as JPEG at quality 90. A write error gives null, so the
                // picture routes then report failure.
                mThirdAppBean.mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }
        String image = mThirdAppBean.mImageUrl;
        // An image URL counts only when it is an existing local file; a web address gives null.
        return image != null && new File(image).exists() ? image : null;
    }

    private boolean start(Intent intent) {
        // The context may not be an activity, and starting an activity from a non-activity context
        // requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            toast("无法打开");
            return false;
        }
    }

    private void toast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    public static class Builder {
        /**
         * Each builder owns one instance and build returns that same object, so setters called
         * after build still change it.
         */
        private final SingleShareUtil mUtil = new SingleShareUtil();

        public Builder setmContext(Context context) {
            mUtil.mContext = context;
            return this;
        }

        public Builder setmShareChannel(ShareConstants.ShareChannel channel) {
            mUtil.mShareChannel = channel;
            return this;
        }

        public Builder setmShareType(ShareConstants.ShareType shareType) {
            if (shareType != null) {
                mUtil.mShareType = shareType;
            }
            return this;
        }

        public Builder setmThirdAppBean(ShareDialog.ShareToThirdAppBean bean) {
            mUtil.mThirdAppBean = bean;
            return this;
        }

        public Builder setmShareToSmsBean(ShareDialog.ShareToSmsBean bean) {
            mUtil.mShareToSmsBean = bean;
            return this;
        }

        public Builder setmTransientListener(ShareDialog.IShareStateListener listener) {
            mUtil.mTransientListener = listener;
            return this;
        }

        public SingleShareUtil build() {
            return mUtil;
        }
    }
}
