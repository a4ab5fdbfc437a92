/*
 * Binds a list of ConfigVo groups, each row showing the group name and one CheckBox per child. The
 * values of checked children are kept per group key in mFilterResult. That map outlives row
 * recycling, so the selection is restored on rebind, and getSelectedTags reads from it. A group's
 * first bind takes its checked state from the group's defaultValue. For children carrying a popVO
 * that are not checked by default, a click is passed to refuseTagClickCallback, which reports back
 * whether to select the child.
 */
package com.cydetec.alliance.tenant.view

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.FlowLayout
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.dig.TenantDigStatisticsManager
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import java.util.ArrayList
import java.util.HashMap

class TagListAdapter @JvmOverloads constructor(context: Context, resId: Int = R.layout.tenant_tag_list_item) : ResourceListAdapter<ConfigVo>(context, resId) {

    /**
     * Group key to the list of selected child values; the same list instance is captured by click
     * listeners and mutated by setCheckbox, so the map updates in place.
     */
    private val mFilterResult = HashMap<String, List<String>>()
    private var refuseTagClickCallback: RefuseTagClickCallback? = null

    override fun bindView(convertView: View, position: Int, item: ConfigVo?) {
        var isFirst = true
        // Reuses the holder stored on a recycled row instead of looking its views up again.
        val viewHolder = if (convertView.tag == null) {
            val tagViewHolder = TagViewHolder(convertView)
            convertView.tag = tagViewHolder
            tagViewHolder
        } else {
            convertView.tag as TagViewHolder
        }

        if (item != null) {
            viewHolder.tvTagGroupTitle.text = item.name
            // A key not yet in the map means this group is bound for the first time; item.key must
            // be non-null here.
            val value = if (mFilterResult[item.key] == null) {
                val tags = ArrayList<String>()
                mFilterResult[item.key!!] = tags
                tags
            } else {
                isFirst = false
                // Only ArrayLists are ever stored in the map, so the cast holds.
                mFilterResult[item.key] as ArrayList<String>
            }

            // A recycled row still holds the previous group's checkboxes.
            viewHolder.tagsContainer.removeAllViews()
            if (CollectionUtil.isNotEmpty(item.children)) {
                for (tag in item.children!!) {
                    val checkBox = CheckBox(mContext)
                    // setCheckbox reads the ConfigVo back from the tag to get its value.
                    checkBox.tag = tag
                    checkBox.text = tag.name
                    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    // Removing the check mark leaves the selector background as the only sign of
                    // state.
                    checkBox.setButtonDrawable(null)
                    checkBox.background = UIUtils.getDrawable(R.drawable.tenant_tag_checkbox_selector)

                    // The first bind uses the server default; later binds restore the user's
                    // stored choices after scrolling.
                    if (isFirst) {
                        setCheckbox(tag.isChecked(item.defaultValue), checkBox, value)
                    } else {
                        setCheckbox(value.contains(tag.value), checkBox, value)
                    }
                    viewHolder.tagsContainer.addView(checkBox)
                    checkBox.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A return value of 1 from the analytics bridge ends handling of this
                            // click.
                            if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                                return
                            }
                            // The click has already toggled the CheckBox; for these children the
                            // callback's answer overwrites that toggle.
                            if (tag.popVO != null && !tag.isChecked(item.defaultValue)) {
                                refuseTagClickCallback?.onRefuseTagClick(tag, object : RefuseTagClickResultCallback {
                                    override fun refuseTagResult(isRefuseTagSelect: Boolean) {
                                        setCheckbox(isRefuseTagSelect, checkBox, value)
                                        TenantDigStatisticsManager.postTagClickEvent(tag.value)
                                    }
                                })

                            } else {
                                // Syncs the text color and the stored list with the state the
                                // click just produced.
                                setCheckbox(checkBox.isChecked, checkBox, value)
                                TenantDigStatisticsManager.postTagClickEvent(tag.value)
                            }
                        }
                    })

                }
            }
        }

    }

    private fun getTagTextColor(isChecked: Boolean): Int {
        return if (isChecked) UIUtils.getColor(R.color.main_color) else UIUtils.getColor(R.color.color_666666)
    }

    /**
     * Sets the check state and text color, then adds the value if absent or removes it if present,
     * so the list never holds duplicates; does nothing when the box has no tag.
     */
    fun setCheckbox(isChecked: Boolean, checkBox: CheckBox, selectedItems: ArrayList<String>) {
        if (checkBox.tag == null) {
            return
        }
        val itemTag = checkBox.tag as ConfigVo
        checkBox.isChecked = isChecked
        checkBox.setTextColor(getTagTextColor(isChecked))
        if (isChecked) {
            if (!selectedItems.contains(itemTag.value)) {
                selectedItems.add(itemTag.value)
            }
            return
        }
        if (selectedItems.contains(itemTag.value)) {
            selectedItems.remove(itemTag.value)
        }
    }

    class TagViewHolder(rootView: View) {
        var tvTagGroupTitle: TextView = rootView.findViewById<TextView>(R.id.tag_item_title)
        var tagsContainer: FlowLayout = rootView.findViewById<FlowLayout>(R.id.tags_container)
    }

    /**
     * Joins each group's selected values with commas, e.g. key "a" with ["1","2"] gives "1,2";
     * groups with an empty list are left out.
     */
    fun getSelectedTags(): HashMap<String, String> {
        val tagMap = HashMap<String, String>()
        for ((key, value) in mFilterResult) {

            val valueBuilder = StringBuilder()
            if (CollectionUtil.isNotEmpty(value)) {
                for (inputTag in value) {
                    if (valueBuilder.isEmpty()) {
                        valueBuilder.append(inputTag)
                    } else {
                        valueBuilder.append(",")
                                .append(inputTag)
                    }
                }
                tagMap[key] = valueBuilder.toString()
            }
        }
        return tagMap
    }

    fun setOnRefuseTagClickListener(refuseTagClickCallback: RefuseTagClickCallback) {
        this.refuseTagClickCallback = refuseTagClickCallback
    }

    /**
     * Implemented by the host to decide on children that carry a popVO and report the outcome
     * through clickResultListener.
     */
    interface RefuseTagClickCallback {
        fun onRefuseTagClick(tagVo: ConfigVo, clickResultListener: RefuseTagClickResultCallback)
    }

    interface RefuseTagClickResultCallback {
        fun refuseTagResult(isRefuseTagSelect: Boolean)
    }
}
