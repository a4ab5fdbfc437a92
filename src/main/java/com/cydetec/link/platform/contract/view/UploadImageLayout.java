/*
 * Combines an UploadImageView with a title and a subtitle, and tracks one upload slot through five
 * states: add, waiting, uploading, shown and failed. setState is the one place that moves between
 * states. It forwards the same constant to the inner view and sets the title text, and moving to
 * STATE_ADD forgets the file, url and file id. The image source is held as either a local file or
 * a url, and every setter clears the other, so both are never set at once; getImagePath prefers
 * the file. Clicks on the image and on its delete button go to the UploadImageListener, which
 * decides what happens next.
 */
package com.cydetec.link.platform.contract.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;

/**
 * 上传凭证布局  图片 + 阶段标题
 */
public class UploadImageLayout extends LinearLayout {
    /**
     * These values are shared with UploadImageView.setState, which switches on them too, so
     * changing one here breaks the inner view's handling.
     */
    public static final int STATE_ADD = 0;          // 图片出于 添加状态
    public static final int STATE_PREPER_UPLOAD = 1;    //准备上传
    public static final int STATE_UPLOADING = 2;    //上传中
    public static final int STATE_SHOW = 3;         // 展示状态
    public static final int STATE_UPLOAD_FAILED = 4;    //上传失败
    public UploadImageView uploadImage;
    public TextView titleView;
    public TextView subTitleView;
    public int state;
    /**
     * Read only when entering STATE_SHOW, or when set while already in it.
     */
    boolean canDelWhenShow = false;        //展示状态下是否可删除
    /**
     * Last percentage written to the title, used to skip repeated text updates.
     */
    int percent = 0;
    private UploadImageListener uploadImageListener;
    private Context context;
    private File file;
    private String url;
    private String fileId;

    public UploadImageLayout(Context context) {
        super(context);
        init(context);
    }

    public UploadImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UploadImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
        initListener();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_image_text, this);
        bindView(view);
        setState(STATE_ADD);
    }

    private void bindView(View view) {
        uploadImage = (UploadImageView) view.findViewById(R.id.uil_upload);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
    }

    private void initListener() {
        uploadImage.findViewById(R.id.btn_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
                if (uploadImageListener != null) {
                    // The layout does not clear itself here; the listener receives a confirm
                    // message from resources, and any removal is left to it.
                    uploadImageListener.delImage(UploadImageLayout.this, UIUtils.getString(R.string.ht_del_confirm));
                }
            }
        });

        uploadImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
                if (uploadImageListener != null) {
                    // The current state is passed along so the listener can tell an empty slot
                    // from one that is waiting, uploading, shown or failed.
                    uploadImageListener.onImageClick(UploadImageLayout.this, state);
                }
            }
        });
    }

    /**
     * 设置控件状态
     *
     * @param state 状态常量（STATE_ADD, STATE_PREPER_UPLOAD, STATE_UPLOADING, STATE_SHOW, STATE_UPLOAD_FAILED）
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case STATE_ADD:
                uploadImage.setState(STATE_ADD);
                // Titles are emptied and the image source and file id are forgotten, so
                // getImagePath returns null afterwards.
                titleView.setText("");
                subTitleView.setText("");
                file = null;
                url = null;
                fileId = null;
                break;
            case STATE_PREPER_UPLOAD:
                uploadImage.setState(STATE_PREPER_UPLOAD);
                // A fixed title is shown and the subtitle is cleared.
                titleView.setText("\u7b49\u5f85\u4e0a\u4f20");
                subTitleView.setText("");
                break;
            case STATE_UPLOADING:
                // Titles are left as they are, because setUploadProgress writes the percentage
                // title during this state.
                uploadImage.setState(STATE_UPLOADING);
                break;
            case STATE_SHOW:
                uploadImage.setState(STATE_SHOW);
                // Delete button visibility follows canDelWhenShow, and the titles are not touched.
                uploadImage.btnDelete.setVisibility(canDelWhenShow ? VISIBLE : GONE);
                break;
            case STATE_UPLOAD_FAILED:
                uploadImage.setState(STATE_UPLOAD_FAILED);
                titleView.setText("\u4e0a\u4f20\u5931\u8d25");
                subTitleView.setText("");
                break;
        }
    }

    /**
     * 清理 恢复空白状态 同时删除 file
     */
    public void clear() {
        file = null;
        setState(STATE_ADD);
    }

    /**
     * 设置上传进度
     *
     * @param uploaded 已上传长度
     * @param total    总长度
     */
    public void setUploadProgress(long uploaded, long total, boolean isError) {
        // Reports arriving after the slot was reset to STATE_ADD are ignored, so a cleared slot is
        // not pulled back into uploading.
        if (state == STATE_ADD)
            return;
        // An error report keeps the current state but still updates the percentage title below.
        if (!isError)
            setState(STATE_UPLOADING);
        // For example, 512 of 2048 bytes gives 0.25 * 100 = 25. The title changes only when this
        // integer differs from the last one, so 25 reported twice is written once. A total of 0
        // makes the float quotient infinite or NaN, which the int cast turns into
        // Integer.MAX_VALUE or 0.
        int percent_ = (int) (((float) uploaded / total) * 100);
        if (percent != percent_) {
            percent = percent_;
            titleView.setText("\u4e0a\u4f20\u4e2d  " + percent + "%");
        }
    }

    public void setImageFile(File file) {
        // A null file, or a path that is not a regular file, is ignored, and the previous image
        // and source stay unchanged.
        if (file != null && file.isFile()) {
            this.file = file;
            this.url = null;
            uploadImage.showImage(file);
        }
    }

    public void setImageFile(String url) {
        this.url = url;
        this.file = null;
        uploadImage.showImage(url);
    }

    /**
     * The picture shown comes from the drawable resource, while imagePath is stored as the url, so
     * getImagePath reports the path and not the resource.
     */
    public void setImageFile(int image, String imagePath) {
        this.url = imagePath;
        this.file = null;
        uploadImage.showImage(image);
    }

    /**
     * 设置 非必要项删除按钮 默认false。
     */
    public void setCanDelWhenShow(boolean canDelWhenShow) {
        this.canDelWhenShow = canDelWhenShow;
        // Outside STATE_SHOW the value is only stored, and it takes effect on the next
        // setState(STATE_SHOW).
        if (state == STATE_SHOW)
            uploadImage.btnDelete.setVisibility(canDelWhenShow ? VISIBLE : GONE);
    }

    /**
     * 提供外界控制删除按钮
     */
    public void setDelBtnShow(boolean canDelWhenShow) {
        // Changes visibility without storing the flag, so a later setState can override it.
        uploadImage.btnDelete.setVisibility(canDelWhenShow ? VISIBLE : GONE);
    }

    public File getImageFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getImagePath() {
        // A file wins over a url; with neither set, the result is null.
        if (this.file == null)
            return this.url;
        return this.file.getAbsolutePath();
    }

    public void setUploadImageListener(UploadImageListener uploadImageListener) {
        this.uploadImageListener = uploadImageListener;
    }

    public interface UploadImageListener {
        void delImage(UploadImageLayout uploadImageLayout, String msg);

        void onImageClick(UploadImageLayout currentImg, int state);
    }
}
