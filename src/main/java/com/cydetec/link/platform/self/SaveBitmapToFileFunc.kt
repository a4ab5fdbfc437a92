/*
 * Writes a bitmap as a JPEG into the public "LinkPic" directory and emits the file, or a null item
 * when the save fails, which is how the filter downstream tells failure apart.
 */
package com.cydetec.link.platform.self

import android.graphics.Bitmap

import com.ke.ljplugin.LjPlugin
import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.storage.StorageUtil
import com.cydetec.alliance.common.util.BitmapUtils
import com.cydetec.common.utils.base.StringUtil

import java.io.File
import java.util.Date

import rx.Observable
import rx.functions.Func1

/**
 * 保存bitmap到文件
 */
internal object SaveBitmapToFileFunc : Func1<Bitmap, Observable<out File>> {
    override fun call(bitmap: Bitmap): Observable<out File> {
        // The name joins the trimmed agent id and the current time in milliseconds, e.g. id 42
        // gives store_minicode_42_<millis>.jpg, so repeated saves do not overwrite each other.
        val filename = "store_minicode_" + StringUtil.trim(ConfigSpUtils.getAgentInfoVo()?.id) + "_" + Date().time + ".jpg"
        val directory = StorageUtil.getLinkPublicDirectory(LjPlugin.getHostContext().applicationContext, "LinkPic").getPath()
        val savePictureFile = File(directory, filename)
        return if (BitmapUtils.saveBitmapToFile(directory, filename, bitmap, Bitmap.CompressFormat.JPEG)) {
            Observable.just<File>(savePictureFile)
        } else {
            Observable.just<File>(null)
        }
    }
}
