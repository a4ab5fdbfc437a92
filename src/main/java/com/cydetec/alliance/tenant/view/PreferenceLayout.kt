/*
 * Shows preference tags and a remark text in a panel that can be collapsed, or an empty-state
 * message when there are neither. The chained setters only store colours, texts, line limits and
 * spacing in fields, and setPreferenceInfo reads those fields, so call the setters before it.
 * onFinishInflate must bind the child views before anything else runs. setPreferenceInfo fills the
 * tag flow layout and the remark. A global-layout listener then decides whether the more/collapse
 * button shows, based on tag rows that overflow and an ellipsized remark. Clicking the button
 * flips a per-call expanded flag, which lifts or restores the line limits.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class PreferenceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var mTagContainer: FlowLayout
    private lateinit var mTvPreference: TextView
    private lateinit var mTvMoreInfo: TextView
    private lateinit var mPreferenceContent: LinearLayout
    private lateinit var mTvNoPreference: TextView
    /**
     * A value of 0 means no drawable was set, so the view keeps its background from the layout.
     */
    private var mTagBg: Int = 0
    private var mLayoutBg: Int = 0
    private var mExpandText: String? = null
    private var mCollapseText: String? = null
    /**
     * Both limits default to 2, and Int.MAX_VALUE means no limit.
     */
    private var mTagMaxLine = 2
    private var mRemarkMaxLine = 2
    private var mShowCollapseButton = true
    /**
     * Null leaves the FlowLayout's own child spacing; any other value is in dp and is converted to
     * pixels when rendered.
     */
    private var mTagMargin: Float? = null
    /**
     * Kept so that a later setPreferenceInfo call can unregister the listener added by the earlier
     * call.
     */
    private var mLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mPreferenceContent = findViewById(R.id.ll_preference_content)
        mTagContainer = findViewById(R.id.fl_preference_container)
        mTvPreference = findViewById(R.id.tv_preference_text)
        mTvMoreInfo = findViewById(R.id.tv_more_preference_btn)
        mTvNoPreference = findViewById(R.id.tv_no_preference)
    }

    fun setLayoutBg(bgDrawable: Int):PreferenceLayout {
        mLayoutBg = bgDrawable
        return this
    }

    fun setTagBg(bgDrawable: Int):PreferenceLayout {
        mTagBg = bgDrawable
        return this
    }

    fun setExpandText(expandText: String?):PreferenceLayout {
        mExpandText = expandText
        return this
    }

    fun setCollapseText(collapseText: String?):PreferenceLayout {
        mCollapseText = collapseText
        return this
    }

    fun setShowCollapseButton(showCollapseButton: Boolean):PreferenceLayout {
        mShowCollapseButton = showCollapseButton
        return this
    }

    /**
     * 初始化偏好标签的最大行数
     */
    fun setTagMaxLines(tagMaxLine: Int):PreferenceLayout {
        mTagMaxLine = tagMaxLine
        return this;
    }

    /**
     * 初始化偏好备注的最大行数
     */
    fun setRemarkMaxLines(remarkMaxLine: Int):PreferenceLayout {
        mRemarkMaxLine = remarkMaxLine
        return this
    }

    /**
     * Only false does anything; a later setTagMaxLines or setRemarkMaxLines call overrides the
     * unlimited values this sets.
     */
    fun setIsSupportCollapse(support: Boolean):PreferenceLayout {
        if (!support) {
            mRemarkMaxLine = Int.MAX_VALUE
            mTagMaxLine = Int.MAX_VALUE
        }
        return this
    }

    /**
     * 设置偏好标签间距
     */
    fun setTagMargin(tagMargin: Float?): PreferenceLayout {
        mTagMargin = tagMargin
        return this
    }

    /**
     * 展示偏好
     */
    fun setPreferenceInfo(speechTag: List<String>?, favorRemark: String?, emptyTip: String?) {

        if (mLayoutBg != 0) {
            mPreferenceContent.background = UIUtils.getDrawable(mLayoutBg)
        }
        // 是否展开偏好详情
        var isButtonExpand = false
        // Each call starts collapsed, so the button gets its expand label to match isButtonExpand
        // being false.
        mTvMoreInfo.text = mExpandText ?: UIUtils.getString(R.string.tenant_preference_more_info)
        val inflater = LayoutInflater.from(context)
        // Old tags are cleared before the empty check, so stale tags from a previous call never
        // stay behind.
        mTagContainer.removeAllViews()
        // The empty state shows only when both tags and remark are missing; a null emptyTip keeps
        // the text already in mTvNoPreference.
        if ((speechTag == null || speechTag.isEmpty()) && favorRemark.isNullOrEmpty()) {
            mPreferenceContent.visibility = View.GONE
            mTvNoPreference.visibility = View.VISIBLE
            if (emptyTip != null) {
                mTvNoPreference.text = emptyTip
            }
            return
        } else {
            mPreferenceContent.visibility = View.VISIBLE
            mTvNoPreference.visibility = View.GONE
        }
        if (speechTag != null && !speechTag.isEmpty()) {
            mTagContainer.visibility = View.VISIBLE
            // The row limit is set before tags are added, and the click handler later raises it to
            // Int.MAX_VALUE or lowers it back.
            mTagContainer.setMaxRows(mTagMaxLine)
            val tagMargin = mTagMargin
            if (tagMargin != null) {
                mTagContainer.setChildSpacing(UIUtils.dip2px(context, tagMargin).toInt())
            }
            for (i in speechTag) {
                val view = inflater.inflate(R.layout.item_prefence_tag, mTagContainer, false) as TextView
                if (mTagBg != 0) {
                    view.background = UIUtils.getDrawable(mTagBg)
                }
                view.text = i
                mTagContainer.addView(view)
            }
        } else {
            mTagContainer.visibility = View.GONE
            // With no tag area shown, the remark padding is removed so the text sits at the top of
            // the content.
            mTvPreference.setPadding(0, 0, 0, 0)
        }

        // TextUtils.isEmpty treats null as empty, so a null remark also hides the text view.
        if (TextUtils.isEmpty(favorRemark)) {
            mTvPreference.visibility = View.GONE
        } else {
            mTvPreference.setEllipsize(TextUtils.TruncateAt.END)
            mTvPreference.setMaxLines(mRemarkMaxLine)
            mTvPreference.text = favorRemark
            mTvPreference.visibility = View.VISIBLE
        }

        // The global-layout listener from the previous call is removed before a new one is added;
        // isButtonExpand is captured per call.
        mLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layout = mTvPreference.layout
                //判断是否有省略号
                val lastCharShown = layout?.getEllipsisCount(mTvPreference.lineCount - 1) ?: 0
                if (isButtonExpand && mShowCollapseButton) {
                    mTvMoreInfo.visibility = View.VISIBLE
                } else if ((!isButtonExpand && (mTagContainer.rowSize > mTagMaxLine)) || lastCharShown > 0) {
                    mTvMoreInfo.visibility = View.VISIBLE
                } else {
                    mTvMoreInfo.visibility = View.GONE
                }
            }
        }
        mLayoutListener = layoutListener
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        mTvMoreInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When the bridge returns 1, this click is ignored and the expanded state stays
                // the same.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                if (!isButtonExpand) {
                    // Expanding lifts the tag rows and remark lines to unlimited and removes the
                    // ellipsis.
                    mTagContainer.setMaxRows(Int.MAX_VALUE)
                    mTvPreference.setEllipsize(null)
                    mTvPreference.setMaxLines(Int.MAX_VALUE)
                    if (mShowCollapseButton) {
                        mTvMoreInfo.text = mCollapseText ?: UIUtils.getString(R.string.tenant_preference_open)
                        mTvMoreInfo.visibility = View.VISIBLE
                    } else {
                        mTvMoreInfo.visibility = View.GONE
                    }
                } else {
                    // Collapsing restores the configured limits and ellipsis; button visibility is
                    // left to the layout listener on the next pass.
                    mTagContainer.setMaxRows(mTagMaxLine)
                    mTvPreference.setEllipsize(TextUtils.TruncateAt.END)
                    mTvPreference.setMaxLines(mRemarkMaxLine)
                    mTvMoreInfo.text = mExpandText ?: UIUtils.getString(R.string.tenant_preference_more_info)
                }
                // The flag flips after either branch, so the next click does the opposite.
                isButtonExpand = !isButtonExpand
            }
        })
    }

}
