// Stand-in for the maker's log SDK (com.cydetec.common.log.upload): the upload result callback.
package com.cydetec.common.log.upload;

public interface UploadCallback {
    /** e is null when the upload succeeded. */
    void onUploadFinished(Exception e);
}
