/*
 * Shows a configured picture dialog described by a DialogItemVo through
 * SinglePictureDialogFragment, and moves on through showNextDialog once that dialog is dismissed.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity
import android.content.DialogInterface

import com.cydetec.alliance.common.model.DialogItemVo

class ConfigDialogHandler(context: Activity?, var dialogItem: DialogItemVo) : DialogHandler(context) {

    override fun executeShowDialog() {
        dialogItem?.let {
            showCurrentDialog(it)
        } ?: showNextDialog()
    }

    /**
     * 显示配置的弹框
     */
    private fun showCurrentDialog(item: DialogItemVo) {
        // Without a context nothing is shown and the handler passes on at once; otherwise the
        // fragment's dismiss listener does the hand-over.
        context?.let {
            val listener = DialogInterface.OnDismissListener {
                showNextDialog()//显示下一个弹窗
            }
            SinglePictureDialogFragment.newInstance(item).apply {
                setOnDialogDismissListener(listener)
                show(it.fragmentManager, SinglePictureDialogFragment::class.java.simpleName)
            }
        } ?: showNextDialog() //显示下一个弹窗
    }
}
