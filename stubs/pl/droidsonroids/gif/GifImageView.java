// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the library's native
// decoder is built for Android devices only and does not load on this host, so this is a plain
// ImageView that shows the image (a GIF's first frame).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
