/*
 * Binds a possibly null list of question-and-answer items into rows of two TextViews. Both the
 * question and the answer go through HighLightStringUtil in the same main colour, so marked words
 * in either show alike. Holders find the two views once at creation, and binding replaces only
 * their texts, so a recycled row never keeps an earlier item's text.
 */
package com.cydetec.guideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.GuideRoomQuestionAndAnswerCheatSheetHostDetailItemData
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.nhguideroom.utils.HighLightStringUtil

/**
 * Questions a customer may ask, each row the question and the answer to give, highlighted (the
 * row's "问" / "答" labels are in its layout).
 */
class GuideRoomQuestionAndAnswerCheatSheetContentItemAdapter(
    private val mContext: Context?,
    private val mData: List<GuideRoomQuestionAndAnswerCheatSheetHostDetailItemData.Item>?
) : RecyclerView.Adapter<GuideRoomQuestionAndAnswerCheatSheetContentItemAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.item_guide_room_question_and_answer_cheat_sheet_content, viewGroup, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into a null item, and both fields are then
        // passed on as null instead of throwing.
        val item = mData?.getOrNull(position)
        // The colour is read once per bind and used by both conversions.
        val color = UIUtils.getColor(R.color.guide_room_main_color)
        holder.mTvQuestionContent.text = HighLightStringUtil.convertHighLightStringToSpannable(item?.question, color, true)
        holder.mTvAnswerContent.text = HighLightStringUtil.convertHighLightStringToSpannable(item?.answer, color, true)
    }

    override fun getItemCount(): Int {
        // A null list is treated as having no rows.
        return mData?.size ?: 0
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvQuestionContent: TextView = itemView.findViewById(R.id.tv_question_content)
        val mTvAnswerContent: TextView = itemView.findViewById(R.id.tv_answer_content)
    }
}
