/*
 * Fills the header and bottom button bar of a viewing-appointment detail screen from a
 * BookShowDetailVo, and turns clicks on them into dialogs, screen launches and a cancel-schedule
 * network request. fillView stores the detail object and then draws both areas. The click handlers
 * later read that stored object, the house list given through setBookShowDetailList and the public
 * mHouseLoadComplete flag, so the host must supply all three before the user acts. Screens started
 * for a result use request code 1 (choose or add a customer), 2 (input) and
 * BookShowDetailActivity.REQUEST_MODIFY_ARRANGE. After a successful cancel the host activity's
 * onRefresh is called, and the host's onCancel aborts a cancel request that is still pending.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectCustomerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowShareActivity;
import com.cydetec.link.customer.bookshow.activity.ModifyBookShowActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Also serves as the click listener for the call and message icons, which initSelfView registers
 * once. Every other listener is attached per detail object in fillTopView and fillBottomView.
 */
@SuppressWarnings("All")
public class BookShowDetailPresenter implements View.OnClickListener {
    /**
     * Written by the host and read only by the share button. While it is false, sharing stops with
     * a "not ready" toast even when the customer data is complete.
     */
    public boolean mHouseLoadComplete = false;
    /**
     * Context for dialogs, toasts and screen launches, owner of the network callback, and the
     * target of onRefresh after a successful cancel.
     */
    private BaseHttpCallActivity mActivity;
    private TextView mTvCallName;
    private TextView mTvStatusDesc;
    private TextView mTvLookTime;
    private TextView mTvMeetPlace;
    private TextView mTvMeetPlaceTitle;
    private TextView mTvAddCustomer;
    private ImageView mIvCall;
    private ImageView mIvMessage;
    private BottomBtnsLayout mBootomBtnsLayout;
    private TextView mTvBookshowCode;
    private TextView mTvBookshowHouseTitle;
    private ViewGroup mClBookShowHouseReport;
    private TextView mTvTimeTitle;
    private View mHouseDividerLine;
    /**
     * Fixed at construction and used only as the argument of the cancel-schedule request.
     */
    private String mBookShowId;
    /**
     * Holds the most recent cancel request so that onCancel can abort it. Each confirmed cancel
     * replaces it.
     */
    private HttpCall<Result> mCancelScheduleCall;
    /**
     * Null until setBookShowDetailList is called. It is copied into houseData before the share,
     * input and modify screens open, so those screens can receive null.
     */
    private ListVo<BookShowHouseVo> mBookShowHouseListVo;
    /**
     * Set only by fillView. handleInputBookShow and the modify dialog's confirm button dereference
     * it without a null check, so fillView must have run with a non-null object first.
     */
    private BookShowDetailVo mBookShowDetailVo;
    /**
     * Read only by showShareDialogDelay. The share button itself always passes the fixed source
     * "bookShowDetailPage".
     */
    private String mSourceFromPage;

    /**
     * Views are looked up at once, so root must already contain the layout. Nothing is shown until
     * fillView is called.
     */
    public BookShowDetailPresenter(BaseHttpCallActivity activity, View root, String bookshowId) {
        mActivity = activity;
        mBookShowId = bookshowId;
        initSelfView(root);
    }

    public void setSourceFromPage(String sourceFromPage) {
        mSourceFromPage = sourceFromPage;
    }

    public void setBookShowDetailList(ListVo<BookShowHouseVo> detailListVo) {
        mBookShowHouseListVo = detailListVo;
    }

    /**
     * findViewById returns null for a missing id, so iv_call and iv_message must exist in root or
     * the listener registration below throws.
     */
    private void initSelfView(View root) {
        mTvCallName = (TextView) root.findViewById(R.id.tv_name);
        mTvStatusDesc = (TextView) root.findViewById(R.id.tv_status_desc);
        mTvLookTime = (TextView) root.findViewById(R.id.tv_look_time_value);
        mTvTimeTitle = (TextView) root.findViewById(R.id.tv_look_time_name);
        mTvMeetPlace = (TextView) root.findViewById(R.id.tv_meet_place_value);
        mTvMeetPlaceTitle = (TextView) root.findViewById(R.id.tv_meet_place_name);
        mTvAddCustomer = (TextView) root.findViewById(R.id.tv_status);
        mIvCall = (ImageView) root.findViewById(R.id.iv_call);
        mIvMessage = (ImageView) root.findViewById(R.id.iv_message);
        mBootomBtnsLayout = (BottomBtnsLayout) root.findViewById(R.id.button_layout);
        mTvBookshowHouseTitle = root.findViewById(R.id.cu_bookshow_house_title);
        mTvBookshowCode = root.findViewById(R.id.cu_bookshow_house_code);
        mClBookShowHouseReport = root.findViewById(R.id.cl_cu_bookshow_house_report);
        mHouseDividerLine = root.findViewById(R.id.iv_divider);
        mIvCall.setOnClickListener(BookShowDetailPresenter.this);
        mIvMessage.setOnClickListener(BookShowDetailPresenter.this);
    }

    /**
     * The object is stored before drawing so later click handlers read this same instance. A null
     * object leaves the header as it was but still clears the bottom buttons.
     */
    public void fillView(BookShowDetailVo bookShowDetailVo) {
        mBookShowDetailVo = bookShowDetailVo;
        fillTopView(bookShowDetailVo);
        fillBottomView(bookShowDetailVo);
    }

    public void fillTopView(final BookShowDetailVo bookShowDetailVo) {
        // Null returns before any view is touched, so the previous texts stay on screen.
        if (bookShowDetailVo == null) return;
        mTvCallName.setText(bookShowDetailVo.callName);
        // An empty description keeps the text already shown instead of clearing it.
        if (!TextUtils.isEmpty(bookShowDetailVo.statusDesc))
            mTvStatusDesc.setText(bookShowDetailVo.statusDesc);
        mTvMeetPlace.setText(bookShowDetailVo.meetAddrStr);
        mTvLookTime.setText(bookShowDetailVo.bookShowTime);
        // STATUS_WAITING_ARRANGED also gets the waiting-arranged buttons in fillBottomView, so
        // both title and buttons switch together.
        if (BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_ARRANGED == bookShowDetailVo.status) {
            mTvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_book_time));
        } else {
            mTvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_look_time));
        }
        // Only the first tab's name is used as the house section title. An empty or null tab list
        // leaves the title unchanged.
        if (CollectionUtil.isNotEmpty(bookShowDetailVo.tabList)) {
            mTvBookshowHouseTitle.setText(bookShowDetailVo.tabList.get(0).name);
        }
        // INVISIBLE keeps the code link's layout space, unlike the GONE used for the report area
        // below.
        if (!TextUtils.isEmpty(bookShowDetailVo.scanCodeUrl)) {
            mTvBookshowCode.setVisibility(View.VISIBLE);
            mTvBookshowCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the analytics bridge returns 1 the click is treated as consumed and the
                    // handler does nothing. Every listener in this class begins with the same
                    // check.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    CustomerBusUtil.startWebViewActivity(mActivity, bookShowDetailVo.scanCodeUrl, "");
                }
            });
        } else {
            mTvBookshowCode.setVisibility(View.INVISIBLE);
        }
        // Type 0 shows the call and message icons and any other value hides them. The switch below
        // uses the same field to choose the add-customer link.
        if (bookShowDetailVo.insertCustomerButtonType == 0) {
            mIvCall.setVisibility(View.VISIBLE);
            mIvMessage.setVisibility(View.VISIBLE);
        } else {
            mIvCall.setVisibility(View.GONE);
            mIvMessage.setVisibility(View.GONE);
        }
        // The report entry and the divider are mutually exclusive: a non-empty report link shows
        // the entry and hides the divider, and no link does the opposite.
        if (!TextUtils.isEmpty(bookShowDetailVo.houseReportSchema)) {
            mClBookShowHouseReport.setVisibility(View.VISIBLE);
            mClBookShowHouseReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    CustomerBusUtil.startWebViewActivity(mActivity, bookShowDetailVo.houseReportSchema, "");
                }
            });
            mHouseDividerLine.setVisibility(View.GONE);
        } else {
            mHouseDividerLine.setVisibility(View.VISIBLE);
            mClBookShowHouseReport.setVisibility(View.GONE);
        }
        // Type 0 hides the link, 1 opens the customer picker and 2 opens the given link. Any other
        // value, and type 2 with an empty link, leaves the link's visibility, text and listener as
        // an earlier fill set them.
        switch (bookShowDetailVo.insertCustomerButtonType) {
            case 0:
                mTvAddCustomer.setVisibility(View.GONE);
                break;
            case 1:
                mTvAddCustomer.setVisibility(View.VISIBLE);
                mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                // A customer id already present changes the wording from add to modify. Both
                // wordings open the same picker with request code 1.
                if (!TextUtils.isEmpty(bookShowDetailVo.customerId)) {
                    mTvAddCustomer.setText(UIUtils.getString(R.string.cu_bookshow_modify_select_customer));
                } else {
                    mTvAddCustomer.setText(UIUtils.getString(R.string.cu_bookshow_add_select_customer));
                }
                mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        CustomerDigStaticsManager.postBookShowDetailClickAddCustomer();
                        //修改选客
                        BookShowSelectCustomerActivity.startActivityForResult(mActivity, 1);
                    }
                });
                break;
            case 2:
                if (!TextUtils.isEmpty(bookShowDetailVo.insertCustomerButtonSchema)) {
                    // The bundle is built once for each fill and captured by the listener, so
                    // every click sends the same sourceFrom value.
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceFrom", "bookShowSelectPage");

                    mTvAddCustomer.setVisibility(View.VISIBLE);
                    mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                    mTvAddCustomer.setText(UIUtils.getString(R.string.cu_go_to_add_customer));
                    mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            // The link is prefixed with a fixed scheme string and started with
                            // request code 1, the same code the customer picker uses.
                            CustomerBusUtil.startForResult(mActivity, "lianjiaatom://" + bookShowDetailVo.insertCustomerButtonSchema, 1, bundle);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Old buttons are removed before the null check, so each call rebuilds the bar from nothing
     * and a null object still leaves it empty. A status outside every case below adds no buttons
     * and keeps the bar's earlier visibility.
     */
    public void fillBottomView(final BookShowDetailVo bookShowDetailVo) {
        mBootomBtnsLayout.removeAllBtn();
        if (bookShowDetailVo == null) {
            return;
        }
        switch (bookShowDetailVo.status) {
            // These five in-progress statuses share one button set: share, cancel, input and edit
            // schedule.
            case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_RECEIVE:
            case BookShowDetailVo.STATUS_TYPE.STATUS_ARRANGED_NOT_INPUT:
            case BookShowDetailVo.STATUS_TYPE.STATUS_STATUS_VISITING:
            case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_INPUT:
            case BookShowDetailVo.STATUS_TYPE.STATUS_RECEIVE_AND_WAITING_ARRANGE:
                mBootomBtnsLayout.setVisibility(View.VISIBLE);
                setBottomViewForConfirmed(bookShowDetailVo);
                break;
            case BookShowDetailVo.STATUS_TYPE.STATUS_INPUTTED:
                mBootomBtnsLayout.setVisibility(View.VISIBLE);
                setBottomViewForInputed(bookShowDetailVo);
                break;
            // These six ended or cancelled statuses hide the bar completely.
            case BookShowDetailVo.STATUS_TYPE.STATUS_BROKER_NO_RECEIVE:
            case BookShowDetailVo.STATUS_TYPE.STATUS_BROKER_CANCEL:
            case BookShowDetailVo.STATUS_TYPE.STATUS_USER_CANCEL:
            case BookShowDetailVo.STATUS_TYPE.STATUS_PAST_DUE:
            case BookShowDetailVo.STATUS_TYPE.STATUS_CLIENT_CANCEL_BEFORE_AGENT_RECEIVE:
            case BookShowDetailVo.STATUS_TYPE.STATUS_CLIENT_CANCEL_AFTER_AGENT_RECEIVE:
                mBootomBtnsLayout.setVisibility(View.GONE);
                break;
            case BookShowDetailVo.STATUS_TYPE.STATUS_WAITING_ARRANGED:
                mBootomBtnsLayout.setVisibility(View.VISIBLE);
                setBottomViewForWaitingArranged();
                break;
        }
    }

    /**
     * The waiting-arranged bar offers only cancel and edit schedule. There is no share or input
     * button, because no appointment time has been fixed yet.
     */
    private void setBottomViewForWaitingArranged() {
        mBootomBtnsLayout.addLeftBtn(R.drawable.cu_bookshow_cancel_schedule,
                R.string.cu_bookshow_cancel_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        onCancelBookShow();
                    }
                });
        mBootomBtnsLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                //修改安排
                showEditScheduleDialog();
            }
        });
    }

    /**
     * The single button opens the customer's history when the object has a customer id. Without
     * one it shows a "customer lost" toast.
     */
    private void setBottomViewForInputed(final BookShowDetailVo bookShowDetailVo) {
        mBootomBtnsLayout.addRightBtn(R.string.cu_complete_and_query_history, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (!TextUtils.isEmpty(bookShowDetailVo.customerId)) {
                    NewCustomerDetailActivity.startActivity(mActivity, bookShowDetailVo.customerId);
                } else {
                    ToastUtilWrapper.toast(mActivity.getResources().getString(R.string.cu_customer_lost));
                }
            }
        });
    }

    /**
     * The listeners capture the object passed here, while handleInputBookShow and the edit dialog
     * read the stored mBookShowDetailVo. fillView passes the same instance to both paths.
     */
    private void setBottomViewForConfirmed(final BookShowDetailVo bookShowDetailVo) {
        mBootomBtnsLayout.addLeftBtn(R.drawable.cu_bookshow_share, R.string.share,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        CustomerDigStaticsManager.postClickBookShowShare();
                        // Missing customer data is checked before mHouseLoadComplete, so the
                        // "cannot share" message takes priority over "not ready".
                        if (bookShowDetailVo == null ||
                                TextUtils.isEmpty(bookShowDetailVo.customerId) ||
                                TextUtils.isEmpty(bookShowDetailVo.customerPhone)) {
                            ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_bookshow_sms_not_share_text));
                        } else {
                            if (!mHouseLoadComplete) {
                                ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_bookshow_share_not_ready));
                                return;
                            }
                            bookShowDetailVo.houseData = mBookShowHouseListVo;
                            //分享
                            showShareDialog(mBookShowHouseListVo, bookShowDetailVo, "bookShowDetailPage");
                        }
                    }
                });
        mBootomBtnsLayout.addLeftBtn(R.drawable.cu_bookshow_cancel_schedule,
                R.string.cu_bookshow_cancel_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                            return;
                        }
                        onCancelBookShow();
                    }
                });
        mBootomBtnsLayout.addRightBtn(R.string.cu_go_add_customer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                handleInputBookShow();
            }
        });
        mBootomBtnsLayout.addRightBtn(R.string.cu_edit_arrange, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                showEditScheduleDialog();
            }
        });
    }

    /**
     * With no customer id, a dialog offers the customer picker (request code 1). Otherwise the
     * input screen opens with request code 2.
     */
    private void handleInputBookShow() {
        CustomerDigStaticsManager.postBookShowDetailClickInput();
        if (TextUtils.isEmpty(mBookShowDetailVo.customerId)) {
            new MyAlertDialog(mActivity).setMessage(R.string.cu_bookshow_add_customer)
                    .setNegativeButton(R.string.cu_bookshow_not_bookshow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                        }
                    })
                    .setPositiveButton(R.string.cu_bookshow_to_add, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            BookShowSelectCustomerActivity.startActivityForResult(mActivity, 1);
                        }
                    }).show();
        } else {
            // For example, a tab with id "1" gives houseData only the accepted houses. Without
            // such a tab, the full list is passed.
            if (isExistAcceptHouse()) {
                mBookShowDetailVo.houseData = getAcceptHouseList(mBookShowHouseListVo);
            } else {
                mBookShowDetailVo.houseData = mBookShowHouseListVo;
            }
            BookShowInputActivity.startForResult(mActivity, mBookShowDetailVo, 2);
        }
    }

    /**
     * Returns a new ListVo of the accepted houses and leaves the given one as it is, so later
     * readers of mBookShowHouseListVo still see every house. For example, three houses with
     * statuses 1, 2 and 1 leave two. A null or empty list is returned unchanged.
     */
    private ListVo<BookShowHouseVo> getAcceptHouseList(ListVo<BookShowHouseVo> detailListVo) {
        if (detailListVo != null && CollectionUtil.isNotEmpty(detailListVo.voList)) {
            List<BookShowHouseVo> list = new ArrayList<>();
            for (BookShowHouseVo vo : detailListVo.voList) {
                if (vo.houseStatus == BookShowHouseVo.STATUS_TYPE.STATUS_ACCEPT) {
                    list.add(vo);
                }
            }
            // Only voList is set on the new ListVo. Other fields of the given one are not carried
            // over.
            ListVo<BookShowHouseVo> acceptListVo = new ListVo<>();
            acceptListVo.voList = list;
            return acceptListVo;
        }
        return detailListVo;
    }

    /**
     * Tab ids are strings, so the check compares against "1". It returns true as soon as any tab
     * matches, and false for a missing object or an empty tab list.
     */
    private boolean isExistAcceptHouse() {
        if (mBookShowDetailVo != null && CollectionUtil.isNotEmpty(mBookShowDetailVo.tabList)) {
            for (BookShowDetailVo.Tab tab : mBookShowDetailVo.tabList) {
                if (String.valueOf(1).equals(tab.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits 500 ms on the button bar's handler before showing the share dialog. getHandler is null
     * while the view is detached; in that case nothing is posted and no dialog appears.
     * mSourceFromPage is read when the runnable runs, not when it is posted.
     */
    public void showShareDialogDelay(final ListVo<BookShowHouseVo> bookShowHouseListVo, final BookShowDetailVo detailVo) {
        if (mBootomBtnsLayout != null && mBootomBtnsLayout.getHandler() != null) {
            mBootomBtnsLayout.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(bookShowHouseListVo, detailVo, mSourceFromPage);
                }
            }, 500);
        }
    }

    /**
     * Logs the click first. Confirming copies the current house list into the stored object, then
     * opens the modify screen with REQUEST_MODIFY_ARRANGE. Declining does nothing beyond the
     * analytics check.
     */
    public void showEditScheduleDialog() {
        CustomerDigStaticsManager.postBookShowDetailClickModifySchedule();
        new MyAlertDialog(mActivity).setMessage(R.string.cu_edit_schedule_tips)
                .setNegativeButton(R.string.cu_not_modify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                    }
                })
                .setPositiveButton(R.string.cu_continue_modify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        mBookShowDetailVo.houseData = mBookShowHouseListVo;
                        ModifyBookShowActivity.startActivityForResult(mActivity, mBookShowDetailVo, BookShowDetailActivity.REQUEST_MODIFY_ARRANGE);
                    }
                }).show();
    }

    /**
     * houseData is assigned before the finishing check, so the object carries the list even when
     * no dialog is shown.
     */
    private void showShareDialog(final ListVo<BookShowHouseVo> bookShowHouseListVo, final BookShowDetailVo bookShowDetailVo,
                                 final String sourceFromPage) {
        if (bookShowDetailVo != null) {
            bookShowDetailVo.houseData = bookShowHouseListVo;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The confirmation dialog is shown only when the activity is a FragmentActivity. Any other
        // activity gets nothing.
        if (mActivity instanceof FragmentActivity) {
            new MyAlertDialog(mActivity).setSubTitle(R.string.cu_bookshow_share_dialog_headlines)
                    .setMessage(R.string.cu_bookshow_share_dialog_content)
                    .setPositiveButton(R.string.cu_bookshow_share_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            // Assigned again on confirm because the object is shared, and
                            // handleInputBookShow may have replaced houseData with the filtered
                            // list while the dialog was open.
                            if (bookShowDetailVo != null) bookShowDetailVo.houseData = bookShowHouseListVo;
                            BookShowShareActivity.startActivity(mActivity, bookShowDetailVo, sourceFromPage);
                        }
                    }).show();
        }
    }

    /**
     * The confirmation dialog asks about cancelling the schedule.
     */
    private void onCancelBookShow() {
        // Logs the click, then asks for confirmation. Only the positive button sends the request.
        CustomerDigStaticsManager.postBookShowDetailClickCancelSchedule();
        new MyAlertDialog(mActivity).setMessage(R.string.cu_bookshow_cancel_schedule)
                .setNegativeButton(R.string.cu_not_cancel_schedule, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                    }
                })
                .setPositiveButton(R.string.cu_can_cancel_schedule, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // A new request is built on each confirm and kept in the field so that
                        // onCancel can abort it.
                        mCancelScheduleCall = ServiceGenerator.createService(BookShowApi.class).cancelBookShowSchedule(mBookShowId);
                        mCancelScheduleCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                            @Override
                            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                // dataCorrect is a LinkCallbackAdapter field, read only after the
                                // super call has handled the response. When it is false, this
                                // method adds nothing.
                                super.onResponse(result, response, throwable);
                                if (dataCorrect) {
                                    ToastUtilWrapper.toast(R.string.cu_success_tips);
                                    // Refreshing through the activity reloads the screen instead
                                    // of changing views here, so the new status arrives through
                                    // fillView.
                                    mActivity.onRefresh();
                                }
                            }
                        });
                    }
                }).show();
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }

        if (view.getId() == R.id.iv_call) {
            if (mBookShowDetailVo != null) {
                ContactUtil.goToCall(mActivity, mBookShowDetailVo.customerPhone);
            }
        }
        if (view.getId() == R.id.iv_message) {
            if (mBookShowDetailVo != null) {
                // Chat needs the ucid. Without it, an error toast is shown instead.
                if (!TextUtils.isEmpty(mBookShowDetailVo.ucid)) {
                    CommonMethodRouterUtil.goToChat(mBookShowDetailVo.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        }
    }

    /**
     * Does nothing when no cancel was ever confirmed. Otherwise it aborts the latest request.
     */
    public void onCancel() {
        if (mCancelScheduleCall != null) mCancelScheduleCall.cancel();
    }

}
