package com.cydetec.lib.network.progress;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the parts of file uploads.
 */
public class UploadService {
    /**
     * Query parameter by which an upload names itself to its {@link ProgressListener}; it is
     * taken off the URL before the request is sent.
     */
    public static final String PROGRESS_TAG = "progress-listener-tag";

    private UploadService() {
    }

    /**
     * The file at filePath as the form part "file", typed by its name.
     */
    public static MultipartBody.Part getMultipartBody(String filePath) {
        File file = new File(filePath);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }
}
