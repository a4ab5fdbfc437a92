package com.cydetec.alliance.common.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 实现对存储介质的管理
 */
public final class StorageUtil {

    public static final String LINK_PIC = "LinkPic";

    /**
     * 广告文件夹名称
     */
    public static final String LINK_AD_DIR = "ad_";

    private StorageUtil() {
    }

    private static final String TAG = StorageUtil.class.getSimpleName();

    private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Returns application cache directory, preferring the external one.
     *
     * @param context
     * @return Cache {@link java.io.File directory}.
     */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * Returns application cache directory.<br />
     * Falls back to {@link Context#getCacheDir()} and finally to a hard-coded path under /data/data.
     *
     * @param context
     * @param preferExternal Prefer external (SD card) directory or internal
     * @return Cache {@link java.io.File directory}.
     */
    public static File getCacheDirectory(final Context context, final boolean preferExternal) {
        File appCacheDir = null;
        // External cache is tried only when storage is mounted, write permission is granted and
        // preferExternal is true. A null result from getExternalCacheDir falls through to the
        // internal cache.
        if (isExternalStorageAvailable(context) && preferExternal) {
            appCacheDir = getExternalCacheDir(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        // This is the last resort when even getCacheDir returns null. The path is built from the
        // package name and is not created here.
        if (appCacheDir == null) {
            final String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.d(TAG, "Can't define system cache directory! '%s' will be used." + cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Subdirectory of the preferred cache directory, created if absent. For dir "img" the result
     * is <cache>/img.
     */
    public static File getCacheDirectory(final Context context, final String dir) {
        File parent = getCacheDirectory(context, true);
        File cacheDir = new File(parent, dir);
        FileUtil.checkAndMkdirs(cacheDir.getPath());
        return cacheDir;
    }

    /**
     * Sub-directory of the public "Link" directory on external storage, or of the internal files directory
     * when external storage is unavailable.
     */
    public static File getLinkPublicDirectory(final Context context, final String dir) {
        File customerCacheDir;
        // With external storage, this is a shared "Link" folder at the storage root rather than an
        // app-specific directory. Without it, files go under the internal files directory.
        if (isExternalStorageAvailable(context)) {
            customerCacheDir =
                    new File(Environment.getExternalStorageDirectory() + "/Link", dir);
        } else {
            customerCacheDir = new File(context.getFilesDir(), dir);
        }
        FileUtil.checkAndMkdirs(customerCacheDir.getPath());
        // If the subdirectory could not be made, the files directory itself is returned without
        // dir appended. Callers then get the parent, not the requested folder.
        if (!customerCacheDir.exists()) {
            final String cacheDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '%s' will be used." + cacheDirPath);
            customerCacheDir = new File(cacheDirPath);
        }
        return customerCacheDir;
    }

    public static String getPhoneExternalCameraPhotosPath(Context context) {
        // Returns an empty string, not null, when storage is unmounted or write permission is
        // missing.
        if (!isExternalStorageAvailable(context)) {
            return "";
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/" + "Camera";
    }

    /**
     * 获取文件缓存
     *
     * @param context
     * @param dir     必须是getCacheDir目录及子目录
     * @return File
     */
    public static File getFileDir(Context context, String dir) {
        File parent = getCacheDirectory(context, true);
        File cacheDir = new File(parent, dir);
        FileUtil.checkAndMkdirs(cacheDir.getPath());
        return cacheDir;
    }

    /**
     * Returns application external cache directory, creating it with a ".nomedia" file if missing.
     *
     * @param context Application context
     * @return external cache directory, or null if it can't be obtained or created
     */
    private static File getExternalCacheDir(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir == null) {
            Log.w(TAG, "unable to get external cache dir");
            return null;
        }
        // The ".nomedia" file is only created when this call makes the directory; an existing
        // directory is returned as is. A failure to create the file is logged and reported, but
        // the directory is still returned.
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external cache directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external cache directory");
                CustomerErrorUtil.simpleUpload("getExternalCacheDir", "AlliancePlugin/m_common/StorageUtil", e.getMessage(),e);
            }
        }
        return appCacheDir;
    }

    /**
     * Returns application external files directory, creating it with a ".nomedia" file if missing.
     * <p/>
     * 为外置卡上file目录
     *
     * @param context Application context
     * @return external files directory, or null if it can't be obtained or created
     */
    private static File getExternalFilesDir(Context context) {
        File appCacheDir = context.getExternalFilesDir(null);
        if (appCacheDir == null) {
            Log.w(TAG, "unable to get external files dir");
            return null;
        }
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.w(TAG, "Unable to create external files directory");
                return null;
            }
            try {
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                Log.i(TAG, "Can't create \".nomedia\" file in application external files directory");
                CustomerErrorUtil.simpleUpload("getExternalFilesDir", "AlliancePlugin/m_common/StorageUtil", e.getMessage(),e);
            }
        }
        return appCacheDir;
    }

    /**
     * Any error while reading the state counts as unavailable. Being mounted is not enough: write
     * permission is also required.
     */
    private static boolean isExternalStorageAvailable(Context context) {
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                Log.w(TAG, "The external storage is not mounted");
                return false;
            }
        } catch (NullPointerException e) { // Environment.getExternalStorageState() may throw NPE
            return false;
        } catch (IncompatibleClassChangeError e) {
            return false;
        }
        return Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && hasExternalStoragePermission(context);
    }

    /**
     * Additional checking of WRITE_EXTERNAL_STORAGE permission.
     *
     * @return <b>true</b> - if accessible
     */
    private static boolean hasExternalStoragePermission(Context context) {
        // A grant to either the calling process or this app counts.
        int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
        if (perm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            Log.e(TAG, "No external storage permission");
            return false;
        }
    }

    /**
     * Same fallback chain as getCacheDirectory, but external storage is always preferred and the
     * chain ends at the files directory.
     */
    public static File getFilesDirectory(Context context) {
        File appFileDir = null;
        if (isExternalStorageAvailable(context)) {
            appFileDir = getExternalFilesDir(context);
        }

        if (appFileDir == null) {
            appFileDir = context.getFilesDir();
        }

        if (appFileDir == null) {
            final String fileDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Log.d(TAG, "Can't define system file directory! '%s' will be used." + fileDirPath);
            appFileDir = new File(fileDirPath);
        }
        return appFileDir;
    }
}
