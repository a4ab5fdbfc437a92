/*
 * Runs a two-step upload. It first asks the server for upload entries that match the base names of
 * the local files. It then links each entry to its local path and starts a NewFileUploadTask over
 * them. Progress, finish, cancel and failure are forwarded to an optional OnUploadListener.
 * Without a listener, whether to go on is decided by canContinue, which allows it on Wi-Fi and
 * otherwise asks the user and restarts the task on confirm.
 */
package com.cydetec.alliance.common.fileupload;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewFileUploadUtils {

    /**
     * Requests the upload entries for the given files, then starts uploading them.
     */
    public static NewFileUploadTask startUpload(final Context context,
                                                final String bizType,
                                                final List<String> localPaths,
                                                final String bizId,
                                                final String sourceType,
                                                final OnUploadListener uploadListener) {
        // Returns null and starts nothing for a null or empty path list.
        if (CollectionUtil.isEmpty(localPaths)) {
            return null;
        }
        final String fileNames = getFileNames(localPaths);
        // The joined names are empty in cases such as a single path with no usable base name, and
        // those also return null.
        if(TextUtils.isEmpty(fileNames)){
            return null;
        }
        // The task is returned at once but has no file list until the pre-upload response arrives,
        // so calling start before then finds nothing to upload.
        final NewFileUploadTask uploadTask = new NewFileUploadTask(context);
        ServiceGenerator.createService(BasicApi.class).getPreUploadEntitys(bizType, bizId, fileNames, sourceType)
                .enqueue(new LinkCallbackAdapter<Result<ListVo<FileUploadEntity>>>(context) {
                    @Override
                    public void onResponse(Result<ListVo<FileUploadEntity>> entity, Response<?> rawResp, Throwable t) {
                        // dataCorrect is a field of the callback adapter, read after its own
                        // onResponse has run.
                        super.onResponse(entity, rawResp, t);
                        if (dataCorrect && null != entity && null != entity.data && !CollectionUtil.isEmpty(entity.data.voList)) {
                            // Entries must carry their local paths before the task starts, because
                            // the task reads each entry's local path when it uploads it.
                            packageData(entity.data.voList, localPaths);
                            uploadTask.setUploadFileList(entity.data.voList);
                            uploadTask.setUpdateListener(new NewFileUploadTask.TaskUpdateListener() {
                                @Override
                                public void onUpdate(int uploadedCount, int index, int sum) {
                                    // The sum is the entry count, so an index equal to the sum
                                    // marks the last file: the listener gets onUploadFinish with
                                    // all entries instead of a final onUpdate. For example, three
                                    // entries report onUpdate(1, 3), then onUpdate(2, 3), then
                                    // onUploadFinish.
                                    if(index == sum){
                                        if(null!= uploadListener){
                                            uploadListener.onUploadFinish(entity.data.voList);
                                        }
                                    }else{
                                        if(null!= uploadListener){
                                            uploadListener.onUpdate(index, sum);
                                        }
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    if(null!= uploadListener){
                                        uploadListener.onCancel();
                                    }
                                }

                                @Override
                                public boolean canContinue(NewFileUploadTask task) {
                                    // With a listener, its canContiuneOnFailed alone decides; the
                                    // Wi-Fi check runs only when there is no listener.
                                    if (null != uploadListener) {
                                        return uploadListener.canContiuneOnFailed();
                                    }
                                    return NewFileUploadUtils.canContinue(context, task);
                                }
                            });
                            uploadTask.start();
                            if(null != uploadListener){
                                // Reported after start, as file 1 out of the number of local
                                // paths.
                                uploadListener.onStart(1, localPaths.size());
                            }
                        } else {
                            // Any missing data, including an empty entry list, counts as failure.
                            // The listener is told, a toast shows the server error or a default
                            // message, and a non-null response is reported as an upload error.
                            if(null!= uploadListener){
                                uploadListener.onFailed();
                            }
                            if (null != entity && !TextUtils.isEmpty(entity.error)) {
                                ToastUtilWrapper.toast(entity.error);
                            }else{
                                ToastUtilWrapper.toast(R.string.get_preuplaod_url_error);
                            }
                            if(null!= entity) {
                                CustomerErrorUtil.simpleUpload("getPreUploadUrlError", "Alliance/common/NewFileUploadUtils",
                                        "response:" + GsonUtils.toJson(entity), t);
                            }
                        }
                    }
                });
        return uploadTask;
    }



    /**
     * For each entry, the first local path whose base name equals the entry's file name wins; an
     * entry with no match keeps its local path unchanged.
     */
    private static void packageData(List<FileUploadEntity> voList, List<String> localPaths) {
        for (FileUploadEntity entity : voList) {
            for (String path : localPaths) {
                if (!TextUtils.isEmpty(entity.getFileName())
                        && !TextUtils.isEmpty(path)
                        && entity.getFileName().equals(getFileName(path))) {
                    entity.setFileLocalPath(path);
                    break;
                }
            }
        }
    }

    private static String getFileNames(List<String> list){
        if(CollectionUtil.isEmpty(list)){
            return "";
        }
        List<String> fileNames = new ArrayList<>();
        for (String path : list) {
            fileNames.add(getFileName(path));
        }
        return TextUtils.join(",", fileNames);
    }

    /**
     * Takes the text between the last "/" and the last ".", so "/sdcard/pics/cat.jpg" gives "cat".
     * A path with no "/", no ".", or a dot before the last slash, such as "/a.b/c", gives "".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)){
            return "";
        }
        int startIndex = path.lastIndexOf("/");
        int endIndex = path.lastIndexOf(".");
        if(startIndex != -1 && endIndex != -1 && startIndex < endIndex){
            return path.substring(startIndex + 1, endIndex);
        }else {
            return "";
        }
    }



    /**
     * Returns true at once on Wi-Fi. Otherwise it shows a confirm dialog and returns false, which
     * stops the current run; confirming calls start again, and that run uploads only the entries
     * not yet SUCCESS.
     */
    public static boolean canContinue(Context context,NewFileUploadTask task) {
        if (NetworkUtil.isWifiConnected(context)) {
            return true;
        }
        DialogUtils.showComfirmDialog(context, context.getString(R.string.file_upload_4g), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                if(null!=task) {
                    task.start();
                }
            }
        });
        return false;
    }



}
