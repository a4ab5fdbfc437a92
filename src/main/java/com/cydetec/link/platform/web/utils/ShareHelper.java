/*
 * Turns share requests into sharing actions. A schema URI's query parameters become a
 * BaseShareEntity, and an optional comma-separated id list becomes ShareChannel values. The
 * request then goes either to a ShareDialog the user picks from or, when isShowDialog is "false",
 * straight to a single channel through SingleShareUtil. Both share paths build the same third-app
 * payload and the same SMS text. Exceptions caught in these paths and in channel parsing are
 * uploaded through CustomerErrorUtil rather than rethrown.
 */
package com.cydetec.link.platform.web.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.utils.json.JsonTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareHelper {
    public static void showShareDialog(Activity activity, Uri uri, ShareDialog.IShareStateListener iShareStateListener) {
        // Passes null channels, so the dialog path skips setShareChannels for requests built from
        // a Uri alone.
        showShareDialog(activity, getBaseShareEntity(uri), null, iShareStateListener);
    }

    public static void showShareDialog(Activity activity, BaseShareEntity baseShareEntity, ShareDialog.IShareStateListener iShareStateListener) {
        showShareDialog(activity, baseShareEntity, null, iShareStateListener);
    }

    public static void showShareDialog(Activity activity, BaseShareEntity baseShareEntity, ShareConstants.ShareChannel[] shareChannels, ShareDialog.IShareStateListener iShareStateListener) {
        // A null entity or activity returns silently, and the listener receives no callback.
        if (baseShareEntity == null || activity == null) {
            return;
        }
        try {
            // Non-empty imageData wins, and its base64 is decoded into a bitmap; that constructor
            // takes no mini-program id or path, so those fields only reach the URL-image variant.
            ShareDialog.ShareToThirdAppBean shareInfo = !TextUtils.isEmpty(baseShareEntity.getImageData()) ?
                    new ShareDialog.ShareToThirdAppBean(baseShareEntity.getTitle(), baseShareEntity.getDescription(), baseShareEntity.getWebUrl(), ImageUtil.getBitmapFromBase64(baseShareEntity.getImageData()), baseShareEntity.getShareSuccessUrl()) :
                    new ShareDialog.ShareToThirdAppBean(baseShareEntity.getTitle(), baseShareEntity.getDescription(), baseShareEntity.getWebUrl(), baseShareEntity.getImageUrl(), baseShareEntity.getShareSuccessUrl(), baseShareEntity.getMiniProgramId(), baseShareEntity.getMiniProgramPath());
            // The SMS text falls back to the request URL when smsContent is null or empty.
            String msgContent = TextUtils.isEmpty(baseShareEntity.getSmsContent()) ? baseShareEntity.getRequestUrl() : baseShareEntity.getSmsContent();
            // The dialog context pairs the caller's activity with the application context from
            // LibConfig.
            ShareDialog.Builder builder = new ShareDialog.Builder(new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext()));
            // A null or empty array leaves the builder's channel list as the builder sets it.
            if (shareChannels != null && shareChannels.length > 0) {
                builder.setShareChannels(shareChannels);
            }
            builder.setShareType(ShareConstants.getShareType(baseShareEntity.getShareType()));
            builder.setShareToSmsBean(new ShareDialog.ShareToSmsBean(msgContent));
            builder.setShareToThirdAppBean(shareInfo);
            builder.setTransientStateListener(iShareStateListener);
            builder.build().show();
        } catch (Exception e) {
            // Any failure, including a bad base64 decode, is uploaded with the channels and the
            // entity as JSON, and no dialog is shown.
            CustomerErrorUtil.simpleUpload("showShareDialogError", "Alliance/m_platform/CommonWebViewFragment", "shareChannels: " + Arrays.toString(shareChannels), GsonUtils.toJson(baseShareEntity), e);
        }
    }

    public static void doShareBySchema(Activity activity, String schema, ShareDialog.IShareStateListener iShareStateListener) {
        if (TextUtils.isEmpty(schema) || activity == null) {
            return;
        }

        Uri uri;
        try {
            // A parse failure is uploaded and ends the call before any entity is built.
            uri = Uri.parse(schema);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("doShareBySchemaError", "Alliance/m_platform/CommonWebViewFragment", schema, e);
            return;
        }

        BaseShareEntity baseShareEntity = getBaseShareEntity(uri);
        // A missing shareChannels parameter yields an empty array, never null.
        ShareConstants.ShareChannel[] shareChannels = getShareChannels(uri.getQueryParameter("shareChannels"));
        // Only the exact string "false" selects the direct share; an absent value, "true" or
        // anything else shows the dialog.
        if ("false".equals(uri.getQueryParameter("isShowDialog"))) {
            singleShare(activity, baseShareEntity, shareChannels, iShareStateListener);
        } else {
            showShareDialog(activity, baseShareEntity, shareChannels, iShareStateListener);
        }
    }

    private static void singleShare(Activity activity, BaseShareEntity baseShareEntity, ShareConstants.ShareChannel[] shareChannels, ShareDialog.IShareStateListener iShareStateListener) {
        // The direct share needs at least one resolved channel; with none it returns without
        // falling back to the dialog.
        if (activity == null || baseShareEntity == null || shareChannels == null || shareChannels.length == 0) {
            return;
        }
        try {
            ShareDialog.ShareToThirdAppBean shareInfo = !TextUtils.isEmpty(baseShareEntity.getImageData())
                    ? new ShareDialog.ShareToThirdAppBean(baseShareEntity.getTitle(), baseShareEntity.getDescription(), baseShareEntity.getWebUrl(), ImageUtil.getBitmapFromBase64(baseShareEntity.getImageData()), baseShareEntity.getShareSuccessUrl())
                    : new ShareDialog.ShareToThirdAppBean(baseShareEntity.getTitle(), baseShareEntity.getDescription(), baseShareEntity.getWebUrl(), baseShareEntity.getImageUrl(), baseShareEntity.getShareSuccessUrl(), baseShareEntity.getMiniProgramId(), baseShareEntity.getMiniProgramPath());
            String msgContent = TextUtils.isEmpty(baseShareEntity.getSmsContent()) ? baseShareEntity.getRequestUrl() : baseShareEntity.getSmsContent();
            new SingleShareUtil.Builder()
                    .setmContext(new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext()))
                    .setmShareType(ShareConstants.getShareType(baseShareEntity.getShareType()))
                    .setmShareChannel(shareChannels[0])
                    .setmThirdAppBean(shareInfo)
                    .setmShareToSmsBean(new ShareDialog.ShareToSmsBean(msgContent))
                    .setmTransientListener(iShareStateListener)
                    .build()
                    .doShare();
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("singleShareError", "Alliance/m_platform/CommonWebViewFragment", "shareChannels: " + Arrays.toString(shareChannels), GsonUtils.toJson(baseShareEntity), e);
        }
    }

    private static ShareConstants.ShareChannel[] getShareChannels(String channelIdsStr) {
        if (TextUtils.isEmpty(channelIdsStr)) {
            return new ShareConstants.ShareChannel[0];
        }
        // For "1,,2" the empty middle id fails parseInt and is uploaded. String.split drops
        // trailing empty strings, so "," alone gives a zero-length array.
        String[] channelIds = channelIdsStr.split(",");
        if (channelIds.length == 0) {
            return new ShareConstants.ShareChannel[0];
        }
        List<ShareConstants.ShareChannel> shareChannels = new ArrayList<>();
        for (String channelIdStr : channelIds) {
            try {
                // An id that parses but maps to null is dropped silently. A non-numeric id such as
                // " 2" throws and triggers one upload carrying the whole input string.
                ShareConstants.ShareChannel shareChannel = ShareConstants.getShareChannel(Integer.parseInt(channelIdStr));
                if (shareChannel != null) {
                    shareChannels.add(shareChannel);
                }
            } catch (Exception e) {
                CustomerErrorUtil.simpleUpload("getShareChannelsError", "Alliance/m_platform/CommonWebViewFragment", channelIdsStr, e);
            }
        }
        // The resolved channels are copied into the array in query order, so the first id stays
        // first for singleShare.
        ShareConstants.ShareChannel[] result = new ShareConstants.ShareChannel[shareChannels.size()];
        for (int i = 0; i < shareChannels.size(); i++) {
            result[i] = shareChannels.get(i);
        }
        return result;
    }

    private static BaseShareEntity getBaseShareEntity(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The query keys, spelled as they stand, are the schema contract; renaming one means that
        // field arrives as null.
        BaseShareEntity shareEntity = new BaseShareEntity(
                uri.getQueryParameter("articleTitle"),
                uri.getQueryParameter("requestUrl"),
                uri.getQueryParameter("headImageUrl"),
                uri.getQueryParameter("articleDiscription"),
                uri.getQueryParameter("smsContent"),
                uri.getQueryParameter("miniProgramId"),
                uri.getQueryParameter("miniProgramPath")
        );
        String shareSuccessUrl = uri.getQueryParameter("shareSuccessUrl");
        try {
            // shareSuccessUrl is read as a JSON array of strings; if parsing throws, the exception
            // is swallowed and setShareSuccessUrl is skipped.
            List<String> urls = JsonTools.fromJson(shareSuccessUrl, new TypeToken<List<String>>() {
            }.getType());
            shareEntity.setShareSuccessUrl(urls);
        } catch (Exception ignored) {
        }

        try {
            // Integer.parseInt throws NumberFormatException for both null and text such as "abc",
            // so a missing or bad shareType becomes the webpage type's id.
            shareEntity.setShareType(Integer.parseInt(uri.getQueryParameter("shareType")));
        } catch (NumberFormatException e) {
            shareEntity.setShareType(ShareConstants.ShareType.SHARE_TYPE_WEBPAGE.id);
        }

        String imageData = uri.getQueryParameter("imageData");
        // The raw base64 is stored as is and decoded only in the share paths, so bad data fails
        // there and is uploaded.
        shareEntity.setImageData(imageData);
        return shareEntity;
    }
}
