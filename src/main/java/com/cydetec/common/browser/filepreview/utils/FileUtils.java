package com.cydetec.common.browser.filepreview.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Where the files that pages download are kept: one folder per source (a digest of the URL, or
 * the file's md5) under the app's own files.
 */
public class FileUtils {

    private static final String ROOT = "web_download";

    /**
     * The file name for a download: the given name, else the last path segment of the URL, else
     * a name made from the URL's digest with the extension of its mime type.
     */
    public static String getFileName(String url, String name) {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        String segment = null;
        try {
            segment = Uri.parse(url).getLastPathSegment();
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(segment) && !url.startsWith("data:")) {
            return segment;
        }
        String mimeType = url != null && url.startsWith("data:")
                ? url.substring(5).split("[;,]", 2)[0] : null;
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return digest(url) + (TextUtils.isEmpty(extension) ? "" : "." + extension);
    }

    public static File createDirFromURL(Context context, String url) {
        return createDir(context, digest(url));
    }

    public static File createDir(Context context, String name) {
        File dir = new File(new File(context.getFilesDir(), ROOT), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(String.valueOf(text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }
}
