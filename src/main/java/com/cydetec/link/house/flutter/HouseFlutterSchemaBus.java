/*
 * Static handlers, with router @Param names on their arguments, that open native house-certificate
 * screens. The two screen-opening methods get their context from newTaskContext. That context
 * wraps the LibConfig context so that each activity it starts gets FLAG_ACTIVITY_NEW_TASK. Both
 * methods do nothing when the photo string is null or empty. The gallery receives the raw string,
 * while the browse screen receives it parsed into an ArrayList along with a start index.
 */
package com.cydetec.link.house.flutter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.link.house.audit.activity.HouseAuditPreviewActivity;
import com.cydetec.link.house.hostcertificate.activity.HostCertificateGalleryActivity;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.annotation.Param;

import java.util.ArrayList;

/**
 * 房源模块的Flutter跳转总线
 *
 */
public class HouseFlutterSchemaBus {

    /**
     * Log tag used by every handler in this class.
     */
    private static final String TAG = "HouseFlutterSchemaBus";

    /**
     * 图片上传
     */
    public static void certificatePhotoUpload(@Param(value = "photoPath", desc = "本地图片路径")
                                                      String path,
                                              @Param(value = "callback", desc = "回调")
                                                      IRouterCallback callback) {
        LogUtil.d(TAG, "ERSHOU_HOUSE_CERTIFICATE_PHOTO_UPLOAD path = " + path);
        //TODO 图片上传
    }

    public static void startCertificateGalleryActivity(@Param(value = "photoItemsString", desc = "图片url列表") String photoItemsString) {
        LogUtil.d(TAG, "ERSHOU_HOUSE_CERTIFICATE_PHOTO_GRIDVIEW photoItems = " + photoItemsString);
            // Uses the application context from LibConfig, not an activity, so the gallery start
            // does not depend on any caller's screen; it opens in a new task.
            Context context = newTaskContext();
            // TextUtils.isEmpty is true for both null and "", so neither one starts the gallery.
            if (!TextUtils.isEmpty(photoItemsString)) {
                // The string is handed over unparsed; reading it is left to the gallery activity.
                HostCertificateGalleryActivity.start(context, photoItemsString);
            }
    }

    public static void startCertificatePhotoBrowseActivity(@Param(value = "photoItemsString", desc = "图片url列表") String photoItemsString,
                                                           @Param(value = "currentIndex", desc = "当前的图片序号") int currentIndex) {

        // currentIndex is forwarded as is, with no range check in this method.
        Context context = newTaskContext();
        LogUtil.d(TAG, "ERSHOU_HOUSE_CERTIFICATE_PHOTO_BROWSE photoItemsString = " + photoItemsString);
        if (!TextUtils.isEmpty(photoItemsString)) {
            // The JSON text is parsed against the raw ArrayList class, so no element type is
            // specified here; the fixed string goes in as the second argument.
            HouseAuditPreviewActivity.startActivity(context, "证件审核",
                    currentIndex, GsonUtils.getData(photoItemsString, ArrayList.class));
        }

    }

    /**
     * LibConfig's context is not an Activity: what it starts needs FLAG_ACTIVITY_NEW_TASK.
     */
    private static Context newTaskContext() {
        // Each call builds a new wrapper around the current LibConfig context.
        return new ContextWrapper(LibConfig.getContext()) {
            @Override
            public void startActivity(Intent intent) {
                // addFlags returns the same Intent, so the new-task flag is ORed into any flags
                // the caller already set.
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
    }
}
