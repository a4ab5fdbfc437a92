// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): helpers of the lock protocol.
package com.zalmerio.sherlockble.bluetooth.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils2 {
    public static byte[] readFile(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    public static void writeFile(String path, byte[] data) throws IOException {
        Files.write(new File(path).toPath(), data);
    }
}
