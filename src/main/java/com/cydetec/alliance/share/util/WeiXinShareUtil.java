package com.cydetec.alliance.share.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares to WeChat through the WeChat app (the WeChat SDK is not part of this build). When WeChat
 * is not installed nothing is shared and false is returned.
 */
public class WeiXinShareUtil {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_CHAT_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static boolean isWechatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The picture file at imagePath to a chat, or to Moments when toTimeline.
     */
    public static boolean shareImgToWechat(Context context, String imagePath, boolean toTimeline) {
        if (!isWechatInstalled(context) || imagePath == null) {
            return false;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, toTimeline ? WECHAT_TIMELINE_UI : WECHAT_CHAT_UI));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * A web page (title, description and link) to a chat, or to Moments when toTimeline.
     */
    public static boolean shareWebpageToWechat(Context context, String url, String title, String description,
                                               String imageUrl, boolean toTimeline) {
        if (!isWechatInstalled(context)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, toTimeline ? WECHAT_TIMELINE_UI : WECHAT_CHAT_UI));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, (title == null ? "" : title + "\n") + (url == null ? "" : url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * A mini program card; without the SDK it goes as its web page (url).
     */
    public static boolean shareWebpageToWechat(Context context, String url, String title, String description,
                                               String imageUrl, String miniProgramId, String miniProgramPath,
                                               boolean toTimeline) {
        return shareWebpageToWechat(context, url, title, description, imageUrl, toTimeline);
    }
}
