/*
 * Spawns a burst of like-icons at a focus point. The five like drawables are decoded into a static
 * cache on first use. Each icon gets a random bitmap from that cache, a horizontal spread of 120
 * dp and the screen height as its vertical travel range.
 */
package com.ke.live.compose.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.compose.R;

import java.util.Random;

public class FabulousUtils {

    private static Bitmap[] mLikeBitmaps;

    public static void addFabulous(int focusX, int focusY, FabulousView fabulousView) {
        Resources res = fabulousView.getContext().getResources();
        // Must run before the loop indexes mLikeBitmaps. The cache keeps the bitmaps decoded with
        // the Resources of whichever view called first.
        ensureFabulous(res);
        Random ntr = new Random();
        for (int i = 0; i < ntr.nextInt(3) + 3; i++) {// 3~5
            fabulousView.addFabulous(new Fabulous(mLikeBitmaps[ntr.nextInt(mLikeBitmaps.length)],
                    focusX, focusY, UIUtils.getPixel(120f), UIUtils.getScreenHeight()));
        }
    }

    private static void ensureFabulous(Resources res) {
        if (mLikeBitmaps == null) {
            mLikeBitmaps = new Bitmap[5];
            mLikeBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.compose_icon_like_0);
            mLikeBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.compose_icon_like_1);
            mLikeBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.compose_icon_like_2);
            mLikeBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.compose_icon_like_3);
            mLikeBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.compose_icon_like_4);
        }
    }
}
