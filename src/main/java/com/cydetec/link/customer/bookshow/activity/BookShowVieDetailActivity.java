/*
 * Shows one viewing request that an agent can grab or accept, and lets the agent act on it.
 * startActivity passes the request id and an info flag, and initView resolves the id and binds the
 * views and the house list adapter. getLinkCall builds the detail request, and fillView renders
 * the returned OldBookShowVo and wires the chat, call and bottom action buttons. A grab or accept
 * response switches the screen to onUpdateSuccessView or onUpdateFailView and posts a list-update
 * event. These methods share the visibility of the bottom bar, the house list and the result
 * layout, each toggling it as the outcome changes.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.newim.ChatBtnPresenter;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.OwnerHouseListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo;
import com.cydetec.link.customer.bookshow.model.old.BookShowOpRtnVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.MobileNumberInfo;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.plugin.alliance.event.BookShowListUpdateEvent;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Response;

/**
 * 约看抢单详情
 */

public class BookShowVieDetailActivity extends BaseHttpCallActivity<OldBookShowVo> {

    /**
     * Id of the viewing request. It is used for the detail and phone-number requests and passed on
     * when adding the customer. It comes from the "id" extra or, when that is empty, from the
     * "data" extra's id.
     */
    private String mBookShowId;

    /**
     * Holds the unwrapped HouseDetailInfoVo of each house. Its click listener reads items back by
     * position.
     */
    private OwnerHouseListAdapter mAdapter;

    /**
     * The whole bottom bar. It is hidden as soon as a grab or accept outcome is shown.
     */
    private View ll_bottom;

    /**
     * Tappable part of the bottom bar that triggers the grab or accept request. initBottomBtn sets
     * its background for the too-late and status 3 cases.
     */
    private View ll_bottom_btn;

    private ListView lv_house_list;

    private TextView tv_book_action, tv_book_action_hint;

    private TextView tv_customer_name, tv_customer_details, tv_add_customer;

    private TextView tv_house_count, tv_house_unit, tv_house_addr;

    private TextView tv_visit_remark;

    private TextView tv_visit_time_title, tv_visit_time_start, tv_visit_time_end;

    private TextView tv_action_time;

    private MyProgressBar mProgressBar;

    private LinearLayout mLayoutResult;

    private LinearLayout mLayoutNone;

    private ImageView btn_chat;

    private ImageView btn_call;

    /**
     * Read from the "info" extra. When true, fillView switches to the success view right after
     * binding the data.
     */
    private boolean mInitSuccessView;

    // 期望看房时间文案，按 generalTime 取值
    private String[] mHopeStrArray;

    /**
     * Created in initView, which puts its button in the title bar's right area. It is unbound in
     * onDestroy.
     */
    private ChatBtnPresenter mChatBtnPresenter;

    /**
     * Same as passing info as false, so the screen opens in its normal, not-yet-acted state.
     */
    public static void startActivity(Context context, String id) {
        startActivity(context, id, false);
    }

    /**
     * Only "id" and "info" go into the intent. initView reads a "data" extra only as a fallback
     * source for the id.
     */
    public static void startActivity(Context context, String id, boolean info) {
        Intent intent = new Intent(context, BookShowVieDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_bookshow_activity_vie;
    }

    @Override
    protected HttpCall<Result<OldBookShowVo>> getLinkCall() {
        // Reads mBookShowId, which initView resolves from the intent extras.
        BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
        return api.getOldBookShowDetail(mBookShowId);
    }

    @Override
    protected void initView(View view) {
        // Runs first so that mLayoutResult and mLayoutNone are bound before fillView or the result
        // views toggle them.
        initSelfView();
        if (getIntent() != null) {
            OldBookShowVo oldBookDetailVo = (OldBookShowVo) getIntent().getSerializableExtra("data");
            mInitSuccessView = getIntent().getBooleanExtra("info", false);
            mBookShowId = getIntent().getStringExtra("id");
            // The "id" extra wins. Only when it is missing or empty is the serialized request's id
            // turned into text, for example an id of 42 becomes "42".
            if (TextUtils.isEmpty(mBookShowId) && oldBookDetailVo != null) {
                mBookShowId = oldBookDetailVo.id + "";
            }
        }

        // Loaded once here and indexed by generalTime in initVisitTime.
        mHopeStrArray = getResources().getStringArray(R.array.cu_book_time);

        // One progress bar serves both the phone-number request and the grab or accept request. It
        // is shown before each and dismissed in that request's callback.
        mProgressBar = new MyProgressBar(this);

        mChatBtnPresenter = new ChatBtnPresenter(this);
        ((LinkTitleBar)findViewById(R.id.title_bar)).getRightRootView().addView(mChatBtnPresenter.getViewBtn());

        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        tv_customer_details = (TextView) findViewById(R.id.tv_customer_details);
        tv_add_customer = (TextView) findViewById(R.id.tv_add_customer);
        tv_action_time = (TextView) findViewById(R.id.tv_action_time);

        tv_house_addr = (TextView) findViewById(R.id.tv_house_addr);
        tv_house_count = (TextView) findViewById(R.id.tv_house_count);
        tv_house_unit = (TextView) findViewById(R.id.tv_house_unit);

        lv_house_list = (ListView) findViewById(R.id.lv_house_list);

        tv_visit_remark = (TextView) findViewById(R.id.tv_visit_remark);

        btn_chat = (ImageView) findViewById(R.id.btn_chat);
        btn_call = (ImageView) findViewById(R.id.btn_call);

        ll_bottom = findViewById(R.id.ll_bottom);
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        tv_book_action = (TextView) findViewById(R.id.tv_book_action);
        tv_book_action_hint = (TextView) findViewById(R.id.tv_book_action_hint);

        tv_visit_time_title = (TextView) findViewById(R.id.tv_visit_time_title);
        tv_visit_time_start = (TextView) findViewById(R.id.tv_visit_time_start);
        tv_visit_time_end = (TextView) findViewById(R.id.tv_visit_time_end);

        // Item status 0 opens the house detail page. STATE_HOUSE_OFFLINE shows the delisted
        // toast, and any other value shows the deal-closed toast.
        mAdapter = new OwnerHouseListAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, View view) {
                if (mAdapter.getItem(position).status == 0) {
                    CustomerBusUtil.startHouseDetailActivity(BookShowVieDetailActivity.this, mAdapter.getItem(position).id);
                } else {
                    ToastUtilWrapper.toast(mAdapter.getItem(position).status == HouseDetailInfoVo.STATE_HOUSE_OFFLINE
                            ? "\u8be5\u623f\u6e90\u5df2\u4e0b\u67b6\uff01\u65e0\u6cd5\u67e5\u770b\u623f\u6e90\u8be6\u60c5\u3002"
                            : "\u8be5\u623f\u6e90\u5df2\u6210\u4ea4\uff01\u65e0\u6cd5\u67e5\u770b\u623f\u6e90\u8be6\u60c5\u3002");
                }
            }
        });
        lv_house_list.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(final OldBookShowVo data) {
        tv_customer_name.setText(data.callName);
        tv_customer_details.setText(data.mobile);
        // createTime is read as epoch milliseconds and only the hour and minute are shown, so a
        // request created at 14:05 local time reads "14:05".
        tv_action_time.setText(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(data.createTime)));

        // With houses present, the address comes from the first house only and the count string is
        // formatted with the list size, for example 3 for three houses. Each entry's info is
        // unwrapped into a flat list for the adapter.
        if (CollectionUtil.isNotEmpty(data.houseData)) {
            tv_house_addr.setText(data.houseData.get(0).info.resblockName + " - ");
            tv_house_count.setText(getString(R.string.cu_unit_tao, data.houseData.size()));
            tv_house_count.setVisibility(View.VISIBLE);
            tv_house_unit.setVisibility(View.VISIBLE);
            ArrayList<HouseDetailInfoVo> houseDetailInfoVos = new ArrayList<>();
            for (int i = 0; i < data.houseData.size(); i++) {
                houseDetailInfoVos.add(data.houseData.get(i).info);
            }
            mAdapter.setDatas(houseDetailInfoVos);
            lv_house_list.setVisibility(View.VISIBLE);
            // The result layout stays hidden until a grab or accept outcome is shown.
            mLayoutResult.setVisibility(View.GONE);
            mLayoutNone.setVisibility(View.GONE);
        } else {
            // Without houses, a no-booking hint replaces the address, the empty layout appears,
            // and the count text is set to zero even though it is hidden.
            tv_house_addr.setText(R.string.cu_book_show_nobookhint);
            tv_house_count.setText(getString(R.string.cu_unit_tao, 0));
            tv_house_count.setVisibility(View.GONE);
            tv_house_unit.setVisibility(View.GONE);
            lv_house_list.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.GONE);
            mLayoutNone.setVisibility(View.VISIBLE);
        }

        //业主留言
        tv_visit_remark.setText(StringUtil.isEmpty(StringUtil.trim(data.userNote)) ? "无" : data.userNote);

        btn_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat opens only for isLj requests, using their ucid. Any other request gets an
                // error toast instead.
                if (data.isLj) {
                    CommonMethodRouterUtil.goToChat(data.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        });
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the owner's number from the server on each tap instead of dialing the
                // mobile text shown on screen.
                mProgressBar.show();
                BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                api.getMobileNumber(data.id + "").enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(BookShowVieDetailActivity.this) {
                    @Override
                    public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // The response can arrive after the screen has started finishing, so it
                        // returns before touching the progress bar or starting a call.
                        if (isFinishing()) {
                            return;
                        }
                        mProgressBar.dismiss();
                        // dataCorrect is the callback adapter's flag, read after super.onResponse.
                        // The dialer opens only with a non-null number; otherwise the progress bar
                        // simply closes.
                        if (dataCorrect && result.data != null && result.data.mobile != null) {
                            ContactUtil.goToCall(BookShowVieDetailActivity.this, result.data.mobile);
                        }
                    }
                });
            }
        });
        ll_bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // STATUS_WAIT_GRAB sends a grab request and STATUS_WAIT_ACCEPT an accept request.
                // For any other status with no lateReason, the switch returns and nothing happens.
                // For any other status with a lateReason, the reason is shown in a dialog.
                if (data.status == OldBookShowVo.STATUS_WAIT_GRAB || data.status == OldBookShowVo.STATUS_WAIT_ACCEPT || TextUtils.isEmpty(data.lateReason)) {
                    BookShowApi api = ServiceGenerator.createService(BookShowApi.class);
                    HttpCall<Result<BookShowOpRtnVo>> httpCall;
                    switch (data.status) {
                        case OldBookShowVo.STATUS_WAIT_GRAB:
                            httpCall = api.postBookShowGrab(data.id);
                            break;
                        case OldBookShowVo.STATUS_WAIT_ACCEPT:
                            httpCall = api.postBookShowAccept(data.id);
                            break;
                        default:
                            return;
                    }
                    // Shown only once a request has been chosen, so the default branch above
                    // returns without leaving a progress bar open.
                    mProgressBar.show();
                    httpCall.enqueue(new LinkCallbackAdapter<Result<BookShowOpRtnVo>>(BookShowVieDetailActivity.this) {
                        @Override
                        public void onResponse(Result<BookShowOpRtnVo> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            mProgressBar.dismiss();
                            if (dataCorrect && result.data != null) {
                                // Applies the visibility changes shared by both result views
                                // before choosing which one to fill in.
                                ll_bottom.setVisibility(View.GONE);
                                lv_house_list.setVisibility(View.GONE);
                                mLayoutResult.setVisibility(View.VISIBLE);
                                btn_chat.setVisibility(View.VISIBLE);
                                btn_call.setVisibility(View.VISIBLE);
                                // onUpdateSuccessView still receives the status from before the
                                // request. STATUS_WAIT_GRAB therefore shows the grab texts and any
                                // other status shows the accept texts.
                                if (result.data.result) {
                                    onUpdateSuccessView(data);
                                } else {
                                    onUpdateFailView();
                                    // On failure the server's message is shown. When the code is
                                    // BOOKSHOW_EXCEED the button uses the tomorrow label;
                                    // otherwise it uses the plain acknowledge label.
                                    DialogUtils.showComfirmDialog(BookShowVieDetailActivity.this, result.data.message,
                                            result.data.code == BookShowOpRtnVo.BOOKSHOW_EXCEED ? R.string.cu_bookshow_vie_tomorrow : R.string.i_know, null);
                                }

                                // Posted after both a won and a lost outcome so subscribers can
                                // refresh their lists. It is not posted when the response was
                                // unusable.
                                PluginEventBusUtil.post(new BookShowListUpdateEvent());
                            } else {
                                ToastUtilWrapper.toast(R.string.error_load_data_failed);
                            }
                        }
                    });
                } else {
                    DialogUtils.showComfirmDialog(BookShowVieDetailActivity.this, data.lateReason, R.string.i_know, null);
                }
            }
        });

        // Runs after the listeners are set. When mInitSuccessView is true, the success view then
        // hides the bottom bar and list that were just prepared.
        initVisitTime(data);
        initBottomBtn(data);
        if (mInitSuccessView) {
            onUpdateSuccessView(data);
        }
    }

    private void initVisitTime(OldBookShowVo oldBookDetailVo) {
        tv_visit_time_title.setText(R.string.cu_bookshow_hope_time);
        // A generalTime of 0 or above 4 means no specific slot, so only the first array entry is
        // shown and the end text is hidden. Values 1 to 4 show the formatted date plus the entry
        // at that index. For example, generalTime 2 shows the "MM月dd日 " date followed by entry 2,
        // so the array needs at least five entries.
        if (oldBookDetailVo.generalTime == 0 || oldBookDetailVo.generalTime > 4) {
            tv_visit_time_start.setText(mHopeStrArray[0]);
            tv_visit_time_end.setVisibility(View.GONE);
        } else {
            tv_visit_time_start.setVisibility(View.VISIBLE);
            tv_visit_time_start.setText(DateUtil.getSafeSimpleDateFormat("MM月dd日").format(new Date(oldBookDetailVo.generalDate)) + " ");
            tv_visit_time_end.setVisibility(View.VISIBLE);
            tv_visit_time_end.setText(mHopeStrArray[oldBookDetailVo.generalTime]);
        }
    }

    private void initBottomBtn(OldBookShowVo data) {
        // Status 3 and 4 get the grab and accept labels with a green background. Any other status
        // shows the too-late label on the main background colour. A tap on it is still handled by
        // the listener set in fillView.
        switch (data.status) {
            case 3:
                tv_book_action.setText(R.string.cu_bookshow_vie_quickly);
                tv_book_action_hint.setText(R.string.cu_book_show_grabhint);
                ll_bottom_btn.setBackgroundResource(R.drawable.btn_green_selector);
                break;
            case 4:
                tv_book_action.setText(R.string.cu_bookshow_vie_accept);
                tv_book_action_hint.setText(R.string.cu_book_show_accepthint);
                tv_book_action.setBackgroundResource(R.drawable.btn_green_selector);
                break;
            default:
                tv_book_action.setText(R.string.cu_bookshow_vie_toolate);
                tv_book_action_hint.setText(R.string.cu_book_show_grabhint);
                ll_bottom_btn.setBackgroundColor(UIUtils.getColor(R.color.main_background));
                break;
        }
    }

    /**
     * Fills the result layout for a successful grab or accept. It shows the schedule sections, the
     * success icon, status-based texts, a button to page 0 of the list pager, and either an
     * added-customer note or an add-customer link.
     */
    private void onUpdateSuccessView(final OldBookShowVo data) {
        ll_bottom.setVisibility(View.GONE);
        lv_house_list.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        btn_chat.setVisibility(View.VISIBLE);
        btn_call.setVisibility(View.VISIBLE);
        String strGrab, strGrabHint;
        if (data.status == OldBookShowVo.STATUS_WAIT_GRAB) {
            strGrab = UIUtils.getString(R.string.cu_book_show_grabsuccess);
            strGrabHint = UIUtils.getString(R.string.cu_book_show_grabhint);
        } else {
            strGrab = UIUtils.getString(R.string.cu_book_show_acceptsuccess);
            strGrabHint = UIUtils.getString(R.string.cu_book_show_accepthint);
        }
        // The schedule sections are visible only in the success view. onUpdateFailView hides them
        // again.
        findViewById(R.id.schedule_title).setVisibility(View.VISIBLE);
        findViewById(R.id.schedule_detail).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_book_logo).setBackgroundResource(R.drawable.icon_alert_success);
        ((TextView) findViewById(R.id.tv_book_result)).setText(strGrab);
        ((TextView) findViewById(R.id.tv_book_resulthint)).setText(strGrabHint);
        Button btnAction = (Button) findViewById(R.id.btn_book_resultaction);
        btnAction.setText(R.string.cu_book_show_check_list);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookShowListPagerActivity.startActivity(BookShowVieDetailActivity.this, 0);
            }
        });
        // Either way, the mobile number in tv_customer_details is replaced by the added or
        // not-added note.
        if (data.customerAdded) {
            tv_customer_details.setText(getString(R.string.cu_customer_added));
            tv_add_customer.setVisibility(View.GONE);
        } else {
            tv_customer_details.setText(getString(R.string.cu_customer_not_added));
            tv_add_customer.setVisibility(View.VISIBLE);
            tv_add_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the name and phone type "1" are prefilled. CustomerInputActivity also
                    // receives mBookShowId as text and 0.
                    CustomerInputReqVo customer = new CustomerInputReqVo();
                    customer.name = data.callName;
                    customer.phoneType = String.valueOf(1);
                    CustomerInputActivity.startActivityFromBookShow(BookShowVieDetailActivity.this, mBookShowId + "", customer, 0);
                }
            });
        }
    }

    /**
     * Fills the result layout for a lost grab or accept with the fail icon, too-slow texts and a
     * button back to the pool screen.
     */
    private void onUpdateFailView() {
        ll_bottom.setVisibility(View.GONE);
        lv_house_list.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        btn_chat.setVisibility(View.VISIBLE);
        btn_call.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the title's space in the layout, while GONE collapses the detail
        // entirely.
        findViewById(R.id.schedule_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.schedule_detail).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.iv_book_logo)).setBackgroundResource(R.drawable.icon_alert_fail);
        ((TextView) findViewById(R.id.tv_book_result)).setText(R.string.cu_book_show_tooslow);
        ((TextView) findViewById(R.id.tv_book_resulthint)).setText(R.string.cu_book_show_tooslowhint);
        Button btnAction = (Button) findViewById(R.id.btn_book_resultaction);
        btnAction.setText(R.string.cu_book_show_return_list);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pool screen with no extras.
                IntentUtils.goToActivity(BookShowVieDetailActivity.this, BookShowViewPoolActivity.class, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView, after the base class teardown has run.
        mChatBtnPresenter.unbind();
    }

    /**
     * Binds the result layout and the empty-data layout that fillView and the result views show or
     * hide.
     */
    private void initSelfView() {
        // 操作结果
        mLayoutResult = (LinearLayout) findViewById(R.id.ll_book_operate_result);
        mLayoutNone = (LinearLayout) findViewById(R.id.ll_has_no_data);
    }
}
