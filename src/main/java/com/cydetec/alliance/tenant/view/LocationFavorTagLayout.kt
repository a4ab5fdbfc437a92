/*
 * Shows a titled, wrapping set of removable location or residential-block preference chips, with
 * an empty message when none remain. onFinishInflate must bind the child views before showTagInfo
 * is called. showTagInfo sets the mode and rebuilds the chips through addTag. Tapping a chip
 * removes it through removeTag, and the add button opens the mode's picker. The chip views and
 * mTags are kept in step, and getResult turns mTags into a comma-joined id string.
 */
package com.cydetec.alliance.tenant.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.common.view.SelfDesignTextView
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.TenantEditLocationFavorActivity
import com.cydetec.alliance.tenant.activity.TenantLocationFavorActivity
import com.cydetec.alliance.tenant.common.bus.TenantBusUtil
import com.cydetec.alliance.tenant.model.LocationFavorInfoVo
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class LocationFavorTagLayout<T: LocationFavorInfoVo.LocationTag> : RelativeLayout {

    companion object {
        const val TYPE_AREA = 1 // 位置偏好
        const val TYPE_RESBLOCK = 2 // 小区偏好
    }

    private lateinit var mFavorEmptyView: TextView
    private lateinit var mFavorContainer: FlowLayout
    private lateinit var mFavorTitle: TextView
    private lateinit var mAddFavorBtn: TextView

    /**
     * Stays 0 until showTagInfo runs; with 0, addFavor and getResult do nothing, and addTag
     * applies no limit.
     */
    private var mType = 0
    /**
     * Holds the same objects, in the same order, as the chip views' tags; contains and remove
     * compare with equals.
     */
    private val mTags = ArrayList<T>()
    private var mDemandId:String?

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        mDemandId = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit views are set only here, so calling showTagInfo or addTag before inflation
        // finishes throws UninitializedPropertyAccessException.
        mFavorEmptyView = findViewById(R.id.tv_favor_empty) as TextView
        mFavorContainer = findViewById(R.id.fl_location_favor_container) as FlowLayout
        mFavorTitle = findViewById(R.id.tv_location_favor_title) as TextView
        mAddFavorBtn = findViewById(R.id.btn_add_location_favor) as TextView
    }

    fun showTagInfo(tags: ArrayList<T>?, demandId:String?, type: Int) {
        mDemandId = demandId
        mType = type
        // Any other type leaves the title and empty text as they were.
        when (type) {
            TYPE_AREA -> {
                mFavorTitle.setText(UIUtils.getString(R.string.tenant_area_title))
                mFavorEmptyView.setText(UIUtils.getString(R.string.tenant_no_area_favor))
            }
            TYPE_RESBLOCK -> {
                mFavorTitle.setText(UIUtils.getString(R.string.tenant_resblock_title))
                mFavorEmptyView.setText(UIUtils.getString(R.string.tenant_no_community_favor))
            }
        }
        // The views and the list are cleared together, so a repeated call never keeps old chips,
        // and duplicate entries in tags are skipped by addTag.
        mFavorContainer.removeAllViews()
        mTags.clear()
        mAddFavorBtn.setOnClickListener(object: OnClickListener{
            override fun onClick(v: View?) {
                // When the analytics bridge returns 1, the click is dropped and the picker does
                // not open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                addFavor()
            }
        })
        // The empty branch hides the container but does not change this layout's own visibility.
        if (tags != null && tags.isNotEmpty()) {
            mFavorContainer.visibility = View.VISIBLE
            visibility = View.VISIBLE
            mFavorEmptyView.visibility = View.GONE
            tags.forEach {
                addTag(it)
            }
        } else {
            mFavorEmptyView.visibility = View.VISIBLE
            mFavorContainer.visibility = View.GONE
        }
    }

    private fun removeTag(tagView: SelfDesignTextView) {
        val tagVo = tagView.tag
        // A view whose tag is no longer in the list is left alone, so repeat clicks remove nothing
        // twice.
        if (mTags.contains(tagVo)) {
            mFavorContainer.removeView(tagView)
            mTags.remove(tagVo as T)
            // Removing the last chip swaps back to the empty message.
            if (mTags.isEmpty()) {
                mFavorEmptyView.visibility = View.VISIBLE
                mFavorContainer.visibility = View.GONE
            }
        }
    }

    fun addTag(tagVo: T) {
        if (mTags.contains(tagVo)) {
            return
        }
        // Only the residential-block mode is capped: with 5 tags, a sixth shows a toast and is
        // dropped, and area tags have no limit.
        if (mType == TYPE_RESBLOCK && mTags.size >= 5) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.tenant_resblock_limit_alert))
            return
        }
        mFavorContainer.visibility = View.VISIBLE
        mFavorEmptyView.visibility = View.GONE
        val inflater = LayoutInflater.from(context)
        // The container is passed for layout params only; the view is attached by the addView
        // below.
        val tagView = inflater.inflate(R.layout.tenant_item_location_favor_tag, mFavorContainer, false) as SelfDesignTextView
        tagView.text = tagVo.infoName
        tagView.tag = tagVo
        mFavorContainer.addView(tagView)
        mTags.add(tagVo)
        tagView.setOnClickListener(object: OnClickListener{
            override fun onClick(view: View?) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return
                }
                removeTag(tagView)
            }
        })
    }

    private fun addFavor() {
        when (mType) {
            TYPE_AREA -> {
                // The context must be an Activity, or this cast throws. The current ids are passed
                // on, and each mode uses the host screen's request code for it.
                TenantEditLocationFavorActivity.startForResult(context as Activity, mDemandId, getResult(), TenantLocationFavorActivity.LOCATION_SELECT_REQUEST_CODE)
            }
            TYPE_RESBLOCK -> {
                TenantBusUtil.startResBlockSearchActivityForResult(context, TenantLocationFavorActivity.RESBLOCK_SEARCH_REQUEST_CODE)
            }
        }
    }

    /**
     * Ids are joined in mTags order with commas and no trailing comma; area tags with locationIds
     * 12 and 34 give "12,34", and no tags give "".
     */
    fun getResult(): String {
        var result = ""
        if(mTags.isNotEmpty()) {
            mTags.forEach {
                when (mType) {
                    TYPE_AREA -> {
                        // Each tag must be of the mode's subtype, or this cast throws
                        // ClassCastException.
                        val due = it as LocationFavorInfoVo.AreaTagVo
                        result += if (result.isEmpty()) due.locationId else ",${due.locationId}"
                    }
                    TYPE_RESBLOCK -> {
                        val due = it as LocationFavorInfoVo.ResblockTagVo
                        result += if (result.isEmpty()) due.resblockId else ",${due.resblockId}"

                    }
                }
            }
        }
        return result
    }
}
