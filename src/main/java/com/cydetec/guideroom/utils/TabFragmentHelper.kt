/*
 * Shows one of several tab fragments in a single container by hiding and showing them. Each tab is
 * stored in fragmentMaps by tag and in index2Tag by order, so an index and its tag lead to the
 * same fragment. The first setCurrentTabByIndex only adds and shows the requested tab. Later calls
 * hide the current tab, show the target and remember the previous index so switchToLastSOP can go
 * back. The listener is told the new tag after each switch that succeeds.
 */
package com.cydetec.guideroom.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.cydetec.guideroom.bean.ControlEventData
import com.cydetec.guideroom.fragment.BaseFragment

class TabFragmentHelper(private val fragmentManager: FragmentManager) {

    private val fragmentMaps = mutableMapOf<String, Fragment>()

    /**
     * Re-adding a tag replaces its fragment in the map but appends the tag again here, and indexOf
     * then returns the first position.
     */
    private val index2Tag = mutableListOf<String>()

    private var layoutId: Int = 0
    /**
     * -1 means no tab is shown yet. For lastIndex it means there is no previous tab.
     */
    private var currentIndex = -1
    private var lastIndex = -1

    private var tabChangeListener: OnTabFragmentChangeListener? = null
    fun getTabChangeListener() = tabChangeListener
    fun setTabChangeListener(lis: OnTabFragmentChangeListener?) {
        tabChangeListener = lis
    }

    fun clear() {
        // Each fragment is removed in its own transaction, with state loss allowed.
        fragmentMaps.values.forEach { f ->
            fragmentManager.beginTransaction().remove(f).commitAllowingStateLoss()
        }
        fragmentMaps.clear()
        index2Tag.clear()
        currentIndex = -1        //置空
        lastIndex = -1
    }

    fun setUp(layoutId: Int) {
        this.layoutId = layoutId
        clear()
        setUpFirstTab()
    }

    private fun setUpFirstTab(){
        if (fragmentMaps.isNotEmpty()){
            findFragmentByIndex(0)?.also {
                addFirstFragment(it)
                currentIndex = 0
            }
        }
    }

    fun addTab(tab: TabInfo) {
        // A tab with a null or empty tag, or a null fragment, is dropped without notice.
        tab.tag?.takeIf {
            it.isNotEmpty()
        }?.also { t ->
            tab.fragment ?. also {
                fragmentMaps[t] = it
                index2Tag.add(t)
            }
        }
    }


    /**
     * 通过下标切换当前的SOP页面
     */
    fun setCurrentTabByIndex(index: Int) {
        // Asking for the tab already shown does nothing and does not call the listener.
        if (currentIndex == index) return
        // Before any tab is shown, a request shows the requested index as the first tab.
        if (currentIndex == -1){
            findFragmentByIndex(index)?.also {
                addFirstFragment(it)
                currentIndex = index
                tabChangeListener?.also { l ->
                    l.onTabChange(getCurrentTabType())
                }
            }
            return
        }
        // With tabs A, B and C and index 0 shown, a request for 2 hides A, shows C, sets lastIndex
        // to 0 and currentIndex to 2. An out-of-range index such as -1 finds no fragment, so
        // nothing changes.
        val fp = findFragmentByIndex(currentIndex)
        val np = findFragmentByIndex(index)
        if (fp != null && np != null) {
            changeFragment(fp, np)
            lastIndex = currentIndex
            currentIndex = index
            tabChangeListener?.also {
                it.onTabChange(getCurrentTabType())
            }
        }
    }

    /**
     * 切换回上一次显示的SOP页面
     */
    fun switchToLastSOP(){
        // Does nothing while lastIndex is -1.
        setCurrentTabByIndex(lastIndex)
    }

    fun getLastSOPType():String?{
        return getFragmentTagByIndex(lastIndex)
    }

    /**
     * 获取当前sop类型
     */
    fun getCurrentTabType():String?{
        return index2Tag.getOrNull(currentIndex)
    }

    fun setCurrentTabByTag(tag: String) {
        // An unknown tag gives -1. Before any tab is shown, -1 equals currentIndex, so the call
        // returns at once.
        setCurrentTabByIndex(index2Tag.indexOf(tag))
    }

    fun getFragmentTagByIndex(index: Int): String?{
        return index2Tag.getOrNull(index)
    }

    fun getIndexByTag(tag:String):Int{
        return index2Tag.indexOf(tag)
    }

    private fun findFragmentByIndex(index: Int): Fragment? {
        return index2Tag.getOrNull(index)?.let {
            fragmentMaps[it]
        }
    }

    private fun changeFragment(pre: Fragment, target: Fragment) {
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        transaction.hide(pre)
        // The visibility hints are kept in step with hide and show. A target only gets its hint
        // set here when it was already added.
        pre.userVisibleHint = false
        if (!target.isAdded) {
            transaction.add(layoutId, target)
        } else {
            target.userVisibleHint = true
        }
        transaction.show(target)
        transaction.commitAllowingStateLoss()
    }

    private fun addFirstFragment(fragment: Fragment,){
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // A fragment that is already added is only shown, so one left hidden becomes visible
        // again.
        if (!fragment.isAdded){
            transaction.add(layoutId, fragment)
        }
        transaction.show(fragment)
        transaction.commitAllowingStateLoss()
    }

    fun getCurrentFragment() : Fragment? {
    return findFragmentByIndex(currentIndex)
    }

    /**
     * 中控指令
     */
    fun onMsgControlEvent(message: ReceiveMessage, content: Message.CustomContent,controlEventData: ControlEventData?
    ){
        // Only fragments that have been added and are BaseFragment get control messages. Tabs
        // never shown are skipped.
        for (f in fragmentMaps.values){
            if (f.isAdded){
                if (f is BaseFragment){
                    f.onMsgControlEvent(message, content, controlEventData)
                }
            }
        }
    }

    data class TabInfo(val tag: String?, val fragment: Fragment?)
    interface OnTabFragmentChangeListener{
        fun onTabChange(tag:String?)
    }
}
