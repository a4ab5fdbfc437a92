/*
 * Keeps downloaded voice clips in a cache directory supplied by FileCacheUtil, naming each file by
 * an MD5 of the user code, the clip id and the url query. calFileName builds that name and getFile
 * checks whether the file exists. saveFile copies a response body into the file on a background
 * thread and reports success, and cleanVoiceCache deletes the whole directory. All members are
 * static, and the private constructor prevents instantiation.
 */
package com.cydetec.alliance.common.soundplay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.MD5;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class VoiceCacheManager {

    private static final String TAG = VoiceCacheManager.class.getSimpleName();
    /**
     * Three days in milliseconds: 1000*60*60*24*3 = 259200000, which fits in an int.
     */
    public static final int CACHE_EXPIRE = 1000 * 60 * 60 * 24 * 3; //3天后过期

    private VoiceCacheManager() {
    }

    /**
     * 获取指定文件
     *
     * @param fileUrl
     * @return 文件不存在时返回null
     */
    public static String getFile(String fileUrl, String userCode, String id) {
        // Returns the absolute path only when the file already exists; an empty url, or a name
        // that cannot be built, gives null.
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        String fileName = calFileName(fileUrl, userCode, id);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String filePath = FileCacheUtil.getVoiceFilePath(fileName);
        File file = new File(filePath);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return null;
    }

    public static String calFileName(String url, String userCode, String id) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Only the part after the last '?' is used, or the whole url when there is no '?'
        // (lastIndexOf gives -1, so substring starts at 0). For example, user u, id 7 and url
        // a/b?k=1 give u_7_k=1 before hashing. Urls that differ only before the '?' map to the
        // same name, and a null user code or id becomes the text null.
        String fileName = userCode + "_" + id + "_" + url.substring(url.lastIndexOf("?") + 1);
        LogUtil.d(TAG, "filename:" + fileName);
        return MD5.md5(fileName);
    }

    /**
     * 清除voice目录所有文件
     */
    public static void cleanVoiceCache() {
        // Any exception raised while deleting is swallowed, so callers get no sign that the clean
        // failed.
        try {
            File file = new File(FileCacheUtil.getVoiceFileDir());
            if (file.exists()) {
                FileUtil.deleteDirectory(file);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * An empty path or a parent directory that cannot be created reports false synchronously;
     * otherwise the result arrives later, through onPostExecute on the main thread.
     */
    public static void saveFile(final ResponseBody body, String filePath, final OnSaveFileCallback callback) {
        if (TextUtils.isEmpty(filePath)) {
            callback.onResult(false);
            return;
        }
        final File saveFile = new File(filePath);
        if (!makeRootDirectory(filePath)) {
            callback.onResult(false);
            return;
        }

        //在后台线程写入文件
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean success) {
                callback.onResult(success);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    byte[] fileReader = new byte[4096];
                    body.contentLength();
                    inputStream = body.byteStream();
                    // Copies the body in 4096-byte chunks until read returns -1; the finally block
                    // closes both streams whether or not the copy succeeded.
                    outputStream = new FileOutputStream(saveFile);
                    while (true) {
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(fileReader, 0, read);
                    }
                    outputStream.flush();
                    return true;

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CloseableUtil.closeSilently(inputStream);
                    CloseableUtil.closeSilently(outputStream);
                }
                // Reached only after an IOException; any partly written file is removed so that
                // getFile does not report it as present.
                saveFile.delete();
                return false;
            }
        }.execute();
    }

    /**
     * 创建根缓存目录
     */
    private static boolean makeRootDirectory(String filePath) {
        // mkdir creates only the immediate parent directory, so this returns false when higher
        // directories are missing as well.
        File file = new File(filePath).getParentFile();
        if (file.exists()) {
            return true;
        }
        return file.mkdir();
    }

    public interface OnSaveFileCallback {
        void onResult(boolean success);
    }

    public interface OnFileDownloadListener {
        /**
         * filePath is null when the download or the save failed, and otherwise holds the saved
         * file's path.
         */
        void OnDownloaded(String fileUrl, String filePath);
    }
}
