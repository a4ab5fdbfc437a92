// Stand-in for the maker's log SDK (com.cydetec.common.log.LogSdk), whose log collection and
// upload service are not here: the user id is kept, an upload fails with "not available".
package com.cydetec.common.log;

import com.cydetec.common.log.upload.UploadCallback;

public class LogSdk {
    private static String sUcId;

    public static void setUcId(String ucId) {
        sUcId = ucId;
    }

    public static void uploadLogFiles(UploadCallback callback) {
        if (callback != null) {
            callback.onUploadFinished(new Exception("log upload is not available"));
        }
    }
}
