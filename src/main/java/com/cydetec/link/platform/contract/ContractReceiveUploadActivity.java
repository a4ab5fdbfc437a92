/*
 * Lets the user pick photos for a receipt and payment record, uploads them one at a time, and
 * shows them in a two-column grid together with images already saved on the server. uploadDataMap
 * is the single source for the grid: server images and newly picked paths are stored in it by
 * path, and its insertion order is the display order. Uploads run on a dedicated HandlerThread
 * that handles one queued path at a time, and results and progress are posted back to the UI
 * thread to update the matching entry. When the record's state is success the grid is view-only,
 * with no add slot and no deletion; otherwise images can be added, retried, cancelled or deleted.
 */
package com.cydetec.link.platform.contract;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.pickerview.TakePhotoDialog;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.progress.ProgressListener;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.PaidUpImgVo;
import com.cydetec.link.platform.contract.model.PaidUpImgsVo;
import com.cydetec.link.platform.contract.model.PaidUpVo;
import com.cydetec.link.platform.contract.view.UploadImageLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class ContractReceiveUploadActivity extends BaseActivity implements UploadImageLayout.UploadImageListener, ProgressListener {

    /**
     * Compared against the record's checkAccount value; only STATE_SUCCESS changes behaviour,
     * switching the screen to view-only mode.
     */
    private static final int STATE_WAIT = 0;
    private static final int STATE_FAILURE = 1;
    private static final int STATE_SUCCESS = 2;

    private int mState = STATE_WAIT;

    private PaidUpVo mPaidUpVo;
    private TextView tv_title;
    private RecyclerView rvCard;
    private TextView tvImgTitle;
    MyAdapter adapter;
    /**
     * Keyed by image path, either a local absolute path or a server path. Adapter position i is
     * the i-th entry in insertion order, so adding, removing or reordering entries shifts every
     * position after it.
     */
    Map<String, UploadData> uploadDataMap;
    ContractApi service; //获取图片列表业务接口
    ContractApi progressService;//上传图片，有上传进度业务接口
    MyAlertDialog saveValidateFailedDialog1;
    MyAlertDialog saveValidateFailedDialog2;
    MyAlertDialog saveValidateFailedDialog3;
    MyAlertDialog netTypeDialog;
    TakePhotoDialog photoDialog;
    HandlerThread handlerThread;
    Handler uploadHandler;
    /**
     * Written by the upload thread for each message; deleteLocalImg cancels it when the user
     * removes the file that is currently uploading.
     */
    HttpCall<Result<PaidUpImgVo>> uploadFileCall;//当前任务的call(用于取消)
    /**
     * Path of the file the upload thread is working on. Progress, success and failure callbacks
     * read it to find the map entry to update.
     */
    String uploadingFile;
    List<String> fileIds;
    /**
     * Set to true once the user accepts the mobile-data prompt and kept for the life of the
     * activity, so the prompt is not shown again.
     */
    boolean canUploadOn4G = false;

    /**
     * The map must exist before initService runs, because the server image list and queued uploads
     * both write into it, and the adapter must exist before any callback calls
     * notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaidUpVo = (PaidUpVo) getIntent().getSerializableExtra("data");
        mState = mPaidUpVo.checkAccount;
        setContentView(R.layout.activity_contract_receive_upload);
        bindView();
        uploadDataMap = new LinkedHashMap<>();
        initView();
        initDialog();
        initService();
    }

    private void bindView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvImgTitle = (TextView) findViewById(R.id.tv_imgTitle);
        rvCard = (RecyclerView) findViewById(R.id.rv_card);
        View btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click goes no further and the screen
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onBackClick();
            }
        });
    }

    private void onBackClick() {
        finish();
    }

    private void initView() {
        // View-mode title in the success state, upload-mode title otherwise; the subtitle is
        // formatted with the record amount.
        tv_title.setText(mState == STATE_SUCCESS ? "查看收据和收款凭证" : "上传收据和收款凭证");
        tvImgTitle.setText(String.format(Locale.getDefault(), getString(R.string.contract_receive_upload_title_format), mPaidUpVo.amount));
        rvCard.setLayoutManager(new FullyGridLayoutManager(this, 2)); //让girdLayout竖向滑动
        rvCard.setHasFixedSize(true);

        adapter = new MyAdapter();
        rvCard.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initDialog() {
        saveValidateFailedDialog1 = new MyAlertDialog(this);
        saveValidateFailedDialog1.setMessage(getString(R.string.ht_has_failed));
        saveValidateFailedDialog1.setNegativeButton(getString(R.string.i_know), null);
        saveValidateFailedDialog2 = new MyAlertDialog(this);
        saveValidateFailedDialog2.setMessage(getString(R.string.ht_has_upload));
        saveValidateFailedDialog2.setNegativeButton(getString(R.string.i_know), null);

        saveValidateFailedDialog3 = new MyAlertDialog(this);
        saveValidateFailedDialog3.setMessage(getString(R.string.ht_less));
        saveValidateFailedDialog3.setNegativeButton(getString(R.string.i_know), null);

        // Shown when the user taps the add slot while not on Wi-Fi. It cannot be dismissed by back
        // or by an outside touch, so one of its two buttons must be chosen.
        netTypeDialog = new MyAlertDialog(this);
        netTypeDialog.setMessage(getString(R.string.ht_3g_4g));
        netTypeDialog.setNegativeButton(getString(R.string.current_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                canUploadOn4G = false;
            }
        });
        // Continuing enables mobile-data uploads for the rest of the session and opens the photo
        // picker straight away.
        netTypeDialog.setPositiveButton(getString(R.string.continue_do), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // 继续上传文件
                canUploadOn4G = true;
                photoDialog.show();
            }
        });
        netTypeDialog.setCancelable(false);
        netTypeDialog.setCanceledOnTouchOutside(false);
        photoDialog = new TakePhotoDialog(this);
    }

    /**
     * getImgList loads the images already on the server, and uploadImg starts the upload thread
     * and its Handler. The thread must be running before uploadImage sends it messages.
     */
    private void initService() {
        getImgList();
        uploadImg();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        UploadImageLayout uploadImageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            uploadImageLayout = (UploadImageLayout) itemView;
        }
    }

    /**
     * Item count is the map size in view-only mode and one more otherwise, so the last position is
     * the add slot. For example, with two images in upload mode positions 0 and 1 show images and
     * position 2 is the add slot.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            UploadImageLayout uploadImageLayout = new UploadImageLayout(ContractReceiveUploadActivity.this);
            ViewHolder viewHolder = new ViewHolder(uploadImageLayout);
            //因为是两列显示,所以对图片宽度要进行计算, 此处是两列显示,所以只需分成2份, 因为上一层得LayoutSize为默认fill_parent
            viewHolder.uploadImageLayout.subTitleView.setVisibility(View.GONE);
            // Each image is a square two fifths of the display width; on a 1080 px wide screen
            // that is 432 × 432 px, which leaves margins between the two columns.
            int width = getWindowManager().getDefaultDisplay().getWidth() * 2 / 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            viewHolder.uploadImageLayout.uploadImage.setLayoutParams(params);
            viewHolder.uploadImageLayout.setUploadImageListener(ContractReceiveUploadActivity.this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Any position below the map size is an image. Only the extra last position in upload
            // mode reaches the else branch.
            if (mState == STATE_SUCCESS || position != uploadDataMap.size()) {
                // Copies the map values into an array on each bind to index them by position,
                // which is why map order must match display order.
                UploadData uploadData = (UploadData) uploadDataMap.values().toArray()[position];
                if (uploadData != null) {
                    if (mState == STATE_SUCCESS) {
                        holder.uploadImageLayout.setCanDelWhenShow(false);
                    } else {
                        holder.uploadImageLayout.setCanDelWhenShow(true);
                    }

                    // A leading slash marks a local file picked on the device; anything else is
                    // the server path from getImgList and is passed on as a string.
                    if (uploadData.filePath.startsWith("/")) {
                        holder.uploadImageLayout.setImageFile(new File(uploadData.filePath));
                    } else {
                        holder.uploadImageLayout.setImageFile(uploadData.filePath);
                    }

                    holder.uploadImageLayout.setFileId(uploadData.fileId);
                    //设置完文件才能去更改状态,才会显示更新视图,不然状态无法区分
                    holder.uploadImageLayout.setState(uploadData.state);

                    switch (uploadData.state) {
                        case UploadImageLayout.STATE_UPLOADING:
                            // The third argument marks the upload complete when every byte has
                            // been sent.
                            holder.uploadImageLayout.setUploadProgress(uploadData.currentBytes, uploadData.contentLength, uploadData.currentBytes == uploadData.contentLength);
                            break;
                        case UploadImageLayout.STATE_SHOW:
                            // Already uploaded images hide their title text.
                            holder.uploadImageLayout.titleView.setVisibility(View.INVISIBLE);
                            break;
                    }
                }
                return;
            } else {
                //如果当前ViewHolder是最后一个位置的时候,则是没有图片的情况,需要清除之前所显示图片状态,如果没有复用则不用做处理
                holder.uploadImageLayout.clear();
                holder.uploadImageLayout.titleView.setText("");
            }
        }

        @Override
        public int getItemCount() {
            //已成功的只返回图片数量, 否则多一个添加图片的位置
            return mState == STATE_SUCCESS ? uploadDataMap.size() : uploadDataMap.size() + 1;
        }
    }

    /**
     * Fetches the record's saved images and converts each one into a map entry in the show state
     * with its server fileId. The loading indicator stays up until the response arrives.
     */
    private void getImgList() {
        service = ServiceGenerator.createService(ContractApi.class);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        lifeCycle(service.getPaidVoImg(mPaidUpVo.id)).enqueue(new LinkCallbackAdapter<Result<PaidUpImgsVo>>(this) {
            @Override
            public void onResponse(Result<PaidUpImgsVo> postResult, Response<?> response, Throwable throwable) {
                progressBar.dismiss();
                super.onResponse(postResult, response, throwable);
                // Stops when the response is not valid or has no list, and also when a view-only
                // record has an empty list. In upload mode an empty list still goes through the
                // chain, so the grid is refreshed with just the add slot.
                if (!dataCorrect || postResult.data == null || postResult.data.voList == null || (postResult.data.voList.size() == 0 && mState == STATE_SUCCESS)) {
                    return;
                }

                //图片转UploadItemData
                Observable.from(postResult.data.voList)
                        .flatMap(new Func1<PaidUpImgVo, Observable<UploadData>>() {
                            @Override
                            public Observable<UploadData> call(PaidUpImgVo httpImageInfo) {
                                UploadData uploadData = new UploadData(httpImageInfo.filePath);
                                // Fetched images are already on the server, so they start in the
                                // show state and keep their fileId for deletion.
                                uploadData.fileId = httpImageInfo.fileId;
                                uploadData.state = UploadImageLayout.STATE_SHOW;
                                return Observable.just(uploadData);
                            }
                        })
                        .collect(new Func0<Map>() {
                            @Override
                            public Map call() {
                                if (uploadDataMap == null) {
                                    uploadDataMap = new LinkedHashMap<>();
                                }
                                return uploadDataMap;
                            }
                        }, new Action2<Map, UploadData>() {
                            @Override
                            public void call(Map map, UploadData uploadItemData) {
                                map.put(uploadItemData.filePath, uploadItemData);
                            }
                        })
                        .subscribe(new SimpleSubscriber<Map>() {
                            @Override
                            public void onNext(Map map) {
                                // Runs once after every image has been added, so the grid is
                                // refreshed only one time.
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        });
    }

    /**
     * Sets up the upload queue. Each message carries one path, and the looper handles them one by
     * one, so uploads are sequential and the blocking execute call never runs on the main thread.
     */
    private void uploadImg() {

        service = ServiceGenerator.createService(ContractApi.class);
        progressService = ServiceGenerator.createUpProgressService(ContractApi.class, this);
        //上传文件最好是在工作线程,不要卡顿主线程
        handlerThread = new HandlerThread("upload");
        handlerThread.start();
        uploadHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                uploadingFile = (String) msg.obj;
                // Sends the record id as a form field and the image as a multipart part through
                // the progress-reporting service; this activity's onProgress receives the byte
                // counts.
                uploadFileCall = progressService.uploadPaidUpImg(RequestBody.create(MultipartBody.FORM, mPaidUpVo.id), getMultipartBody(uploadingFile));
                try {
                    final Result<PaidUpImgVo> body = uploadFileCall.execute().body();
                    final PaidUpImgVo paidUpImgVo = body != null ? body.data : null;
                    if (paidUpImgVo != null) {
                        Runnable runnable = new Runnable() {
                            // The path is captured now, because uploadingFile changes as soon as
                            // the next queued message is handled, before this runnable may run on
                            // the UI thread.
                            String filePath = uploadingFile;

                            @Override
                            public void run() {
                                // The entry may already be gone if it was deleted before this ran.
                                UploadData uploadData = uploadDataMap.get(filePath);
                                if (uploadData != null) {
                                    uploadData.state = UploadImageLayout.STATE_SHOW;
                                    uploadData.fileId = paidUpImgVo.fileId;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        };
                        runOnUiThread(runnable);
                    } else {
                        doUploadFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A cancelled call also ends in an IOException; it is not marked as failed,
                    // because deleteLocalImg has already removed that entry.
                    if (!uploadFileCall.isCanceled()) {
                        doUploadFailed();
                    }
                }
            }
        };
    }

    private MultipartBody.Part getMultipartBody(String path) {
        File file = new File(path);
        // The file content is read when the request is written, so the path must still point to a
        // readable file at upload time.
        RequestBody requestImgFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestImgFile);
    }

    /**
     * Can be called from the upload thread. It captures the current path at construction and
     * switches that entry to the failed state on the UI thread, so tapping it again retries the
     * upload.
     */
    private void doUploadFailed() {
        Runnable runnable = new Runnable() {
            String filePath = uploadingFile;

            @Override
            public void run() {
                UploadData uploadData = uploadDataMap.get(filePath);
                if (uploadData != null) {
                    uploadData.state = UploadImageLayout.STATE_UPLOAD_FAILED;
                    adapter.notifyDataSetChanged();
                }
            }
        };
        runOnUiThread(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadHandler != null) {
            // Drops queued uploads so that no new request starts. quitSafely then stops the looper
            // once the message being handled, which may still be blocked on a request, has
            // finished.
            uploadHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely(); //安全的关闭线程
        }
    }

    /**
     * 进度回调
     *
     * @param tag          一个Tag标识
     * @param currentBytes 当前读取到的长度
     * @param contentLength 数据总长度
     * @param done           是否完成读取
     */
    @Override
    public void onProgress(String tag, long currentBytes, long contentLength, boolean done) {
        // This is called on the network thread and posts its work to the UI thread. The map entry
        // is updated in place, and only the matching visible view is redrawn, so the whole list
        // is not rebound.
        final String filePath = uploadingFile;
        if (filePath != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final UploadData uploidData = uploadDataMap.get(filePath);
                    if (uploidData == null) {
                        return;
                    }
                    // A finished transfer is shown as done here even before the server response
                    // sets fileId.
                    uploidData.state = done ? UploadImageLayout.STATE_SHOW : UploadImageLayout.STATE_UPLOADING;
                    uploidData.currentBytes = currentBytes;
                    uploidData.contentLength = contentLength;
                    // Returns null when the entry's item is not laid out, for example when it has
                    // been scrolled off screen. In that case only the stored counts are updated,
                    // and the next bind shows them.
                    UploadImageLayout uploadImageLayout = getUploadImageLayout(filePath);
                    //更新单个ItemView的状态有两个方法,一个是直接adapter.notify进行处理
                    //另一个是想办法获取到当前正在处理的Item的View,然后就行更新状态
                    if (uploadImageLayout != null && uploadImageLayout.getImageFile() != null) {
                        // A recycled holder may show a different file, so the path is compared
                        // before drawing.
                        if (uploadImageLayout.getImageFile().getAbsolutePath().equals(filePath)) {
                            uploadImageLayout.setUploadProgress(currentBytes, contentLength, done);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the user to confirm. Images in the show state have a server fileId and are deleted on
     * the server first; queued, uploading or failed ones are removed only from this screen.
     */
    @Override
    public void delImage(final UploadImageLayout uploadImage, String title) {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(title);
        dialog.setNegativeButton(UIUtils.getString(R.string.cancel), null);
        dialog.setPositiveButton(UIUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (uploadImage.state == UploadImageLayout.STATE_SHOW) {
                    deleteImage(uploadImage);
                } else {
                    deleteLocalImg(uploadImage);
                }

            }
        });
        dialog.show();
    }

    /**
     * Handles every removal in three steps: cancel the request if this file is uploading now, drop
     * its queued message if it has not started, and remove its entry so the grid shrinks.
     */
    private void deleteLocalImg(UploadImageLayout uploadImage) {
        String delItem = uploadImage.getImagePath();
        //如果是正在处理的,就取消它
        if (delItem.equals(uploadingFile)) {
            // The upload thread sees the cancellation as an IOException and skips marking the
            // entry failed.
            uploadFileCall.cancel();
        }
        //还在排队中的直接移出
        uploadHandler.removeMessages(1, delItem);
        uploadDataMap.remove(delItem);
        adapter.notifyDataSetChanged();
        ToastUtilWrapper.toast("删除图片成功");
    }

    /**
     * Removes the image from the server by fileId. Only an errno of 0 in a valid response also
     * removes it locally; any other errno leaves the image in place and shows a toast.
     */
    private void deleteImage(UploadImageLayout uploadImage) {
        service = ServiceGenerator.createService(ContractApi.class);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        lifeCycle(service.deletePaidUpImg(uploadImage.getFileId())).enqueue(new LinkCallbackAdapter<Result>(ContractReceiveUploadActivity.this) {
            @Override
            public void onResponse(Result postResult, Response<?> response, Throwable throwable) {
                super.onResponse(postResult, response, throwable);
                progressBar.dismiss();
                if (dataCorrect) {
                    if (postResult.errno == 0) {
                        deleteLocalImg(uploadImage);
                    } else {
                        ToastUtilWrapper.toast("删除图片失败");
                    }
                }
            }
        });
    }

    @Override
    public void onImageClick(UploadImageLayout uploadImage, int state) {
        switch (state) {
            case UploadImageLayout.STATE_ADD:
                // Off Wi-Fi the user is asked until they accept uploading over mobile data.
                if (canUploadOn4G || NetworkUtil.isWifiConnected(this)) {
                    photoDialog.show();
                } else {
                    netTypeDialog.show();
                }
                break;
            case UploadImageLayout.STATE_PREPER_UPLOAD:
            case UploadImageLayout.STATE_UPLOADING:
                delImage(uploadImage, UIUtils.getString(R.string.ht_cancel_confirm));
                break;
            case UploadImageLayout.STATE_UPLOAD_FAILED:
                // Retrying queues that one path again; uploadImage resets its existing entry
                // instead of adding a duplicate.
                List<String> uploadFailPathList = new ArrayList<>();
                uploadFailPathList.add(uploadImage.getImageFile().getAbsolutePath());
                uploadImage(uploadFailPathList);
                break;
            case UploadImageLayout.STATE_SHOW:
                String currentClickPath = null;
                if (uploadImage.getImageFile() != null) {
                    currentClickPath = uploadImage.getImageFile().getAbsolutePath();
                } else if (uploadImage.getUrl() != null) {
                    currentClickPath = uploadImage.getUrl();
                }
                ArrayList<String> viewList = new ArrayList<>();

                //录入模式有没上传的图片,不能放大获取大图。
                int currentPosition = 0;
                if (mState != STATE_SUCCESS) {
                    viewList.add(currentClickPath);
                } else {
                    //查看模式的图片都是上传完成的,路径是网络图片
                    for (UploadData uploadData : uploadDataMap.values()) {
                        // Counts the entries before the tapped one. For example, tapping the third
                        // image gives an index of 2.
                        if (uploadData.filePath.equals(currentClickPath)) {
                            break;
                        }
                        currentPosition++;
                    }
                    //需要看高清大图，
                    for (UploadData uploadData : uploadDataMap.values()) {
                        // Every image is given the same size suffix so the viewer loads the large
                        // rendition; the index computed above still lines up because the order is
                        // unchanged.
                        viewList.add(uploadData.filePath + ".1280x.jpg");
                    }
                }
                PictureViewerActivity.startActivity(ContractReceiveUploadActivity.this, viewList, currentPosition, false, true, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Turns the picker result into image paths, skips any path already in the map with a
        // toast, and passes the rest on as one list.
        List<ImageItem> imageItems = TakePhotoDialog.onActivityResult(requestCode, resultCode, data);
        if (imageItems != null && imageItems.size() > 0) {
            Observable.from(imageItems)
                    .flatMap(new Func1<ImageItem, Observable<String>>() {
                        @Override
                        public Observable<String> call(ImageItem imageItem) {
                            return Observable.just(imageItem.getImagePath());
                        }
                    })
                    .filter(new Func1<String, Boolean>() {
                        //过滤掉已添加的图片
                        @Override
                        public Boolean call(String imagePath) {
                            if (uploadDataMap.containsKey(imagePath)) {
                                ToastUtilWrapper.toast("不可上传同一张图片");
                                return false;
                            }
                            return true;
                        }
                    })
                    .collect(new Func0<List<String>>() {
                        @Override
                        public List<String> call() {
                            return new ArrayList<>();
                        }
                    }, new Action2<List<String>, String>() {
                        @Override
                        public void call(List<String> list, String s) {
                            list.add(s);
                        }
                    })
                    .subscribe(new SimpleSubscriber<List<String>>() {
                        @Override
                        public void onNext(List<String> list) {
                            uploadImage(list);
                        }
                    });
        }
    }

    /**
     * Adds or resets one entry per path and queues a message for each in list order, so files are
     * uploaded in the order they were picked. A single refresh at the end shows them all as
     * queued.
     */
    private void uploadImage(List<String> pathList) {
        for (String path : pathList) {
            //已经存在相同path的图片
            if (uploadDataMap.containsKey(path)) {
                // An existing entry goes back to the queued state with its fileId and progress
                // cleared, keeping its list position.
                uploadDataMap.get(path).clear(); //重置状态
            } else {
                uploadDataMap.put(path, new UploadData(path));
            }
            Message message = new Message();
            message.what = 1;
            message.obj = path; //放到上传线程的Handler处理
            uploadHandler.sendMessage(message);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据path返回对应的UploadImageLayout, 找不到时返回null
     */
    private UploadImageLayout getUploadImageLayout(String path) {
        // Walks the map in insertion order, which matches adapter positions; a path at index 3
        // maps to position 3.
        int position = -1;
        boolean found = false;
        for (Map.Entry<String, UploadData> uploadDataEntry : uploadDataMap.entrySet()) {
            position++;
            if (uploadDataEntry.getKey().equals(path)) {
                found = true;
                break;
            }
        }
        if (!found) {
            return null;
        }
        ViewHolder viewHolder = (ViewHolder) rvCard.findViewHolderForAdapterPosition(position);
        return viewHolder != null ? viewHolder.uploadImageLayout : null;
    }

    /**
     * Per-image state shared by the grid, the upload thread callbacks and deletion. fileId is set
     * only once the server has the image, and the byte counts drive the progress display.
     */
    class UploadData {
        String filePath;
        String fileId;
        int state;
        long currentBytes, contentLength;

        /**
         * New entries start as queued until the upload thread reports progress.
         */
        public UploadData(String filePath) {
            this.filePath = filePath;
            state = UploadImageLayout.STATE_PREPER_UPLOAD;
        }

        /**
         * Puts a retried image back in the queued state with no fileId and zero progress, keeping
         * its place in the map and the grid.
         */
        public void clear() {
            state = UploadImageLayout.STATE_PREPER_UPLOAD;
            this.fileId = null;
            currentBytes = 0;
            contentLength = 0;
        }
    }
}
