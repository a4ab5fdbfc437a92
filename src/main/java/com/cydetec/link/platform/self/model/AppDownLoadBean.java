/*
 * Groups download entries in three public lists, harmony, android and ios; each entry holds a
 * name, version, download URL and a new flag, set together by its constructor and mutable
 * afterwards.
 */
package com.cydetec.link.platform.self.model;

import java.util.List;

public class AppDownLoadBean {
    public List<AppDownloadInfo> harmony;
    public List<AppDownloadInfo> android;
    public List<AppDownloadInfo> ios;

    public static class AppDownloadInfo {
        public String name;
        public String version;
        public String download_url;
        public boolean isNew;

        public AppDownloadInfo(String name, String version, String download_url, boolean isNew) {
            this.name = name;
            this.version = version;
            this.download_url = download_url;
            this.isNew = isNew;
        }
    }
}
