/*
 * Helpers for reading and writing files. The instance method writes a string to the app's private
 * internal storage through its Context. The static methods work on paths built as rootDir +
 * separator + fileName, and when writing they check free external-storage space, then create the
 * directory and the file first. Readers return a whole file as bytes or as a UTF-8 string, with
 * null for a missing file. Most errors are caught and turned into false, null or "" instead of
 * being thrown.
 */
package com.cydetec.common.kepage.commonfilter;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * Only writeFile uses this context, for openFileOutput.
	 */
	private Context mContext;
	
	public FileUtil(Context context) {
		mContext = context;
	}

	/**
	 * MODE_PRIVATE replaces any existing file of that name. A null fileContent throws before the
	 * try block. The result is true only after the flush succeeds, and the stream is closed in
	 * finally either way.
	 */
	public boolean writeFile(String fileName, String fileContent) {
		byte[] bytes = fileContent.getBytes();
		BufferedOutputStream out = null;
		try {
			FileOutputStream openFileOutput = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			out = new BufferedOutputStream(openFileOutput);
			out.write(bytes);
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	/**
	 * Read once when the class loads, not on each call.
	 */
	private static String mSDState = Environment.getExternalStorageState();  //获取SD卡状态
	private String mSDCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();       //SD卡路径

	/**
	 * 将字符串写入指定目录下的文件
	 */
	public static boolean writeBytes(String rootDir , String fileName , String datas) {
		// Null or empty data returns false without touching the disk.
		if (TextUtils.isEmpty(datas))
			return false;
		byte[] dataByte = datas.getBytes();
		FileOutputStream out = null;

		try {
			int len = dataByte.length;
			// The byte count is compared with the free space on the external storage root; an
			// equal size also fails, e.g. 4096 bytes against 4096 free returns false.
			if (len >= getSDFreeSize()) {
				return false;
			}
			// Both create calls return false when the target already exists and their results are
			// ignored, so an existing file is simply overwritten by the stream below.
			createDirectoryIfNotExist(rootDir);
			createFileIfNotExist(rootDir + File.separator + fileName);
			out = new FileOutputStream(rootDir + File.separator + fileName);
			out.write(dataByte);
			out.flush();
			return true;
		} catch (Exception e) {
			Log.e("writeBytes", e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取文件内容为字符串
	 * @param rootDir
	 * @param fileName
	 * @return 文件不存在时返回null，读取失败时返回空字符串
	 */
	public static String readString(String rootDir , String fileName) {
		File readFile = new File(rootDir + File.separator + fileName);
		// A missing file gives null; a read that throws falls through to the "" at the end.
		if (!readFile.exists()) {
			return null;
		}
		BufferedInputStream bufferedInputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(readFile));
			// The buffer is sized from available() and filled by a single read call.
			int length = bufferedInputStream.available();
			byte [] buffer = new byte[length];
			bufferedInputStream.read(buffer);
			return new String(buffer , "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/**
	 * 读取文件内容为字节数组
	 * @param rootDir
	 * @param fileName
	 * @return 文件不存在或读取失败时返回null
	 */
	public static byte[] readBytes(String rootDir , String fileName) {
		File readFile = new File(rootDir + File.separator + fileName);
		// Both a missing file and a failed read give null, so callers cannot tell the two apart.
		if (!readFile.exists()) {
			return null;
		}
		BufferedInputStream bufferedInputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(readFile));
			int lengthBit = bufferedInputStream.available();
			byte [] buffer = new byte[lengthBit];
			bufferedInputStream.read(buffer);
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static boolean isExist(String rootDir,String fileName) {
		// Returns false for a null or empty directory or name before any File is built.
		if (TextUtils.isEmpty(rootDir) || TextUtils.isEmpty(fileName)) {
			return false;
		}
		File file = new File(rootDir + File.separator + fileName);
		return file.exists();
	} 
	
	public static Boolean write2SDFromInput(String rootDir ,String fileName, InputStream input) {
		OutputStream output = null;
		try {
			// A null input throws NullPointerException here, which is not caught because only
			// IOException is handled.
			if (input.available() >= getSDFreeSize()) {
				return false;
			}
			// 创建目录
			createDirectoryIfNotExist(rootDir);
			// 在指定的文件夹中创建文件
			createFileIfNotExist(rootDir + File.separator + fileName);
			File file = new File(rootDir + File.separator + fileName);
			output = new BufferedOutputStream(new FileOutputStream(file));
			byte buffer[] = new byte[1024];
			int len = 0;
			// Copies 1024-byte chunks until read returns -1; the input stream is left open for the
			// caller to close.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
			return true;
		} catch (IOException e) {

			e.printStackTrace();
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}	
	

	/**
	 * 获取SDCard的剩余空间
	 *
	 * @return
	 */
	public static long getSDFreeSize() {
		// Free bytes are available blocks × block size, held in longs; e.g. 1000 blocks of 4096
		// bytes gives 4,096,000.
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getAvailableBlocks();
		return blockCount * blockSize;
	}


	/**
	 * 获取SDCard的总容量
	 *
	 * @return
	 */
	public static long getSDAllSize() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		// Uses the total block count, so the result is the full capacity rather than free space.
		long blockCount = statFs.getBlockCount();
		return blockCount * blockSize;
	}

	/***
	 *
	 * @param path 目录路径
	 * @return 创建目录
	 */
	public static boolean createDirectoryIfNotExist(String path) {
		boolean flag = false;
		File file = new File(path);

		// Returns true only when this call created the directory; any existing path, even a plain
		// file, gives false and logs.
		if (!file.exists() && !file.isDirectory()) {
			flag = file.mkdirs();
		} else {
			flag = false;
			Log.e("目录", "目录存在！");
		}
		return flag;
	}
	/***
	 *
	 * @param fileAbsolutePath 文件的绝对路径
	 * @return 创建文件
	 */
	public static boolean createFileIfNotExist(String fileAbsolutePath) {

		boolean flag = false;
		File myFile = new File(fileAbsolutePath);
		try {
			// True only for a newly created file; an existing file or an exception, such as a
			// missing parent directory, gives false.
			if (!myFile.exists()) {
				flag = myFile.createNewFile();
			} else {
				flag = false;
				Log.e("文件", "文件存在！");
			}
		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}

		return flag;
	}

}
