package com.cydetec.common.browser.model;

/**
 * The answer of the upload server: the uploaded file's URL.
 */
public class UploadResultVo {
    public String url;
}
