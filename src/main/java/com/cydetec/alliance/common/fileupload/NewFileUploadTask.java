/*
 * Uploads a list of files one at a time, skipping those already marked successful, and reports
 * progress to an optional listener. start hands an iterator over the pending files to a
 * main-thread Handler. Each handled message sends one file; its response marks the entry SUCCESS
 * or FAILED, reports the counts and posts the next message with the same iterator. A fresh start
 * replaces the iterator, so messages and responses from an earlier run are dropped, while cancel
 * only clears a flag that stops the run at the next message or response. Set the file list and the
 * listener before calling start.
 */
package com.cydetec.alliance.common.fileupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cydetec.alliance.common.service.BasicApi;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class NewFileUploadTask {

    /**
     * Cleared by cancel and set again by start; it is checked before each upload and on each
     * response.
     */
    private boolean mCanUpload = true;
    /**
     * Files uploaded successfully so far, including those that were already SUCCESS when start
     * ran.
     */
    private int mUploadedCount;
    /**
     * Files attempted so far across the whole list; after the last file it equals the list size.
     */
    private int mCurrentIndex;
    private List<FileUploadEntity> mFileList;
    private Iterator<FileUploadEntity> mIterator;

    public void start() {
        List<FileUploadEntity> localFileList = getLocalList(mFileList);
        // Nothing happens when every file has already succeeded, or when the list is empty or
        // null.
        if (null != localFileList && localFileList.size() > 0) {
            // For example, 5 files with 2 already SUCCESS leave 3 pending; both counters start at
            // 2, and the three uploads move mCurrentIndex to 3, 4 and 5.
            mUploadedCount = mFileList.size() - localFileList.size();
            mCurrentIndex = mUploadedCount;
            mCanUpload = true;
            Message message = mHandler.obtainMessage();
            mIterator = localFileList.iterator();
            message.obj = mIterator;
            mHandler.sendMessage(message);
        }
    }

    private BasicApi mUploadService;

    public NewFileUploadTask(Context context) {
        mUploadService = ServiceGenerator.createProgressService(BasicApi.class, null);
        // Uploads one file per message; each response posts the next step with the same iterator
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final Iterator<FileUploadEntity> iterator = (Iterator<FileUploadEntity>) msg.obj;
                // A message whose iterator is not the current one belongs to a replaced run. An
                // exhausted iterator ends the run with no further callback.
                if (iterator != null && iterator == mIterator && iterator.hasNext()) {
                    // The listener's canContinue is asked before every file, not only after
                    // failures. A false answer, or a cancelled task, reports onCancel and uploads
                    // nothing more.
                    if (mCanUpload
                            && (null == mUpdateListener || mUpdateListener.canContinue(NewFileUploadTask.this))) {
                        final FileUploadEntity uploadEntity = iterator.next();
                        mCurrentIndex++;
                        mUploadService.uploadFileWithHeader(uploadEntity.getUploadPath(),
                                getMultipartBody(uploadEntity.getFileLocalPath(), uploadEntity.getContentType()),
                                uploadEntity.getContentType())
                                .enqueue(new LinkCallbackAdapter<Void>(context) {
                                    @Override
                                    public void onResponse(Void response, Response<?> rawResp, Throwable t) {
                                        // A response from a run replaced by a later start is ignored.
                                        if (iterator != mIterator) {
                                            return;
                                        }
                                        // Cancelled while this upload was in flight: the entry is
                                        // marked FAILED whatever the server returned, onCancel
                                        // fires, and no next message is posted.
                                        if (!mCanUpload) {
                                            uploadEntity.setStatus(FileUploadEntity.STATUS.FAILED);
                                            if (null != mUpdateListener) {
                                                mUpdateListener.onCancel();
                                            }
                                        } else {
                                            if ((null != rawResp && rawResp.isSuccessful())) {
                                                mUploadedCount++;
                                                uploadEntity.setStatus(FileUploadEntity.STATUS.SUCCESS);
                                            } else {
                                                uploadEntity.setStatus(FileUploadEntity.STATUS.FAILED);

                                                // A failure stops the run unless a listener says it
                                                // may go on. Since cancel only sets the flag, the
                                                // update below still fires and the next message ends
                                                // in onCancel.
                                                if (null == mUpdateListener || !mUpdateListener.canContinue(NewFileUploadTask.this)) {
                                                    NewFileUploadTask.this.cancel();
                                                }
                                            }
                                            if (null != mUpdateListener) {
                                                // The sum is the full list size, so an index equal
                                                // to the sum means the last file has been tried.
                                                mUpdateListener.onUpdate(mUploadedCount, mCurrentIndex, mFileList.size());
                                            }
                                            Message message = mHandler.obtainMessage();
                                            message.obj = iterator;
                                            mHandler.sendMessage(message);
                                        }
                                    }
                                });
                    } else if (null != mUpdateListener) {
                        mUpdateListener.onCancel();
                    }
                }
            }
        };
    }


    private Handler mHandler;

    public void cancel() {
        mCanUpload = false;
    }


    public void setUploadFileList(List<FileUploadEntity> fileList) {
        mFileList = fileList;
    }

    private TaskUpdateListener mUpdateListener;

    public void setUpdateListener(TaskUpdateListener taskUpdateListener) {
        mUpdateListener = taskUpdateListener;
    }


    /**
     * Keeps the entries whose status is anything other than SUCCESS, in list order; a null or
     * empty list gives an empty list.
     */
    private static List<FileUploadEntity> getLocalList(List<FileUploadEntity> list) {
        if (CollectionUtil.isEmpty(list)) {
            return new ArrayList<>();
        }
        List<FileUploadEntity> localList = new ArrayList<>();
        for (FileUploadEntity entity : list) {
            if (entity.status != FileUploadEntity.STATUS.SUCCESS) {
                localList.add(entity);
            }
        }
        return localList;
    }

    private static RequestBody getMultipartBody(String path, String contentType) {
        // The whole file is sent as the request body, typed by the entry's content type.
        return RequestBody.create(MediaType.parse(contentType), new File(path));
    }

    public interface TaskUpdateListener {
        void onUpdate(int uploadedCount, int index, int sum);

        void onCancel();

        boolean canContinue(NewFileUploadTask task);
    }
}
