/*
 * Manages one titled grid of contract attachments, showing already-uploaded files and uploading
 * newly picked images while tracking each one's progress and review state. initData seeds an
 * insertion-ordered map keyed by file path from server items. The map's order is also the grid
 * order, with an optional trailing "add" tile. Picked images are de-duplicated, copied to a cache
 * folder and uploaded, with each call kept by path so it can be cancelled. Progress and upload
 * results update the map entry and the matching grid cell. Deleting a server file is handed to the
 * hosting activity through OnImageEventListener, which is only set when the activity implements
 * it.
 */
package com.cydetec.link.platform.contract;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.gallery.PictureViewerActivity;
import com.cydetec.alliance.common.pdf.PdfViewActivity;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FullyGridLayoutManager;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.progress.ProgressListener;
import com.cydetec.lib.network.progress.UploadService;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.AccessoryItemVo;
import com.cydetec.link.platform.contract.model.AccessoryUploadForm;
import com.cydetec.link.platform.contract.view.UploadImageLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Response;

public class ContractUploadHolder implements UploadImageLayout.UploadImageListener, ProgressListener {
    public TextView mTvTitle;
    public RecyclerView mRvContract;
    /**
     * Pending upload calls keyed by the local file path they send; an entry is removed when its
     * response arrives, so cancelCall and onDestroy only reach unfinished uploads.
     */
    Map<String, HttpCall<Result<AccessoryItemVo>>> mCallMap;
    ContractApi mProgressService;

    MyAdapter mAdapter;
    /**
     * Path-keyed entries whose iteration order equals adapter positions; getUploadImageLayout and
     * onBindViewHolder both depend on that.
     */
    Map<String, UploadData> mUploadDataMap;
    Activity mActivity;
    AccessoryUploadForm mAccessoryUploadForm;
    private OnImageEventListener mOnImageEventListener;
    private String mKey;
    private String mTypeDisName;

    public ContractUploadHolder(Activity activity, View rootView) {
        mActivity = activity;
        if (activity instanceof OnImageEventListener) {
            this.mOnImageEventListener = (OnImageEventListener) activity;
        }
        // Passes this holder as the ProgressListener, so the service it builds can report transfer
        // progress through onProgress.
        mProgressService = ServiceGenerator.createUpProgressService(ContractApi.class, this);
        mCallMap = new HashMap<>();
        bindView(rootView);
        mRvContract.setLayoutManager(new FullyGridLayoutManager(activity, 2));
        mRvContract.setHasFixedSize(true);
        mUploadDataMap = new LinkedHashMap<>();
        mAdapter = new MyAdapter();
        mRvContract.setAdapter(mAdapter);
    }

    private void bindView(View rootView) {
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mRvContract = (RecyclerView) rootView.findViewById(R.id.rv_contract);
    }

    /**
     * Replaces all entries with the server list and decides whether the add tile shows. Business
     * status 1 or 2, or any file whose path contains ".pdf", hides it. For example, status 0 with
     * two jpg items gives three grid cells.
     */
    public void initData(int businessStatus, String title, AccessoryUploadForm accessoryUploadForm, List<AccessoryItemVo> accessoryItemVoList) {
        mTypeDisName = title;
        // Identity returned by getKey, for example subject "12" and title "ID" give "12_ID".
        mKey = accessoryUploadForm.subjectId + "_" + title;
        this.mAccessoryUploadForm = accessoryUploadForm;
        mUploadDataMap.clear();
        boolean hasPdf = false;
        if (accessoryItemVoList != null && accessoryItemVoList.size() > 0) {
            for (AccessoryItemVo accessoryItemVo : accessoryItemVoList) {
                // Server items start in the success state via setFileShow, keyed by their remote
                // path; two items with the same path collapse into one entry.
                UploadData uploadData = new UploadData(accessoryItemVo.filePath);
                uploadData.setFileShow(accessoryItemVo.filePath);
                uploadData.accessoryId = accessoryItemVo.fileId;
                uploadData.uploadTime = accessoryItemVo.uploadTime;
                uploadData.reviewStatus = accessoryItemVo.statusValue;
                uploadData.reviewStatusKey = accessoryItemVo.statusKey;
                mUploadDataMap.put(uploadData.filePath, uploadData);
                if(!TextUtils.isEmpty(accessoryItemVo.filePath) && accessoryItemVo.filePath.contains(".pdf")) {
                    hasPdf = true;
                }
            }
        }
        if (businessStatus == 1 || businessStatus == 2) {
            mAdapter.canAdd(false);
        } else {
            if(hasPdf) {
                mAdapter.canAdd(false);
            } else {
                mAdapter.canAdd(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    // 点击删除按钮
    @Override
    public void delImage(final UploadImageLayout uploadImageLayout, String message) {
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mActivity);
        myAlertDialog.setMessage(message);
        myAlertDialog.setNegativeButton(UIUtils.getString(R.string.cancel), null);
        myAlertDialog.setPositiveButton(UIUtils.getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics bridge returns 1 for this click, the delete is not carried
                // out.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                String filePath = uploadImageLayout.getImagePath();
                if (!TextUtils.isEmpty(uploadImageLayout.getUrl())) {
                    // 已上传的图
                    final UploadData uploadData = mUploadDataMap.get(uploadImageLayout.getUrl());
                    if (uploadData != null && mOnImageEventListener != null) {
                        // The fileId argument is always null from here; only contractId and
                        // accessoryId identify the file.
                        mOnImageEventListener.onDelPhoto(ContractUploadHolder.this, null, mAccessoryUploadForm.contractId, uploadData.accessoryId);
                        return;
                    }
                } else {
                    // 未上传完成的图
                    cancelCall(filePath);
                    delCallback(null, filePath);
                }
            }
        });
        myAlertDialog.show();
    }

    /**
     * Only cancels a call that is still tracked and not already cancelled, so calling it for a
     * finished or unknown path does nothing.
     */
    private void cancelCall(String filePath) {
        HttpCall<Result<AccessoryItemVo>> cancelCall = mCallMap.get(filePath);
        if (cancelCall != null && !cancelCall.isCanceled()) {
            cancelCall.cancel();
        }
    }

    // 点击添加 or 已上传的照片 or 预览重传状态图片
    @Override
    public void onImageClick(UploadImageLayout uploadImageLayout, int type) {
        if (mOnImageEventListener != null) {
            mOnImageEventListener.onImageClick(ContractUploadHolder.this, type);
        }
        switch (type) {
            case UploadImageLayout.STATE_UPLOAD_FAILED:
                // 待上传状态图片 => 重新上传
                List<String> uploadImageList = new ArrayList<>();
                // Without a local file nothing can be re-sent, so an error report is sent and
                // uploadImage then gets an empty list, which only refreshes the grid.
                if(uploadImageLayout.getImageFile() != null) {
                    uploadImageList.add(uploadImageLayout.getImageFile().getAbsolutePath());
                } else {
                    CustomerErrorUtil.simpleUpload("uploadImageFileError",
                            "Alliance/common/ContractUploadHolder", "uploadImageFileError, uploadImageLayout.getFileId():" + uploadImageLayout.getFileId()
                            + "uploadImageLayout.getImageFile():"+ GsonUtils.toJson(uploadImageLayout.getImageFile())
                            + "uploadImageLayout.getImageFile():"+ uploadImageLayout.getUrl()
                            + "uploadImageLayout.getImagePath():"+ uploadImageLayout.getImagePath(), "");
                }
                uploadImage(uploadImageList);
                break;
            case UploadImageLayout.STATE_SHOW:
                // 点击已上传图片
                String filePath = uploadImageLayout.getImagePath();
                if (!TextUtils.isEmpty(filePath)) {
                    if(!filePath.contains(".pdf")) {
                        ArrayList<String> imageUrls = new ArrayList<>();
                        // Non-PDF files open a resized variant by appending a suffix, for example
                        // "x/a" becomes "x/a.1280x.jpg"; PDFs open in the PDF viewer titled with
                        // the section name instead.
                        imageUrls.add(filePath + ".1280x.jpg");
                        PictureViewerActivity.startActivity(mActivity, imageUrls, 0, true,true, true);
                    } else{
                        PdfViewActivity.startActivity(mActivity, filePath, mTypeDisName);
                    }
                }
                break;
            // Clicking a pending or in-progress cell asks to cancel it through the same dialog as
            // delete.
            case UploadImageLayout.STATE_PREPER_UPLOAD:
            case UploadImageLayout.STATE_UPLOADING:
                // 点击删除
                delImage(uploadImageLayout, UIUtils.getString(R.string.ht_cancel_confirm));
                break;
        }
    }

    // 图片选择返回接口
    public void addImageCallback(List<String> imageList) {
        boolean isExistSame = false;
        for (Iterator<String> iter = imageList.iterator(); iter.hasNext(); ) {
            String filePath = iter.next();
            // 防止重复图片上传
            if (mUploadDataMap.containsKey(filePath)) {
                iter.remove();
                isExistSame = true;
            }
        }
        if (isExistSame) {
            ToastUtilWrapper.toast("不可上传同一张图片");
        }
        String cacheFilePath = StorageUtil.getCacheDirectory(mActivity, "accessory").getPath();
        // Each copy is named with the current time plus its index, for example index 1 becomes
        // "accessory_<millis>_1.jpg", so files copied in one pass stay distinct. If a copy fails
        // the original path is kept and uploaded as is.
        for (int i = 0; i < imageList.size(); ++i) {    // 复制图片到缓存目录
            String dstPath = cacheFilePath + "/accessory_" + new Date().getTime() + "_" + i + ".jpg";
            if (FileUtil.copyFile(imageList.get(i), dstPath)) {
                imageList.set(i, dstPath);
            }
        }
        uploadImage(imageList);
    }

    // 记录需要上传的图片，并刷新
    private void uploadImage(List<String> imageList) {
        for (final String filePath : imageList) {
            if (mUploadDataMap.containsKey(filePath)) {
                mUploadDataMap.get(filePath).clear();
            } else {
                mUploadDataMap.put(filePath, new UploadData(filePath));
            }
            final HttpCall<Result<AccessoryItemVo>> call = mProgressService.uploadAccessory(
                    filePath,
                    UploadService.getMultipartBody(filePath),
                    MultipartBody.Part.createFormData("formData", GsonUtils.getInstance().toJson(mAccessoryUploadForm)));
            mCallMap.put(filePath, call);
            call.enqueue(new LinkCallbackAdapter<Result<AccessoryItemVo>>(mActivity) {
                @Override
                public void onResponse(Result<AccessoryItemVo> model, Response<?> response, Throwable exception) {
                    super.onResponse(model, response, exception);
                    if (dataCorrect) {
                        final AccessoryItemVo accessoryItemsVo = model.data;
                        uploadCallback(filePath, accessoryItemsVo);
                    } else {
                        // A failure is only recorded when the call was not cancelled, so a cell
                        // deleted mid-upload is not turned back into a failed one.
                        if (!call.isCanceled()) {
                            uploadCallback(filePath, null);
                        }
                    }
                    mCallMap.remove(filePath);
                }
            });
        }
        // One refresh after all calls are queued shows the new cells in their initial state.
        mAdapter.notifyDataSetChanged();
    }

    // 图片上传回调
    public void uploadCallback(String filePath, final AccessoryItemVo accessoryItemVo) {
        final UploadData uploadData = mUploadDataMap.get(filePath);
        if(uploadData == null){
            return;
        }
        if (accessoryItemVo == null) {
            // 上传失败
            mUploadDataMap.get(filePath).state = STATE_UPLOAD_FAIL;
        } else {
            // 上传成功
            uploadData.state = STATE_UPLOAD_SUCCESS;
            uploadData.accessoryId = accessoryItemVo.fileId;
            uploadData.uploadTime = accessoryItemVo.uploadTime;
            uploadData.reviewStatusKey = accessoryItemVo.statusKey;
            uploadData.reviewStatus = accessoryItemVo.statusValue;
            uploadData.filePath = accessoryItemVo.filePath;

            // The map is rebuilt rather than removed and re-inserted so the renamed entry keeps
            // its position. For example keys [a, local, b] become [a, remote, b], not [a, b,
            // remote].
            LinkedHashMap<String, UploadData> newMap = new LinkedHashMap<>();
            for (Map.Entry<String, UploadData> uploadDataEntry : mUploadDataMap.entrySet()) {
                if (uploadDataEntry.getKey().equals(filePath)) {
                    newMap.put(uploadData.filePath, uploadData);
                } else {
                    newMap.put(uploadDataEntry.getKey(), uploadDataEntry.getValue());
                }
            }
            mUploadDataMap = newMap;

            if (mOnImageEventListener != null) {
                mOnImageEventListener.onUploadCompleted(ContractUploadHolder.this, accessoryItemVo.filePath);
            }
        }
        // Posted to the main thread so the adapter is refreshed there whatever thread calls this
        // method.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    // 图片删除回调
    public void delCallback(String accessoryId, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            mUploadDataMap.remove(filePath);
            mAdapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(accessoryId)) {
            for (Iterator<UploadData> iter = mUploadDataMap.values().iterator(); iter.hasNext(); ) {
                UploadData uploadData = iter.next();
                if (!TextUtils.isEmpty((uploadData.accessoryId))
                        && uploadData.accessoryId.equals(accessoryId)) {
                    iter.remove();
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    // 进度条更新
    @Override
    public void onProgress(final String filePath, final long currentBytes, final long contentLength, final boolean done) {
        final Activity activity = mActivity;
        // Returns early once onDestroy has cleared the activity, or when the reported path is no
        // longer a file on disk.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists() || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final UploadData uploadData = mUploadDataMap.get(filePath);
                if(uploadData == null){
                    return;
                }
                // Entry state is updated before the view, so a later rebind from onBindViewHolder
                // shows the same progress.
                uploadData.state = done ? STATE_UPLOAD_SUCCESS : STATE_UPLOADING;
                uploadData.currentBytes = currentBytes;
                uploadData.contentLength = contentLength;
                final UploadImageLayout uploadImageLayout = getUploadImageLayout(filePath);
                // The cell is only updated when it still shows this very file, since a recycled
                // view may now display another item.
                if (uploadImageLayout != null && uploadImageLayout.getImageFile() != null &&
                        uploadImageLayout.getImageFile().getAbsolutePath().equals(filePath)) {
                    uploadImageLayout.setUploadProgress(currentBytes, contentLength, done);
                }
            }
        });
    }

    /**
     * Finds the adapter position by counting entries up to the matching key, which works because
     * map order equals grid order and the add tile sits after all of them. Returns null when the
     * path is unknown or the cell is not currently laid out.
     */
    private UploadImageLayout getUploadImageLayout(String filePath) {
        int position = -1;
        int index = 0;
        for (Map.Entry<String, UploadData> uploadData : mUploadDataMap.entrySet()) {
            if (uploadData.getKey().equals(filePath)) {
                position = index;
                break;
            }
            index += 1;
        }
        if (position == -1) {
            return null;
        }
        ViewHolder viewHolder = (ViewHolder) mRvContract.findViewHolderForAdapterPosition(position);
        return viewHolder != null ? viewHolder.uploadImageLayout : null;
    }

    // 上传状态
    static final int STATE_NONE = 1;            // 默认状态
    /**
     * Values passed to UploadImageLayout.setState and compared in onBindViewHolder's switch.
     */
    static final int STATE_UPLOADING = 2;       // 上传中状态
    static final int STATE_UPLOAD_SUCCESS = 3;  // 上传成功状态
    static final int STATE_UPLOAD_FAIL = 4;     // 上传失败状态

    // 单张图片的上传数据
    class UploadData {
        /**
         * Per-file state shown by one grid cell: upload state, byte counts for the progress bar
         * and review fields from the server.
         */
        int state = STATE_NONE;
        String reviewStatus;
        int reviewStatusKey;
        String filePath;
        String accessoryId;
        String uploadTime;
        long currentBytes;
        long contentLength;

        public UploadData(String filePath) {
            this.filePath = filePath;
            state = STATE_NONE;
        }

        /**
         * Resets only upload progress for a retry; filePath, accessoryId and the review fields are
         * kept.
         */
        public void clear(){
            this.state = STATE_NONE;
            uploadTime = null;
            currentBytes = 0;
            contentLength = 0;
        }

        /**
         * Marks an entry as already on the server, so it renders with its review status instead of
         * progress.
         */
        public void setFileShow(String fileShow) {
            this.filePath = fileShow;
            state = STATE_UPLOAD_SUCCESS;
        }
    }

    // holder
    class ViewHolder extends RecyclerView.ViewHolder {
        UploadImageLayout uploadImageLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            uploadImageLayout = (UploadImageLayout) itemView;
            int widthScreen = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // Preview is square at two fifths of the screen width, for example 1080 pixels gives
            // 432 by 432.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((widthScreen * 2 / 5), widthScreen * 2 / 5);
            uploadImageLayout.uploadImage.setLayoutParams(layoutParams);
        }
    }

    // adapter
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Whether an extra add tile is appended after the entries; changed only through
         * canAdd(boolean).
         */
        boolean canAdd = true;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            UploadImageLayout uploadImageLayout = new UploadImageLayout(mActivity);
            ViewHolder viewHolder = new ViewHolder(uploadImageLayout);
            // Every cell reports clicks and deletes back to this holder.
            viewHolder.uploadImageLayout.setUploadImageListener(ContractUploadHolder.this);
            viewHolder.uploadImageLayout.titleView.setText("");
            viewHolder.uploadImageLayout.subTitleView.setText("");
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Position equal to the entry count can only be the trailing add tile when adding is
            // allowed.
            if (canAdd && position == mUploadDataMap.size()) {
                holder.uploadImageLayout.clear();
                holder.uploadImageLayout.titleView.setText("请上传证件");
                holder.uploadImageLayout.subTitleView.setText("");
            } else {
                // Entries are indexed by copying the values to an array on each bind, relying on
                // map order for the position.
                UploadData uploadData = (UploadData) mUploadDataMap.values().toArray()[position];
                if (uploadData != null) {
                    if(uploadData.filePath.contains(".pdf")) {
                        holder.uploadImageLayout.setImageFile(R.drawable.ic_pdf, uploadData.filePath);
                    } else {
                        // 设置预览图片
                        if(uploadData.filePath.startsWith("/")){
                            File temp = new File(uploadData.filePath);
                            holder.uploadImageLayout.setImageFile(temp);
                        }else
                        holder.uploadImageLayout.setImageFile(uploadData.filePath);
                    }
                    // 设置状态 && 右下角标题、副标题
                    holder.uploadImageLayout.setState(uploadData.state);
                    switch (uploadData.state) {
                        case STATE_UPLOADING:
                            // 当前上传进度
                            holder.uploadImageLayout.setUploadProgress(uploadData.currentBytes, uploadData.contentLength, uploadData.currentBytes == uploadData.contentLength);
                            break;
                        case STATE_UPLOAD_SUCCESS:
                            // 右下角审核状态
                            holder.uploadImageLayout.titleView.setText(uploadData.reviewStatus);
                            holder.uploadImageLayout.subTitleView.setText(uploadData.uploadTime);
                            // Review status keys 1 and 2 lock the delete action on uploaded cells;
                            // any other key allows it.
                            if (uploadData.reviewStatusKey == 1
                                    || uploadData.reviewStatusKey == 2) {
                                holder.uploadImageLayout.setCanDelWhenShow(false);
                            } else {
                                holder.uploadImageLayout.setCanDelWhenShow(true);
                            }
                            break;
                    }
                    // PDF cells never show a delete button, whatever their state.
                    if(uploadData.filePath.contains(".pdf")) {
                        holder.uploadImageLayout.setDelBtnShow(false);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Entry count plus one for the add tile, for example three files with adding allowed
            // gives four cells.
            return mUploadDataMap.size() + (canAdd ? 1 : 0);
        }

        /**
         * Refreshes the grid only when the flag actually changes.
         */
        public void canAdd(boolean canAdd){
            if(this.canAdd != canAdd) {
                this.canAdd = canAdd;
                notifyDataSetChanged();
            }
        }
    }

    public interface OnImageEventListener {
        // 图片点击回调
        void onImageClick(ContractUploadHolder contractUploadHolder, int type);

        // 上传完成回调
        void onUploadCompleted(ContractUploadHolder contractUploadHolder, String filePath);

        // 删除图片回调
        void onDelPhoto(ContractUploadHolder contractUploadHolder, String fileId, String contractId, String accessoryId);
    }

    /**
     * Cancels every unfinished upload and drops the activity and listener. After this, onProgress
     * returns early because the activity is null.
     */
    public void onDestroy(){
        if(mCallMap != null) {
            Collection<HttpCall<Result<AccessoryItemVo>>> calls = mCallMap.values();
            for(HttpCall call : calls) {
                if(call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        }
        mActivity = null;
        mOnImageEventListener = null;
    }

    public String getTypeDisName() {
        return mTypeDisName;
    }

    public String getKey() {
        return mKey;
    }
}
