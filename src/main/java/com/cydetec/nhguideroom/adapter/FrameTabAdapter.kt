/*
 * Renders frame category tabs, each labelled with its name and image count, and tracks which tab
 * is selected and which picture inside it. A tap selects the tab, resets the picture index to
 * zero, redraws every row and reports the tab to onTabChangeListener. setTabPicSelect selects from
 * outside instead, by category name and picture id. Both paths write the shared selectPosition and
 * selectPicIndex, which bindData reads to choose the label text, colour and background.
 */
package com.cydetec.nhguideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.FrameRoomBean.FrameInfo
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

class FrameTabAdapter(
    val context: Context,
    val list: List<FrameInfo> = ArrayList()
) : RecyclerView.Adapter<FrameTabAdapter.FrameTabViewHolder>() {

    /**
     * Starts at 0, so the first tab shows as selected before any tap.
     */
    var selectPosition = 0
    /**
     * Zero-based index of the picture within the selected tab; the label shows this value plus
     * one.
     */
    var selectPicIndex = 0
    var onTabChangeListener: ((data: FrameInfo?, position: Int) -> Unit)? = null

    override fun onCreateViewHolder(container: ViewGroup, type: Int): FrameTabViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.nhguide_map_nearby_category_item_layout,
            container,
            false
        )
        return FrameTabViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: FrameTabViewHolder, position: Int) {
        val data = list.getOrNull(position)
        holder.bindData(data)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // When the analytics bridge returns 1, the click ends here and both the selection
                // change and the callback are skipped.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return
                }
                selectPosition = position
                selectPicIndex = 0
                notifyDataSetChanged()
                onTabChangeListener?.invoke(data, position)
            }
        })
    }

    /**
     * Selects the tab whose frameName equals category, and inside its images the first one whose
     * id equals picId. For example, if the category matches tab 2 and picId matches its fourth
     * image, the result is selectPosition 2 and selectPicIndex 3. If no id matches, selectPicIndex
     * keeps its earlier value. If several tabs share the name, the last one wins, and a null
     * category changes nothing.
     */
    fun setTabPicSelect(category: String?, picId: String?) {
        if (category != null) {
            for (index in 0 until list.size) {
                if (list[index].frameName == category) {
                    selectPosition = index
                    list[index].images?.let { list ->
                        for (picIndex in list.indices) {
                            if (list[picIndex].id == picId) {
                                selectPicIndex = picIndex
                                break
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    inner class FrameTabViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        val titleView = view.findViewById<TextView>(R.id.title)

        fun bindData(item: FrameInfo?) {
            item?.let {
                // The selected state is decided by comparing adapterPosition, not the bind
                // position, with selectPosition.
                adapterPosition.let { position ->
                    val isSelected = selectPosition == position

                    titleView.apply {
                        if (isSelected) {
                            val data = item.images
                            // The selected label shows progress: a frame "A" with 5 images and
                            // selectPicIndex 2 reads "A(3/5)", while an unselected tab reads only
                            // "A(5)".
                            text =
                                "${item.frameName}(${selectPicIndex + 1}/${data?.size})"
                        } else {
                            val data = item.images
                            text = "${item.frameName}(${data?.size})"
                        }
                        setTextColor(
                            UIUtils.getColor(
                                when {
                                    isSelected -> R.color.white
                                    else -> R.color.main_text
                                }
                            )
                        )
                        this.isSelected = isSelected
                        background = when {
                            isSelected -> UIUtils.getDrawable(R.drawable.bg_corner_12_b0)
                            else -> null
                        }
                        this.isSelected = true
                    }
                }
            }
        }
    }

}
