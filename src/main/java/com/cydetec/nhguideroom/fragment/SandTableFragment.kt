/*
 * Inflates the sand-table panel, asks a SandTablePresent for room data keyed by the "guideId"
 * argument, and passes the result to the MarkPhotoView and to the base panel. Control messages
 * from the base class reach the mark view only when their command is the sand-table command. A
 * failed fetch shows a centred toast and the panel's empty view. That view's retry hides it and
 * repeats the same request.
 */
package com.cydetec.nhguideroom.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.fragment.BasePanelFragment
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.SandTablePanelBean
import com.cydetec.nhguideroom.bean.SandTableRoomBean
import com.cydetec.nhguideroom.model.SandTableContract
import com.cydetec.nhguideroom.model.SandTablePanelEvent
import com.cydetec.nhguideroom.model.SandTablePresent
import com.cydetec.nhguideroom.view.markview.MarkPhotoView

class SandTableFragment : BasePanelFragment<SandTablePanelBean, SandTablePanelEvent>(), SandTableContract.View, SandTablePanelEvent {

    /**
     * Read from the "guideId" argument in onViewCreated and null if that argument is missing. It
     * is passed unchanged to both the first fetch and every retry.
     */
    var mDaiKanId: String? = null
    /**
     * Created in onViewCreated with this fragment as its view. Before that, the ?. calls skip the
     * request.
     */
    var mPresenter: SandTablePresent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nhguide_fragment_sandtable, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before fetchData runs, because fetchData reads it.
        mDaiKanId = arguments?.getString("guideId")
        mPresenter = SandTablePresent(this)
        fetchData()
    }

    override fun onSelectCategory(position: Int, key: String?) {

    }

    private fun fetchData() {
        mPresenter?.fetchSandTableRoomBean(mDaiKanId)
    }

    /**
     * The mark view gets the whole bean. The panel gets only the teleprompter host list, copied
     * into a mutable list, or null when teleprompter or host is absent.
     */
    override fun onUpdateSandTableData(data: SandTableRoomBean) {

        // requireView() is used here and below, so these callbacks expect the fragment's view to
        // still exist.
        requireView().findViewById<MarkPhotoView>(R.id.mv_mark_view).setData(data)
        val host = data.teleprompter?.host
        setPanelData(SandTablePanelBean(host?.toMutableList()))
    }

    override fun onMsgControlEvent(message: ReceiveMessage, content: Message.CustomContent, controlEventData: ControlEventData) {
        super.onMsgControlEvent(message, content, controlEventData)
        // The base class sees every control message first. Only messages with the sand-table
        // command are passed on to the mark view.
        if (content.command != "guide_room_id_sandtable") {
            return
        }
        requireView().findViewById<MarkPhotoView>(R.id.mv_mark_view).onMsgControlEvent(message, content, controlEventData)
    }

    /**
     * The presenter calls this for a bad payload, a request error or a cancelled call.
     */
    override fun onUpdateSandTableError() {
        ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.no_net_toast))
        setPanelEmptyView(true, object : BasePanelView.OnRetryListener {
            override fun onClick() {
                retryRequestAPI()
            }
        })
    }

    override fun retryRequestAPI() {
        // Hides the empty view before re-requesting. Another failure shows it again through
        // onUpdateSandTableError.
        setPanelEmptyView(false, null)
        mPresenter?.fetchSandTableRoomBean(mDaiKanId)
    }
}
