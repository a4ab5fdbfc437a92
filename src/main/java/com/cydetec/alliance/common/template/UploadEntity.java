package com.cydetec.alliance.common.template;

import com.cydetec.photocollection.PictureEntity;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * One picture to upload: its local path and server id (blank until uploaded), as taken from the
 * picture, and the extra form parts to send with it.
 */
public class UploadEntity {

    private final String path;
    private final String id;
    private List<MultipartBody.Part> queryList;

    public UploadEntity(PictureEntity entity) {
        this.path = entity.getPath();
        this.id = entity.getId();
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public List<MultipartBody.Part> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<MultipartBody.Part> queryList) {
        this.queryList = queryList;
    }
}
