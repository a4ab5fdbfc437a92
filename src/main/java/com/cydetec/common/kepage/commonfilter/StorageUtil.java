/*
 * Resolves the app's cache directory through a chain of fallbacks. It prefers the external cache
 * when external storage is mounted and the write-external-storage permission is held, then
 * Context.getCacheDir, and finally a path built from the package name. Both getCacheDirectory
 * overloads share this chain: the boolean one lets callers skip the external option and returns a
 * File, while the other always tries external and returns an absolute path. checkAndMkdirs creates
 * a directory path on demand.
 */
package com.cydetec.common.kepage.commonfilter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 文件相关工具类
 */
public final class StorageUtil {
	public static final String LINK_AD_DIR = "ad_";
	public static final String LINK_PIC = "LinkPic";
	private static final String TAG = "StorageUtil";
	private static final String EXTERNAL_STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

	private StorageUtil() {
	}

	/**
	 * Returns application cache directory. Cache directory will be created on SD card
	 * if card is mounted, app has appropriate permission and external location is preferred. Else -
	 * Android defines cache directory on device's file system.
	 *
	 * @param context                application context
	 * @param preferExternalOrCustomDir Whether to prefer external location for cache
	 * @return Cache {@link File directory}.
	 */
	public static File getCacheDirectory(Context context, boolean preferExternalOrCustomDir) {
		File appCacheDir = null;
		// The availability check is evaluated first, so the mount state and permission are queried
		// even when the caller passes false.
		if (isExternalStorageAvailable(context) && preferExternalOrCustomDir) {
			appCacheDir = getExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		// The last fallback builds the conventional internal cache path from the package name but
		// does not create it.
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			Log.d(TAG, "Can't define system cache directory! '%s' will be used." + cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir;
	}

	public static String getCacheDirectory(Context context) {
		File appCacheDir = null;
		if (isExternalStorageAvailable(context)) {
			appCacheDir = getExternalCacheDir(context);
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		if (appCacheDir == null) {
			String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
			Log.d(TAG, "Can't define system cache directory! '%s' will be used." + cacheDirPath);
			appCacheDir = new File(cacheDirPath);
		}
		return appCacheDir.getAbsolutePath();
	}

	/**
	 * Returns the given path unchanged whether or not mkdirs succeeded.
	 */
	public static String checkAndMkdirs(String path) {
		File parent = new File(path);
		if (!parent.exists()) {
			parent.mkdirs();
		}
		return path;
	}

	/**
	 * Returns null when the system gives no external cache directory or it cannot be created, so
	 * callers fall back to internal storage.
	 */
	private static File getExternalCacheDir(Context context) {
		File appCacheDir = context.getExternalCacheDir();
		if (appCacheDir == null) {
			Log.w(TAG, "unable to get external cache dir");
			return null;
		}
		if (!appCacheDir.exists()) {
			if (!appCacheDir.mkdirs()) {
				Log.w(TAG, "Unable to create external cache directory");
				return null;
			}
			try {
				// An empty .nomedia file keeps the media scanner out of a newly created cache
				// directory; a failure to create it is ignored.
				new File(appCacheDir, ".nomedia").createNewFile();
			} catch (Exception ignored) {

			}
		}
		return appCacheDir;
	}

	private static boolean isExternalStorageAvailable(Context context) {
		boolean retId = true;
		String state = "";
		try {
			state = Environment.getExternalStorageState();
			// Returns false straight away when the storage is not mounted.
			if (!Environment.MEDIA_MOUNTED.equals(state)) {
				Log.w(TAG, "The external storage is not mounted");
				return false;
			}
		} catch (NullPointerException
				| IncompatibleClassChangeError e) {
			// If reading the state throws, the method reports the storage as unavailable.
			retId = false;
		}
		return retId && Environment.MEDIA_MOUNTED.equals(state) && hasExternalStoragePermission(context);
	}

	/**
	 * checkCallingOrSelfPermission passes if either the calling process or this app holds the
	 * permission; a denial is logged as well as returned.
	 */
	private static boolean hasExternalStoragePermission(Context context) {
		int perm = context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION);
		if (perm != PackageManager.PERMISSION_GRANTED) {
			Log.e(TAG, "No external storage permission");
		}
		return perm == PackageManager.PERMISSION_GRANTED;
	}
}
