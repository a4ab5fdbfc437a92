/*
 * Runs the system album or camera without a view of its own and hands the picked files back to a
 * callback. newIntent keeps the callback in a static field and the options in extras; onCreate
 * copies both and launches the picker on first creation only. onActivityResult collects paths from
 * the capture file, ClipData or a single Uri, copying content URIs into the cache, and may start a
 * system crop when exactly one picture came back. deliver wraps each path in a MediaBean with a
 * compressed copy for pictures, calls the callback, clears the static field and finishes. Capture
 * and crop files survive recreation through the saved state.
 */
package com.cydetec.imageselector.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.imageselector.bean.MediaBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen without a view of its own that runs the system album or camera for {@code MediaBuilder},
 * copies what was picked into the app's cache, makes compressed copies of pictures and hands the
 * result to the callback.
 */
public class MediaActivity extends Activity {

    /**
     * The picked items, empty when the user picked nothing; isOriginal tells that the originals
     * (not the compressed copies) are to be used.
     */
    public interface OnDataBack {
        void onDataBack(List<MediaBean> data, boolean isOriginal);
    }

    private static final String EXTRA_VIDEO = "media_video";
    private static final String EXTRA_CAMERA = "media_camera";
    private static final String EXTRA_MAX_SIZE = "media_max_size";
    private static final String EXTRA_CROP = "media_crop";
    private static final String STATE_CAPTURE = "media_state_capture";
    private static final String STATE_CROP = "media_state_crop";
    private static final String STATE_CROP_SOURCE = "media_state_crop_source";
    private static final int REQUEST_PICK = 0x401;
    private static final int REQUEST_CROP = 0x402;
    /**
     * Target size in KB and most width in px for the compressed copies.
     */
    private static final int COMPRESS_KB = 500;
    private static final int COMPRESS_WIDTH = 1280;

    /**
     * Static because the callback object cannot go into intent extras; newIntent sets it and
     * onCreate reads it, so a second newIntent before onCreate replaces the first callback.
     */
    private static OnDataBack sOnDataBack;

    /**
     * This screen's own copy, so deliver can tell whether the static field still belongs to it.
     */
    private OnDataBack mOnDataBack;
    private boolean mVideo;
    private boolean mCamera;
    private int mMaxSize;
    private boolean mCrop;
    private File mCaptureFile;
    private File mCropFile;
    private String mCropSource;

    public static Intent newIntent(Context context, boolean video, boolean camera, int maxSize, boolean crop,
                                   OnDataBack onDataBack) {
        sOnDataBack = onDataBack;
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        intent.putExtra(EXTRA_CAMERA, camera);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_CROP, crop);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnDataBack = sOnDataBack;
        mVideo = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        mCamera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        // Default 1 means a single pick.
        mMaxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
        // Crop is never offered for video, even when asked for.
        mCrop = getIntent().getBooleanExtra(EXTRA_CROP, false) && !mVideo;
        // On recreation the picker's result is still pending, so only the files are restored
        // rather than launching again.
        if (savedInstanceState == null) {
            start();
        } else {
            String capture = savedInstanceState.getString(STATE_CAPTURE);
            mCaptureFile = capture != null ? new File(capture) : null;
            String crop = savedInstanceState.getString(STATE_CROP);
            mCropFile = crop != null ? new File(crop) : null;
            mCropSource = savedInstanceState.getString(STATE_CROP_SOURCE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCaptureFile != null) {
            outState.putString(STATE_CAPTURE, mCaptureFile.getPath());
        }
        if (mCropFile != null) {
            outState.putString(STATE_CROP, mCropFile.getPath());
        }
        // mCropSource may be null; putString stores the null.
        outState.putString(STATE_CROP_SOURCE, mCropSource);
    }

    private File cacheDir(String sub) {
        // External cache when available, internal cache otherwise.
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, sub);
        FileUtil.checkAndMkdirs(dir.getPath());
        return dir;
    }

    private Uri shareable(File file) {
        try {
            // The authority is the package name plus ".fileProvider" and must match the declared
            // provider; a file outside its configured paths throws IllegalArgumentException,
            // returned as null.
            return FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void start() {
        Intent intent;
        if (mCamera) {
            intent = new Intent(mVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            mCaptureFile = new File(cacheDir("media"), (mVideo ? "VID_" : "IMG_") + System.currentTimeMillis()
                    + (mVideo ? ".mp4" : ".jpg"));
            // Without a shareable Uri the camera gets no output file, and captured() falls back to
            // what the camera returns.
            Uri output = shareable(mCaptureFile);
            if (output != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mVideo ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Multi-select is requested only when more than one item is allowed; extra items are
            // dropped in onActivityResult.
            if (mMaxSize > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the intent, an empty list is delivered, which also finishes
            // the screen.
            Toast.makeText(this, mCamera ? "没有可用的相机" : "没有可用的相册", Toast.LENGTH_SHORT).show();
            deliver(new ArrayList<String>());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped file is used only on RESULT_OK with a non-empty file; otherwise the
        // uncropped source path, so a cancelled crop still delivers the picture.
        if (requestCode == REQUEST_CROP) {
            List<String> paths = new ArrayList<>();
            paths.add(resultCode == RESULT_OK && mCropFile != null && mCropFile.length() > 0
                    ? mCropFile.getPath() : mCropSource);
            deliver(paths);
            return;
        }
        List<String> paths = new ArrayList<>();
        // Any other result code delivers an empty list.
        if (resultCode == RESULT_OK) {
            if (mCamera) {
                String path = captured(data);
                if (path != null) {
                    paths.add(path);
                }
            } else if (data != null && data.getClipData() != null) {
                ClipData clip = data.getClipData();
                // The limit counts successful copies: five picked with max 3 and the second
                // failing keeps items 1, 3 and 4.
                for (int i = 0; i < clip.getItemCount() && paths.size() < mMaxSize; i++) {
                    String path = copyToCache(clip.getItemAt(i).getUri());
                    if (path != null) {
                        paths.add(path);
                    }
                }
            } else if (data != null && data.getData() != null) {
                String path = copyToCache(data.getData());
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        // Crop starts only for exactly one path; when startCrop declines, the paths are delivered
        // uncropped.
        if (mCrop && paths.size() == 1 && startCrop(paths.get(0))) {
            return;
        }
        deliver(paths);
    }

    private String captured(Intent data) {
        // A non-empty capture file means the camera wrote to EXTRA_OUTPUT.
        if (mCaptureFile != null && mCaptureFile.length() > 0) {
            return mCaptureFile.getPath();
        }
        if (data != null && data.getData() != null) {
            return copyToCache(data.getData());
        }
        // As a last resort the thumbnail Bitmap in the "data" extra is saved under the capture
        // file's name.
        Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (thumbnail instanceof Bitmap && mCaptureFile != null
                && BitmapUtil.saveBitmapToFile(mCaptureFile.getParent(), mCaptureFile.getName(), (Bitmap) thumbnail, 0)) {
            return mCaptureFile.getPath();
        }
        return null;
    }

    private String copyToCache(Uri uri) {
        // File URIs are used in place, without a copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String type = getContentResolver().getType(uri);
        // Anything not reported as video is given ".jpg"; deliver later judges video by the ".mp4"
        // ending alone.
        String ext = type != null && type.startsWith("video/") ? ".mp4" : ".jpg";
        // nanoTime keeps names apart for items copied in the same loop.
        File out = new File(cacheDir("media"), "M_" + System.nanoTime() + ext);
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return FileUtil.copyFile(in, out) ? out.getPath() : null;
        } catch (Exception e) {
            // Any failure opening or copying yields null, and the item is skipped.
            return null;
        } finally {
            CloseableUtil.closeSilently(in);
        }
    }

    private boolean startCrop(String path) {
        Uri source = shareable(new File(path));
        File target = new File(cacheDir("crop"), "CROP_" + System.currentTimeMillis() + ".jpg");
        Uri output = shareable(target);
        // Either Uri missing returns false, and the caller delivers the uncropped path.
        if (source == null || output == null) {
            return false;
        }
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(source, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra(MediaStore.EXTRA_OUTPUT, output);
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // No app to crop returns false before any crop state is set.
        if (crop.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        // Stored only once the launch is certain; onSaveInstanceState keeps both across
        // recreation.
        mCropFile = target;
        mCropSource = path;
        startActivityForResult(crop, REQUEST_CROP);
        return true;
    }

    private void deliver(List<String> paths) {
        List<MediaBean> beans = new ArrayList<>();
        for (String path : paths) {
            // The MIME type comes from the path ending only: ".mp4" is video, everything else
            // image/jpeg.
            String mime = path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            // Only pictures get a compressed copy; videos get null.
            beans.add(new MediaBean(path, mime.startsWith("image/") ? compressed(path) : null, mime));
        }
        if (mOnDataBack != null) {
            // isOriginal is always false here.
            mOnDataBack.onDataBack(beans, false);
        }
        // Cleared only while it still holds this screen's callback, so one set by a newer
        // newIntent is kept.
        if (sOnDataBack == mOnDataBack) {
            sOnDataBack = null;
        }
        finish();
    }

    private String compressed(String path) {
        Bitmap bitmap = BitmapUtil.getBitmapFromFile(path, COMPRESS_WIDTH);
        if (bitmap == null) {
            // An undecodable file uses its own path as the compressed path.
            return path;
        }
        // The target width is the smaller of the bitmap width and 1280: 800 stays 800, 4000 asks
        // for 1280.
        bitmap = BitmapUtil.scale(bitmap, Math.min(bitmap.getWidth(), COMPRESS_WIDTH));
        File dir = cacheDir("compress");
        String name = "C_" + new File(path).getName();
        // If saving fails, the original path stands in.
        return BitmapUtil.saveBitmapToFile(dir.getPath(), name, bitmap, COMPRESS_KB) ? new File(dir, name).getPath() : path;
    }
}
