/*
 * Shows a two-level picker: a RecyclerView of parent ConfigVo items and a ListView of the children
 * of the parent that was last tapped, so the user can select children across several parents.
 * setData must be called first. It clears and rebuilds the selection map from each parent's
 * defaultValue, then builds the parent adapter and shows the first parent's children. A click on a
 * child toggles its isSelected flag, updates the map keyed by parent index, and refreshes that
 * parent's title with its count. getSelected turns the map into one ConfigVo per parent that
 * carries the chosen children.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.selection.SingleChoiceItemListAdapter
import com.cydetec.alliance.common.view.selection.SingleSelectionListAdapter
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.adapter.LocationFavorListAdapter
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 分组展示多选列表
 */
class LocationFavorGroupListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), AdapterView.OnItemClickListener {
    /**
     * Rebuilt each time the second level is switched, and set to null when the shown parent's
     * children are not checkbox items.
     */
    private var mSecondAdapter: LocationFavorListAdapter? = null
    /**
     * Index into mData of the parent whose children the second list shows; child clicks also use
     * it as the key into mSelectedNode.
     */
    private var mFirstListIndex = 0
    private var mFirstSelectedVo: ConfigVo? = null
    private val mFirstList: RecyclerView
    private val mSecondList: ListView
    private var mContext: Context = context
    private var mFirstAdapter: SingleSelectionListAdapter? = null
    private var mData: List<ConfigVo>? = null
    /**
     * Maps a parent's index in mData to the children chosen under it. A parent with no choice has
     * no key, so size() counts only the parents that have a selection.
     */
    private val mSelectedNode = SparseArray<ArrayList<ConfigVo>>()

    init {
        inflate(context, R.layout.tenant_location_favor_group_list, this)
        mFirstList = findViewById(R.id.first_list)
        mFirstList.layoutManager = LinearLayoutManager(context)
        mSecondList = findViewById(R.id.second_list)
    }

    /**
     * 获取用户选择的数据
     */
    fun getSelected(): ArrayList<ConfigVo> {
        // SparseArray iterates keys in ascending order, so the result follows the order of the
        // list given to setData.
        val choice = ArrayList<ConfigVo>()
        for (index in 0 until mSelectedNode.size()) {
            if (CollectionUtil.isNotEmpty(mSelectedNode.valueAt(index))) {
                val vo = ConfigVo()
                // Here position holds the parent's index, not a child index, and the name is read
                // from mData at that index.
                vo.position = mSelectedNode.keyAt(index)
                vo.name = mData?.get(vo.position)?.name
                vo.children = mSelectedNode.valueAt(index)
                choice.add(vo)
            }
        }
        return choice
    }

    /**
     * 数据初始化
     */
    fun setData(data: List<ConfigVo>) {
        mData = data
        // initData runs before initAdapter so that the titles built for the first list already
        // show the preselected counts.
        initData(data)
        initAdapter(data)
    }

    /**
     * 数据初始化
     * 获取defaultValue 对应的值并选择
     */
    private fun initData(data: List<ConfigVo>) {
        // Preselection replaces any state left from an earlier setData call.
        mSelectedNode.clear()
        for (i in data.indices) {
            val vo = data[i]
            if (vo.children != null && vo.children.size > 0 && !TextUtils.isEmpty(vo.defaultValue)) {
                val children: List<ConfigVo> = vo.children
                for (j in children.indices) {
                    val secondVo = vo.children[j]
                    // defaultValue holds the chosen ids joined with commas; a child is preselected
                    // only when its value is one of those entries.
                    if (secondVo.isChecked(vo.defaultValue)) {
                        secondVo.isSelected = true
                        // The list is fetched, or created on the first match, and then written
                        // back with put, so later matches under the same parent reuse the stored
                        // list.
                        var secondVoList = mSelectedNode[i]
                        if (secondVoList == null) {
                            secondVoList = ArrayList()
                        }
                        // Records the child's index within its parent.
                        secondVo.position = j
                        if (!secondVoList.contains(secondVo)) {
                            secondVoList.add(secondVo)
                        }
                        mSelectedNode.put(i, secondVoList)
                    }
                }
            }
        }
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter(data: List<ConfigVo>?) {
        // With empty data nothing is rebuilt, and both lists keep their previous adapters.
        if (data == null || data.isEmpty()) {
            return
        }
        mFirstAdapter = SingleSelectionListAdapter(mFirstList, R.layout.tenant_location_favor_first_item, getNodeTitles(data), object : SingleChoiceItemListAdapter.ListClickListener {
            override fun onItemClick(position: Int) {
                mFirstListIndex = position
                mFirstSelectedVo = data[position]
                val children = mFirstSelectedVo?.children
                if (children.isNullOrEmpty()) {
                    return
                }
                setSecondAdapter(children)
            }
        })
        // The first row is marked selected, and mFirstListIndex is reset to 0, so the second list
        // shows the first parent's children after setData.
        mFirstAdapter?.setInitSelected(0)
        mFirstListIndex = 0
        mFirstSelectedVo = data[mFirstListIndex]
        mFirstList.adapter = mFirstAdapter
        setSecondAdapter(data[mFirstListIndex].children)
    }

    /**
     * 初始化第二级列表
     */
    private fun setSecondAdapter(data: List<ConfigVo>?) {
        if (data == null || data.isEmpty()) {
            return
        }
        // Only the first child's type decides; a non-"checkbox" first child leaves the second list
        // empty.
        if (TextUtils.equals(data[0].type, "checkbox")) {
            // The adapter is created in a posted Runnable, so the swap happens later on the UI
            // thread; a click before it runs still reaches the previous mSecondAdapter.
            mSecondList.post(object : Runnable {
                override fun run() {
                    mSecondAdapter = LocationFavorListAdapter(mContext)
                    mSecondAdapter?.setDatas(data)
                    mSecondList.onItemClickListener = this@LocationFavorGroupListView
                    mSecondList.adapter = mSecondAdapter
                }
            })
        } else {
            // Clearing is posted as well, so it keeps its order relative to any adapter swap that
            // was posted earlier.
            mSecondList.post {
                mSecondAdapter = null
                mSecondList.adapter = null
            }
        }
    }

    /**
     * 第二级列表被点击时
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // When the analytics bridge returns 1, the click is not handled any further here.
        if (AnalyticsEventsBridge.onItemClick(parent, view, position, id) == 1) return;
        if (parent?.id == R.id.second_list) {
            // 获取当前一级项下已选的二级项
            var oldSecondVoList = mSelectedNode[mFirstListIndex]
            // The parent limit is checked only when the current parent has no selection yet. With
            // five parents already holding choices, a tap under a sixth parent shows the toast,
            // while taps under any of those five still go through.
            if (oldSecondVoList == null) {
                // 一级限制为5个
                if (mSelectedNode.size() >= 5) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.tenant_area_limit_alert))
                    return
                }
                oldSecondVoList = ArrayList()
            }
            val second = mFirstSelectedVo?.children
            if (second.isNullOrEmpty()) {
                return
            } else {
                // The row position indexes the children list directly, because the second adapter
                // was given that same list.
                val vo = mFirstSelectedVo?.children?.get(position)
                // Matching works because the stored entries, from initData and from here, are the
                // children elements themselves.
                if (oldSecondVoList.contains(vo)) {
                    vo?.let {
                        it.isSelected = false
                    }
                    vo?.let { oldSecondVoList.remove(it) }
                    mSecondAdapter?.notifyDataSetChanged()
                } else {
                    // 二级选项限制为3个
                    if (oldSecondVoList.size >= 3) {
                        ToastUtilWrapper.toast(UIUtils.getString(R.string.tenant_business_limit_alert))
                        return
                    }
                    vo?.let {
                        it.isSelected = true
                    }
                    vo?.let { oldSecondVoList.add(it) }
                    mSecondAdapter?.notifyDataSetChanged()
                }
                // Dropping an emptied parent keeps both the five-parent count and the title suffix
                // accurate.
                if (oldSecondVoList.isEmpty()) {
                    mSelectedNode.remove(mFirstListIndex)
                } else {
                    mSelectedNode.put(mFirstListIndex, oldSecondVoList)
                }
                refreshTitleNum(mFirstListIndex)
            }
        }
    }

    private fun refreshTitleNum(firstListIndex: Int) {
        // All titles are rebuilt from mData and passed along with the index; updateItem decides
        // which rows are redrawn.
        mFirstAdapter?.updateItem(firstListIndex, getNodeTitles(mData))
    }

    /**
     * 获取一级列表标题，附带已选数量
     */
    private fun getNodeTitles(data: List<ConfigVo>?): Array<String?>? {
        if (data.isNullOrEmpty()) {
            return null
        }
        val titles = arrayOfNulls<String>(data.size)
        for (i in data.indices) {
            val size = mSelectedNode[i]
            // Example: a parent named A with two selected children gets the title "A（2）", and
            // without a selection it stays "A".
            val text = if (CollectionUtil.isNotEmpty(size)) "（" + mSelectedNode[i].size + "）" else ""
            titles[i] = data[i].name + text
        }
        return titles
    }
}
