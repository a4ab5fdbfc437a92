/*
 * Lets the user pick a meeting place and returns its name and, when known, its latitude and
 * longitude to the caller through setResult. Candidates come from three sources: the device
 * location reported to onReceiveLocation, a history of up to ten earlier picks restored from
 * SPManager in initDatas, and places chosen on LocationListActivity and delivered to
 * onActivityResult. Each handler updates the current choice, held in mIsCurrentPosiSelected,
 * mIsOtherPosiSelected and resultPoi. The title bar's right button reads that choice. The history
 * queue is written back in onDestroy, oldest entry first.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.SPManager;
import com.cydetec.alliance.common.util.BDLocationUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.MapHistoryLocationAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Registers itself as the location listener, geocoder listener, map-status listener, history-item
 * listener and click handler for the search and current-location rows, so all those callbacks
 * share the fields below.
 */
public class MapSelectPlaceActivity extends BaseActivity implements BDLocationListener,
        OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener,OnItemClickListener<PoiInfo>,View.OnClickListener{

    //最近选定坐标点数量 KEY
	public static final String MAP_RECENTLY_SELECTED_POINT_COUNT = "map_recently_point_count";

	//纬度 KEY
	public static final String KEY_LATITUDE = "lat";

	//经度 KEY
	public static final String KEY_LONGITUDE = "long";

	/**
	 * 地图视图
	 */
	private MapView mMapView;

	/**
	 * 百度地图
	 */
	private BaiduMap mBaiduMap;

	/**
	 *  是否第一次定位
	 */
	private boolean isFirstLoc = true;

	/**
	 * 定位客户端
	 */
	private LocationClient mLocClient;

	/**
	 * poi 信息列表
	 */
	private ListView poisLL;

	/**
	 * 地理编码
	 */
	private GeoCoder geoCoder;

	/**
	 * 用于json序列化的 Gson,Gson 可将Java对象转换成与其相等的 JSON 数据
	 */
	private Gson serializationGson = new Gson();

	/**
	 * 选中位置名称
	 */
	private String mLocation;

	/**
	 * 记录最近十个选定的坐标点数量
	 */
	private int mMapRecentlyPointCount;

	/**
	 * 存储最近十个坐标点位置信息
	 */
	private LinkedList<PoiInfo> poiInfoQueue;

	/**
	 *地图位置列表适配器
	 */
	private MapHistoryLocationAdapter poiAdapter;

	/**
	 * 当前经纬度的poi信息
	 */
	private PoiInfo mPoiInfoCurrentLoca;

	/**
	 * 定位是否成功
	 */
	private boolean mIsLocaSucessed = false;

	/**
	 * 最近一次成功定位的结果
	 */
	private BDLocation mBDLocationFisrt = new BDLocation();

	/**
	 * 当前位置是否被选中
	 */
	private boolean mIsCurrentPosiSelected = false;

	/**
	 * 其它地址是否被选中
	 */
	private boolean mIsOtherPosiSelected = false;

	/**
	 * 是否存在自定义坐标（无经纬度）
	 */
	private boolean mIsHasDiyPosi = false;

	private boolean mIsFistLocateFail = true;

	/**
	 * Place returned when the current-location row is not selected; set by history taps, search
	 * results, the preselected meeting address or the location-failure fallback, and cleared when
	 * the current-location row is deselected.
	 */
	private PoiInfo resultPoi;

	/**
	 * 会面位置名称
	 */
	private String mMeetAddr;

	private TextView mLocaName;

	private TextView mLocaAddrDetail;

	private RelativeLayout mRlLocaPosi;

	/**
	 * Check mark shown only while the current-location row is the selection.
	 */
	private ImageView mLocaSeleState;

	/**
	 * Reads the caller's extras: a draft point and the previous meeting address, which initDatas
	 * later matches against history. Bundle.getDouble yields 0.0 for a missing key, so both boxed
	 * values are non-null whenever a bundle exists and a reverse geocode is requested for that
	 * point. The map SDK is initialised before the GeoCoder is created.
	 */
	private void initIntentData(Bundle bundle) {
		SDKInitializer.initialize(getApplicationContext());
		Double draftLatitude = null;
		Double draftLongitude = null;
		if (null != bundle) {
			draftLatitude = bundle.getDouble(KEY_LATITUDE);
			draftLongitude = bundle.getDouble(KEY_LONGITUDE);
			mMeetAddr = bundle.getString("lasttime_meet_address");
		}
		geoCoder = GeoCoder.newInstance();
		if (null != draftLatitude && null != draftLongitude) {
			initDraftLocation(draftLatitude, draftLongitude);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cu_activity_map_select_place);
		PermissionHelper.requestLocation(this, getString(R.string.location), null);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// initIntentData must run before initView, because initDatas (called from initView)
		// compares history names against mMeetAddr and uses the geocoder-free fields set here.
		initIntentData(bundle);
		bindViews();
		initView();
	}

	private void bindViews() {
		RelativeLayout rlSearch =  findViewById(R.id.rl_search);
		rlSearch.setOnClickListener(this);

		mLocaName =  findViewById(R.id.tv_loca_name);
		mLocaAddrDetail =  findViewById(R.id.tv_loca_addr_detail);
		mRlLocaPosi =  findViewById(R.id.rl_loca_pois);
		mLocaSeleState =  findViewById(R.id.loca_sele_state);
	}

	private void initView() {
		LinkTitleBar appTitleBild = (LinkTitleBar) findViewById(R.id.title_bar);
		appTitleBild.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
					return;
				}
				// Confirming needs a choice: either the current-location row is selected or
				// resultPoi is set; otherwise a toast asks for a meeting address.
				if(!mIsCurrentPosiSelected && null == resultPoi) {
					ToastUtilWrapper.toast("请选择见面地址");
					return;
				}
				Bundle bundle = new Bundle();
				if (mIsCurrentPosiSelected) {
					// The current location returns its descriptive name and the coordinates of the
					// last successful fix.
					bundle.putString("name", mBDLocationFisrt.getLocationDescribe());
					bundle.putDouble(KEY_LATITUDE, mBDLocationFisrt.getLatitude());
					bundle.putDouble(KEY_LONGITUDE, mBDLocationFisrt.getLongitude());
				} else {
					bundle.putString("name", mLocation);
					// A custom entry without coordinates returns only its name, so the caller gets
					// no latitude or longitude extras.
					if (null != resultPoi.location) {
						bundle.putDouble(KEY_LATITUDE, resultPoi.location.latitude);
						bundle.putDouble(KEY_LONGITUDE, resultPoi.location.longitude);
					}
				}
				setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
				finish();
			}
		});
		mMapView = (MapView) findViewById(R.id.main_bdmap);
		mBaiduMap = mMapView.getMap();
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		poisLL = (ListView) findViewById(R.id.main_pois);

		// 设置地图缩放
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build());
		// Starts at zoom level 18, the same level the first location fix animates to.
		mBaiduMap.setMapStatus(mapStatusUpdate);

		// 地图状态改变相关监听
		mBaiduMap.setOnMapStatusChangeListener(this);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
		mCurrentMode, true, null));
		// /声明LocationClient类
		mLocClient = new LocationClient(this);
		// Location results are delivered to onReceiveLocation through this activity as listener.
		BDLocationUtil.getBDLocation(mLocClient, this);
		initDatas();
	}

	private void initDatas() {
		poiInfoQueue = new LinkedList<>();
		// The stored count bounds the read, so keys left over from a longer earlier list are
		// ignored.
		mMapRecentlyPointCount = SPManager.getInstance().getInt(MAP_RECENTLY_SELECTED_POINT_COUNT, 0);
		for (int i = 0; i < mMapRecentlyPointCount; i++) {
			String pointJson = SPManager.getInstance().getString(MAP_RECENTLY_SELECTED_POINT_COUNT + "_" + i, null);
			// offer appends, so the queue keeps the saved order: index 0 is the oldest pick and
			// the tail is the newest.
			poiInfoQueue.offer(serializationGson.fromJson(pointJson, PoiInfo.class));
		}

		// The adapter receives null rather than an empty array when there is no history.
		PoiInfo[] mHistoryLocations = null;
		if (poiInfoQueue.size() != 0){
			mHistoryLocations = poiInfoQueue.toArray(new PoiInfo[poiInfoQueue.size()]);
		}
		// mLocation is still null here, so no row starts highlighted; the loop below may set one.
		poiAdapter = new MapHistoryLocationAdapter(this, mHistoryLocations, this,mLocation);
		poisLL.setAdapter(poiAdapter);

		for (PoiInfo poiInfo : poiInfoQueue) {
			// A history entry whose name equals the meeting address from the intent becomes the
			// preselected place and stops onReceiveLocation from selecting the current position;
			// if several match, the last one wins.
			if (mMeetAddr != null && mMeetAddr.equals(poiInfo.name)) {
				mIsOtherPosiSelected = true;
				mLocation = poiInfo.name;
				resultPoi = poiInfo;
				poiAdapter.setLocation(poiInfo.name);
				poiAdapter.notifyDataSetChanged();
				if(poiInfo.location != null){
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(poiInfo.location);
					// The second argument is the animation duration in milliseconds.
					mBaiduMap.animateMapStatus(mapStatusUpdate, 50);
				}
			}
		}
	}

	/**
	 * @param location 参考 BDLocationUtil.getBDLocation
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || mBaiduMap == null) {
			return;
		}
		// A non-null address string is treated as a successful fix; anything else takes the
		// failure branch.
		if (null != location.getAddrStr()) {
			mBDLocationFisrt = location;
			mIsLocaSucessed = true;
			// The current location becomes the selection only if no other place was chosen first,
			// such as the preselected meeting address.
			if (!mIsOtherPosiSelected) {
				mIsCurrentPosiSelected = true;
				mLocaSeleState.setVisibility(View.VISIBLE);
			}

            // The current-location row is clickable only after a successful fix; the failure
            // branch removes the listener.
            mRlLocaPosi.setOnClickListener(this);
			// Rebuilt on every successful fix, so selecting the current row or saving it in
			// onDestroy uses the latest fix.
			mPoiInfoCurrentLoca = new PoiInfo();
			mPoiInfoCurrentLoca.name = location.getLocationDescribe();
			mPoiInfoCurrentLoca.address = location.getAddrStr();
            mPoiInfoCurrentLoca.location = new LatLng(location.getLatitude(),location.getLongitude());
			mLocaAddrDetail.setText(mBDLocationFisrt.getAddrStr());
			mLocaName.setVisibility(View.VISIBLE);
			if (null != mBDLocationFisrt.getLocationDescribe()){
                // The label is the location description plus the current-position suffix; it is
                // left unchanged when no description is available.
                mLocaName.setText(mBDLocationFisrt.getLocationDescribe()+ getResources().getString(R.string.cu_current_position));
			}
		} else {
			mRlLocaPosi.setOnClickListener(null);
			mLocaName.setVisibility(View.GONE);
			mLocaAddrDetail.setText(UIUtils.getString(R.string.cu_can_not_loca_posi));
			mIsLocaSucessed = false;
			if (mIsFistLocateFail) {
				mIsFistLocateFail = false;
			}
			// On failure, with saved history, the newest entry (queue tail) becomes the selection;
			// mIsLocaSucessed was just set false, so only the count decides.
			if (!mIsLocaSucessed && mMapRecentlyPointCount > 0) {
				mLocation = poiInfoQueue.peekLast().name;
				resultPoi = poiInfoQueue.peekLast();
				poiAdapter.setLocation(poiInfoQueue.peekLast().name);
				poiAdapter.notifyDataSetChanged();
			}
			return;
		}
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(location.getDirection())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		// 第一次定位时，将地图位置移动到当前位置
		if (isFirstLoc) {
			// Only the first fix recentres the map at zoom 18; later fixes just update the
			// location marker.
			isFirstLoc = false;
			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 18);
			mBaiduMap.animateMapStatus(mapStatusUpdate);
		}
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 设置草稿经纬度位置
	 */
	private void initDraftLocation(double latitude,double longitude){
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(new LatLng(latitude,longitude));
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
	}

	@Override
	public void onBackPressed() {
		// Closes without setting a result, so the caller sees RESULT_CANCELED.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
	}

	/**
	 * 地图状态改变开始
	 * @param mapStatus
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	/**
	 * 地图状态改变开始
	 * @param mapStatus
	 * @param i
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	/**
	 * 地图状态改变完成
	 * @param mapStatus
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
	}

	/**
	 * poi list,点击 item ，设置地图位置
	 * @param position
	 * @param poiInfo
	 * @param view
	 */
	@Override
	public void onItemClick(int position, PoiInfo poiInfo, View view) {
		// Tapping a history row deselects the current location and makes the tapped place the
		// choice; entries without coordinates are selected without moving the map.
		mLocaSeleState.setVisibility(View.GONE);
		mIsCurrentPosiSelected = false;
		mIsOtherPosiSelected = true;
		mLocation = poiInfo.name;
		poiAdapter.setLocation(mLocation);
		poiAdapter.notifyDataSetChanged();
		if(poiInfo.location != null){
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(poiInfo.location);
			mBaiduMap.animateMapStatus(mapStatusUpdate, 50);
		}
		resultPoi = poiInfo;
	}

	@Override
	public void onClick(View v) {
		if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
			return;
		}
		int id = v.getId();
		if (id == R.id.rl_search) {
			Bundle bundle = new Bundle();
			// The city name stored under "cityCode" is sent as the "id" extra; request code 0 is
			// what onActivityResult checks for.
			CityCodeVo cityCodeVo = SPManager.getInstance().getObject("cityCode", CityCodeVo.class);
			bundle.putString("id", cityCodeVo.name);
			IntentUtils.goToActivityForResult(this, LocationListActivity.class, bundle,
					0);
		} else if (id == R.id.rl_loca_pois) {
			// The current-location row toggles: deselecting clears resultPoi, so confirming then
			// needs another pick; selecting clears the history highlight and recentres on the last
			// fix.
			if (mIsCurrentPosiSelected) {
				mLocaSeleState.setVisibility(View.GONE);
				mIsCurrentPosiSelected = false;
				resultPoi = null;
			} else {
				mLocaSeleState.setVisibility(View.VISIBLE);
				mIsCurrentPosiSelected = true;
				resultPoi = mPoiInfoCurrentLoca;
				poiAdapter.setLocation(null);
				poiAdapter.notifyDataSetChanged();
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
						.newLatLng(new LatLng(mBDLocationFisrt.getLatitude(), mBDLocationFisrt.getLongitude()));
				mBaiduMap.animateMapStatus(mapStatusUpdate, 50);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0 && resultCode == Activity.RESULT_OK){
			mIsOtherPosiSelected = true;
			mIsCurrentPosiSelected = false;
			mLocaSeleState.setVisibility(View.GONE);
			// The search screen returns the chosen place as PoiInfo JSON under "data"; the
			// selection flags above are already switched before this is parsed.
			String result = data.getStringExtra("data");
			resultPoi =	GsonUtils.getInstance().fromJson(result,PoiInfo.class);
			if(null == resultPoi){
				return;
			}
			mLocation = resultPoi.name;
			if(resultPoi.location != null){
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(resultPoi.location);
				mBaiduMap.animateMapStatus(mapStatusUpdate, 50);
			}else {
				// A place with no coordinates is a custom entry: the flag is set and earlier
				// coordinate-less entries are dropped, the new one being added only afterwards.
				mIsHasDiyPosi = true;
				deleteDiyPoi();
			}
			// Blank entries and any entry with the same name are removed before appending, so a
			// repeated pick moves to the tail instead of appearing twice.
			deleteNullPoi();
			deleteRepeatPoi(mLocation);
			// Trimming to nine before offer keeps at most ten; for example ten distinct entries
			// lose the oldest at the head and the new pick becomes the tenth.
			if(poiInfoQueue.size() == 10){
				poiInfoQueue.poll();
			}
			poiInfoQueue.offer(resultPoi);
			poiAdapter.setLocation(mLocation);
			poiAdapter.updateItems(poiInfoQueue.toArray(new PoiInfo[poiInfoQueue.size()]));
		}

	}

	/**
	 * 序列化 PoiInfo LinkedList
	 */
	private void serializePointQueue() {
		// A selected current location is added to history too, deduplicated by name and capped at
		// ten like search results.
		if (mIsCurrentPosiSelected) {
			deleteNullPoi();
			deleteRepeatPoi(mPoiInfoCurrentLoca.name);
			if (poiInfoQueue.size() >= 10) {
				poiInfoQueue.poll();
			}
			poiInfoQueue.add(mPoiInfoCurrentLoca);
		}
		// Coordinate-less entries are removed only if one was picked this session, since
		// deleteDiyPoi checks mIsHasDiyPosi.
		deleteDiyPoi();
		int size = poiInfoQueue.size();
		// The count is saved first; then indices 0 to size-1 are written oldest first, matching
		// the read order in initDatas.
		SPManager.getInstance().save(MAP_RECENTLY_SELECTED_POINT_COUNT, size);
		for (int i = 0; i < size; i++) {
			SPManager.getInstance().save(MAP_RECENTLY_SELECTED_POINT_COUNT + "_" + i,
					serializationGson.toJson(poiInfoQueue.poll()));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BDLocationUtil.destroy(mLocClient, this);
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mMapView = null;
		// 保存最近选定的坐标点
		serializePointQueue();
	}

	// 去除列表里的空数据
	public void deleteNullPoi() {
		Iterator<PoiInfo> poiInfoIt = poiInfoQueue.iterator();
		PoiInfo poiInfo;
		while (poiInfoIt.hasNext()) {
			poiInfo = poiInfoIt.next();
			// Only entries missing both name and address count as empty.
			if (null == poiInfo.name && null == poiInfo.address) {
				poiInfoIt.remove();
			}
		}
	}

	// 去除列表里重复的数据
	public void deleteRepeatPoi(String name) {
		Iterator<PoiInfo> poiInfoIt = poiInfoQueue.iterator();
		PoiInfo poiInfo;
		while (poiInfoIt.hasNext()) {
			poiInfo = poiInfoIt.next();
			// The name comparison is exact; a null name argument matches nothing, and entries
			// without a name are kept.
			if (null != poiInfo.name && poiInfo.name.equals(name)) {
				poiInfoIt.remove();
			}
		}
	}

	// 去除列表里自定义的数据
	public void deleteDiyPoi() {
		// Does nothing unless a custom place was chosen through search in this session.
		if (mIsHasDiyPosi) {
			Iterator<PoiInfo> poiInfoIt = poiInfoQueue.iterator();
			PoiInfo poiInfo;
			while (poiInfoIt.hasNext()) {
				poiInfo = poiInfoIt.next();
				if (null == poiInfo.location) {
					poiInfoIt.remove();
				}
			}
		}
	}
}
