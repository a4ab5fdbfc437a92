/*
 * Sends a local picture to QQ or QQ Zone by starting the app's share screen with an ACTION_SEND
 * intent. It returns false before building any intent when the path is null or the target package
 * is not installed. shareImage wraps the file in a FileProvider URI and grants the receiving app
 * read access to it.
 */
package com.cydetec.alliance.share.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares pictures to QQ and QQ Zone through the QQ app (the QQ SDK is not part of this build).
 * When QQ is not installed nothing is shared and false is returned.
 */
public class ShareQQHandlerActivity {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_CHAT_UI = "com.tencent.mobileqq.activity.JumpActivity";
    private static final String QZONE_PACKAGE = "com.qzone";

    public static boolean shareToQQ(Context context, String imagePath) {
        // QQ gets a fixed activity, while QQ Zone is addressed by package only.
        return shareImage(context, imagePath, QQ_PACKAGE, new ComponentName(QQ_PACKAGE, QQ_CHAT_UI));
    }

    public static boolean shareToQzone(Context context, String imagePath) {
        return shareImage(context, imagePath, QZONE_PACKAGE, null);
    }

    private static boolean shareImage(Context context, String imagePath, String pkg, ComponentName component) {
        if (imagePath == null || !installed(context, pkg)) {
            return false;
        }
        // This needs a FileProvider declared under the app package plus ".fileProvider", whose
        // paths include the file, such as the cache directory SingleShareUtil writes to.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (component != null) {
            intent.setComponent(component);
        } else {
            intent.setPackage(pkg);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Looks the package up with no flags; NameNotFoundException means it is not installed.
     */
    static boolean installed(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
