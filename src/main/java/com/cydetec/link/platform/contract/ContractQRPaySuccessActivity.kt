/*
 * Shows the payment number of a finished contract QR payment and announces on the plugin event bus
 * that the user has left. The caller starts it through the companion's startActivity, which stores
 * the number under PAY_NO, and onCreate reads it back. Both exits, the title bar's left button and
 * the back key, post a QRCodePaySuccessEvent before the screen closes, so listeners hear of either
 * exit.
 */
package com.cydetec.link.platform.contract

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.util.PluginEventBusUtil
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.link.platform.R

class ContractQRPaySuccessActivity : BaseActivity(){

    companion object {
        const val PAY_NO = "contract_pay_no"
        fun startActivity(activity: Activity ,payNo: String?){
            val intent = Intent(activity,ContractQRPaySuccessActivity::class.java)
            intent.putExtra(PAY_NO,payNo)
            activity.startActivity(intent)
        }
    }

    private val mTitlebar by lazy { findViewById<LinkTitleBar>(R.id.title_bar) }
    private val mTvPayNo by lazy { findViewById<TextView>(R.id.tv_contract_pay_no) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_qr_pay_success)

        val payNo = intent?.getStringExtra(PAY_NO)
        // When the extra is absent the text view keeps its layout text. A number such as "123" is
        // shown as "NO.123".
        payNo?.let {
            mTvPayNo.text = "NO.$it"
        }

        mTitlebar.setOnLeftClickListener {
            PluginEventBusUtil.post(QRCodePaySuccessEvent())
            finish()
        }
    }

    override fun onBackPressed() {
        PluginEventBusUtil.post(QRCodePaySuccessEvent())
        super.onBackPressed()
    }
}
