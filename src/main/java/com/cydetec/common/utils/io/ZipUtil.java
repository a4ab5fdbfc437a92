/*
 * Extracts each entry of a zip archive into a target directory. Before anything is written for an
 * entry, its resolved path is checked against the directory's canonical path. FileUtil creates the
 * directories and copies the entry bytes, and CloseableUtil closes both streams.
 */
package com.cydetec.common.utils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Unpacks the zip file into destDir (made if missing). An entry that would land outside destDir
     * fails the whole unpack.
     */
    public static void unZip(File zipFile, File destDir) throws IOException {
        if (!FileUtil.checkAndMkdirs(destDir.getPath())) {
            throw new IOException("Unable to create " + destDir);
        }
        // The trailing separator makes the prefix test exact: with root "/data/out/", a sibling
        // path "/data/out2/x" fails startsWith, whereas a bare "/data/out" prefix would let it
        // pass.
        String root = destDir.getCanonicalPath() + File.separator;
        InputStream in = null;
        ZipInputStream zin = null;
        try {
            in = new FileInputStream(zipFile);
            zin = new ZipInputStream(in);
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // The canonical form resolves ".." segments, so an entry named "../a.txt" lands
                // outside root and aborts the unpack. Files written for earlier entries stay on
                // disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!FileUtil.checkAndMkdirs(out.getPath())) {
                        throw new IOException("Unable to create " + out);
                    }
                } else if (!FileUtil.copyFile(zin, out)) {
                    throw new IOException("Unable to write " + out);
                }
                zin.closeEntry();
            }
        } finally {
            // The ZipInputStream is closed before the FileInputStream it wraps.
            CloseableUtil.closeSilently(zin);
            CloseableUtil.closeSilently(in);
        }
    }
}
