/*
 * Describes one picture slot in a share screen, either the add-picture slot or an image with its
 * bitmap and local and server addresses. The constructor takes localUrl before serverUrl.
 */
package com.cydetec.link.house.communitydynamic.bean;

import android.graphics.Bitmap;

public class SharePictureVo {
    public boolean isAddPic;
    public Bitmap bitmap;
    public String serverUrl;
    public String localUrl;

    public SharePictureVo(boolean isAddPic, Bitmap bitmap, String localUrl, String serverUrl) {
        this.isAddPic = isAddPic;
        this.bitmap = bitmap;
        this.serverUrl = serverUrl;
        this.localUrl = localUrl;
    }
}
