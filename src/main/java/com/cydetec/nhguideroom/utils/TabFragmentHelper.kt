/*
 * Keeps a set of tab fragments keyed by tag and shows one at a time in a single container, using
 * fragment hide/show transactions. setUp or addTab fill a tag-to-fragment map and an ordered tag
 * list, where a tag's position in the list is its tab index. setUpFirstTab and the setCurrentTab
 * methods then show one tab and record its index in lastIndex, which is -1 while nothing has been
 * shown. A switch hides the previous fragment, adds the target to the container only on its first
 * display, and then shows it. Control events go to every added fragment that is a BaseFragment.
 */
package com.cydetec.nhguideroom.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.fragment.BaseFragment

class TabFragmentHelper(private val fragmentManager: FragmentManager) {
    /**
     * Container view id used by transaction.add; it stays 0 until setUp is called.
     */
    private var layoutId = 0
    private val fragmentMaps = mutableMapOf<String, Fragment>()
    /**
     * Holds tags in the order they were accepted, so index n is the nth accepted tab. A repeated
     * tag replaces its map entry but is appended again here, so two indices can lead to the same
     * fragment.
     */
    private val index2Tag = mutableListOf<String>()
    /**
     * Index of the tab now shown, or -1 while none is shown; every show, hide and lookup method
     * reads it.
     */
    private var lastIndex = -1

    fun setUp(layoutId: Int, tabs: List<TabInfo>? = null) {
        this.layoutId = layoutId
        fragmentMaps.clear()
        index2Tag.clear()
        tabs?.forEach { addTab(it) }
        setUpFirstTab()
    }

    fun setUpFirstTab() {
        // Only the fragment at index 0 is shown, and lastIndex moves only if that lookup finds it.
        if(fragmentMaps.isNotEmpty()){
            findFragmentByIndex(0)?.let {
                addFirstFragment(it)
                lastIndex = 0
            }
        }
    }

    fun addTab(tab: TabInfo) {
        // A tab with a null or empty tag or a null fragment is dropped without notice, so later
        // tabs take lower indices.
        if (!tab.tag.isNullOrEmpty() && tab.fragment != null) {
            fragmentMaps[tab.tag] = tab.fragment
            index2Tag.add(tab.tag)
        }
    }

    fun setCurrentTabByIndex(index: Int) {
        if (lastIndex == index)
            return
        // With nothing shown yet, the requested index is shown as the first tab.
        if (lastIndex == -1) {
            findFragmentByIndex(index)?.let {
                addFirstFragment(it)
                lastIndex = index
            }
        } else {
            val preFragment = findFragmentByIndex(lastIndex)
            val current = findFragmentByIndex(index)
            // If either index is out of range, nothing is committed and lastIndex keeps its old
            // value.
            if (preFragment != null && current != null) {
                changeFragment(preFragment, current)
                lastIndex = index
            }
        }
    }

    fun getCurrentTabType(): String? {
        return index2Tag.getOrNull(lastIndex)
    }

    fun setCurrentTabByTag(tag: String?) {
        // While lastIndex is -1, preTag is null and the map gives null, so the first branch adds
        // the target. For example, with tags [a, b] and nothing shown, setCurrentTabByTag("b")
        // adds b and sets lastIndex to 1.
        val preTag = index2Tag.getOrNull(lastIndex)
        if (preTag == tag) {
            return
        }
        val preFragment = fragmentMaps[preTag]
        val current = fragmentMaps[tag]
        if (preFragment == null && current != null) {
            addFirstFragment(current)
            // indexOf returns the first match, so with duplicate tags lastIndex points at the
            // earliest position.
            lastIndex = index2Tag.indexOf(tag)
        } else if (preFragment != null && current != null) {
            changeFragment(preFragment, current)
            lastIndex = index2Tag.indexOf(tag)
        }
    }

    fun getFragmentTagByIndex(index: Int): String? {
        return index2Tag.getOrNull(index)
    }

    fun getIndexByTag(tag: String): Int {
        return index2Tag.indexOf(tag)
    }

    /**
     * Gives null for any index outside the list, including -1.
     */
    private fun findFragmentByIndex(index: Int): Fragment? {
        val tag = index2Tag.getOrNull(index)
        tag?.let {
            return fragmentMaps[tag]
        }
        return null
    }

    private fun changeFragment(pre: Fragment, target: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        transaction.hide(pre)
        // The visibility hint is set together with hide, so fragments that read it know they are
        // off screen.
        pre.userVisibleHint = false
        // A fragment not yet in the manager is added to the container on its first display. An
        // already added one only has its hint switched back on.
        if (!target.isAdded) {
            transaction.add(layoutId, target)
        } else {
            target.userVisibleHint = true
        }
        transaction.show(target)
        // commitAllowingStateLoss lets the switch proceed even after the host has saved its state.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Hides the current tab without changing lastIndex, so showTabFragment later shows the same
     * tab again. When nothing is shown, an empty transaction is committed.
     */
    fun hideTabFragment() {
        val preTag = index2Tag.getOrNull(lastIndex)
        val preFragment = fragmentMaps[preTag]
        val transaction = fragmentManager.beginTransaction()
        preFragment?.run {
            transaction.hide(this)
            this.userVisibleHint = false
        }
        transaction.commitAllowingStateLoss()
    }

    fun showTabFragment() {
        val preTag = index2Tag.getOrNull(lastIndex)
        val preFragment = fragmentMaps[preTag]
        val transaction = fragmentManager.beginTransaction()
        preFragment?.run {
            transaction.show(this)
            this.userVisibleHint = true
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Unlike changeFragment, this hides nothing and leaves userVisibleHint unchanged.
     */
    private fun addFirstFragment(target: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        if (!target.isAdded) {
            transaction.add(layoutId, target)
        }
        transaction.show(target)
        transaction.commitAllowingStateLoss()
    }

    fun getCurrentFragment(): Fragment? {
        return findFragmentByIndex(lastIndex)
    }
    fun onMsgControlEvent(
        message: ReceiveMessage,
        content: Message.CustomContent,
        controlEventData: ControlEventData
    ) {
        // Tabs that were never displayed are not added yet, so they are skipped. Among added
        // fragments, only BaseFragment instances receive the event.
        fragmentMaps.values?.forEach {
            if (it.isAdded) {
                if (it is BaseFragment) {
                    it.onMsgControlEvent(message, content, controlEventData)
                }
            }
        }
    }


    /**
     * Either field may be null, and addTab rejects such entries.
     */
    data class TabInfo(val tag: String?, val fragment: Fragment?)
}
