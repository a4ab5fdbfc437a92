/*
 * Shows the points of interest around a community on an embedded map inside a panel tab, and keeps
 * a remote party's map in step by sending and applying "guide_room_id_around" control events.
 * onViewCreated builds the map and route search, then asks the presenter for room data.
 * onUpdateSurroundData fills the panel and requests points for the first category, and
 * onUpdateAroundPoi puts them on the map as markers. A marker click or a remote "select_poi" goes
 * through selectPoi, which highlights the marker, draws a walking route (cached or freshly
 * searched from mCenterNode) and fills the card. mLastMapStatusChangeReason keeps map moves this
 * fragment starts from being broadcast back out.
 */
package com.cydetec.nhguideroom.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.mapapi.BMapManager
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteLine
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.ke.live.basic.utils.LogUtil
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.ke.live.controller.utils.toast.ToastWrapperUtil
import com.cydetec.guideroom.basiclib.bean.ControlEventData
import com.cydetec.guideroom.basiclib.fragment.BasePanelFragment
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityLocation
import com.cydetec.alliance.common.model.house.Coordinate
import com.cydetec.link.house.map.bean.LJMapPoi
import com.cydetec.guideroom.basiclib.ljmap.bean.LJMapStatus
import com.cydetec.guideroom.basiclib.ljmap.bean.LJMarker
import com.cydetec.guideroom.basiclib.ljmap.bean.PoiInfo
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapClickListener
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapLoadedCallback
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapStatusChangeListener
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMarkerClickListener
import com.cydetec.guideroom.basiclib.ljmap.util.MapBoundUtil
import com.cydetec.guideroom.basiclib.ljmap.util.MapMarkerUtil
import com.cydetec.guideroom.basiclib.ljmap.util.WalkingRouteOverlay
import com.cydetec.guideroom.basiclib.ljmap.view.LJMapView
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.basiclib.util.DigUploadHelper
import com.cydetec.guideroom.basiclib.util.EventSender
import com.cydetec.guideroom.basiclib.util.Safe
import com.cydetec.guideroom.basiclib.util.UIUtils
import com.cydetec.guideroom.basiclib.view.BasePanelView
import com.cydetec.nhguideroom.R
import com.cydetec.nhguideroom.bean.SurroundPanelBean
import com.cydetec.nhguideroom.bean.SurroundRoomData
import com.cydetec.nhguideroom.model.SurroundContract
import com.cydetec.nhguideroom.model.SurroundPanelEvent
import com.cydetec.nhguideroom.model.SurroundPresenter
import com.cydetec.nhguideroom.view.SurroundPanelView
import kotlin.math.log

class SurroundFragment : BasePanelFragment<SurroundPanelBean, SurroundPanelEvent>(), SurroundContract.View,
    OnLJMapClickListener, OnLJMarkerClickListener, OnLJMapLoadedCallback, OnGetRoutePlanResultListener,
    OnLJMapStatusChangeListener, SurroundPanelEvent {

    /**
     * Reason codes compared against the reason given to onMapStatusChangeStart;
     * onMapStatusChangeFinish broadcasts every reason except REASON_DEVELOPER_ANIMATION.
     */
    companion object {
        var REASON_GESTURE = 1   // 手势触发
            private set
        var REASON_API_ANIMATION = 2   // 地图动画触发
            private set
        var REASON_DEVELOPER_ANIMATION = 3   // 开发者触发地图变化，前端不响应此地图事件
            private set
    }

    private val TAG = "SurroundFragment"
    /**
     * onMapLoaded sets this to true. onUpdateSurroundData moves to the community only when it is
     * already true, so whichever of map load or room data arrives last performs the move.
     */
    private var mMapLoaded: Boolean = false
    private var mPresenter: SurroundPresenter? = null
    /**
     * Read from the "guideId" argument and passed to every presenter fetch; onHiddenChanged
     * reattaches the map only when it is non-null.
     */
    private var mDaiKanId: String? = null
    /**
     * Last category key requested; onHiddenChanged replays it when the tab is shown again.
     */
    private var mPoiKey: String? = null
    private val COMMUNITY_ABBR_EXT_CLICK_LEVEL = 17f
    private lateinit var mMapView: LJMapView
    private var mapContainer: FrameLayout? = null

    private var mSelectedPoi: PoiInfo? = null
    private var mAroundPoiList: List<PoiInfo>? = null
    /**
     * Markers currently on the map; selectPoi looks up the map marker for an id here. Points
     * without a marker view are left out, so this can be shorter than mAroundPoiList.
     */
    private var mShowingMarker: List<LJMarker>? = null
    private var mSelectedMarker: Marker? = null
    private var mWalkingRouteOverlay: WalkingRouteOverlay? = null
    private lateinit var mRoutePlanSearch: RoutePlanSearch
    private var mCenterNode: PlanNode? = null
    /**
     * Point the pending walking search was started for; onGetWalkingRouteResult compares it by
     * identity with mSelectedPoi.
     */
    private var mRouteSearchPoi: PoiInfo? = null
    private var mCommunityCoordinate: Coordinate? = null
    /**
     * Starts as the developer reason, so nothing is broadcast until onMapStatusChangeStart reports
     * a gesture or API animation.
     */
    private var mLastMapStatusChangeReason = REASON_DEVELOPER_ANIMATION
    private var mCommunityLocation: CommunityLocation? = null

    /**
     * Zoom of the last broadcastable map change; a finish at a different zoom closes the panel.
     */
    var zoom = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.nhguide_fragment_surround, container, false)
    }

    /**
     * Leaving the tab drops any selection and sends "click_empty_map" when a point was selected.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            clearMapFocusWithSyncMsg()
            // 退出周边tab时,需要伸直到默认状态
            getSurroundPanel()?.showStyle(true)
        }
    }

    /**
     * When hidden, the map view is detached and paused. When shown, it is reattached and resumed,
     * and the last category is requested again through onSelectCategory, which also broadcasts
     * "click_map_tab"; a null key does nothing there.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            mapContainer?.removeAllViews()
            mMapView.onPause()
        } else {
            // 每次切到本界面时，都重置地图layout视图
            mDaiKanId?.let {
                mapContainer?.removeAllViews()
                mapContainer?.addView(mMapView.realMapView)
                mMapView.onResume()
                onSelectCategory(mPoiKey)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //地图sdk未初始化时重新初始化
        try {
            // When this throws IllegalStateException, the catch initializes the map SDK again with
            // the application context before any map object is created.
            BMapManager.getContext()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            SDKInitializer.initialize(context?.applicationContext)
        }
        // If the view is recreated while the fragment lives on, the previous search and map are
        // destroyed before fresh ones replace them.
        if (::mRoutePlanSearch.isInitialized) mRoutePlanSearch.destroy()
        if (::mMapView.isInitialized) mMapView.onDestroy()
        mRoutePlanSearch = RoutePlanSearch.newInstance()

        // mDaiKanId must be parsed before the fetch below uses it, and initMapView relies on
        // mRoutePlanSearch already existing because it registers the listener on it.
        parseArguments()
        mapContainer = view.findViewById(R.id.map_container)
        initMapView()
        mPresenter = SurroundPresenter(this)
        //首次请求周边列表
        mPresenter?.fetchSurroundRoomData(mDaiKanId)
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    /**
     * Both lateinit fields are touched here, so this relies on onViewCreated having run.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRoutePlanSearch.destroy()
        mMapView.onDestroy()
    }

    private fun parseArguments() {
        mDaiKanId = arguments?.getString("guideId")
    }

    /**
     * Creates the map, routes all map, marker, status and load callbacks plus route results to
     * this fragment, and puts the real map view in the container.
     */
    private fun initMapView() {
        mMapView = LJMapView(activity)
        mMapView.setOnLJMapClickListener(this)
        mMapView.setOnMarkerClickListener(this)
        mMapView.setOnMapStatusChangeListener(this)
        mMapView.setOnMapLoadedCallback(this)
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this)
        mapContainer?.removeAllViews()
        mapContainer?.addView(mMapView.realMapView)
    }

    /**
     * Picks the topic list for the panel: participants when the host list is empty, otherwise the
     * host list. The first entry's type becomes the initial category, e.g. participants [school,
     * ...] fetches "school"; an empty list fetches with a null key.
     */
    override fun onUpdateSurroundData(data: SurroundRoomData) {
        // The !! operators throw if teleprompter or host is null.
        val isHostEmpty = data.teleprompter!!.host!!.isEmpty()
        //翻译一下：如果主播为空，则参会人会作为话题轮，否则选择主播作为话题源
        val participant = if (isHostEmpty) data.teleprompter?.participant else data.teleprompter?.host
        setPanelData(SurroundPanelBean(participant))
        val poiKey = participant?.getOrNull(0)?.type
        mPresenter?.fetchCommunityAroundData(mDaiKanId, poiKey)

        mCommunityLocation = data.resblock
        if (mMapLoaded) {
            moveToCommunityLocation()
        }
    }

    /**
     * Non-empty tips mean there is no list to show: it toasts, clears the markers, recenters at
     * level 17 and returns, leaving the selection as it was.
     */
    override fun onUpdateAroundPoi(data: CommunityAroundInfo, type: String?) {
        mPoiKey = type
        mMapView.hideInfoWindow()
        if (Safe.String.notEmpty(data.tips)) {
            ToastWrapperUtil.toastInCenter(UIUtils.getContext(), data.tips)
            mMapView.clearAroundResblock()
            mMapView.animateMapStatus(mCommunityCoordinate, COMMUNITY_ABBR_EXT_CLICK_LEVEL)
            return
        }
        mAroundPoiList = data.poiList
        val markers = mutableListOf<LJMarker>()
        data.poiList?.forEach {
            val marker = LJMarker()
            marker.id = it.markId
            // A point without both coordinates keeps the marker's default position but is still
            // added when it has a view.
            if (it.pointLat != null && it.pointLng != null) {
                marker.pos = Coordinate(it.pointLat!!.toDouble(), it.pointLng!!.toDouble())
            }
            val markView = MapMarkerUtil.getAroundResblockView(requireContext(), it, false)
            if (markView != null) {
                marker.view = markView
                markers.add(marker)
            }
        }
        // A new list drops the selection and its route; markers are then replaced and the zoom
        // fitted to the list's longitude range.
        mSelectedPoi = null
        mWalkingRouteOverlay?.removeFromMap()
        mMapView.showAroundResblock(markers)
        mShowingMarker = markers
        val level = getZoomLevel(data.maxLngRange)
        mMapView.animateMapStatus(mCommunityCoordinate, level)
        System.gc()
    }

    /**
     * Results arriving after the selection changed, or with nothing selected, are ignored.
     * Otherwise the first route line is drawn, and updatePoiInfo caches it on the point so
     * reselecting it skips the search.
     */
    override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
        if (mSelectedPoi == null || mRouteSearchPoi !== mSelectedPoi) return
        if (result == null || result.routeLines == null || result.routeLines.size <= 0) return
        val line = result.routeLines[0]
        drawWalkRouteOverlay(line)
        updatePoiInfo(line)
    }

    /**
     * Starts location, flags the map as ready and performs the community move if room data already
     * arrived.
     */
    override fun onMapLoaded() {
        mMapView.initLocation()
        mMapLoaded = true
        moveToCommunityLocation()
    }

    /**
     * Selection goes by marker id only; the click is also uploaded as event "32006" and the panel
     * is opened.
     */
    override fun onMarkerClick(marker: Marker?, position: Int, markerId: String?) {
        selectPoi(markerId)
        DigUploadHelper.upload("32006", "AppClick")

        panelView?.panelController?.openPanel()
    }

    /**
     * Used for both local clicks and remote "select_poi" events, and each call that finds the
     * marker broadcasts "select_poi". An id absent from mShowingMarker returns before anything is
     * sent or changed.
     */
    private fun selectPoi(markerId: String?) {
        var marker: Marker? = null
        mShowingMarker?.run {
            this.forEach {
                if (it.id == markerId) {
                    marker = it.baiduMaker
                }
            }
        }
        if (marker == null) {
            return
        }
        //sync msg
        ControlEventData().run {
            action = "select_poi"
            poiId = markerId
            EventSender.getInstance().sendControlEvent("guide_room_id_around", this)
        }

        // Must run before mSelectedMarker is reassigned below, because unselectedMarker restores
        // the icon of whatever mSelectedMarker holds at that moment.
        mSelectedPoi?.run {
            if (markId != markerId) {
                unselectedMarker(mSelectedPoi!!)
            }
        }
        mAroundPoiList?.forEach {
            if (it.markId == markerId) {
                mSelectedPoi = it
                mSelectedMarker = marker
                // The selected style's zIndex of MAX_VALUE - 1 lifts it above other points but
                // below the community marker at MAX_VALUE.
                val bitmap = MapMarkerUtil.getAroundResblockView(requireContext(), it, true)
                if (bitmap != null) {
                    marker?.icon = mMapView.getBitmapDescriptor(bitmap)
                    marker?.zIndex = Int.MAX_VALUE - 1
                }
                // A cached route is drawn at once; otherwise a walking search runs from the
                // community node and its answer arrives in onGetWalkingRouteResult.
                if (it.walkRoute != null) {
                    drawWalkRouteOverlay(it.walkRoute)
                } else if (it.location != null) {
                    val node = PlanNode.withLocation(it.location)
                    // A fresh search object drops any answer still due for another poi.
                    mRoutePlanSearch.destroy()
                    mRoutePlanSearch = RoutePlanSearch.newInstance()
                    mRoutePlanSearch.setOnGetRoutePlanResultListener(this)
                    mRouteSearchPoi = it
                    mRoutePlanSearch.walkingSearch(WalkingRoutePlanOption().from(mCenterNode).to(node))
                }
                updatePoiCardView(it)
            }
        }
        // Fits the community and the selected marker on screen together.
        zoomMapToReasonablePos()
    }

    /**
     * With a selection, a tap clears it, tells the remote side, and restores the panel's default
     * style; without one it only closes an expanding panel.
     */
    override fun onMapClick(coordinate: Coordinate?) {
        if (mSelectedPoi != null) {
            clearMapFocusWithSyncMsg()
            getSurroundPanel()?.showStyle(true)
        } else {
            panelView?.panelController?.run {
                if (isPanelExpanding) {
                    closePanel()
                }
            }
        }
    }

    private fun getSurroundPanel(): SurroundPanelView? {
        return panelView as SurroundPanelView?
    }

    /**
     * Nothing happens, and nothing is sent, when no point is selected.
     */
    private fun clearMapFocusWithSyncMsg() {
        if (mSelectedPoi != null) {
            unselectedMarker(mSelectedPoi!!)
            //空白处发送消息
            ControlEventData().run {
                action = "click_empty_map"
                EventSender.getInstance().sendControlEvent("guide_room_id_around", this)
            }
        }
    }

    /**
     * Frames the community and the selected marker. An unknown community coordinate falls back to
     * 0.0, 0.0. The reason is set to developer first so the resulting status change is not
     * broadcast as "map_status_change".
     */
    private fun zoomMapToReasonablePos() {
        if (mSelectedMarker == null) return
        val markerLatitude = mSelectedMarker?.position?.latitude!!
        val markerLongitude = mSelectedMarker?.position?.longitude!!
        val selectedPosition = LatLng(markerLatitude, markerLongitude)
        val latLngs = listOf<LatLng>(
            LatLng(mCommunityCoordinate?.latitude ?: 0.0, mCommunityCoordinate?.longitude ?: 0.0),
            selectedPosition
        )
        mLastMapStatusChangeReason =
            REASON_DEVELOPER_ANIMATION // 为了防止开发者触发的mapstatuschange事件触发控制消息  guide_room_id_around 的map_status_change事件
        mMapView.zoomNearbyPointsToCenter(
            latLngs, DensityUtil.dip2px(40f), DensityUtil.dip2px(206f),
            DensityUtil.dip2px(40f), DensityUtil.dip2px(240f)
        )
    }

    private fun updatePoiCardView(it: PoiInfo?) {
        if (it == null) {
            return
        }
        (panelView as SurroundPanelView?)?.upDataPoiInfo(it)
    }

    /**
     * Restores the normal icon and sets zIndex to the point's list index, e.g. the third point
     * gets 2; a missing list gives 0 and an absent point gives -1. The route is removed and the
     * selection cleared.
     */
    private fun unselectedMarker(poi: PoiInfo) {
        val markView = MapMarkerUtil.getAroundResblockView(requireContext(), poi, false)
        if (markView != null) {
            val index = mAroundPoiList?.indexOf(poi) ?: 0
            mSelectedMarker?.let {
                it.icon = mMapView.getBitmapDescriptor(markView)
                it.zIndex = index
            }
        }
        mWalkingRouteOverlay?.removeFromMap()
        mSelectedPoi = null
    }

    /**
     * Caches the route on the selected point and formats its text. Distances below 1000 use the
     * meter string, otherwise kilometers, so 1500 gives 1.5. Durations below 60 show 1, otherwise
     * duration / 60 truncated, so 150 gives 2. Both fill {distance} and {duration} in the point's
     * template.
     */
    private fun updatePoiInfo(route: WalkingRouteLine) {
        mSelectedPoi?.walkRoute = route
        val distance =
            if (route.distance < 1000) resources.getString(R.string.distance_meter, route.distance)
            else resources.getString(R.string.distance_km, route.distance * 1.0f / 1000)
        val duration =
            if (route.duration < 60) resources.getString(R.string.x_minute, 1)
            else resources.getString(R.string.x_minute, (route.duration / 60))
        val routeDesc = mSelectedPoi?.distanceDescTpl?.replace("{distance}", distance)
            ?.replace("{duration}", duration)
        mSelectedPoi?.routeDesc = routeDesc
        var surroundPanel = panelView as SurroundPanelView?
        surroundPanel?.upDateDesc(
            mSelectedPoi?.subTitle,
            mCommunityLocation?.name, distance, duration
        )
    }

    /**
     * The previous overlay is always removed; a null route leaves no route drawn.
     */
    private fun drawWalkRouteOverlay(walkRoute: WalkingRouteLine?) {
        mWalkingRouteOverlay?.removeFromMap()
        if (walkRoute != null) {
            mWalkingRouteOverlay = WalkingRouteOverlay(mMapView.baiduMap)
            mWalkingRouteOverlay?.setData(walkRoute)
            mWalkingRouteOverlay?.addToMap()
        }
    }

    /**
     * Each zoom level halves the visible span, so the shift is log2(range / half the visible
     * width). For a half width of 0.01 and a range of 0.04, log2(4) = 2, and the map zooms out two
     * levels from the current one. With no bound, it uses level 17.
     */
    private fun getZoomLevel(maxRange: Float): Float {
        val rect = MapBoundUtil.getBound(mMapView, 1.0)
        return if (rect != null) {
            val mapLngWidth = rect.maxLongitude - rect.minLongitude
            val mapLngHalfWidth = mapLngWidth / 2
            val level = (log(maxRange / mapLngHalfWidth, 2.0f).toFloat())
            mMapView.currentMapLevel - level
        } else {
            COMMUNITY_ABBR_EXT_CLICK_LEVEL
        }
    }

    /**
     * Stores the community coordinate for recentering and the start node for walking searches,
     * adds the center marker on top of all others, and animates to level 17. Does nothing before
     * room data sets mCommunityLocation.
     */
    private fun moveToCommunityLocation() {
        mCommunityLocation?.apply {
            mCommunityCoordinate = Coordinate(pointLat, pointLng)
            val centerLocation = LatLng(pointLat, pointLng)
            mCenterNode = PlanNode.withLocation(centerLocation)
            val icon = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    context?.resources, R.drawable
                        .map_center_location
                )
            )
            val option: OverlayOptions = MarkerOptions().position(centerLocation).icon(icon).zIndex(Int.MAX_VALUE)
            mMapView.baiduMap.addOverlay(option)

            mMapView.animateMapStatus(mCommunityCoordinate, 17f)
        }
    }

    /**
     * Applies "guide_room_id_around" events from the other side; other commands and null actions
     * are ignored.
     */
    override fun onMsgControlEvent(message: ReceiveMessage, content: Message.CustomContent, controlEventData: ControlEventData) {
        super.onMsgControlEvent(message, content, controlEventData)
        if (content.command == "guide_room_id_around" && controlEventData.action != null) {
            when (controlEventData.action) {
                "select_poi" -> {
                    selectPoi(controlEventData.poiId)
                }
                "click_map_tab" -> {
                    onSelectCategory(controlEventData.type)
                    getSurroundPanel()?.selectTab(controlEventData.type)
                    getSurroundPanel()?.panelController?.openPanel()
                }
                "click_empty_map" -> {
                    onMapClick(null)
                }
                "map_status_change" -> {
                    // Requires a positive level, longitude and latitude, the same test used before
                    // sending, so zero or negative values are dropped.
                    if (controlEventData.mapLevel > 0 && controlEventData.longitude > 0 && controlEventData.latitude > 0) {
                        mMapView.animateMapStatus(
                            Coordinate(controlEventData.latitude, controlEventData.longitude),
                            controlEventData.mapLevel
                        )
                    }
                }
            }
        }
    }

    /**
     * Requests the category's points and broadcasts the tab choice; a null key is ignored.
     */
    override fun onSelectCategory(key: String?) {
        if (key != null) {
            mPoiKey = key
            mPresenter?.fetchCommunityAroundData(mDaiKanId, key)
            ControlEventData().run {
                action = "click_map_tab"
                type = key
                EventSender.getInstance().sendControlEvent("guide_room_id_around", this)
            }
        }
    }

    override fun onMapStatusChange(mapStatus: LJMapStatus?) {
    }

    override fun onMapPoiClick(poi: LJMapPoi?) {
    }

    override fun onMapStatusChangeStart(mapStatus: LJMapStatus?) {

    }

    /**
     * Remembered so onMapStatusChangeFinish can tell gesture or API moves from developer ones.
     */
    override fun onMapStatusChangeStart(mapStatus: LJMapStatus?, reason: Int) {
        mLastMapStatusChangeReason = reason
        LogUtil.d(TAG, "onMapStatusChangeStart reason $reason" + "zoom" + zoom)
    }

    /**
     * Broadcasts user-driven map changes, while developer-triggered ones are only logged.
     */
    override fun onMapStatusChangeFinish(mapStatus: LJMapStatus?) {
        if (mapStatus != null) {
            LogUtil.d(TAG, "onMapStatusChangeFinish mLastMapStatusChangeReason $mLastMapStatusChangeReason" + "zoom" + zoom)
            //开发者触发的地图变化不发送消息，其余的地图变化会发送消息
            if (mLastMapStatusChangeReason != REASON_DEVELOPER_ANIMATION) {
                //sync msg
                ControlEventData().run {
                    action = "map_status_change"
                    mapLevel = mapStatus.zoom
                    longitude = mapStatus.baiduMapStatus?.target?.longitude ?: 0.0
                    latitude = mapStatus.baiduMapStatus?.target?.latitude ?: 0.0
                    // A missing target becomes 0.0 and fails this check, so no message is sent.
                    if (mapLevel > 0 && longitude > 0 && latitude > 0) {
                        EventSender.getInstance().sendControlEvent("guide_room_id_around", this)
                    }
                }
                // Only a zoom change closes the panel; a pan at the same zoom keeps it open.
                if (zoom != mapStatus.zoom) {
                    getSurroundPanel()?.panelController?.closePanel()
                }
                zoom = mapStatus.zoom
            } else {
                LogUtil.d(TAG, "ignore dev trigger map change event")
            }
        }
    }

    override fun onUpdatePoiError() {
        ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.no_net_toast))
    }

    /**
     * Besides the toast, it swaps the panel for an empty view whose retry button calls
     * retryRequestAPI.
     */
    override fun onUpdateSurroundError() {
        ToastWrapperUtil.toastInCenter(UIUtils.getContext(), UIUtils.getString(R.string.no_net_toast))
        setPanelEmptyView(true, object : BasePanelView.OnRetryListener {
            override fun onClick() {
                retryRequestAPI()
            }
        })
    }

    /**
     * Hides the empty view before fetching the room data again.
     */
    override fun retryRequestAPI() {
        setPanelEmptyView(false, null)
        mPresenter?.fetchSurroundRoomData(mDaiKanId) //重新请求周边列表
    }

    /**
     * Only walking searches are ever issued here, so the other route callbacks have no work.
     */
    override fun onGetBikingRouteResult(p0: BikingRouteResult?) {
    }


    override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {
    }

    override fun onGetTransitRouteResult(p0: TransitRouteResult?) {
    }

    override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {
    }

    override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
    }
}
