/*
 * Binds one book-show detail record to the header views and the bottom button bar of a screen, and
 * carries out the actions those buttons offer. The host calls fillView with each detail:
 * fillTopView sets the texts and chooses between the add-customer label and the call/message
 * icons, and fillBottomView rebuilds the button bar from the numeric status. Button handlers open
 * confirm dialogs, start other activities for a result with request codes 1, 2 or 3, or send
 * start, finish and cancel requests, and a good response calls mActivity.onRefresh. The house list
 * arrives separately through setBookShowDetailList and is copied into the detail's houseData just
 * before the detail is passed on, while onCancel cancels pending calls.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectCustomerActivity;
import com.cydetec.link.customer.bookshow.activity.ModifyBookShowActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowHouseListVo;
import com.cydetec.link.customer.bookshow.model.NewBookShowDetailVo;
import com.cydetec.link.customer.bookshow.view.BookShowShareDialog;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;
import com.cydetec.link.customer.detail.activity.CustomerDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Keeps the last detail given to fillView in mBookShowDetailVo. Button listeners built in
 * fillBottomView capture the detail they were built with, while the icon clicks, the input flow
 * and the edit dialog read the field, so the two can differ if a listener outlives a refill.
 */
@SuppressWarnings("ALL")
public class NewBookShowDetailPresenter implements View.OnClickListener {

    /**
     * Numbers sent as requestType to startLookOrFinishBook; one endpoint serves both actions and
     * this value picks which of them the server performs.
     */
    public interface BOOK_SHOW_REQUEST_TYPE{
        int START_LOOK_HOUSE = 1;
        int FINISH_BOOK_SHOW = 2;
    }

    /**
     * Holds only the most recent start or finish request; each new request replaces it, so
     * onCancel can cancel the latest one only.
     */
    private HttpCall<Result> mStartLookOrFinishBookCall;

    /**
     * Called from the request's onResponse, not only when the request succeeds; goodResponse is
     * the adapter's dataCorrect flag, and both callers refresh only when it is true.
     */
    public interface OnRequestStartOrFinishShowListener{
        void onRequestSuccess(boolean goodResponse);
    }

    private TextView mTvCallName;
    private TextView mTvProgress;
    private TextView mTvLookTime;
    private TextView mTvMeetPlace;
    /**
     * Shows either the add or modify customer action or the status text, depending on
     * addCustomerFlag.
     */
    private TextView mTvStatusOrAddCustomer;
    private ImageView mIvCall;
    private ImageView mIvMessage;
    private BottomBtnsLayout mBootomBtnsLayout;

    /**
     * Null until fillView runs; handleInputBookShow and showEditScheduleDialog read it.
     */
    private NewBookShowDetailVo mBookShowDetailVo;
    // 看房单和房源数据
    private ListVo<BookShowHouseListVo> mBookShowHouseListVo;


    private BaseHttpCallActivity mActivity;
    private MyProgressBar mProgressBar;
    /**
     * Used only by the cancel request; start and finish use the id of the detail captured by the
     * button instead.
     */
    private String mBookShowId;
    /**
     * Read only by showShareDialogDelay; the share buttons pass the fixed page name
     * "bookShowDetailPage" instead.
     */
    private String mSourceFromPage;
    private HttpCall<Result> mCancelScheduleCall;
    /**
     * Shows the status text only while mTvStatusOrAddCustomer is taken by the add-customer action;
     * it is hidden in every other case.
     */
    private TextView mTvStatusAddCustomer;

    public void setSourceFromPage(String sourceFromPage) {
        this.mSourceFromPage = sourceFromPage;
    }

    public void setBookShowDetailList(ListVo<BookShowHouseListVo> bookShowDetailList) {
        this.mBookShowHouseListVo = bookShowDetailList;
    }

    /**
     * Views are looked up at once and used later without null checks, so rootView must already
     * contain every id read in initSelfView.
     */
    public NewBookShowDetailPresenter(BaseHttpCallActivity activity, View rootView, String id) {
        this.mActivity = activity;
        mBookShowId = id;
        mProgressBar = new MyProgressBar(mActivity);
        initSelfView(rootView);
    }

    private void initSelfView(View rootView) {
        mTvCallName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvProgress = (TextView) rootView.findViewById(R.id.tv_progress_value);
        mTvLookTime = (TextView) rootView.findViewById(R.id.tv_look_time_value);
        mTvMeetPlace = (TextView) rootView.findViewById(R.id.tv_meet_place_value);
        mTvStatusOrAddCustomer = (TextView) rootView.findViewById(R.id.tv_status);
        mIvCall = (ImageView) rootView.findViewById(R.id.iv_call);
        mIvMessage = (ImageView) rootView.findViewById(R.id.iv_message);
        mBootomBtnsLayout = (BottomBtnsLayout) rootView.findViewById(R.id.button_layout);
        mTvStatusAddCustomer = rootView.findViewById(R.id.tv_status_add_customer);
        // Both icons go to this presenter's own onClick, which tells them apart by view id.
        mIvCall.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
    }

    /**
     * Stores the detail before filling so later clicks act on this record. A null detail clears
     * the stored one, leaves the header texts as they were and empties the button bar.
     */
    public void fillView(NewBookShowDetailVo detailVo) {
        mBookShowDetailVo = detailVo;
        fillTopView(detailVo);
        fillBottomView(detailVo);
    }

    public void fillTopView(final NewBookShowDetailVo detailVo) {
        if (detailVo != null) {
            mTvCallName.setText(detailVo.callName);
            mTvProgress.setText(detailVo.step);
            mTvMeetPlace.setText(detailVo.meetAddrStr);
            mTvLookTime.setText(detailVo.bookShowTime);
            // 可以加客户
            if(detailVo.addCustomerFlag){
                mTvStatusOrAddCustomer.setVisibility(View.VISIBLE);
                mTvStatusOrAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                // A non-empty customerId selects the modify string, an empty one the add string;
                // either way the click opens the same selection screen.
                if (!TextUtils.isEmpty(detailVo.customerId)){
                    mTvStatusOrAddCustomer.setText(UIUtils.getString(R.string.cu_bookshow_modify_select_customer));
                } else {
                    mTvStatusOrAddCustomer.setText(UIUtils.getString(R.string.cu_bookshow_add_select_customer));
                }
                // A new listener replaces the old one on every fill. Request code 1 is the same
                // one handleInputBookShow uses, so both entry points return through the same
                // result branch of the activity.
                mTvStatusOrAddCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the analytics bridge returns 1 the click is dropped before any
                        // action; every view click handler in this class starts with this check.
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this))return;
                        BookShowSelectCustomerActivity.startActivityForResult(mActivity, 1);
                    }
                });
                // The status text moves to the second view here because the first view now shows
                // the customer action.
                if (!TextUtils.isEmpty(detailVo.statusDesc)) {
                    mTvStatusAddCustomer.setText(detailVo.statusDesc);
                    setStatusDescColor(detailVo, mTvStatusAddCustomer);
                    mTvStatusAddCustomer.setVisibility(View.VISIBLE);
                } else {
                    mTvStatusAddCustomer.setVisibility(View.GONE);
                }
                // Call and message icons are hidden while a customer can be added and shown in the
                // other branch.
                mIvCall.setVisibility(View.GONE);
                mIvMessage.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(detailVo.statusDesc)) {
                    mTvStatusOrAddCustomer.setVisibility(View.VISIBLE);
                    mTvStatusOrAddCustomer.setText(detailVo.statusDesc);
                    // 交互稿上为神码颜色就是什么颜色
                    setStatusDescColor(detailVo, mTvStatusOrAddCustomer);
                } else {
                    mTvStatusOrAddCustomer.setVisibility(View.GONE);
                }
                // 可以添加客户的情况不显示
                mTvStatusAddCustomer.setVisibility(View.GONE);
                mIvCall.setVisibility(View.VISIBLE);
                mIvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Colors the status text by status: 20 and 43 to 48 share one color, 6, 7 and 51 another, and
     * 4 and 8 a third. Any other status leaves the view's current color in place, for example a
     * color set on an earlier fill.
     */
    private void setStatusDescColor(NewBookShowDetailVo detailVo, TextView textColor) {
        switch (detailVo.status) {
           case 20:
           case 43:
           case 44:
           case 45:
           case 46:
           case 47:
           case 48:
                textColor.setTextColor(UIUtils.getColor(R.color.color_9297A6));
                break;
           case 6:
           case 7:
           case 51:
                textColor.setTextColor(UIUtils.getColor(R.color.main_color));
                break;
           case 4:
           case 8:
                textColor.setTextColor(UIUtils.getColor(R.color.color_ff862d));
                break;
        }
    }

    /**
     * Removes all buttons first so repeated fills do not stack them. Statuses 43 to 48 hide the
     * bar. A status not listed falls to default, which leaves the bar's visibility unchanged but
     * with no buttons. For example, status 7 shows the bar with the complete-visit and edit
     * buttons.
     */
    public void fillBottomView(final NewBookShowDetailVo detailVo){
        mBootomBtnsLayout.removeAllBtn();
        if (detailVo != null) {
            switch (detailVo.status) {
                case 6:
                case 51:
                    mBootomBtnsLayout.setVisibility(View.VISIBLE);
                    setBottomViewForConfirmed(detailVo);
                    break;
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                    mBootomBtnsLayout.setVisibility(View.GONE);
                    break;
                case 7:
                    mBootomBtnsLayout.setVisibility(View.VISIBLE);
                    setBottomViewForVisiting(detailVo);
                    break;
                case 4:
                    mBootomBtnsLayout.setVisibility(View.VISIBLE);
                    setBottomViewForWatingConfrim(detailVo);
                    break;
                case 8:
                    mBootomBtnsLayout.setVisibility(View.VISIBLE);
                    setBottomViewForNotInput();
                    break;
                case 20:
                    mBootomBtnsLayout.setVisibility(View.VISIBLE);
                    setBottomViewForInputed(detailVo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds a single right button. The handler goes through handleInputBookShow, which reads
     * mBookShowDetailVo rather than a captured detail.
     */
    private void setBottomViewForNotInput() {
        // 右边按钮
        mBootomBtnsLayout.addRightBtn(R.string.cu_go_add_customer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                handleInputBookShow();
            }
        });
    }

    /**
     * Without a customerId the button only shows a toast instead of opening the customer page.
     */
    private void setBottomViewForInputed(final NewBookShowDetailVo detailVo) {
        mBootomBtnsLayout.addRightBtn(R.string.cu_complete_and_query_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                if (!TextUtils.isEmpty(detailVo.customerId)) {
                    CustomerDetailActivity.startActivity(mActivity, detailVo.customerId);
                } else {
                    ToastUtilWrapper.toast(mActivity.getResources().getString(R.string.cu_customer_lost));
                }
            }
        });
    }

    /**
     * Finishing uses the captured detail's id. Editing first asks for confirmation in
     * showEditScheduleDialog.
     */
    private void setBottomViewForVisiting(final NewBookShowDetailVo detailVo) {
        // 右边按钮
        mBootomBtnsLayout.addRightBtn(R.string.cu_complete_visit_and_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                finishBookShow(detailVo);
            }
        });

        mBootomBtnsLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                showEditScheduleDialog();
            }
        });
    }

    /**
     * Used for statuses 6 and 51. It adds share and cancel on the left and start visit and edit on
     * the right. Sharing needs both customerId and customerPhone, otherwise a toast explains why
     * nothing opens.
     */
    private void setBottomViewForConfirmed(final NewBookShowDetailVo detailVo) {
        mBootomBtnsLayout.addLeftBtn(R.drawable.cu_bookshow_share, R.string.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                // The share click is counted before the checks, so it is counted even when sharing
                // is refused.
                CustomerDigStaticsManager.postClickBookShowShare();
                if (detailVo != null && !TextUtils.isEmpty(detailVo.customerId) && !TextUtils.isEmpty(detailVo.customerPhone)){
                    detailVo.houseData = mBookShowHouseListVo;
                    showShareDialog(mBookShowHouseListVo, detailVo, "bookShowDetailPage");
                } else {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_bookshow_sms_not_share_text));
                }
            }
        });

        mBootomBtnsLayout.addLeftBtn(R.drawable.cu_bookshow_cancel_schedule, R.string.cu_bookshow_cancel_schedule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                onCancelBookShow();
            }
        });

        // 右边按钮
        mBootomBtnsLayout.addRightBtn(R.string.cu_start_visit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                // Start uses the captured detail's id, not mBookShowId, after the location
                // permission check in startLookHouse.
                startLookHouse(detailVo.id);
            }
        });

        // 右边按钮
        mBootomBtnsLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                showEditScheduleDialog();
            }
        });
    }

    /**
     * Used for status 4. It offers the same share and cancel buttons as the status 6 and 51
     * layout, but its share path leaves houseData to showShareDialog.
     */
    private void setBottomViewForWatingConfrim(final NewBookShowDetailVo detailVo) {
        mBootomBtnsLayout.addLeftBtn(R.drawable.cu_bookshow_share, R.string.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                CustomerDigStaticsManager.postClickBookShowShare();
                if (detailVo != null && !TextUtils.isEmpty(detailVo.customerId) && !TextUtils.isEmpty(detailVo.customerPhone)){
                    showShareDialog(mBookShowHouseListVo, detailVo, "bookShowDetailPage");
                } else {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_bookshow_sms_not_share_text));
                }
            }
        });

        mBootomBtnsLayout.addLeftBtn(R.drawable.cu_bookshow_cancel_schedule, R.string.cu_bookshow_cancel_schedule, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                onCancelBookShow();
            }
        });


        // The start-visit button appears only while no customer is attached. The edit button below
        // is added in both cases.
        if (TextUtils.isEmpty(detailVo.customerId)) {
            // 右边按钮
            mBootomBtnsLayout.addRightBtn(R.string.cu_start_visit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                    startLookHouse(detailVo.id);
                }
            });
        }
        // 右边按钮
        mBootomBtnsLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
                showEditScheduleDialog();
            }
        });
    }

    /**
     * 处理未录入客户问题
     */
    private void handleInputBookShow(){
        // 没有选择客户
        if(TextUtils.isEmpty(mBookShowDetailVo.customerId)){
            // Without a customer, a dialog offers the selection screen with request code 1. Its
            // negative button does nothing beyond the analytics check.
            new MyAlertDialog(mActivity)
                    .setMessage(R.string.cu_bookshow_add_customer)
                    .setNegativeButton(R.string.cu_bookshow_not_bookshow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))return;
                        }
                    })
                    .setPositiveButton(R.string.cu_bookshow_to_add, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))return;
                            BookShowSelectCustomerActivity.startActivityForResult(mActivity, 1);
                        }
                    })
                    .show();
            return;
        } else {

            // 录入客户
            if (isExistAcceptHouse()) {
                // When a tab with id "1" exists, only houses with houseStatus 1 are passed on.
                // Otherwise the full list is passed on. The filtered list is a new ListVo, so
                // mBookShowHouseListVo keeps every house.
                mBookShowDetailVo.houseData = getAcceptHouseList(mBookShowHouseListVo);
            }else{
                mBookShowDetailVo.houseData = mBookShowHouseListVo;
            }
            // Request code 2 identifies the input screen's result to the activity.
            BookShowInputActivity.startForResult(mActivity, mBookShowDetailVo, 2);
        }
    }

    /**
     * Returns a new ListVo of the houseStatus == 1 entries and leaves the passed one as it is, so
     * mBookShowHouseListVo keeps every house. For example, statuses [1, 0, 1] leave two houses. A
     * null or empty list is returned untouched.
     */
    private ListVo<BookShowHouseListVo> getAcceptHouseList(ListVo<BookShowHouseListVo> houseDataList) {
        if (houseDataList != null && CollectionUtil.isNotEmpty(houseDataList.voList)) {
            List<BookShowHouseListVo> houseList = new ArrayList<>();
            for (BookShowHouseListVo houseVo : houseDataList.voList) {
                if (houseVo.houseStatus == 1) {
                    houseList.add(houseVo);
                }
            }
            ListVo<BookShowHouseListVo> acceptHouseList = new ListVo<>();
            acceptHouseList.voList = houseList;
            return acceptHouseList;
        }
        return houseDataList;
    }

    /**
     * Returns true as soon as a tab id equals the string "1". For example, tab ids ["0", "1"] give
     * true. A null detail, or a null or empty tabList, gives false. A null tab id never throws,
     * because equals is called on the constant string.
     */
    private boolean isExistAcceptHouse() {
        if (mBookShowDetailVo != null && CollectionUtil.isNotEmpty(mBookShowDetailVo.tabList)) {
            for (NewBookShowDetailVo.Tab tab : mBookShowDetailVo.tabList) {
                if (String.valueOf(1).equals(tab.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * show share dialog
     * @param detailVo
     */
    public void showShareDialogDelay(final ListVo<BookShowHouseListVo> bookShowHouseList, final NewBookShowDetailVo detailVo) {
        // Waits 500 ms on the bar view's handler. View.getHandler returns null while the view is
        // not attached to a window, and in that case nothing is queued and no dialog appears.
        if (null != mBootomBtnsLayout) {
            if (null != mBootomBtnsLayout.getHandler()) {
                mBootomBtnsLayout.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mSourceFromPage is read when the runnable runs, so a setSourceFromPage
                        // call made during the delay still takes effect.
                        showShareDialog(bookShowHouseList,detailVo, mSourceFromPage);
                    }
                }, 500);
            }
        }
    }

    /**
     * finish book show
     */
    public void finishBookShow(NewBookShowDetailVo detailVo) {
        // 结束带看
        mProgressBar.show();
        // The progress bar is dismissed on any response, but the screen refreshes only when
        // goodResponse is true.
        requestStartLookOrBookCall(detailVo.id, BOOK_SHOW_REQUEST_TYPE.FINISH_BOOK_SHOW, new OnRequestStartOrFinishShowListener() {
            @Override
            public void onRequestSuccess(boolean goodResponse) {
                mProgressBar.dismiss();
                if(goodResponse){
                    mActivity.onRefresh();
                }
            }
        });
    }

    /**
     * 请求start book show的接口
     * @param dkID
     */
    public void startLookHouse(final String dkID) {
        // Only onGranted is handled here, so the request and the location upload service start
        // only after location permission is given.
        PermissionHelper.requestLocation(mActivity, mActivity.getString(R.string.location), new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                mProgressBar.show();
                requestStartLookOrBookCall(dkID,BOOK_SHOW_REQUEST_TYPE.START_LOOK_HOUSE, new OnRequestStartOrFinishShowListener() {
                    @Override
                    public void onRequestSuccess(boolean goodResponse) {
                        mProgressBar.dismiss();
                        if (goodResponse) {
                            mActivity.onRefresh();
                            // The upload service starts only after a good start response, right
                            // after the refresh.
                            CustomerMethodRouterUtil.startLocationUploadService();
                        }
                    }
                });
            }
        });
    }

    private void requestStartLookOrBookCall(String dkId, int requestType, final OnRequestStartOrFinishShowListener listener) {
        if(mStartLookOrFinishBookCall != null){
            mStartLookOrFinishBookCall = null;
        }
        // Creating a new call replaces the field without touching the previous call, which keeps
        // running; only the newest one can be cancelled by onCancel.
        mStartLookOrFinishBookCall = ServiceGenerator.createService(BookShowApi.class)
                .startLookOrFinishBook(dkId, requestType);
        mStartLookOrFinishBookCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result data, Response<?> rawResponse, Throwable failThrowable) {
                // dataCorrect is read only after super.onResponse has run. A null listener just
                // skips the notification.
                super.onResponse(data, rawResponse, failThrowable);
                if (null != listener) {
                    listener.onRequestSuccess(dataCorrect);
                }
            }
        });
    }

    /**
     *  点击编辑按钮
     */
    public void showEditScheduleDialog() {
        // 提示是否继续修改
        new MyAlertDialog(mActivity)
                .setMessage(R.string.cu_edit_schedule_tips)
                .setNegativeButton(R.string.cu_not_modify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining does nothing beyond the analytics check.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))return;
                    }
                })
                .setPositiveButton(R.string.cu_continue_modify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))return;
                        // houseData is set from the current house list just before launch so that
                        // the modify screen receives it. Request code 3 marks that screen's
                        // result.
                        mBookShowDetailVo.houseData = mBookShowHouseListVo;
                        ModifyBookShowActivity.startActivityForResult(mActivity, mBookShowDetailVo, 3);
                    }
                })
                .show();
    }

    /**
     * show dialog
     * @param bookShowHouseList
     * @param bookShowDetailVo
     */
    private void showShareDialog(ListVo<BookShowHouseListVo> bookShowHouseList, NewBookShowDetailVo bookShowDetailVo, String sourceFromPage){
        // houseData is overwritten with the list passed in, even when that list is null.
        if (null != bookShowDetailVo) {
            bookShowDetailVo.houseData = bookShowHouseList;
        }
        // No dialog is added while the activity is finishing.
        if (null != mActivity && !mActivity.isFinishing()) {
            if (mActivity instanceof FragmentActivity) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                BookShowShareDialog shareDialog = BookShowShareDialog.newInstance(mActivity, bookShowDetailVo, sourceFromPage);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state; in that case the add may be lost if the state is later
                // restored.
                ft.add(shareDialog, "shareDialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * 取消预约
     */
    private void onCancelBookShow(){
        // 提示dialog
        new MyAlertDialog(mActivity)
                .setMessage(R.string.cu_bookshow_cancel_schedule)
                .setNegativeButton(R.string.cu_not_cancel_schedule, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing not to cancel does nothing beyond the analytics check.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))return;
                    }
                })
                .setPositiveButton(R.string.cu_can_cancel_schedule, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))return;
                        // 调用接口
                        mCancelScheduleCall = ServiceGenerator.createService(BookShowApi.class).cancelBookShowSchedule(mBookShowId);
                        // The cancel request uses mBookShowId from the constructor, not the
                        // displayed detail's id. Only when dataCorrect is true does it show the
                        // success toast and refresh.
                        mCancelScheduleCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                            @Override
                            public void onResponse(Result data, Response<?> rawResponse,
                                                   Throwable failThrowable) {
                                super.onResponse(data, rawResponse, failThrowable);
                                // 提示成功并刷新
                                if ( dataCorrect ) {
                                    ToastUtilWrapper.toast(R.string.cu_success_tips);
                                    mActivity.onRefresh();
                                }
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))return;
        // Dialing needs a stored detail with a non-empty customerPhone; otherwise the tap does
        // nothing and shows no message.
        if (v.getId() == R.id.iv_call) {
            // 仅拨打客户电话
            if (null != mBookShowDetailVo && !TextUtils.isEmpty(mBookShowDetailVo.customerPhone)) {
                ContactUtil.goToCall(mActivity, mBookShowDetailVo.customerPhone);
            }
        } else if (v.getId() == R.id.iv_message) {
            // Without a stored detail the tap does nothing; with a detail but an empty ucid it
            // shows a toast instead of opening chat.
            if (null != mBookShowDetailVo) {
                if (!TextUtils.isEmpty(mBookShowDetailVo.ucid)) {
                    CommonMethodRouterUtil.goToChat(mBookShowDetailVo.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        }
    }

    /**
     * Cancels the pending cancel request and the latest start or finish request. The fields are
     * not cleared, so a second call cancels the same calls again.
     */
    public void onCancel() {
        if (null != mCancelScheduleCall) {
            mCancelScheduleCall.cancel();
        }

        if (null != mStartLookOrFinishBookCall) {
            mStartLookOrFinishBookCall.cancel();
        }
    }
}
