/*
 * Builds filter tabs for a SelectionTabGroup from ConfigVo entries: a one-level list (with an
 * optional custom numeric range), a two-level list, and a "more" tab that opens a separate filter
 * page. Each selection writes into the caller's shared parameters map under the config items'
 * keys. It then calls refreshList so the caller can reload with the new values. The one- and
 * two-level methods add their tab to the group themselves, while addMoreFilterTab only returns its
 * controller.
 */
package com.cydetec.alliance.tenant.util

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.view.FilterGroupListView
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory
import com.cydetec.alliance.common.view.selection.SelectionTabGroup
import com.cydetec.alliance.common.view.selection.SelfDesignListPopWindowFactory
import com.cydetec.alliance.common.view.selection.SelfDesignTwoLevelListPopWindowFactory
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.common.utils.json.JsonTools
import com.cydetec.router2.Router

object SelectionTabHelper {

    /**
     * Adds a single-level drop-down tab. If the sub-items include a "range" entry (type compared
     * ignoring case), the tab is a list plus a custom min/max input; otherwise it is a plain list.
     * subItems is changed in place, because range entries are removed from it.
     */
    fun addOneLevelData(selectionTabGroup: SelectionTabGroup, superItem: ConfigVo,
                                subItems: ArrayList<ConfigVo>, parameters: HashMap<String, String>,
                                refreshList: () -> Unit) {
        val subNameList = ArrayList<String>()
        var isRangeNumber = false
        var max: String? = null
        var min: String? = null
        var unit: String? = null
        // Removing range entries keeps subItems and subNameList in the same order, so a clicked
        // position indexes straight into subItems. If there are several range entries, the last
        // one's bounds win.
        val iterator = subItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if ("range".equals(item.type, true)) {
                max = item.ext.max
                min = item.ext.min
                unit = item.ext.unit
                iterator.remove()
                isRangeNumber = true
                continue
            }
            subNameList.add(item.name)
        }
        // The range variant is used only when a range entry was found and its min, max and unit
        // are all non-null. min and max must parse as Int, or toInt throws.
        val tabController = if (isRangeNumber && min != null && max != null && unit != null) {
            // 包含自定义数字范围内容的下拉
            val nameArray = subNameList.toTypedArray()
            SelfDesignListPopWindowFactory(selectionTabGroup, nameArray, min.toInt(), max.toInt(),
                    unit, object : ListPopWindowFactory.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    parameters[superItem.key] = subItems[position].value
                    refreshList()
                }
            }, object : SelfDesignListPopWindowFactory.OnSelfDesignCompletedListener {
                override fun onSelfDesignCompleted(min: Int, max: Int) {
                    // A custom range is stored as "min:max" under the same key a list click uses;
                    // for example, 1000 and 3000 give "1000:3000".
                    parameters[superItem.key] = "$min:$max"
                    refreshList()
                }

            }).setDefaultAsFirstText(superItem.name)
        } else {
            val nameArray = subNameList.toTypedArray()
            ListPopWindowFactory(selectionTabGroup, nameArray,
                    object : ListPopWindowFactory.OnItemClickListener {
                        override fun onItemClick(position: Int) {
                            parameters[superItem.key] = subItems[position].value
                            refreshList()
                        }
                    }).setDefaultAsFirstText(superItem.name)
        }
        selectionTabGroup.addTab(tabController)
    }

    /**
     * Adds a two-level drop-down tab. The first-level value goes under superItem.key and the
     * second-level value under the chosen first item's own key, so one pick writes two entries
     * into parameters.
     */
    fun addTwoLevelData(selectionTabGroup: SelectionTabGroup, superItem: ConfigVo,
                                firstItems: ArrayList<ConfigVo>, parameters: HashMap<String, String>,
                                refreshList: () -> Unit) {
        val tabController = SelfDesignTwoLevelListPopWindowFactory(selectionTabGroup,
                firstItems, object : SelfDesignTwoLevelListPopWindowFactory.OnItemClickListener {
            override fun onItemClick(firstItemPosition: Int, secondItemPosition: Int) {
                val firstItem = superItem.children[firstItemPosition]
                val firstValue = firstItem.value
                // A negative second position or a blank first value clears only this tab's keys
                // in parameters.
                if (secondItemPosition < 0 || firstValue.isNullOrBlank()) {
                    parameters.remove(superItem.key)
                    superItem.children.forEach { parameters.remove(it.key) }
                    refreshList()
                    return
                }
                // If the second value is blank, the first-level choice is kept and an empty string
                // is written under the first item's key. For example, first "A" gives {superKey:
                // "A", firstKey: ""}.
                val secondValue = firstItem.children[secondItemPosition].value
                if (secondValue.isNullOrBlank()) {
                    parameters[superItem.key] = firstValue
                    parameters[firstItem.key] = ""
                    refreshList()
                    return
                }
                parameters[superItem.key] = firstValue
                parameters[firstItem.key] = secondValue
                refreshList()
            }
        }, object : SelfDesignTwoLevelListPopWindowFactory.OnSelfDesignCompletedListener {
            // A custom range entered under first-level position supItemPosition is stored as
            // "min:max" under that first item's key, next to its first-level value.
            override fun onSelfDesignCompleted(min: Int, max: Int, supItemPosition: Int) {
                val firstItem = superItem.children[supItemPosition]
                val firstValue = firstItem.value
                parameters[superItem.key] = firstValue
                parameters[firstItem.key] = "$min:$max"
                refreshList()
            }

        }).setDefaultTitle(superItem.name)
        selectionTabGroup.addTab(tabController)
    }

    /**
     * Opens the more-filter page with the current selections as JSON. The result returns to the
     * fragment with request code ConstantUtil.REOMMEND_MORE_REQUEST_CODE.
     */
    fun addMoreFilterTab(fragment: Fragment, selectionTabGroup: SelectionTabGroup,
                         selectedInfo: ArrayList<FilterGroupListView.FilterItem>): SelectionTabGroup.ClickTabController {
        // The tab is titled "更多" and is not added to the group here; the caller adds the returned
        // controller.
        return object : SelectionTabGroup.ClickTabController(selectionTabGroup, "更多",
                object : SelectionTabGroup.ClickTabController.OnTabClickListener {
                    override fun onTabClick() {
                        val bundle = Bundle()
                        bundle.putString("selected_info",
                                JsonTools.toJson(selectedInfo))
                        bundle.putInt("comeFromType",
                                7)
                        Router.create("lianjiaatom://house/morefilter")
                                .with(bundle).requestCode(ConstantUtil.REOMMEND_MORE_REQUEST_CODE)
                                .navigate(fragment)
                    }
                }) {
            // The selection list is read on each call, so the title is highlighted whenever
            // selectedInfo holds at least one item.
            override fun isTitleHighlight(): Boolean {
                return !CollectionUtil.isEmpty(selectedInfo)
            }
        }
    }

}
