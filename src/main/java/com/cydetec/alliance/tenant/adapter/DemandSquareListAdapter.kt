/*
 * Shows a list of DemandInfoVo items through a multi-type RecyclerView adapter, with one delegate
 * for ordinary items and an inline delegate for TopBrokerDemandVo entries. The inline delegate
 * draws two side-by-side image cards, each half the screen width. It loads their pictures from
 * fixed addresses through load listeners and, on a tap, opens SquareTopDemandActivity with a
 * different numeric argument per card. The adapter's context is used both for loading images and,
 * cast to Activity, for starting that screen.
 */
package com.cydetec.alliance.tenant.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cydetec.alliance.common.base.recyclerview.BaseRvItemBindingItf
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder
import com.cydetec.alliance.common.base.recyclerview.CommonMultiTypeRvAdapter
import com.cydetec.alliance.common.util.ImageUtil
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.activity.customerDemand.SquareTopDemandActivity
import com.cydetec.alliance.tenant.model.DemandInfoVo
import com.cydetec.alliance.tenant.model.TopBrokerDemandVo
import com.cydetec.imageloader2.imagei.ILoadListener
import com.cydetec.imageloader2.loader.LJImageLoader

class DemandSquareListAdapter(context: Context?, recyclerView: RecyclerView?) :
    CommonMultiTypeRvAdapter<DemandInfoVo>(context, recyclerView) {
    /**
     * Adds the two item delegates; each delegate's isForViewType decides whether it handles a
     * given item.
     */
    override fun setMultiItem() {
        addItemViewDelegate(SquareListNormalCardBinding(mContext))
        addItemViewDelegate(object : BaseRvItemBindingItf<DemandInfoVo> {
            override fun getLayoutId(): Int {
                return R.layout.tenant_top_demand_card_item
            }

            override fun isForViewType(item: DemandInfoVo, position: Int): Boolean {
                return item is TopBrokerDemandVo
            }

            // The item t is never read, so every top-broker row shows the same two images and
            // click targets whatever its data.
            override fun convert(holder: BaseRvViewHolder, t: DemandInfoVo, position: Int) {
                val ivRushCard = holder.getView<ImageView>(R.id.ivRushDemandCard)
                val ivQualityCard = holder.getView<ImageView>(R.id.ivQualityDemandCard)
                // Both cards share the rush card's params, each taking half the screen width
                val layoutParams = ivRushCard.layoutParams
                // On a 1080-pixel-wide screen each card gets 540 px; integer division drops the
                // odd pixel on a 1081-pixel screen.
                layoutParams.width = UIUtils.getScreenWidth() / 2
                ivRushCard.layoutParams = layoutParams
                // The same LayoutParams instance goes to both views, so a later edit through
                // either view's params changes both.
                ivQualityCard.layoutParams = layoutParams
                // The chain names no target view, so the drawable reaches ivQualityCard only
                // through onResourceReady below, after it is turned into a Bitmap and rewrapped
                // with the context's resources.
                LJImageLoader.with(mContext).url(QUALITY_DEMAND_CARD_IMG_URL).dontAnimate()
                    .listener(object : ILoadListener {
                        override fun onResourceReady(resource: Drawable?, model: String): Boolean {
                            // A null resource, or a null bitmap from drawableToBitmap, leaves the
                            // card showing its previous image.
                            if (resource != null) {
                                val bitmap = ImageUtil.drawableToBitmap(resource)
                                bitmap?.let { value ->
                                    ivQualityCard.setImageDrawable(
                                        BitmapDrawable(mContext.resources, value)
                                    )
                                }
                            }
                            return false
                        }

                        // Load failures are ignored, so the card keeps whatever image it showed
                        // before.
                        override fun onException(e: Exception, model: String): Boolean {
                            return false
                        }
                    }).preload()
                // Same loading path as the quality card, but the result goes to ivRushCard.
                LJImageLoader.with(mContext).url(RUSH_DEMAND_CARD_IMG_URL).dontAnimate()
                    .listener(object : ILoadListener {
                        override fun onResourceReady(resource: Drawable?, model: String): Boolean {
                            if (resource != null) {
                                val bitmap = ImageUtil.drawableToBitmap(resource)
                                bitmap?.let { value ->
                                    ivRushCard.setImageDrawable(
                                        BitmapDrawable(mContext.resources, value)
                                    )
                                }
                            }
                            return false
                        }

                        override fun onException(e: Exception, model: String): Boolean {
                            return false
                        }
                    }).preload()
                // Listeners are set again on every bind. The cast needs the adapter to have been
                // built with an Activity context, or the tap throws ClassCastException.
                ivQualityCard.setOnClickListener {
                    SquareTopDemandActivity.startActivity(
                        mContext as Activity,
                        3
                    )
                }
                // Only the argument passed differs from the quality card's listener.
                ivRushCard.setOnClickListener {
                    SquareTopDemandActivity.startActivity(
                        mContext as Activity,
                        2
                    )
                }
            }
        })
    }

    /**
     * Fixed image addresses used on every bind, so changing them changes every top-broker row.
     */
    companion object {
        private const val QUALITY_DEMAND_CARD_IMG_URL =
            "https://img.cdn.example/cards/quality_card.png"
        private const val RUSH_DEMAND_CARD_IMG_URL =
            "https://img.cdn.example/cards/rush_card.png"
    }
}
