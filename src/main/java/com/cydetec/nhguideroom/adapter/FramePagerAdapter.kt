/*
 * Shows one zoomable PhotoView page for each FrameImage in a ViewPager, loading each image URL
 * with a default placeholder and error image. Pages are built in instantiateItem and removed in
 * destroyItem. The page the pager marks as primary has its PhotoView cached, so setPicScale zooms
 * only the page currently shown. When a pinch or drag on any page finishes, onMatrixChangeListener
 * receives that page's scale, and updateInfo replaces the whole list before asking the pager to
 * refresh.
 */
package com.cydetec.nhguideroom.adapter

import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.ke.live.basicshowing.view.photoview.OnMatrixChangedListener
import com.ke.live.basicshowing.view.photoview.PhotoView
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.FrameRoomBean.FrameImage

class FramePagerAdapter(
    val context: Context?,
    val imageList: MutableList<FrameImage> = ArrayList()
) : PagerAdapter() {
    /**
     * Refreshed by setPrimaryItem each time the pager settles on a page; it stays null until a
     * page first becomes primary, and until then setPicScale does nothing.
     */
    private var mPhotoView: PhotoView? = null
    var onMatrixChangeListener: ((scale: Float) -> Unit)? = null

    override fun getCount(): Int {
        return imageList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View) {
            container.removeView(`object`)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        if (`object` is View) {
            mPhotoView = `object`.findViewById(R.id.photoview)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val mView = LayoutInflater.from(context).inflate(R.layout.nhguide_item_rv_frame_list, container, false)
        val photoView = mView.findViewById<PhotoView>(R.id.photoview)
        photoView?.setOnMatrixChangeListener(object : OnMatrixChangedListener{
            override fun onMatrixChangedFinished(rectF: RectF) {
                // This fires only when a matrix change completes, because onMatrixChanged below is
                // empty and ignores the intermediate frames.
                onMatrixChangeListener?.invoke(photoView?.scale!!)
            }

            override fun onMatrixChanged(rect: RectF) {

            }
        })
        if (imageList[position] != null) {
            LJImageLoader.with(context)
                .url(imageList[position].imageUrl)
                .placeHolder(UIUtils.getDrawable(R.drawable.prirevio_default_image))
                .error(UIUtils.getDrawable(R.drawable.prirevio_default_image))
                .into(photoView)
        }
        container.addView(mView)
        return mView
    }

    /**
     * A null list clears every page.
     */
    fun updateInfo(list: List<FrameImage>?) {
        imageList.clear()
        list?.let { imageList.addAll(it) }
        notifyDataSetChanged()
    }

    fun setPicScale(scale: Float) {
        mPhotoView?.setScale(scale)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the inflated view itself, so the page key and the page view must
        // be the same object.
        return view === obj
    }
}
