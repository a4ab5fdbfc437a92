/*
 * Shows a scan-to-pay QR code for a contract payment and polls the server until the order succeeds
 * or a countdown runs out. The static startActivity checks the pay URL's RSA signature before
 * launching, passing the PayCodeVo as JSON in the intent. onCreate parses it back and hands it to
 * initViewWithData, which starts the countdown, fills the views and draws the code. Countdown
 * ticks call queryScanyStatus, and a success response opens the success screen and finishes.
 * Timing out shows a dialog, and onDestroy cancels the countdown.
 */
package com.cydetec.link.platform.contract

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.common.util.lifeCycle
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.util.QRCodeEncoder
import com.cydetec.alliance.common.util.RSAEncrypt
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.util.UriUtil
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.R
import com.cydetec.link.platform.contract.model.PayCodeVo
import com.cydetec.link.platform.contract.model.PayResultVo
import com.cydetec.link.platform.contract.view.PayCountDownView
import com.cydetec.link.platform.main.MainApi
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import retrofit2.Response

class ContractQRPayWayActivity : BaseActivity() {

    private var contractId: String? = null
    private var payCodeVo: PayCodeVo? = null
    /**
     * Starts at 0 but is replaced in onCreate, and becomes -1 when the extra is missing, which
     * matches neither logo case below.
     */
    private var qrPayType: Int? = 0

    private val mTitlebar : LinkTitleBar by lazy { findViewById<LinkTitleBar>(R.id.title_bar) }
    private val mPayTimeCount by lazy { findViewById<PayCountDownView>(R.id.pay_time_count) }
    private val mTvContractNoContent by lazy { findViewById<TextView>(R.id.tv_contract_no_content) }
    private val mTvTypeContent by lazy { findViewById<TextView>(R.id.tv_type_content) }
    private val mTvReceiptAccountName by lazy {findViewById<TextView>(R.id.tv_receipt_account_name)}
    private val mTvReceiptAccountNameContent by lazy { findViewById<TextView>(R.id.tv_receipt_account_name_content)}
    private val mTvPayMoneyCount by lazy { findViewById<TextView>(R.id.tv_pay_money_count) }
    private val mPlIvWechatPayQrcode by lazy { findViewById<ImageView>(R.id.pl_iv_wechat_pay_qrcode) }
    private val mPlIvPayWayLogo by lazy { findViewById<ImageView>(R.id.pl_iv_payway_logo) }

    companion object {
        const val QR_PAY_WAY = "qr_pay_way"
        const val CONTRACT_ID = "contract_id"
        const val QR_PAY_TPYE = "qr_pay_type"
        private const val RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfUm0d6UirR1m4R6POC+gBg71lZdM8FdkK7QNDMqg2m2eQgvsAkqMx3iD0JGyYV3jx84pr4f1GZLHvya8seGQBIgIuV+NhoUR5qRFhaevDzmBE8/rbdVyBWxgZ0mktOmVEIOrEEuPRfieIcVvhk4eS7GWv701kWuU4cRTie9AMIQIDAQAB"
        private const val RSA_PUBLIC_KEY_TEST = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqPvovSfXcwBbW8cKMCgwqNpsYuzF8RPAPFb7LGsnVo44JhM/xxzDyzoYtdfNmtbIuKVi9PzIsyp6rg+09gbuI6UGwBZ5DWBDBMqv5MPdOF5dCQkB2Bbr5yPfURPENypUz+pBFBg41d+BC+rwRiXELwKy7Y9caD/MtJyHydj8OUwIDAQAB"

        @JvmStatic
        fun startActivity(activity: Activity, qrPayWay: PayCodeVo, contractId: String, qrPayType: Int) {
            // A blank scanPayUrl or a failed signature check only shows a toast; no screen is
            // opened.
            if (!TextUtils.isEmpty(qrPayWay.scanPayUrl) && verifyScanPayUrl(qrPayWay.scanPayUrl,qrPayWay.sign)) {
                val intent = Intent(activity, ContractQRPayWayActivity::class.java)
                intent.putExtra(QR_PAY_WAY, GsonUtils.toJson(qrPayWay))
                intent.putExtra(CONTRACT_ID, contractId)
                intent.putExtra(QR_PAY_TPYE, qrPayType)
                activity.startActivity(intent)
            } else {
                ToastUtilWrapper.toast(R.string.pl_qr_code_verify_error)
            }
        }

        /**
         * 验签
         */
        private fun verifyScanPayUrl(payUrl: String?, sign: String?): Boolean {
            // The key is picked by UriUtil.isDebug(), so a URL signed for one build type does not
            // pass the check in the other.
            return RSAEncrypt.verify(payUrl, sign,if (UriUtil.isDebug()) RSA_PUBLIC_KEY_TEST else RSA_PUBLIC_KEY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_qr_pay_way)
        mTitlebar.setOnLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When the analytics bridge returns 1, the click is treated as handled and neither
                // the toast nor finish runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return
                ToastUtilWrapper.toast(R.string.pl_pay_cancel)
                finish()
            }

        })
        val qrPayWay = intent?.getStringExtra(QR_PAY_WAY)
        contractId = intent?.getStringExtra(CONTRACT_ID)
        qrPayType = intent?.getIntExtra(QR_PAY_TPYE, -1)
        // If the JSON does not parse into a PayCodeVo, the views stay empty and no countdown or
        // polling starts.
        payCodeVo = GsonUtils.getData(qrPayWay, PayCodeVo::class.java)
        payCodeVo?.let {
            initViewWithData(it,contractId)
        }

    }

    private fun initViewWithData(payCodeVo: PayCodeVo, contractId: String?) {
        mPayTimeCount.setOnCountdownEndListener(object : PayCountDownView.OnCountdownEndListener {
            override fun onTick(millisUntilFinished: Long) {
                // A query is sent only when the remaining whole seconds are even, for example
                // 58,400 ms gives 58 and queries, while 57,900 ms gives 57 and skips. An empty
                // orderId turns polling off.
                if (!TextUtils.isEmpty(payCodeVo.orderId) && ((millisUntilFinished / 1000) % 2) == 0L) {
                    queryScanyStatus(payCodeVo.orderId, contractId)
                }
            }

            // Both buttons finish the screen; only cancel also posts QRCodePayTimeoutCancelEvent
            // for other listeners.
            override fun onEnd() {
                MyAlertDialog(this@ContractQRPayWayActivity)
                    .setIcon(R.drawable.common_icon_alert_prompt)
                    .setSubTitle(R.string.pl_pay_timeout)
                    .setMessage(R.string.pl_continue_pay_tip)
                    .setPositiveButton(R.string.pl_pay_reinput, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return
                            finish()
                        }
                    })
                    .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return
                            PluginEventBusUtil.post(QRCodePayTimeoutCancelEvent())
                            finish()
                        }
                    })
                    .show()
            }
        })
        // expireTime is taken as seconds, so 900 starts a 900,000 ms countdown.
        mPayTimeCount.start(payCodeVo.expireTime * 1000L)
        mTvContractNoContent.text = contractId
        mTvTypeContent.text = payCodeVo.moneyTypeDesc
        mTvPayMoneyCount.text = payCodeVo.amount

        // Runs after layout so mTvReceiptAccountName.right is measured. With a 1080 px screen, a
        // label ending at 300 px and 40 dp giving 120 px, the width is 660 px.
        mTvReceiptAccountNameContent.post{
            //约束布局动态设置长度，防止文字过长
            val params = mTvReceiptAccountNameContent.layoutParams as ConstraintLayout.LayoutParams
            params.width = UIUtils.getScreenWidth() - mTvReceiptAccountName.right - UIUtils.dip2px(applicationContext,40f)
            mTvReceiptAccountNameContent.text = payCodeVo.receiveAccountName
        }


        // When encoding returns null, the image view keeps whatever it showed before.
        val mBitmap = QRCodeEncoder.syncEncodeQRCode(payCodeVo.scanPayUrl, 300)
        if (mBitmap != null) {
            mPlIvWechatPayQrcode.setImageBitmap(mBitmap)
        }
        // 9: 微信扫码支付, 11: 支付宝扫码支付
        when(qrPayType){
            9 -> {
                mPlIvPayWayLogo.setImageResource(R.drawable.pl_ic_wechat_pay_logo)
            }
            11 -> {
                mPlIvPayWayLogo.setImageResource(R.drawable.pl_ic_alipay_pay_logo)
            }
        }
    }


    override fun onBackPressed() {
        // The toast comes after the default back handling has already started finishing the
        // screen.
        super.onBackPressed()
        ToastUtilWrapper.toast(R.string.pl_pay_cancel)
    }

    private fun queryScanyStatus(orderId: String?, contractId: String?) {
        val call = ServiceGenerator.createService(MainApi::class.java).queryScanyStatus(orderId)
        call.lifeCycle(this).enqueue(object : LinkCallbackAdapter<Result<PayResultVo>>(applicationContext) {
            override fun onResponse(entity: Result<PayResultVo>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // Only a success status acts. Other statuses, empty data or failures do nothing
                // here, so polling goes on with later ticks.
                if (entity?.data != null && entity.data.orderStatus == PayResultVo.ORDER_STATUS_SUCCESS) {
                    // Stops the countdown first so no further ticks send queries while the success
                    // screen opens.
                    mPayTimeCount?.cancel()
                    ContractQRPaySuccessActivity.startActivity(this@ContractQRPayWayActivity, contractId)
                    finish()
                }
            }

        })
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops ticks from starting new queries or the timeout
        // dialog on a screen that is going away.
        mPayTimeCount?.cancel()
        super.onDestroy()
    }
}
