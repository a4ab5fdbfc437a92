/*
 * Shows a demand's rental details as two stacked lists inside a ConstraintLayout: one list of
 * detail entries in a two-column grid, and one vertical list of locations with an optional edit
 * button. onFinishInflate binds the child views first, so setDemandInfo can only run after
 * inflation. setDemandInfo builds new adapters from the DemandInfoVo each time it is called. It
 * adds spacing decorations only once per list, using offsets from getDecorationData. The edit
 * button starts another activity for a result, with this view's context as the caller.
 */
package com.cydetec.alliance.tenant.view

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.TenantLocationFavorActivity
import com.cydetec.alliance.tenant.activity.customerDemand.CustomerDemandDetailActivity
import com.cydetec.alliance.tenant.adapter.SquareDemandDetailAdapter
import com.cydetec.alliance.tenant.model.DemandInfoVo

class DemandGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mBaseDemandRv: RecyclerView
    private lateinit var mDemandAdapter: SquareDemandDetailAdapter

    private lateinit var mAreaDemandRv: RecyclerView                             //期望位置 recycleListView
    private lateinit var mAreaDemandAdapter: SquareDemandDetailAdapter           //期望位置 Adapter
    private lateinit var mEditAreaFavorBtn: TextView//地段收藏
    private lateinit var mAreaDemandTv: TextView//地段收藏标题

    /**
     * Every other method reads these lateinit fields, so calling setDemandInfo before inflation
     * finishes throws UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mBaseDemandRv = findViewById<View>(R.id.rDemandListView) as RecyclerView
        mAreaDemandRv = findViewById<View>(R.id.areaDemandListView) as RecyclerView
        mEditAreaFavorBtn = findViewById<View>(R.id.btn_edit_area_favor) as TextView
        mAreaDemandTv = findViewById<View>(R.id.tvAreaDemand) as TextView
    }

    /**
     *  @param editable 是否可编辑，C端用户个人的编辑 true ，他人查看，代中点求租 false
     */
    fun setDemandInfo(editable: Boolean = false, demandVo: DemandInfoVo?) {
        // A null demandVo changes nothing, so the lists and the button keep whatever state an
        // earlier call left.
        if (demandVo != null) {
            //设置求租类型和求租价格
            if (demandVo.detailInfoList != null) {
                // A new adapter is built on every call instead of refreshing the old one's data.
                mDemandAdapter = SquareDemandDetailAdapter(context, demandVo.detailInfoList)
                mBaseDemandRv.layoutManager = GridLayoutManager(context, 2)
                // The check runs before the adapter is assigned. Only the first call that has a
                // detail list adds the decoration, and later calls skip it, so the offsets do not
                // stack up.
                if (mBaseDemandRv.adapter == null)  //防止调用notifyDataChanged 时，重复添加分割线
                    mBaseDemandRv.addItemDecoration(RecyclerViewSpacesItemDecoration(getDecorationData()))
                mBaseDemandRv.adapter = mDemandAdapter
            }
            /**
             * 求租地段item
             * ①  求租地段为空不显示
             * ②  求租地段数量为1或大于1时均显示
             */
            if (demandVo.locationInfoList.isNullOrEmpty()) {
                // The early return also skips the button listener and the location adapter, so an
                // adapter from an earlier call stays attached but hidden.
                mAreaDemandTv.visibility = View.GONE
                mAreaDemandRv.visibility = View.GONE
                mEditAreaFavorBtn.visibility = View.GONE
                return
            }
            mAreaDemandRv.visibility = View.VISIBLE
            mAreaDemandTv.visibility = View.VISIBLE
            // Read-only viewers get no button, and no listener is set on it.
            if (!editable) {
                mEditAreaFavorBtn.visibility = View.GONE
            } else {
                mEditAreaFavorBtn.visibility = View.VISIBLE
                mEditAreaFavorBtn.setOnClickListener {
                    // The cast needs this view's context to be an Activity, because the result
                    // goes back to it; its onActivityResult matches EDIT_LOCATION_FAVOR_REQUEST_CODE.
                    TenantLocationFavorActivity.startForResult(context as Activity, demandVo.demandId, CustomerDemandDetailActivity.EDIT_LOCATION_FAVOR_REQUEST_CODE)
                }
            }
            // The location list is laid out as a single vertical column, unlike the two-column
            // grid above.
            mAreaDemandAdapter = SquareDemandDetailAdapter(context, demandVo.locationInfoList)
            mAreaDemandRv.layoutManager = LinearLayoutManager(context)
            if (mAreaDemandRv.adapter == null)  //防止调用notifyDataChanged 时，重复添加分割线
                mAreaDemandRv.addItemDecoration(RecyclerViewSpacesItemDecoration(getDecorationData()))
            mAreaDemandRv.adapter = mAreaDemandAdapter
        }
    }


    /**
     * Gives every item, the first one included, the same offsets taken from the map.
     */
    class RecyclerViewSpacesItemDecoration(private val mSpaceValueMap: HashMap<String, Int>) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // A side whose key is missing keeps the zero set by the base implementation. With
            // getDecorationData, only the top and left sides get space.
            mSpaceValueMap[TOP_DECORATION]?.let { outRect.top = it }
            mSpaceValueMap[LEFT_DECORATION]?.let { outRect.left = it }
            mSpaceValueMap[RIGHT_DECORATION]?.let { outRect.right = it }
            mSpaceValueMap[BOTTOM_DECORATION]?.let { outRect.bottom = it }
        }

        /**
         * These keys link the map built in getDecorationData to the lookups in getItemOffsets, so
         * a key that differs from these leaves that side at zero.
         */
        companion object {
            const val TOP_DECORATION = "top_decoration"
            const val LEFT_DECORATION = "left_decoration"
            const val RIGHT_DECORATION = "right_decoration"
            const val BOTTOM_DECORATION = "bottom_decoration"
        }
    }


    /**
     * Builds a new map on each call, with 10 for top and 20 for left passed to dip2px, and no
     * right or bottom entries.
     */
    private fun getDecorationData() = HashMap<String, Int>().apply {
        put(RecyclerViewSpacesItemDecoration.TOP_DECORATION, UIUtils.dip2px(context, 10.toFloat()))
        put(RecyclerViewSpacesItemDecoration.LEFT_DECORATION, UIUtils.dip2px(context, 20.toFloat()))
    }
}
