/*
 * Runs the image-upload flow for a web page. The request URL carries the existing images as JSON
 * in imgs, plus optional source and data, and those images become PictureEntity items. After
 * camera and storage permission is granted, the photo picker opens with them. When the picker
 * returns, its pictures are uploaded with source and data as form parameters, and the page's
 * JavaScript callback receives the id and path list as JSON. An empty selection sends an empty
 * array right away.
 */
package com.cydetec.link.platform.web.utils;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.base.util.CustomerErrorUtil;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.utils.FileUploadUtils;
import com.cydetec.link.platform.web.model.PictureVo;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;

import java.util.ArrayList;
import java.util.List;

public class UploadHelper {

    private static final String TAG = "UploadHelper";

    public static void uploadImages(String url, String functionName, Activity activity, WebView webView, boolean isSingleAttachment) {
        // Any missing argument shows the invalid-parameter toast and stops before the URL is
        // parsed.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(functionName) || activity == null || webView == null) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            return;
        }


        Uri uri = Uri.parse(url);
        String imgs = uri.getQueryParameter("imgs");// 图片集合
        String source = uri.getQueryParameter("source");// 为空时使用nts
        String data = uri.getQueryParameter("data");
        if (TextUtils.isEmpty(source)) {
            // Because of this default, goToPhotoActivity's empty-source check does not reject
            // calls coming from this path.
            source = "nts";
        }
        List<PictureVo> picturVoList = null;
        ArrayList<PictureEntity> pictures = new ArrayList<>();
        try {
            // If imgs is absent or malformed, the problem is logged and reported and the list
            // stays null, so the picker starts with no images.
            picturVoList = GsonUtils.getInstance().fromJson(imgs,
                    new TypeToken<List<PictureVo>>() {
                    }.getType());
        } catch (Exception e) {
            LogUtil.i(TAG, "上传图片，e=" + e.getMessage());
            CustomerErrorUtil.simpleUpload("actionWithUrlInNative",
                    "AlliancePlugin/m_platform/CommonWebViewFragment",
                    "H5交易上传图片接口出错， uri=" + uri.toString(), e);
        }
        if (CollectionUtil.isNotEmpty(picturVoList)) {
            for (PictureVo pictureVo : picturVoList
            ) {
                // The image url is passed as both path arguments of PictureEntity.
                pictures.add(new PictureEntity(pictureVo.id, pictureVo.url, pictureVo.url));
            }
        }

        // These effectively final copies let the permission lambda capture source, which was
        // reassigned above.
        String finalSource = source;
        String finalData = data;
        // The picker opens only from this callback, so nothing further happens until
        // PermissionHelper invokes it.
        PermissionHelper.requestPermissionCanClose(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                UIUtils.getString(R.string.permission_hint2), false, () -> {
                    goToPhotoActivity(functionName, pictures
                            , finalSource, finalData, activity, webView, isSingleAttachment);

                });

    }

    private static void goToPhotoActivity(String functionName, ArrayList<PictureEntity> pictures
            , String source, String data, Activity activity, WebView webView,
                                          boolean isSingleAttachment) {
        if (TextUtils.isEmpty(functionName) || TextUtils.isEmpty(source)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            return;
        }

        // These key/value pairs go with every upload request: source always, and data only when it
        // is present.
        List<MapInfoVo<String, String>> params = new ArrayList<>();
        if (!TextUtils.isEmpty(source)) {
            MapInfoVo<String, String> sourceInfo = new MapInfoVo<>();
            sourceInfo.key = "source";
            sourceInfo.val = source;
            params.add(sourceInfo);
        }

        if (!TextUtils.isEmpty(data)) {
            MapInfoVo<String, String> dataInfo = new MapInfoVo<>();
            dataInfo.key = "data";
            dataInfo.val = data;
            params.add(dataInfo);
        }


        if (activity != null) {
            activity.startActivity(PhotoMainActivity.getStartActivityIntent(pictures,
                    PageName.SortPage, 200, 500, activity,
                    true, picList -> {
                        // A null or empty selection still calls the page's callback, passing an
                        // empty JSON array.
                        if (!CollectionUtil.isNotEmpty(picList)) {
                            List<PictureVo> localPictures = new ArrayList<>();
                            WebUtils.notifyWeb(webView, functionName,
                                    GsonUtils.getInstance().toJson(localPictures));
                            return;
                        }
                        String attachmentCreateAddress = "nts/app/attachment/create.json";
                        // Single-attachment mode posts to a different endpoint; the pictures and
                        // parameters stay the same.
                        if (isSingleAttachment) {
                            attachmentCreateAddress = "nts/app/attachment/uploadSingleAttachment";
                        }
                        FileUploadUtils.startUpload(activity,
                                attachmentCreateAddress,
                                picList, params, () -> {
                                    // The completion callback sends back each picture's id and
                                    // scale path as a PictureVo.
                                    List<PictureVo> localPictures = new ArrayList<>();
                                    for (PictureEntity pictureEntity : picList
                                    ) {
                                        localPictures.add(new PictureVo(pictureEntity.getId(),
                                                pictureEntity.getScalePath()));
                                    }
                                    WebUtils.notifyWeb(webView, functionName,
                                            GsonUtils.getInstance().toJson(localPictures));
                                });

                    }));
        }
    }
}
