/*
 * Adds a hidden network-error view on top of a subclass's root layout. onNetworkError shows it,
 * and its retry button hides it again and calls the overridable retryRequestAPI. The error view
 * exists only after this onViewCreated has run on a ViewGroup root, so subclasses must call
 * super.onViewCreated. Calls made before that, or with a non-ViewGroup root, do nothing.
 * onMsgControlEvent is an empty hook that subclasses override to react to IM control messages.
 */
package com.cydetec.guideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.ControlEventData
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * @description 网络错误显示
 */
open class BaseFragment : Fragment() {
    private var mNetworkErrorView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated with no parent, so the layout's own root layout attributes are dropped and
        // addView supplies default params.
        val networkErrorView = LayoutInflater.from(UIUtils.getContext())
            .inflate(R.layout.network_error_layout, null)
        // If the root is not a ViewGroup, nothing is attached and mNetworkErrorView stays null.
        if (view is ViewGroup) {
            // Added as the last child, so in a FrameLayout root it draws over the content.
            view.addView(networkErrorView)
            networkErrorView.visibility = View.GONE
            networkErrorView.findViewById<TextView>(R.id.tv_retry)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // When the analytics bridge returns 1, the click is consumed: the error
                        // view stays visible and no retry happens.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return
                        // Hidden before retrying, so a new failure can show it again through
                        // onNetworkError.
                        networkErrorView.visibility = View.GONE
                        retryRequestAPI()
                    }

                })
            mNetworkErrorView = networkErrorView
        }
    }

    /**
     * Default does nothing; subclasses override it to repeat their failed requests.
     */
    open fun retryRequestAPI() {

    }

    fun onNetworkError() {
        if (mNetworkErrorView != null) {
            mNetworkErrorView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Called with each received control message; the default ignores it.
     */
    open fun onMsgControlEvent(
        message: ReceiveMessage,
        content: Message.CustomContent,
        controlEventData: ControlEventData?
    ) {

    }
}
