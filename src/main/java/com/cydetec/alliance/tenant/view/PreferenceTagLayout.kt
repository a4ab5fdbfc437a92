/*
 * Shows a renter's preference tags and remark: onFinishInflate binds three children (remark text,
 * tag FlowLayout, title), and showTagInfo fills them. That makes onFinishInflate a precondition,
 * since the lateinit fields throw if showTagInfo runs first. Each tag becomes one inflated
 * TextView in the FlowLayout. The remark's wording and the title's visibility depend on whether
 * any tags exist. The whole layout hides when there are neither tags nor a remark.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.tenant.R

/**
 * 求租客偏好标签
 */
class PreferenceTagLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var mPreferenceEmptyView: TextView
    lateinit var mPreferenceContainer: FlowLayout
    lateinit var mPreferenceTitle: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()

        mPreferenceEmptyView = findViewById(R.id.tv_preference_empty)
        mPreferenceContainer = findViewById(R.id.fbl_prefrence_container)
        mPreferenceTitle = findViewById(R.id.tv_preference_tip_title)

    }

    fun showTagInfo(tags: List<String>?, favorRemark: String?) {

        // Cleared first so repeated calls replace the previous tags instead of appending to them.
        mPreferenceContainer.removeAllViews()
        val hasTags = !tags.isNullOrEmpty()
        if (hasTags) {
            mPreferenceContainer.visibility = View.VISIBLE
            visibility = View.VISIBLE
            // Hidden here and shown again below only when a remark is present.
            mPreferenceEmptyView.visibility = View.GONE
            for (value in tags!!) {
                val tagView = LayoutInflater.from(context)
                        .inflate(R.layout.item_prefence_tag, mPreferenceContainer, false) as TextView
                tagView.text = value
                mPreferenceContainer.addView(tagView)
            }
        } else {
            mPreferenceContainer.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(favorRemark)) {
            if (!hasTags) {
                // With no tags, the tip text is prefixed to the remark, e.g. remark "X" gives tip
                // + "X", and the title stays hidden.
                mPreferenceEmptyView.text = UIUtils.getString(R.string.tenant_preference_tip) + favorRemark
                mPreferenceTitle.visibility = View.GONE
            } else {
                mPreferenceEmptyView.text = favorRemark
                mPreferenceTitle.visibility = View.VISIBLE
            }
            mPreferenceEmptyView.visibility = View.VISIBLE

        }
        // Null or empty tags together with an empty remark collapse the whole view.
        if (!hasTags && favorRemark.isNullOrEmpty()) {
            visibility = GONE
            mPreferenceTitle.visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }

    }
}
