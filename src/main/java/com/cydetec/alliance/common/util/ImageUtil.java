/*
 * Static helpers that send image requests to LJImageLoader, save images into the LinkPic public
 * directory, and convert between base64, Bitmap and Drawable. Most load methods return at once on
 * a null context. Otherwise each builds one loader chain: a URL (usually trimmed) or a File,
 * optional placeholder and error drawables, then a scale code or a transformation. The chain ends
 * in into(view), asBitmap(listener) or preload(). Save methods report back through SaveListener,
 * and the base64 save does its work on an AsyncTask. The remaining methods size views, pick sample
 * factors and build sized URLs without calling the loader.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ke.ljplugin.LjPlugin;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.transform.CircleBorderTransForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageUtil {
    /**
     * Throwing here means the class cannot be instantiated even through reflection; all members
     * are static.
     */
    private ImageUtil() {
        throw new IllegalStateException("no instance");
    }

    /**
     * Sets only the placeholder and error drawables, with no scale code or transformation. Any
     * exception thrown while the chain is built is caught and uploaded with the path and the
     * plugin info list, so a bad request never reaches the caller.
     */
    public static void loadWithoutAnimation(final Context context, String pathName, int defaultId, int errorId, ImageView view) {
        if (context == null) {
            return;
        }
        try {
            LJImageLoader.with(context).url(pathName)
                    .placeHolder(UIUtils.getDrawable(defaultId))
                    .error(UIUtils.getDrawable(errorId)).into(view);

        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("loadWithoutAnimationError", "Alliance/m_common/ImageUtil", "load image error, path is:" + pathName, GsonUtils.toJson(LjPlugin.getPluginInfoList()), e);
        }
    }

    public static void loadFitCenter(final Context context, String pathName, int defaultId, int errorId, ImageView view) {
        if (context == null) {
            return;
        }

        // An empty or null path skips the loader entirely: the view gets FIT_CENTER and the
        // default drawable directly. This keeps the scale type consistent with what scale(2) would
        // give a loaded image.
        if (TextUtils.isEmpty(pathName)) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setImageDrawable(UIUtils.getDrawable(defaultId));
            return;
        }
        // Whitespace is trimmed, so " a/b.jpg " is requested as "a/b.jpg". The null branch cannot
        // be reached after the isEmpty check, but it keeps the expression safe.
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(UIUtils.getDrawable(defaultId))
                .error(UIUtils.getDrawable(errorId)).scale(2).into(view);
    }

    /**
     * Same flow as the resource-id overload, except the empty-path shortcut applies only when a
     * default drawable exists. With an empty path and a null default, the empty URL still goes to
     * the loader, which then shows the error drawable it was given.
     */
    public static void loadFitCenter(final Context context, String pathName, Drawable defaultDrawable, Drawable errorDrawable, ImageView view) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(pathName) && defaultDrawable != null) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setImageDrawable(defaultDrawable);
            return;
        }
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(defaultDrawable)
                .error(errorDrawable).scale(2).into(view);
    }

    public static void loadCenterCrop(final Context context, String pathName, int defaultId, int errorId, ImageView view) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(pathName)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageDrawable(UIUtils.getDrawable(defaultId));
            return;
        }
        // Center-crop variants pass scale(1), fit-center variants pass scale(2) and center-inside
        // variants pass scale(3), so the code must match the scale type set in the empty-path
        // shortcut above.
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim()).placeHolder(UIUtils.getDrawable(defaultId))
                .error(UIUtils.getDrawable(errorId)).scale(1).into(view);
    }

    public static void loadCenterCrop(final Context context, File file, int defDrawableRes, int errDrawableRes, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(UIUtils.getDrawable(defDrawableRes))
                .error(UIUtils.getDrawable(errDrawableRes))
                .scale(1).into(view);
    }

    /**
     * Bare file load with no placeholder or error drawable, so the view keeps whatever it showed
     * until the file decodes.
     */
    public static void loadCenterCrop(final Context context, File file, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file).scale(1).into(view);
    }

    /**
     * Unlike the neighbouring overloads, this one neither checks the context for null nor trims
     * the path before passing it to the loader.
     */
    public static void loadCenterCrop(final Context context,
                                      String pathName,
                                      Drawable defDrawable,
                                      Drawable errDrawable,
                                      ImageView view) {
        if (TextUtils.isEmpty(pathName)) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageDrawable(defDrawable);
            return;
        }
        LJImageLoader.with(context).url(pathName)
                .placeHolder(defDrawable)
                .error(errDrawable)
                .scale(1)
                .into(view);
    }

    public static void loadCenterCrop(final Context context,
                                      File file,
                                      Drawable defDrawable,
                                      Drawable errDrawable,
                                      ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(defDrawable)
                .error(errDrawable)
                .scale(1)
                .into(view);
    }

    /**
     * No placeholder is set, so the view keeps its current content until the result or the error
     * drawable arrives. The width and height are passed unchanged to resizeDip.
     */
    public static void loadCenterCropWithResize(final Context context, String pathName,
                                                int errorId, int width, int height, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName)
                .error(UIUtils.getDrawable(errorId)).scale(1)
                .resizeDip(width, height).into(view);
    }

    /**
     * asCircle replaces any scale code, so the circle crop decides the final shape of the image.
     */
    public static void loadCenterCropWithCircle(final Context context, String pathName, int defaultId, int errorId, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(UIUtils.getDrawable(defaultId))
                .error(UIUtils.getDrawable(errorId)).asCircle().into(view);
    }

    public static void loadCenterCropWithCircle(final Context context, String pathName, Drawable defaultDrawable, Drawable errorDrawable, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(defaultDrawable)
                .error(errorDrawable).asCircle().into(view);
    }

    /**
     * A new CircleBorderTransForm is built on every call from the given border width and colour,
     * so different calls can use different borders.
     */
    public static void loadCenterCropWithCircleBorder(final Context context, String pathName, int defaultId, int errorId, int circleBorderWidth, int circleBorderColor, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(UIUtils.getDrawable(defaultId))
                .error(UIUtils.getDrawable(errorId))
                .transFormation(new CircleBorderTransForm(context, circleBorderWidth, circleBorderColor)).into(view);
    }

    //-- start with glide pass in corner type
    public static void loadWithRoundCornerType(final Context context, String pathName, int defaultId, int errorId,
                                               ImageView view, int cornerRadius, RoundedCornersTransformation.CornerType cornerType) {
        // Rounds only the corners chosen by cornerType. The middle argument of
        // RoundedCornersTransformation is the margin, fixed here at 0.
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(pathName == null ? null : pathName.trim())
                .placeHolder(UIUtils.getDrawable(defaultId))
                .error(UIUtils.getDrawable(errorId))
                .transFormation(new RoundedCornersTransformation(cornerRadius, 0, cornerType)).into(view);
    }
    //-- end with glide pass in corner type

    public static void loadCenterCropWithRoundCorner(final Context context, String pathName, int defaultId,
                                                     int errorId, ImageView view, int radius) {
        if (context == null) {
            return;
        }
        // centerCropAndRectRound takes one radius for all four corners; use
        // loadWithRoundCornerType to round only some of them.
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(UIUtils.getDrawable(defaultId))
                .error(UIUtils.getDrawable(errorId))
                .centerCropAndRectRound(radius).into(view);
    }

    /**
     * The center-inside family always passes scale(3); the four overloads differ only in source
     * (URL or File) and in how the drawables are supplied.
     */
    public static void loadCenterInside(final Context context, String pathName, int defaultId, int errorId, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(UIUtils.getDrawable(defaultId))
                .error(UIUtils.getDrawable(errorId)).scale(3).into(view);
    }

    public static void loadCenterInside(final Context context, String pathName, Drawable defaultDrawable, Drawable errorDrawable, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(defaultDrawable).error(errorDrawable).scale(3).into(view);
    }

    public static void loadCenterInside(final Context context, File file, int defDrawableRes, int errDrawableRes, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(UIUtils.getDrawable(defDrawableRes))
                .error(UIUtils.getDrawable(errDrawableRes))
                .scale(3).into(view);
    }

    public static void loadCenterInside(final Context context, File file, Drawable defDrawable, Drawable errDrawable, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file)
                .placeHolder(defDrawable)
                .error(errDrawable)
                .scale(3).into(view);
    }

    public static void loadCenterInsideWithCircle(final Context context, String pathName, Drawable defaultDrawable, Drawable errorDrawable, ImageView view) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName == null ? pathName : pathName.trim())
                .placeHolder(defaultDrawable).error(errorDrawable).asCircle().into(view);
    }

    /**
     * Nothing is drawn into a view; the decoded bitmap goes to the listener through asBitmap.
     */
    public static void loadWithBitmapListener(final Context context, File file, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file).asBitmap(listener);
    }

    public static void loadWithBitmapListener(final Context context, String pathName,
                                              Drawable defDrawable, Drawable errDrawable,
                                              SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(pathName)
                .placeHolder(defDrawable)
                .error(errDrawable)
                .asBitmap(listener);
    }

    public static void loadWithBitmapListener(final Context context, String pathName, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName).asBitmap(listener);
    }

    /**
     * Same as loadWithBitmapListener but delivers through SingleConfig.BitmapListenerEx, whose
     * callbacks come from the loader library.
     */
    public static void loadWithBitmapListenerEx(final Context context, String pathName, SingleConfig.BitmapListenerEx listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(pathName)
                .asBitmap(listener);
    }

    public static void loadWithBitmapListenerEx(final Context context,
                                                String pathName,
                                                Drawable defDrawable,
                                                Drawable errDrawable,
                                                SingleConfig.BitmapListenerEx listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(pathName)
                .placeHolder(defDrawable)
                .error(errDrawable)
                .asBitmap(listener);
    }

    /**
     * The circle crop is applied before the bitmap reaches the listener, so the callback receives
     * the already-cropped image.
     */
    public static void loadWithBitmapListenerExAsCircle(final Context context, String pathName,
                                                        SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(pathName)
                .transFormation(new CropCircleTransformation())
                .asBitmap(listener);
    }

    /**
     * The caller decides whether pathName is a local filesystem path or a URL; no check is made on
     * the string itself.
     */
    public static void loadWithTransformation(final Context context, String pathName, BitmapTransformation transformation,
                                              int errorId, ImageView view, final boolean isLoadLocalFile) {
        if (context == null) {
            return;
        }
        // For local files, disk caching is turned off with DiskCacheStrategy.NONE, so each call
        // decodes and transforms the file again instead of reading a cached copy.
        if (isLoadLocalFile) {
            LJImageLoader.with(context).file(new File(pathName)).transFormation(transformation)
                    .error(UIUtils.getDrawable(errorId))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
        } else {
            LJImageLoader.with(context).url(pathName)
                    .error(UIUtils.getDrawable(errorId))
                    .transFormation(transformation).into(view);
        }
    }

    /**
     * Downloads through preload() rather than into a view, then compresses the result at quality
     * 100 into dir/imgName. Callbacks run when the loader reports. The outer try only catches
     * errors thrown while the request is being built.
     */
    public static void saveImgUrlToFile(final Context context,
                                        String imageUrl,
                                        final File dir,
                                        final String imgName,
                                        final Bitmap.CompressFormat format,
                                        final SaveListener listener) {
        try {
            LJImageLoader.with(context).url(imageUrl).listener(new ILoadListener() {
                @Override
                public boolean onException(Exception e, String s) {
                    // A load failure still notifies the listener, so callers always receive
                    // exactly one of onSuccess or onFailed once the loader reports.
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, String s) {
                    FileOutputStream fos = null;
                    Bitmap bmp = null;
                    boolean saved = false;
                    File imgFile = new File(dir, imgName);
                    try {
                        // The conversion uses the loader library's own drawableToBitmap, not the
                        // one in this class.
                        bmp = com.cydetec.imageloader2.utils.ImageUtil.drawableToBitmap(drawable);
                        fos = new FileOutputStream(imgFile);
                        if (bmp != null) {
                            // saved stays false if the conversion returned null or compress
                            // reported failure. The file may already exist by then, because the
                            // stream was opened first.
                            saved = bmp.compress(format, 100, fos);
                        }
                    } catch (Exception e) {
                        CustomerErrorUtil.simpleUpload("onResourceReady", "AlliancePlugin/m_common/ImageUtil", "Exception occur", e);
                        Log.e("saveImgUrlToFile", e.toString());
                    } finally {
                        // The stream is closed and the temporary bitmap recycled on every path,
                        // before the listener runs, so the listener must not rely on that bitmap.
                        CloseableUtil.closeSilently(fos);
                        BitmapUtils.recycleBitmap(bmp);
                    }
                    // onSuccess is called only when the bitmap was written. A failed or empty write
                    // is reported through onFailed.
                    if (listener != null) {
                        if (saved) {
                            listener.onSuccess(imgFile);
                        } else {
                            listener.onFailed();
                        }
                    }
                    return false;
                }
            }).preload();
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("saveImgUrlToFileError", "AlliancePlugin/m_common/ImageUtil", "save image url:" + imageUrl + ", failed: " + e.getMessage(), "", e);
        }
    }

    public static void saveImageFromUrl(final Context context, final String url, final SaveListener listener) {
        // The default name is the current time in milliseconds, for example 1700000000000.jpg, so
        // repeated saves of the same URL produce separate files.
        saveImageFromUrl(context, url, System.currentTimeMillis() + ".jpg", listener);
    }

    public static void saveImageFromUrl(final Context context, final String url, final String name, final SaveListener listener) {
        // Always writes JPEG into the LinkPic public directory, whatever the source format is.
        File publicDir = StorageUtil.getLinkPublicDirectory(context, "LinkPic");
        saveImgUrlToFile(context, url, publicDir, name, Bitmap.CompressFormat.JPEG, listener);
    }

    public static String getImageSaveName(String url) {
        // Takes the last path segment, lowercases it and forces a JPEG extension. For example
        // "img/Photo.PNG" becomes "photo.png.jpg", "img/Photo.JPG" becomes "photo.jpg", and "a/b/"
        // becomes "b.jpg" because split drops trailing empty parts.
        String[] split = url.split("/");
        String name = split[split.length - 1].toLowerCase();
        if (!name.endsWith(".jpg") && !name.endsWith(".jpeg")) {
            name += ".jpg";
        }
        return name;
    }

    /**
     * Checks for a file under the name from getImageSaveName, so it only finds images that were
     * saved with that name, not ones saved under the timestamp default.
     */
    public static boolean isImageDuplicates(final Context context, String url) {
        String name = getImageSaveName(url);
        File dir = StorageUtil.getLinkPublicDirectory(context, "LinkPic");
        File file = new File(dir, name);
        return file.exists();
    }

    /**
     * Builds the target path without creating the file or checking whether it exists.
     */
    public static File getImageSavePath(final Context context, String url) {
        String name = getImageSaveName(url);
        File dir = StorageUtil.getLinkPublicDirectory(context, "LinkPic");
        return new File(dir, name);
    }

    /**
     * listener is dereferenced in onPostExecute without a null check, so it must be non-null.
     * Decoding and writing run on the AsyncTask's background thread, and the listener is called
     * back on the main thread.
     */
    public static void saveImageFromBase64(final Context context, final String url, final SaveListener listener) {
        new AsyncTask<String, Void, File>() {
            @Override
            protected File doInBackground(String... params) {
                boolean result = false;
                ByteArrayInputStream inputStream = null;
                File saveFile = null;
                try {
                    // Only png, jpg and jpeg data-URI prefixes are stripped; any other prefix
                    // stays in the string and is handed to the decoder as-is.
                    String base64 = params[0].replaceFirst("^data:image/(png|jpg|jpeg);base64,", "");
                    byte[] content = Base64.decode(base64, Base64.DEFAULT);
                    inputStream = new ByteArrayInputStream(content);
                    File dir = StorageUtil.getLinkPublicDirectory(context, "LinkPic");
                    // The decoded bytes are copied unchanged, so a PNG payload is stored with a
                    // .jpg name.
                    saveFile = new File(dir, System.currentTimeMillis() + ".jpg");
                    result = FileUtil.copyFile(inputStream, saveFile);
                } catch (Exception e) {
                    ExceptionUtil.handException("saveImageFromBase64", e.toString());
                    CustomerErrorUtil.simpleUpload("SaveImageFromBase64Error", "saveImageFromBase64", e.getMessage(), e);
                } finally {
                    CloseableUtil.closeSilently(inputStream);
                }
                // A File is returned only when the copy reports success; any exception leaves
                // result false and yields null.
                return result ? saveFile : null;
            }

            @Override
            protected void onPostExecute(File file) {
                // The existence check is repeated on the main thread, so a file that is missing by
                // now is reported as onFailed.
                if (file != null && file.exists()) {
                    listener.onSuccess(file);
                } else {
                    listener.onFailed();
                }
            }
        }.execute(url);
    }

    /**
     * options must already contain outWidth and outHeight, typically from a decode with
     * inJustDecodeBounds. Each dimension's ratio is rounded, and the larger one is used. For
     * example, 1000x600 against 300x300 gives round(3.33)=3 and round(2.0)=2, so the result is 3.
     * An image within both limits keeps 1.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > reqWidth || height > reqHeight) {
            int widthRadio = Math.round((float) width * 1.0f / (float) reqWidth);
            int heightRadio = Math.round((float) height * 1.0f / (float) reqHeight);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }
        return inSampleSize;
    }

    /**
     * Each dimension falls back in order: the laid-out size, then the layout param (MATCH_PARENT
     * and WRAP_CONTENT are negative and fall through), then the view's max size read by
     * reflection, then the screen size. The result is therefore always positive.
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int width = imageView.getWidth();
        if (width <= 0 && layoutParams != null) {
            width = layoutParams.width;
        }
        if (width <= 0) {
            width = getImageViewFieldValue(imageView, "mMaxWidth");
        }
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && layoutParams != null) {
            height = layoutParams.height;
        }
        if (height <= 0) {
            height = getImageViewFieldValue(imageView, "mMaxHeight");
        }
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * Fields are package-private, so only code in this package can read the computed size.
     */
    public static class ImageSize {
        int width;
        int height;
    }

    /**
     * Appends a fixed size-and-format suffix to the base path. For example, BANNER turns "p/x"
     * into "p/x.500x170.jpg", and BOX gives a .png suffix.
     */
    public static String getRealImgUrl(String pathName, ImageType type) {
        switch (type) {
            case CHANNEL:
                return pathName + ".156x156.jpg";
            case BANNER:
                return pathName + ".500x170.jpg";
            case BOOTPAGE:
                return pathName + ".540x960.jpg";
            case BOX:
                return pathName + ".100x100.png";
            case TREASURE_BOX:
                return pathName + ".72x72.png";
            case AGENTAVATAR:
                return pathName + ".90x90.jpg";
            case TABITEMS:
                return pathName + ".70x70.jpg";
            default:
                return null;
        }
    }

    public enum ImageType {
        CHANNEL, BANNER, BOOTPAGE, BOX, TREASURE_BOX, AGENTAVATAR, TABITEMS
    }

    /**
     * Reads a private int field declared on ImageView and returns 0 when the field is missing,
     * inaccessible or not a positive value below Integer.MAX_VALUE, so an unbounded max size
     * counts as unset.
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = field.getInt(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Callers receive at most one callback per save.
     */
    public interface SaveListener {
        void onSuccess(File saveFile);

        void onFailed();
    }

    /**
     * Strips a png, jpg or jpeg data-URI prefix, then decodes. Malformed base64 returns null
     * instead of throwing, and an empty decode also returns null.
     */
    public static Bitmap getBitmapFromBase64(String content) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String base64 = content.replaceFirst("^data:image/(png|jpg|jpeg);base64,", "");
        byte[] bytes;
        try {
            bytes = Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes != null && bytes.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

    /**
     * Decodes plain base64 with no prefix stripping, so content still carrying a data-URI header
     * will not decode to an image.
     */
    public static Bitmap getBitmap(String content) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        byte[] bytes = Base64.decode(content, Base64.DEFAULT);
        if (bytes != null && bytes.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return bitmap;
    }

    /**
     * Drawable转换成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, which makes createBitmap throw; the
        // Throwable catch, which also catches OutOfMemoryError, then leaves the result null.
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = null;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        try {
            // Opaque drawables use RGB_565, which has no alpha and uses two bytes per pixel;
            // anything that may be translucent gets ARGB_8888.
            Bitmap.Config config = (drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            bitmap = Bitmap.createBitmap(w, h, config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before drawing, or the drawable would paint into its previous
            // bounds instead of the full bitmap.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Bitmap转换成Drawable
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        // Passing null resources means the BitmapDrawable gets no density from display resources.
        if (bitmap == null) {
            return null;
        } else {
            return new BitmapDrawable(null, bitmap);
        }
    }
}
