/*
 * Uploads a list of media files one at a time to a single URL, reporting progress and failure
 * through UpdateListener. start() copies the list, makes a fresh iterator the current one and
 * posts it to a main-looper Handler. Each message takes one item and enqueues a multipart upload,
 * and the upload callback posts the same iterator again to move on to the next item. The
 * iterator's identity works as a run token, so messages and responses from an earlier start are
 * dropped, while mCanUpload lets cancel() or a failure stop the chain. Nothing is posted once the
 * iterator is exhausted, so a successful run ends with its last onUpdate.
 */
package com.cydetec.common.browser.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.imageselector.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UploadFileTask {

    private String mUrl;
    private List<MediaBean> mFileList;
    private UpdateListener mUpdateListener;
    private int mUploadedCount;
    private boolean mCanUpload = true;
    /**
     * Iterator of the run started last; handler messages and upload callbacks compare their own
     * iterator against it by reference to ignore work from an older run.
     */
    private Iterator mCurrentIterator;
    private AuthorityApi mUploadService;
    /**
     * Responses of successful uploads in upload order, handed to every onUpdate and onFailed call.
     */
    private List<JsonObject> netPhotos = new ArrayList<>();
    /**
     * Chooses per item between the original and the compressed path; it is read when each item is
     * handled, so setOriginalPic also affects items not yet started.
     */
    private boolean mIsOriginal = true;
    private Handler mHandler;

    public UploadFileTask(final Context mContext, final Map<String, String> headers, final String mUrl, List<MediaBean> mFileList, UpdateListener mUpdateListener) {
        this.mUrl = mUrl;
        this.mFileList = mFileList;
        this.mUpdateListener = mUpdateListener;
        mUploadService = WebServiceGenerator.createService(AuthorityApi.class);

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final Iterator iterator = (Iterator) msg.obj;
                // A message from a previous start, or a finished iterator, ends the chain here
                // without any callback.
                if (iterator != mCurrentIterator || !iterator.hasNext()) {
                    return;
                }
                // If either check says stop, the item stays in the iterator and no further message
                // is posted, so the run halts quietly without onFailed.
                if (mCanUpload && mUpdateListener.canContinue(UploadFileTask.this)) {
                    final MediaBean uploadEntity = (MediaBean) iterator.next();
                    // An item without an original path is reported as failed and cancels the
                    // task, since no message is posted for the remaining items.
                    if (TextUtils.isEmpty(uploadEntity.getOriginalPath())) {
                        mUpdateListener.onFailed(UploadFileTask.this, uploadEntity, null, netPhotos, null);
                        UploadFileTask.this.cancel();
                        return;
                    }
                    List<MultipartBody.Part> extraParts = new ArrayList<>();
                    extraParts.add(MultipartBody.Part.createFormData("source", "NA"));
                    // Content-Type is removed from the caller's header map itself, so the
                    // multipart body supplies its own type.
                    headers.remove("Content-Type");
                    String filePath = mIsOriginal ? uploadEntity.getOriginalPath() : uploadEntity.getCompressPath();
                    // A compressed path may be empty; the original path, already checked to be
                    // non-empty, is used instead.
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = uploadEntity.getOriginalPath();
                    }

                    mUploadService.uploadFile(mUrl, headers, getMultipartBody(filePath, uploadEntity.getMimeType()), extraParts).enqueue(new AuthorityCallbackAdapter<JsonObject>(mContext) {

                        @Override
                        public void onResponse(JsonObject resPonse, Response<?> errResponse, Throwable throwable) {
                            super.onResponse(resPonse, errResponse, throwable);
                            // A response arriving after cancel or a new start is dropped, and no
                            // further message is sent.
                            if (!mCanUpload || iterator != mCurrentIterator) {
                                return;
                            }
                            // dataCorrect comes from AuthorityCallbackAdapter and is read after
                            // its onResponse has run.
                            if (dataCorrect) {
                                mUploadedCount++;
                                netPhotos.add(resPonse);
                                mUpdateListener.onUpdate(uploadEntity, resPonse, mUploadedCount, mFileList.size(), netPhotos);
                            } else {
                                mUpdateListener.onFailed(UploadFileTask.this, uploadEntity, null, netPhotos, throwable);
                                UploadFileTask.this.cancel();
                            }
                            // The next item is requested through a new message rather than a
                            // direct call; after a failure mCanUpload is already false, so that
                            // message stops at the mCanUpload check.
                            Message message = mHandler.obtainMessage();
                            message.obj = iterator;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            }
        };
    }

    public void setOriginalPic(boolean original) {
        mIsOriginal = original;
    }

    public void start() {
        List<MediaBean> netPhotoList = getLocalList(mFileList);
        // An empty file list returns without any listener call.
        if (netPhotoList == null || netPhotoList.size() <= 0) {
            return;
        }

        // getLocalList copies every item, so this is 0 and onStart receives (total, 1); for 3
        // files, successful uploads then report uploaded 1, 2 and 3 with total 3.
        mUploadedCount = mFileList.size() - netPhotoList.size();
        mUpdateListener.onStart(mFileList.size(), mUploadedCount + 1);
        mCanUpload = true;

        Message message = mHandler.obtainMessage();
        mCurrentIterator = netPhotoList.iterator();
        message.obj = mCurrentIterator;
        mHandler.sendMessage(message);
    }

    public void cancel() {
        mCanUpload = false;
    }

    /**
     * Returns a new list holding the same items in order, so the running iterator is not affected
     * by later changes to the caller's list.
     */
    public static List<MediaBean> getLocalList(List<MediaBean> localPhotoList) {
        List<MediaBean> netPhotoList = new ArrayList<>();
        for (MediaBean media : localPhotoList) {
            netPhotoList.add(media);
        }
        return netPhotoList;
    }

    /**
     * Wraps the file as the "file" form part, named after the file's last path segment, with the
     * item's MIME type as its content type.
     */
    private static MultipartBody.Part getMultipartBody(String filePath, String mimeType) {
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestFile);
    }

    private static RequestBody getFileRequestBody(String filePath) {
        File file = new File(filePath);
        return RequestBody.create(MediaType.parse("image/*"), file);
    }

    public interface UpdateListener {
        void onUpdate(MediaBean uploadEntity, JsonObject response, int uploaded, int total, List<JsonObject> netPhotos);

        void onStart(int total, int uploadCurr);

        void onFailed(UploadFileTask uploadTask, MediaBean uploadEntity, JsonObject response, List<JsonObject> netPhotos, Throwable t);

        boolean canContinue(UploadFileTask uploadTask);
    }
}
