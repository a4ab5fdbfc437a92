/*
 * Shows a user's orders for one chosen day, with a week calendar and a month calendar kept in step
 * above the list. Picking a day, swiping, going back to today, tapping the retry view or changing
 * the filter all end in loadData. loadData requests the orders for that date and filter status,
 * and bindViews then fills the header statistics and the list. Two fields hold the shared state:
 * mCurrDate and mOrderFilterStatus. The calendar cell adapters read mCurrDate to mark the selected
 * day, and every reload passes both fields. Row buttons go through onItemClick by tag to call the
 * contact, confirm completion or open the cancel page.
 */
package com.cydetec.link.platform.rushi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.dialog.BaseDialog;
import com.cydetec.alliance.common.dialog.BaseDialogListAdapter;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.LunarUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.RuShiApi;
import com.cydetec.link.platform.rushi.RushiOrderWebView;
import com.cydetec.link.platform.rushi.calenderview.CalendarPager;
import com.cydetec.link.platform.rushi.calenderview.CalendarView;
import com.cydetec.link.platform.rushi.calenderview.CellAdapter;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.link.platform.rushi.model.RuShiOrderMyOrdersVo;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * 我的订单
 */

public class RuShiOrderFragment extends BaseFragment implements OnItemClickListener<String> {
    /**
     * Tags that the row buttons in getView pass to onItemClick, which switches on them to pick the
     * action.
     */
    private static final String CANCEL_ORDER = "CANCEL_ORDER";
    private static final String TAKE_PHOTOS = "TAKE_PHOTOS";
    private static final String CALL_CONTACTS = "CALL_CONTACTS";

    /**
     * Filter values sent as the status argument of getMyOrderList; showFilter maps dialog row i to
     * value i - 1, so row 0 gives FILTER_ALL.
     */
    private static final int FILTER_ALL = -1;
    private static final int FILTER_UNCOMPLETED = 0;
    private static final int FILTER_COMPLETED = 1;
    private static final int FILTER_CANCEL = 2;

    private TextView vMonth;
    private CalendarPager vWeekPager;
    private CalendarPager vMonthPager;
    private ListView vScheduleList;
    private TextView vListInfo;

    /**
     * Adapter over mOrderList; its positions do not count the header view added to the ListView.
     */
    private BaseAdapter mScheduleListAdapter;
    private List<CameramanOrderVo> mOrderList;
    /**
     * Currently selected day in milliseconds; createDayCell highlights it and every reload
     * requests it.
     */
    private long mCurrDate;
    /**
     * Starts at -1, the same value as FILTER_ALL, so the first requests ask for all statuses.
     */
    private int mOrderFilterStatus = -1;
    private RuShiApi service;
    private View vNoNet;
    private View vNoData;
    private String TAG = "RuShiOrderFragment";

    private MyProgressBar mProgressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rs_order;
    }

    @Override
    protected void initView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.statusbar).setVisibility(View.VISIBLE);
        }
        vWeekPager = findViewById(R.id.calendar_week);
        vMonthPager = findViewById(R.id.calendar_month);
        vScheduleList = findViewById(R.id.list);
        vMonth = findViewById(R.id.tv_month);
        vNoNet = findViewById(R.id.view_no_net);
        vNoData = findViewById(R.id.ll_no_data);

        findViewById(R.id.tv_totoday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the handler stops without acting; every
                // click and dialog handler below follows the same pattern.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                backToToday();
            }
        });

        findViewById(R.id.btn_rushi_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showFilter();
            }
        });

        // 周历
        final SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat("yyyy年MM月");
        vMonth.setText(DateUtil.getDateString(mCurrDate, format));
        // The week pager and month pager each get their own cell adapter, so each tracks its own
        // last selected cell.
        vWeekPager.setup(mCurrDate, CalendarView.MODE_WEEK, new MyCellAdaper(CalendarView.MODE_WEEK));
        vWeekPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe of the week calendar moves the month calendar to the same display date,
                // keeping the two pagers on the same period.
                Logg.d(TAG, "week calendar onPageSelected >> position=" + position);
                CalendarView view = vWeekPager.getCurrView();
                if (view == null) {
                    return;
                }
                long date = view.getDisplayDate();
                vMonth.setText(DateUtil.getDateString(date, format));
                vMonthPager.setDisplayDate(date);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 月历
        vMonthPager.setup(mCurrDate, CalendarView.MODE_MONTH, new MyCellAdaper(CalendarView.MODE_MONTH));
        vMonthPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CalendarView view = vMonthPager.getCurrView();
                if (view == null) {
                    return;
                }
                long date = view.getDisplayDate();
                Logg.d(TAG, "month calendar onPageSelected >> position=" + position + ",");
                vMonth.setText(DateUtil.getDateString(date, format));
                // When the month view reports no selected date (0), the date of its last child
                // cell is used instead, so the week pager still gets a date inside the new month.
                long selectDate = view.getSelectDate();
                if (selectDate == 0) {
                    selectDate = view.getDateOnView(view.getChildAt(view.getChildCount() - 1));
                }
                vWeekPager.setDisplayDate(selectDate);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vNoData.setVisibility(View.GONE);
        TextView vNoDataText = vNoData.findViewById(R.id.tv_no_data);
        vNoDataText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_list_empty, 0, 0);
        vNoDataText.setText(R.string.rs_order_nodata);
        vNoNet.setVisibility(View.GONE);
        // The no-network view doubles as a retry button: it hides itself and reloads the current
        // day through goToDate.
        vNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                v.setVisibility(View.GONE);
                goToDate(mCurrDate);
            }
        });

        // 列表头部统计信息
        View vScheduleListHeader = getPluginLayoutInflater().inflate(R.layout.rs_order_list_header, vScheduleList, false);
        // The header is not selectable, and its statistics line stays hidden until bindViews has
        // data to show.
        vScheduleList.addHeaderView(vScheduleListHeader, null, false);
        vListInfo = vScheduleListHeader.findViewById(R.id.tv_rs_order_statistics);
        vListInfo.setVisibility(View.GONE);

        mScheduleListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mOrderList.size();
            }

            @Override
            public Object getItem(int position) {
                return mOrderList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.rs_oder_item, parent, false);
                }
                CameramanOrderVo item = (CameramanOrderVo) getItem(position);
                TextView serviceTime = convertView.findViewById(R.id.item_re_swipe_3).findViewById(R.id.tv_order_building_name);
                serviceTime.setText(item.serviceTime);

                convertView.findViewById(R.id.iv_cancel_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onItemClick(position, CANCEL_ORDER, v);
                    }
                });

                convertView.findViewById(R.id.iv_take_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onItemClick(position, TAKE_PHOTOS, v);
                    }
                });
                convertView.findViewById(R.id.iv_call_contractor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        onItemClick(position, CALL_CONTACTS, v);
                    }
                });

                // 跳转详情
                convertView.findViewById(R.id.rs_item_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // Reads the item again by the captured position and opens its actionUrl in
                        // the order web view with the job detail title.
                        CameramanOrderVo item = (CameramanOrderVo) getItem(position);
                        Intent intent = new Intent(getContext(), RushiOrderWebView.class);
                        intent.putExtra("url", item.actionUrl);
                        intent.putExtra("title", UIUtils.getString(R.string.rs_job_detail_title));
                        getContext().startActivity(intent);
                    }
                });

                // 会面地点
                TextView vOrderMeetPlace = convertView.findViewById(R.id.item_re_swipe_3).findViewById(R.id.tv_order_meet_place);
                vOrderMeetPlace.setText(StringUtil.trim(item.resblockName));

                // 订单状态
                TextView vOrderStatus = convertView.findViewById(R.id.tv_order_status);
                // Unknown status codes map to an empty string in getOrderStatus, so the label is
                // left blank for them.
                vOrderStatus.setText(StringUtil.trim(getOrderStatus(item.status)));

                // The tag badge shows only for orders with hasKey set.
                convertView.findViewById(R.id.tv_order_tags).setVisibility(item.hasKey ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        vScheduleList.setAdapter(mScheduleListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = ServiceGenerator.createService(RuShiApi.class);
        mOrderList = new ArrayList<>();
        mCurrDate = System.currentTimeMillis();
        mProgressBar = new MyProgressBar(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load uses the current time and the current filter.
        loadData(System.currentTimeMillis(), mOrderFilterStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with the selected day and filter, so the list picks up changes
        // made in the web views started from this screen.
        loadData(mCurrDate, mOrderFilterStatus);
    }

    /**
     * Builds and handles clicks on day cells for one calendar mode; the mode decides which other
     * pager a click moves.
     */
    private class MyCellAdaper implements CellAdapter {
        private int mode;
        private SimpleDateFormat format;
        /**
         * Cell drawn with the selection circle, so the next click can clear it.
         */
        private View mLastSelectCell;
        private final LunarUtil lunar;

        public MyCellAdaper(int mode) {
            this.mode = mode;
            format = new SimpleDateFormat("d", Locale.getDefault());
            // One lunar helper is reused for every cell, and setDate is called before each read.
            lunar = new LunarUtil(0l);
        }

        @Override
        public View createDayCell(final CalendarView calendarView, View convertView, long date) {
            if (convertView == null) {
                convertView = getPluginLayoutInflater().inflate(R.layout.rs_calendar_day_cell, calendarView, false);
            }

            TextView vNum = convertView.findViewById(R.id.tv_cell_day_num);
            TextView vLunar = convertView.findViewById(R.id.tv_cell_day_lunar);
            // Pattern "d" gives the bare day of the month, for example 5 for the fifth.
            vNum.setText(format.format(date));
            lunar.setDate(date);
            vLunar.setText(lunar.getChineseDay());

            // Days outside the displayed month are disabled, not activated and not clickable, so
            // only days of the current page respond to taps.
            boolean isSameMonth = DateUtil.isSameMonth(date, calendarView.getDisplayDate());
            convertView.setEnabled(isSameMonth);
            convertView.setActivated(isSameMonth);
            convertView.setClickable(isSameMonth);

            boolean isSelected = DateUtil.isSameDay(date, mCurrDate);
            convertView.setSelected(isSelected);
            // The circle shows only when the cell is mCurrDate and belongs to the displayed month,
            // and that date is then reported to the calendar as its selected date.
            if (isSelected && isSameMonth) {
                convertView.findViewById(R.id.v_circle_green).setVisibility(View.VISIBLE);
                mLastSelectCell = convertView;
                calendarView.setSelectDate(date);
            } else {
                convertView.findViewById(R.id.v_circle_green).setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        @Override
        public void onDayCellClick(long date, View convertView) {
            // Tapping the day that is already selected does nothing, which avoids a repeated
            // request.
            if (convertView == mLastSelectCell) {
                return;
            }
            final SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat("yyyy年MM月");
            vMonth.setText(DateUtil.getDateString(date, format));
            convertView.findViewById(R.id.v_circle_green).setVisibility(View.VISIBLE);
            convertView.setSelected(true);
            convertView.setActivated(true);
            if (mLastSelectCell != null) {
                mLastSelectCell.findViewById(R.id.v_circle_green).setVisibility(View.INVISIBLE);
                mLastSelectCell.setSelected(false);
            }
            mLastSelectCell = convertView;

            // loadData receives the date directly. mCurrDate is updated before the other pager is
            // moved, so that pager's redrawn cells highlight the new day.
            loadData(date, mOrderFilterStatus);
            mCurrDate = date;

            // 周历同步月历；否则同步周历
            if (mode == CalendarView.MODE_WEEK) {
                vMonthPager.setDisplayDate(date);
            } else {
                vWeekPager.setDisplayDate(date);
            }
        }
    }

    // 返回今天
    private void backToToday() {
        // mCurrDate is set before goToDate so that cells redrawn by setDisplayDate mark today as
        // selected.
        mCurrDate = System.currentTimeMillis();
        goToDate(mCurrDate);
    }

    // 跳转到指定时间
    void goToDate(long date) {
        // Moves both pagers and the month label to the date, then requests orders for it with the
        // current filter; mCurrDate is not changed here.
        vWeekPager.setDisplayDate(date);
        vMonthPager.setDisplayDate(date);
        SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat("yyyy年MM月");
        vMonth.setText(DateUtil.getDateString(date, format));

        // 发起请求
        loadData(date, mOrderFilterStatus);
    }

    @Override
    public void onItemClick(int position, String tag, View convertView) {
        // Looks the order up by adapter position, which is the position captured in getView, so
        // the list header does not shift it.
        final CameramanOrderVo item = (CameramanOrderVo) mScheduleListAdapter.getItem(position);
        switch (tag) {
            case CALL_CONTACTS:
                // Dials the order's phone number when one exists; otherwise a toast says there is
                // nothing to call.
                if (!StringUtil.isEmpty(item.phone)) {
                    ContactUtil.goToCall(getContext(), item.phone);
                } else {
                    ToastUtilWrapper.toast(R.string.rs_order_notice_no_call);
                }
                break;
            case TAKE_PHOTOS:
                // Orders whose status isUnavailableOrder accepts cannot be completed; others show
                // the confirmation dialog, but only when they have an order number.
                if (isUnavailableOrder(item.status)) {
                    ToastUtilWrapper.toast(R.string.rs_order_cancel_notice);
                    return;
                }
                if (!StringUtil.isEmpty(item.orderNo)) {
                    showAccomplishDiaog(item.orderNo);
                }
                break;
            case CANCEL_ORDER:
                // The same status check blocks cancelling; otherwise the order's cancelUrl, if
                // present, opens in a web page titled with the cancel reason string.
                if (isUnavailableOrder(item.status)) {
                    ToastUtilWrapper.toast(R.string.rs_order_accomplish_notice);
                    return;
                }
                if (!StringUtil.isEmpty(item.cancelUrl)) {
                    CommonWebViewActivity.startActivity(getActivity(), item.cancelUrl, UIUtils.getString(R.string.rs_order_cancel_why));
                }
                break;
            default:
                break;
        }
    }

    // 处于这些状态的订单不可再操作
    private boolean isUnavailableOrder(int status) {
        // True only for status codes 101, 5 and 4.
        return status == 101 || status == 5 || status == 4 ? true : false;
    }

    // 完工交片弹窗
    private void showAccomplishDiaog(final String orderNo) {
        // Confirmation dialog. Confirming dismisses it, sends setOrderComlete for the order number
        // and shows the progress bar until the reply comes.
        final MyAlertDialog dialog = new MyAlertDialog(getActivity());
        dialog.setMessage(R.string.rs_order_accomplish_message)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog1, which)) {
                            return;
                        }
                        dialog.dismiss();
                        HttpCall<Result> call = service.setOrderComlete(orderNo);
                        mProgressBar.show();
                        call.enqueue(new LinkCallbackAdapter<Result>(getContext()) {
                            @Override
                            public void onResponse(Result data, Response<?> response, Throwable t) {
                                super.onResponse(data, response, t);
                                mProgressBar.dismiss();
                                // On a successful reply the list is reloaded for the same day and
                                // filter so the new status appears.
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast("操作成功");
                                    loadData(mCurrDate, mOrderFilterStatus);
                                }
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog2, which)) {
                            return;
                        }
                        // Cancelling only closes the dialog; no request is sent.
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.icon_alert_prompt);
        dialog.show();
    }

    // 订单状态
    private String getOrderStatus(int position) {
        String status = "";

        switch (position) {
            case 0:
                status = getString(R.string.rs_order_start_0);
                break;
            case 1:
                status = getString(R.string.rs_order_start_1);
                break;
            case 2:
                status = getString(R.string.rs_order_start_2);
                break;
            case 3:
                status = getString(R.string.rs_order_start_3);
                break;
            case 4:
                status = getString(R.string.rs_order_start_4);
                break;
            case 5:
                status = getString(R.string.rs_order_start_5);
                break;
            case 101:
                status = getString(R.string.rs_order_start_101);
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Both empty-state views are hidden first, so only the outcome of this request decides which
     * one shows.
     */
    private void loadData(final long date, final int status) {
        vNoNet.setVisibility(View.GONE);
        vNoData.setVisibility(View.GONE);
        HttpCall<Result<RuShiOrderMyOrdersVo>> orders = service.getMyOrderList(date, status);
        mProgressBar.show();
        orders.enqueue(new LinkCallbackAdapter<Result<RuShiOrderMyOrdersVo>>(getContext()) {
            @Override
            public void onResponse(Result<RuShiOrderMyOrdersVo> data, Response<?> response, Throwable t) {
                super.onResponse(data, response, t);
                // A reply that arrives after the fragment is destroyed is dropped before any view
                // is touched.
                if (isDestroyed()) {
                    return;
                }
                mProgressBar.dismiss();
                // dataCorrect is read after super.onResponse. A correct reply with a payload,
                // while the fragment is still added, goes to bindViews.
                if (dataCorrect) {
                    if (data.data != null && isAdded()) {
                        bindViews(date, data.data);
                        return;
                    }
                    // A correct reply with no payload toasts that the data is empty. Every path
                    // that does not bind data, including failures, sets the retry view as the
                    // list's empty view.
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.data_empty));
                }
                vScheduleList.setEmptyView(vNoNet);
            }
        });
    }

    /**
     * Fills the header statistics and replaces the list contents for the given date.
     */
    private void bindViews(long date, RuShiOrderMyOrdersVo data) {
        SimpleDateFormat format = DateUtil.getSafeSimpleDateFormat("MM月dd日");
        int totalCount = data.totodalCount;
        int cancelCount = data.cancelCount;
        // Orders still waiting are the total minus completed and cancelled; for example 10 total,
        // 6 completed and 1 cancelled leaves 3.
        int waitCompleteCount = totalCount - data.completeCount - cancelCount;

        // The date slot shows the today string when the date is today, otherwise "MM月dd日",
        // followed by the total, waiting, completed and cancelled counts.
        vListInfo.setText(StringUtil.getFromHtmlString(getString(R.string.rs_order_statistical_data), new Object[]{DateUtil.isSameDay(System.currentTimeMillis(), date) ? UIUtils.getString(R.string.rs_order_time_today) : DateUtil.getDateString(date, format), totalCount, waitCompleteCount, data.completeCount, data.cancelCount}));
        vListInfo.setVisibility(View.VISIBLE);

        // The old orders are always cleared, so an empty reply empties the list rather than
        // leaving the previous day's rows.
        mOrderList.clear();
        if (data.orders == null || data.orders.isEmpty()) {
            mScheduleListAdapter.notifyDataSetChanged();
            // An empty result shows the no-data view with its empty-list icon instead of the retry
            // view.
            vScheduleList.setEmptyView(vNoData);
            return;
        }
        mOrderList.addAll(data.orders);
        mScheduleListAdapter.notifyDataSetChanged();
    }

    // 筛选
    private void showFilter() {
        List<String> list = Arrays.asList(UIUtils.getStringArray(R.array.rushi_filters));

        BaseDialogListAdapter mAdapter = new BaseDialogListAdapter<String>(getActivity()) {
            @Override
            protected String getItemData(String data) {
                return data;
            }
        };
        // The dialog opens with row mOrderFilterStatus + 1 selected; for example FILTER_ALL (-1)
        // selects row 0 and FILTER_CANCEL (2) selects row 3.
        final BaseDialog dialog = new BaseDialog<String>(getActivity(), list, mOrderFilterStatus + 1) {
            @Override
            protected BaseDialogListAdapter<String> initAdapter() {
                return mAdapter;
            }
        };
        dialog.setDialogItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String tag, View convertView) {
                // Converts the row back to a filter value, stores it and reloads the current day.
                // Rows outside 0 to 3 match no case, and the dialog just closes.
                switch (position - 1) {
                    case -1:
                        mOrderFilterStatus = FILTER_ALL;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;
                    case FILTER_UNCOMPLETED:
                        mOrderFilterStatus = FILTER_UNCOMPLETED;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;
                    case FILTER_COMPLETED:
                        mOrderFilterStatus = FILTER_COMPLETED;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;
                    case FILTER_CANCEL:
                        mOrderFilterStatus = FILTER_CANCEL;
                        loadData(mCurrDate, mOrderFilterStatus);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setHeightWrapContent(true);
        dialog.show();
    }
}
