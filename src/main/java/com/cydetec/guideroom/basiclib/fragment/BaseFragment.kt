/*
 * Adds a hidden network-error overlay to each subclass's root view and gives subclasses hooks for
 * showing errors, retrying and handling control messages. onViewCreated inflates the overlay and
 * keeps it only when the root is a ViewGroup. onNetworkError shows it, and tapping its retry
 * button hides it and calls retryRequestAPI.
 */
package com.cydetec.guideroom.basiclib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.cydetec.guideroom.basiclib.R
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.util.UIUtils

/**
 * SDK内部用的基类Fragment
 */
open class BaseFragment : Fragment() {

    //网络异常View
    private var mNetworkErrorView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Subclasses must return their own view here, because without a view onViewCreated never runs
     * and no error overlay is attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //兼容，网络请求绑定
        val networkErrorView = LayoutInflater.from(UIUtils.getContext())
                .inflate(R.layout.basicguider_network_error_layout, null)
        // A root that is not a ViewGroup cannot hold the overlay, so mNetworkErrorView stays null
        // and onNetworkError then does nothing.
        if (view is ViewGroup) {
            view.addView(networkErrorView)//将网络错误的view添加到fragment根View中
            networkErrorView.visibility = View.GONE
            networkErrorView.findViewById<TextView>(R.id.tv_retry).setOnClickListener {
                // The overlay is hidden before the retry, so retryRequestAPI can call
                // onNetworkError again to show it if the retry fails.
                networkErrorView.visibility = View.GONE
                retryRequestAPI()
            }
            mNetworkErrorView = networkErrorView
        }
    }

    /**
     * 网络异常，基类展示，子类可以自行覆写
     */
    open fun onNetworkError() {
        // Does nothing if called before onViewCreated or when no overlay was attached.
        mNetworkErrorView?.visibility = View.VISIBLE
    }


    /**
     * 接收到消息控制指令，子类覆写
     */
    open fun onMsgControlEvent(message: ReceiveMessage, content: Message.CustomContent, controlEventData: ControlEventData) {

    }

    // 点击重试时调用，子类覆写
    open fun retryRequestAPI() {

    }

}
