/*
 * Shows a demand list screen for one list type. The static starter puts the type in the intent
 * under "type" and uses a fade transition. onCreate reads the type back, sets the title bar text
 * for types 2 and 3, then hosts a SquareTopDemandFragment built from that same type, so mType must
 * be read before initFragment runs.
 */
package com.cydetec.alliance.tenant.activity.customerDemand

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.cydetec.alliance.common.base.activity.BaseActivity
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.fragment.home.SquareTopDemandFragment

class SquareTopDemandActivity : BaseActivity() {

    /**
     * Set only in initFragment to the fragment that fills fragmentPlaceHolder.
     */
    private var mListFragment: Fragment? = null

    /**
     * Falls back to 0 when the extra is missing; the title bar then keeps its layout text and the
     * fragment gets 0.
     */
    private var mType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tenant_top_card_demand_list_layout)
        // Example: startActivity(a, 3) gives mType 3, the quality title and newInstance(3).
        mType = intent.getIntExtra("type", 0)
        if (mType == TYPE_RUSH_LIST) {
            findViewById<LinkTitleBar>(R.id.title_bar).setTitleText(UIUtils.getString(R.string.tenant_rush_customer_demand))
        }
        if (mType == TYPE_QUALITY_LIST) {
            findViewById<LinkTitleBar>(R.id.title_bar).setTitleText(UIUtils.getString(R.string.tenant_quality_demand))
        }
        initFragment()
    }

    private fun initFragment() {
        mListFragment = SquareTopDemandFragment.newInstance(mType)
        // commitAllowingStateLoss lets the replace run even after state was saved, though the
        // change may not survive a restore.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentPlaceHolder, mListFragment!!).commitAllowingStateLoss()
    }

    companion object {
        const val TYPE_RUSH_LIST = 2
        const val TYPE_QUALITY_LIST = 3

        @JvmStatic
        fun startActivity(activity: Activity, type: Int) {
            val intent = Intent(activity, SquareTopDemandActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
