/*
 * Shows one child fragment in a shared container, either an indoor-photo page or a VR page, and
 * keeps the host activity's header, masks, audio and panel in step with which one is up. Arguments
 * are read in onCreate. onCreateView starts the presenter fetch, and its result comes back through
 * showGuideRoomIndoorPhotoFragmentData, which caches the bean, fills the panel and message data,
 * and opens VR when mNeedShowVr is set. Opening VR may first ask GuideRoomApi for a fresh URL. A
 * non-null mVRFragment marks that VR is showing, and onHiddenChanged tears the VR page down or
 * rebuilds it as the fragment is hidden or shown.
 */
package com.cydetec.guideroom.fragment

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ke.live.basic.utils.LogUtil
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.ke.live.showing.activity.ShowingLiveActivity
import com.ke.live.showing.network.callback.ShowingCallbackAdapter
import com.ke.live.showing.network.entity.Result
import com.ke.live.showing.network.service.ShowingServiceGenerator
import com.cydetec.guideroom.R
import com.cydetec.guideroom.bean.ControlEventData
import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoBean
import com.cydetec.guideroom.bean.GuideRoomIndoorPhotoCheatSheetHostData
import com.cydetec.guideroom.bean.NewVrRoomBean
import com.cydetec.guideroom.model.GuideRoomIndoorPhotoFragmentContract
import com.cydetec.guideroom.model.GuideRoomIndoorPhotoFragmentPresenter
import com.cydetec.guideroom.basiclib.model.PanelEventContract
import com.cydetec.guideroom.model.PanelStateController
import com.cydetec.guideroom.net.GuideRoomApi
import com.cydetec.guideroom.utils.DigUploadHelper
import com.cydetec.guideroom.utils.RoomStatus
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.guideroom.utils.Utils
import com.cydetec.guideroom.view.BasePanelView
import com.cydetec.router2.Router
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

import java.lang.ref.WeakReference

import retrofit2.Response

class GuideRoomHouseSOPFragment() :
  BasePanelFragment<GuideRoomIndoorPhotoCheatSheetHostData, PanelEventContract>(),
  GuideRoomIndoorPhotoFragmentContract.View {

  /**
   * Defaults to an empty string when the guideId argument is missing; it is passed to the
   * presenter, the VR request and the upload helpers.
   */
  private var mDaikanId: String? = null
  private var mHouseCode: String? = null
  private lateinit var mPresenter: GuideRoomIndoorPhotoFragmentContract.Presenter

  /**
   * Chooses which child is shown when the view is created, when data arrives and when visibility
   * changes; set from ext_is_vr or by setNeedShowVrHouse.
   */
  private var mNeedShowVr = false

  private var mInDoorHouseFragment: GuideRoomIndoorPhotoFragment? = null
  /**
   * Non-null exactly while a VR child is loaded; isVRShowing reads it and showVrFragment uses it
   * to avoid loading twice.
   */
  private var mVRFragment: Fragment? = null
  private lateinit var mQuitVRBtnView: TextView
  /**
   * VR URL taken from the fetched data, used whenever no fresh URL is requested or the request
   * returns none.
   */
  private var mOriginUrl: String? = null
  /**
   * Last URL handed to loadVrFragment, before parameters are appended; quitVRHouse keeps it so
   * showing the fragment again reuses it.
   */
  private var mVrUrl: String? = null

  /**
   * Cached so a photo fragment created later, in loadRoomPicFragment, can still be given the data.
   */
  private var mGuideRoomIndoorPhotoBean: GuideRoomIndoorPhotoBean? = null


  companion object {
    /**
     * Points at the most recently created instance and is cleared in onDestroy; being weak, it
     * does not keep the fragment alive.
     */
    var sVRFragmentRef: WeakReference<GuideRoomHouseSOPFragment>? = null
    const val ACTION_CLOSE_VR = "com.cydetec.guideroom.action.CLOSE_VR"
  }

  /**
   * Like the other casts here, this assumes the host context is ShowingLiveActivity.
   */
  fun switchLastSOP() {
    (context as ShowingLiveActivity).switchLastSOP()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    sVRFragmentRef = WeakReference(this)
    val intentFilter = IntentFilter()
    intentFilter.addAction(ACTION_CLOSE_VR)

    arguments?.let { argument ->
      mDaikanId = argument.getString("guideId", "")
      mHouseCode = argument.getString("houseCode", null)
      // ext_is_vr only overrides the flag when present, so a value set earlier through
      // setNeedShowVrHouse survives a missing key.
      if (argument.containsKey("ext_is_vr")) {
        mNeedShowVr = argument.getBoolean("ext_is_vr")
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The fetch starts before the layout exists, which is why its result is cached and forwarded
    // to child fragments later.
    mPresenter = GuideRoomIndoorPhotoFragmentPresenter(this)
    mPresenter.fetchGuideRoomIndoorPhotoFragmentData(mDaikanId)
    return inflater.inflate(R.layout.fragment_guide_room_house_sop, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    mQuitVRBtnView = view.findViewById(R.id.btn_quit_vr)
    val topPadding = UIUtils.getStatusBarHeight(context)
    val lp = mQuitVRBtnView.layoutParams as ViewGroup.MarginLayoutParams
    // Adds the status bar height to the layout's top margin so the quit button sits below the
    // status bar.
    lp.topMargin += topPadding
    mQuitVRBtnView.requestLayout()
    mQuitVRBtnView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // A return value of 1 from the analytics bridge consumes the click and skips the quit
        // handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
          return
        }
        (context as ShowingLiveActivity).handleAudioAfterCloseVR(true)
        // Customers go through the activity's VR-close handler; other roles switch back to the
        // previous SOP.
        if (RoomStatus.getInstance().isCustomer()) {
          (context as ShowingLiveActivity).onReceiveVrCloseEvent(null)
        } else {
          switchLastSOP()
        }
        DigUploadHelper.uploadQuitVRClick(mDaikanId)
      }
    })

    // In VR mode nothing is loaded yet; the VR page opens once data arrives and calls
    // showVrFragment.
    if (!mNeedShowVr) {
      loadRoomPicFragment()
    } else {
      //当展示VR时候才上报vr页面曝光
      DigUploadHelper.uploadQuitVRExpo(mDaikanId)
    }
  }

  fun loadRoomPicFragment() {
    // Leaving VR restores audio and drops the reference; the replace below removes the VR child
    // from the container.
    if (mVRFragment != null) {
      (context as ShowingLiveActivity).handleAudioAfterCloseVR(true)
      mVRFragment = null
    }
    mQuitVRBtnView.visibility = View.GONE
    mInDoorHouseFragment = GuideRoomIndoorPhotoFragment()
    childFragmentManager.beginTransaction()
      .replace(R.id.fragment_container, mInDoorHouseFragment!!)
      .commitAllowingStateLoss()
    // Posting delivers the data after the transaction; if the fetch has not returned, the bean is
    // null here and the data arrives later through showGuideRoomIndoorPhotoFragmentData.
    view?.post {
      //mInDoorHouseFragment可能为null
      mInDoorHouseFragment?.showGuideRoomIndoorPhoto(mGuideRoomIndoorPhotoBean)
    }
  }

  private fun loadVrFragment(coverUrl: String?, vrUrl: String?) {
    mVrUrl = vrUrl
    val router = Router.create("lianjiavr://vr/getVrFragment")
      .with("source", "ershou_guideroom")
      .with("mainContext", context?.applicationContext).call()
    // If the router yields no fragment, mVRFragment stays null and none of the VR UI changes below
    // happen.
    mVRFragment = router as Fragment?
    mVRFragment?.let {
      val data = Bundle()
      data.putString("key_url", getVrUrlAppendParams(vrUrl))
      data.putString("cover_url", coverUrl)
      it.arguments = data
      childFragmentManager.beginTransaction()
        .replace(R.id.fragment_container, it).commitAllowingStateLoss()
      showLowVersionToast()
      mQuitVRBtnView.visibility = View.VISIBLE
      val activity = context as ShowingLiveActivity
      activity.hideHeaderView()
      activity.findViewById<ImageView>(R.id.iv_mask).visibility = View.GONE
      activity.findViewById<ImageView>(R.id.iv_mask_bottom).visibility = View.VISIBLE
      hidePanel()
    }
  }

  private fun showLowVersionToast() {
    // Only agents and accompanying users see the toast, and only when the customer's version is
    // below 7.
    if (RoomStatus.getInstance().isAgent() || RoomStatus.getInstance().isAccompany()) {
      if (RoomStatus.getInstance().getVersion(RoomStatus.getInstance().customer?.ucId) < 7) {
        ToastWrapperUtil.toastInCenter(
          UIUtils.getContext(),
          UIUtils.getString(R.string.guideroom_vr_low_version_tips)
        )
      }
    }
  }

  //如果提供的vr链接里有#需要在最后一个#之前加上参数
  private fun getVrUrlAppendParams(url: String?): String? {
    url?.let {
      if (it.isEmpty()) {
        return null
      }
      val str = it.trim { it <= ' ' }
      // Example: "a#b" becomes "a&live_noslidepanel=1&live_noShareAndExit=1#b"; a URL without '#'
      // is returned trimmed, and null or empty input gives null.
      if (str.contains("#")) {
        val sb = StringBuilder(str)
        val index = str.lastIndexOf("#")
        sb.insert(index, "&live_noslidepanel=1&live_noShareAndExit=1")
        return sb.toString()
      }
      return str
    }
    return null
  }

  private fun hidePanel() {
    val panelView: BasePanelView<GuideRoomIndoorPhotoCheatSheetHostData, PanelEventContract>? =
      this.panelView
    if (panelView != null) {
      val panelController: PanelStateController? =
        panelView.panelController
      // The panel is closed only when it is currently expanding.
      if (panelController != null && panelController.isPanelExpanding) {
        panelController.closePanel()
      }
    }
  }

  override fun showGuideRoomIndoorPhotoFragmentData(data: GuideRoomIndoorPhotoBean?) {
    // Null data is ignored entirely.
    data?.let {
      mGuideRoomIndoorPhotoBean = it
      mInDoorHouseFragment?.showGuideRoomIndoorPhoto(it)
      val cheatSheetHostData = it.teleprompter?.host
      cheatSheetHostData?.let { event ->
        setPanelData(event)
      }
      mOriginUrl = it.vrInfo?.originVrUrl
      setMessageData(it.teleprompter?.participant?.short)
      // mOriginUrl is set above, so a VR load that skips the URL request already has a URL.
      if (mNeedShowVr) {
        showVrFragment()
      }
    }
  }

  override fun onMsgControlEvent(
    message: ReceiveMessage,
    content: Message.CustomContent,
    controlEventData: ControlEventData?
  ) {
    super.onMsgControlEvent(message, content, controlEventData)
    // Control messages go to the photo child after base handling; they are dropped when no photo
    // child exists.
    mInDoorHouseFragment?.onMsgControlEvent(message, content, controlEventData)
  }

  override fun showErrorPage() {
    onNetworkError()
  }

  override fun retryRequestAPI() {
    super.retryRequestAPI()
    mPresenter.fetchGuideRoomIndoorPhotoFragmentData(mDaikanId)
  }

  fun isVRShowing(): Boolean {
    return mVRFragment != null
  }

  /**
   * Reverses the UI changes of loadVrFragment and removes the VR child.
   */
  private fun quitVRHouse() {
    val activity = context as ShowingLiveActivity
    activity.showHeaderView()
    activity.findViewById<ImageView>(R.id.iv_mask).visibility = View.VISIBLE
    activity.findViewById<ImageView>(R.id.iv_mask_bottom).visibility = View.GONE
    mQuitVRBtnView.visibility = View.GONE
    mVRFragment?.let {
      childFragmentManager.beginTransaction()
        .remove(it).commitAllowingStateLoss()
      mVRFragment = null
    }
  }

  fun setNeedShowVrHouse(isNeedShowVr: Boolean) {
    mNeedShowVr = isNeedShowVr
  }

  fun showVrFragment() {
    if (mVRFragment != null) {
      return
    }
    // When not attached, only the flag is recorded; the VR page then opens once data arrives after
    // the fragment is set up.
    if (!isAdded) {
      setNeedShowVrHouse(true)
      return
    }
    loadVRFragmentWithComp()
  }

  private fun loadVRFragmentWithComp() {
    // When a fresh URL is needed it is fetched with the guide id and house code; a missing or
    // empty result falls back to mOriginUrl.
    if (Utils.needRequestNewVrUrl()) {
      ShowingServiceGenerator.createService(GuideRoomApi::class.java)
        .getNewVrRoom(mDaikanId, mHouseCode)
        .enqueue(object : ShowingCallbackAdapter<Result<NewVrRoomBean>>() {
          override fun onResponse(
            entity: Result<NewVrRoomBean>?,
            response: Response<*>?,
            throwable: Throwable?
          ) {
            super.onResponse(entity, response, throwable)
            // The response is dropped if the fragment was detached meanwhile, since loadVrFragment
            // needs its context and child fragment manager.
            if (!isAdded) {
              return
            }
            val url: String? = entity?.data?.originVrUrl
            if (url.isNullOrEmpty()) {
              loadVrFragment(null, mOriginUrl)
            } else {
              loadVrFragment(null, url)
            }
          }
        })
    } else {
      loadVrFragment(null, mOriginUrl)
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    LogUtil.d("guide_room", "onHiddenChanged $hidden")
    // In VR mode, hiding removes the VR page and showing rebuilds it from mVrUrl, or through the
    // URL lookup if no URL was kept. In photo mode, showing recreates the photo fragment.
    if (mNeedShowVr) {
      if (hidden) {
        quitVRHouse()
      } else {
        mVrUrl?.let {
          loadVrFragment(null, it)
        } ?: let {
          loadVRFragmentWithComp()
        }
      }
    } else {
      if (!hidden) {
        loadRoomPicFragment()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    sVRFragmentRef = null
  }
}
