/*
 * Builds paths for cached chat pictures, photos, voice and link files, and measures and empties
 * two cache roots: the app cache directory from StorageUtil and an "im/tmp" folder on external
 * storage. Both roots are put into a static list once, when the class loads, and getCacheVolume
 * and clearCache both walk that list. getCacheVolume adds up file sizes in megabytes. clearCache
 * works on the IO scheduler and reports one result per root on the main thread. Other helpers name
 * camera photo files after the clock and read one file's size in kilobytes.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 描述：负责判断缓存大小，清理缓存
 */
public class FileCacheUtil {
    /**
     * Computed once at class load from the context LibConfig holds at that moment. The trailing
     * slash lets the getters below append a folder name directly.
     */
    private static final String FILE_PATH_HEADER = StorageUtil.getCacheDirectory(LibConfig.getContext()).getPath() + "/";
    private static final String TAG = "FileCacheUtil";
    /**
     * Holds the roots that getCacheVolume and clearCache work on, and only the static block fills
     * it. Subfolders built from FILE_PATH_HEADER are covered because they sit under the first
     * root.
     */
    private static List<String> mCacheDirList = new ArrayList<>();
    private static final String EXTERNAL_STORAGE_PERMISSION = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static {
        mCacheDirList.add(FILE_PATH_HEADER);
        // This root has no trailing slash, unlike the first one, and new File accepts both forms.
        mCacheDirList.add(getTmpPath());
    }

    private static String getTmpPath() {
        String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
        String im_path = sdcardPath + "im/";
        return im_path + "tmp";
    }
    
    public static String getChatPicDir() {
        return FILE_PATH_HEADER + "chatPics/";
    }

    public static String getPicsFileDir() {
        return FILE_PATH_HEADER + "pics/";
    }

    public static String getVoiceFileDir() {
        return FILE_PATH_HEADER + "voice/";
    }

    public static String getFootFileDir() {
        // Sits outside both cache roots, so getCacheVolume does not count it and clearCache does
        // not clear it.
        return Environment.getExternalStorageDirectory() + "/link/";
    }

    public static String getFootFilePath(String fileName) {
        return getFootFileDir() + fileName;
    }

    public static String getVoiceFilePath(String fileName) {
        return getVoiceFileDir() + fileName;
    }

    public static File getCacheDirectory(Context context) {
        return StorageUtil.getCacheDirectory(context, true);
    }

    public static boolean hasExternalStoragePermission(Context context) {
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Skips roots that are missing or are not directories, so the result is 0.0 when neither root
     * exists. Example: a root holding files of 1,048,576 and 524,288 bytes gives 1.0 + 0.5 = 1.5.
     */
    public static double getCacheVolume() {
        double totalSize = 0;
        for (String dir : mCacheDirList) {
            File file = new File(dir);
            if (file.exists() && file.isDirectory()) {
                totalSize += getDirSize(file);
            }
        }
        return totalSize;
    }

    /**
     * Recurses through the tree. Each regular file adds its byte length divided by 1024 twice, and
     * a missing path is logged and adds 0.
     */
    private static double getDirSize(File file) {
        if (!file.exists()) {
            LogUtil.e(TAG, "file or directory not exists :" + file.getAbsolutePath());
            return 0;
        }
        double size = 0.0D;
        if (file.isDirectory()) {
            // listFiles returns null when the directory cannot be read, and such a directory then
            // adds 0.
            File[] files = file.listFiles();
            if (files == null) {
                return size;
            }
            for (File f : files) {
                size += getDirSize(f);
            }
            return size;
        }
        return (double) (file.length()) / 1024.0D / 1024.0D;
    }


    /**
     * Builds a cold observable that does nothing until someone subscribes. Roots that don't exist
     * are filtered out, so fewer than two values may be emitted. A root whose cleaning throws
     * IOException emits false, and the stream keeps going.
     */
    public static Observable<Boolean> clearCache() {
        return Observable.from(mCacheDirList)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String dir) {
                        return new File(dir);
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        return file.exists();
                    }
                })
                .map(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File dir) {
                        boolean isSuccess = true;
                        try {
                            // Only IOException is caught here. Any other exception reaches the
                            // subscriber's onError and ends the stream.
                            FileUtil.cleanDirectory(dir);
                        } catch (IOException e) {
                            LogUtil.e(FileCacheUtil.class.getSimpleName(), "the cache dir: " + dir.getAbsolutePath() + "delete failed");
                            e.printStackTrace();
                            isSuccess = false;
                        }
                        return isSuccess;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 获取系统相机拍照保存路径
    public static File getPhotoFile(Context context) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the chat
        // picture directory.
        String phoneExternalCameraPhotosPath = StorageUtil.getPhoneExternalCameraPhotosPath(context);
        if (TextUtils.isEmpty(phoneExternalCameraPhotosPath)) {
            phoneExternalCameraPhotosPath = getChatPicDir();
        }
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // return the same file.
        return new File(phoneExternalCameraPhotosPath, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 计算单个文件的大小
     */
    public static int calFileSize(File file) {
        int size = 0;
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // For a freshly opened stream, available() reports the bytes that can still be
                // read. Integer division truncates, so a 1,500-byte file gives 1 and anything
                // under 1,024 bytes gives 0. A missing file, a directory or an IOException also
                // leaves 0.
                size = fis.available() / 1024;  //单位为kb
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CloseableUtil.closeSilently(fis);
            }
        }
        return size;
    }
}
