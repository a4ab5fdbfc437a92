package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a local file to another app through the system share sheet.
 */
public class FileShareUtil {

    public static void shareFile(Activity activity, File file, String mimeType) {
        if (activity == null || file == null || !file.exists()) {
            return;
        }
        // The authority must match a FileProvider declared for this package with the .fileProvider
        // suffix and a path covering the file; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
