/*
 * Holds 0/1 codes for dialog settings: close button absent or present, picture or rich-text
 * dialog, and target page not forced or forced to be read.
 */
package com.cydetec.link.platform.dialog

object DialogConstantUtil {

    /**
     * 没有关闭按钮
     */
    val NO_CLOSE_BUTTON = 0;
    /**
     * 有关闭按钮
     */
    var HAVE_CLOSE_BUTTON = 1
        private set

    /**
     * 弹窗为图片弹窗
     */
    val DIALOG_PIC = 0

    /**
     * 弹窗为富文本弹窗
     */
    var DIALOG_RICHTEXT = 1
        private set

    /**
     * 没有强制阅读
     */
    val TARGET_PAGE_NOT_FORCE_READ = 0

    /**
     * 强制阅读
     */
    var TARGET_PAGE_FORCE_READ = 1
        private set
}
