package com.cydetec.alliance.common.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cydetec.alliance.common.model.UploadResultVo;
import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UploadFileTask {

    public interface UpdateListener {
        /**
         * 任务开始
         */
        void onStart(int totalCount, int startCount);

        /**
         * 某个任务更新
         */
        void onUpdate(UploadEntity entity, UploadResultVo result, int uploadedCount, int totalCount);

        /**
         * 某个任务失败
         */
        void onFailed(UploadFileTask task, UploadEntity entity, Result result, Throwable throwable);

        /**
         * 是否继续上传下一个文件
         */
        boolean canContinue(UploadFileTask task);
    }

    private String mUrl;
    private List<UploadEntity> mFileList;
    private int mUploadedCount;
    private UpdateListener mUpdateListener;
    private boolean mCanUpload = true;
    private Iterator<UploadEntity> mCurrentIterator;
    private Handler mHandler;
    private BasicApi mUploadService;

    public UploadFileTask(final Context context, String url, List<UploadEntity> fileList, UpdateListener listener) {
        mUrl = url;
        mFileList = fileList;
        mUpdateListener = listener;
        mUploadService = ServiceGenerator.createProgressService(BasicApi.class, null);
        // Every upload step runs on the main looper, so the counter, the cancel flag and the
        // listener calls are only touched from one thread. msg.obj holds the shared iterator,
        // which carries the queue position from one step to the next.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Iterator<UploadEntity> it = (Iterator<UploadEntity>) msg.obj;
                if (it != mCurrentIterator || !it.hasNext()) {
                    return;
                }
                if (mCanUpload && mUpdateListener.canContinue(UploadFileTask.this)) {
                    final UploadEntity entity = it.next();
                    // getLocalList leaves out entities with an empty path, so none is queued.
                    if (TextUtils.isEmpty(entity.getPath())) {
                        return;
                    }
                    mUploadService.uploadFile(UriUtil.getLinkUriBase() + mUrl, getMultipartBody(entity.getPath())
                            , entity.getQueryList()).enqueue(new LinkCallbackAdapter<Result<UploadResultVo>>(context) {
                        @Override
                        public void onResponse(Result<UploadResultVo> result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            // If cancel() or a new start() ran while the request was in flight, the
                            // result is dropped. No listener call is made and no further message is
                            // sent, so the chain stops here.
                            if (!mCanUpload || it != mCurrentIterator) {
                                return;
                            }
                            if (dataCorrect) {
                                mUploadedCount++;
                                mUpdateListener.onUpdate(entity, result.data, mUploadedCount, mFileList.size());
                            } else {
                                mUpdateListener.onFailed(UploadFileTask.this, entity, result, throwable);
                                cancel();
                            }
                            // The next file is posted only after this response arrives, so uploads
                            // run one at a time in list order. After a failure, the message is
                            // still posted, but mCanUpload is false by then and the handler stops.
                            Message message = mHandler.obtainMessage();
                            message.obj = it;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            }
        };
    }

    /**
     * 任务开始
     */
    public void start() {
        List<UploadEntity> list = UploadFileTask.getLocalList(mFileList);
        // When nothing is left to upload, no callback fires at all, not even onStart.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Entries that already have an id, or no path, count as uploaded. For example, 5 files
        // with 2 ids give a count of 3, and onStart then gets total 5 and start 3 + 1 = 4.
        mUploadedCount = mFileList.size() - list.size();
        mUpdateListener.onStart(mFileList.size(), mUploadedCount + 1);
        mCanUpload = true;
        Message message = mHandler.obtainMessage();
        mCurrentIterator = list.iterator();
        message.obj = mCurrentIterator;
        mHandler.sendMessage(message);
    }

    /**
     * 任务取消
     */
    public void cancel() {
        mCanUpload = false;
    }

    /**
     * Keeps entries whose id is blank and whose path is set, in their original order. The list
     * itself must not be null.
     */
    public static List<UploadEntity> getLocalList(List<UploadEntity> list) {
        List<UploadEntity> localList = new ArrayList<>();
        for (UploadEntity l : list) {
            if (StringUtil.isBlanks(l.getId()) && !TextUtils.isEmpty(l.getPath())) {
                localList.add(l);
            }
        }
        return localList;
    }

    private static MultipartBody.Part getMultipartBody(String filePath) {
        // create RequestBody instance from file
        File file = new File(filePath);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/*"), file);

        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }
}
