/*
 * Uploads the pictures in a list that have no server id yet, with a progress dialog. Each
 * successful upload writes the returned id and URL back into the matching PictureEntity, so a
 * later call skips that picture. An IOException failure offers a retry of the same task. The
 * caller's listener hears of success once the last item is done.
 */
package com.cydetec.link.platform.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.alliance.common.template.HousePaperUpProgressDialog;
import com.cydetec.alliance.common.template.UploadEntity;
import com.cydetec.alliance.common.template.UploadFileTask;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.PhoneStatusUtils;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.R;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class FileUploadUtils {

    /**
     * 开始图片文件上传
     *
     * @param context        页面上下文
     * @param url            上传接口
     * @param list           需要上传的图片列表
     * @param queryParams    接口除了通用文件上传参数以外的其他参数
     * @param uploadListener 上传完成回调
     */
    public static void startUpload(Context context, String url, final List<PictureEntity> list,
                                   List<MapInfoVo<String, String>> queryParams,
                                   final FileUploadInputContainer.OnUploadListener uploadListener) {

        List<UploadEntity> uploadFiles = new ArrayList<>();
        int size = list.size();
        int dealSize = 0;

        // Pictures with a non-empty id count as already uploaded and get no UploadEntity.
        for (PictureEntity entity : list) {
            if (!TextUtils.isEmpty(entity.getId())) {
                dealSize++;
                continue;
            }
            UploadEntity uploadEntity = new UploadEntity(entity);
            // Each upload entity gets its own part list, holding the same extra form fields built
            // from queryParams; a null queryParams adds none.
            List<MultipartBody.Part> partList = new ArrayList<>();
            if (queryParams != null) {
                for (MapInfoVo<String, String> queryParam : queryParams) {
                    partList.add(MultipartBody.Part.createFormData(queryParam.key, queryParam.val));
                }
            }
            uploadEntity.setQueryList(partList);
            uploadFiles.add(uploadEntity);
        }
        // When every picture already has an id, or the list is empty, success is reported at once.
        // The task is still built and started below, with an empty file list.
        if (dealSize == size) {
            uploadListener.onSuccess();
        }
        final HousePaperUpProgressDialog mProgressDialog = new HousePaperUpProgressDialog(context);
        // The dialog is final so that the task callbacks and the cancel listener all drive the
        // same instance.
        final UploadFileTask task = new UploadFileTask(context, url, uploadFiles, new UploadFileTask.UpdateListener() {
            @Override
            public void onStart(int totalProgress, int currentProgress) {
                mProgressDialog.show();
                mProgressDialog.setCurrentProgress(currentProgress);
                mProgressDialog.setTotalProgress(totalProgress);
            }

            @Override
            public void onUpdate(UploadEntity entity,
                                 UploadResultVo uploadResultVo,
                                 int currentProgress, int totalProgress) {

                // Copies the server id and URL onto the picture with the same path; this is what
                // makes a repeated call skip it.
                updateFile2Url(entity.getPath(), uploadResultVo, list);
                // When the finished count reaches the total, the dialog closes and the listener
                // runs once; otherwise the next position is shown, such as 2 of 3 after the first
                // file.
                if (currentProgress == totalProgress) {
                    mProgressDialog.dismiss();
                    if (uploadListener != null) {
                        uploadListener.onSuccess();
                    }
                } else {
                    mProgressDialog.setCurrentProgress(currentProgress + 1);
                }
            }

            @Override
            public void onFailed(UploadFileTask task, UploadEntity entity, Result result, Throwable throwable) {
                mProgressDialog.dismiss();
                // Only IOException offers a retry; other failures just close the dialog, and the
                // listener is not told.
                if (throwable instanceof IOException) {
                    DialogUtils.showComfirmDialog(context, context.getString(R.string.paper_upload_failed_hint),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) return;
                                    // Restarts the same task object rather than calling
                                    // startUpload again.
                                    task.start();
                                }
                            });
                }
            }

            @Override
            public boolean canContinue(UploadFileTask task) {
                // 当附件张数较多时，判断是否有网络、网络信号强度
                if (list.size() <= 3) {
                    return true;
                }
                boolean flag = PhoneStatusUtils.canContinue(context, task);
                if (!flag) {
                    // When the phone-status check stops the task, the dialog is dismissed so it
                    // does not stay on screen.
                    mProgressDialog.dismiss();
                }
                return flag;
            }
        });
        mProgressDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                // Cancelling the dialog cancels the task; the listener gets no callback on this
                // path.
                task.cancel();
            }
        });
        task.start();
    }

    /**
     * Matches by exact path and updates only the first match; an empty path or no match leaves the
     * list unchanged and returns false.
     */
    private static boolean updateFile2Url(String path, UploadResultVo uploadResultVo, List<PictureEntity> list) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (PictureEntity entity : list) {
            if (path.equals(entity.getPath())) {
                entity.setId(uploadResultVo.id);
                entity.setScalePath(uploadResultVo.url);
                return true;
            }
        }
        return false;
    }
}
