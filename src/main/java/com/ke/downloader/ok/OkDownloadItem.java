package com.ke.downloader.ok;

import java.io.File;

/**
 * One download: the folder and name it is saved under.
 */
public class OkDownloadItem {
    private final File pathFile;
    private final String fileName;

    public OkDownloadItem(File pathFile, String fileName) {
        this.pathFile = pathFile;
        this.fileName = fileName;
    }

    public File getPathFile() {
        return pathFile;
    }

    public String getFileName() {
        return fileName;
    }
}
