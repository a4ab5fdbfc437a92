/*
 * Stitches the pictures passed in the "data" extra into one tall picture and hands it, with the
 * template and the manager flag, to PuzzleTemplateActivity. onCreate parses the extras, shows a
 * progress bar and runs stitch on a pool thread, because each picture is fetched with a blocking
 * Glide get. The result is handled back on the UI thread. Either way this screen finishes
 * afterwards, so it never shows content of its own.
 */
package com.cydetec.link.platform.puzzle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.link.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图: stitches the house pictures picked in the gallery ("data") one under another into one
 * picture, and puts it on the house template ("from", the PuzzleTemplateVo; "manager").
 */
public class PuzzlePlayingActivity extends BaseActivity {

    private MyProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<ImageItem> items = GsonUtils.getListData(getIntent().getStringExtra("data"), ImageItem.class);
        final PuzzleTemplateVo templateVo = GsonUtils.getData(getIntent().getStringExtra("from"), PuzzleTemplateVo.class);
        final boolean isManager = getIntent().getBooleanExtra("manager", false);
        // When no pictures are parsed, from an empty or unreadable extra, the screen ends before
        // any loading.
        if (items == null || items.isEmpty()) {
            ToastUtilWrapper.toast(R.string.pl_data_invalid);
            finish();
            return;
        }
        mProgressBar = new MyProgressBar(this);
        mProgressBar.show();
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final Bitmap puzzle = stitch(items);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may already be finishing when the stitching ends; then
                        // nothing is shown or started.
                        if (isFinishing()) {
                            return;
                        }
                        mProgressBar.dismiss();
                        if (puzzle == null) {
                            ToastUtilWrapper.toast(R.string.pl_data_invalid);
                        } else {
                            PuzzleTemplateActivity.startActivityWithBitmap(PuzzlePlayingActivity.this, puzzle, templateVo, isManager);
                        }
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The pictures scaled to the width of the first one, top to bottom; null when none loads.
     */
    private Bitmap stitch(List<ImageItem> items) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (ImageItem item : items) {
            try {
                // Uses the application context so the load is not tied to this activity's
                // lifecycle.
                bitmaps.add(Glide.with(getApplicationContext()).asBitmap().load(item.getImageUrl()).submit().get());
            } catch (Exception e) {
                // A picture that does not load is left out.
            }
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        int width = bitmaps.get(0).getWidth();
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each height is scaled to the first picture's width, multiplying before dividing to
            // keep integer precision: if the first is 1000 wide, a 500 x 400 picture gives 400 *
            // 1000 / 500 = 800.
            height += bitmap.getHeight() * width / bitmap.getWidth();
        }
        Bitmap puzzle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(puzzle);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int scaledHeight = bitmap.getHeight() * width / bitmap.getWidth();
            // Pictures are drawn in list order, each just below the last, so together they fill
            // exactly the canvas height summed in the first pass.
            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, width, scaledHeight, true), 0, top, null);
            top += scaledHeight;
        }
        return puzzle;
    }
}
