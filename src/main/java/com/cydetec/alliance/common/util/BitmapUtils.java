/*
 * Static helpers that turn Android bitmaps into bytes, Base64 text and files, shrink them by size
 * or JPEG quality, cut view snapshots and thumbnails, and overlay one bitmap on another. Most JPEG
 * paths encode into an in-memory stream that is closed quietly in a finally block. Many failures
 * are reported through CustomerErrorUtil or come back as null, empty arrays or false. Callers own
 * the bitmaps they pass in: only recycleBitmap, the Base64-from-file helpers and
 * getImageThumbnail's intermediate decode recycle anything.
 */
package com.cydetec.alliance.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.common.utils.io.CloseableUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Skips null or already recycled bitmaps; a failure while recycling is reported and logged,
     * never thrown.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                CustomerErrorUtil.simpleUpload(
                        "recycleBitmap",
                        "AlliancePlugin/m_common/BitmapUtils",
                        "recycleBitmap fail",
                        e);
                ExceptionUtil.handException("recycleBitmap", e.toString());
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param bitmap  bitmap
     * @param width   压缩的宽度
     * @param maxSize maxSize<=0,不对质量进行压缩
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int width, int maxSize) {
        // Scales to the given width first; when scaling yields null the result is an empty array,
        // not null.
        Bitmap bm = BitmapUtil.scale(bitmap, width);
        if (bm == null) {
            return new byte[0];
        }
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // The limit is in KB and multiplied as a long to avoid int overflow, so maxSize 200
            // means 204800 bytes. Qualities from 100 down to 0 are tried in steps of 10, and after
            // the 0 attempt the loop stops even if the bytes are still too large.
            if (maxSize > 0) {
                while (baos.toByteArray().length > maxSize * 1024L && quality >= 0) {
                    baos.reset();
                    bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    quality -= 10;
                }
            }
            return baos.toByteArray();
        } finally {
            CloseableUtil.closeSilently(baos);
        }
    }

    /**
     * 保存Bitmap到指定路径下
     */
    public static boolean saveBitmapToFile(String path, String fileName, Bitmap bitmap,
                                           Bitmap.CompressFormat format) {
        // Returns false for an empty path or file name, a null bitmap, or any IO failure.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName) || bitmap == null) {
            return false;
        }
        if (format == null) {
            // 如果没指定的话,默认PNG
            format = Bitmap.CompressFormat.PNG;
        }
        FileOutputStream fos = null;
        try {
            File dir = new File(path);
            // Creates missing directories, then replaces any existing file of that name; if the
            // directory cannot be made, nothing is written and false comes back.
            if (dir.exists() || dir.mkdirs()) {
                File file = new File(path, fileName);
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                // 把位图的压缩信息写入到一个指定的输出流中
                if (bitmap.compress(format, 100, fos)) {
                    // 刷新数据
                    fos.flush();
                    // True only when compress reports success; quality 100 matters for JPEG and
                    // WEBP, and PNG ignores it.
                    return true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseableUtil.closeSilently(fos);
        }
        return false;
    }

    /**
     * 获取View显示的图片截屏
     *
     * @param view       The view.
     * @param leftBorder The left border(px).
     * @param topBorder  The top border(px).
     * @return Bitmap
     */
    public static Bitmap retrieveViewSnapshot(View view, int leftBorder, int topBorder, int rightBorder, int bottomBorder) {
        // The bitmap leaves out the borders: a 100x200 view with 10px on every side gives 80x180.
        // The canvas is shifted by minus left and minus top so the inner area lands at the origin.
        // RGB_565 has no alpha channel, and borders that leave no width or height make
        // createBitmap throw.
        Bitmap bm = Bitmap.createBitmap(view.getWidth() - leftBorder - rightBorder, view.getHeight()
                - topBorder - bottomBorder, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        canvas.translate(-leftBorder, -topBorder);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        view.draw(canvas);
        return bm;
    }

    /**
     * 获取本地图片 Base64String
     *
     * @param filepath 图片地址
     */
    public static String getBitmapBase64(String filepath) {
        // 把指定路径的文件转成bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        // Encodes at the default quality of 30, so the result is a recompressed JPEG rather than
        // the file's own bytes; the decoded bitmap is recycled right after.
        String base64 = bitmapToBase64(bitmap);
        BitmapUtils.recycleBitmap(bitmap);
        return addBitmapBase64Header(base64);
    }

    /**
     * 获取本地图片 Base64String, without the image header
     */
    public static String getBitmapBase64NoHeader(String filepath) {
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        String base64 = bitmapToBase64(bitmap);
        BitmapUtils.recycleBitmap(bitmap);
        return base64;
    }

    /**
     * 按比例缩小图片, so that it fits in maxWidth x maxHeight; a smaller one comes back as is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // Only shrinks: a null bitmap, or one already within both limits, is returned as the same
        // object.
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect: 2000x1000 into 1000x1000 gives min(0.5, 1.0) = 0.5
        // and a 1000x500 result; each side is kept at least 1 pixel.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * 压缩图片质量, until its JPEG takes at most maxSize KB (or the quality reaches 10)
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Tries 100, then 90 down to 10, stopping at the first encoding within maxSize KB or
            // at quality 10; maxSize 100 stops at 102400 bytes or fewer. The result is a new
            // decode of those bytes, and the input stays unrecycled.
            while (baos.toByteArray().length > maxSize * 1024L && quality > 10) {
                baos.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            byte[] bytes = baos.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } finally {
            CloseableUtil.closeSilently(baos);
        }
    }

    /**
     * 图片转 JPEG 字节
     */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        } finally {
            CloseableUtil.closeSilently(baos);
        }
    }

    /**
     * bitmapBase64添加image头
     */
    public static String addBitmapBase64Header(String base64) {
        return "data:image/jpeg;base64," + base64;
    }

    /**
     * 压缩图片，图片转Base64String
     *
     * @param bitmap bitmap
     * @return 可能为null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap, 30);
    }

    /**
     * 压缩图片，图片转Base64String
     *
     * @param bitmap  bitmap
     * @param quality 清晰度，0~100
     * @return 可能为null
     */
    public static String bitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Base64.DEFAULT inserts line breaks, so long results contain newline characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                CustomerErrorUtil.simpleUpload(
                        "bitmapToBase64",
                        "AlliancePlugin/m_common/BitmapUtils",
                        "bitmapToBase64 io exception",
                        e);
            } finally {
                CloseableUtil.closeSilently(baos);
            }
        }
        return result;
    }

    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options optb = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        optb.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, optb);
        //原图的大小
        int oldWidth = optb.outWidth;
        int oldHeigth = optb.outHeight;
        // 计算缩放比例
        int scaleX = oldWidth / width;
        int scaleY = oldHeigth / height;
        // Takes the smaller integer ratio so the decode stays at least as large as the target on
        // its tighter side: 4000x3000 into 400x400 gives ratios 10 and 7, so 7, which the decoder
        // may round down to a power of two. Width and height must be positive or the division
        // throws.
        int scale = scaleX < scaleY ? scaleX : scaleY;
        if (scale <= 0) {
            scale = 1;
        }
        optb.inSampleSize = scale;
        //设置读取图片为真
        optb.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, optb);
        // Center-crops to exactly width x height and recycles the intermediate decode.
        return ThumbnailUtils.extractThumbnail(bm, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 把两张图片合并成一张图片
     *
     * @param bitmap1 第一张图片
     * @param bitmap2 第二张图片
     * @Description isFirst方便取第一张bitmap的大小，比如（1号图:750*800,2号图:300*200，如果不加限制把2号压缩为1号大小很可能模糊）
     */
    public static Bitmap mergeBitmap(Bitmap bitmap1, Bitmap bitmap2, boolean isFirst) {
        if (bitmap1 == null) {
            return null;
        }
        if (bitmap2 == null) {
            return bitmap1;
        }
        Bitmap baseBitmap;
        Bitmap anotherBitmap;
        // The base image sets the output size and the other is stretched to match: a 750x800 base
        // with a 300x200 other gives scale factors 2.5 and 4.
        if (isFirst) {
            baseBitmap = bitmap1;
            anotherBitmap = bitmap2;
        } else {
            baseBitmap = bitmap2;
            anotherBitmap = bitmap1;
        }
        // 初始化画布
        Bitmap bitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            //把水印缩放得和图片一样大
            float scaleX = 1F * baseBitmap.getWidth() / anotherBitmap.getWidth();
            float scaleY = 1F * baseBitmap.getHeight() / anotherBitmap.getHeight();
            if (scaleX != 1 || scaleY != 1) {
                Matrix matrix = new Matrix();
                matrix.postScale(scaleX, scaleY);
                anotherBitmap = Bitmap.createBitmap(anotherBitmap, 0, 0, anotherBitmap.getWidth(),
                        anotherBitmap.getHeight(), matrix, true);
                if (isFirst) {
                    bitmap2 = anotherBitmap;
                } else {
                    bitmap1 = anotherBitmap;
                }
            }
            // Whatever isFirst says, bitmap1 is drawn first and bitmap2 over it, so bitmap2 is the
            // overlay.
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, 0, null);
            canvas.save();
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload(
                    "mergeBitmap",
                    "AlliancePlugin/m_common/BitmapUtils",
                    e.getMessage(),
                    e);
            return null;
        }
    }
}
