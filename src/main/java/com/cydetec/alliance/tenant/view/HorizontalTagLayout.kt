/*
 * Shows a horizontally scrolling row of tags and lets the user select up to a set number of them.
 * The constructor reads the limit from XML attributes and builds the RecyclerView. setConfigData
 * installs a new adapter for each batch of tags. A tap first notifies the click listener, then
 * toggles selection against the adapter's selected list and reports that list to the select
 * listener. Selection is tracked twice: in each TabConfig's isCheck flag and in the adapter's
 * list.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil
import com.cydetec.alliance.common.view.recyclerview.MarginDecoration
import com.cydetec.alliance.tenant.R

/**
 * <pre>
 *     desc : 水平滚动的标签布局.
 *
 * 后续需要添加行间距，请在MarginDecoration中调整距离
 *
 * Usage Case Sample:
 *
 *     private List<HorizontalTagLayout.TabConfig> setConfigs(List<ConfigVo> configVoList) {
 *          List<HorizontalTagLayout.TabConfig> tabList = new ArrayList<>();
 *          for (ConfigVo configVo : configVoList) {
 *              HorizontalTagLayout.TabConfig tabConfig = new HorizontalTagLayout.TabConfig();
 *              tabConfig.setConfigVo(configVo);
 *              tabList.add(tabConfig);
 *          }
 *          return tabList;
 *      }
 *
 * </pre>
 */
class HorizontalTagLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    // 滚动布局
    private lateinit var mRvScrollLayout: RecyclerView
    /**
     * Nullable because setConfigData swaps in a new adapter on every call.
     */
    private var mAdapter: HorizontalTagViewAdapter? = null

    /**
     * 允许选中的tag个数，默认为1，IsInfinite为true时不限个数
     */
    private var mSelectedCount: Int? = null

    // 回调
    private var mTabClickListener: OnTabClickListener? = null
    private var mTabSelectListener: OnTabSelectListener? = null

    init {
        val attr = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTagLayout)
        // Falls back to 1 when the XML does not set selected_count.
        val select = attr.getInt(R.styleable.HorizontalTagLayout_selected_count, 1)
        val isInfinite = attr.getBoolean(R.styleable.HorizontalTagLayout_IsInfinite, false)
        // The TypedArray must not be read after recycle, so both values are copied out first.
        attr.recycle()

        mSelectedCount = select
        // IsInfinite overrides selected_count: with selected_count=3 and IsInfinite=true, the
        // limit becomes Int.MAX_VALUE, so the size check at selection never blocks.
        if (isInfinite) {
            mSelectedCount = Int.MAX_VALUE
        }

        // Runs after the limit is known; it assigns the lateinit RecyclerView that setConfigData
        // relies on.
        initView()
    }

    private fun initView() {
        // Attaches the inflated layout to this view, so the findViewById below can find the
        // RecyclerView inside it.
        inflate(context, R.layout.tenant_view_horizontal_scroll_layout, this@HorizontalTagLayout)

        mRvScrollLayout = findViewById(R.id.rv_horizontal_scroll_layout)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = HorizontalTagViewAdapter(context, R.layout.tenant_item_tab_demand_square_fragment, mRvScrollLayout)
        mRvScrollLayout.adapter = mAdapter
        mRvScrollLayout.layoutManager = layoutManager

        val margin15 = DensityUtil.dip2px(context, 15f)
        // A 15dp spacing is converted to pixels and applied to every item through
        // MarginDecoration.
        mRvScrollLayout.addItemDecoration(MarginDecoration(0, margin15, 0, 0))
    }

    /**
     * 设置数据并通知适配器更新
     * @param list 需要显示的标签
     */
    fun setConfigData(list: List<TabConfig>) {
        // A fresh adapter starts with an empty selected list, so tags picked from earlier data
        // no longer count toward the limit.
        mAdapter = HorizontalTagViewAdapter(context, R.layout.tenant_item_tab_demand_square_fragment, mRvScrollLayout)
        // The new adapter is attached before data is given to it, so the RecyclerView binds the
        // new list.
        mRvScrollLayout.adapter = mAdapter
        mAdapter?.let {
            it.setData(list)
            // A full refresh makes convert run for each visible tag, painting it from its current
            // isCheck flag.
            it.notifyDataSetChanged()
        }
    }

    // region 回调

    /**
     * 选择标签配置
     */
    fun setOnTabSelectListener(tabSelectListener: OnTabSelectListener) {
        this.mTabSelectListener = tabSelectListener
    }

    /**
     * 点击标签事件监听，该监听回调优先于[OnTabSelectListener]
     */
    fun setOnTabClickListener(tabClickListener: OnTabClickListener) {
        this.mTabClickListener = tabClickListener
    }

    /**
     * Fires on every tap, even when the selection limit rejects the tap.
     */
    interface OnTabClickListener {
        fun onTabClickListener(clickTag: TabConfig)
    }

    /**
     * Receives the adapter's own selected list, which later taps keep changing.
     */
    interface OnTabSelectListener {
        // 选中的结果回调
        fun onTabSelectListener(selectedList: List<TabConfig>)
    }

    // endregion

    inner class HorizontalTagViewAdapter: CommonRvAdapter<TabConfig>{

        // 已经选中的数据
        private val mSelectedList: ArrayList<TabConfig> by lazy { ArrayList<TabConfig>() }

        constructor(context: Context?, layoutId: Int, recyclerView: RecyclerView?) : super(context, layoutId, recyclerView)

        override fun convert(holder: BaseRvViewHolder?, tab: TabConfig?, position: Int) {
            if (holder == null || tab == null) {
                return
            }

            holder.setText(R.id.tv_tab, tab.configVo?.name)
            if (tab.isCheck) {
                holder.setTextColorRes(R.id.tv_tab, R.color.main_color)
                holder.setBackgroundRes(R.id.tv_tab, R.drawable.tenant_bg_tab_demand_square_select)
            } else {
                holder.setTextColorRes(R.id.tv_tab, R.color.color_868688)
                holder.setBackgroundRes(R.id.tv_tab, R.drawable.tenant_bg_tab_demand_square_unselect)
            }

            // The handler keeps the tab and position from this bind.
            holder.setOnClickListener(R.id.tv_tab) {
                mTabClickListener?.onTabClickListener(tab)

                if (mSelectedCount == null) {
                    mSelectedCount = 1
                }

                if (!tab.isCheck) {
                    // With a limit of 2 and two tags already selected, a third unchecked tag is
                    // not added; only the toast appears.
                    if (mSelectedList.size < mSelectedCount!!) {
                        mSelectedList.add(tab)

                        tab.isCheck = !tab.isCheck
                        notifyItemChanged(position)

                        mTabSelectListener?.onTabSelectListener(mSelectedList)
                    } else {
                        ToastUtilWrapper.toast("最多可选$mSelectedCount" + "个标签")
                    }
                } else {
                    // TabConfig keeps default identity equality, so only the same object that was
                    // added can be removed; if it is not in the list, the flag and the view stay
                    // unchanged.
                    if (mSelectedList.remove(tab)) {
                        tab.isCheck = !tab.isCheck
                        notifyItemChanged(position)

                        mTabSelectListener?.onTabSelectListener(mSelectedList)
                    }
                }
            }
        }

    }

    /**
     * Plain holder with no equals override, so the adapter's list compares tags by reference.
     */
    class TabConfig {
        // 标签数据实体
        var configVo: ConfigVo? = null
        // 是否被选中
        var isCheck = false
    }
}
