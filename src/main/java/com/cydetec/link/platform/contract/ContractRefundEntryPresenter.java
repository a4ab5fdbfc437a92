/*
 * Drives a contract refund-entry form. fillView stores the server result and shows the payer
 * section. Tapping the customer or owner tag picks the matching entry of that result's list, which
 * fills the receiver, refund-amount, voucher and description sections. One click handler sends
 * taps to the receiver picker, the photo picker (after camera and storage permission), the tags
 * and submit. Submitting checks the fields in a fixed order into mParams, uploads the chosen
 * pictures with mExtraInfo, then adds the picture ids and posts the map to the refund endpoint,
 * finishing the activity when the callback reports correct data.
 */
package com.cydetec.link.platform.contract;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.common.kepage.commonfilter.bean.MapInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.template.input.FileUploadInputContainer;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.RefundDetailVo;
import com.cydetec.link.platform.contract.model.RefundListVo;
import com.cydetec.link.platform.contract.model.RefundVo;
import com.cydetec.link.platform.utils.FileUploadUtils;
import com.cydetec.photocollection.PageName;
import com.cydetec.photocollection.PhotoMainActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class ContractRefundEntryPresenter implements View.OnClickListener {
    /**
     * EMPTY, EXCEED, NORMAL and SPECIAL are the results of getRefundDetail that submit(View)
     * checks; only NORMAL, zero, lets submission go on.
     */
    private static final int EMPTY = -1;
    private static final int EXCEED = 1;
    /**
     * Receivable item code, compared with String.equals against each detail's code, for an item
     * that must be entered at exactly its full amount whenever the list holds more than one item.
     */
    private static final String NEEDTOREFUND = "-1";
    private static final int NORMAL = 0;
    private static final int SPECIAL = 2;
    private EditText mEditText;
    private EditText mEtReceiptAccount;
    private EditText mEtReceiptBank;
    private EditText mEtReceiptChildBank;
    private EditText mEtReceiptPhone;
    /**
     * Key/value pairs sent along with the picture upload; each fillView call builds a new list.
     */
    private List<MapInfoVo<String, String>> mExtraInfo;
    /**
     * Pictures returned by the photo activity; while null or empty, fileUploadAndSubmit shows the
     * missing-voucher dialog instead of uploading.
     */
    private ArrayList<PictureEntity> mPicList;
    private LinearLayout mRLRefundDetail;
    private EditText mReceiptName;
    /**
     * Entry of mRefundVoResult.list for the chosen beneficiary, set in showNextLayout;
     * selectReceiver and submit(View) read its receiverList, receiverType and detailList.
     */
    private RefundListVo mRefundListVo;
    private RefundVo<RefundListVo> mRefundVoResult;
    /**
     * Refund items rebuilt by each getRefundDetail call and sent as JSON under requestItemCharges.
     */
    private List<RefundDetailVo> mRequestItemCharges;
    private TextView mTvAgencyFees;
    private TextView mTvCustomerReceipt;
    private TextView mTvHint;
    private TextView mTvOwnerReceipt;
    private TextView mTvPicSum;
    private View mViewBeneficiaryInfo;
    private View mViewPayer;
    private View mViewReceiptDescription;
    private View mViewReceiptVocherUpload;
    private View mViewRefundDetail;
    /**
     * Description limit, used both by the length filter and by the "n/max" counter text.
     */
    private int mMaxLength = 200;
    private String mContractId;
    private Activity mContext;
    /**
     * Stays null until a tag is tapped; submit(View) stops with a dialog while it is null.
     */
    private Beneficiary mSelectedBeneficiary = null;
    /**
     * Request parameters, cleared at the start of each submit(View) and extended with picIdList by
     * submit() after the upload.
     */
    private Map<String, String> mParams = new HashMap();

    /**
     * The ordinal is used as an index into mRefundVoResult.list (CUSTOMER 0, OWNER 1), so the
     * order of these constants decides which entry each tag shows.
     */
    private enum Beneficiary {
        CUSTOMER,
        OWNER
    }

    /**
     * Views are bound at once, but fillView must run before a tag is tapped, because
     * selectBeneficiary reads mRefundVoResult.
     */
    public ContractRefundEntryPresenter(String contractId, Activity context, View view) {
        this.mContractId = contractId;
        this.mContext = context;
        bindView(view);
    }

    /**
     * Looks up the widgets and sets this presenter as the click listener of the upload row,
     * receiver name field, arrow, both tags and submit button, so that onClick can route taps by
     * view id.
     */
    private void bindView(View view) {
        this.mEditText = (EditText) view.findViewById(R.id.edittext);
        this.mTvHint = (TextView) view.findViewById(R.id.left_text);
        this.mViewPayer = view.findViewById(R.id.view_payer);
        this.mTvAgencyFees = (TextView) view.findViewById(R.id.tv_contract_agency_fees);
        this.mTvCustomerReceipt = (TextView) view.findViewById(R.id.tv_customer_receipt);
        this.mTvOwnerReceipt = (TextView) view.findViewById(R.id.tv_owner_receipt);
        this.mViewBeneficiaryInfo = view.findViewById(R.id.view_beneficiary_information);
        this.mReceiptName = (EditText) view.findViewById(R.id.et_receipt_person);
        this.mEtReceiptAccount = (EditText) view.findViewById(R.id.et_receipt_account);
        this.mEtReceiptBank = (EditText) view.findViewById(R.id.et_receipt_bank);
        this.mEtReceiptChildBank = (EditText) view.findViewById(R.id.et_receipt_child_bank);
        this.mEtReceiptPhone = (EditText) view.findViewById(R.id.et_receipt_receipt_phone);
        this.mViewRefundDetail = view.findViewById(R.id.view_refund_detail);
        this.mRLRefundDetail = (LinearLayout) view.findViewById(R.id.ll_refund_detail);
        this.mViewReceiptVocherUpload = view.findViewById(R.id.view_receipt_voucher_upload);
        this.mTvPicSum = (TextView) view.findViewById(R.id.tv_upload_sum);
        this.mViewReceiptDescription = view.findViewById(R.id.view_receipt_description);
        view.findViewById(R.id.rl_upload).setOnClickListener(this);
        this.mReceiptName.setOnClickListener(this);
        view.findViewById(R.id.iv_arrow_down).setOnClickListener(this);
        this.mTvCustomerReceipt.setOnClickListener(this);
        this.mTvOwnerReceipt.setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Keeps the result for later tag taps and builds the upload extra info from businessIdUpload
     * and businessType. The customer and owner amounts are passed to String.format boxed as Float.
     */
    public void fillView(RefundVo<RefundListVo> refundVoResult) {
        this.mRefundVoResult = refundVoResult;
        this.mExtraInfo = new ArrayList();
        MapInfoVo<String, String> businessIdInfo = new MapInfoVo<>();
        businessIdInfo.key = "businessIdUpload";
        businessIdInfo.val = this.mRefundVoResult.businessIdUpload;
        this.mExtraInfo.add(businessIdInfo);
        MapInfoVo<String, String> businessTypeInfo = new MapInfoVo<>();
        businessTypeInfo.key = "businessTypeUpload";
        businessTypeInfo.val = this.mRefundVoResult.businessType;
        this.mExtraInfo.add(businessTypeInfo);
        // The payer section is shown once data arrives.
        if (this.mViewPayer.getVisibility() != View.VISIBLE) {
            this.mViewPayer.setVisibility(View.VISIBLE);
        }
        this.mTvCustomerReceipt.setText(String.format(UIUtils.getString(R.string.contract_customer_can_withdraw_the_amount), Float.valueOf(this.mRefundVoResult.customerAmount)));
        this.mTvOwnerReceipt.setText(String.format(UIUtils.getString(R.string.contract_owner_can_withdraw_the_amount), Float.valueOf(this.mRefundVoResult.ownerAmount)));
        this.mTvAgencyFees.setText(this.mRefundVoResult.title);
    }

    /**
     * Maps a tag's view id to its beneficiary; any other id is ignored.
     */
    private void onTagClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_customer_receipt) {
            selectBeneficiary(Beneficiary.CUSTOMER);
        } else if (vid == R.id.tv_owner_receipt) {
            selectBeneficiary(Beneficiary.OWNER);
        }
    }

    /**
     * Offers the receiver names of the selected entry, plus an "other receiver" option. That
     * option opens a text dialog limited to 128 characters. Any other pick is used as the name.
     * Either way the darker text colour replaces the grey placeholder colour.
     */
    private void selectReceiver() {
        ListPickerDialogBuilder builder = new ListPickerDialogBuilder(this.mContext);
        // The option is added to the entry's own receiverList, so the contains check stops it
        // being appended again each time the picker opens.
        if (!this.mRefundListVo.receiverList.contains(UIUtils.getString(R.string.pl_other_receiver))) {
            this.mRefundListVo.receiverList.add(UIUtils.getString(R.string.pl_other_receiver));
        }
        builder.setData(this.mRefundListVo.receiverList);
        builder.setInitSelected(0);
        builder.setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {

            @Override
            public void onComfirm(String str, int i) {
                if (str.equals(UIUtils.getString(R.string.pl_other_receiver))) {
                    new EnterTextDialogBuilder(ContractRefundEntryPresenter.this.mContext).setEnterTextCallback(new EnterTextDialogBuilder.EnterTextDialogCallback() {

                        @Override
                        public void onConfirm(String str) {
                            // Empty input keeps the current text, so if the placeholder was
                            // showing, submit(View) still reports a missing receiver.
                            if (!TextUtils.isEmpty(str)) {
                                ContractRefundEntryPresenter.this.mReceiptName.setText(str);
                                ContractRefundEntryPresenter.this.mReceiptName.setTextColor(UIUtils.getColor(R.color.color_4A4E59));
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).setTitle(UIUtils.getString(R.string.pl_hint_input_receiver)).setTextMaxLength(128).show();
                } else {
                    ContractRefundEntryPresenter.this.mReceiptName.setText(str);
                    ContractRefundEntryPresenter.this.mReceiptName.setTextColor(UIUtils.getColor(R.color.color_4A4E59));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        builder.setTitle(UIUtils.getString(R.string.pl_receipt_person));
        builder.show();
    }

    /**
     * Takes the beneficiary ordinal as an index, e.g. OWNER gives list.get(1). It resets the
     * receiver name to the grey placeholder and rebuilds the refund rows for that entry, so
     * switching tags drops an earlier receiver choice. It also reveals the remaining sections and
     * sets up the description counter.
     */
    private void showNextLayout(int receipter) {
        this.mRefundListVo = this.mRefundVoResult.list.get(receipter);
        int picSum = 0;
        String format = UIUtils.getString(R.string.pl_upload_pic_number);
        ArrayList<PictureEntity> picList = this.mPicList;
        if (picList != null) {
            picSum = picList.size();
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(String.format(format, Integer.valueOf(picSum)));
        // Only the character at index 3 of the formatted text is coloured, so this relies on the
        // count landing there. With ten or more pictures, only the first digit is highlighted.
        stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.mContext, R.color.color_ff862d)), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.mTvPicSum.setText(stringBuilder);
        // submit(View) compares the name with this placeholder text to detect that no receiver was
        // chosen.
        this.mReceiptName.setText(UIUtils.getString(R.string.pl_hint_choice));
        this.mReceiptName.setTextColor(UIUtils.getColor(R.color.color_9297A6));
        // Without a key listener the field takes no typing, so the name can only come from
        // selectReceiver, which taps on this field open.
        this.mReceiptName.setKeyListener(null);
        this.mViewBeneficiaryInfo.setVisibility(View.VISIBLE);
        this.mViewRefundDetail.setVisibility(View.VISIBLE);
        showRefundDetail(this.mRefundListVo.detailList);
        this.mViewReceiptVocherUpload.setVisibility(View.VISIBLE);
        this.mViewReceiptDescription.setVisibility(View.VISIBLE);
        // Shows the current length against the limit, e.g. "0/200" for an empty description.
        this.mTvHint.setText(this.mEditText.length() + "/" + this.mMaxLength);
        this.mEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // LengthFilter caps both typed and pasted text at mMaxLength characters.
        this.mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.mMaxLength)});
        this.mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after every edit, e.g. "37/200".
                ContractRefundEntryPresenter.this.mTvHint.setText(s.length() + "/" + ContractRefundEntryPresenter.this.mMaxLength);
            }
        });
    }

    /**
     * Opens the photo activity with the current picture list. Its callback replaces mPicList with
     * the returned list and redraws the count with the same coloured span that showNextLayout
     * uses.
     */
    private void goToPhotoActivity() {
        this.mContext.startActivity(PhotoMainActivity.getStartActivityIntent(this.mPicList, PageName.SortPage, 200, 500, this.mContext, true, new PhotoMainActivity.OnDataBack() {

            @Override
            public void onDataBack(List<PictureEntity> list) {
                ContractRefundEntryPresenter.this.mPicList = (ArrayList) list;
                String format = UIUtils.getString(R.string.pl_upload_pic_number);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(String.format(format, Integer.valueOf(ContractRefundEntryPresenter.this.mPicList.size())));
                stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ContractRefundEntryPresenter.this.mContext, R.color.color_ff862d)), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ContractRefundEntryPresenter.this.mTvPicSum.setText(stringBuilder);
            }
        }));
    }

    /**
     * Stores the choice and swaps the tag styles: the selected tag gets the click background and
     * green text, the other gets the unclick background and grey text. It then shows the sections
     * for that beneficiary.
     */
    private void selectBeneficiary(Beneficiary receipter) {
        this.mSelectedBeneficiary = receipter;
        if (Beneficiary.CUSTOMER == receipter) {
            this.mTvCustomerReceipt.setBackgroundResource(R.drawable.tag_textview_click);
            this.mTvCustomerReceipt.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_03bf6d));
            this.mTvOwnerReceipt.setBackgroundResource(R.drawable.tag_textview_unclick);
            this.mTvOwnerReceipt.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_9297A6));
        } else {
            this.mTvOwnerReceipt.setBackgroundResource(R.drawable.tag_textview_click);
            this.mTvOwnerReceipt.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_03bf6d));
            this.mTvCustomerReceipt.setBackgroundResource(R.drawable.tag_textview_unclick);
            this.mTvCustomerReceipt.setTextColor(ContextCompat.getColor(this.mContext, R.color.color_9297A6));
        }
        showNextLayout(receipter.ordinal());
    }

    /**
     * Inflates one row per detail, in list order, so row i matches detailList index i, which
     * getRefundDetail relies on. removeAllViews keeps rows from piling up when the beneficiary
     * changes.
     */
    private void showRefundDetail(List<RefundListVo.RefundDetail> refundDetailList) {
        String hint = UIUtils.getString(R.string.contract_refundable_amount);
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        this.mRLRefundDetail.removeAllViews();
        for (RefundListVo.RefundDetail refundDetail : refundDetailList) {
            View view = inflater.inflate(R.layout.fragment_contract_refund_detail_item, this.mRLRefundDetail, false);
            ((TextView) view.findViewById(R.id.tv_fees)).setText(refundDetail.receivableItemName);
            EditText editText = (EditText) view.findViewById(R.id.et_fees);
            // The hint shows each item's refundable amount, formatted from the detail's amount.
            editText.setHint(String.format(hint, Float.valueOf(refundDetail.amount)));
            // A decimal number input type limits the soft keyboard to digits and a decimal point.
            // getRefundDetail parses the text with Float.valueOf.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            this.mRLRefundDetail.addView(view);
        }
    }

    // Collects the entered refund amounts; returns EMPTY, NORMAL, EXCEED or SPECIAL.
    private int getRefundDetail(List<RefundListVo.RefundDetail> refundDetailList) {
        this.mRequestItemCharges = new ArrayList();
        int res = NORMAL;
        for (int i = 0; i < this.mRLRefundDetail.getChildCount(); i++) {
            View view = this.mRLRefundDetail.getChildAt(i);
            RefundDetailVo refundDetailVo = new RefundDetailVo();
            RefundListVo.RefundDetail detail = refundDetailList.get(i);
            String amountText = ((EditText) view.findViewById(R.id.et_fees)).getText().toString();
            // A lone decimal point, which the decimal keyboard lets through, counts as empty.
            if (!TextUtils.isEmpty(amountText) && !".".equals(amountText)) {
                // Parses the text with Float.valueOf and compares as floats with the item's
                // amount.
                if (Float.valueOf(amountText).floatValue() > detail.amount) {
                    // Too large an amount is EXCEED for an ordinary item but SPECIAL for a "-1"
                    // item.
                    if (!detail.receivableItemCode.equals(NEEDTOREFUND)) {
                        return EXCEED;
                    }
                    return SPECIAL;
                } else if (!detail.receivableItemCode.equals(NEEDTOREFUND) || Float.valueOf(amountText).floatValue() == detail.amount || refundDetailList.size() <= 1) {
                    refundDetailVo.chargeName = detail.receivableItemName;
                    refundDetailVo.receivableItemCode = detail.receivableItemCode;
                    refundDetailVo.totalAmount = Float.valueOf(amountText);
                    this.mRequestItemCharges.add(refundDetailVo);
                } else {
                    return SPECIAL;
                }
            } else if (detail.receivableItemCode.equals(NEEDTOREFUND) && refundDetailList.size() > 1) {
                return SPECIAL;
            }
        }
        // EMPTY is returned when no row has an amount, so at least one item must be entered. If no
        // rule fails, res stays NORMAL.
        if (this.mRequestItemCharges.size() == 0) {
            return EMPTY;
        }
        return res;
    }

    /**
     * Checks run in this order: beneficiary, receiver name, account, bank, sub-bank, phone, refund
     * amounts, description. The first failure shows its dialog and stops. contractId and
     * receiverType are put before the checks; the other fields are added only when every check
     * passes.
     */
    private void submit(View view) {
        // Clearing drops values left in the map by an earlier attempt.
        this.mParams.clear();
        if (this.mSelectedBeneficiary == null) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_error_hint_payer));
            return;
        }
        this.mParams.put("contractId", this.mContractId);
        this.mParams.put("receiverType", this.mRefundListVo.receiverType);
        String receipt_name = this.mReceiptName.getText().toString();
        String receipt_phone = this.mEtReceiptPhone.getText().toString();
        String receipt_account = this.mEtReceiptAccount.getText().toString();
        String receipt_bank = this.mEtReceiptBank.getText().toString();
        String receipt_child_bank = this.mEtReceiptChildBank.getText().toString();
        String content = this.mEditText.getText().toString();
        // The refund rows are checked before the field checks, so mRequestItemCharges is rebuilt
        // on every submit tap even when an earlier field then fails.
        int refundDetailCheck = getRefundDetail(this.mRefundListVo.detailList);
        if (receipt_name.equals(UIUtils.getString(R.string.pl_hint_choice))) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_receiver_name));
        } else if (TextUtils.isEmpty(receipt_account)) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_account));
        } else if (TextUtils.isEmpty(receipt_bank)) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_bank));
        } else if (TextUtils.isEmpty(receipt_child_bank)) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_subbank));
        } else if (TextUtils.isEmpty(receipt_phone)) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_phone));
        } else if (refundDetailCheck != NORMAL) {
            if (refundDetailCheck == EMPTY) {
                DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_refund_deatil));
            } else if (refundDetailCheck == EXCEED) {
                DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_more_fees));
            } else {
                DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_hint_need_to_refund));
            }
        } else if (TextUtils.isEmpty(content)) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_description));
        } else {
            this.mParams.put("receiverName", receipt_name);
            this.mParams.put("receiverPhone", receipt_phone);
            this.mParams.put("receiverAccount", receipt_account);
            this.mParams.put("receiverBankName", receipt_bank);
            this.mParams.put("receiverSubBankName", receipt_child_bank);
            this.mParams.put("memo", content);
            // The list is sent as one JSON string of RefundDetailVo items.
            this.mParams.put("requestItemCharges", GsonUtils.getInstance().toJson(this.mRequestItemCharges));
            fileUploadAndSubmit();
        }
    }

    /**
     * A voucher picture is required. With pictures present, they are uploaded to the finance
     * upload path together with mExtraInfo, and the request is sent from the upload's onSuccess
     * callback.
     */
    private void fileUploadAndSubmit() {
        ArrayList<PictureEntity> picList = this.mPicList;
        if (picList == null || picList.size() <= 0) {
            DialogUtils.showDialog(this.mContext, UIUtils.getString(R.string.pl_empty_voucher));
        } else {
            FileUploadUtils.startUpload(this.mContext, "caiwu/linkApp/upload", this.mPicList, this.mExtraInfo, new FileUploadInputContainer.OnUploadListener() {

                @Override
                public void onSuccess() {
                    ContractRefundEntryPresenter.this.submit();
                }
            });
        }
    }

    /**
     * Joins the picture ids with commas, e.g. ids 11, 12, 13 give "11,12,13" and a single id gives
     * no comma. It then posts mParams to refundEntry.
     */
    public void submit() {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < this.mPicList.size(); i++) {
            // The first id is written without a separator, so no leading comma appears.
            if (i == 0) {
                params.append(this.mPicList.get(i).getId());
            } else {
                params.append(",");
                params.append(this.mPicList.get(i).getId());
            }
        }
        this.mParams.put("picIdList", params.toString());
        ServiceGenerator.createService(ContractApi.class).refundEntry(this.mParams).enqueue(new LinkCallbackAdapter<Result>(this.mContext) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable t) {
                // The activity is finished only when the adapter's dataCorrect flag is true;
                // otherwise the form stays open with its values.
                super.onResponse(result, response, t);
                if (this.dataCorrect) {
                    ContractRefundEntryPresenter.this.mContext.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handling goes on only when onViewClick returns a value other than 1.
        if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
            int vid = v.getId();
            if (vid == R.id.rl_upload) {
                // Asks for camera and storage permission; the photo activity opens only from
                // onGranted.
                PermissionHelper.requestPermission(this.mContext, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"}, UIUtils.getString(R.string.permission_hint2), false, new PermissionHelper.OnRequestResultListener() {

                    @Override
                    public void onGranted() {
                        ContractRefundEntryPresenter.this.goToPhotoActivity();
                    }
                });
            } else if (vid == R.id.et_receipt_person || vid == R.id.iv_arrow_down) {
                selectReceiver();
            } else if (vid == R.id.tv_customer_receipt || vid == R.id.tv_owner_receipt) {
                onTagClick(v);
            } else if (vid == R.id.btn_submit) {
                submit(v);
            }
        }
    }
}
