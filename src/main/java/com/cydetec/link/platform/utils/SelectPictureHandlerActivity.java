/*
 * Opens the gallery as soon as it is created. When a picture comes back, it starts the puzzle
 * template screen with that picture's file path, then finishes in every case.
 */
package com.cydetec.link.platform.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;

import java.io.File;
import java.util.List;

public class SelectPictureHandlerActivity extends BaseActivity {

    private static final int REQUEST_CODE_PUZZLE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the gallery with REQUEST_CODE_PUZZLE, the code that onActivityResult expects.
        GalleryActivity.startActivityForResult(this, 1, REQUEST_CODE_PUZZLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result skips straight to finish().
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PUZZLE:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        List<ImageItem> list = (List<ImageItem>) extras.getSerializable("data");
                        if (list != null && list.size() > 0) {
                            // Only the first selected image is used, and only when its file still
                            // exists on disk.
                            ImageItem item = list.get(0);
                            if (item != null && item.getImagePath() != null) {
                                File fileCompress = new File(item.getImagePath());
                                if (fileCompress.exists()) {
                                    PuzzleTemplateActivity.startActivityWithFile(this, item.getImagePath());
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs on every result, so this activity never stays on the back stack.
        finish();
    }
}
