package com.cydetec.common.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private static final int BUFFER_SIZE = 8 * 1024;

    private FileUtil() {
    }

    /**
     * Makes the directory and its parents if missing; true when it exists afterwards.
     */
    public static boolean checkAndMkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Writes the stream to the file (parents made as needed). The stream is left open for the
     * caller. False when anything fails.
     */
    public static boolean copyFile(InputStream in, File dest) {
        if (in == null || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CloseableUtil.closeSilently(out);
        }
    }

    /**
     * Copies the file at srcPath to destPath; false when the source is missing or the copy fails.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return copyFile(in, new File(destPath));
        } catch (IOException e) {
            return false;
        } finally {
            CloseableUtil.closeSilently(in);
        }
    }

    /**
     * Deletes everything inside the directory and keeps the directory.
     */
    public static void cleanDirectory(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (!dir.isDirectory()) {
            throw new IOException(dir + " is not a directory");
        }
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("Failed to list contents of " + dir);
        }
        IOException failure = null;
        for (File file : files) {
            try {
                forceDelete(file);
            } catch (IOException e) {
                failure = e;
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Deletes the directory with everything inside it.
     */
    public static void deleteDirectory(File dir) throws IOException {
        if (dir == null || !dir.exists()) {
            return;
        }
        cleanDirectory(dir);
        if (!dir.delete()) {
            throw new IOException("Unable to delete directory " + dir);
        }
    }

    private static void forceDelete(File file) throws IOException {
        if (file.isDirectory()) {
            deleteDirectory(file);
        } else if (file.exists() && !file.delete()) {
            throw new IOException("Unable to delete file " + file);
        }
    }
}
