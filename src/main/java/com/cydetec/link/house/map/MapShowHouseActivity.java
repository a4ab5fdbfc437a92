/*
 * Runs a map-based house search screen. It reads the deal type and source from the launching
 * intent, puts an LJMapView into a container, and passes map taps, filter results, search results
 * and location clicks to a SecdMapShowPresenter, which does the loading. The activity itself
 * switches the UI between three states: the normal map with title and bottom bars, a paint mode
 * where the user draws an area, and a sliding-up panel that map taps, back presses or
 * configuration changes close. Startup order matters because intent data must be read before the
 * title bar and presenter use mDelType, and the presenter must exist before the filter and map
 * callbacks run. Lifecycle calls are forwarded to the map view, and on destroy the presenter's
 * calls and event bus registration are released.
 */
package com.cydetec.link.house.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.house.Coordinate;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.pickerview.lib.DensityUtil;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.map.bean.LJMapPoi;
import com.cydetec.link.house.map.itf.OnLJMapClickListener;
import com.cydetec.link.house.map.itf.OnLJMapLoadedCallback;
import com.cydetec.link.house.map.itf.OnMapFilterFinishListener;
import com.cydetec.link.house.map.itf.OnTipConditionClicked;
import com.cydetec.link.house.map.present.BaseMapHouseShowPresenter;
import com.cydetec.link.house.map.present.SecdMapShowPresenter;
import com.cydetec.link.house.map.util.AnimateUtil;
import com.cydetec.link.house.map.util.MapZoomUtil;
import com.cydetec.link.house.map.view.BaseSlidingFilterView;
import com.cydetec.link.house.map.view.HouseListFilterView;
import com.cydetec.link.house.map.view.InterceptLinearlayout;
import com.cydetec.link.house.map.view.LJMapView;
import com.cydetec.link.house.map.view.SlidingUpPanelLayout;
import com.cydetec.link.house.map.view.TipTextView;
import com.cydetec.link.house.map.view.paint.MapPaintView;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the paint, paint-entrance, panel-back, filter-finish, tip and click callbacks itself,
 * so the presenter and views are handed this activity as their listener.
 */
@PageId("ershou/mapsearch")
public class MapShowHouseActivity extends BaseActivity
        implements MapPaintView.MapPaintListener, SecdMapShowPresenter.ShowPaintModeHouseEntranceListener,
        BaseMapHouseShowPresenter.OnPanelTitleBarBackPressedListener, OnMapFilterFinishListener, OnTipConditionClicked,
        View.OnClickListener {
    /**
     * Value of the source_type extra that makes initIntentData take the deal type from the
     * delegateType field of the demand_info JSON instead of the del_type extra.
     */
    private static final String VALUE_TYPE_MATCH_HOUSE = "matchHouse";
    /**
     * Preference key that moveToCityCenter reads the rent city coordinate from, when the deal type
     * is "2" and the new rent fragment is in use.
     */
    public static final String KEY_LEASE_CURRENT_CITY_COORDINATE = "lease_current_city_coordinate";
    /**
     * Request code passed to MapHouseSearchActivity; onActivityResult checks only the result code
     * 30, not this request code.
     */
    public static final int MAP_SUGGGEST_SEARCH_REQUESTCODE = 10;
    public static final int MAP_SUGGGEST_SEARCH_RESULTCODE = 30;

    private SlidingUpPanelLayout mSlidingLayout;
    private LinearLayout mBaiduContainer;
    private DrawerLayout mDrawerLayout;
    private BaseSlidingFilterView mSlidingFilterView;
    private TipTextView mTipTv;

    private LinkTitleBar mTitleBar;
    private LinearLayout mBottomContainer;
    private LJMapView mMapView;
    private ImageView mLocBtn;
    private ImageView mClosePaintBtn;
    private LinearLayout mPaintContainer;
    private TextView mPaintHouseEntrance;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MapShowHouseActivity.class));
    }

    /**
     * Deal type as a string: "1" and "2" pick the buy and rent titles in initTitleBar, and "2" can
     * also pick the rent city key. It may be replaced from demand_info for matchHouse sources.
     */
    private String mDelType;
    private String mSourceType;
    private String mDemandInfo;
    private RelativeLayout mPanelView;
    private HouseListFilterView mPanelTvOption;
    private LinkTitleBar mPanelTitleBar;
    private InterceptLinearlayout mDragView;
    private TextView mTvPaint;
    /**
     * Hint popup shown when paint mode is refused at the current zoom; dismissPop closes it and
     * clears this field.
     */
    private PopupWindow mPop;
    private FrameLayout mFlFilter;
    private SecdMapShowPresenter mPresenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        setContentView(R.layout.house_map_activity_map_show);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        initIntentData();
        // Location permission is asked for up front, and the map and presenter are set up right
        // after without waiting for the answer.
        PermissionHelper.requestLocation(this, getString(R.string.location), null);
        initView();
        // The map must be in place before initPresent hands mMapView to the presenter.
        initMapView(mBaiduContainer);
        initPresent();
        initDrawer();
        initSlidingUpPanel();
        mPresenter.initFilter();
        // Centers on the saved city at zoom 12 at once; the actual data load waits for the
        // map-loaded callback.
        moveToCityCenter();
        mMapView.setOnMapLoadedCallback(new OnLJMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initMapLoaded();
            }
        });
        mMapView.setOnLJMapClickListener(new OnLJMapClickListener() {
            @Override
            public void onMapClick(Coordinate point) {
                // A tap while the drag view is showing closes the panel first, then the same tap
                // still goes on to the presenter.
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mSlidingLayout.setTouchEnabled(false);
                    hidePanelAndShowTitle();
                }
                if (mPresenter != null) {
                    mPresenter.onMapClick(point);
                }
            }

            @Override
            public boolean onMapPoiClick(LJMapPoi mapPoi) {
                // With no presenter the POI click is reported as not handled.
                return mPresenter != null ? mPresenter.onMapPoiClick(mapPoi) : false;
            }
        });
    }

    private void initPresent() {
        if (TextUtils.isEmpty(mDelType)) {
            // An empty deal type is only reported; the presenter is still built with that value.
            CustomerErrorUtil.simpleUpload("delType is null", "AlliancePlugin/m_house/MapShowHouseActivity", null, mDelType);
        }
        mPresenter = new SecdMapShowPresenter(this,
                mDelType, mMapView, mTipTv, mSlidingLayout, mBaiduContainer, this, this, mSourceType, mDemandInfo);
        // The filter view belongs to the presenter. The activity keeps a reference so it can place
        // the view in the drawer and clear it after a search result.
        mSlidingFilterView = mPresenter.getSlidingFilterView();
        mSlidingFilterView.setOnMapFilterFinishListener(this);
        mPresenter.clearAll();
        mPresenter.setOnTipConditionClicked(this);
        mPresenter.refreshMapListener();
    }

    /**
     * Finds every view and wires the three buttons that onClick handles. initTitleBar runs last
     * because it needs mTitleBar, mPanelTitleBar and mDelType, which are already set by now.
     */
    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mSlidingLayout = findViewById(R.id.sliding_layout);
        mBaiduContainer = findViewById(R.id.ll_map_container);
        mTipTv = findViewById(R.id.tip_tv);
        mTitleBar = findViewById(R.id.house_map_title_bar);
        mBottomContainer = findViewById(R.id.ll_bottom_container);
        mLocBtn = findViewById(R.id.iv_map_locate);
        mClosePaintBtn = findViewById(R.id.iv_paint_close);
        mPaintContainer = findViewById(R.id.lyt_paint_container);
        mPaintHouseEntrance = findViewById(R.id.tv_house_entrance);
        mPanelView = findViewById(R.id.panel_view);
        mPanelTvOption = findViewById(R.id.panel_tv_option);
        mPanelTitleBar = findViewById(R.id.panel_title_bar);
        mDragView = findViewById(R.id.dragView);
        mFlFilter = findViewById(R.id.fl_filter);
        mTvPaint = findViewById(R.id.tv_paint_button);

        mLocBtn.setOnClickListener(this);
        mClosePaintBtn.setOnClickListener(this);
        mTvPaint.setOnClickListener(this);
        initTitleBar();
    }

    /**
     * After a configuration change the panel is reset to hidden and untouchable, and its height is
     * worked out again from the current screen height. If the drag view was showing, the normal
     * map state comes back.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        initSlidingUpPanel();
        if (mDragView.getVisibility() == View.VISIBLE) {
            mSlidingLayout.setTouchEnabled(false);
            hidePanelAndShowTitle();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The map view needs its own lifecycle calls, so resume and pause are passed on to it.
     */
    @Override protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    private void initTitleBar() {
        // Any deal type other than "1" or "2" keeps the title from the layout.
        if (TextUtils.equals(String.valueOf(2), mDelType)) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.rent_string));
        } else if (TextUtils.equals(String.valueOf(1), mDelType)) {
            mTitleBar.setTitleText(UIUtils.getString(R.string.buy_string));
        }
        mTitleBar.mRightRootView.setPadding(0, 0, UIUtils.dip2px(this, 20), 0);
        mTitleBar.mSubRightRootView.setPadding(0, 0, UIUtils.dip2px(this, 20), 0);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed and nothing else
                // runs; every click handler here starts with this check.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                mDrawerLayout.openDrawer(Gravity.END);
                // Clearing the frame first means mFlFilter holds only the filter view each time
                // the drawer opens.
                mFlFilter.removeAllViews();
                mFlFilter.addView(mSlidingFilterView);
            }
        });
        mTitleBar.setOnSubRightClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The chosen suggestion comes back through onActivityResult with result code 30.
                MapHouseSearchActivity.startForResult(MapShowHouseActivity.this, mDelType,
                        MAP_SUGGGEST_SEARCH_REQUESTCODE);
            }
        });
        mTitleBar.mSubRightView.setVisibility(View.VISIBLE);
        mTitleBar.mRightView.setVisibility(View.VISIBLE);

        // These two listeners only report the click to analytics. Setting them also makes both
        // bars clickable, so they take the touch themselves.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
            }
        });

        mPanelTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
            }
        });
    }

    private void moveToCityCenter() {
        Coordinate coo = null;
        // Uses the rent-specific key only for deal type "2" with the new rent fragment on, and the
        // default work city otherwise. With no saved coordinate the map stays where it started.
        if (TextUtils.equals(String.valueOf(2), mDelType) && HouseRouterFunction.useNewRentFragment()) {
            coo = ConfigSpUtils.getCurrentWorkCityCoordinate(KEY_LEASE_CURRENT_CITY_COORDINATE);
        } else {
            coo = ConfigSpUtils.getCurrentWorkCityCoordinate();
        }
        if (coo != null) {
            mMapView.animateMapStatus(coo, 12f);
        }
    }

    /**
     * Called once the map has loaded. When an outside position is set, the map moves there;
     * otherwise the presenter runs its normal first load.
     */
    private void initMapLoaded() {
        if (isNeedCustomRefresh()) {
            moveToWithData();
        } else {
            mPresenter.initLoad();
        }
    }

    /**
     * Returns from the panel to the map. It hides the panel, empties the drag view and sends it to
     * the front while invisible, and resets the map container. Outside paint mode it also brings
     * back the title bar and the tip.
     */
    private void hidePanelAndShowTitle() {
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mDragView.setVisibility(View.INVISIBLE);
        mPanelView.bringChildToFront(mDragView);
        mDragView.removeAllViews();
        if (!mPresenter.ismIsPaintMode()) {
            AnimateUtil.showTitleBarAnim(mTitleBar);
        }
        resetBaiduContainer();
        showTipCondition();
    }

    private void resetBaiduContainer() {
        // Fresh MATCH_PARENT params drop any margins or rules set on the container before.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBaiduContainer.setLayoutParams(containerParams);
    }

    /**
     * A zero latitude or longitude counts as absent, so both values must be nonzero for the custom
     * move.
     */
    private boolean isNeedCustomRefresh() {
        return mOutLatitude != 0.0 && mOutLongitude != 0.0;
    }

    private void moveToWithData() {
        Coordinate latLngBound = new Coordinate(mOutLatitude, mOutLongitude);
        mMapView.initLocation();
        // With no community id the map only zooms to the point at the community level; with one,
        // the presenter moves to that community.
        if (TextUtils.isEmpty(mOutCommunityId)) {
            mMapView.animateMapStatus(latLngBound, MapZoomUtil.getLJSedClickZoomLevel("community"));
        } else {
            mPresenter.moveToTargetCommunity(mOutCommunityId, latLngBound);
        }
    }

    private void initDrawer() {
        // Locked closed, the drawer cannot be swiped open by the user; only the title bar's right
        // button opens it through openDrawer. All four listener callbacks are empty.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Starts the panel hidden, untouchable and without shadow. Its height is 85% of the screen,
     * for example (int)(1920 × 0.85) = 1632px on a 1920px-high screen.
     */
    private void initSlidingUpPanel() {
        mSlidingLayout.setShadowHeight(0);
        mSlidingLayout.setTouchEnabled(false);
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mSlidingLayout.setPanelHeight((int) (UIUtils.getScreenHeight() * 0.85));
        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Acts only when a drag ends fully expanded. The option bar and drag view get a
                // top margin of 92dp plus the status bar height, for example 276 + 72 = 348px at
                // density 3 with a 72px status bar. Touch on the layout is then turned off again.
                if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING &&
                        newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mPanelView.setVisibility(View.VISIBLE);
                    int margin = UIUtils.dip2px(LibConfig.getContext(), 92) + UIUtils.getStatusBarHeight();
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mPanelTvOption.getLayoutParams();
                    lp.topMargin = margin;
                    mPanelTvOption.setLayoutParams(lp);
                    ViewGroup.MarginLayoutParams dragViewParams = (ViewGroup.MarginLayoutParams)mDragView.getLayoutParams();
                    dragViewParams.topMargin = margin;
                    mDragView.setLayoutParams(dragViewParams);
                    mDragView.setIntercept(false);
                    mSlidingLayout.setTouchEnabled(false);
                    AnimateUtil.showOptionsAnimAndBringToFront(mPanelView, mPanelTvOption);
                    AnimateUtil.showTitleBarAnim(mPanelTitleBar);
                    showTipCondition();
                }
            }
        });
    }

    private void onBottomPaintClicked() {
        // Paint mode is allowed only at zoom levels that MapZoomUtil accepts; otherwise the hint
        // popup appears and nothing else changes.
        if (!MapZoomUtil.isCanPaintGroupType(mMapView.getCurrentMapLevel())) {
            showPop(getPopContainerView());
            return;
        }
        hideTipCondition();
        mPresenter.clearAll();
        // Paint mode is set before the UI switches, so showTipCondition keeps the tip hidden until
        // paint mode ends.
        mPresenter.setmIsPaintMode(true);
        AnimateUtil.hideTitleBarAnim(mTitleBar);
        mLocBtn.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.GONE);
        mPaintContainer.setVisibility(View.VISIBLE);
        // A new paint view is built on each entry into paint mode, with this activity as its
        // listener.
        MapPaintView mapPaintView = new MapPaintView(this, mPaintContainer);
        mapPaintView.initDataWithView(this);
        mPaintContainer.addView(mapPaintView.getView());
    }

    private void showPop(View popContainerView) {
        // The popup is 49dp high. A y offset of minus its own height, the bar height and 2dp puts
        // its bottom 2dp above the bottom bar's top. The x offset shifts it left by half the bar
        // width less 17dp.
        int height = DensityUtil.dip2px(this, 49);
        mPop = new PopupWindow(popContainerView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(true);
        mPop.showAsDropDown(mBottomContainer, -mBottomContainer.getWidth() / 2 + UIUtils.dip2px(this, 17),
                -height - mBottomContainer.getHeight() - UIUtils.dip2px(this, 2));
    }

    private View getPopContainerView() {
        View view = View.inflate(this, R.layout.house_map_circle_pop_view, null);
        view.findViewById(R.id.iv_close_pop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                dismissPop();
            }
        });
        return view;
    }

    private void dismissPop() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            // Clearing the field lets the next showPop start from a fresh window.
            mPop = null;
        }
    }

    private void hideTipCondition() {
        mTipTv.setIsTitleBarGone(true);
    }

    private void showTipCondition() {
        // In paint mode the tip stays hidden even when asked to show.
        if (!mPresenter.ismIsPaintMode()){
            mTipTv.setIsTitleBarGone(false);
        }
    }

    private void initMapView(LinearLayout containerView) {
        mMapView = new LJMapView(this);
        // Only the real map view goes into the layout; the LJMapView wrapper is kept for map
        // calls.
        containerView.addView(mMapView.getRealMapView());
        mMapView.setLocationIcon();
    }

    /**
     * Takes the drawn points, hides the drawing layer, passes the points to the presenter and
     * shows the close button so the user can leave paint mode.
     */
    public void setPaintAreaInMap(List<Point> point) {
        mPaintContainer.setVisibility(View.GONE);
        mPresenter.onPaintSucessCallBack(point);
        mClosePaintBtn.setVisibility(View.VISIBLE);
    }

    public void closePaintClicked() {
        mPresenter.clearAll();
        // Paint mode is cleared before showTipCondition, which checks it. Then the normal controls
        // come back, the paint entrance is hidden and the map data is reloaded.
        mPresenter.setmIsPaintMode(false);
        showTipCondition();
        AnimateUtil.showTitleBarAnim(mTitleBar);
        mLocBtn.setVisibility(View.VISIBLE);
        mClosePaintBtn.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.VISIBLE);
        mPaintContainer.setVisibility(View.GONE);
        mPaintHouseEntrance.setVisibility(View.GONE);
        mPresenter.refreshMapData();
    }

    @Override public void closePaintMode() {
        closePaintClicked();
    }

    /**
     * Only houseCount is shown; paintTitle and filterParam are not used here.
     */
    @Override public void showPaintHouseEntrance(int houseCount, String paintTitle, Map<String, String> filterParam) {
        mPaintHouseEntrance.setVisibility(View.VISIBLE);
        mPaintHouseEntrance.setText(LibConfig.getResources().
                getString(R.string.house_map_paint_all_house_prompt, houseCount));
    }

    @Override
    public void onFinishFilter(Map<String, String> data, List markList) {
        // Closes the filter drawer and searches with the chosen filter map; markList is not used.
        mDrawerLayout.closeDrawer(Gravity.END);
        mPresenter.doSearchWithFilter(data);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_paint_close) {
            closePaintClicked();
        } else if (id == R.id.iv_map_locate) {
            mPresenter.onLocClicked();
        } else if (id == R.id.tv_paint_button) {
            onBottomPaintClicked();
        }
    }

    @Override protected void onDestroy() {
        // The location listener is detached after the map is destroyed. Pending presenter calls
        // are cancelled before the presenter is destroyed and leaves the event bus.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView.setOnReceiverLocationListener(null);
        }
        if (mPresenter != null) {
            mPresenter.cancelCall();
            mPresenter.onDestroy();
            mPresenter.unregisterPluginEventBus();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The filter options and history are cleared first so the search result is not combined
        // with an old filter, then the info bundle goes to the presenter.
        if (MAP_SUGGGEST_SEARCH_RESULTCODE == resultCode) {
            Bundle b = data.getBundleExtra("info");
            clearFilter();
            mPresenter.onActivityResult(b);
        }
    }

    private void clearFilter() {
        if (mSlidingFilterView != null) {
            mSlidingFilterView.clearFilterOptions();
            mSlidingFilterView.clearHistory();
        }
    }

    /**
     * Outside target position and community. A nonzero latitude and longitude pair makes
     * initMapLoaded skip the presenter's default first load.
     */
    private double mOutLatitude;
    private double mOutLongitude;
    private String mOutCommunityId;

    @Override
    public void onBackPressed() {
        // Back closes things in order. First it closes any visible panel part, such as the
        // expanded or anchored panel, the panel title bar, the option bar or the drag view, and
        // also hides the keyboard. Next it closes an open filter drawer, and only then leaves the
        // activity.
        if ((mSlidingLayout != null && (mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                || mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED))
                || mPanelTitleBar.isShown() || mPanelTvOption.isShown() || mDragView.isShown()) {
            mPanelTitleBar.setVisibility(View.INVISIBLE);
            mPanelTvOption.setVisibility(View.INVISIBLE);
            UIUtils.hideInputWindow(this);
            hidePanelAndShowTitle();
            mSlidingLayout.setTouchEnabled(false);
        } else if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onPanelBackPressed() {
        hidePanelAndShowTitle();
    }

    @Override
    public void onTipClicked() {
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mDelType = intent.getStringExtra("del_type");
        mSourceType = intent.getStringExtra("source_type");
        mDemandInfo = intent.getStringExtra("demand_info");
        // For matchHouse sources, delegateType from demand_info replaces del_type. If parsing or
        // the field fails, a toast is shown and the del_type value stays.
        if (VALUE_TYPE_MATCH_HOUSE.equals(mSourceType)) {
            try {
                JSONObject demandInfo = new JSONObject(mDemandInfo);
                mDelType = String.valueOf(demandInfo.getInt("delegateType"));
            } catch (Exception e) {
                ToastUtilWrapper.toast("delegateType解析失败！");
                e.printStackTrace();
            }
        }
    }
}
