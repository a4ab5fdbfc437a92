/*
 * Shows a map of a community and its nearby points of interest inside a guide room. It keeps the
 * map and a remote peer in step by exchanging control events under "guide_room_id_around".
 * SurroundPresenter loads the room data and then the POIs for a category, and this fragment draws
 * them as markers. Selecting a marker highlights it, draws a walking route from the community
 * centre (reused from the POI or fetched with RoutePlanSearch) and fills the panel card. Local
 * actions such as selecting, clicking empty map, switching tab or moving the map are broadcast,
 * and the same actions from the peer are replayed through onMsgControlEvent. mCommunityCoordinate
 * and mCenterNode stay null until moveToCommunityLocation runs, which needs both the loaded map
 * and the community data.
 */
package com.cydetec.guideroom.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mapapi.BMapManager
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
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
import com.cydetec.guideroom.R
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityLocation
import com.cydetec.guideroom.bean.ControlEventData
import com.cydetec.alliance.common.model.house.Coordinate
import com.cydetec.link.house.map.bean.LJMapPoi
import com.cydetec.guideroom.basiclib.ljmap.bean.LJMapStatus
import com.cydetec.guideroom.basiclib.ljmap.bean.LJMarker
import com.cydetec.guideroom.bean.SurroundPanelBean
import com.cydetec.guideroom.bean.SurroundRoomData
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapClickListener
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapLoadedCallback
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMapStatusChangeListener
import com.cydetec.guideroom.basiclib.ljmap.listener.OnLJMarkerClickListener
import com.cydetec.guideroom.basiclib.ljmap.bean.CommunityAroundInfo
import com.cydetec.guideroom.basiclib.ljmap.bean.PoiInfo
import com.cydetec.guideroom.model.SurroundContract
import com.cydetec.guideroom.model.SurroundPanelEvent
import com.cydetec.guideroom.model.SurroundPresenter
import com.cydetec.guideroom.basiclib.util.DensityUtil
import com.cydetec.guideroom.utils.DigUploadHelper
import com.cydetec.guideroom.utils.EventSender
import com.cydetec.guideroom.basiclib.ljmap.util.MapBoundUtil
import com.cydetec.guideroom.basiclib.ljmap.util.MapMarkerUtil
import com.cydetec.guideroom.basiclib.util.Safe
import com.cydetec.guideroom.utils.UIUtils
import com.cydetec.guideroom.basiclib.ljmap.util.WalkingRouteOverlay
import com.cydetec.guideroom.basiclib.ljmap.view.LJMapView
import com.cydetec.guideroom.view.SurroundPanelView

/**
 * Acts as the listener for map clicks, marker clicks, map load, map status and walking-route
 * results; initMapView and selectPoi register it on each LJMapView and RoutePlanSearch they
 * create.
 */
class SurroundFragment :
    BasePanelFragment<SurroundPanelBean, SurroundPanelEvent>(),
    SurroundContract.View,
    OnLJMapClickListener,
    OnLJMarkerClickListener,
    OnLJMapLoadedCallback,
    OnGetRoutePlanResultListener, OnLJMapStatusChangeListener, SurroundPanelEvent {
    private val TAG = "SurroundFragment"

    /**
     * Created in initMapView from onViewCreated; the lifecycle overrides call it directly, so they
     * assume the view has been created.
     */
    private lateinit var mMapView: LJMapView
    private lateinit var mRoutePlanSearch: RoutePlanSearch
    /**
     * Holds at most one drawn route; each new route or deselection removes it from the map first.
     */
    private var mWalkingRouteOverlay: WalkingRouteOverlay? = null

    /**
     * Read from the "guideId" argument and passed to every presenter request, including retries.
     */
    private var mDaiKanId: String? = null
    private var mPresenter: SurroundPresenter? = null

    private var mCommunityLocation: CommunityLocation? = null
    /**
     * Derived from mCommunityLocation in moveToCommunityLocation; until then it is null and map
     * animations receive null.
     */
    private var mCommunityCoordinate: Coordinate? = null
    /**
     * Lets whichever of map load or room data arrives second trigger moveToCommunityLocation.
     */
    private var mMapLoaded = false
    /**
     * The POI currently highlighted; null means no selection, which changes what a map click does.
     */
    private var mSelectedPoi: PoiInfo? = null
    /**
     * Not cleared on deselection, only replaced by the next selection.
     */
    private var mSelectedMarker: Marker? = null
    /**
     * Its order supplies the z-index a marker gets back when deselected.
     */
    private var mAroundPoiList: List<PoiInfo>? = null
    /**
     * Start point of every walking search, set to the community centre.
     */
    private var mCenterNode: PlanNode? = null
    /**
     * The markers currently on the map, searched by id in selectPoi.
     */
    private var mShowingMarker: List<LJMarker>? = null
    /**
     * The POI the outstanding walking search was issued for; results for any other POI are
     * dropped.
     */
    private var mRouteSearchPoi: PoiInfo? = null
    /**
     * Starts as a developer animation so map movements made by code are not broadcast as peer
     * events.
     */
    private var mLastMapStatusChangeReason = REASON_DEVELOPER_ANIMATION

    /**
     * Zoom level used to show the community itself.
     */
    private val COMMUNITY_ABBR_EXT_CLICK_LEVEL = 17f

    /**
     * Reason codes compared against the value delivered to onMapStatusChangeStart.
     */
    companion object {

        var REASON_GESTURE = 1
            private set

        var REASON_API_ANIMATION = 2
            private set

        var REASON_DEVELOPER_ANIMATION = 3
            private set
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_surround, container, false)
    }

    /**
     * Hiding the tab deselects any POI, tells the peer with click_empty_map and resets the panel
     * style.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {
            clearMapFocusWithSyncMsg()
            getSurroundPanel()?.showStyle(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If getContext throws IllegalStateException, the map SDK is initialized with the
        // application context before any map object is built.
        try {
            BMapManager.getContext()
        }catch (e: IllegalStateException){
            e.printStackTrace()
            SDKInitializer.initialize(context?.applicationContext)
        }
        // When the view is recreated, the previous search and map view are released before new
        // ones replace them.
        if (::mRoutePlanSearch.isInitialized) mRoutePlanSearch.destroy()
        if (::mMapView.isInitialized) mMapView.onDestroy()
        // Must exist before initMapView, which registers this fragment as its result listener.
        mRoutePlanSearch = RoutePlanSearch.newInstance()
        parseArguments()
        initMapView()
        // The presenter is created after the map, so its callbacks can draw on mMapView.
        mPresenter = SurroundPresenter(this)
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

    override fun onDestroy() {
        super.onDestroy()
        mRoutePlanSearch.destroy()
        mMapView.onDestroy()
    }

    private fun parseArguments() {
        arguments?.let { bundle ->
            mDaiKanId = bundle.getString("guideId")
        }
    }

    private fun initMapView() {
        mMapView = LJMapView(activity)
        mMapView.setOnLJMapClickListener(this)
        mMapView.setOnMarkerClickListener(this)
        mMapView.setOnMapStatusChangeListener(this)
        mMapView.setOnMapLoadedCallback(this)
        // The real map widget is added to R.id.map_container, because LJMapView itself is not in
        // the layout.
        view?.findViewById<ViewGroup>(R.id.map_container)?.addView(mMapView.getRealMapView())
        mRoutePlanSearch.setOnGetRoutePlanResultListener(this)
    }

    /**
     * Fills the panel from the host teleprompter and stores the community location, moving the map
     * now if it has already loaded.
     */
    override fun onUpdateSurroundData(data: SurroundRoomData) {
        data.teleprompter?.host?.let { host ->
            setPanelData(SurroundPanelBean(host.detail, host.short))

            // The first category type in host.detail decides which POIs load first; a null type is
            // passed on as is.
            mPresenter?.fetchCommunityAroundData(mDaiKanId, host.detail?.getOrNull(0)?.type)
        }
        mCommunityLocation = data.resblock
        if (mMapLoaded) {
            moveToCommunityLocation()
        }
        setMessageData(data.teleprompter?.participant?.short)
    }

    override fun isViewDestoryed(): Boolean {
        return !isAdded || isDetached
    }

    /**
     * Replaces the POI markers for a category, or on a non-empty tips message shows it, clears the
     * markers and returns to the community at level 17. In that case mAroundPoiList keeps its
     * previous value.
     */
    override fun onUpdateAroundPoi(data: CommunityAroundInfo) {
        mMapView.hideInfoWindow()
        if (Safe.String.notEmpty(data.tips)) {
            ToastWrapperUtil.toastInCenter(UIUtils.getContext(), data.tips)
            mMapView.clearAroundResblock()
            mMapView.animateMapStatus(mCommunityCoordinate, COMMUNITY_ABBR_EXT_CLICK_LEVEL)
            return
        }
        mAroundPoiList = data.poiList
        val markers = mutableListOf<LJMarker>()
        data.poiList?.forEach { poiInfo ->
            val ljMarker = LJMarker()
            ljMarker.setId(poiInfo.markId)
            // A POI without both coordinates still gets a marker, just with no position set.
            if (poiInfo.pointLat != null && poiInfo.pointLng != null) {
                val lat = poiInfo.pointLat!!.toDouble()
                val lng = poiInfo.pointLng!!.toDouble()
                ljMarker.setPos(Coordinate(lat, lng))
            }
            val resblockView = MapMarkerUtil.getAroundResblockView(requireContext(), poiInfo, false)
            if (resblockView != null) {
                ljMarker.setView(resblockView)
                // Only POIs whose marker view could be built are shown and become selectable.
                markers.add(ljMarker)
            }
        }
        // The old markers are replaced, so any selection and its route are dropped.
        mSelectedPoi = null
        mWalkingRouteOverlay?.removeFromMap()
        mMapView.showAroundResblock(markers)
        mShowingMarker = markers
        // Zoom is chosen so that maxLngRange fits the view; see getZoomLevel.
        val  level = getZoomLevel(data.maxLngRange.toFloat())

        mMapView.animateMapStatus(mCommunityCoordinate,level)
        System.gc()
    }

    override fun onGetBikingRouteResult(result: BikingRouteResult?) {
    }

    override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
    }

    override fun onGetTransitRouteResult(result: TransitRouteResult?) {
    }

    override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {
    }

    override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {
    }

    /**
     * The identity check discards results that arrive after the user moved on to another POI or
     * deselected.
     */
    override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
        if (mSelectedPoi == null || mRouteSearchPoi !== mSelectedPoi) return
        // Only the first route line is drawn, and it is cached on the POI by updatePoiInfo.
        if (result?.routeLines != null && result.routeLines?.size!! > 0) {
            val walkingRouteLine = result.routeLines[0]
            drawWalkRouteOverlay(walkingRouteLine)
            updatePoiInfo(walkingRouteLine)
        }
    }

    override fun onMapLoaded() {
        // If the room data came first, moveToCommunityLocation now places the centre marker;
        // otherwise onUpdateSurroundData will do it.
        mMapView.initLocation()
        mMapLoaded = true
        moveToCommunityLocation()
    }

    override fun onMapPoiClick(poi: LJMapPoi?) {
    }

    override fun onMarkerClick(
        marker: Marker?,
        position: Int,
        markerId: String?,
    ) {
        // Selects the POI, logs the click under "32006" and opens the panel so the POI card is
        // visible.
        selectPoi(markerId)
        DigUploadHelper.upload("32006", "AppClick")
        panelView?.panelController?.openPanel()
    }

    /**
     * Highlights the POI whose marker id matches, sends select_poi to the peer, and starts or
     * reuses its walking route. Replays from onMsgControlEvent also send select_poi.
     */
    private fun selectPoi(markerId: String?) {
        var marker: Marker? = null
        mShowingMarker?.forEach { ljMarker ->
            if (ljMarker.id == markerId) {
                marker = ljMarker.baiduMaker
            }
        }
        // An id with no showing marker ends here, so nothing is broadcast or changed.
        marker ?: return
        val controlEventData = ControlEventData()
        controlEventData.action = "select_poi"
        controlEventData.poiId = markerId
        EventSender.getInstance()
            .sendControlEvent("guide_room_id_around", controlEventData)
        // Selecting the same id again keeps the current selection and only refreshes its icon and
        // route.
        if (mSelectedPoi != null) {
            if (mSelectedPoi!!.markId != markerId) {
                unselectedMarker(mSelectedPoi!!)
            }
        }
        mAroundPoiList?.forEach { poiInfo ->
            if (poiInfo.markId == markerId) {
                mSelectedPoi = poiInfo
                mSelectedMarker = marker
                val resblockView =
                    MapMarkerUtil.getAroundResblockView(requireContext(), poiInfo, true)
                if (resblockView != null) {
                    marker?.icon = mMapView.getBitmapDescriptor(resblockView)
                    // Puts the selected marker above the other POIs but below the centre marker,
                    // which uses Integer.MAX_VALUE.
                    marker?.zIndex = Int.MAX_VALUE - 1
                }
                // A route cached by an earlier search is drawn at once; otherwise a walking search
                // runs from mCenterNode to the POI location.
                if (poiInfo.walkRoute != null) {
                    drawWalkRouteOverlay(poiInfo.walkRoute)
                } else if (poiInfo.location != null) {
                    val destNode = PlanNode.withLocation(poiInfo.location)
                    val walkingRoutePlanOption =
                        WalkingRoutePlanOption().from(mCenterNode).to(destNode)
                    // A fresh search object drops any answer still due for another POI.
                    mRoutePlanSearch.destroy()
                    mRoutePlanSearch = RoutePlanSearch.newInstance()
                    mRoutePlanSearch.setOnGetRoutePlanResultListener(this)
                    // Recorded before the search so that onGetWalkingRouteResult can tell whether
                    // the answer is still wanted.
                    mRouteSearchPoi = poiInfo
                    mRoutePlanSearch.walkingSearch(walkingRoutePlanOption)
                }
                updatePoiCardView(poiInfo)
            }
        }
        // Frames the community and the selected marker; this does nothing if no marker was ever
        // selected.
        zoomMapToReasonablePos()
    }

    /**
     * With a selection, a click deselects it and tells the peer; without one, it toggles the
     * panel. Peer click_empty_map events arrive here with a null coordinate.
     */
    override fun onMapClick(coord: Coordinate?) {
        if (mSelectedPoi != null) {
            clearMapFocusWithSyncMsg()
            getSurroundPanel()?.showStyle(true)
        } else {
            panelView?.panelController?.apply {
                if (isPanelExpanding()) {
                    closePanel()
                } else {
                    openPanel()
                }
            }
        }
    }

    private fun getSurroundPanel(): SurroundPanelView? {
        return panelView as SurroundPanelView?
    }

    /**
     * Sends click_empty_map only when something was selected, so repeated clicks on empty map stay
     * silent.
     */
    private fun clearMapFocusWithSyncMsg() {
        if (mSelectedPoi != null) {
            unselectedMarker(mSelectedPoi!!)
            val controlEventData = ControlEventData()
            controlEventData.action = "click_empty_map"
            EventSender.getInstance()
                .sendControlEvent("guide_room_id_around", controlEventData)
        }
    }

    /**
     * Fits the community and the POI inside padding of 40, 206, 40 and 240 dp. A null community
     * coordinate falls back to 0,0.
     */
    private fun zoomMapToReasonablePos() {
        if (mSelectedMarker == null) return
        val lt = mSelectedMarker!!.position.latitude
        val lng = mSelectedMarker!!.position.longitude
        val poiPosition = LatLng(lt, lng)
        val latCommunity = mCommunityCoordinate?.latitude ?: 0.0
        val lngCommunity = mCommunityCoordinate?.longitude ?: 0.0
        // Marks the coming map movement as code-driven so that onMapStatusChangeFinish does not
        // broadcast it.
        mLastMapStatusChangeReason = REASON_DEVELOPER_ANIMATION
        mMapView.zoomNearbyPointsToCenter(
            listOf(
                LatLng(
                    latCommunity,
                    lngCommunity
                ), poiPosition
            ), DensityUtil.dip2px(40f), DensityUtil.dip2px(206f), DensityUtil.dip2px(40f), DensityUtil.dip2px(240f)
        )
    }

    private fun updatePoiCardView(poiInfo: PoiInfo?) {
        poiInfo ?: return
        val surroundPanelView = panelView as SurroundPanelView?
        surroundPanelView?.upDataPoiInfo(poiInfo)
    }

    /**
     * Restores the normal icon on mSelectedMarker, removes the route and clears the selection.
     */
    private fun unselectedMarker(poi: PoiInfo) {
        val context = requireContext()
        val resblockView =
            MapMarkerUtil.getAroundResblockView(context, poi, false)
        if (resblockView != null) {
            // The POI's list position becomes its z-index, so the third POI gets 2; indexOf gives
            // -1 for a POI not in the list, and 0 is used only when the list is null.
            var zIndex = mAroundPoiList?.indexOf(poi) ?: 0
            mSelectedMarker?.apply {
                icon = mMapView.getBitmapDescriptor(resblockView)
                setZIndex(zIndex)
            }

        }

        mWalkingRouteOverlay?.removeFromMap()
        mSelectedPoi = null
    }

    /**
     * Caches the route on the selected POI and turns distance and duration into display strings
     * for the card and routeDesc.
     */
    private fun updatePoiInfo(walkingRouteLine: WalkingRouteLine) {
        val mDistanceMeter = walkingRouteLine.distance
        val mDuration = walkingRouteLine.duration
        mSelectedPoi?.walkRoute = walkingRouteLine
        // Below 1000 the distance is shown in metres, for example 850, otherwise in kilometres, so
        // 2350 becomes 2.35.
        val srcDistance = if (mDistanceMeter < 1000) getString(
            R.string.distance_meter,
            walkingRouteLine.distance
        ) else getString(
            R.string.distance_km,
            walkingRouteLine.distance.toFloat() / 1000
        )
        // Durations under 60 are shown as 1 minute; longer ones are divided by 60 with integer
        // division, so 150 gives 2.
        val duration = if (mDuration < 60) getString(
            R.string.x_minute,
            1
        ) else getString(R.string.x_minute, mDuration / 60)
        // The POI's template has its {distance} and {duration} placeholders filled; a null
        // template leaves routeDesc null.
        val newDesc = mSelectedPoi?.distanceDescTpl
            ?.replace("{distance}", srcDistance)?.replace("{duration}", duration)
        if (mSelectedPoi != null) {
            mSelectedPoi?.routeDesc = newDesc
        }
        val surroundPanelView = panelView as SurroundPanelView?
        surroundPanelView?.upDateDesc(
            mSelectedPoi?.subTitle,
            mCommunityLocation?.name,
            srcDistance,
            duration
        )
    }

    /**
     * The previous route is removed even when walkRoute is null, so passing null just clears the
     * route.
     */
    private fun drawWalkRouteOverlay(walkRoute: WalkingRouteLine?) {
        mWalkingRouteOverlay?.removeFromMap()
        walkRoute ?: return
        val baiduMap = mMapView.getBaiduMap()
        mWalkingRouteOverlay = WalkingRouteOverlay(baiduMap)
        mWalkingRouteOverlay?.setData(walkRoute)
        mWalkingRouteOverlay?.addToMap()
    }

    /**
     * 根据距离大小调整地图zoom级别以适应业务逻辑
     */
    private fun getZoomLevel(distance2Community: Float): Float {

        // The longitude span of the current view bound; a missing bound falls back to level 17.
        val viewWidthKm = MapBoundUtil.getBound(mMapView, 1.0)?.let { bound ->
            bound.maxLongitude - bound.minLongitude
        }

        return if (viewWidthKm == null) {
            COMMUNITY_ABBR_EXT_CLICK_LEVEL
        } else {
            // Each zoom level halves the span, so the level drops by log2 of twice the range over
            // the span. At level 17, with a range of 0.01 and a span of 0.01, the result is 17 − 1
            // = 16.
            mMapView.currentMapLevel - ((Math.log((distance2Community * 2/ viewWidthKm).toDouble()) / Math.log(2.0))).toFloat()
        }
    }

    private fun moveToCommunityLocation() {
        // Does nothing until the room data has set mCommunityLocation; otherwise it sets the route
        // origin, adds the centre marker on top and animates to level 17.
        mCommunityLocation?.run {
            mCommunityCoordinate = Coordinate(pointLat,pointLng)
            val lngLat = LatLng(this.pointLat, this.pointLng)
            //中心点经纬度
            mCenterNode = PlanNode.withLocation(lngLat)
            val vieW = BitmapFactory.decodeResource(
                context?.resources,
                R.drawable.map_center_location
            )
            val bd = BitmapDescriptorFactory.fromBitmap(vieW)
            val option = MarkerOptions().position(lngLat).icon(bd).zIndex(Integer.MAX_VALUE)
            mMapView.getBaiduMap().addOverlay(option)
            mMapView.animateMapStatus(mCommunityCoordinate,17f)
        }
    }

    /**
     * Replays peer actions on this map. Replayed select_poi and click_map_tab pass through
     * selectPoi and onSelectCategory, which send their own events.
     */
    override fun onMsgControlEvent(
        message: ReceiveMessage, content: Message.CustomContent,
        controlEventData: ControlEventData?,
    ) {
        super.onMsgControlEvent(message, content, controlEventData)
        if ("guide_room_id_around" == content.command
            &&controlEventData?.action != null)
        {
            val action = controlEventData?.action
            when(action){
                "click_empty_map"->{
                    onMapClick(null)
                }
                "select_poi"->{
                    selectPoi(controlEventData?.poiId)
                }
                "click_map_tab"->{
                    onSelectCategory(0,controlEventData.type)
                    getSurroundPanel()?.selectTab(controlEventData.type)
                }
                "map_status_change"->{
                    // Level, longitude and latitude must all be positive, which matches the filter
                    // used when sending.
                    if (controlEventData.mapLevel > 0 &&
                        controlEventData.longitude > 0 && controlEventData.latitude > 0) {
                        mMapView.animateMapStatus(
                            Coordinate(controlEventData.latitude,
                            controlEventData.longitude),
                            controlEventData.mapLevel.toFloat()
                        )
                    }
                }
            }
        }
    }


    /**
     * A null key is ignored. Otherwise POIs for the category are requested and the tab switch is
     * sent to the peer.
     */
    override fun onSelectCategory(position: Int, key: String?) {
        key ?: return
        mPresenter?.fetchCommunityAroundData(mDaiKanId,  key)
        val controlEventData = ControlEventData()
        controlEventData.action = "click_map_tab"
        controlEventData.type = key
        EventSender.getInstance()
            .sendControlEvent("guide_room_id_around", controlEventData)
    }

    override fun onUpdatePoiError() {
        ToastWrapperUtil.toastInCenter(UIUtils.getContext(),UIUtils.getString(R.string.no_net_toast))
    }

    override fun onUpdateSurroundError() {
        onNetworkError()
    }

    /**
     * Repeats only the room-data request; POIs follow from its result.
     */
    override fun retryRequestAPI() {
        mPresenter?.fetchSurroundRoomData(mDaiKanId)
    }

    /**
     * Stores the reason so that onMapStatusChangeFinish can tell gestures from code-driven
     * movement.
     */
    override fun onMapStatusChangeStart(mapStatus: LJMapStatus?, reason: Int) {
        mLastMapStatusChangeReason = reason
        LogUtil.d(TAG, "onMapStatusChangeStart reason $reason")
    }

    override fun onMapStatusChange(mapStatus: LJMapStatus?) {

    }

    override fun onMapStatusChangeStart(p0: LJMapStatus?) {

    }

    /**
     * Broadcasts the final zoom level and centre unless the last movement was code-driven, so that
     * the peer follows gestures and API animations.
     */
    override fun onMapStatusChangeFinish(mapStatus: LJMapStatus?) {
        if (mapStatus!=null) {

            LogUtil.d(TAG, "onMapStatusChangeFinish mLastMapStatusChangeReason $mLastMapStatusChangeReason")

            if (mLastMapStatusChangeReason != REASON_DEVELOPER_ANIMATION) {

                val controlEventData = ControlEventData()
                controlEventData.action = "map_status_change"
                controlEventData.mapLevel = mapStatus.getZoom()
                val baiduMapStatus: MapStatus? = mapStatus.getBaiduMapStatus()
                controlEventData.longitude = baiduMapStatus?.target?.longitude ?: 0.0
                controlEventData.latitude = baiduMapStatus?.target?.latitude ?: 0.0
                // Missing targets default to 0.0 and are therefore never sent.
                if (controlEventData.mapLevel > 0 && controlEventData.longitude > 0 && controlEventData.latitude > 0) {
                    EventSender.getInstance()
                        .sendControlEvent(
                            "guide_room_id_around",
                            controlEventData
                        )
                }

            } else {
                LogUtil.d(TAG, "ignore dev trigger map change event")
            }
        }
    }
}
