/*
 * Runs a floating overlay panel, added through WindowManager, that lists tracking events and lets
 * the user drag it vertically, switch between half and full height, search, clear, and open the
 * settings or QR scanner screens. The list has two sources chosen by digEventType: 1 reads locally
 * recorded events from the DataSourceManager singleton under mCurrentType, and 2 posts the current
 * page's pid and uicode to the server and formats each returned DataInfo for display. While
 * attached, the view observes DataSourceManager and listens to activity lifecycle callbacks, so
 * the list reloads on data changes and whenever any activity resumes. setParams must supply the
 * window's layout params before any touch, drag or resize, because those paths write into
 * mWmParams. When a row with no description scrolls into view, onItemVisibile fetches its metadata
 * and patches that row in place.
 */
package com.cydetec.tools.digvisualwindow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.dig.refer.page.PageUICode;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.tools.digvisualwindow.model.DataInfo;
import com.cydetec.tools.digvisualwindow.model.MetaDataInfoBean;
import com.cydetec.tools.scanqr.ScanCodeActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DigFloatWindowView extends FrameLayout
        implements View.OnClickListener, DataSourceManager.DataObserver, VisualListUI.OnItemVisibileListener {
    /**
     * Raw Y of the last drag point on the title bar; each ACTION_MOVE adds the distance from this
     * value to the window's y.
     */
    private float mPreY;
    private View mContentView;
    private FrameLayout mContainer;
    private LinearLayout mTitleLayout;
    private LinearLayout mBottomToolsLayout;
    private VisualListUI mVisualListUI;
    private ImageView mWindowFullScreenIv;
    private ImageView mWindowCleanIv;
    private RadioButton switchDigLuopan, switchDigLocal;
    /**
     * True while the window is at half height; changeWindowSize flips it after each resize, and
     * the hide and scan actions set it back to true.
     */
    private boolean mIsHalfSize = true;
    private Context mContext;
    /**
     * Window params handed in by setParams and shared with the window's owner; flags, y, width and
     * height are changed in place and then pushed with updateViewLayout.
     */
    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;
    private InputMethodManager mInputMethodManager;
    /**
     * Screen height from setParams; leaving full screen sets the height to half of it, e.g. 1920
     * gives 960.
     */
    private int mScreenHeight = 0;
    private EditText mWindowSearchEt;
    private Drawable mAppIcon;
    String mCurrentType;
    int digEventType = 1;//埋点样式 1：本地，2：罗盘
    /**
     * Sent as the isVersion2 field of the page mapping request; nothing in this class sets it to
     * true.
     */
    boolean isVersion2 = false;//是否是新版埋点
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public DigFloatWindowView(Context context) {
        this(context, null);
    }

    public DigFloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigFloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Because a root is passed, inflate attaches the layout to this FrameLayout and returns
        // it, so mContentView is this view and updateViewLayout on either one targets the same
        // window.
        mContentView = LayoutInflater.from(context).inflate(R.layout.custom_dig_float_window_view_layout, this);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView runs last because it looks up every child in the inflated mContentView.
        initView();
    }


    //搜索框的弹出键盘问题，不设置flag->根View会接收不到点击事件，从而自动隐藏掉键盘
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        //获取view在当前屏幕的位置
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw coordinates are used because the bounds from isTouchPointInView are screen-based,
        // not relative to this view.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // A touch on the search field drops FLAG_NOT_FOCUSABLE so the EditText can take focus and
        // keyboard input, with FLAG_NOT_TOUCH_MODAL letting touches outside the window reach what
        // lies behind; any other touch makes the window unfocusable again.
        if (isTouchPointInView(mWindowSearchEt, x, y)) {
            mWmParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        // The flags are assigned rather than OR-ed on every touch, replacing whatever flags
        // mWmParams held; mWmParams must already be set by setParams.
        mWindowManager.updateViewLayout(this, mWmParams);
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {
        //应用图标
        mAppIcon = getApplicationResource().getDrawable(
                getApplicationContext().getApplicationInfo().icon);
        mTitleLayout = mContentView.findViewById(R.id.window_title_layout);
        mBottomToolsLayout =mContentView.findViewById(R.id.window_bottom_tools_layout);
        // Dragging the title bar moves the window only vertically: ACTION_DOWN records the start Y
        // and each ACTION_MOVE adds the change to mWmParams.y. E.g. down at 500 and a move to 530
        // shifts y by 30, and the next move measures from 530. Returning true consumes the whole
        // gesture.
        mTitleLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int offset = (int) (event.getRawY() - mPreY);
                        mWmParams.y += offset;
                        mWindowManager.updateViewLayout(mContentView, mWmParams);
                        mPreY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mPreY = event.getRawY();
                        break;
                }
                return true;
            }
        });

        mContainer =mContentView.findViewById(R.id.container);
        ImageView windowHideIv = mContentView.findViewById(R.id.window_hide_iv);
        ImageView windowSetting = mContentView.findViewById(R.id.window_setting);
        mWindowFullScreenIv = mContentView.findViewById(R.id.window_full_screen_iv);
        ImageView windowCloseIv = mContentView.findViewById(R.id.window_close_iv);
        mWindowCleanIv = mContentView.findViewById(R.id.window_clean_iv);
        mWindowSearchEt = mContentView.findViewById(R.id.window_dig_search_et);
        switchDigLocal = mContentView.findViewById(R.id.rb_dig_local);
        switchDigLuopan = mContentView.findViewById(R.id.rb_dig_luopan);
        mVisualListUI = mContentView.findViewById(R.id.view_visual_list);

        windowHideIv.setOnClickListener(this);
        windowSetting.setOnClickListener(this);
        mWindowFullScreenIv.setOnClickListener(this);
        windowCloseIv.setOnClickListener(this);
        mWindowCleanIv.setOnClickListener(this);
        mWindowSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit with the trimmed text, so leading or trailing
                // spaces do not affect results.
                mVisualListUI.search(s.toString().trim());
            }
        });

        // Local mode is the starting state, matching the initial digEventType of 1.
        mCurrentType = DataSourceManager.LOCAL_DIG_1;
        highLightSelectType(mCurrentType);
        // Changing the source clears the list first; local mode then reloads from
        // DataSourceManager right away.
        switchDigLocal.setOnClickListener(v -> {
            digEventType = 1;
            mVisualListUI.clear();
            highLightSelectType(mCurrentType);
        });
        // Server mode loads asynchronously, so the list stays empty until the response arrives,
        // and stays empty if the request fails.
        switchDigLuopan.setOnClickListener(v -> {
            digEventType = 2;
            mVisualListUI.clear();
            getEventsMappingByPage(isVersion2);
        });

        mVisualListUI.setOnItemVisibileListener(this);
        // Refreshes the list in the current mode each time any activity in the app resumes, so it
        // follows the page in front; these callbacks are registered only while the view is
        // attached.
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (digEventType == 1) {
                    highLightSelectType(mCurrentType);
                } else {
                    getEventsMappingByPage(isVersion2);
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };

        findViewById(R.id.tv_dig_scanqr).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AnalyticsEventsBridge.onViewClick returns 1 the click ends there; onClick
                // applies the same gate.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // After opening the scanner, the window goes back to half size through
                // DigVisualWindow in the same way as the hide button.
                mContext.startActivity(new Intent(mContext, ScanCodeActivity.class));
                mWindowFullScreenIv.setImageResource(R.drawable.icon_dvw_full_screen);
                mIsHalfSize = true;
                DigVisualWindow.getInstance().changeFloatWindowView();
            }
        });
    }


    /**
     * Builds a JSON body with the pid and uicode from PageUICode and isVersion2 as the string
     * "true" or "false", then calls findEventsMappingByPage asynchronously. Only when both the
     * HTTP status and the body's isSucceed flag pass is the list replaced; otherwise it is left as
     * it was, and failures are only logged.
     */
    public void getEventsMappingByPage(boolean isVersion2) {
        Map eventMapByPageMap = new HashMap();
        eventMapByPageMap.put("pid", PageUICode.getPid());
        eventMapByPageMap.put("uicode", PageUICode.getDigUICode());
        eventMapByPageMap.put("isVersion2", isVersion2 + "");//true:新版埋点
        String json = JsonTools.toJson(eventMapByPageMap);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<MetaDataInfoBean> call = ServerApiManager.getInstance()
                .getBigDataApi()
                .findEventsMappingByPage(requestBody);
        call.enqueue(new Callback<MetaDataInfoBean>() {
            @Override
            public void onResponse(Call<MetaDataInfoBean> call, Response<MetaDataInfoBean> response) {
                if (response != null && response.isSuccessful()) {
                    MetaDataInfoBean resultInfo = response.body();
                    if (resultInfo != null && resultInfo.isSucceed()) {
                        {
                            // One JsonObject serves every item; each pass writes the same keys
                            // again, so each item's text holds only its own values.
                            JsonObject jsonObject = new JsonObject();

                            Type type = new TypeToken<List<DataInfo>>() {
                            }.getType();
                            // A TypeToken is needed to carry the generic List<DataInfo> type to
                            // Gson when parsing resultInfo.data.
                            List<DataInfo> digInfoList = new Gson().fromJson(resultInfo.data, type);
                            for (DataInfo dataInfo : digInfoList) {
                                jsonObject.addProperty("页面名称:", dataInfo.uicodeDesc);
                                jsonObject.addProperty("事件名称:", dataInfo.eventDesc);
                                jsonObject.addProperty("事件名称:", dataInfo.eventDesc);
                                jsonObject.addProperty("pid：", dataInfo.pid);
                                jsonObject.addProperty("event;", dataInfo.eventCateMapping);
                                jsonObject.addProperty("uicode:", dataInfo.uicode);
                                jsonObject.addProperty("evt_id:", dataInfo.evt_id);
                                jsonObject.addProperty("创建时间:", dataInfo.ctime);
                                String status = "";
                                // Status codes 1, 2 and 3 get their own labels; any other value,
                                // including 0, gets the fallback label.
                                switch (dataInfo.status) {
                                    case 1:
                                        status = "在线";
                                        break;
                                    case 2:
                                        status = "删除";
                                        break;
                                    case 3:
                                        status = "已下线";
                                        break;
                                    default:
                                        status = "错误";
                                        break;
                                }
                                jsonObject.addProperty("状态:", status);
                                String dataNew = Util.toPrettyJsonString(jsonObject);
                                //去掉首尾的大括号，避免冗余显示
                                dataInfo.format = dataNew.substring(1,dataNew.length()-1);
                                // Marks the item as coming from the server source, as opposed to a
                                // locally recorded event.
                                dataInfo.luopanOrLocal = 2;
                            }
                            // Replaces the list contents and then forces a full refresh of the
                            // adapter.
                            mVisualListUI.setData(digInfoList);
                            mVisualListUI.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MetaDataInfoBean> call, Throwable t) {
                Log.e("=====", requestBody.toString() + "--" + t.toString());
            }
        });
    }


    private Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    private Resources getApplicationResource() {
        return mContext.getApplicationContext().getResources();
    }

    /**
     * Both bar backgrounds are cast to GradientDrawable, so any other drawable type there throws
     * ClassCastException.
     */
    public void setWindowMainColor(int color) {
        GradientDrawable drawable = (GradientDrawable) mTitleLayout.getBackground();
        drawable.setColor(color);
        drawable = (GradientDrawable) mBottomToolsLayout.getBackground();
        drawable.setColor(color);
    }

    /**
     * Stores the window params and screen height that the touch, drag and resize paths depend on,
     * then focuses the search field and asks the input method to show the keyboard.
     */
    public void setParams(WindowManager.LayoutParams wmParams, int screenHeight) {
        mWmParams = wmParams;
        mScreenHeight = screenHeight;
        mWindowSearchEt.requestFocus();
        mWindowSearchEt.setFocusable(true);
        mInputMethodManager.showSoftInput(mWindowSearchEt, 0);
    }


    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.window_clean_iv) {
            // Clears the shared data source, which other observers also see, then reloads the list
            // from it for mCurrentType.
            DataSourceManager.getInstance().clear();
            mVisualListUI.setData(DataSourceManager.getInstance().getData(mCurrentType));

        } else if (viewId == R.id.window_hide_iv) {
            mWindowFullScreenIv.setImageResource(R.drawable.icon_dvw_full_screen);
            mIsHalfSize = true;
            // Same as the scan action: reset the size state and icon, then let DigVisualWindow
            // change the floating view.
            DigVisualWindow.getInstance().changeFloatWindowView();

        } else if (viewId == R.id.window_full_screen_iv) {
            changeWindowSize();

        } else if (viewId == R.id.window_close_iv) {
            DigVisualWindow.getInstance().remove();

        } else if (viewId == R.id.window_setting) {
            Intent intent = new Intent(mContext, DVWSettingActivity.class);
            mContext.startActivity(intent);
        }
    }


    /**
     * Records the type as current and replaces the list with DataSourceManager's data for it; the
     * server source is never touched here.
     */
    private void highLightSelectType(String type) {
        mCurrentType = type;
        List<DataInfo> data = DataSourceManager.getInstance().getData(mCurrentType);
        mVisualListUI.setData(data);
    }

    /**
     * Width is always set to MATCH_PARENT, and the height toggles: from half it becomes
     * MATCH_PARENT, otherwise half of mScreenHeight, e.g. 960 for 1920. The icon shows the other
     * state, and mIsHalfSize flips only after the layout update.
     */
    private void changeWindowSize() {
        mWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (mIsHalfSize) {
            mWindowFullScreenIv.setImageResource(R.drawable.icon_dvw_half_screen);
            mWmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            mWindowFullScreenIv.setImageResource(R.drawable.icon_dvw_full_screen);
            mWmParams.height = mScreenHeight / 2;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
        mIsHalfSize = !mIsHalfSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer and lifecycle callbacks are registered on attach and removed on detach, so
        // the singleton and the Application hold this view only while it is shown.
        DataSourceManager.getInstance().registerDataObserver(this);
        ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        // On reattach, refreshes any existing list and scrolls to its end.
        if (mVisualListUI.getAdapter() != null) {
            mVisualListUI.getAdapter().notifyDataSetChanged();
            mVisualListUI.scrollToEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters in the same pairs as onAttachedToWindow, before the superclass detaches the
        // view.
        DataSourceManager.getInstance().unregisterDataObserver(this);
        ((Application) mContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        super.onDetachedFromWindow();
    }

    /**
     * Data changes can arrive on any thread, but the list must be updated on the main thread, so
     * calls from other threads are posted to this view and main-thread calls run at once. In
     * server mode a change triggers a new page request instead of a local reload.
     */
    @Override
    public void onDataSetChanged() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (digEventType == 1) {
                    highLightSelectType(mCurrentType);
                    mVisualListUI.getAdapter().notifyDataSetChanged();
                } else {
                    getEventsMappingByPage(isVersion2);
                }
            }
        };
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(r);
        } else {
            r.run();
        }
    }

    @Override
    public void onItemVisibile(View view, int position, DataInfo dataInfo) {
        // Rows that already have an event description are skipped, so a row keeps being requested
        // each time it appears until a response fills eventDesc.
        if (dataInfo.eventDesc != null) {
            return;
        }
        Map eventMapByPageMap = new HashMap();
        // uicode, pid and event must all be non-empty; after that, rows with typeCode false also
        // need evt_id and rows with typeCode true need item_id, which is sent in its place, and a
        // missing id skips the request.
        if (TextUtils.isEmpty(dataInfo.uicode) || TextUtils.isEmpty(dataInfo.pid) || TextUtils.isEmpty(dataInfo.event)) {
            return;
        }
        if (!dataInfo.typeCode) {
            if (TextUtils.isEmpty(dataInfo.evt_id)) {
                return;
            }
            eventMapByPageMap.put("pid", dataInfo.pid);
            eventMapByPageMap.put("uicode", dataInfo.uicode);
            eventMapByPageMap.put("event", dataInfo.event);
            // typeCode is sent as the string form of the boolean, the same way
            // getEventsMappingByPage sends isVersion2.
            eventMapByPageMap.put("isVersion2", dataInfo.typeCode + "");
            eventMapByPageMap.put("evt_id", dataInfo.evt_id);
        } else {
            if (TextUtils.isEmpty(dataInfo.item_id)) {
                return;
            }
            eventMapByPageMap.put("pid", dataInfo.pid);
            eventMapByPageMap.put("uicode", dataInfo.uicode);
            eventMapByPageMap.put("event", dataInfo.event);
            eventMapByPageMap.put("isVersion2", dataInfo.typeCode + "");
            eventMapByPageMap.put("item_id", dataInfo.item_id);
        }
        String json = JsonTools.toJson(eventMapByPageMap);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<MetaDataInfoBean> call = ServerApiManager.getInstance().getBigDataApi().findEventMappingMeta(requestBody);
        call.enqueue(new Callback<MetaDataInfoBean>() {
            @Override
            public void onResponse(Call<MetaDataInfoBean> call, Response<MetaDataInfoBean> response) {
                // The HTTP status, the body's presence and its isSucceed flag must all pass,
                // otherwise the row is left unchanged.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().isSucceed()) {
                    DataInfo info = response.body().toBean(DataInfo.class);
                    // The three fields are copied into the existing row object rather than
                    // replacing it, and then only that position is refreshed.
                    dataInfo.status = info.status;
                    dataInfo.uicodeDesc = info.uicodeDesc;
                    dataInfo.eventDesc = info.eventDesc;
                    mVisualListUI.notifyItemChanged(position, dataInfo);
                }
            }

            @Override
            public void onFailure(Call<MetaDataInfoBean> call, Throwable t) {
                // Failures are only logged with the request body, and the row stays without a
                // description.
                Log.e("=====", requestBody.toString() + "--" + t.toString());
            }
        });
    }
}
