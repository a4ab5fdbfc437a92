/*
 * Drives the top section of the VR bookshow start screen. The constructor binds views and
 * registers itself as click listener for the call, message and choose buttons. fillView stores the
 * detail object and sets texts, icons, the house report entry and the add-customer button from it.
 * Clicks read that stored object and the activity's current house selection to call, chat or open
 * the add-bookshow screen, posting statistics along the way.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectCustomerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowVrStartActivity;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class BookShowVrStartPresenter implements View.OnClickListener {

    /**
     * Used as the context for every navigation and as the source of the selected houses.
     */
    private final BookShowVrStartActivity mActivity;
    private TextView mTvCallName;
    private TextView mTvStatusDesc;
    private TextView mTvLookTime;
    private TextView mTvTimeTitle;
    private TextView mTvMeetPlace;
    private TextView mTvMeetPlaceTitle;
    private TextView mTvAddCustomer;
    private ImageView mIvCall;
    private ImageView mIvMessage;
    private ViewGroup mClBookShowHouseReport;
    private View mHouseDividerLine;
    /**
     * Holds the last object passed to fillView; the call, chat and add-bookshow actions do nothing
     * while it is null.
     */
    private BookShowDetailVo mBookShowDetailVo;

    public BookShowVrStartPresenter(BookShowVrStartActivity activity, View view) {
        mActivity = activity;
        initSelfView(view);
    }

    private void initSelfView(View view) {
        mTvCallName = view.findViewById(R.id.tv_name);
        mTvStatusDesc = view.findViewById(R.id.tv_status_desc);
        mTvLookTime = view.findViewById(R.id.tv_look_time_value);
        mTvTimeTitle = view.findViewById(R.id.tv_look_time_name);
        mTvMeetPlace = view.findViewById(R.id.tv_meet_place_value);
        mTvMeetPlaceTitle = view.findViewById(R.id.tv_meet_place_name);
        mTvAddCustomer = view.findViewById(R.id.tv_status);
        mIvCall = view.findViewById(R.id.iv_call);
        mIvMessage = view.findViewById(R.id.iv_message);
        mClBookShowHouseReport = view.findViewById(R.id.cl_cu_bookshow_house_report);
        mHouseDividerLine = view.findViewById(R.id.iv_divider);

        mIvCall.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        view.findViewById(R.id.choose_button_layout).setOnClickListener(this);
    }

    /**
     * Stores the object even when it is null, which clears what clicks use while the texts from
     * the previous fill stay on screen.
     */
    public void fillView(BookShowDetailVo bookShowDetailVo) {
        this.mBookShowDetailVo = bookShowDetailVo;
        fillTopView(bookShowDetailVo);
    }

    private void fillTopView(final BookShowDetailVo bookShowDetailVo) {
        if (bookShowDetailVo == null) {
            return;
        }
        String callName = bookShowDetailVo.callName;
        SensitiveDataMonitor.monitor(callName);
        mTvCallName.setText(callName);
        String statusDesc = TextUtils.isEmpty(bookShowDetailVo.statusDesc) ? "" : bookShowDetailVo.statusDesc;
        SensitiveDataMonitor.monitor(statusDesc);
        mTvStatusDesc.setText(statusDesc);

        // Meeting place rows are always hidden here, whatever the detail holds.
        mTvMeetPlaceTitle.setVisibility(View.GONE);
        mTvMeetPlace.setVisibility(View.GONE);

        // Relabels the time row as connection time and shows vrConnectionTime in it.
        String connectTime = UIUtils.getString(R.string.cu_bookshow_connect_time);
        SensitiveDataMonitor.monitor(connectTime);
        mTvTimeTitle.setText(connectTime);
        String vrConnectionTime = bookShowDetailVo.vrConnectionTime;
        SensitiveDataMonitor.monitor(vrConnectionTime);
        mTvLookTime.setText(vrConnectionTime);
        // A detail without an entered customer gets no call or message icons.
        if (bookShowDetailVo.vrIsInputCustomer) {
            mIvCall.setVisibility(View.VISIBLE);
            mIvMessage.setVisibility(View.VISIBLE);
        } else {
            mIvCall.setVisibility(View.GONE);
            mIvMessage.setVisibility(View.GONE);
        }

        // The report entry and the divider are mutually exclusive: a non-empty report schema shows
        // the entry and hides the divider, and otherwise the reverse. A listener set by an earlier
        // fill stays attached to the entry while it is hidden.
        if (!TextUtils.isEmpty(bookShowDetailVo.houseReportSchema)) {
            mClBookShowHouseReport.setVisibility(View.VISIBLE);
            mClBookShowHouseReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the tap is consumed and nothing opens;
                    // every click handler here uses the same gate.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    CustomerBusUtil.startWebViewActivity(mActivity, bookShowDetailVo.houseReportSchema, "");
                }
            });
            mHouseDividerLine.setVisibility(View.GONE);
        } else {
            mHouseDividerLine.setVisibility(View.VISIBLE);
            mClBookShowHouseReport.setVisibility(View.GONE);
        }

        // Type 0 hides the button, 1 runs customer selection, and 2 opens a schema page. Any other
        // value leaves the view exactly as it was.
        switch (bookShowDetailVo.insertCustomerButtonType) {
            case 0:	//不展示
                mTvAddCustomer.setVisibility(View.GONE);
                break;
            case 2:	//跳转android其他页面
                // With type 2 but an empty schema nothing changes, so visibility, text and
                // listener keep their layout or earlier values.
                if (!TextUtils.isEmpty(bookShowDetailVo.insertCustomerButtonSchema)) {
                    final Bundle bundle = new Bundle();
                    // The bundle is built once per fill and captured by the listener, so every tap
                    // sends the same sourceFrom extra.
                    bundle.putString("sourceFrom", "bookShowSelectPage");
                    mTvAddCustomer.setVisibility(View.VISIBLE);
                    mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                    String addCustomerText = UIUtils.getString(R.string.cu_go_to_add_customer);
                    SensitiveDataMonitor.monitor(addCustomerText);
                    mTvAddCustomer.setText(addCustomerText);

                    mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                            // Appends the schema to a fixed URI prefix and launches it for result
                            // with request code 1, the same code the type-1 path uses.
                            CustomerBusUtil.startForResult(mActivity,
                                    "lianjiaatom://" + bookShowDetailVo.insertCustomerButtonSchema,
                                    1, bundle);
                        }
                    });
                }
                break;
            case 1:	//展示
                mTvAddCustomer.setVisibility(View.VISIBLE);
                mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                // A non-empty customerId switches the label to modify; a null or empty id shows
                // the add label.
                if (!TextUtils.isEmpty(bookShowDetailVo.customerId)) {
                    String modifyText = UIUtils.getString(R.string.cu_bookshow_modify_select_customer);
                    SensitiveDataMonitor.monitor(modifyText);
                    mTvAddCustomer.setText(modifyText);
                } else {
                    String addText = UIUtils.getString(R.string.cu_bookshow_add_select_customer);
                    SensitiveDataMonitor.monitor(addText);
                    mTvAddCustomer.setText(addText);
                }
                mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // The statistic is posted before customer selection opens for result with
                        // request code 1.
                        CustomerDigStaticsManager.postBookShowDetailClickAddCustomer();
                        BookShowSelectCustomerActivity.startActivityForResult(mActivity, 1);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.iv_call) {
            if (mBookShowDetailVo != null) {
                ContactUtil.goToCall(mActivity, mBookShowDetailVo.customerPhone);
            }
        }
        if (v.getId() == R.id.iv_message) {
            if (mBookShowDetailVo != null) {
                // An empty ucid cannot open a chat, so an error toast is shown instead.
                if (!TextUtils.isEmpty(mBookShowDetailVo.ucid)) {
                    CommonMethodRouterUtil.goToChat(mBookShowDetailVo.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        } else if (v.getId() == R.id.choose_button_layout) {
            List<BookShowHouseVo> houseSelectList = mActivity.getHouseSelectList();
            if (!CollectionUtil.isEmpty(houseSelectList)) {
                if (mBookShowDetailVo != null) {
                    // The call name is sent only when a customerId exists; with customerId "" and
                    // a callName set, an empty name is passed.
                    String customerName = TextUtils.isEmpty(mBookShowDetailVo.customerId) ? "" : mBookShowDetailVo.callName;
                    // The first string argument is always empty, and the selected houses are
                    // converted by BookShowHouseVo.getHouseSourceList before being passed on.
                    AddBookShowActivity.startActivity(mActivity, "", mBookShowDetailVo.customerId,
                             mBookShowDetailVo.ucid, customerName, BookShowHouseVo.getHouseSourceList(houseSelectList));
                    CustomerDigStaticsManager.postBookShowVrToBookShowClick();
                }
            } else {
                // Without a selection, a toast asks for more than zero items and nothing opens.
                ToastUtil.toast(mActivity, "选择个数要大于0");
            }
            // The confirm statistic is posted on every choose tap, even with no selection or no
            // detail object. The other statistic is posted only after a launch.
            CustomerDigStaticsManager.postBookShowVrToBookShowConfirmClick();
        }
    }
}
