package com.cydetec.alliance.common.dialog;

/**
 * One entry of the bottom picture-list dialog: icon, text, and the tag that tells the entries
 * apart.
 */
public class ImgListDialogVo {

    public int imgRes;
    public String describe;
    public String tag;

    public ImgListDialogVo(int imgRes, String describe, String tag) {
        this.imgRes = imgRes;
        this.describe = describe;
        this.tag = tag;
    }
}
