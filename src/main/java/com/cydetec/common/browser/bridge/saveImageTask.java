/*
 * Decodes one base64 string off the main thread and writes the bytes to the file given at
 * construction; the result is true only when the write finished. The context is not kept.
 */
package com.cydetec.common.browser.bridge;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.cydetec.common.browser.util.WebLogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a page's blob data (base64, with or without a "data:...;base64," head) into the file.
 */
class saveImageTask extends AsyncTask<String, Void, Boolean> {

    private final File mFile;

    saveImageTask(Context context, File file) {
        mFile = file;
    }

    @Override
    protected Boolean doInBackground(String... blobs) {
        if (blobs == null || blobs.length == 0 || blobs[0] == null) {
            return false;
        }
        String data = blobs[0];
        int comma = data.indexOf(',');
        // The head is cut only when the string starts with "data:" and has a comma;
        // "data:image/png;base64,AAAA" leaves "AAAA", plain base64 is kept whole.
        if (data.startsWith("data:") && comma > 0) {
            data = data.substring(comma + 1);
        }
        FileOutputStream out = null;
        try {
            // Decoding comes before the stream opens, so bad base64 throws, is caught below, and
            // no file is created.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            out = new FileOutputStream(mFile);
            out.write(bytes);
            return true;
        } catch (Exception e) {
            WebLogUtil.e("save blob failed " + e.getMessage());
            return false;
        } finally {
            // Closes on every path; a failing close is ignored and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
