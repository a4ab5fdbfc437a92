/*
 * Bitmap helpers for photos: they load a bitmap from a file path, compress it by byte size and
 * optionally by dimension, and encode it as Base64. SmartCropperActivity chains them as crop,
 * compress, then Base64.
 */
package com.cydetec.link.platform.smartcamera

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.cydetec.alliance.common.util.BitmapUtils
import com.cydetec.common.utils.base.BitmapUtil
import com.cydetec.common.utils.io.CloseableUtil

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream

/**
 * 拍照图片处理
 *
 */

fun Bitmap.toBase64(quality: Int = 30): String = BitmapUtils.bitmapToBase64(this, quality)

/**
 * Returns null when the path does not exist or is not a regular file; BitmapFactory also yields
 * null for undecodable data.
 */
fun String.toBitmap(): Bitmap? {
    val file = File(this)
    return if (file.exists() && file.isFile) {
        var openFileInput: FileInputStream? = null
        // An unreadable file makes this constructor throw, and the exception reaches the caller.
        openFileInput = FileInputStream(file)
        val drawable = try {
            BitmapFactory.decodeStream(openFileInput)
        } finally {
            // Closed even if decoding throws.
            openFileInput.close()
        }
        drawable
    } else null
}

/**
 * 按maxKb压缩
 */
fun Bitmap.compressBitmap(maxKb:Int) = BitmapUtil.compressBitmap(this, maxKb)

/**
 * maxSize大于0时按maxSize和maxKb压缩，再缩放到maxSize
 */
fun Bitmap.compressBitmap(maxKb:Int,maxSize:Int) :Bitmap{
    // A maxSize of zero or less skips resizing, so only the maxKb limit applies.
    if (maxSize<=0) return compressBitmap(maxKb)
    // The compressed bytes are decoded back into a bitmap through an in-memory stream, which is
    // closed right after decoding.
    val bitmap = BitmapUtil.compressBitmapToBytes(this, maxSize, maxKb).let {
                        val path = ByteArrayInputStream(it)
                        val drawable = BitmapFactory.decodeStream(path, null, null)
                        CloseableUtil.closeSilently(path)
                        drawable
                    }
    // The final scale step runs only when maxSize is positive.
    return BitmapUtil.scale(bitmap, maxSize)
}
