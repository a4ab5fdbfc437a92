/*
 * Hosts a filter tab fragment and a list fragment in two placeholders, and switches a
 * ProgressLayout between loading, failed and content states. initView builds the tab fragment,
 * registers this class as its SelectionConfigListener, hands it the subclass's config HttpCall and
 * attaches it. The listener callbacks drive the rest: initOnCompleted builds the list from the
 * initial filter params, and onConfigsChange forwards later params to that list through
 * refreshList. initView must run before any callback, because every callback uses progressLayout.
 */
package com.cydetec.alliance.common.base.selected

import android.view.View

import com.cydetec.alliance.common.R
import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.base.recyclerview.BaseRecyclerViewFragment
import com.cydetec.alliance.common.itf.ListRefreshListener
import com.cydetec.alliance.common.itf.SelectionConfigListener
import com.cydetec.alliance.common.model.ListVo
import com.cydetec.alliance.common.model.house.ConfigListVo
import com.cydetec.alliance.common.view.ProgressLayout
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result

import java.util.HashMap

/**
 * 带筛选的列表页,父容器Fragment.
 */
abstract class BaseSelectedSourceFragment<T, E : ListVo<T>> : BaseFragment(), SelectionConfigListener {

    /**
     * [ListFragment] 列表页面
     */
    private var mListFragment: BaseRecyclerViewFragment<T, E>? = null

    /**
     * [SelectTabFragment] 筛选页, 多个Filter页面在筛选页组成
     */
    private var mSelectionTabFragment: BaseSelectedTabFragment? = null

    /**
     * Assigned only in initView, so a callback arriving before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressLayout: ProgressLayout

    override fun initView(view: View) {
        //筛选与列表UI 的职责交给子Fragment处理
        progressLayout = findViewById(R.id.progress_layout) as ProgressLayout
        // 挂载筛选
        mSelectionTabFragment = generateSelectedTabFragment()
        // The listener and link call are set before the commit, so the tab fragment has both when
        // it is attached.
        mSelectionTabFragment?.apply {
            setOnConfigSelectListener(this@BaseSelectedSourceFragment)
            setLinkCall(generateSelectedLinkCall())
            // commitNow attaches synchronously, so the tab fragment is in place before initView
            // returns.
            this@BaseSelectedSourceFragment.childFragmentManager.beginTransaction().replace(R.id.select_tab_fragment_placeholder, this).commitNow()
        }
    }

    /**
     * 生成筛选列表UI
     */
    open fun generateSelectedTabFragment(): BaseSelectedTabFragment {
        return BaseSelectedTabFragment()
    }

    /**
     * 连接配表的接口
     */
    protected abstract fun generateSelectedLinkCall(): HttpCall<Result<ConfigListVo>>

    /**
     * 配表完毕，开始初始化列表UI
     */
    override fun initOnCompleted(params : HashMap<String, String>){
        progressLayout.showContent()
        // Each completion builds a new list fragment and replaces the old one; a null result
        // attaches nothing, and refreshList then does nothing.
        mListFragment = generateListFragment(params)
        mListFragment?.apply {
            // This return leaves initOnCompleted itself; if the host is detached, the new list is
            // stored but never attached, so refreshList later skips it as not added.
            if (!this@BaseSelectedSourceFragment.isAdded) return
            // commitAllowingStateLoss still commits after the host's state is saved, though this
            // change may be lost on restore.
            this@BaseSelectedSourceFragment.childFragmentManager.beginTransaction().replace(R.id.list_fragment_placeholder, this).commitAllowingStateLoss()
        }
    }


    override fun onLoading() {
        progressLayout.showLoading()
    }

    override fun initOnError() {
        progressLayout.showFailed()
    }

    override fun onConfigsChange(configParams : HashMap<String, String>) {
        refreshList(configParams)
    }

    fun refreshList (configParams: HashMap<String, String>) {
        // New params are dropped unless the list exists, is added and implements
        // ListRefreshListener.
        mListFragment?.let {
            if (!it.isAdded) return
            if (it is ListRefreshListener) {
                (it as ListRefreshListener).onRefreshActionWithSearchConfig(configParams)
            }
        }
    }


    /**
     * 生成列表UI
     */
    protected abstract fun generateListFragment(params : HashMap<String, String>): BaseRecyclerViewFragment<T, E>?

}
