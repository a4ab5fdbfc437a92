/*
 * Drives the header and bottom button bar of a VR book-show detail screen by binding views from a
 * passed-in item view and handling their clicks. The constructor finds the views and, in choice
 * mode, replaces the bottom buttons with one choose-button that hands the activity's selected
 * houses to AddBookShowActivity. fillView stores the detail object, fills the texts, shows or
 * hides the call/IM icons, the report entry and the add-customer button, and then, outside choice
 * mode, redraws the bottom bar. The bottom bar switches between a normal state (go to book-show,
 * plus an optional VR launch) and an invalid-marking state (cancel plus confirm) through
 * mIsInvalid. updateBottomBtns writes that flag and onClick reads it, and confirming goes through
 * a dialog before the activity is asked to submit the invalid house list.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowSelectCustomerActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class BookShowVrDetailPresenter implements View.OnClickListener {
    /**
     * Used as the context for every navigation and toast, and as the holder of the house lists and
     * the invalid-state views that this presenter switches.
     */
    private final BookShowVrDetailActivity mActivity;
    private ImageView mIvCall;
    private ImageView mIvMessage;
    private TextView mTvAddCustomer;
    private TextView mTvLookTime;
    private TextView mTvTimeTitle;
    /**
     * Stays null until fillView runs, and becomes null again if fillView gets null, so every click
     * path checks it before reading from it.
     */
    private BookShowDetailVo mBookShowDetailVo;
    private TextView mTvCallName;
    private TextView mTvStatusDesc;
    /**
     * Starts false and is written only in updateBottomBtns; onClick reads it to decide what the
     * two bottom buttons mean.
     */
    private boolean mIsInvalid;
    private LinearLayout mBottomBtnsLayout;
    private TextView mTvCancel;
    private View mMidDivider;
    private TextView mTvConfirm;
    private TextView mTvMeetPlace;
    private TextView mTvMeetPlaceTitle;
    //是否多选模式
    private boolean mChoiceMode;
    /**
     * Passed unchanged to the new screen when the left bottom button reopens this activity in
     * choice mode.
     */
    private String mBookshowId;
    private ViewGroup mClBookShowHouseReport;
    private View mHouseDividerLine;

    public BookShowVrDetailPresenter(BookShowVrDetailActivity activity, View itemView, String bookshowId, boolean choiceMode) {
        mActivity = activity;
        mBookshowId = bookshowId;
        mChoiceMode = choiceMode;
        // Runs in the constructor so that every view field is set before fillView or
        // updateBottomBtns can touch it.
        initSelfView(itemView);
    }

    private void initSelfView(View itemView) {
        mTvCallName = itemView.findViewById(R.id.tv_name);
        mTvStatusDesc = itemView.findViewById(R.id.tv_status_desc);
        mTvLookTime = itemView.findViewById(R.id.tv_look_time_value);
        mTvTimeTitle = itemView.findViewById(R.id.tv_look_time_name);
        mTvMeetPlace = itemView.findViewById(R.id.tv_meet_place_value);
        mTvMeetPlaceTitle = itemView.findViewById(R.id.tv_meet_place_name);
        mTvAddCustomer = itemView.findViewById(R.id.tv_status);
        mIvCall = itemView.findViewById(R.id.iv_call);
        mIvMessage = itemView.findViewById(R.id.iv_message);
        mBottomBtnsLayout = itemView.findViewById(R.id.button_layout);
        mMidDivider = itemView.findViewById(R.id.middle_divider);
        mClBookShowHouseReport = itemView.findViewById(R.id.cl_cu_bookshow_house_report);
        mHouseDividerLine = itemView.findViewById(R.id.iv_divider);
        mTvCancel = itemView.findViewById(R.id.bookshow_cancel);
        mTvConfirm = itemView.findViewById(R.id.bookshow_confirm);
        // All four views share this class's onClick, which tells them apart by view id.
        mIvCall.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // Hidden by default; only the choice-mode branch below shows it again.
        itemView.findViewById(R.id.bookshow_choosehouse).setVisibility(View.GONE);
        if (mChoiceMode) {
            itemView.findViewById(R.id.bookshow_choosehouse).setVisibility(View.VISIBLE);
            View chooseButtonLayout = itemView.findViewById(R.id.choose_button_layout);
            chooseButtonLayout.setVisibility(View.VISIBLE);
            chooseButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return of 1 from the analytics bridge ends the handler before any action;
                    // the same guard opens every click handler in this class.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // The selection is read from the activity at click time, so it reflects
                    // whatever the user ticked after the view was built.
                    List<BookShowHouseVo> bookShowHouseVoList = mActivity.getHouseSelectList();
                    if (!CollectionUtil.isEmpty(bookShowHouseVoList)) {
                        if (mBookShowDetailVo != null) {
                            // The call name is passed only together with a customer id: with
                            // customerId empty, callName becomes "" even if the detail carries a
                            // name.
                            String callName = TextUtils.isEmpty(mBookShowDetailVo.customerId) ? "" : mBookShowDetailVo.callName;
                            AddBookShowActivity.startActivity(mActivity, "",
                                    mBookShowDetailVo.customerId, mBookShowDetailVo.ucid, callName, BookShowHouseVo.getHouseSourceList(bookShowHouseVoList));
                            CustomerDigStaticsManager.postBookShowVrToBookShowClick();
                        }

                    } else {
                        ToastUtil.toast(mActivity, "选择个数要大于0");
                    }
                    // Posted on every tap, including an empty selection or a detail that is still
                    // null.
                    CustomerDigStaticsManager.postBookShowVrToBookShowConfirmClick();
                }
            });
            // Hidden in choice mode; fillTopView also skips updateBottomBtns in this mode, so the
            // bar stays hidden.
            mBottomBtnsLayout.setVisibility(View.GONE);
            mTvCancel.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.GONE);
        }

    }

    /**
     * The detail is stored before the null check in fillTopView, so passing null clears it and
     * turns the call, IM and bottom actions into no-ops.
     */
    public void fillView(BookShowDetailVo bookShowDetailVo) {
        mBookShowDetailVo = bookShowDetailVo;
        fillTopView(bookShowDetailVo);
    }

    private void fillTopView(final BookShowDetailVo bookShowDetailVo) {
        if (bookShowDetailVo == null) {
            return;
        }
        mTvCallName.setText(bookShowDetailVo.callName);

        // A null or empty status description is shown as an empty text rather than left at its
        // previous value.
        String statusDesc = "";
        if (!TextUtils.isEmpty(bookShowDetailVo.statusDesc)) {
            statusDesc = bookShowDetailVo.statusDesc;
        }
        mTvStatusDesc.setText(statusDesc);
        // The meeting place is always hidden here, and the time row is relabelled as the VR
        // connection time.
        mTvMeetPlaceTitle.setVisibility(View.GONE);
        mTvMeetPlace.setVisibility(View.GONE);
        mTvTimeTitle.setText(UIUtils.getString(R.string.cu_bookshow_connect_time));
        mTvLookTime.setText(bookShowDetailVo.vrConnectionTime);
        //根据是否录入客户控制电话和IM按钮展示
        if (bookShowDetailVo.vrIsInputCustomer) {
            mIvCall.setVisibility(View.VISIBLE);
            mIvMessage.setVisibility(View.VISIBLE);
        } else {
            mIvCall.setVisibility(View.GONE);
            mIvMessage.setVisibility(View.GONE);
        }
        //处理底部带看报告数据
        if (!TextUtils.isEmpty(bookShowDetailVo.houseReportSchema)) {
            mClBookShowHouseReport.setVisibility(View.VISIBLE);
            // The listener captures the detail passed to this call, so it opens the report schema
            // from the fill that created it.
            mClBookShowHouseReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    CustomerBusUtil.startWebViewActivity(mActivity, bookShowDetailVo.houseReportSchema, "");
                }
            });
            // The divider line and the report entry are shown alternately, never both.
            mHouseDividerLine.setVisibility(View.GONE);
        } else {
            mHouseDividerLine.setVisibility(View.VISIBLE);
            mClBookShowHouseReport.setVisibility(View.GONE);
        }
        //判断客户items，控制客户item展示
        int insertCustomerButtonType = bookShowDetailVo.insertCustomerButtonType;
        // Code 0 hides the button, 1 lets the user select or modify a customer, and 2 opens an
        // add-customer schema. Any other value, or code 2 with an empty schema, leaves the button
        // exactly as the previous fill set it.
        switch (insertCustomerButtonType) {
            case 0:
                mTvAddCustomer.setVisibility(View.GONE);
                break;
            case 1:
                mTvAddCustomer.setVisibility(View.VISIBLE);
                mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                // A detail that already has a customer id shows the modify label, and one without
                // shows the add label.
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
                        // Request code 1 is also used by the case 2 path, so both return through
                        // the same result code.
                        BookShowSelectCustomerActivity.startActivityForResult(mActivity, 1);
                    }
                });
                break;
            case 2:
                if (!TextUtils.isEmpty(bookShowDetailVo.insertCustomerButtonSchema)) {
                    // A new bundle is built on each fill and captured by the listener below.
                    final Bundle bundle = new Bundle();
                    bundle.putString("sourceFrom", "bookShowSelectPage");
                    mTvAddCustomer.setVisibility(View.VISIBLE);
                    mTvAddCustomer.setTextColor(UIUtils.getColor(R.color.color_FF7575));
                    mTvAddCustomer.setText(UIUtils.getString(R.string.cu_go_to_add_customer));
                    mTvAddCustomer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                return;
                            }
                            // The schema from the detail is appended to a fixed scheme prefix
                            // before routing.
                            CustomerBusUtil.startForResult(mActivity, "lianjiaatom://" + bookShowDetailVo.insertCustomerButtonSchema, 1, bundle);
                        }
                    });
                }
                break;
        }
        // In choice mode the bottom bar is never redrawn, which keeps it hidden.
        if (!mChoiceMode) {
            // Passing the current flag keeps the invalid-marking state across a refill instead of
            // resetting it.
            updateBottomBtns(mIsInvalid);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (v.getId() == R.id.iv_call) {
            if (mBookShowDetailVo != null) {
                // The stored phone value is handed over unchecked; only a null detail is guarded.
                ContactUtil.goToCall(mActivity, mBookShowDetailVo.customerPhone);
            }
        } else if (v.getId() == R.id.iv_message) {
            if (mBookShowDetailVo != null) {
                // An empty user id shows an error toast instead of opening chat.
                if (!TextUtils.isEmpty(mBookShowDetailVo.ucid)) {
                    CommonMethodRouterUtil.goToChat(mBookShowDetailVo.ucid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        } else if (v.getId() == R.id.bookshow_cancel) {
            //取消操作
            if (mIsInvalid) {
                //埋点无效码测 底部按钮点击
                CustomerDigStaticsManager.postBookShowVrDetailBottomBtnClick(false);
                // Leaves invalid-marking mode without submitting anything.
                cancelInvalid();
            } else {
                if (mBookShowDetailVo != null) {
                    // In the normal state the left button reopens this screen in choice mode for
                    // the same book-show id.
                    BookShowVrDetailActivity.startActivityChoiceMode(mActivity, mBookshowId);
                    CustomerDigStaticsManager.postBookShowVrToBookShowClick();
                }
            }
        } else if (v.getId() == R.id.bookshow_confirm) {
            if (mIsInvalid) {
                //埋点无效码测 底部按钮点击
                CustomerDigStaticsManager.postBookShowVrDetailBottomBtnClick(true);
                // The activity validates the marked houses; if that fails, only a toast is shown
                // and no dialog opens.
                if (!mActivity.verifyInvalidHouseList()) {
                    ToastUtilWrapper.toast(R.string.cu_bookshow_verify_invalid_house);
                } else {
                    //埋点无效码测 二次确认弹窗曝光
                    CustomerDigStaticsManager.postBookShowDetailInvalidConfirmDialogExpo();
                    showConfirmDialog();
                }
            } else {
                // The VR button is made visible by startSwitch but acts only when startSchema is
                // non-empty, so a switch set to true with an empty schema gives a button that does
                // nothing.
                if (mBookShowDetailVo != null && mBookShowDetailVo.vrStartEntry != null
                        && !TextUtils.isEmpty(mBookShowDetailVo.vrStartEntry.startSchema)) {
                    //埋点 带看详情启动vr点击事件
                    CustomerDigStaticsManager.postBookShowVrDetailLaunchVrClick();
                    SchemeAction.doUriAction(mActivity, mBookShowDetailVo.vrStartEntry.startSchema);
                }
            }
        }
    }

    private void showConfirmDialog() {
        if (mBookShowDetailVo == null) {
            return;
        }
        // The title and the message each fall back to a string resource when the popup object is
        // null or that field is empty.
        new MyAlertDialog(mActivity)
                .setSubTitle(mBookShowDetailVo.vrInvalidPop != null
                        && !TextUtils.isEmpty(mBookShowDetailVo.vrInvalidPop.title) ?
                        mBookShowDetailVo.vrInvalidPop.title :
                        UIUtils.getString(R.string.cu_bookshow_dialog_confirm_invalid))
                .setMessage(mBookShowDetailVo.vrInvalidPop != null
                        && !TextUtils.isEmpty(mBookShowDetailVo.vrInvalidPop.content) ?
                        mBookShowDetailVo.vrInvalidPop.content :
                        UIUtils.getString(R.string.cu_bookshow_dialog_notice))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        //埋点无效码测 二次弹窗取消点击
                        CustomerDigStaticsManager.postBookShowVrDetailInvalidConfirmDialogClick(false, getInvalidHouseNum());
                        dialog.dismiss();
                        // Both dialog buttons end invalid mode; only the positive one goes on to
                        // submit.
                        cancelInvalid();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        //埋点无效码测 二次弹窗确认点击
                        CustomerDigStaticsManager.postBookShowVrDetailInvalidConfirmDialogClick(true, getInvalidHouseNum());
                        dialog.dismiss();
                        // The bottom bar and house list are reset to normal before the activity is
                        // asked to submit the invalid list.
                        cancelInvalid();
                        mActivity.submitInvalidHouseList();
                    }
                }).show();
    }

    /**
     * Returns 0 when there is no activity, so the analytics calls never dereference null.
     */
    private int getInvalidHouseNum() {
        if (mActivity != null) {
            return mActivity.getInvalidHouseNum();
        }
        return 0;
    }

    /**
     * Resets both sides at once: the bottom bar goes back to normal, house selection is disabled,
     * and the activity's invalid view is turned off.
     */
    private void cancelInvalid() {
        updateBottomBtns(false);
        mActivity.updateHouseListEnableSelectStatus(false);
        mActivity.updateInvalidView(false);
    }


    /**
     * Sets the flag before touching the views, so later clicks see the new state. It always shows
     * the layout and the cancel button, which undoes the choice-mode hiding if it is ever called
     * in that mode.
     */
    public void updateBottomBtns(boolean invalid) {
        mIsInvalid = invalid;
        mBottomBtnsLayout.setVisibility(View.VISIBLE);
        mTvCancel.setVisibility(View.VISIBLE);
        if (invalid) {
            // Invalid state: the left button becomes a plain cancel, and confirm becomes the
            // confirm-cancel action checked in onClick.
            mTvCancel.setBackground(UIUtils.getDrawable(R.drawable.cu_bookshow_btn_cancel_bg));
            mTvCancel.setText(UIUtils.getString(R.string.cancel));
            mTvCancel.setTextColor(UIUtils.getColor(R.color.main_color));
            mMidDivider.setVisibility(View.VISIBLE);
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(UIUtils.getString(R.string.cu_bookshow_confirm_cancel));
        } else {
            // Normal state: the left button always reads as the go-to-book-show action, and only
            // its background depends on whether VR is offered.
            mTvCancel.setTextColor(UIUtils.getColor(R.color.white));
            mTvCancel.setText(UIUtils.getString(R.string.cu_bookshow_to_bookshow));
            //vrStartEntry.startSwitch为true时显示启动vr按钮
            if (mBookShowDetailVo != null && mBookShowDetailVo.vrStartEntry != null
                    && mBookShowDetailVo.vrStartEntry.startSwitch) {
                mMidDivider.setVisibility(View.VISIBLE);
                mTvConfirm.setVisibility(View.VISIBLE);
                mTvConfirm.setText(UIUtils.getString(R.string.cu_bookshow_launch_vr_bookshow));
                mTvCancel.setBackground(UIUtils.getDrawable(R.drawable.cu_bookshow_to_add_input_bg));
            } else {
                // Without a VR entry, the confirm button and the divider are hidden, so the left
                // button stands alone with the single-button background.
                mTvConfirm.setVisibility(View.GONE);
                mMidDivider.setVisibility(View.GONE);
                mTvCancel.setBackground(UIUtils.getDrawable(R.drawable.cu_bookshow_btn_invalid_bg));
            }
        }
    }
}
