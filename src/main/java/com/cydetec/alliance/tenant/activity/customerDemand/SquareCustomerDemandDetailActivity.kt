package com.cydetec.alliance.tenant.activity.customerDemand

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.tenant.util.ConstantUtil

/**
 * The detail of a customer's (user's) demand: the demand-square detail page for a user demand.
 * As a route target it passes its extras ("demandId"...) on with demandType "2" and closes.
 */
class SquareCustomerDemandDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        val forward = Intent(this, SquareDemandDetailActivity::class.java)
        intent.extras?.let { forward.putExtras(it) }
        forward.putExtra(ConstantUtil.DEMAND_TYPE, ConstantUtil.DemandType.USER_DEMAND_TYPE)
        startActivity(forward)
        finish()
    }

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity, demandId: String) {
            SquareDemandDetailActivity.startActivity(activity, demandId, ConstantUtil.DemandType.USER_DEMAND_TYPE)
        }
    }
}
