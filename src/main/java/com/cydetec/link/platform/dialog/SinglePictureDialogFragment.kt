/*
 * Shows a full-screen, non-cancelable picture dialog for one configured DialogItemVo and reports
 * exposure, close and click events. newInstance stores the item as JSON in the arguments and
 * onCreate parses it back, so the item survives recreation; the dismiss listener is kept only in a
 * field. Closing and tapping the picture both end in dismiss, and onDismiss forwards to that
 * listener so the caller can continue. A tap on the picture also confirms the popup on the server
 * and follows its action URL when one is set.
 */
package com.cydetec.link.platform.dialog

import android.app.DialogFragment
import android.app.FragmentManager
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.cydetec.alliance.common.model.DialogItemVo
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.MiddleRealTimeReportUtil
import com.cydetec.alliance.common.util.SchemeAction
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager
import com.cydetec.link.platform.main.MainApi
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SinglePictureDialogFragment : DialogFragment() {

    private var dialogItem: DialogItemVo? = null
    private var mDialogDismissListener: DialogInterface.OnDismissListener? = null

    companion object {
        const val DIALOG_ITEM = "dialog_item"

        /**
         * Arguments are used so that the framework can rebuild the fragment with the same item
         * after recreation.
         */
        fun newInstance(dialogItem: DialogItemVo): SinglePictureDialogFragment {
            val fragment = SinglePictureDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(DIALOG_ITEM, GsonUtils.toJson(dialogItem))
            }
            return fragment
        }

    }

    /**
     * This must be set before the dialog closes to have any effect; it is not saved in the
     * arguments, so a recreated fragment starts without it.
     */
    fun setOnDialogDismissListener(listener: DialogInterface.OnDismissListener) {
        mDialogDismissListener = listener
    }

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        // The window fills the screen, and neither an outside touch nor the back key closes the
        // dialog, so only the view's own click handlers decide when it closes.
        dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setCanceledOnTouchOutside(false)
        //返回键不可关闭
        dialog.setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            dialogItem = GsonUtils.getData(arguments!!.getString(DIALOG_ITEM), DialogItemVo::class.java)
        }
        // Reported on the first creation only, once the item is parsed and the activity attached;
        // in show the commit has not run yet, so both are still missing there.
        if (savedInstanceState == null) {
            dialogItem?.let {
                PlatformDigStatisticsManager.postPopUpShow(it.code)
                MiddleRealTimeReportUtil.appExposureReport(this.activity, it.code, MiddleRealTimeReportUtil.MODULETYPE_DIALOG)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pl_dialog_single_picture, container)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivContent = view!!.findViewById<ImageView>(R.id.iv_content)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)

        // A missing or unparsable item dismisses the dialog before any click handler or image is
        // set up.
        if (dialogItem == null) {
            dismiss()
            return
        }

        ivClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the analytics bridge returns 1, the click is not handled further; the
                // picture click below uses the same check.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                dialogItem?.code?.let { PlatformDigStatisticsManager.postPopUpCloseClicked(it) }
                dismiss()
            }
        })

        val context = activity
        // Loads the image with 2 dp corners rounded on all sides, showing the large loading
        // placeholder meanwhile and the error picture on failure.
        ImageUtil.loadWithRoundCornerType(context,
                dialogItem?.imageUrl,
                R.drawable.pl_loading_pic_large,
                R.drawable.pl_error_pic_large,
                ivContent,
                UIUtils.dip2px(context,2f),
                RoundedCornersTransformation.CornerType.ALL)

        ivContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                dialogItem?.code?.let {
                    // The confirmPopUp call uses an empty callback adapter, so its reply is not
                    // inspected and the dialog does not wait for it.
                    ServiceGenerator.createService(MainApi:: class.java).confirmPopUp(it).enqueue(object : LinkCallbackAdapter<Result<Any>>(activity) {})
                    PlatformDigStatisticsManager.postPopUpClicked(it)
                    MiddleRealTimeReportUtil.appClickReport(activity, it, MiddleRealTimeReportUtil.MODULETYPE_DIALOG);
                }
                // An empty or null actionUrl skips navigation; the dialog is dismissed either way.
                if (!TextUtils.isEmpty(dialogItem?.actionUrl)) {
                    SchemeAction.doUriAction(activity, dialogItem?.actionUrl ?: "")
                }
                dismiss()
            }
        })
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {

        }
    }

    override fun dismiss() {
        // Uses the state-loss variant, so dismissing after the activity has saved its state does
        // not throw IllegalStateException.
        super.dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whichever path closed the dialog, after the base class has
        // handled it.
        mDialogDismissListener?.onDismiss(dialog)
    }
}
