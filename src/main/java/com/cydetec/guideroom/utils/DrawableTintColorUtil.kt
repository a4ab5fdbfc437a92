/*
 * Tints a drawable with guide_room_main_color through DrawableCompat, and silently ignores a null
 * drawable.
 */
package com.cydetec.guideroom.utils

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import com.cydetec.guideroom.R

object DrawableTintColorUtil {
  fun setDrawableTintMainColor(d: Drawable?) {
    if (d == null) {
      return
    }
    DrawableCompat.setTint(
      DrawableCompat.wrap(d),
      UIUtils.getColor(R.color.guide_room_main_color)
    )
  }
}
