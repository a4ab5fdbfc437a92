/*
 * Runs one camera capture for a fragment and hands the photo on. onCreate asks for camera
 * permission and starts a capture intent that targets a cache file. onActivityResult then takes
 * the photo either from a bitmap in the result extras or from that file. The type extra decides
 * the outcome: the web-view type returns the file path to the caller, and any other type opens the
 * puzzle template screen with the path. The target file is kept in the saved state so that a
 * re-created instance can still find it.
 */
package com.cydetec.link.platform.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;

import java.io.File;

public class TakePhotoHandlerActivity extends BaseActivity {


    /**
     * Target of the capture. It is set when permission is granted, saved under "photofile", and
     * read back on restore so onActivityResult knows the path after re-creation.
     */
    private File mPhotoFile;
    private static final int REQUEST_CODE_TAKE_PHOTO = 0;

    /**
     * The type extra is read only in onActivityResult. TYPE_WEBVIEW returns a path, and any other
     * value opens the puzzle screen, including 0, which is the default when the extra is missing.
     */
    public static void startTakePhotoHandlerActivityForResult(Fragment fragment, int type, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TakePhotoHandlerActivity.class);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 来源为webView
     */
    public static final int TYPE_WEBVIEW = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A capture already started before re-creation; its result arrives in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.containsKey("photofile")) {
            return;
        }

        PermissionHelper.requestCamera(this, getString(R.string.take_picture), new PermissionHelper.OnRequestResultListener2() {
            @Override
            public void onGranted() {
                mPhotoFile = FileCacheUtil.getPhotoFile(TakePhotoHandlerActivity.this);
                // Removing a leftover file means the exists() check after capture passes only if
                // this capture wrote the file.
                if (mPhotoFile.exists()) {
                    mPhotoFile.delete();
                }
                Intent intent = IntentUtils.generateTakePhotoIntent(TakePhotoHandlerActivity.this, Uri.fromFile(mPhotoFile));
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                }
            }

            @Override
            public void onDenied() {
                // The caller sees a cancelled request.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putSerializable("photofile", mPhotoFile);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPhotoFile = (File) savedInstanceState.getSerializable("photofile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            final int type = getIntent().getIntExtra("type", 0);
            // Use the bitmap from the result extras if present, otherwise the photo file
            if (data == null || data.getExtras() == null || !(data.getParcelableExtra("data") instanceof Bitmap)) {
                if (mPhotoFile.exists()) {
                    if (type == TYPE_WEBVIEW) {
                        Intent intent = new Intent();
                        intent.putExtra("data", mPhotoFile.getAbsolutePath());
                        setResult(RESULT_OK, intent);
                    } else {
                        PuzzleTemplateActivity.startActivityWithFile(TakePhotoHandlerActivity.this, mPhotoFile.getAbsolutePath());
                    }
                }
            } else {
                Bitmap bitmap = data.getParcelableExtra("data");
                // This is the same path as mPhotoFile, so the bitmap saved below as PNG takes the
                // place of the camera's file.
                File file = new File(mPhotoFile.getParent(), mPhotoFile.getName());
                if (BitmapUtils.saveBitmapToFile(mPhotoFile.getParent(), mPhotoFile.getName(), bitmap, Bitmap.CompressFormat.PNG)) {
                    if (type == TYPE_WEBVIEW) {
                        Intent intent = new Intent();
                        intent.putExtra("data", file.getAbsolutePath());
                        setResult(RESULT_OK, intent);
                    } else {
                        PuzzleTemplateActivity.startActivityWithFile(TakePhotoHandlerActivity.this, file.getAbsolutePath());
                    }
                }
                // If saving fails, no result is set and nothing is opened; the bitmap is recycled
                // either way.
                BitmapUtils.recycleBitmap(bitmap);
            }
        }
        // Reached for every result, including other request codes, cancelled captures and a
        // missing file, so each returned result closes this screen.
        finish();
    }


}
