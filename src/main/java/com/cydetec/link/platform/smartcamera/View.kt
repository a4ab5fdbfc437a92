/*
 * Runs an action once on a view's next global layout pass, then unregisters the listener.
 */
package com.cydetec.link.platform.smartcamera

import android.view.View
import android.view.ViewTreeObserver

fun View.doOnGlobalLayout(action: (View) -> Unit) {
    viewTreeObserver.apply {
        addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                action.invoke(this@doOnGlobalLayout)
                // The observer captured at registration may no longer be alive; in that case the
                // listener is removed from the view's current observer instead.
                if (isAlive) {
                    removeOnGlobalLayoutListener(this);
                } else {
                    this@doOnGlobalLayout.viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        })
    }
}
