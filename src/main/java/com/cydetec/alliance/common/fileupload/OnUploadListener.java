package com.cydetec.alliance.common.fileupload;

import java.util.List;

/**
 * Callbacks for a multi-file upload; onStart and onUpdate report the current index against the
 * total count.
 */
public interface OnUploadListener {

    /**
     * 开始上传文件
     *
     * @param index Current num
     * @param count Total  num
     */
    void onStart(int index, int count);

    /**
     * 上传成功
     */
    void onUploadFinish(List<FileUploadEntity> fileUploadEntities);

    /**
     * 上传中
     */
    void onUpdate(int index, int count);

    /**
     * 上传出错时可选是继续上传还是清空重来
     */
    boolean canContiuneOnFailed();

    /**
     * 上传失败
     */
    void onFailed();

    /**
     * 取消上传
     */
    void onCancel();
}
