/*
 * Binds a strip of thumbnails, each loaded by URL with 2dp rounded corners and the same default
 * drawable as placeholder and error image. The item at mCurrentSelectedIndex shows its view_box
 * overlay, and the others hide it. Tapping an image only passes its position to listener. The
 * owner moves the highlight by calling setCurrentSelectedItem, which rebinds all rows. Start and
 * end margins are set per position, so only the first and last items get outer spacing.
 */
package com.cydetec.guideroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ke.live.showing.utils.DensityUtil
import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.GuideRoomCommunityListItemData
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 查看小区entry小图列表的适配器
 *
 */
class GuideRoomCommunitySmallItemAdapter(private val mContext: Context?,
                                         private val mData: List<GuideRoomCommunityListItemData>?,
                                         private val listener: (position: Int) -> Unit) :
    RecyclerView.Adapter<GuideRoomCommunitySmallItemAdapter.MyViewHolder>() {

    /**
     * Starts at 0, so the first thumbnail is highlighted until setCurrentSelectedItem is called.
     */
    private var mCurrentSelectedIndex = 0

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_guide_room_community_small, viewGroup, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = mData?.get(position)
        if (item != null) {
            // Without a context no image request is made, but the margins, highlight and click
            // listener below are still applied.
            if (mContext != null) {
                LJImageLoader.with(mContext)
                    .url(item.url)
                    .placeHolder(UIUtils.getDrawable(R.drawable.prirevio_default_image))
                    .transFormation(RoundedCorners(DensityUtil.dip2px(mContext, 2f)))
                    .error(UIUtils.getDrawable(R.drawable.prirevio_default_image))
                    .into(holder.mIv)
            }

            //rv的maginStart&End
            val layoutParams = holder.mFlContainer.layoutParams as RecyclerView.LayoutParams
            // Both margins are written in every branch because recycled holders keep earlier
            // values. With 5 items, position 0 gets a 16dp start margin, position 4 gets an 11dp
            // end margin, and positions 1 to 3 get none. With a single item only this first branch
            // runs, so it gets no end margin.
            if (position == 0){
                //第一个
                layoutParams.marginStart = DensityUtil.dip2px(mContext, 16f)
                layoutParams.marginEnd = 0
            }else if (position == itemCount - 1){
                //最后一个
                layoutParams.marginStart = 0
                layoutParams.marginEnd = DensityUtil.dip2px(mContext, 11f)
            }else{
                //中间的
                layoutParams.marginStart = 0
                layoutParams.marginEnd = 0
            }
            // Reassigning the params makes the view lay out again with the new margins.
            holder.mFlContainer.layoutParams = layoutParams

            // INVISIBLE keeps the overlay's space, so a row's size does not change when the
            // selection moves.
            if (position == mCurrentSelectedIndex) {
                //选中状态
                holder.mViewBox.visibility = View.VISIBLE
            } else {
                //非选中状态
                holder.mViewBox.visibility = View.INVISIBLE
            }

            holder.mIv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return
                    }
                    // The selection is not changed here. Whoever receives the position decides
                    // whether to call setCurrentSelectedItem.
                    listener.invoke(position)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        // A null list gives zero items.
        return if (mData != null) mData!!.size else 0
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIv: ImageView = itemView.findViewById(R.id.iv)
        var mViewBox: View = itemView.findViewById(R.id.view_box)
        var mFlContainer: FrameLayout = itemView.findViewById(R.id.fl_container)
    }

    /**
     * Any index is accepted, and one outside the list leaves every overlay hidden. All rows are
     * rebound, so the old and new highlights both update.
     */
    fun setCurrentSelectedItem(position: Int) {
        mCurrentSelectedIndex = position
        notifyDataSetChanged()
    }
}
