/*
 * This panel has no presenter. It calls GuideRoomApi.getOpeningData itself with the daikan id read
 * in onCreate, once when the view is created and again on each retry. A good answer is reshaped
 * into an OpeningPanelBean for the panel and the participant lines. Any other answer goes to
 * onNetworkError.
 */
package com.cydetec.guideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.OpeningPanelBean
import com.cydetec.guideroom.bean.OpeningRoomData
import com.cydetec.guideroom.config.Constants
import com.cydetec.guideroom.model.OpeningPanelEvent
import com.cydetec.guideroom.net.GuideRoomApi
import retrofit2.Response

/**
 * The introduction SOP of the guide room: loads the introduction and gives the host's part to the
 * panel (title, paragraphs and key / value lists) and the participant's lines to the message strip.
 */
class OpeningFragment : BasePanelFragment<OpeningPanelBean, OpeningPanelEvent>(), OpeningPanelEvent {

    /**
     * Stays empty when the arguments are null or carry no Constants.DAIKAN_ID.
     */
    private var mDaikanId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mDaikanId = it.getString(Constants.DAIKAN_ID, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_opening, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchOpeningData()
    }

    private fun fetchOpeningData() {
        ShowingServiceGenerator.createService(GuideRoomApi::class.java).getOpeningData(mDaikanId)
            .enqueue(object : ShowingCallbackAdapter<Result<OpeningRoomData>>() {
                override fun onResponse(entity: Result<OpeningRoomData>?, response: Response<*>?, throwable: Throwable?) {
                    super.onResponse(entity, response, throwable)
                    // The answer may arrive after the fragment is detached. It is then dropped
                    // instead of being shown or turned into an error page.
                    if (!isAdded) {
                        return
                    }
                    // Success needs both data and errno 0. Data with a non-zero errno, or errno 0
                    // without data, is handled as a network error.
                    if (entity?.data != null && entity.errno == 0) {
                        showOpeningData(entity.data)
                    } else {
                        onNetworkError()
                    }
                }
            })
    }

    /**
     * When the host is missing the panel keeps its old data, but the participant lines are passed
     * on anyway.
     */
    private fun showOpeningData(data: OpeningRoomData) {
        data.teleprompter?.host?.let { host ->
            // paragraphs first, then the key / value lists
            val rows = mutableListOf<Any>()
            host.textInfo?.let { rows.addAll(it) }
            host.mapInfo?.let { rows.addAll(it) }
            // For example, 2 text rows and 3 map rows give 5 rows: text at 0-1 and map at 2-4.
            // When both lists are null the rows are empty, but the bean is still built and set.
            setPanelData(OpeningPanelBean(host.title, host.short, rows))
        }
        setMessageData(data.teleprompter?.participant?.short)
    }

    override fun retryRequestAPI() {
        super.retryRequestAPI()
        fetchOpeningData()
    }
}
