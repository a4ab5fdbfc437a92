/*
 * Static helpers that send image loads through LJImageLoader, each with a fixed display mode, plus
 * plain bitmap utilities. Most load methods return without effect when the context is null. Some
 * URL overloads set the placeholder and a matching scale type directly when the URL is empty,
 * instead of making a request. The center-crop, fit-center and center-inside families pass scale
 * codes 1, 2 and 3, while the circle and rounded methods use their own builder calls. One method
 * uses Glide directly to put a round image into a TextView. The remaining helpers derive a save
 * name, a sampling factor, a target view size and bitmaps from Base64 text or drawables, and none
 * of them call each other except getImageViewSize through its reflection helper.
 */
package com.ke.live.compose.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ke.live.basic.utils.UIUtils;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.lang.reflect.Field;

public class ImageUtil {

    /**
     * 工具类，禁止实例化
     */
    private ImageUtil() {
        // Throwing, rather than only hiding the constructor, also stops instances made through
        // reflection.
        throw new IllegalStateException("no instance");
    }

    /**
     * 加载的图片类型
     */
    public enum ImageType {
        CHANNEL,
        BANNER,
        BOOTPAGE,
        BOX,
        TREASURE_BOX,
        AGENTAVATAR,
        TABITEMS
    }

    /**
     * 保存监听的方法
     */
    public interface SaveListener {
        void onFailed();

        void onSuccess(File file);
    }

    /**
     * 加载网络图片不进行动画渐变显示
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView 显示图片的view
     */
    public static void loadWithoutAnimation(Context context, String url, int holder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Any exception thrown while building or starting the request is swallowed, so the view
        // keeps whatever it showed before. Unlike the other URL methods, this one neither trims
        // the URL nor checks it for emptiness.
        try {
            LJImageLoader.with(context).url(url)
                    .placeHolder(UIUtils.getDrawable(context, holder))
                    .error(UIUtils.getDrawable(context, error))
                    .into(imageView);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void loadFitCenter(Context context, String url, int placeHolder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        // The imageView must not be null on this path, since it is used directly. A blank URL such
        // as two spaces is not empty here, so it goes on to the loader and is trimmed to an empty
        // string.
        if(TextUtils.isEmpty(url)){
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(UIUtils.getDrawable(context, placeHolder));
            return;
        }
        // The empty check above already excludes null, so the ternary always trims, for example
        // turning " a.png " into "a.png".
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .scale(2)
                .into(imageView);
    }

    /**
     * 加载网络图片(CenterCrop)
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView 显示图片的view
     */
    public static void loadCenterCrop(Context context, String url, int placeHolder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Mirrors the fit-center shortcut but with CENTER_CROP, so an empty URL shows the
        // placeholder cropped to fill the view.
        if (TextUtils.isEmpty(url)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(UIUtils.getDrawable(context, placeHolder));
            return;
        }
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .scale(1)
                .into(imageView);
    }

    /**
     * 加载本地图片(CenterCrop)
     *
     * @param context   context
     * @param resId     图片resource id
     * @param imageView 显示图片的view
     */
    public static void loadCenterCrop(Context context, int resId, int placeHolder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        String uri = Uri.parse("android.resource://" + context.getPackageName() + File.separator + resId).toString();
        loadCenterCrop(context, uri, placeHolder, error, imageView);
    }

    /**
     * 加载本地图片(CenterCrop)
     *
     * @param context   context
     * @param file      图片file
     * @param imageView 显示图片的view
     */
    public static void loadCenterCrop(Context context, File file, int placeHolder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        // File overloads have no empty-input shortcut and pass the file straight to the loader.
        LJImageLoader.with(context).file(file)
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .scale(1)
                .into(imageView);
    }

    /**
     * 加载本地图片(CenterCrop)
     *
     * @param context   context
     * @param file      图片file
     * @param imageView 显示图片的view
     */
    public static void loadCenterCrop(Context context, File file, ImageView imageView) {
        if (context == null) {
            return;
        }
        // No placeholder or error drawable is set, so the view shows nothing special while loading
        // or after a failure.
        LJImageLoader.with(context).file(file)
                .scale(1)
                .into(imageView);
    }


    /**
     * 加载网络图片(CenterCrop)
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView 显示图片的view
     */
    public static void loadCenterCrop(Context context, String url, Drawable placeHolder, Drawable error, ImageView imageView) {
        // The drawables are used exactly as given, and this overload passes the URL on without
        // trimming it.
        if (TextUtils.isEmpty(url)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(placeHolder);
            return;
        }
        LJImageLoader.with(context).url(url)
                .placeHolder(placeHolder)
                .error(error)
                .scale(1)
                .into(imageView);
    }

    /**
     * 加载本地图片(CenterCrop)
     *
     * @param context   context
     * @param file      图片file
     * @param imageView 显示图片的view
     */
    public static void loadCenterCrop(Context context, File file, Drawable placeHolder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(placeHolder)
                .error(error)
                .scale(1)
                .into(imageView);
    }


    /**
     * 用图片资源缩放
     *
     * @param context   Context
     * @param url       图片地址
     * @param error     出错占位图片
     * @param width     width
     * @param height    height
     * @param imageView ImageView
     */
    public static void loadCenterCropWithResize(Context context, String url, int error, int width, int height, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Only an error drawable is set. The width and height go to resizeDip unchanged, together
        // with scale code 1.
        LJImageLoader.with(context).url(url)
                .error(UIUtils.getDrawable(context, error))
                .scale(1)
                .resizeDip(width, height)
                .into(imageView);
    }

    /**
     * 加载网络圆形小图(主要用于TextView的drawableTop属性)
     *
     * @param context 上下文
     * @param url     图片地址
     * @param txt     显示的TextView
     * @param width   宽度大小
     * @param height  高度大小
     */
    public static void loadTextViewImage(Context context, String url, final TextView txt, int width, int height) {
        // Uses Glide directly: the image is cropped to a circle, overridden to width by height,
        // and never written to the disk cache, so it is not cached on disk between calls.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CircleCrop()).override(width, height).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(url).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Drawable drawable = resource;
                // setCompoundDrawables draws using the drawable's existing bounds, so they must be
                // set first. Both sides use the minimum width, which makes the drawable square: a
                // 60 by 40 result is drawn at 60 by 60.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
                // Places the image above the text and clears the left, right and bottom drawables.
                txt.setCompoundDrawables(null, drawable, null, null);
            }
        });
    }

    /**
     * 加载网络圆形图片并缩放
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView 显示图片的view
     */
    public static void loadCenterCropWithCircleAndResize(Context context, String url, int placeHolder, int error, int width, int height, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Combines a circle crop with a resize; a null URL is passed through as null.
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .asCircle()
                .resizeDip(width, height)
                .into(imageView);
    }


    /**
     * 加载网络圆形小图(CenterCrop)
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView 显示图片的view
     */
    public static void loadCenterCropWithCircle(Context context, String url, int placeHolder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .asCircle()
                .into(imageView);
    }

    /**
     * 加载网络圆形小图(CenterCrop)
     *
     * @param context   context
     * @param url       图片地址
     * @param placeHolder  加载中占位图
     * @param error        加载失败占位图
     * @param imageView    显示图片的view
     */
    public static void loadCenterCropWithCircle(Context context, String url, Drawable placeHolder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(placeHolder)
                .error(error)
                .asCircle()
                .into(imageView);
    }

    /**
     * 加载网络圆角小图(CenterCrop)
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView 显示图片的view
     */
    public static void loadCenterCropWithRoundCorner(Context context, String url, ImageView imageView, int radius) {
        if (context == null) {
            return;
        }
        // The radius goes unchanged to centerCropAndRectRound, which both crops and rounds the
        // corners. No placeholder or error drawable is set here.
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .centerCropAndRectRound(radius)
                .into(imageView);
    }

    /**
     * 加载网络圆角小图(CenterCrop)
     *
     * @param context   context
     * @param url       图片地址
     * @param imageView 显示图片的view
     */
    public static void loadCenterCropWithRoundCorner(Context context, String url, int placeHolder, int error, ImageView imageView, int radius) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .centerCropAndRectRound(radius)
                .into(imageView);
    }

    /**
     * 加载网络图片(CenterInside)
     *
     * @param context   context
     * @param url       图片地址
     * @param placeHolder  加载中占位图
     * @param error        加载失败占位图
     * @param imageView 显示图片的view
     */
    public static void loadCenterInside(Context context, String url, int placeHolder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Scale code 3 is shared by every center-inside overload that takes a URL or a file.
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .scale(3)
                .into(imageView);
    }

    /**
     * 加载网络图片(CenterInside)
     *
     * @param context   context
     * @param url       图片地址
     * @param placeHolder  加载中占位图
     * @param error        加载失败占位图
     * @param imageView    显示图片的view
     */
    public static void loadCenterInside(Context context, String url, Drawable placeHolder, Drawable error, ImageView imageView) {
        if (context == null ) {
            return;
        }
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(placeHolder)
                .error(error)
                .scale(3)
                .into(imageView);
    }

    /**
     * 加载本地图片(CenterInside)
     *
     * @param context   context
     * @param file      图片file
     * @param placeHolder  加载中占位图
     * @param error        加载失败占位图
     * @param imageView 显示图片的view
     */
    public static void loadCenterInside(Context context, File file, int placeHolder, int error, ImageView imageView) {
        if (context == null ) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(UIUtils.getDrawable(context, placeHolder))
                .error(UIUtils.getDrawable(context, error))
                .scale(3)
                .into(imageView);
    }

    /**
     * 加载本地图片(CenterInside)
     *
     * @param context   context
     * @param file      图片file
     * @param placeHolder  加载中占位图
     * @param error        加载失败占位图
     * @param imageView 显示图片的view
     */
    public static void loadCenterInside(Context context, File file, Drawable placeHolder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(placeHolder)
                .error(error)
                .scale(3)
                .into(imageView);
    }

    /**
     * 加载网络圆形图片
     */
    public static void loadCenterInsideWithCircle(Context context, String url, Drawable placeHolder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        // The builder chain matches the Drawable overload of loadCenterCropWithCircle: a circle
        // crop with no scale code.
        LJImageLoader.with(context).url(url == null ? url : url.trim())
                .placeHolder(placeHolder)
                .error(error)
                .asCircle()
                .into(imageView);
    }

    /**
     * Delivers the decoded bitmap to the listener through asBitmap instead of binding it to a
     * view.
     */
    public static void loadWithBitmapListener(Context context, File file, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .file(file)
                .asBitmap(listener);
    }

    /**
     * Same as the URL-only variant, but also sets the placeholder and error drawables.
     */
    public static void loadWithBitmapListener(Context context, String url, Drawable placeHolder, Drawable error, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(url)
                .placeHolder(placeHolder)
                .error(error)
                .asBitmap(listener);
    }

    public static void loadWithBitmapListener(Context context, String url, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(url)
                .asBitmap(listener);
    }

    /**
     * The same chain as loadWithBitmapListener; the listener's type selects which asBitmap
     * overload receives it.
     */
    public static void loadWithBitmapListenerEx(Context context, String url, SingleConfig.BitmapListenerEx listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(url)
                .asBitmap(listener);
    }

    public static void loadWithBitmapListenerEx(Context context, String url, Drawable placeHolder, Drawable error, SingleConfig.BitmapListenerEx listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(url)
                .placeHolder(placeHolder)
                .error(error)
                .asBitmap(listener);
    }


    /**
     * 获取保存图片的名称
     *
     * @param url 图片的地址
     * @return 保存图片的名称
     */
    public static String getImageSaveName(String url) {
        // Takes the last path segment, lowercases it and adds ".jpg" unless it already ends in
        // .jpg or .jpeg. For example, ".../Photo.PNG" becomes "photo.png.jpg" and ".../x.JPEG"
        // becomes "x.jpeg". Trailing empty segments are dropped by split, so "a/b/" gives "b.jpg".
        // A query string stays in the name, and a null URL throws NullPointerException.
        String[] strings = url.split("/");
        String name = strings[strings.length - 1].toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") ? name : name + ".jpg";
    }


    /**
     * 计算inSampleSize
     *
     * @param options   包含图片原始宽高的config
     * @param reqWidth  目标宽度
     * @param reqHeight 目标高度
     * @return inSampleSize
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int width = options.outWidth;
        int height = options.outHeight;

        // Stays at 1 when the source fits within the requested size. Otherwise each ratio is
        // rounded to the nearest integer and the larger one wins. For 4000x3000 into 1000x1000,
        // the ratios are 4 and 3, giving 4. For 1400x900 into 1000x1000, 1.4 rounds down to 1, so
        // no reduction happens. A zero request size makes the ratio infinite, and Math.round turns
        // that into Integer.MAX_VALUE. BitmapFactory applies the result rounded down to a power of
        // two.
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            // 计算出实际宽高和目标宽高的比率
            int widthRatio = Math.round(width * 1.0f / reqWidth);
            int heightRatio = Math.round(height * 1.0f / reqHeight);
            // 选择最大的比率
            inSampleSize = Math.max(widthRatio, heightRatio);
        }
        return inSampleSize;
    }

    /**
     * 根据ImageView获适当的压缩的宽和高
     *
     * @param imageView ImageView
     * @return ImageSize
     */
    public static ImageSize getImageViewSize(ImageView imageView) {

        ImageSize imageSize = new ImageSize();
        final DisplayMetrics displayMetrics = imageView
                .getContext().getResources().getDisplayMetrics();

        final ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Each dimension falls back in order: measured size, then layout-param size, then the
        // ImageView's max size, then the screen size. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // not positive, so they fall through. An unmeasured wrap_content view with no max
        // therefore gets the full screen width.
        int width = imageView.getWidth(); // 获取imageview的实际宽度
        if (width <= 0 && params != null) {
            width = params.width; // 获取imageview在layout中声明的宽度
        }
        if (width <= 0) {
            width = getImageViewFieldValue(imageView, "mMaxWidth");// 检查最大值
        }
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight(); // 获取imageview的实际高度
        if (height <= 0 && params != null) {
            height = params.height; // 获取imageview在layout中声明的高度
        }
        if (height <= 0) {
            height = getImageViewFieldValue(imageView, "mMaxHeight");// 检查最大值
        }
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;

        return imageSize;

    }

    /**
     * 通过反射读取ImageView的字段值
     *
     * @param object    Object
     * @param fieldName fieldName
     * @return value
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            // Reads a private field declared on ImageView itself. Any lookup or access failure
            // leaves the value at 0, which makes the caller fall back to the screen size.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = field.getInt(object);
            // A value that is not positive, or that equals Integer.MAX_VALUE, is treated as no
            // limit and returns 0.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 根据Base64字符串获得Bitmap对象
     *
     * @param url Base64字符串
     * @return Bitmap
     */
    public static Bitmap getBitmapFromBase64(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        byte[] bytes;
        try {
            // Removes only a png, jpg or jpeg data-URI prefix, and only at the very start, before
            // decoding. Malformed Base64 raises IllegalArgumentException, which is mapped to null.
            bytes = Base64.decode(url.replaceFirst("^data:image/(png|jpg|jpeg);base64,", ""), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // decodeByteArray itself returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (null == drawable) {
            return null;
        }
        Bitmap bitmap = null;
        // A drawable with no intrinsic size reports -1. createBitmap then throws
        // IllegalArgumentException, which is caught below, so the method returns null.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        try {
            // Non-opaque drawables get ARGB_8888 to keep their alpha. Opaque ones use RGB_565,
            // which takes two bytes per pixel instead of four. Catching Throwable also turns an
            // OutOfMemoryError into a null result.
            Bitmap drawn = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(drawn);
            // This changes the caller's drawable, which keeps these bounds after the method
            // returns.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            bitmap = drawn;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Plain holder for the pixel width and height produced by getImageViewSize.
     */
    public static class ImageSize {

        int width;

        int height;

    }

}
