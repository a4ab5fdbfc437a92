package com.cydetec.imageselector.bean;

/**
 * A picked picture or video: the file picked, a compressed copy (pictures only; after upload the
 * caller may keep the uploaded URL here) and its MIME type.
 */
public class MediaBean {

    private final String originalPath;
    private String compressPath;
    private final String mimeType;

    public MediaBean(String originalPath, String compressPath, String mimeType) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
        this.mimeType = mimeType;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getMimeType() {
        return mimeType;
    }
}
