/*
 * Uploads the pictures in a list that have no id yet and writes each upload's relative path back
 * onto its picture. startUpload wraps each new picture in an UploadEntity that carries the extra
 * params as multipart form parts. It then runs an UploadFileTask whose listener drives a progress
 * dialog. Each finished file goes through updateFile2Url, and the listener's onSuccess fires when
 * the last file is done. IO failures offer a confirm dialog that restarts the task, and the
 * dialog's cancel control cancels it.
 */
package com.cydetec.link.house.detail.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.alliance.common.template.HousePaperUpProgressDialog;
import com.cydetec.alliance.common.template.UploadEntity;
import com.cydetec.alliance.common.template.UploadFileTask;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.PhoneStatusUtils;
import com.cydetec.lib.network.model.Result;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class HouseKeyEvidenceUploadUtil {

    /**
     * pictureEntities is changed in place, because uploaded entries get their scale path set.
     * params may be null, in which case no form parts are sent.
     */
    public static void startUpload(final Context context, String uploadBusinessCode, final List<PictureEntity> pictureEntities,
                                   List<MapInfoVo<String, String>> params,
                                   final FileUploadInputContainer.OnUploadListener onUploadListener) {
        List<UploadEntity> list = new ArrayList<>();
        int updateCount = 0;
        for (PictureEntity model : pictureEntities) {
            // A picture with an id counts as already uploaded and is only counted. One with a null
            // or empty id gets its own freshly built list of form parts.
            if (TextUtils.isEmpty(model.getId())) {
                UploadEntity uploadEntity = new UploadEntity(model);

                List<MultipartBody.Part> mapInfoList = new ArrayList<>();
                if (params != null) {
                    for (MapInfoVo<String, String> mapInfo : params) {
                        mapInfoList.add(MultipartBody.Part.createFormData(mapInfo.key, mapInfo.val));
                    }
                }
                uploadEntity.setQueryList(mapInfoList);
                list.add(uploadEntity);
            } else {
                updateCount++;
            }
        }

        // When every picture already has an id, success is reported at once. For example, 3
        // pictures with 3 ids gives 3 == 3, and an empty list gives 0 == 0. The task below is
        // still built and started.
        if (updateCount == pictureEntities.size()) {
            onUploadListener.onSuccess();
        }

        final HousePaperUpProgressDialog mProgressDialog = new HousePaperUpProgressDialog(context);
        final UploadFileTask uploadTask = new UploadFileTask(context, uploadBusinessCode, list, new UploadFileTask.UpdateListener() {
            @Override
            public void onStart(int total, int current) {
                mProgressDialog.show();
                mProgressDialog.setCurrentProgress(current);
                mProgressDialog.setTotalProgress(total);
            }

            @Override
            public void onFailed(final UploadFileTask task, UploadEntity entity, Result result, Throwable t) {
                mProgressDialog.dismiss();
                // Only an IOException brings up the retry prompt; any other failure just closes
                // the progress dialog. Confirming the prompt restarts the same task.
                if (t instanceof IOException) {
                    DialogUtils.showComfirmDialog(context, context.getString(R.string.paper_upload_failed_hint), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                            task.start();
                        }
                    });
                }
            }

            @Override
            public void onUpdate(UploadEntity entity, UploadResultVo result, int count, int total) {
                updateFile2Url(entity.getPath(), result, pictureEntities);
                // count is the number of files finished. With total 3, after the first file count
                // is 1 and the dialog shows 2, which is the file now uploading.
                if (count == total) {
                    mProgressDialog.dismiss();
                    if (onUploadListener != null) {
                        onUploadListener.onSuccess();
                    }
                } else {
                    mProgressDialog.setCurrentProgress(count + 1);
                }
            }

            @Override
            public boolean canContinue(UploadFileTask task) {
                // Batches of up to 3 pictures always continue. Larger batches defer to
                // PhoneStatusUtils, and a refusal closes the progress dialog.
                if (pictureEntities.size() <= 3) {
                    return true;
                } else {
                    boolean canContinue = PhoneStatusUtils.canContinue(context, task);
                    if (!canContinue) {
                        mProgressDialog.dismiss();
                    }
                    return canContinue;
                }
            }
        });


        mProgressDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                uploadTask.cancel();
            }
        });

        uploadTask.start();
    }


    /**
     * Matching is by path and stops at the first hit, so when paths are duplicated only the first
     * picture is updated. An empty path, or one not in the list, changes nothing.
     */
    private static void updateFile2Url(String filePath, UploadResultVo uploadResultVo, List<PictureEntity> files) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        for (PictureEntity model : files) {
            if (filePath.equals(model.getPath())) {
                model.setScalePath(uploadResultVo.relative);
                break;
            }
        }
    }

}
