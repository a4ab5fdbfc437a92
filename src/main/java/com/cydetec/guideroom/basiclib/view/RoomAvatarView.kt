/*
 * Shows an avatar image with a three-dot bouncing loader to mark whether a room member is online.
 * Offline dims the image with a dark filter and runs the loader, while online stops the loader,
 * hides it and clears the filter. The view starts in the offline state.
 */
package com.cydetec.guideroom.basiclib.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.cydetec.guideroom.basiclib.R
import com.cydetec.guideroom.basiclib.view.loadingview.SpinKitView
import com.cydetec.guideroom.basiclib.view.loadingview.Sprite
import com.cydetec.guideroom.basiclib.view.loadingview.ThreeBounce

class RoomAvatarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
)
    : FrameLayout(context, attributeSet, defStyleAttr) {
    private val loading: SpinKitView
    private val sprite: Sprite
    val imageView: ImageView

    init {
        inflate(context, R.layout.basicguider_layout_room_avator_view, this)
        loading = findViewById(R.id.loading)
        sprite = ThreeBounce()
        imageView = findViewById(R.id.iv_avatar)
        // The loader draws this ThreeBounce sprite, so starting or stopping the sprite starts or
        // stops the animation.
        loading.indeterminateDrawable = sprite
        // Starting offline keeps the avatar dimmed and the dots animating until a caller reports
        // the member online.
        setState(false)
    }

    @JvmOverloads
    fun setState(isOnline: Boolean, hideOfflineLoading:Boolean = false) {
        if(isOnline){
            sprite.stop()
            loading.visibility = View.GONE
            imageView.colorFilter = null
        }else{
            sprite.start()
            // hideOfflineLoading only hides the dots. The dimmed image still shows the offline
            // state, and the sprite is still started.
            loading.visibility = if(hideOfflineLoading) View.GONE else View.VISIBLE
            // The colour is black at alpha 0xB3, about 70% opaque. SRC_ATOP paints it only over
            // the image's opaque pixels, so transparent corners stay clear.
            imageView.setColorFilter(Color.parseColor("#B3000000"), PorterDuff.Mode.SRC_ATOP)
        }
    }

}
