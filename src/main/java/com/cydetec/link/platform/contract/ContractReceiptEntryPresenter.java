/*
 * Drives a contract receipt-entry form. fillView takes the server's ReceiptVo and shows the
 * customer and owner amounts and one tag per pay way. Picking a pay way does three things:
 * SingleChoiceController stores its paidType code in mRecordPayWayIndex, the matching load*Layout
 * method shows or hides the input rows, and showNextLayout fills in the bank and memo sections.
 * The submit button dispatches on that code to one submit method. Each submit method first fills
 * the shared mParams map through addCommonParams, then validates the fields of its pay way.
 * Voucher-based pay ways upload pictures before posting the receipt. The finance and QR pay ways
 * post the receipt directly.
 */
package com.cydetec.link.platform.contract;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.PayCodeVo;
import com.cydetec.link.platform.contract.model.PayWayVo;
import com.cydetec.link.platform.contract.model.ReceiptVo;
import com.cydetec.link.platform.contract.view.ContractSubmitSuccessDialog;
import com.cydetec.link.platform.utils.FileUploadUtils;
import com.cydetec.link.platform.view.PLEditText;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * 标准回款录入
 */

public class ContractReceiptEntryPresenter implements View.OnClickListener {

    /**
     * Row holding the voucher picker. Only the POS, transfer, cheque and card layouts show it;
     * those are the pay ways that need pictures on submit.
     */
    private View mReceiptVocherUpload;
    /**
     * Shows the number of chosen voucher pictures. It is rewritten by showNextLayout and by the
     * photo picker callback.
     */
    private TextView mTvPicSum;
    private RelativeLayout mRLPayMoney, mRLReceiptNumber, mRLPaymentDate;
    private RelativeLayout mRLTerminalNumber, mRLReferenceNo, mRLPayerName, mRLPayerAccount, mRLCheckNumber, mRLReceiptCardNumber;
    private TextView mTvBank, mTvPaymentDate, mTvReceiptAccount, mTvOwnerReceipt, mTvCustomerReceipt, mNo;
    private View mBeneficiaryInfo;
    private View mReceiptDesc;
    private FlexboxLayout mFlexboxLayout;
    private SingleChoiceController mExclusionController;
    private ContractSubmitSuccessDialog mDialog;
    private MyProgressBar progressbar;
    /**
     * Character limit of the memo editor. It drives both the LengthFilter and the "n/200" counter
     * text.
     */
    private int mMaxLength = 200;
    private EditText mEtPaymentAmount, mEtReceiptNumber, mEtTerminalNumber, mEtReferenceNo, mEtPayerName, mEtPayerAccountNumber, mEtCheckNumber, mEtReceiptCardNumber;
    private PLEditText mEditText;
    private TextView mTvHint, mTvReceiptAccountNameShow;
    // 某些付款方式展示的不一样
    private int mRecordPayWayIndex = 0;
    // 受益人
    private Beneficiary mSelectedBeneficiary = null;
    private View mRlReceiptAccountName;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Server data from fillView. Its hasReceiptNo flag decides whether a receipt number is shown
     * and required. Its customerAmount and ownerAmount are the limits that entered amounts are
     * compared against.
     */
    private ReceiptVo<PayWayVo> mDatas;
    /**
     * Voucher pictures returned by the photo picker. It stays null until the picker first calls
     * back, and fileUploadAndSubmit treats null like an empty list.
     */
    private ArrayList<PictureEntity> mPicList;
    private String mContractId;
    /**
     * Pay ways in the same order as the tags, so a tag index is also an index into this list.
     */
    private List<PayWayVo> mPayWays;
    /**
     * Bank type of the currently shown receiving bank, sent as "bankType". It is set by
     * showNextLayout and by the bank picker.
     */
    private String mBankType;
    /**
     * Key/value pairs built in fillView and sent with every voucher upload.
     */
    private List<MapInfoVo<String, String>> mExtraInfo;
    /**
     * Index of the chosen bank within the selected pay way's bankList. The tag listener resets it
     * to 0, so each newly picked pay way starts at its first bank.
     */
    private int mPosition = 0;
    /**
     * Request parameters. Every submit clears and rebuilds this map, so values from an earlier,
     * failed attempt never leak into the next one.
     */
    private Map<String, String> mParams = new HashMap<>();

    /**
     * Binds the views and builds the pay-way tag listener. The listener refers to
     * mExclusionController, which only exists once fillView has built the tags, so fillView must
     * run before any tag can be clicked.
     */
    public ContractReceiptEntryPresenter(Activity activity, View view, String contractId) {
        mContext = activity;
        mContractId = contractId;
        mInflater = LayoutInflater.from(activity);
        bindView(view);
        mSelectListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click here, before any
                // selection changes.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                // Resets the bank index before the selection changes, so a bank picked under one
                // pay way never indexes into another pay way's bankList.
                mPosition = 0;
                // The tag holds the child's position set in showPayWayLayout; it is unboxed back
                // to an int index here.
                mExclusionController.onItemClick((int) v.getTag());
            }
        };
        progressbar = new MyProgressBar(activity);
    }

    private void bindView(View view) {
        mNo = view.findViewById(R.id.tv_contract_agency_fees);
        mTvCustomerReceipt = view.findViewById(R.id.tv_customer_receipt);
        mTvOwnerReceipt = view.findViewById(R.id.tv_owner_receipt);
        mFlexboxLayout = view.findViewById(R.id.contract_receipt_payment_method_flexbox);
        mBeneficiaryInfo = view.findViewById(R.id.layout_beneficiary_information);

        mTvBank = view.findViewById(R.id.tv_receipt_bank);
        mTvReceiptAccount = view.findViewById(R.id.et_receipt_account);
        mRlReceiptAccountName = view.findViewById(R.id.rl_receipt_account_name);
        mTvReceiptAccountNameShow = view.findViewById(R.id.tv_receipt_account_name_show);

        mRLPayMoney = view.findViewById(R.id.rl_pay_money);
        mEtPaymentAmount = view.findViewById(R.id.et_payment_amount);

        mRLReceiptNumber = view.findViewById(R.id.rl_receipt_number);
        mEtReceiptNumber = view.findViewById(R.id.et_receipt_number);

        mRLTerminalNumber = view.findViewById(R.id.rl_terminal_number);
        mEtTerminalNumber = view.findViewById(R.id.et_terminal_number);

        mRLReferenceNo = view.findViewById(R.id.rl_reference_no);
        mEtReferenceNo = view.findViewById(R.id.et_reference_no);

        mRLPaymentDate = view.findViewById(R.id.rl_payment_date);
        mTvPaymentDate = view.findViewById(R.id.tv_payment_date);

        mRLPayerName = view.findViewById(R.id.ll_payer_name);
        mEtPayerName = view.findViewById(R.id.et_payer_name);

        mRLPayerAccount = view.findViewById(R.id.rl_payer_account_number);
        mEtPayerAccountNumber = view.findViewById(R.id.et_payer_account_number);

        mRLCheckNumber = view.findViewById(R.id.rl_check_number);
        mEtCheckNumber = view.findViewById(R.id.et_check_number);

        mRLReceiptCardNumber = view.findViewById(R.id.rl_receipt_card_number);
        mEtReceiptCardNumber = view.findViewById(R.id.et_receipt_card_number);

        mReceiptVocherUpload = view.findViewById(R.id.view_receipt_voucher_upload);
        mTvPicSum = view.findViewById(R.id.tv_upload_sum);
        mReceiptDesc = view.findViewById(R.id.layout_receipt_description);
        mEditText = view.findViewById(R.id.edittext);
        mTvHint = view.findViewById(R.id.left_text);

        view.findViewById(R.id.rl_upload).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        mTvPaymentDate.setOnClickListener(this);
        view.findViewById(R.id.iv_payment_date_arrow_down).setOnClickListener(this);
        mTvBank.setOnClickListener(this);
        view.findViewById(R.id.iv_arrow_down).setOnClickListener(this);
        mTvCustomerReceipt.setOnClickListener(this);
        mTvOwnerReceipt.setOnClickListener(this);
    }

    /**
     * Entry point after the receipt data has loaded. It stores the data, prepares the upload
     * metadata and header texts, and rebuilds the pay-way tags, which replaces the selection
     * controller.
     */
    public void fillView(ReceiptVo<PayWayVo> data) {
        mDatas = data;
        mPayWays = data.list;
        mExtraInfo = new ArrayList<>();
        // These two pairs are sent with the voucher upload in fileUploadAndSubmit under the keys
        // businessIdUpload and businessTypeUpload.
        MapInfoVo breakdownAccountId = new MapInfoVo();
        breakdownAccountId.key = "businessIdUpload";
        breakdownAccountId.val = mDatas.businessIdUpload;
        mExtraInfo.add(breakdownAccountId);

        MapInfoVo breakdownAccountType = new MapInfoVo();
        breakdownAccountType.key = "businessTypeUpload";
        breakdownAccountType.val = mDatas.businessType;
        mExtraInfo.add(breakdownAccountType);

        if (!TextUtils.isEmpty(mDatas.title)) {
            mNo.setText(mDatas.title);
        }

        // 客户到账
        String customerReceipt = UIUtils.getString(R.string.contract_customer_receive_the_amount);
        // The string resource is a format pattern, and the amount fills its placeholder.
        mTvCustomerReceipt.setText(String.format(customerReceipt, mDatas.customerAmount));

        // 业主到账
        String ownerReceipt = UIUtils.getString(R.string.contract_owner_receive_the_amount);
        mTvOwnerReceipt.setText(String.format(ownerReceipt, mDatas.ownerAmount));

        // 支付方式
        showPayWayLayout(data.list);
    }

    private View.OnClickListener mSelectListener;

    /**
     * Rebuilds the pay-way tags from scratch. Because a new SingleChoiceController is created at
     * the end, any previous selection is forgotten and mSelectedIndex starts again at -1.
     */
    private void showPayWayLayout(List<PayWayVo> payWayList) {
        mFlexboxLayout.removeAllViews();
        View[] views = new View[payWayList.size()];
        // Fits three tags per row: screen width minus twice 20dp and twice 16dp, divided by 3. For
        // example, if the screen is 1080px and dip2px returns 60 and 48, this gives (1080 - 120 -
        // 96) / 3 = 288px.
        int width = (mContext.getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(mContext, 20) * 2 - UIUtils.dip2px(mContext, 16) * 2) / 3;
        for (int i = 0; i < payWayList.size(); i++) {
            TextView child;
            // Only the third tag (index 2) uses the special item layout. Every other tag uses the
            // regular one.
            if (i == 2)
                child = (TextView) mInflater.inflate(R.layout.pl_pay_way_tag_item_special, mFlexboxLayout, false);
            else
                child = (TextView) mInflater.inflate(R.layout.pl_pay_way_tag_item, mFlexboxLayout, false);
            child.setWidth(width);
            child.setText(payWayList.get(i).payWayName);
            // The tag stores the list index. mSelectListener reads it back to tell the controller
            // which item was clicked.
            child.setTag(i);
            child.setOnClickListener(mSelectListener);
            views[i] = child;
            mFlexboxLayout.addView(child);
        }
        // Receives the views array in the same order as payWayList, so view index, tag value and
        // list index all match.
        mExclusionController = new SingleChoiceController(views, mContext);
    }

    /**
     * Marks one beneficiary tag as chosen and the other as not. The choice is stored in
     * mSelectedBeneficiary, which submit requires before anything else and addCommonParams turns
     * into payerType.
     */
    private void selectBeneficiary(Beneficiary beneficiary) {
        mSelectedBeneficiary = beneficiary;
        if (Beneficiary.CUSTOMER == beneficiary) {
            mTvCustomerReceipt.setBackgroundResource(R.drawable.tag_textview_click);
            mTvCustomerReceipt.setTextColor(ContextCompat.getColor(mContext, R.color.color_03bf6d));

            mTvOwnerReceipt.setBackgroundResource(R.drawable.tag_textview_unclick);
            mTvOwnerReceipt.setTextColor(ContextCompat.getColor(mContext, R.color.color_9297A6));
        } else {
            mTvOwnerReceipt.setBackgroundResource(R.drawable.tag_textview_click);
            mTvOwnerReceipt.setTextColor(ContextCompat.getColor(mContext, R.color.color_03bf6d));

            mTvCustomerReceipt.setBackgroundResource(R.drawable.tag_textview_unclick);
            mTvCustomerReceipt.setTextColor(ContextCompat.getColor(mContext, R.color.color_9297A6));
        }
    }

    /**
     * Keeps a single pay-way tag selected. It restyles the old and new tags and switches the form
     * layout to the pay way that was clicked.
     */
    private class SingleChoiceController {
        private View[] mViews;
        /**
         * -1 means no pay way has been picked yet. openBankPopupMenu and showNextLayout read this
         * field directly to find the selected pay way.
         */
        private int mSelectedIndex = -1; // 初始值
        private Context mContext;

        public SingleChoiceController(View[] views, Context context) {
            mViews = views;
            mContext = context;
        }

        /**
         * Clicking the tag that is already selected does nothing, so the layout is not reloaded
         * and the chosen bank index is kept.
         */
        public void onItemClick(int position) {
            if (mSelectedIndex == position) return;
            if (mSelectedIndex == -1)
                updateTextView(null, mViews[position]);
            else
                updateTextView(mViews[mSelectedIndex], mViews[position]);
            mSelectedIndex = position;
            // paidType is a string parsed as an int. A value that is not an integer makes
            // Integer.valueOf throw NumberFormatException here.
            loadLayout(Integer.valueOf(mPayWays.get(mSelectedIndex).paidType));
        }

        private void updateTextView(View oldView, View curView) {
            if (oldView != null) {
                TextView oldTextView = (TextView) oldView;
                oldTextView.setBackgroundResource(R.drawable.tag_textview_unclick);
                oldTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_9297A6));
            }
            TextView curTextView = (TextView) curView;
            curTextView.setBackgroundResource(R.drawable.tag_textview_click);
            curTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_03bf6d));
        }


        /**
         * Maps a paidType code to its layout: 1 finance, 2 POS, 3 transfer, 5 cheque, 4 card, 9 or
         * 11 QR pay. Any other code only records the value; the rows keep whatever visibility they
         * had.
         */
        private void loadLayout(int payWay) {
            // Stores the paidType code, not a list index. submit dispatches on it and
            // addCommonParams sends it as "paidType". Its initial 0 means no pay way has been
            // chosen.
            mRecordPayWayIndex = payWay;
            if (1 == payWay) {
                loadFinancialManagementLayout();
            } else if (2 == payWay) {
                loadPosMachineLayout();
            } else if (3 == payWay) {
                loadBinkLayout();
            } else if (5 == payWay) {
                loadCheckOrCardLayout(0);
            } else if (4 == payWay) {
                loadCheckOrCardLayout(1);
            } else if (9 == payWay || 11 == payWay) {
                loadWeChatOrAliPayLayout();
            }
            // Runs for every code, including ones with no layout of their own, so the memo and
            // bank sections are always refreshed after a choice.
            showNextLayout();
        }
    }

    /**
     * Finance layout: only the common rows (beneficiary, amount, optional receipt number) stay.
     * There is no voucher row, which matches submitFincialManagement posting without any upload.
     */
    public void loadFinancialManagementLayout() {
        loadCommonLayout();
        mRlReceiptAccountName.setVisibility(View.GONE);
        mRLPaymentDate.setVisibility(View.GONE);
        mRLCheckNumber.setVisibility(View.GONE);
        mRLPayerAccount.setVisibility(View.GONE);
        mRLPayerName.setVisibility(View.GONE);
        mRLReceiptCardNumber.setVisibility(View.GONE);
        mRLReferenceNo.setVisibility(View.GONE);
        mRLTerminalNumber.setVisibility(View.GONE);
        mReceiptVocherUpload.setVisibility(View.GONE);
    }

    // 微信和支付宝界面一样
    public void loadWeChatOrAliPayLayout() {
        // Same as the finance layout, except that the receiving account name row is visible.
        loadCommonLayout();
        mRlReceiptAccountName.setVisibility(View.VISIBLE);
        mRLPaymentDate.setVisibility(View.GONE);
        mRLCheckNumber.setVisibility(View.GONE);
        mRLPayerAccount.setVisibility(View.GONE);
        mRLPayerName.setVisibility(View.GONE);
        mRLReceiptCardNumber.setVisibility(View.GONE);
        mRLReferenceNo.setVisibility(View.GONE);
        mRLTerminalNumber.setVisibility(View.GONE);
        mReceiptVocherUpload.setVisibility(View.GONE);
    }

    /**
     * Rows shared by every pay way. It runs first in each load*Layout method, so the method's own
     * calls can then override these settings.
     */
    private void loadCommonLayout() {
        mBeneficiaryInfo.setVisibility(View.VISIBLE);
        mRLPayMoney.setVisibility(View.VISIBLE);
        // 是否展示单据号
        if (mDatas.hasReceiptNo)
            mRLReceiptNumber.setVisibility(View.VISIBLE);
        else
            mRLReceiptNumber.setVisibility(View.GONE);
    }

    /**
     * POS layout: terminal number, reference number, payment date and vouchers are shown, with
     * POS-specific hints on the two number fields. The same terminal and reference fields are
     * reused by the transfer layout.
     */
    public void loadPosMachineLayout() {
        loadCommonLayout();
        mRLTerminalNumber.setVisibility(View.VISIBLE);
        mEtTerminalNumber.setHint(R.string.pl_hint_pos_terminal_number);
        mRLReferenceNo.setVisibility(View.VISIBLE);
        mEtReferenceNo.setHint(R.string.pl_hint_pos_reference_no);
        mRLPaymentDate.setVisibility(View.VISIBLE);
        mReceiptVocherUpload.setVisibility(View.VISIBLE);

        mRlReceiptAccountName.setVisibility(View.GONE);
        mRLCheckNumber.setVisibility(View.GONE);
        mRLPayerAccount.setVisibility(View.GONE);
        mRLPayerName.setVisibility(View.GONE);
        mRLReceiptCardNumber.setVisibility(View.GONE);
    }

    /**
     * Transfer layout: it adds payer name and payer account to the POS rows. It does not reset the
     * two hints, so a hint set by an earlier POS selection stays on screen.
     */
    public void loadBinkLayout() {
        loadCommonLayout();
        mRLTerminalNumber.setVisibility(View.VISIBLE);
        mRLReferenceNo.setVisibility(View.VISIBLE);
        mRLPaymentDate.setVisibility(View.VISIBLE);
        mRLPayerAccount.setVisibility(View.VISIBLE);
        mRLPayerName.setVisibility(View.VISIBLE);
        mReceiptVocherUpload.setVisibility(View.VISIBLE);

        mRlReceiptAccountName.setVisibility(View.GONE);
        mRLCheckNumber.setVisibility(View.GONE);
        mRLReceiptCardNumber.setVisibility(View.GONE);
    }

    // type 0代表 支票 1代表卡
    public void loadCheckOrCardLayout(int type) {
        // Type 0 (cheque) shows the check number row and hides the card number row; type 1 (card)
        // does the reverse. Both types show the payment date and voucher rows.
        loadCommonLayout();
        mReceiptVocherUpload.setVisibility(View.VISIBLE);
        mRLPaymentDate.setVisibility(View.VISIBLE);
        if (type == 0)
            mRLCheckNumber.setVisibility(View.VISIBLE);
        else
            mRLReceiptCardNumber.setVisibility(View.VISIBLE);

        mRlReceiptAccountName.setVisibility(View.GONE);
        // Hides whichever number row the earlier branch did not show, so switching between cheque
        // and card never leaves both rows visible.
        if (type == 1)
            mRLCheckNumber.setVisibility(View.GONE);
        else
            mRLReceiptCardNumber.setVisibility(View.GONE);
        mRLPayerAccount.setVisibility(View.GONE);
        mRLPayerName.setVisibility(View.GONE);
        mRLReferenceNo.setVisibility(View.GONE);
        mRLTerminalNumber.setVisibility(View.GONE);
        // Cheque and card show the receipt number row only when hasReceiptNo is true, matching
        // the check in addCommonParams.
        mRLReceiptNumber.setVisibility(mDatas.hasReceiptNo ? View.VISIBLE : View.GONE);
    }

    /**
     * Single handler for every view registered in bindView; it branches on the view id.
     */
    @Override
    public void onClick(View view) {
        if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;
        int id = view.getId();
        // Opening the voucher picker first asks for camera and storage-read permission. Only the
        // granted callback opens the photo screen.
        if (id == R.id.rl_upload) {
            String hint = UIUtils.getString(R.string.permission_hint2);
            PermissionHelper.requestPermission(mContext, new String[]{
                            "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"},
                    hint, false, new PermissionHelper.OnRequestResultListener() {
                        @Override
                        public void onGranted() {
                            goToPhotoActivity();
                        }
                    });
        } else if (id == R.id.btn_submit) {
            submit();
        } else if (id == R.id.tv_payment_date || id == R.id.iv_payment_date_arrow_down) {
            selectTime();
        } else if (id == R.id.tv_receipt_bank || id == R.id.iv_arrow_down) {
            // 银行
            openBankPopupMenu();
        } else if (id == R.id.tv_customer_receipt || id == R.id.tv_owner_receipt) {
            // 客户或业主到账
            onTagClick(view);
        }

    }

    private void onTagClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_customer_receipt) {
            // 客户收取
            selectBeneficiary(Beneficiary.CUSTOMER);
        } else if (id == R.id.tv_owner_receipt) {
            // 业主收取
            selectBeneficiary(Beneficiary.OWNER);
        }
    }

    /**
     * Lists the bank names of the currently selected pay way. It reads the bank list through
     * mExclusionController.mSelectedIndex, so it relies on that index pointing at an entry of
     * mPayWays.
     */
    private void openBankPopupMenu() {
        List<String> bankNameList = new ArrayList<>();
        for (PayWayVo.BankDetail bankDetailDto : mPayWays.get(mExclusionController.mSelectedIndex).bankList) {
            bankNameList.add(bankDetailDto.bankName);
        }

        ListPickerDialogBuilder builder = new ListPickerDialogBuilder(mContext);
        builder.setData(bankNameList);
        // The picker always opens on the first bank, whatever mPosition currently holds.
        builder.setInitSelected(0);
        builder.setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
            @Override
            public void onComfirm(String value, int position) {
                // The picked bank also sets the bank type sent and the account name shown.
                mPosition = position;
                mTvBank.setText(value);
                // Reads the bank by the picked position from the pay way that is selected now.
                // That selection cannot change while the picker is open.
                mBankType = mPayWays.get(mExclusionController.mSelectedIndex).bankList.get(position).bankType;
                mTvReceiptAccount.setText(mPayWays.get(mExclusionController.mSelectedIndex).bankList.get(position).payerAccount);
                mTvReceiptAccountNameShow.setText(mPayWays.get(mExclusionController.mSelectedIndex).bankList.get(position).accountName);
            }

            @Override
            public void onCancel() {

            }
        });

        String title = mContext.getResources().getString(R.string.pl_receipt_bank_dialog_title);
        builder.setTitle(title);
        builder.show();
    }

    /**
     * Opens a date picker that starts at the current time. The picked date is stored as display
     * text only and is converted to milliseconds later by getFormatTime.
     */
    private void selectTime() {
        DialogUtils.showDatePicker(mContext, "", 0, System.currentTimeMillis(), false, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
                // The month from the picker starts at 0, hence the +1. Values are not zero-padded,
                // so the third month and seventh day appear as "year-3-7"; getFormatTime still
                // parses that.
                String time = (year + "-" + (month + 1) + "-" + dayOfMonth);
                mTvPaymentDate.setText(time);
                mTvPaymentDate.setTextColor(UIUtils.getColor(R.color.color_4A4E59));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Validates the cross-field choices, then hands off to the submit method for the chosen
     * paidType code. Every path ends either in a dialog or in a network call.
     */
    private void submit() {
        // Clears parameters left from any earlier attempt before the chosen submit method rebuilds
        // them.
        mParams.clear();
        // The beneficiary must be checked before anything else, because addCommonParams calls
        // ordinal() on it.
        if (mSelectedBeneficiary == null) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_error_hint_payer));
            return;
        }
        // 0 is the initial value of mRecordPayWayIndex, so it means no pay-way tag has been
        // clicked yet.
        if (mRecordPayWayIndex == 0) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_error_hint_payway));
            return;
        }
        // Branches on paidType codes, not on tag positions. Cheque is 5 and card is 4, matching
        // the mapping in loadLayout.
        if (mRecordPayWayIndex == 1) {
            // 财务管理
            submitFincialManagement();
        } else if (mRecordPayWayIndex == 2) {
            // 刷卡(pos机)
            submitPosMachine();
        } else if (mRecordPayWayIndex == 3) {
            // 转账
            submitBink();
        } else if (mRecordPayWayIndex == 4) {
            // 银行卡
            submitCardOrCheck(1);
        } else if (mRecordPayWayIndex == 5) {
            // 支票
            submitCardOrCheck(0);
        } else if (mRecordPayWayIndex == 9 || mRecordPayWayIndex == 11) {
            submitQRScanPay();
        }
    }

    // 支票或卡 提交
    // type 0 支票 1 银行卡
    private void submitCardOrCheck(int type) {
        // Cheque (type 0) or card (type 1) submission. It checks the fields in order (amount,
        // date, number) and stops at the first problem with a dialog.
        addCommonParams();
        // addCommonParams has already shown the empty-receipt dialog. A missing receiptNo key is
        // how it tells this method to stop.
        if (mDatas.hasReceiptNo && !mParams.containsKey("receiptNo")) return;
        String cardNumber;
        if (type == 1)
            cardNumber = mEtReceiptCardNumber.getText().toString();
        else
            cardNumber = mEtCheckNumber.getText().toString();
        String time = mTvPaymentDate.getText().toString();
        String payMoney = mEtPaymentAmount.getText().toString();
        // Only emptiness is checked here. Zero is not rejected on this path, unlike in
        // checkPayAmountIllegal.
        if (TextUtils.isEmpty(payMoney)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_pay_money));
            return;
        } else if (time.equals(UIUtils.getString(R.string.pl_hint_pos_payment_date))) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_paiduptime));
            return;
        } else if (TextUtils.isEmpty(cardNumber)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_receiver_card));
            return;
        }
        // Catches amount text that Float.valueOf cannot parse, so the later Float.valueOf
        // comparisons cannot throw.
        if (isPayAmountMalformed(payMoney)) return;
        mParams.put("totalAmount", payMoney);
        // The cheque or card number is sent under the payerAccount key.
        mParams.put("payerAccount", cardNumber);
        mParams.put("paidupTime", getFormatTime(time));

        // An amount above the beneficiary's limit is allowed here, but only after the user answers
        // a confirm dialog, whose listener continues to the upload. For example, an entry of 1200
        // against a customerAmount of 1000 asks first; 800 goes straight on.
        if (mSelectedBeneficiary == Beneficiary.CUSTOMER) {
            // The amount's format was checked above, so Float.valueOf here cannot throw.
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.customerAmount) {
                DialogUtils.showComfirmDialog(mContext, UIUtils.getString(R.string.pl_pos_pay_money), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) return;
                        fileUploadAndSubmit();
                    }
                });
                return;
            }
        } else {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.ownerAmount) {
                DialogUtils.showComfirmDialog(mContext, UIUtils.getString(R.string.pl_pos_pay_money), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) return;
                        fileUploadAndSubmit();
                    }
                });
                return;
            }
        }
        fileUploadAndSubmit();
    }

    /**
     * Shared last step for the voucher pay ways. At least one picture is required; the upload
     * carries mExtraInfo, and only its success callback continues to the receipt request.
     */
    private void fileUploadAndSubmit() {
        // A null list (picker never used) and an empty list are treated the same way.
        if (mPicList == null || mPicList.size() <= 0) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_voucher));
            return;
        } else {
            FileUploadUtils.startUpload(mContext, "caiwu/linkApp/upload", mPicList, mExtraInfo, new FileUploadInputContainer.OnUploadListener() {
                @Override
                public void onSuccess() {
                    // The receipt request needs the picture ids, so it is sent only after the
                    // upload reports success.
                    submitSubPosMachine();
                }
            });
        }
    }

    // 转账
    private void submitBink() {
        // Transfer submission. It requires, in this order: amount, payer account, reference
        // number, payment date and payer name, then runs the same over-limit confirmation as the
        // other voucher pay ways.
        addCommonParams();
        if (mDatas.hasReceiptNo && !mParams.containsKey("receiptNo")) return;
        String payMoney = mEtPaymentAmount.getText().toString();
        String thirdNo = mEtReferenceNo.getText().toString();
        String time = mTvPaymentDate.getText().toString();
        String payerAccount = mEtPayerAccountNumber.getText().toString();
        String payerName = mEtPayerName.getText().toString();
        if (TextUtils.isEmpty(payMoney)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_pay_money));
            return;
        } else if (TextUtils.isEmpty(payerAccount)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_payer_account));
            return;
        } else if (TextUtils.isEmpty(thirdNo)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_thirdno));
            return;
        } else if (time.equals(UIUtils.getString(R.string.pl_hint_pos_payment_date))) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_paiduptime));
            return;
        } else if (TextUtils.isEmpty(payerName)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_payername));
            return;
        }
        if (isPayAmountMalformed(payMoney)) return;
        mParams.put("totalAmount", payMoney);
        mParams.put("payerAccount", payerAccount);
        mParams.put("thirdNo", thirdNo);
        mParams.put("paidupTime", getFormatTime(time));
        mParams.put("payerName", payerName);

        // Same limit rule as in submitCardOrCheck: exceeding the amount for the chosen beneficiary
        // asks for confirmation instead of rejecting the entry.
        if (mSelectedBeneficiary == Beneficiary.CUSTOMER) {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.customerAmount) {
                DialogUtils.showComfirmDialog(mContext, UIUtils.getString(R.string.pl_pos_pay_money), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) return;
                        fileUploadAndSubmit();
                    }
                });
                return;
            }
        } else {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.ownerAmount) {
                DialogUtils.showComfirmDialog(mContext, UIUtils.getString(R.string.pl_pos_pay_money), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) return;
                        fileUploadAndSubmit();
                    }
                });
                return;
            }
        }
        fileUploadAndSubmit();
    }

    // 选择付款方式后展开凭证数量、备注和收款银行信息
    public void showNextLayout() {
        // Sets the voucher count text, prepares the memo counter, and fills in the receiving bank
        // for the selected pay way. It is called after every pay-way selection.
        String text = UIUtils.getString(R.string.pl_upload_pic_number);
        int picSum = 0;
        if (mPicList != null)
            picSum = mPicList.size();
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(String.format(text, picSum));
        // Colours exactly one character, at index 3 of the formatted text. Which character that is
        // depends on the pl_upload_pic_number string and on how many digits the count has.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(mContext, R.color.color_ff862d)), 3, 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPicSum.setText(spannableStringBuilder);

        // 判断控件是否是展示状态，不是则修改
        if (mReceiptDesc.getVisibility() != View.VISIBLE)
            mReceiptDesc.setVisibility(View.VISIBLE);

        // Shows the current memo length against the 200 limit, for example "35/200". The
        // LengthFilter below stops input from going past it.
        mTvHint.setText(mEditText.length() + "/" + mMaxLength);
        mEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        // A new watcher is added on every call. After several pay-way changes, several watchers
        // write the same count into mTvHint.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mTvHint.setText(editable.length() + "/" + mMaxLength);
            }
        });

        // Shows the bank at mPosition of the selected pay way, falling back to the first pay way's
        // first bank when nothing is selected. Either branch needs a non-empty bankList.
        if (mExclusionController.mSelectedIndex == -1) {
            mTvBank.setText(mPayWays.get(0).bankList.get(0).bankName);
            mBankType = mPayWays.get(0).bankList.get(0).bankType;
            mTvReceiptAccount.setText(mPayWays.get(0).bankList.get(0).payerAccount);
            mTvReceiptAccountNameShow.setText(mPayWays.get(0).bankList.get(0).accountName);
        } else {
            mTvBank.setText(mPayWays.get(mExclusionController.mSelectedIndex).bankList.get(mPosition).bankName);
            mBankType = mPayWays.get(mExclusionController.mSelectedIndex).bankList.get(mPosition).bankType;
            mTvReceiptAccount.setText(mPayWays.get(mExclusionController.mSelectedIndex).bankList.get(mPosition).payerAccount);
            mTvReceiptAccountNameShow.setText(mPayWays.get(mExclusionController.mSelectedIndex).bankList.get(mPosition).accountName);
        }
    }

    /**
     * POS submission. It requires amount, terminal number, reference number and payment date, then
     * applies the usual over-limit confirmation before the upload.
     */
    private void submitPosMachine() {
        addCommonParams();
        // Stops silently here; addCommonParams has already explained the missing receipt number.
        if (mDatas.hasReceiptNo && !mParams.containsKey("receiptNo")) return;
        String payMoney = mEtPaymentAmount.getText().toString();
        String thirdNo = mEtReferenceNo.getText().toString();
        String time = mTvPaymentDate.getText().toString();
        String terminalNumber = mEtTerminalNumber.getText().toString();

        if (TextUtils.isEmpty(payMoney)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_pay_money));
            return;
        } else if (TextUtils.isEmpty(terminalNumber)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_terminalno));
            return;
        } else if (TextUtils.isEmpty(thirdNo)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_thirdno));
            return;
        } else if (time.equals(UIUtils.getString(R.string.pl_hint_pos_payment_date))) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_paiduptime));
            return;
        }
        if (isPayAmountMalformed(payMoney)) return;
        mParams.put("totalAmount", payMoney);
        // For POS, the terminal number is sent under payerAccount, the same key that transfer uses
        // for the payer's account and cheque/card for their number.
        mParams.put("payerAccount", terminalNumber);
        mParams.put("thirdNo", thirdNo);
        mParams.put("paidupTime", getFormatTime(time));

        if (mSelectedBeneficiary == Beneficiary.CUSTOMER) {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.customerAmount) {
                DialogUtils.showComfirmDialog(mContext, UIUtils.getString(R.string.pl_pos_pay_money), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) return;
                        fileUploadAndSubmit();
                    }
                });
                return;
            }
        } else {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.ownerAmount) {
                DialogUtils.showComfirmDialog(mContext, UIUtils.getString(R.string.pl_pos_pay_money), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) return;
                        fileUploadAndSubmit();
                    }
                });
                return;
            }
        }
        fileUploadAndSubmit();
    }

    /**
     * Adds the fields every pay way sends. It is called first by each submit method, so their own
     * checks can rely on these keys already being present.
     */
    private void addCommonParams() {
        mParams.put("contractId", mContractId);
        mParams.put("moneyTypeCode", mDatas.moneyTypeCode);
        // payerType comes from the enum order: CUSTOMER sends "1" and OWNER sends "2". Reordering
        // Beneficiary would change the values sent.
        mParams.put("payerType", String.valueOf(mSelectedBeneficiary.ordinal() + 1));
        mParams.put("paidType", String.valueOf(mRecordPayWayIndex));
        // mBankType may still be null if no bank has been shown, because showNextLayout and the
        // bank picker are the only places that set it.
        mParams.put("bankType", mBankType);
        mParams.put("memo", mEditText.getText().toString());
        // When the receipt number is required but empty, receiptNo is left out of mParams and
        // each calling submit method stops on that.
        if (mDatas.hasReceiptNo) {
            String receiptNo = mEtReceiptNumber.getText().toString();
            if (TextUtils.isEmpty(receiptNo)) {
                DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_receiptno));
                return;
            } else {
                mParams.put("receiptNo", receiptNo);
            }

        }
    }

    /**
     * Joins the uploaded pictures' ids and posts the receipt. It runs from the upload success
     * callback, so mPicList is known to be non-empty here.
     */
    public void submitSubPosMachine() {
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated list without a trailing comma. For example, ids 12, 15 and 20
        // become "12,15,20".
        for (int i = 0; i < mPicList.size(); i++) {
            if (i == 0)
                builder.append(mPicList.get(i).getId());
            else {
                builder.append(",");
                builder.append(mPicList.get(i).getId());
            }
        }

        mParams.put("picIdList", builder.toString());
        ContractApi api = ServiceGenerator.createService(ContractApi.class);
        api.receiptEntry(mParams).enqueue(new LinkCallbackAdapter<Result<PayCodeVo>>(mContext) {
            @Override
            public void onResponse(Result<PayCodeVo> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                // The activity may be finishing by the time the response arrives. Returning here
                // avoids showing a dialog on, or finishing, an activity that is already closing.
                if (mContext.isFinishing()) return;
                if (dataCorrect) {
                    // Pay way 1 shows the returned code in a dialog; every other pay way that
                    // reaches this point just closes the screen.
                    if (mRecordPayWayIndex == 1) {
                        // 是财务 展示code 验证
                        showCodeVerifyDialog(result);
                    } else {
                        mContext.finish();
                    }
                }
            }
        });
    }

    /**
     * Handles the code dialog's buttons: confirm hides the dialog and closes the screen, cancel
     * only hides the dialog. It uses mDialog, so it must only fire after showCodeVerifyDialog has
     * created one.
     */
    ContractSubmitSuccessDialog.ContractSubmitCallBack mCallBack = new ContractSubmitSuccessDialog.ContractSubmitCallBack() {
        @Override
        public void confirm() {
            mDialog.hide();
            mContext.finish();
        }

        @Override
        public void cancel() {
            mDialog.hide();
        }
    };

    public void showCodeVerifyDialog(Result<PayCodeVo> result) {
        // Builds a new dialog on every call, showing result.data.code and wired to mCallBack.
        mDialog = new ContractSubmitSuccessDialog(mContext, R.layout.view_contract_submit_dialog, result.data.code, mCallBack);
        mDialog.show();
    }

    /*
     * 二维码支付
     * */
    private void submitQRScanPay() {
        // QR pay submission. It needs only the common fields and a valid non-zero amount, and no
        // vouchers. An amount over the beneficiary limit is rejected outright here, not confirmed.
        addCommonParams();
        if (mDatas.hasReceiptNo && !mParams.containsKey("receiptNo")) return;
        String payMoney = mEtPaymentAmount.getText().toString();
        // Unlike the voucher pay ways, an empty, unparsable or zero amount is rejected here in one
        // call.
        if (checkPayAmountIllegal(payMoney)) return;
        mParams.put("totalAmount", payMoney);
        if (mSelectedBeneficiary == Beneficiary.CUSTOMER) {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.customerAmount) {
                DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_error_hint_customer_paymoney));
                return;
            }
        } else {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.ownerAmount) {
                DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_error_hint_owner_paymoney));
                return;
            }
        }
        // Shows the progress bar while the payment order is being created. It is dismissed in the
        // callback before the finishing check, so it is also cleared when the activity is closing.
        if (progressbar != null)
            progressbar.show("正在生成支付订单");
        ContractApi api = ServiceGenerator.createService(ContractApi.class);
        api.receiptEntry(mParams).enqueue(new LinkCallbackAdapter<Result<PayCodeVo>>(mContext) {
            @Override
            public void onResponse(Result<PayCodeVo> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                if (progressbar != null)
                    progressbar.dismiss();
                if (mContext.isFinishing()) return;
                if (dataCorrect) {
                    // Opens the QR pay screen only when the loaded data carries a contract id. It
                    // passes the response data and the paidType code, which tells 9 and 11 apart.
                    if (mDatas != null && !TextUtils.isEmpty(mDatas.contractId)) {
                        ContractQRPayWayActivity.startActivity(mContext, result.data, mDatas.contractId, mRecordPayWayIndex);
                    }
                }
            }
        });
    }

    /**
     * Finance submission. It uses the same amount rules as QR pay, posts at once without any
     * upload, and on success shows the returned code through showCodeVerifyDialog.
     */
    private void submitFincialManagement() {
        addCommonParams();
        if (mDatas.hasReceiptNo && !mParams.containsKey("receiptNo")) return;
        String payMoney = mEtPaymentAmount.getText().toString();
        if (checkPayAmountIllegal(payMoney)) return;
        mParams.put("totalAmount", payMoney);
        if (mSelectedBeneficiary == Beneficiary.CUSTOMER) {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.customerAmount) {
                DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_error_hint_customer_paymoney));
                return;
            }
        } else {
            if (Float.valueOf(mEtPaymentAmount.getText().toString()) > mDatas.ownerAmount) {
                DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_error_hint_owner_paymoney));
                return;
            }
        }
        // No voucher upload here: the finance layout hides the voucher row, and the request goes
        // out without a picIdList entry.
        ContractApi api = ServiceGenerator.createService(ContractApi.class);
        api.receiptEntry(mParams).enqueue(new LinkCallbackAdapter<Result<PayCodeVo>>(mContext) {
            @Override
            public void onResponse(Result<PayCodeVo> result, Response<?> rawResponse, Throwable throwable) {
                super.onResponse(result, rawResponse, throwable);
                if (mContext.isFinishing()) return;
                if (dataCorrect) {
                    showCodeVerifyDialog(result);
                }
            }
        });
    }

    /**
     * 支付金额是否合法
     *
     * @return true 不合法，false 合法
     */
    private boolean checkPayAmountIllegal(String payAmount) {
        // Rejects three cases, each with its own dialog: empty text, text that Float.valueOf
        // cannot parse, and a value equal to zero. A true result means the caller must stop.
        if (TextUtils.isEmpty(payAmount)) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_empty_pay_money));
            return true;
        } else {
            float amount = 0;
            try {
                amount = Float.valueOf(payAmount);
            } catch (Exception e) {
                // Any exception from parsing is reported with the "submitQRScanPay" label,
                // including when the check is called from the finance submit.
                ExceptionUtil.handException("submitQRScanPay", e.toString());
                DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_format_error_pay_money));
                return true;
            }
            // "0", "0.00" and "-0" all parse to a value that compares equal to 0, so each of them
            // is rejected.
            if (amount == 0) {
                DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_zero_pay_money));
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only that the text parses as a float. Emptiness is checked by the callers first, and
     * zero is accepted.
     */
    private boolean isPayAmountMalformed(String payAmount) {
        try {
            Float.valueOf(payAmount);
            return false;
        } catch (NumberFormatException e) {
            DialogUtils.showDialog(mContext, UIUtils.getString(R.string.pl_format_error_pay_money));
            return true;
        }
    }

    /**
     * Converts the "year-month-day" text from selectTime into epoch milliseconds at midnight of
     * that day, in the default time zone. Text that cannot be parsed is logged and sent as "0".
     */
    private String getFormatTime(String currentTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date currentDate = null;
        try {
            // SimpleDateFormat is lenient by default, so unpadded parts such as "3" still match
            // the "MM" and "dd" fields.
            currentDate = format.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = 0;
        if (null != currentDate) {
            time = currentDate.getTime();
        }
        return String.valueOf(time);
    }


    /**
     * 上传图片
     */
    private void goToPhotoActivity() {
        // Opens the photo screen with the current selection, so earlier pictures are kept as the
        // starting set. The callback replaces the whole list rather than appending to it.
        Intent intent = PhotoMainActivity.getStartActivityIntent(mPicList, PageName.SortPage, 200, 500, mContext,
                true, new PhotoMainActivity.OnDataBack() {

                    public void onDataBack(List<PictureEntity> data) {
                        // Replaces the stored list with the picker's result and refreshes the
                        // count text in the same way showNextLayout does.
                        mPicList = (ArrayList) data;
                        String text = UIUtils.getString(R.string.pl_upload_pic_number);
                        SpannableStringBuilder spannableStringBuilder =
                                new SpannableStringBuilder(String.format(text, mPicList.size()));
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(
                                        ContextCompat.getColor(mContext, R.color.color_ff862d)), 3, 4,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvPicSum.setText(spannableStringBuilder);
                    }
                });
        mContext.startActivity(intent);
    }

    // 受益人
    private enum Beneficiary {
        /**
         * The order is part of the request: addCommonParams sends ordinal() + 1 as payerType.
         */
        CUSTOMER, OWNER
    }
}
