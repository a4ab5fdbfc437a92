package com.cydetec.alliance.common.fileupload;

import java.io.Serializable;

/**
 * One file to upload: the upload path and content type that the server gave for its file name,
 * the local file matched to it, and how its upload went.
 */
public class FileUploadEntity implements Serializable {

    public enum STATUS {
        WAITING, SUCCESS, FAILED
    }

    private String fileName;
    private String uploadPath;
    private String contentType;
    private String fileLocalPath;
    public STATUS status = STATUS.WAITING;

    public String getFileName() {
        return fileName;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
