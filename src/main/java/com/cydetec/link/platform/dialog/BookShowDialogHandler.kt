/*
 * Decides whether to show a reminder dialog for a pending booking; every path that shows nothing
 * calls showNextDialog from the base class. checkBookShow skips the request when there is no
 * context or no customer feature. Otherwise it queries MainApi and opens the dialog only when the
 * reply carries a non-empty id. The dialog's dismiss listener is what hands control on, so both
 * buttons end the handler by dismissing.
 */
package com.cydetec.link.platform.dialog

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils

import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.bus.PlatformBusUtil
import com.cydetec.link.platform.bus.PlatformMethodRouterUtil
import com.cydetec.link.platform.main.MainApi
import com.cydetec.link.platform.main.model.BookShowNoticeVo
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import retrofit2.Response

class BookShowDialogHandler(context: Activity) : DialogHandler(context) {

    override fun executeShowDialog() {
        checkBookShow()
    }

    /**
     * 当有带看提醒时，弹出弹框
     */
    private fun checkBookShow() {
        // The trailing elvis handles a null context by passing straight to showNextDialog.
        context?.let {
            //没有客源权限时 不显示
            if (!PlatformMethodRouterUtil.hasCustomerFeature()) {
                showNextDialog()
                return
            }
            // The call is kept in the base-class field mCall before it is enqueued.
            mCall = ServiceGenerator.createService(MainApi::class.java).requestBookshowNotify()
            mCall!!.enqueue(object : LinkCallbackAdapter<Result<BookShowNoticeVo?>?>(it) {
                override fun onResponse(
                    entity: Result<BookShowNoticeVo?>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)
                    // dataCorrect is read after super.onResponse has run; a failed call, missing
                    // data or an empty id all fall through to showNextDialog.
                    if (dataCorrect && entity?.data != null && !TextUtils.isEmpty(entity.data?.id)) {
                        showBookShowDialog(it, entity.data?.id!!)
                    } else {
                        showNextDialog()
                    }
                }
            })
        } ?: showNextDialog()
    }

    private fun showBookShowDialog(activity: Activity, id: String) {
        val dialog = MyAlertDialog(activity)
        dialog.setSubTitle(R.string.prompt)
        dialog.setMessage(R.string.bookshow_notice)
        dialog.setPositiveButton(R.string.open, DialogInterface.OnClickListener { di, i ->
            if (1 == AnalyticsEventsBridge.onDialogButtonClick(di, i)) return@OnClickListener
            PlatformBusUtil.startBookShowDetailActivity(activity, id)
            di.dismiss()
        })
        dialog.setNegativeButton(R.string.current_no, DialogInterface.OnClickListener { di, i ->
            if (1 == AnalyticsEventsBridge.onDialogButtonClick(di, i)) return@OnClickListener
            di.dismiss()
        })
        dialog.show()
        // This is set after show(), which still works because dismissal only happens later; it
        // fires for both buttons, so either choice moves on to the next dialog.
        dialog.setOnDismissListener {
            showNextDialog() //显示下一个弹窗
        }
    }
}
