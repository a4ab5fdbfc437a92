/*
 * Hosts two swipeable demand lists under a tab title bar and can show an optional help link in the
 * title bar's right slot. onCreate parses the "type" argument into the page index the pager starts
 * on. initView builds the pager from a fixed list of two fragments. It then links tab taps and
 * page swipes in both directions and requests isVisibleSquareHelp. That response decides whether
 * the right view shows a label that opens a web page. The pending call is held in a field so that
 * onDestroy can cancel it.
 */
package com.cydetec.alliance.tenant.fragment.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.api.TenantApi
import com.cydetec.alliance.tenant.model.IsVisibleSquareHelpVo
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import com.cydetec.alliance.common.bus.NewCommonBusUtil
import retrofit2.Response

/**
 * 租客源
 */
class TenantHomeSourceFragment : BaseFragment() {

    /**
     * Start page index. It is set in onCreate and is never null after onCreate runs.
     */
    private var type: Int? = null
    private lateinit var mTitleBar: TabsTitleBar
    private lateinit var mViewPager: ViewPager
    private var mHttpCall: HttpCall<Result<IsVisibleSquareHelpVo>>? = null

    /**
     * Tab labels. Their order must match the order in which initView adds fragments to the pager,
     * because a tab position is used directly as a page position.
     */
    private val titles = arrayOf(
            "经纪人需求",
            "客户找房"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments;
        var stringType: String? = null
        bundle?.let {
            stringType = it.getString("type", "")
        }
        // A missing bundle, an empty string and a non-numeric string all fall back to page 0. For
        // example, "1" gives 1, while "" or "abc" gives 0.
        type = if (TextUtils.isEmpty(stringType)) {
            0
        } else {
            try {
                Integer.valueOf(stringType)
            } catch (e: NumberFormatException) {
                0
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.tenant_fragment_home_source
    }

    override fun initView(view: View) {
        mViewPager = view.findViewById(R.id.home_viewpager)
        mTitleBar = view.findViewById(R.id.home_source_layout_titlebar)
        mTitleBar.setTabsTitle(titles)
        mTitleBar.setOnLeftClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(p0, this)) {
                    return
                }
                activity?.onBackPressed()
            }
        })
        // Position 0 is DemandSquareSourceFragment and position 1 is
        // CustomerFindHouseSourceFragment, matching the two titles.
        val list = ArrayList<Fragment>()
        list.add(Fragment.instantiate(activity!!, DemandSquareSourceFragment::class.java.name))
        list.add(Fragment.instantiate(activity!!, CustomerFindHouseSourceFragment::class.java.name))
        // childFragmentManager ties the pages to this fragment rather than to the activity.
        mViewPager.adapter = HomePageAdapter(childFragmentManager, list)

        // Tab taps move the pager, and page changes move the tab highlight, so the two stay in
        // step whichever one the user touches.
        mTitleBar.setOnSelectChangedListener(object : TabsTitleBar.OnSelectChangedListener {
            override fun onItemSelected(position: Int, child: View) {
                mViewPager.setCurrentItem(position, true)
            }
        })
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mTitleBar.setSelectPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        val type = type
        // Selects the parsed start page. This runs after the adapter is set, so the page count is
        // already known.
        type?.let { mViewPager.setCurrentItem(it) }

        val mTenantServiceApi = ServiceGenerator.createService(TenantApi::class.java)!!
        // The call is kept in a field so that onDestroy can cancel it if the fragment is destroyed
        // before the response arrives.
        mHttpCall = mTenantServiceApi.isVisibleSquareHelp()
        mHttpCall?.enqueue(object : LinkCallbackAdapter<Result<IsVisibleSquareHelpVo>?>(context) {
            override fun onResponse(entity: Result<IsVisibleSquareHelpVo>?, response: Response<*>?, throwable: Throwable?) {
                super.onResponse(entity, response, throwable)
                // Only a response that the base callback marks correct, and that has data, changes
                // the right view. Otherwise the right view keeps whatever visibility the layout
                // gave it.
                if (dataCorrect && null != entity) {
                    entity.data?.let {
                        // Both desc and url must be non-empty. Then desc becomes the right-hand
                        // label and url opens in a web view on tap. If either one is empty, the
                        // label is hidden.
                        if (!TextUtils.isEmpty(it.desc) && !TextUtils.isEmpty(it.url)) {
                            mTitleBar.mRightView.visibility = View.VISIBLE
                            mTitleBar.mRightView.text = it.desc
                            mTitleBar.setOnRightClickListener(object : View.OnClickListener {
                                override fun onClick(p0: View?) {
                                    if (1 == AnalyticsEventsBridge.onViewClick(p0, this)) {
                                        return
                                    }
                                    NewCommonBusUtil.startCommonWebView(activity, it.url, null)
                                }
                            })
                        } else {
                            mTitleBar.mRightView.visibility = View.GONE
                        }

                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mHttpCall?.let {
            if (!it.isCanceled) {
                it.cancel()
            }
        }
    }

    /**
     * Pager adapter over a fixed list. getItem returns the same fragment instances each time, and
     * every position must be smaller than the list size.
     */
    class HomePageAdapter : FragmentPagerAdapter {
        private var fragments: ArrayList<Fragment> = ArrayList()

        /**
         * fm!! makes a null manager throw at construction rather than later inside the adapter.
         */
        constructor(fm: FragmentManager?) : super(fm!!)

        constructor(fm: FragmentManager?, fragments: ArrayList<Fragment>) : this(fm) {
            this.fragments = fragments
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
