/*
 * Static wrappers that each enqueue one asynchronous request for image OCR or picture upload and
 * report the outcome through a callback. The two service instances are created once, when the
 * class loads, and are shared by every call. Each response handler runs the adapter's own handling
 * first and then checks the inherited dataCorrect flag. On failure, the handler builds an error
 * string from the result's errno and error, the throwable and the HTTP code, and sends it to
 * CustomerErrorUtil.simpleUpload. Only then does it call the failure callback, except for
 * delOCRPic, which has no callback.
 */
package com.cydetec.alliance.common.template.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.alliance.common.model.house.HouseOCRSession;
import com.cydetec.alliance.common.model.house.OCRResultVo;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.template.TemplateApi;
import com.cydetec.alliance.common.template.UploadEntity;
import com.cydetec.alliance.common.template.callback.OCRAsyncCallback;
import com.cydetec.alliance.common.template.callback.OCRResultEndCallback;
import com.cydetec.alliance.common.template.callback.UploadAsyncCallback;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.progress.UploadService;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.photocollection.PictureEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Response;

public final class OCRHelper {
    private static final String TAG = "OCRHelper";
    /**
     * This service is built for progress reporting and is used only by uploadPic; the template
     * service below handles the OCR endpoints.
     */
    private static BasicApi mUploadService = ServiceGenerator.createProgressService(BasicApi.class, null);
    private static TemplateApi mTemplateService = ServiceGenerator.createService(TemplateApi.class);

    private OCRHelper() {
    }

    /**
     * 获得图片ocr的识别结果
     *
     * @param endCall      OCR结果请求结束后回调
     */
    public static void getOCRResult(Context context, final String templateCode, String socketId
            , String fileName, final OCRAsyncCallback<OCRResultVo> asCall, final OCRResultEndCallback endCall) {
        // On success asCall receives the OCR data. On failure it receives the built message
        // together with the result's errno, or 0 when there is no result.
        mTemplateService.getOCRResult(templateCode, socketId, fileName).enqueue(new LinkCallbackAdapter<Result<OCRResultVo>>(context) {
            @Override
            public void onResponse(Result<OCRResultVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    asCall.onSuccess(result.data);
                } else {
                    // For example, errno 5 with error "bad" gives "OCR getOCRResult response error
                    // 5 bad". A throwable and a 500 response then append "; throwable=..." and ";
                    // code=500".
                    String error = result != null ? "OCR getOCRResult response error " + result.errno + " " + result.error : "getOCRResult response error";
                    if (throwable != null) {
                        error += "; throwable=" + throwable.toString();
                    }
                    if (response != null) {
                        error += "; code=" + response.code();
                    }
                    CustomerErrorUtil.simpleUpload("getOCRResultTask", "AlliancePlugin/m_common/UploadFileTask"
                            , error, throwable);
                    if (result != null) {
                        asCall.onFailed(error, result.errno);
                    } else {
                        asCall.onFailed(error, 0);
                    }
                }
                // This runs after either the success or the failure callback, so endCall hears of
                // every finished request.
                endCall.onEnd();
            }
        });
    }


    /**
     * 创建OCR识别的session
     */
    public static void createOCRSession(Context context, String templateCode, String requestId
            , final OCRAsyncCallback<HouseOCRSession> asCall) {
        // On success asCall receives the session data from the response.
        mTemplateService.createOCRSession(templateCode, requestId).enqueue(new LinkCallbackAdapter<Result<HouseOCRSession>>(context) {
            @Override
            public void onResponse(Result<HouseOCRSession> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    asCall.onSuccess(result.data);
                } else {
                    String error = result != null ? "OCR createOCRSession response error " + result.errno + " " + result.error : "createOCRSession response error";
                    if (throwable != null) {
                        error += "; throwable=" + throwable.toString();
                    }
                    // The HTTP code is appended only to the logged message here, not to the error
                    // variable.
                    CustomerErrorUtil.simpleUpload("UcreateOCRSessionTask", "AlliancePlugin/m_common/UploadFileTask"
                            , response != null ? error + "; code=" + response.code() : error, throwable);
                    if (result != null) {
                        // The failure callback gets null in place of the message; only the errno,
                        // or 0 without a result, is passed on.
                        asCall.onFailed(null, result.errno);
                    } else {
                        asCall.onFailed(null, 0);
                    }
                }
            }
        });
    }

    /**
     * 删除发起的OCR的图片
     */
    public static void delOCRPic(Context context, String requestId, String templateCode, String coordinate, String autoRecognizeToken) {
        // No callback is taken, so a failure is only logged and the caller never learns of it.
        mTemplateService.delOCRPic(requestId, templateCode, coordinate, autoRecognizeToken).enqueue(new LinkCallbackAdapter<Result>(context) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (!dataCorrect) {
                    String error = result != null ? "OCR delOCRPic response error " + result.errno + " " + result.error : "delOCRPic response error";
                    if (throwable != null) {
                        error += "; throwable=" + throwable.toString();
                    }
                    CustomerErrorUtil.simpleUpload("delOCRPicTask", "AlliancePlugin/m_common/UploadFileTask"
                            , response != null ? error + "; code=" + response.code() : error, throwable);
                }
            }
        });
    }


    /**
     * 图片ocr
     */
    public static void postOCRPic(Context context, String requestId, String templateCode, String coordinate, final String absolute_patch, final OCRAsyncCallback asCall) {
        // The raw OCRAsyncCallback lets the image path itself be passed as the success data, since
        // the response body is not read.
        mTemplateService.postImageOCR(requestId, templateCode, coordinate, absolute_patch).enqueue(new LinkCallbackAdapter<Result>(context) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    asCall.onSuccess(absolute_patch);
                } else {
                    String error = result != null ? "OCR postImageOCR response error " + result.errno + " " + result.error : "postImageOCR response error";
                    if (throwable != null) {
                        error += "; throwable=" + throwable.toString();
                    }
                    CustomerErrorUtil.simpleUpload("postImageOCRTask", "AlliancePlugin/m_common/UploadFileTask"
                            , response != null ? error + "; code=" + response.code() : error, throwable);
                    if (result != null) {
                        // The failure callback receives the image path in the error-string
                        // position, along with the errno, or 0 without a result.
                        asCall.onFailed(absolute_patch, result.errno);
                    } else {
                        asCall.onFailed(absolute_patch, 0);
                    }
                }
            }
        });
    }


    /**
     * 上传图片
     * @param url        上传的地址
     * @param entity     图片信息
     * @param map        图片请求的query集合
     */
    public static void uploadPic(Context context, String url, PictureEntity entity, List<MapInfoVo<String, String>> map, final UploadAsyncCallback asCall) {
        // The PictureEntity is wrapped, and its path decides whether any request is made.
        final UploadEntity uploadEntity = new UploadEntity(entity);
        if (TextUtils.isEmpty(uploadEntity.getPath())) {
            // An empty path returns before any request, and neither callback is called.
            return;
        }
        List<MultipartBody.Part> list = new ArrayList<>();
        // Each key and value pair becomes a plain form part sent with the file. A null or empty
        // map leaves the list empty.
        if (map != null && map.size() > 0) {
            for (MapInfoVo<String,String> vo : map) {
                list.add(MultipartBody.Part.createFormData(vo.key, vo.val));
            }
        }
        uploadEntity.setQueryList(list);
        // The target is the link base joined with url, and the file part comes from
        // UploadService.getMultipartBody.
        mUploadService.uploadFile(UriUtil.getLinkUriBase() + url, UploadService.getMultipartBody(uploadEntity.getPath())
                , uploadEntity.getQueryList()).enqueue(new LinkCallbackAdapter<Result<UploadResultVo>>(context) {
            @Override
            public void onResponse(Result<UploadResultVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    // Success hands back the same UploadEntity built above, so the caller can
                    // match the result to its picture.
                    asCall.onSuccess(uploadEntity, result.data);
                } else {
                    String error = result != null ? "OCR uploadPic response error " + result.errno + " " + result.error : "uploadPic response error";
                    if (throwable != null) {
                        error += "; throwable=" + throwable.toString();
                    }
                    CustomerErrorUtil.simpleUpload("UploadFileTask", "AlliancePlugin/m_common/UploadFileTask"
                            , response != null ? error + "; code=" + response.code() : error, throwable);
                    // The failure callback receives the throwable rather than the built message,
                    // which goes only to the log.
                    asCall.onFailed(uploadEntity, throwable);
                }
            }
        });
    }
}
