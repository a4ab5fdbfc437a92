/*
 * Loads a tree of filter settings through an injected HTTP call and turns each top-level entry
 * into a dropdown tab inside a SelectionTabGroup. initView finds the tab group and starts the
 * request. A successful, non-empty response goes to initSelectionTabs, which builds each tab
 * either as a one-level list (optionally with a custom min–max range) or as a two-level list.
 * Default values and every click write into the shared mParams map, which is handed to the
 * SelectionConfigListener once loading completes and again on every change. setLinkCall has to run
 * before initView; otherwise onLoading fires but neither completion nor error follows.
 */
package com.cydetec.alliance.common.base.selected

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.cydetec.alliance.common.R
import com.cydetec.alliance.common.base.fragment.BaseFragment
import com.cydetec.alliance.common.itf.SelectionConfigListener
import com.cydetec.alliance.common.model.house.ConfigListVo
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory
import com.cydetec.alliance.common.view.selection.SelectedSelfDesignListPopWindowFactory
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.common.view.selection.SelfDesignListPopWindowFactory
import com.cydetec.alliance.common.view.selection.SelfDesignTwoLevelListPopWindowFactory
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import retrofit2.Response

/**
 * Description: 筛选tabLayout基类
 */
open class BaseSelectedTabFragment : BaseFragment() {
    /**
     * Kept in a field so onDestroyView can cancel it if it is still pending when the view goes
     * away.
     */
    private var mLinkCall: HttpCall<Result<ConfigListVo>>? = null
    /**
     * Filter key to selected value, shared by all tabs; the same map instance is passed to the
     * listener each time. Custom ranges are stored as "min:max", for example "10:50".
     */
    private val mParams = HashMap<String, String>()
    private lateinit var mSelectionTabGroup: SelectionTabGroup

    private var mConfigChangeListener: SelectionConfigListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Changes the soft-input mode of the whole hosting activity, not only this fragment.
        // activity!! throws if the fragment is not attached yet.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutResId(): Int {
        return R.layout.house_base_selection_tab_group_layout
    }

    override fun initView(view: View) {
        // lateinit field; it must be set here before the request callback reaches
        // initSelectionTabs.
        mSelectionTabGroup = findViewById(R.id.house_source_layout_search_tab) as SelectionTabGroup
        performRequest()
    }

    fun performRequest() {
        if (mConfigChangeListener != null) {
            mConfigChangeListener?.onLoading()
        }
        mLinkCall?.enqueue(object : LinkCallbackAdapter<Result<ConfigListVo>>(context) {
            override fun onResponse(responseEntity: Result<ConfigListVo>?, response: Response<*>?, t: Throwable?) {
                super.onResponse(responseEntity, response, t)
                // dataCorrect belongs to the adapter base and is read after super.onResponse has
                // run. Success needs it to be true and at least one top-level item; any other
                // result, including a null body, goes to initOnError.
                if (dataCorrect && responseEntity != null && responseEntity.data?.items?.isNotEmpty() == true) {
                    initSelectionTabs(responseEntity.data)
                    if (mConfigChangeListener != null) {
                        // By this point mParams already holds the defaults written while the tabs
                        // were built.
                        mConfigChangeListener?.initOnCompleted(mParams)
                    }
                } else {
                    if (mConfigChangeListener != null) {
                        mConfigChangeListener?.initOnError()
                    }
                }
            }
        })
    }

    fun setLinkCall(httpCall: HttpCall<Result<ConfigListVo>>) {
        mLinkCall = httpCall
    }

    /**
     * 初始化requestTabs
     */
    private fun initSelectionTabs(data: ConfigListVo?) {
        if (data == null) return
        if (data.items == null || data.items.isEmpty()) return

        // Each top-level item with children becomes one tab, in response order. Items without
        // children are skipped and get no tab.
        for (superItem in data.items) {
            if (superItem.children == null || superItem.children.isEmpty()) {
                continue
            }
            val subItems: Array<ConfigVo> = superItem.children.toTypedArray()
            val childItems = arrayOfNulls<Array<ConfigVo>>(subItems.size)
            var isTwoLevel = false

            for ((index, subItem) in subItems.withIndex()) {
                if (subItem.children != null && subItem.children.size > 0) {
                    childItems[index] = subItem.children.toTypedArray()
                    isTwoLevel = true
                }
            }
            // One child with its own children is enough to make the whole tab two-level. For
            // example, children [A, B{B1, B2}] give a two-level tab even though A is a leaf.
            if (isTwoLevel) {
                addTwoLevelData(mSelectionTabGroup, superItem, superItem.children)
            } else {
                addOneLevelData(mSelectionTabGroup, superItem, superItem.children)
            }
        }
    }

    fun setOnConfigSelectListener(listener: SelectionConfigListener) {
        mConfigChangeListener = listener
    }

    /**
     * 添加一级数据，无子目录
     */
    private fun addOneLevelData(selectionTabGroup: SelectionTabGroup, superItem: ConfigVo, subItems: ArrayList<ConfigVo>) {
        val defaultValue = superItem.defaultValue
        val names = ArrayList<String>()
        var max: String? = null
        var min: String? = null
        var unit: String? = null
        var hasRange = false
        // Range-typed children are removed from subItems in place, which is also
        // superItem.children. After that, index "which" in names points to the same entry in
        // subItems. If there are several range children, the last one's bounds win.
        val iterator = subItems.iterator()
        while (iterator.hasNext()) {
            val itemVo = iterator.next()
            if ("range".equals(itemVo.type, ignoreCase = true)) {
                hasRange = true
                max = itemVo.ext.max
                min = itemVo.ext.min
                unit = itemVo.ext.unit
                iterator.remove()
            } else {
                names.add(itemVo.name)
            }
        }
        val tabController: SelectionTabGroup.SyncTabController
        // For example, children [X, Y, range{min "0", max "500"}] give names [X, Y] plus a custom
        // range of 0..500. min and max are parsed with toInt, so they must be integer strings.
        if (hasRange && min != null && max != null && unit != null) {
            tabController = SelectedSelfDesignListPopWindowFactory(selectionTabGroup, names.toTypedArray(),
                    defaultValue, min.toInt(), max.toInt(), unit, object : ListPopWindowFactory.OnItemClickListener {
                override fun onItemClick(which: Int) {
                    // Unlike the plain list below, an empty value is stored as-is here instead of
                    // removing the key.
                    mParams[superItem.key] = subItems[which].value
                    mConfigChangeListener?.onConfigsChange(mParams)
                }
            }, object : SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener {
                override fun onSelfDesignCompleted(min: Int, max: Int) {
                    mParams[superItem.key] = "$min:$max"
                    mConfigChangeListener?.onConfigsChange(mParams)
                }
            })
            setSelfDesignDefaultValue(defaultValue, subItems, superItem, tabController, unit)
        } else {
            tabController = ListPopWindowFactory(selectionTabGroup, names.toTypedArray(), object : ListPopWindowFactory.OnItemClickListener {
                override fun onItemClick(which: Int) {
                    val value = subItems[which].value
                    // Choosing an option with an empty value removes the filter key, so the
                    // request runs without that filter.
                    if (!TextUtils.isEmpty(value)) {
                        mParams[superItem.key] = value
                    } else {
                        mParams.remove(superItem.key)
                    }
                    mConfigChangeListener?.onConfigsChange(mParams)
                }
            })
            setListDefaultValue(defaultValue, subItems, superItem, tabController)
        }
        selectionTabGroup.addTab(tabController)
    }

    /**
     * 设置一级默认值。
     * @param defaultVal 默认值
     * @param subItems   子数据
     * @param superItem  上级配置项
     * @param tabController tab
     */
    private fun setListDefaultValue(defaultVal: String?, subItems: ArrayList<ConfigVo>, superItem: ConfigVo, tabController: ListPopWindowFactory) {
        // With no default, or with at most one option, only the parent's name is set as the first
        // text. If a default matches no option, nothing is set and the key stays absent from
        // mParams.
        if (TextUtils.isEmpty(defaultVal) || subItems.size <= 1) {
            tabController.setDefaultAsFirstText(superItem.name)
            return
        }
        var hadSpecifyDefault = false
        for (k in subItems.indices) {
            if (TextUtils.equals(defaultVal, subItems[k].value)) {
                mParams[superItem.key] = subItems[k].value
                tabController.setDefaultIndex(k)
                hadSpecifyDefault = true
                break
            }
        }
        if (hadSpecifyDefault) {
            tabController.setDefaultAsFirstText(superItem.name)
        }
    }

    /**
     * Each option is first compared to the default by value. Only on the last iteration, with no
     * match found, is the default parsed as "min:max". Because the equality check comes first, a
     * match on the last option still returns before the range parsing.
     */
    private fun setSelfDesignDefaultValue(defaultVal: String?, subItems: ArrayList<ConfigVo>, superItem: ConfigVo, tabController: SelectedSelfDesignListPopWindowFactory, unit: String?) {
        if (TextUtils.isEmpty(defaultVal) || subItems.size <= 1) {
            tabController.setDefaultAsFirstText(superItem.name)
            return
        }

        for (i in subItems.indices) {
            if (defaultVal == subItems[i].value) {
                mParams[superItem.key] = subItems[i].value
                tabController.setDefaultIndex(i)
                tabController.setDefaultAsFirstText(superItem.name)
                return
            }
            if (i == subItems.size - 1 && defaultVal != null) {
                try {
                    // dropLastWhile removes trailing empty parts, so "100:" becomes a single part.
                    // Reading values[1] then throws, and the catch falls back to the parent's
                    // name.
                    val values = defaultVal.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val min = values[0]
                    val max = values[1]
                    // For example, "100:200" with unit "m" shows "100-200m", selects the custom
                    // entry and stores "100:200". If checkRangeValue rejects the bounds, no title
                    // or parameter is set.
                    if (tabController.checkRangeValue(min, max)) {
                        // -2 marks the custom range entry
                        tabController.setDefaultSelectedTitle(min + "-" + max + unit).setDefaultIndex(-2)
                        mParams[superItem.key] = "$min:$max"
                        tabController.setDefaultAsFirstText(superItem.name)
                    }
                } catch (e: Exception) {
                    tabController.setDefaultAsFirstText(superItem.name)
                }
            }
        }
    }

    private fun addTwoLevelData(selectionTabGroup: SelectionTabGroup, superItem: ConfigVo, firstItems: ArrayList<ConfigVo>) {
        // An anonymous subclass sends title formatting to the overridable
        // getTwoLevelTabTitleOutside. Defaults are applied after construction and before the tab
        // is added.
        val tabController: SelfDesignTwoLevelListPopWindowFactory = object : SelfDesignTwoLevelListPopWindowFactory(selectionTabGroup, firstItems, object : SelfDesignTwoLevelListPopWindowFactory.OnItemClickListener {
            override fun onItemClick(firstPosition: Int, secondPosition: Int) {
                setLevelTwoItemListConfig(superItem, firstPosition, secondPosition)
                mConfigChangeListener?.onConfigsChange(mParams)
            }
        }, object : SelfDesignTwoLevelListPopWindowFactory.OnSelfDesignCompletedListener {
            override fun onSelfDesignCompleted(level2Min: Int, level2Max: Int, firstPosition: Int) {
                setSelfDesignConfig(superItem, firstPosition, level2Min.toString(), level2Max.toString())
                mConfigChangeListener?.onConfigsChange(mParams)
            }
        }) {
            override fun getTwoLevelTabTitle(firstLevelName: String?, secondLevelName: String?): String {
                return getTwoLevelTabTitleOutside(firstLevelName, secondLevelName)
            }
        }.setDefaultTitle(superItem.name)
        generateTwoLevelDefaultValue(superItem, tabController)
        selectionTabGroup.addTab(tabController)
    }

    /**
     * 生成层级选择的默认展示title
     */
    private fun generateTwoLevelDefaultValue(superItem: ConfigVo, tabController: SelfDesignTwoLevelListPopWindowFactory) {
        // Only first-level children that carry a defaultValue are checked. The inner loop does not
        // stop at a match. If several first-level children have defaults, the last one processed
        // decides superItem.key in mParams.
        for ((i, confVo) in superItem.children.withIndex()) {
            if (!TextUtils.isEmpty(confVo.defaultValue)) {
                for ((i2, subConfVo) in confVo.children.withIndex()) {
                    if (TextUtils.equals(confVo.defaultValue, subConfVo.value)) {
                        mParams[superItem.key] = confVo.value
                        mParams[confVo.key] = confVo.defaultValue
                        tabController.setConfigSelectedDefaultTitle(subConfVo.name, i, i2)
                    } else if (TextUtils.equals(subConfVo.type, "range") && i2 == confVo.children.size - 1) {
                        if (subConfVo.ext != null && subConfVo.ext.min != null && subConfVo.ext.max != null) {
                            val arr = confVo.defaultValue.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (arr.size >= 2) {
                                mParams[superItem.key] = confVo.value
                                mParams[confVo.key] = arr[0] + ":" + arr[1]
                                // -2 marks the custom range entry
                                tabController.setConfigSelectedDefaultTitle(arr[0] + "-" + arr[1] + subConfVo.ext.unit, i, -2)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 暴露给外部，用来自定义二级tab的标题显示
     */
    open fun getTwoLevelTabTitleOutside(firstLevelName: String?, secondLevelName: String?): String {
        // ("A","B") gives "A/B", (null,"B") gives "B", ("A","") gives "A", and (null,null) gives
        // "".
        return if (firstLevelName.isNullOrEmpty()) secondLevelName ?: "" else if (secondLevelName.isNullOrEmpty()) firstLevelName else "$firstLevelName/$secondLevelName"
    }

    /**
     * 设置对应层级的范围参数值
     */
    private fun setSelfDesignConfig(superItem: ConfigVo, firstPosition: Int, level2Min: String, level2Max: String) {
        // The chosen first-level value goes under the parent key, and the range goes under that
        // child's own key. For example, 3 and 8 give "3:8".
        val confVo = superItem.children[firstPosition]
        mParams[superItem.key] = confVo.value
        mParams[confVo.key] = "$level2Min:$level2Max"
    }

    /**
     * 设置对应层级的参数值
     */
    private fun setLevelTwoItemListConfig(superItem: ConfigVo, firstPosition: Int, secondPosition: Int) {
        val confVo = superItem.children[firstPosition]
        val value = confVo.value
        // A blank first-level value removes the parent key, and the child key is always cleared,
        // so no stale second-level value remains.
        if (secondPosition < 0) { // 一级或custom
            if (value == null || value.isBlank()) {
                if (superItem.key != null) {
                    mParams.remove(superItem.key)
                }
            } else {
                if (superItem.key != null) {
                    mParams[superItem.key] = value
                }
            }
            if (confVo.key != null) {
                mParams.remove(confVo.key)
            }
        } else {
            val subValue = confVo.children[secondPosition].value
            // A blank second-level value is stored as "" rather than removed, unlike the one-level
            // list.
            if (subValue == null || subValue.isBlank()) {
                mParams[superItem.key] = value
                mParams[confVo.key] = ""
            } else {
                mParams[superItem.key] = value
                mParams[confVo.key] = subValue
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The field is copied to a local so Kotlin can smart-cast the mutable var. Only a call
        // that is not already cancelled gets cancelled.
        val linkCall = mLinkCall
        if (linkCall != null && !linkCall.isCanceled) {
            linkCall.cancel()
        }
    }
}
