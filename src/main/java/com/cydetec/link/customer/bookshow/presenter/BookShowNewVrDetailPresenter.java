/*
 * Drives the VR booking-show detail screen. It binds the customer header, handles the call,
 * message, bottom-bar and title-bar clicks, and switches the bottom bar between a normal mode and
 * an invalid-marking mode. The mode lives in mIsInvalid, and only updateBottomBtns writes it.
 * markInvalid and cancelInvalid ask the activity to change its list selection and invalid view.
 * The activity's selection is read back through invalidBookShowListEmpty and
 * getInvalidBookShowNum. In invalid mode, confirming opens a dialog whose positive button makes
 * the activity submit its invalid list.
 */
package com.cydetec.link.customer.bookshow.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowNewVrDetailActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowVrDetailActivity;
import com.cydetec.link.customer.bookshow.model.BookShowNewVRDetailVo;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class BookShowNewVrDetailPresenter implements View.OnClickListener {
    private final BookShowNewVrDetailActivity mActivity;
    private TextView mTvCallName;
    private TextView mTvFirstShowingTime;
    private TextView mTvLastShowingTime;
    private ImageView mIvCall;
    private ImageView mIvMessage;
    private LinearLayout mBottomBtnsLayout;
    private View mMidDivider;
    private TextView mBtnToBookShow;
    private TextView mTvConfirm;
    private LinkTitleBar mTitleBar;


    /**
     * Detail data from the last fillView call, and null until then. Every click branch that reads
     * it checks it for null first.
     */
    private BookShowNewVRDetailVo mBookShowDetailVo;
    /**
     * True while the bottom bar is in invalid-marking mode; it starts false. onClick reads it to
     * decide what the confirm button and the title-bar right button do.
     */
    private boolean mIsInvalid;
    /**
     * Booking-show id passed on to the choice-mode activity when the user taps the go-to-book-show
     * button.
     */
    private String mBookshowId;

    public BookShowNewVrDetailPresenter(BookShowNewVrDetailActivity activity, View contentView, String bookShowId) {
        mActivity = activity;
        mBookshowId = bookShowId;
        initSelfView(contentView);
    }

    private void initSelfView(View view) {
        mTitleBar = view.findViewById(R.id.title_bar);
        mTvCallName = view.findViewById(R.id.tv_name);
        mTvFirstShowingTime = view.findViewById(R.id.tv_first_show_time_desc);
        mTvLastShowingTime = view.findViewById(R.id.tv_recent_show_time_desc);
        mIvCall = view.findViewById(R.id.iv_call);
        mIvMessage = view.findViewById(R.id.iv_message);
        mBottomBtnsLayout = view.findViewById(R.id.button_layout);
        mMidDivider = view.findViewById(R.id.middle_divider);
        mBtnToBookShow = view.findViewById(R.id.btn_to_bookshow);
        mTvConfirm = view.findViewById(R.id.bookshow_confirm);

        mIvCall.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mBtnToBookShow.setOnClickListener(this);
        // onClick handles the title bar's right view under the id R.id.right; that branch is the
        // mark/cancel-invalid toggle.
        mTitleBar.setOnRightClickListener(this);
    }

    /**
     * Stores the value even when it is null. A later null call leaves the old text on screen but
     * stops the click branches that depend on the data.
     */
    public void fillView(BookShowNewVRDetailVo bookShowDetailVo) {
        mBookShowDetailVo = bookShowDetailVo;
        fillTopView(mBookShowDetailVo);
    }

    private void fillTopView(BookShowNewVRDetailVo bookShowDetailVo) {
        if (bookShowDetailVo == null) {
            return;
        }
        mTvCallName.setText(bookShowDetailVo.customerName);
        mTvLastShowingTime.setText(bookShowDetailVo.lastShowingTime);
        mTvFirstShowingTime.setText(bookShowDetailVo.firstShowingTime);
        // The call icon is only ever made visible here and never hidden, so its starting
        // visibility comes from the layout.
        if (bookShowDetailVo.isInputCustomer) {
            mIvCall.setVisibility(View.VISIBLE);
        }
        // Re-applies the current mode now that vrStartEntry is known. For example, with mIsInvalid
        // false and startSwitch 1, the confirm button appears labelled as launching an online
        // booking show.
        updateBottomBtns(mIsInvalid);
    }

    @Override
    public void onClick(View view) {
        // When the analytics hook returns 1, the click is consumed and nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.iv_call) {
            if (mBookShowDetailVo != null) {
                ContactUtil.goToCall(mActivity, mBookShowDetailVo.customerPhone);
            }
        } else if (view.getId() == R.id.iv_message) {
            if (mBookShowDetailVo != null) {
                // If the chat user id is missing, a toast is shown instead of opening chat.
                if (!TextUtils.isEmpty(mBookShowDetailVo.customerUcid)) {
                    CommonMethodRouterUtil.goToChat(mBookShowDetailVo.customerUcid);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_chat_ucid_error_tips);
                }
            }
        } else if (view.getId() == R.id.btn_to_bookshow) {
            if (mBookShowDetailVo != null) {
                BookShowVrDetailActivity.startActivityChoiceMode(mActivity, mBookshowId);
                CustomerDigStaticsManager.postBookShowVrToBookShowClick();
            }
        } else if (view.getId() == R.id.bookshow_confirm) {
            // In invalid mode this button submits nothing itself. If the activity's invalid list
            // is empty it only shows a toast; otherwise it opens the confirmation dialog.
            if (mIsInvalid) {
                CustomerDigStaticsManager.postBookShowVrDetailBottomBtnClick(true);
                if (mActivity.invalidBookShowListEmpty()) {
                    ToastUtilWrapper.toast(R.string.cu_bookshow_verify_invalid_bookshow);
                } else {
                    CustomerDigStaticsManager.postBookShowDetailInvalidConfirmDialogExpo();
                    showConfirmDialog();
                }
            } else {
                // In normal mode, VR launches only when a non-empty start scheme is present;
                // otherwise the click does nothing.
                if (mBookShowDetailVo != null && mBookShowDetailVo.vrStartEntry != null
                        && !TextUtils.isEmpty(mBookShowDetailVo.vrStartEntry.startSchema)) {
                    CustomerDigStaticsManager.postBookShowVrDetailLaunchVrClick();
                    SchemeAction.doUriAction(mActivity, mBookShowDetailVo.vrStartEntry.startSchema);
                }
            }
        } else if (view.getId() == R.id.right) {
            // Acts as a toggle: in invalid mode it cancels marking, otherwise it shows the
            // optional invalid tip and starts marking. mIsInvalid itself is not changed here.
            if (mIsInvalid) {
                CustomerDigStaticsManager.postBookShowVrDetailBottomBtnClick(false);
                cancelInvalid();
            } else {
                if (mBookShowDetailVo != null && mBookShowDetailVo.vrInvalidPop != null) {
                    ToastUtilWrapper.toast(mBookShowDetailVo.vrInvalidPop.invalidTip);
                }
                // Runs even without detail data; only the tip above depends on it.
                markInvalid();
            }
        }
    }

    private void showConfirmDialog() {
        if (mBookShowDetailVo == null) {
            return;
        }
        // The title and the message each fall back to a built-in string when vrInvalidPop is
        // missing or that field is empty.
        new MyAlertDialog(mActivity)
                .setSubTitle((mBookShowDetailVo.vrInvalidPop != null
                && !TextUtils.isEmpty(mBookShowDetailVo.vrInvalidPop.title))
                ? mBookShowDetailVo.vrInvalidPop.title : UIUtils.getString(R.string.cu_bookshow_dialog_confirm_invalid))
                .setMessage(mBookShowDetailVo.vrInvalidPop != null
                        && !TextUtils.isEmpty(mBookShowDetailVo.vrInvalidPop.content) ? mBookShowDetailVo.vrInvalidPop.content : UIUtils.getString(R.string.cu_bookshow_invalid_check_dialog_content))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The invalid count is reported together with the choice before the dialog
                        // closes.
                        CustomerDigStaticsManager.postBookShowVrDetailInvalidConfirmDialogClick(false, getInvalidHouseNum());
                        dialog.dismiss();
                        cancelInvalid();
                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        CustomerDigStaticsManager.postBookShowVrDetailInvalidConfirmDialogClick(true, getInvalidHouseNum());
                        dialog.dismiss();
                        // Both buttons leave marking mode; only this one then asks the activity to
                        // submit its invalid list.
                        cancelInvalid();
                        mActivity.submitInvalidBookShowList();
                    }
                }).show();
    }

    /**
     * Returns 0 when there is no activity; otherwise it returns the activity's count.
     */
    private int getInvalidHouseNum() {
        int invalidHouseNum = 0;
        if (mActivity != null) {
            invalidHouseNum = mActivity.getInvalidBookShowNum();
        }
        return invalidHouseNum;
    }

    /**
     * 标记无效带看
     */
    private void markInvalid() {
        // Enables selection in the activity's list and switches its invalid view on; the mode flag
        // here is changed only through updateBottomBtns.
        mActivity.updateBookShowListEnableSelectStatus(true);
        mActivity.updateInvalidView(true);
    }

    /**
     * 取消标记无效带看
     */
    private void cancelInvalid() {
        // Reverses markInvalid in the same order, turning list selection off before the invalid
        // view.
        mActivity.updateBookShowListEnableSelectStatus(false);
        mActivity.updateInvalidView(false);
    }

    /**
     * 更新底部按钮状态
     */
    public void updateBottomBtns(boolean isInvalid) {
        // The mode is recorded first so that onClick follows what is on screen. In invalid mode,
        // go-to-book-show and the divider are hidden, confirm shows the confirm-invalid text, and
        // the title-bar right button reads cancel. In normal mode, go-to-book-show shows and the
        // right button reads sign-invalid.
        mIsInvalid = isInvalid;
        mBottomBtnsLayout.setVisibility(View.VISIBLE);

        if (isInvalid) {
            mBtnToBookShow.setVisibility(View.GONE);
            mMidDivider.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.VISIBLE);
            mTvConfirm.setText(UIUtils.getString(R.string.cu_bookshow_dialog_confirm_invalid));
            updateInvalidButtonStatus();
            mTitleBar.setRightView(0, UIUtils.getString(R.string.cancel));
        } else {
            mBtnToBookShow.setVisibility(View.VISIBLE);
            mTitleBar.setRightView(0, UIUtils.getString(R.string.cu_bookshow_sign_invalid));

            // The launch button appears only when startSwitch equals 1. Any other value, or a
            // missing entry, hides it and gives the go-to-book-show button that background
            // instead.
            if (mBookShowDetailVo != null && mBookShowDetailVo.vrStartEntry != null
                    && mBookShowDetailVo.vrStartEntry.startSwitch == 1) {
                mMidDivider.setVisibility(View.VISIBLE);
                mTvConfirm.setVisibility(View.VISIBLE);
                mTvConfirm.setText(UIUtils.getString(R.string.cu_bookshow_launch_online_bookshow));
                mTvConfirm.setBackground(UIUtils.getDrawable(R.drawable.cu_bookshow_btn_invalid_bg));
            } else {
                mTvConfirm.setVisibility(View.GONE);
                mMidDivider.setVisibility(View.GONE);
                mBtnToBookShow.setBackground(UIUtils.getDrawable(R.drawable.cu_bookshow_btn_invalid_bg));
            }
        }
    }

    /**
     * Public, and also called from updateBottomBtns in invalid mode. While the activity's invalid
     * list is empty, it only draws the unclickable background; the click still reaches onClick,
     * which shows a toast in that case.
     */
    public void updateInvalidButtonStatus() {
        if (mActivity.invalidBookShowListEmpty()) {
            mTvConfirm.setBackground(UIUtils.getDrawable(R.drawable.cu_bookshow_btn_invalid_unclickable_bg));
        } else {
            mTvConfirm.setBackground(UIUtils.getDrawable(R.drawable.cu_bookshow_btn_invalid_bg));
        }
    }
}
