/*
 * Upload result holding path, url, id, relative path and thumbnail strings.
 */
package com.cydetec.alliance.common.model;

public class UploadResultVo {
    public String path;
    public String url;
    public String id;
    public String relative;
    public String thumbnail;
}
