/*
 * Renders one OutSideShow item as a text label whose color reflects its status and which, when the
 * item has an icon URL, gets the downloaded image as a right-side compound drawable. setData is
 * the only entry point: it sets text and color at once and starts the image load, and the loader's
 * callback attaches the drawable later.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.link.house.detail.bean.newdetail.OutsideShowItemVo;

public class OutsideShowTextView extends AppCompatTextView {
    /**
     * These are the item.status values compared in setData; a status matching neither one leaves
     * the text color as it was before the call.
     */
    private final static int OUTSIDE_DISPLAY = 1;
    private final static int OUTSIDE_NOT_DISPLAY = 0;

    public OutsideShowTextView(Context context) {
        super(context);
    }

    public OutsideShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(OutsideShowItemVo.OutSideShow item) {
        setText(item.desc);
        if (OUTSIDE_DISPLAY == item.status) {
            setTextColor(UIUtils.getColor(R.color.main_color));
        } else if (OUTSIDE_NOT_DISPLAY == item.status) {
            setTextColor(UIUtils.getColor(R.color.main_text));
        }
        // With an icon URL, the 4dp gap is set now, before the image arrives, and the drawable is
        // attached only in onResourceReady. Without one, any right drawable left from an earlier
        // item is cleared.
        if (!TextUtils.isEmpty(item.icon)) {
            setCompoundDrawablePadding(UIUtils.dip2px(getContext(), 4));
            LJImageLoader.with(getContext()).url(item.icon).dontAnimate().listener(new ILoadListener() {
                @Override
                public boolean onResourceReady(Drawable drawable, String model) {
                    if (null != drawable) {
                        // The loaded drawable is turned into a bitmap and rewrapped as a
                        // BitmapDrawable built with LibConfig's resources. If the drawable or the
                        // bitmap is null, the view keeps whatever drawables it already had.
                        Bitmap bitmap = ImageUtil.drawableToBitmap(drawable);
                        if (null != bitmap) {
                            Drawable bmpDrawable = new BitmapDrawable(LibConfig.getResources(), bitmap);
                            // Intrinsic bounds show the icon at the bitmap's own size, to the
                            // right of the text.
                            setCompoundDrawablesWithIntrinsicBounds(null, null, bmpDrawable, null);
                        }
                    }
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model) {
                    // A failed load is ignored: no placeholder is set and the earlier drawables
                    // stay.
                    return false;
                }
            }).preload();
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
