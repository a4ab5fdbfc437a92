/*
 * Drives the form for creating or editing a house-showing schedule: start time, meeting place,
 * customer and a list of houses. A ViewHolder binds the views and click listeners, and the
 * presenter keeps the form's state in the views themselves: the start time in the time view's tag,
 * the place as text plus a LatLng tag, and the houses in the list adapter. Whenever the start time
 * or the houses change, a batch request asks the server whether each house can be shown in that
 * two-hour window. A second batch request fetches holder info, and each response is merged back
 * into the list. On save, validateDraft gates the abstract onCommit, and createSchedule turns the
 * form into a BookShowSchedule.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.model.LatLng;
import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.common.ui.view.fulllist.FullListView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectCustomerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectHouseActivity;
import com.cydetec.link.customer.bookshow.activity.MapSelectPlaceActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowHouseListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.BookShowSchedule;
import com.cydetec.link.customer.bookshow.model.HouseCodeListVo;
import com.cydetec.link.customer.bookshow.model.HouseHolderInfoList;
import com.cydetec.link.customer.bookshow.model.HouseShowTimeListVo;
import com.cydetec.link.customer.bookshow.model.HouseShowTimeRequestVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.utils.IdUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Subclasses supply onCommit. The presenter registers itself as the adapter's callback so that
 * edits made inside the house list come back through onHouseDataChange.
 */
public abstract class EditBookShowPresenter implements BookShowHouseListAdapter.Callback {

    /**
     * Placeholder shown as the meeting place until the user picks one. It passes the non-empty
     * check in validateDraft, but createSchedule sends it as an empty address.
     */
    public static final String DEFAULT_LOCATION = "默认为门店地址";

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    /**
     * Request codes for the screens opened with startActivityForResult, so their results come back
     * to the hosting activity under these codes.
     */
    public static final int REQUEST_MAP_SELECT_PLACE = 21;
    public static final int REQUEST_RECOMMEND_REASON = 22;
    public static final int REQUEST_SELECT_CUSTOMER = 23;
    /**
     * Unlike the codes above it is not final, so one assignment changes it for every instance.
     */
    public static int REQUEST_SELECT_HOUSE = 1525;


    private FragmentActivity mActivity;
    private Callback mCallback;
    private ViewHolder mViewHolder;
    /**
     * Becomes false when setStartTime is given a fixed time; validateDraft then stops rejecting
     * start times in the past.
     */
    private boolean mIsCanChange = true;

    private BookShowHouseListAdapter mHouseListAdapter;
    // 批量查询当前日程下看房使用时间
    private HttpCall<Result<HouseShowTimeListVo>> mGetHouseShowTimeCall;
    // 查询看房者信息
    private HttpCall<Result<HouseHolderInfoList>> mGetHouseHolderInfo;

    /**
     * Used for the show-time requests.
     */
    private BookShowApi mBookShowApi;

    /**
     * Must run after the activity's content view is set, because it takes the first child of
     * android.R.id.content as the form root. The bottom buttons are not built here;
     * updateBottomLayout has to be called separately.
     */
    public EditBookShowPresenter(FragmentActivity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        View root = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        mViewHolder = new ViewHolder(root);

        // 初始化房源列表
        mHouseListAdapter = new BookShowHouseListAdapter(mActivity, this);
        mViewHolder.mListHouse.setAdapter(mHouseListAdapter);

        // Reads the customer id from the callback once at construction; call it again if the id
        // changes later.
        mViewHolder.updateCustomerView();

        // 初始化其他view
        mViewHolder.initViewListener();
        mBookShowApi = ServiceGenerator.createService(BookShowApi.class);
    }

    /**
     * 根据是否在插件更新底部布局
     */
    public void updateBottomLayout() {
        mViewHolder.initBottomLayout();
    }

    /**
     * The start time stays changeable here, because the click listener set up in the constructor
     * is left in place.
     */
    public void setDefalutValue() {
        // 默认时间取整到下一个半点
        setTime(mViewHolder.mTvStartTime, handleCurrentTime());
        setLocation(DEFAULT_LOCATION, true);
    }

    /**
     * 将当前时间向后取整到下一个半点
     *
     * @return
     */
    public long handleCurrentTime() {
        // Adds 30 minus the minute below the half hour, or 60 minus the minute from the half hour
        // on. For example, 10:17 gets 13 minutes and becomes 10:30, 10:45 gets 15 and becomes
        // 11:00, 10:30 gets 30 and becomes 11:00, and 10:00 becomes 10:30. Seconds and
        // milliseconds are carried over unchanged.
        long currentTime = 0;
        Calendar calendar = Calendar.getInstance();
        currentTime = calendar.getTimeInMillis();
        int min = calendar.get(Calendar.MINUTE);
        if (min / 30 > 0) {
            min = 60 - min;
        } else {
            min = 30 - min;
        }
        currentTime += min * 60 * 1000L;
        return currentTime;
    }


    /**
     * Called only after validateDraft passes. sendMessageNeed is true from the online-customer
     * save button and false from the offline one.
     */
    public abstract void onCommit(boolean sendMessageNeed);

    /**
     * Supplies the host's identifiers. mCallback may be null, and each use in this class checks
     * for that first.
     */
    public interface Callback {
        /**
         * 获得dkid
         *
         * @return
         */
        String getDkId();

        /**
         * 保存dkid
         */
        void updateDkId(String dkId);

        /**
         * 获得ucid
         *
         * @return
         */
        String getUcId();

        /**
         * 获得客客customerid
         *
         * @return
         */
        String getCustomerId();

        /**
         * 获得客户是否是线下
         *
         * @return
         */
        boolean getIsOffline();
    }

    /**
     * An inner class, so its listeners use the presenter's activity, callback and adapter
     * directly.
     */
    public class ViewHolder {

        private TextView mTvName;
        private TextView mTvCustomerSelect;
        private TextView mTvStartTime;
        private TextView mTvEndTime;
        private TextView mTvLocation;
        private TextView mTvHouseCount;
        private TextView mTvAddHouse;
        private ViewGroup mLayoutNone;
        private ViewGroup mLayoutHouse;
        private FullListView mListHouse;
        private LinearLayout mLlCustomerOnline;
        private LinearLayout mLlCustomerOffline;

        // 点击事件加到变化的view上
        private View.OnClickListener mStartClickListener;
        /**
         * Kept as fields so that setStartTime and setLocation can detach or reattach them, which
         * makes the view read-only or editable again.
         */
        private View.OnClickListener mLocationClickListener;

        private BottomBtnsLayout mBottomLayout;
        /**
         * A fresh id is generated each time the online button set is rebuilt.
         */
        private int mCommitBtnId;

        public ViewHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mBottomLayout = view.findViewById(R.id.button_layout);
            mTvName = view.findViewById(R.id.tv_name);
            mTvStartTime = view.findViewById(R.id.tv_begin_time);
            mTvLocation = view.findViewById(R.id.tv_location);
            mTvHouseCount = view.findViewById(R.id.tv_house_count);
            mTvAddHouse = view.findViewById(R.id.tv_add_house);
            mLayoutNone = view.findViewById(R.id.ll_house_none);
            mLayoutHouse = view.findViewById(R.id.ll_house_container);
            mListHouse = view.findViewById(R.id.flv_house_list);
            mLlCustomerOnline = view.findViewById(R.id.ll_bookshow_online);
            mLlCustomerOffline = view.findViewById(R.id.ll_bookshow_offline);
            mTvCustomerSelect = view.findViewById(R.id.customer_select);
        }

        void initViewListener() {

            mStartClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1, the click is dropped and nothing else
                    // runs. Every listener in this class uses the same guard.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    CustomerDigStaticsManager.postAddBookShowClickStartTime();
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // The minimum is now minus one second so the current moment stays selectable.
                    // The maximum is 30 days ahead, and minutes step in 30s to match the two
                    // options offered.
                    new DatePickerDialogBuilder(mActivity)
                            .setTitle(mActivity.getString(R.string.choice_start_time))
                            .setMinDate(currentTime - 1000)
                            // 最大时间，30天
                            .setMaxDate(2592000000L + currentTime)
                            .setCurrentTime(getStartTime())
                            .showHour()
                            .showMinute()
                            .setMinsValue(new String[]{"0分", "30分"})
                            .setmMinsScaleValue(30)
                            .setClickListener(new DialogUtils.DatePickerCallback() {
                                @Override
                                public void onConfirm(int year, int month, int dayofMonth, int hour, int mins) {
                                    setStartTime(year, month, dayofMonth, hour, mins);

                                    // A new start time changes the viewing window, so show-time
                                    // availability is requested again for the current houses.
                                    refreshHouseList(getHouseList());
                                }

                                @Override
                                public void onCancel() {

                                }
                            })
                            .show();

                }
            };
            mTvStartTime.setOnClickListener(mStartClickListener);
            mLocationClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    CustomerDigStaticsManager.postAddBookShowClickMeetAddress();
                    Intent intent = new Intent(mActivity, MapSelectPlaceActivity.class);
                    // Passes the label's current text, which is the placeholder when no place has
                    // been chosen yet.
                    intent.putExtra("name", mTvLocation.getText().toString());

                    // Coordinates are sent only when a LatLng is stored in the location view's
                    // tag.
                    LatLng location = getLocation();
                    if (location != null) {
                        intent.putExtra("lat", location.latitude);
                        intent.putExtra("long", location.longitude);
                    }
                    mActivity.startActivityForResult(intent, REQUEST_MAP_SELECT_PLACE);
                }
            };
            mTvLocation.setOnClickListener(mLocationClickListener);

            View.OnClickListener addHouseClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // 点添加房源埋点
                    CustomerDigStaticsManager.postAddBookShowClickAddHouse();

                    // Collects the houseInfo of each house already listed so the selection screen
                    // receives the current choice. The list is empty when the adapter holds no
                    // data.
                    ArrayList<HouseSourceListVo> selectedHouseList = new ArrayList<>();
                    if (null != mHouseListAdapter.getDatas()) {
                        for (BookShowHouseVo vo : mHouseListAdapter.getDatas()) {
                            selectedHouseList.add(vo.houseInfo);
                        }
                    }
                    // 选房
                    BookShowSelectHouseActivity.startActivityForResult(mActivity,
                            mCallback.getCustomerId(), 1, selectedHouseList,
                            5, REQUEST_SELECT_HOUSE);
                }
            };

            mTvCustomerSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    CustomerDigStaticsManager.postAddBookShowClickName();
                    BookShowSelectCustomerActivity.startActivityForResult(mActivity, REQUEST_SELECT_CUSTOMER);
                }
            });

            // Both the empty-state area and the add button open the same house selection.
            mLayoutNone.setOnClickListener(addHouseClickListener);
            mTvAddHouse.setOnClickListener(addHouseClickListener);
        }

        /**
         * 初始化底部布局
         */
        private void initBottomLayout() {
            // A null callback falls into the offline branch.
            if (mCallback != null && !mCallback.getIsOffline()) {
                // 在线看房

                mCommitBtnId = IdUtil.generateViewId();

                // Clearing first keeps repeated calls from stacking duplicate buttons.
                mBottomLayout.removeAllBtn();
                // 保存
                mBottomLayout.addRightBtn(R.string.cu_save_bookshow, mCommitBtnId, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        CustomerDigStaticsManager.postSendToCustomer();
                        submitBookShow(true);
                    }
                });

            } else {
                // 线下客户线下看房

                mBottomLayout.removeAllBtn();
                // 保存
                mBottomLayout.addRightBtn(R.string.cu_save_bookshow, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        CustomerDigStaticsManager.postAddBookShowClickSaveSchedule();
                        submitBookShow(false);
                    }
                });
            }

        }

        /**
         * A draft that fails validation shows its toast and never reaches onCommit.
         */
        private void submitBookShow(boolean sendMessageNeed) {
            if (!validateDraft()) {
                return;
            }
            onCommit(sendMessageNeed);
        }

        /**
         * 更新客客视图界面
         */
        public void updateCustomerView() {
            // An empty or missing customer id shows the offline customer section instead.
            if (mCallback != null && !TextUtils.isEmpty(mCallback.getCustomerId())) {
                mLlCustomerOnline.setVisibility(View.VISIBLE);
                mLlCustomerOffline.setVisibility(View.GONE);
            } else {
                mLlCustomerOnline.setVisibility(View.GONE);
                mLlCustomerOffline.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks run in a fixed order: start time set, not in the past, a place present, at least one
     * house. The first failure shows its toast and returns false. A start time of 0 means the time
     * view has no Long tag.
     */
    public boolean validateDraft() {
        if (getStartTime() == 0) {
            ToastUtilWrapper.toast(R.string.cu_bookshow_no_start_time_hint);
            return false;
        }
        if (mIsCanChange && getStartTime() < System.currentTimeMillis()) {
            ToastUtilWrapper.toast(R.string.cu_bookshow_start_early_cur_time);
            return false;
        }


        if (TextUtils.isEmpty(getLocationString())) {
            ToastUtilWrapper.toast(R.string.cu_bookshow_no_meet_addr_hint);
            return false;
        }

        if (CollectionUtil.isEmpty(getHouseList())) {
            ToastUtilWrapper.toast(R.string.cu_bookshow_no_house_hint);
            return false;
        }
        return true;
    }

    public String getName() {
        return mViewHolder.mTvName.getText().toString();
    }

    /**
     * Empty names are ignored, so a previously shown name stays. Otherwise both name views are
     * updated together.
     */
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mViewHolder.mTvName.setText(name);
            mViewHolder.mTvCustomerSelect.setText(name);
        }
    }

    /**
     * Reads the millisecond value stored in the time view's tag, or 0 when nothing is stored.
     */
    public long getStartTime() {
        long time = 0;
        Object tag = mViewHolder.mTvStartTime.getTag();
        if (tag instanceof Long) {
            time = (Long) tag;
        }
        return time;
    }

    /**
     * Passing false removes the click listener, so the time can no longer be picked, and disables
     * the past-time check in validateDraft.
     */
    public void setStartTime(long time, boolean isCanChangeTime) {
        mIsCanChange = isCanChangeTime;

        setTime(mViewHolder.mTvStartTime, time);
        mViewHolder.mTvStartTime.setOnClickListener(isCanChangeTime ? mViewHolder.mStartClickListener : null);
    }

    /**
     * month is zero-based, as the date picker passes it straight through.
     */
    public void setStartTime(int year, int month, int day, int hour, int minute) {
        setTime(mViewHolder.mTvStartTime, year, month, day, hour, minute);
    }

    /**
     * The window is fixed at two hours, so a start of 14:00 gives an end of 16:00.
     */
    public long getEndTime() {
        // 开始时间后两小时
        return getStartTime() + 7200000L;
    }

    /**
     * 显示时间（月日时分），并将毫秒值存入tag
     *
     * @param textView
     * @param time
     */
    private void setTime(TextView textView, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = 0;
        int min = 0;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        min = calendar.get(Calendar.MINUTE);
        int month = 0;
        int day = 0;
        // Calendar months are zero-based, so one is added for display.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Only a zero hour or minute is padded. For example, 14:00 shows as 14:00 and 9:30 shows
        // as 9:30.
        String strTime = month + "月" + day + "日  " + (hour == 0 ? "00" : hour) + ":" + (min == 0 ? "00" : min);
        textView.setTextColor(mActivity.getResources().getColor(R.color.main_text));
        textView.setText(strTime);
        // This tag is the value getStartTime and the requests use.
        textView.setTag(time);
    }

    private void setTime(TextView textView, int year, int month, int day, int hour, int min) {
        String strTime = (month + 1) + "月" + day + "日  " + (hour == 0 ? "00" : hour) + ":" + (min == 0 ? "00" : min);
        textView.setTextColor(mActivity.getResources().getColor(R.color.main_text));
        textView.setText(strTime);
        Calendar calendar = Calendar.getInstance();
        // month stays zero-based here, while the display string above adds one.
        calendar.set(year, month, day, hour, min);
        textView.setTag(calendar.getTimeInMillis());
    }

    /**
     * An empty location is ignored entirely, including the listener change.
     */
    public void setLocation(String location, boolean isCanChangePlace) {
        if (!TextUtils.isEmpty(location)) {
            mViewHolder.mTvLocation.setText(location);
            mViewHolder.mTvLocation.setOnClickListener(isCanChangePlace ? mViewHolder.mLocationClickListener : null);
        }
    }

    /**
     * Null when no LatLng has been stored in the tag.
     */
    public LatLng getLocation() {
        return (LatLng) mViewHolder.mTvLocation.getTag();
    }

    public String getLocationString() {
        return mViewHolder.mTvLocation.getText().toString();
    }

    /**
     * Returns the adapter's own list, which may be null.
     */
    public List<BookShowHouseVo> getHouseList() {
        return mHouseListAdapter.getDatas();
    }

    /**
     * 更新标签，不刷新房源视图
     *
     * @param houses
     */
    public void notifyHouseListLabels(List<BookShowHouseVo> houses) {
        // Redraws the rows only; the count text and the empty-state views are left as they were.
        mHouseListAdapter.setDatas(houses);
        mHouseListAdapter.notifyDataSetChanged();
    }

    public void setHouseList(List<BookShowHouseVo> houses) {
        setHouseList(houses, true);
    }

    public void setHouseList(List<BookShowHouseVo> houses, boolean canDelHouse) {

        if (!canDelHouse) {
            // Marks these houses as not removable before they become the adapter's data.
            mHouseListAdapter.seCantDelHouseList(houses);
        }
        mHouseListAdapter.setDatas(houses);
        mHouseListAdapter.notifyDataSetChanged();

        updateHouseView(houses);
    }

    private void updateHouseView(List<BookShowHouseVo> houses) {
        // A null list counts as zero houses and shows the empty state.
        int count = houses == null ? 0 : houses.size();
        mViewHolder.mTvHouseCount.setText(" · " + mActivity.getString(R.string.cu_unit_tao, count));
        if (CollectionUtil.isEmpty(houses)) {
            mViewHolder.mLayoutNone.setVisibility(View.VISIBLE);
            mViewHolder.mTvAddHouse.setVisibility(View.GONE);
            mViewHolder.mLayoutHouse.setVisibility(View.GONE);
        } else {
            mViewHolder.mLayoutNone.setVisibility(View.GONE);
            mViewHolder.mTvAddHouse.setVisibility(View.VISIBLE);
            mViewHolder.mLayoutHouse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHouseDataChange(List<BookShowHouseVo> houses) {
        setHouseListShow(houses);
    }

    /**
     * 创建日程对象
     *
     * @return
     */
    public BookShowSchedule createSchedule() {

        BookShowSchedule schedule = new BookShowSchedule();
        // Without a callback, the customer, schedule and user ids stay unset.
        if (mCallback != null) {
            schedule.customerId = mCallback.getCustomerId();
            schedule.id = mCallback.getDkId();
            schedule.ucid = mCallback.getUcId();
        }

        schedule.callName = getName();

        schedule.houseInfo = createScheduleHouse();

        String address = mViewHolder.mTvLocation.getText().toString();
        // The placeholder is sent as an empty string rather than as an address.
        schedule.meetAddrStr = DEFAULT_LOCATION.equals(address) ? "" : address;
        LatLng bdLatLng = getLocation();
        if (bdLatLng != null) {
            // Sent as "latitude,longitude".
            schedule.meetAddrApiStr = bdLatLng.latitude + "," + bdLatLng.longitude;
        }

        schedule.scheduleStartTime = getStartTime();
        schedule.scheduleEndTime = getEndTime();
        schedule.isUpdateByShare = false;
        return schedule;
    }

    public void setHouseListShow(List<BookShowHouseVo> houses) {
        setHouseList(houses);
        refreshHouseList(houses);
    }

    public void setHouseListWithHolderInfoAndTime(List<BookShowHouseVo> houses) {
        setHouseList(houses);
        refreshHouseList(houses);
        refreshHouseHolderInfo(houses);
    }

    /**
     * 批量更新看房者信息
     *
     * @param bookShowHouseListVos
     */
    public void refreshHouseHolderInfo(final List<BookShowHouseVo> bookShowHouseListVos) {
        // A pending holder-info request is cancelled first so that an older response cannot
        // overwrite the list after a newer request.
        if (mGetHouseHolderInfo != null && !mGetHouseHolderInfo.isCanceled()) {
            mGetHouseHolderInfo.cancel();
            mGetHouseHolderInfo = null;
        }
        HouseCodeListVo houseCodeListVo = new HouseCodeListVo();
        houseCodeListVo.houseCodeList = new ArrayList<>();
        // With a null or empty list, no request is made at all.
        if (CollectionUtil.isNotEmpty(bookShowHouseListVos)) {
            for (BookShowHouseVo bookShowHouseVo : bookShowHouseListVos) {
                // Houses without info or an id are left out of the request but are still passed to
                // the merge below.
                if (bookShowHouseVo.houseInfo != null && !TextUtils.isEmpty(bookShowHouseVo.houseInfo.houseID)) {
                    houseCodeListVo.houseCodeList.add(bookShowHouseVo.houseInfo.houseID);
                }
            }
            mGetHouseHolderInfo = ServiceGenerator.createService(BookShowApi.class)
                    .getHouseHolderInfo(GsonUtils.toJson(houseCodeListVo));
            mGetHouseHolderInfo.enqueue(new LinkCallbackAdapter<Result<HouseHolderInfoList>>(
                    mActivity) {

                @Override
                public void onResponse(Result<HouseHolderInfoList> data, retrofit2.Response<?> response,
                                       Throwable throwable) {
                    super.onResponse(data, response, throwable);
                    // The list is merged and redisplayed only when the adapter reports correct
                    // data with a body; otherwise the current list stays as it is.
                    if (dataCorrect && data.data != null) {
                        List<BookShowHouseVo> houseVos =
                                BookShowHouseVo.getBookShowListWithHolderInfo(bookShowHouseListVos,
                                        data.data.list);
                        // Uses setHouseList, so the response does not trigger another request.
                        setHouseList(houseVos);
                    }
                }
            });
        }
    }

    public void refreshHouseList(List<BookShowHouseVo> briefs) {
        // Nothing is requested until a start time is set and there is at least one house.
        if (getStartTime() != 0 && !CollectionUtil.isEmpty(briefs)) {
            getTimeToShowHouseList(briefs);
        }
    }

    /**
     * 批量更新房源可否看房时间
     *
     * @param bookShowHouseListVos
     */
    public void getTimeToShowHouseList(final List<BookShowHouseVo> bookShowHouseListVos) {
        // Cancelling a pending request keeps an answer for an old window or an old list from being
        // applied late.
        if (mGetHouseShowTimeCall != null && !mGetHouseShowTimeCall.isCanceled()) {
            mGetHouseShowTimeCall.cancel();
            mGetHouseShowTimeCall = null;
        }
        // The request carries the house ids and the current start-to-end window.
        HouseShowTimeRequestVo houseShowTimeRequestVo = new HouseShowTimeRequestVo(HouseShowTimeRequestVo
                .getHouseIdList
                        (bookShowHouseListVos),
                getStartTime(), getEndTime());
        mGetHouseShowTimeCall = mBookShowApi.getHouseShowTime(GsonUtils.getInstance().toJson(houseShowTimeRequestVo));
        mGetHouseShowTimeCall.enqueue(new LinkCallbackAdapter<Result<HouseShowTimeListVo>>(mActivity) {
            @Override
            public void onResponse(Result<HouseShowTimeListVo> data, retrofit2.Response<?> response,
                                   Throwable throwable) {
                super.onResponse(data, response, throwable);
                if (dataCorrect && data.data != null) {
                    // The server's tip is shown as a toast before the availability is merged into
                    // the list.
                    ToastUtilWrapper.toast(data.data.tip);
                    List<BookShowHouseVo> houseVos =
                            BookShowHouseVo.getBookShowListWithTime(bookShowHouseListVos, data.data.list);
                    setHouseList(houseVos);
                }
            }
        });

    }

    private List<BookShowSchedule.DraftHouseInfo> createScheduleHouse() {
        // Returns null rather than an empty list when there are no houses.
        if (CollectionUtil.isEmpty(getHouseList())) {
            return null;
        }
        List<BookShowSchedule.DraftHouseInfo> result = new ArrayList<>();
        for (BookShowHouseVo grid : getHouseList()) {
            BookShowSchedule.DraftHouseInfo info = new BookShowSchedule.DraftHouseInfo();
            // An id is copied only when present, which carries over houses already saved in an
            // existing schedule.
            if (!TextUtils.isEmpty(grid.id)) {
                info.id = grid.id;
            }
            // Every house is expected to carry houseInfo here.
            info.houseCode = grid.houseInfo.houseID;
            info.remark = grid.remark;
            info.isOwnerAccompany = grid.isOwnerAccompany;
            result.add(info);
        }
        return result;
    }


    /**
     * Cancels the pending show-time and holder-info requests.
     */
    public void cancelRequest() {
        // Both calls are cancelled, but the fields keep their references.
        if (mGetHouseShowTimeCall != null) {
            mGetHouseShowTimeCall.cancel();
        }
        if (mGetHouseHolderInfo != null) {
            mGetHouseHolderInfo.cancel();
        }
    }

}
