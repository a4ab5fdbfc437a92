/*
 * Shows a confirmation dialog for creating a guide room and passes the caller's extras to
 * GuideRoomCreatePresenter when the user confirms. The presenter reports back through the three
 * contract callbacks. On success the activity returns daikanId and liveRoomId with RESULT_OK and
 * closes. On failure it shows the error as a toast and closes, and on an error it only re-enables
 * confirm so the user can tap again. isRequest keeps a second request from being sent while one is
 * pending.
 */
package com.cydetec.nhguideroom.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.ke.ljplugin.loader.a.PluginFragmentActivity
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.model.GuideRoomCreateContract
import com.cydetec.nhguideroom.model.GuideRoomCreatePresenter
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class GuideRoomCreateDialogActivity : PluginFragmentActivity(), GuideRoomCreateContract.View {

    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null

    private var presenter: GuideRoomCreatePresenter? = null

    var houseCode: String? = null
    var hostUcid: String? = null
    var participantUcid: String? = null
    var convId: String? = null
    var source: String? = null
    var isRequest: Boolean = false

    /**
     * These are the extra names a caller must use. A missing extra leaves its field null, and that
     * null is passed on to the presenter.
     */
    object KEY {
        const val HOUSECODE = "houseCode"
        const val HOSTUCID = "hostUcid"
        const val PARTICIPANTUCID = "participantUcid"
        const val CONVID = "convId"
        const val SOURCE = "source"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nhguide_create_dialog_layout)
        // Created before initView so the confirm listener has a presenter to call.
        presenter = GuideRoomCreatePresenter(this)
        initView()
        // Extras are read after the listeners are set, which works because the listeners read
        // these fields only when tapped.
        initData()
    }

    fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvTitle?.text = resources.getString(R.string.room_create_dialog_title)
        tvContent = findViewById(R.id.tv_content)
        tvContent?.text = resources.getString(R.string.room_create_dialog_context)
        tvCancel = findViewById(R.id.tv_cancel)
        tvCancel?.text = resources.getString(R.string.room_create_dialog_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)
        tvConfirm?.text = resources.getString(R.string.room_create_dialog_sure)

        tvCancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When the analytics bridge returns 1, the tap is not handled further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                // Closing without setResult leaves the caller with the default RESULT_CANCELED.
                finish()
            }
        })

        tvConfirm?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                // Ignore further taps while a create request is pending
                if (!isRequest) {
                    isRequest = true
                    presenter?.createNHRoom(houseCode, hostUcid, participantUcid, convId, source)
                }
            }
        })
    }

    fun initData() {
        houseCode = intent.getStringExtra(KEY.HOUSECODE)
        hostUcid = intent.getStringExtra(KEY.HOSTUCID)
        participantUcid = intent.getStringExtra(KEY.PARTICIPANTUCID)
        convId = intent.getStringExtra(KEY.CONVID)
        source = intent.getStringExtra(KEY.SOURCE)
    }

    override fun roomCreateSuccess(daikanId: String?, liveRoomId: String?) {
        isRequest = false
        val intent = Intent()
        intent.putExtra("daikanId", daikanId)
        intent.putExtra("liveRoomId", liveRoomId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun roomCreateFailed(error: String?) {
        isRequest = false
        // This path also closes without setting a result, so the caller sees RESULT_CANCELED, as
        // on cancel.
        ToastWrapperUtil.toastInCenter(this, error)
        finish()
    }

    override fun roomCreateError() {
        // The dialog stays open, so clearing the flag lets the user confirm again.
        isRequest = false
    }

}
