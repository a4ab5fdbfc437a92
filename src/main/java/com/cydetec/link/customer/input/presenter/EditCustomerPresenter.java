/*
 * Runs a customer add-or-edit form. The constructor binds a view holder to the activity's content
 * view, wires its click listeners and requests the form's option lists from the server. When the
 * options arrive, it builds the phone rows, calls the subclass hook onInitIntentData to prefill
 * fields, stores the tag options and posts a one-time guide popup. Some field values live in the
 * views and the rest in presenter fields: delegate source, property status, loan, tags and the
 * hide-phone switch. Selection dialogs and setters write those fields, and the getters read them
 * for the subclass's add or modify commit.
 */
package com.cydetec.link.customer.input.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.InputDialog;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dialog.TagsSelectDialogBuilder;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyRatingBar;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.completephone.CustomerCompletePhonePresenter;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.link.customer.common.model.PhoneForm;
import com.cydetec.link.customer.common.view.CustomerListDialog;
import com.cydetec.link.customer.common.view.CustomerPhoneLayout;
import com.cydetec.link.customer.input.model.CustomerInputLabelVo;
import com.cydetec.link.customer.input.model.CustomerInputOptionsVo;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.CustomerUpdatePreInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Subclasses supply the progress layout, the commit actions for add and modify, and the prefill
 * hook that runs once the server options have loaded.
 */
public abstract class EditCustomerPresenter {

    public static final String TAG = EditCustomerPresenter.class.getSimpleName();
    /**
     * Built in the constructor from the activity's content root, so it is non-null for every later
     * call on this presenter.
     */
    public ViewHolder mViewHolder;
    /**
     * Compared against mType: delegate customers get clickable property and loan rows, and the
     * commit button reads "next step" when adding.
     */
    public static final int TYPE_DELEGATE = 0;
    /**
     * Potential customers have the desire-strength row hidden, so validate skips the willingness
     * check and getWilling returns "-1".
     */
    public static final int TYPE_POTENTIAL = 1;
    /**
     * Request code used when the address-book button launches the contact picker with
     * startActivityForResult.
     */
    public static final int PICK_CONTACT_REQUEST = 3;
    public static final int MAX_LEGNTH = 20;
    /**
     * Tracks whether the optional property and loan rows are expanded; false matches initViewShow,
     * which starts them hidden.
     */
    private boolean isShowNotRequiredView;
    private Activity mActivity;
    private String mProperty;
    private String mLoan;
    /**
     * Code pair chosen for the delegate source, written by setDelSource or the two-level dialog
     * and read by getDelSource; both stay null until one of those sets them.
     */
    private String mFirstValueOfDelegate;
    private String mSecondValueOfDelegate;
    /**
     * Code pair for property status, kept the same way as the delegate pair but read through
     * getPropertyStatus.
     */
    private String mFirstValueOfPropertyStatus;
    private String mSecondValueOfPropertyStatus;
    private boolean mIsModify;
    private String mCustomerId;
    /**
     * When true, the commit button takes the add path even while modifying, and the button text
     * becomes "next step".
     */
    private final boolean mIsModifyDemand;
    /**
     * Label options from the server; null before the options load, otherwise an empty or filled
     * list that adding and deleting a tag edit in place.
     */
    private List<CustomerOptions> mTagsOptions;
    /**
     * Joined tag values; showSelectTagDialog splits it on commas to preselect entries when the
     * dialog reopens.
     */
    public String mTags;
    /**
     * Set only by the tag dialog's confirm, so getTags reflects dialog choices and not tags
     * applied through setTags.
     */
    public List<CustomerOptions> mSelectTags;
    /**
     * Created on the thread that builds the presenter; used to defer the guide popup until after
     * the options callback has returned.
     */
    private Handler mHandler = new Handler();
    private int mType;
    /**
     * Server option lists for the dialogs; null until the options request succeeds, and every
     * dialog and lookup checks it first.
     */
    private CustomerInputOptionsVo.CustomerOptionVo mDialogOptions;
    /**
     * The three call fields keep the latest request of each kind so cancelCalls can cancel it.
     */
    private HttpCall<Result<CustomerInputOptionsVo>> mGetOptionsCall;
    private HttpCall<Result<CustomerOptions>> mAddTagCall;
    private HttpCall<Result> mDeleteTagCall;
    /**
     * Hide-middle-phone flag, exposed as "1" or "0" by getMiddleHidePhone and mirrored into the
     * phone container.
     */
    private boolean mIsSwitchOpen;

    /**
     * The activity's content view must already be set, because the view holder is built from the
     * first child of the content root. The options request starts before listeners are wired, but
     * its callback runs later, so prefill always follows the setup done here.
     */
    public EditCustomerPresenter(Activity activity, String customerId, boolean isModify, boolean isModifyDemand, int type) {
        this.mActivity = activity;
        this.mIsModify = isModify;
        this.mCustomerId = customerId;
        this.mIsModifyDemand = isModifyDemand;
        this.mType = type;
        ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
        mViewHolder = new ViewHolder(contentView.getChildAt(0));
        initDialogOptions();
        mViewHolder.initViewListener();
        mViewHolder.initViewShow(isModify);
        mViewHolder.initAddModify(isModify);
    }

    /**
     * Shows the loading state and requests the input options (argument 2). On success it shows
     * content; on any failure or missing customer block it shows the network-error state instead.
     */
    private void initDialogOptions() {
        getProgressLayout().showLoading();
        mGetOptionsCall = ServiceGenerator
                .createService(CustomerApi.class)
                .getCustomerInputOptions(2);
        mGetOptionsCall.enqueue(new LinkCallbackAdapter<Result<CustomerInputOptionsVo>>(mActivity) {
            @Override
            public void onResponse(Result<CustomerInputOptionsVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect is read after super.onResponse has run, and the data and customer
                // block must both be present before anything is used.
                if(dataCorrect && result.data != null && result.data.customer != null) {
                    getProgressLayout().showContent();
                    // Assigned before onInitIntentData so that setDelSource and setPropertyStatus,
                    // which look codes up in these lists, work during prefill; initPhoneLayout
                    // also reads the phone-type options from it.
                    mDialogOptions = result.data.customer;
                    mViewHolder.initPhoneLayout();
                    onInitIntentData();

                    // A missing label list becomes an empty list, so the tag dialog and tag adding
                    // never meet a null list after a successful load.
                    if (CollectionUtil.isNotEmpty(result.data.customer.label)) {
                        mTagsOptions = result.data.customer.label;
                    } else {
                        mTagsOptions = new ArrayList<>();
                    }
                    // Posting rather than calling directly lets the current callback finish first,
                    // so the popup is placed after the content view is shown.
                    mHandler.post(mPopWindowRunnable);
                } else {
                    getProgressLayout().showNetError();
                }
            }
        });
    }

    /**
     * Shows the first-visit guide popup; posted by the options callback.
     */
    private Runnable mPopWindowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViewHolder != null) {
                mViewHolder.showComplianceNoticePopWindow();
            }
        }
    };

    public abstract ProgressLayout getProgressLayout();

    public abstract void onAddCommit();

    public abstract void onModifyCommit();

    public abstract void onInitIntentData();

    /**
     * Checks run in a fixed order: name, every phone non-empty, sex chosen, delegate source,
     * willingness when shown, then duplicate phones. The first failure shows its toast and returns
     * false.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(getName())) {
            ToastUtilWrapper.toast(R.string.cu_input_customer_name);
            return false;
        }
        List<PhoneForm> phoneFormList = mViewHolder.mPhoneContainer.getPhoneList();
        for (PhoneForm phoneForm : phoneFormList) {
            if (TextUtils.isEmpty(phoneForm.phone)) {
                ToastUtilWrapper.toast(R.string.cu_mobile_notice);
                return false;
            }
        }
        if (-1 == mViewHolder.mRgSex.getCheckedRadioButtonId()) {
            ToastUtilWrapper.toast(R.string.cu_select_customer_sex);
            return false;
        }

        // Either code alone is enough to pass; only both being empty fails.
        if (TextUtils.isEmpty(mFirstValueOfDelegate) && TextUtils.isEmpty(mSecondValueOfDelegate)) {
            ToastUtilWrapper.toast(R.string.cu_select_delegate_source);
            return false;
        }

        // The willingness check runs only while the desire-strength row is visible, so potential
        // customers never fail it.
        if (mViewHolder.mDesireStrengthLayout.getVisibility() == View.VISIBLE) {
            int buyWilling = 0;
            try {
                // getWilling truncates the rating, so 2.5 becomes "2"; a rating below 1 gives "0",
                // and an unparsable string leaves 0, both of which fail.
                buyWilling = Integer.valueOf(getWilling());
            } catch (NumberFormatException e) {
                ExceptionUtil.handException(TAG, e.getMessage());
            }
            if (0 == buyWilling) {
                ToastUtilWrapper.toast(R.string.cu_select_buy_willing);
                return false;
            }
        }

        // Runs last, after each row is known to hold a number, so only filled numbers are compared
        // for repeats.
        if (PhoneForm.isListRepeat(phoneFormList)) {
            ToastUtilWrapper.toast(R.string.cu_phone_repeat);
            return false;
        }
        return true;
    }

    private List<CustomerOptions> getTagsOptions() {
        return mTagsOptions;
    }

    public CustomerInputOptionsVo.CustomerOptionVo getDialogOptions() {
        return mDialogOptions;
    }

    /**
     * Trimmed, so a name of only spaces reads as empty and fails validate.
     */
    public String getName() {
        return mViewHolder.mEtName.getText().toString().trim();
    }

    /**
     * An empty or null name leaves both the text and the field's enabled state unchanged.
     */
    public void setName(String name, boolean editable) {
        if (!TextUtils.isEmpty(name)) {
            mViewHolder.mEtName.setText(name);
            mViewHolder.mEtName.setEnabled(editable);
            mViewHolder.mEtName.setFocusable(editable);
            mViewHolder.mEtName.setClickable(editable);
        }
    }

    public String getMiddleHidePhone() {
        if (mIsSwitchOpen) {
            return "1";
        }
        return "0";
    }

    /**
     * Only the exact string "1" opens the switch; null, "0" and any other value close it. On the
     * FJH channel, setChecked fires the listener from initSelfView when the state changes, which
     * also clears the first phone.
     */
    public void setMiddleHidePhone(String middleHidePhone) {
        if (!TextUtils.isEmpty(middleHidePhone) && middleHidePhone.equals("1")) {
            mIsSwitchOpen = true;
        } else {
            mIsSwitchOpen = false;
        }

        if (mViewHolder != null) {
            mViewHolder.mSwitchCheck.setChecked(mIsSwitchOpen);
            mViewHolder.mPhoneContainer.setSwitchOpen(mIsSwitchOpen);
        }
    }

    public boolean isSwitchOpen() {
        return mIsSwitchOpen;
    }

    /**
     * Maps the checked radio button to "1" for male and "2" for female, and returns "-1" when
     * neither is checked.
     */
    public String getSex() {
        String sex = "-1";
        int checkId = mViewHolder.mRgSex.getCheckedRadioButtonId();
        if (checkId == R.id.rb_male) {
            sex = "1";
        } else if (checkId == R.id.rb_female) {
            sex = "2";
        }
        return sex;
    }

    /**
     * Values other than "1" and "2" leave the group's current check unchanged rather than clearing
     * it.
     */
    public void setSex(String sex) {
        if ("1".equals(sex)) {
            mViewHolder.mRgSex.check(R.id.rb_male);
        } else if ("2".equals(sex)) {
            mViewHolder.mRgSex.check(R.id.rb_female);
        }
    }

    public ArrayList<PhoneForm> getPhoneList() {
        return mViewHolder.mPhoneContainer.getPhoneList();
    }

    /**
     * Returns the first row; get(0) throws when the container holds no rows.
     */
    public PhoneForm getPhone() {
        List<PhoneForm> phoneList = getPhoneList();
        return phoneList.get(0);
    }

    public void setPhone(ArrayList<PhoneForm> phoneFormList) {
        mViewHolder.mPhoneContainer.initPhoneList(phoneFormList);
    }

    public void updatePhoneInfo(PhoneForm phoneForm) {
        mViewHolder.mPhoneContainer.updateFirstPhone(phoneForm);
    }

    /**
     * Unlike setMiddleHidePhone, this does not push the state to the phone container directly. On
     * the FJH channel, a change of checked state still reaches the container through the switch
     * listener, which also clears the first phone.
     */
    public void updateSwitchInfo(boolean isSwitchOpen) {
        mIsSwitchOpen = isSwitchOpen;
        mViewHolder.mSwitchCheck.setChecked(mIsSwitchOpen);
    }

    /**
     * Returns the star count as a whole number while the row is visible, or "-1" when it is
     * hidden.
     */
    public String getWilling() {
        if (mViewHolder.mDesireStrengthLayout.getVisibility() == View.VISIBLE) {
            return String.valueOf((int) mViewHolder.mDesireStrengthView.getRating());
        }
        return "-1";
    }

    /**
     * Only values below 4 are applied, so "5" leaves the rating unchanged, while "x" parses to
     * nothing and sets 0. An empty string changes nothing.
     */
    public void setWilling(String willing) {
        if (!TextUtils.isEmpty(willing)) {
            int iWilling = 0;
            try {
                iWilling = Integer.valueOf(willing);
            } catch (NumberFormatException e) {
                ExceptionUtil.handException(TAG, e.getMessage());
            }
            if (iWilling < 4) {
                mViewHolder.mDesireStrengthView.setRating(iWilling);
            }
        }
    }

    /**
     * A null or empty list leaves both mTags and the label text untouched. mSelectTags is not
     * updated here.
     */
    public void setTags(List<CustomerOptions> options) {
        if (!CollectionUtil.isEmpty(options)) {
            this.mTags = CustomerOptions.getValueStringFromList(options);
            mViewHolder.mTvDelegateTag.setText(CustomerOptions.getNameStringFromList(options));
        }
    }

    public String getTag() {
        return this.mTags;
    }

    /**
     * Built from mSelectTags, so it is empty until the tag dialog has been confirmed.
     */
    public List<String> getTags() {
        return CustomerOptions.getValueListFromList(mSelectTags);
    }

    public String getLoan() {
        return mLoan;
    }

    /**
     * defaultName is only the displayed text; getLoan returns the stored loan value.
     */
    public void setLoan(String loan, String defaultName) {
        if (!TextUtils.isEmpty(loan)) {
            mLoan = loan;
            mViewHolder.mTvLoanInfo.setText(defaultName);
        }
    }

    /**
     * The first and third arguments are codes, and the second and fourth are display names, as
     * setModifyCommitForm passes them. A missing code is looked up by name in the delegate-source
     * options. Nothing changes unless both codes and both names end up non-empty, and nothing
     * happens before the options have loaded.
     */
    public void setDelSource(String delSourceFirst, String delSourceFirstValue, String delSourcesecond, String delSourcesecondValue, boolean isEditenable) {
        if(mDialogOptions != null && !CollectionUtil.isEmpty(mDialogOptions.delegateSource)) {
            String secondValue = delSourcesecond;
            String firstValue = delSourceFirst;
            if (TextUtils.isEmpty(delSourceFirst)) {
                firstValue = CustomerInputOptionsVo.getFirstValue(mDialogOptions.delegateSource, delSourceFirstValue);
            }
            if (TextUtils.isEmpty(delSourcesecond)) {
                secondValue = CustomerInputOptionsVo.getSecondValue(mDialogOptions.delegateSource, delSourceFirstValue, delSourcesecondValue);
            }
            if (!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(delSourceFirstValue) && !TextUtils.isEmpty(secondValue) && !TextUtils.isEmpty(delSourcesecondValue)) {
                mFirstValueOfDelegate = firstValue;
                mSecondValueOfDelegate = secondValue;
                // Joins the names with a single hyphen, whereas choosing from the dialog joins
                // them with " -- ".
                mViewHolder.mTvDelegateFrom.setText(delSourceFirstValue + "-" + delSourcesecondValue);
                // isEditenable only controls whether the row can be clicked to reopen the dialog.
                mViewHolder.mLayoutDelegateFrom.setClickable(isEditenable);
            }
        }
    }

    /**
     * Same resolution as setDelSource, but against the asset options and the property-status
     * fields.
     */
    public void setPropertyStatus(String delSourceFirst, String delSourceFirstName, String delSourcesecond, String delSourcesecondName, boolean isEditenable) {
        if(mDialogOptions != null && !CollectionUtil.isEmpty(mDialogOptions.assets)) {
            String secondValue = delSourcesecond;
            String firstValue = delSourceFirst;
            if (TextUtils.isEmpty(delSourceFirst)) {
                firstValue = CustomerInputOptionsVo.getFirstValue(mDialogOptions.assets, delSourceFirstName);
            }
            if (TextUtils.isEmpty(delSourcesecond)) {
                secondValue = CustomerInputOptionsVo.getSecondValue(mDialogOptions.assets, delSourceFirstName, delSourcesecondName);
            }
            if (!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(delSourceFirstName) && !TextUtils.isEmpty(secondValue) && !TextUtils.isEmpty(delSourcesecondName)) {
                mFirstValueOfPropertyStatus = firstValue;
                mSecondValueOfPropertyStatus = secondValue;
                mViewHolder.mTvProperty.setText(delSourceFirstName + "-" + delSourcesecondName);
                mViewHolder.mLayoutProperty.setClickable(isEditenable);
            }
        }
    }

    /**
     * Either element may be null when no property status was set.
     */
    public Pair<String, String> getPropertyStatus() {
        return new Pair<>(mFirstValueOfPropertyStatus, mSecondValueOfPropertyStatus);
    }

    /**
     * Reads the picked contact's name and, when its has-phone column is "1", every phone row for
     * that contact id. The last number read is kept and passed through MathUtils.getNumber.
     * Returns null when either query fails to produce a cursor or the contact row cannot be read.
     * A contact without a phone yields its name with an empty number.
     */
    public Pair<String, PhoneForm> resolveAddressBookData(Intent intent) {
        String name = "";
        String number = "";
        Uri contactUri = intent.getData();
        Cursor contactCursor = null;
        Cursor phoneCursor = null;
        try {
            mActivity.getContentResolver();
            contactCursor = PluginProviderClient.query(LjPlugin.getPluginContext(), contactUri, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (contactCursor == null) {
            return null;
        }

        try {
            if (contactCursor.moveToFirst()) {
                name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasPhone = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String contactId = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                if(Boolean.parseBoolean(hasPhone.equalsIgnoreCase("1")?"true":"false")) {
                    try {
                        mActivity.getContentResolver();
                        // The selection compares the phone rows' contact id with the id read from
                        // the contact row.
                        phoneCursor = PluginProviderClient.query(LjPlugin.getPluginContext(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                        if (phoneCursor == null) {
                            return null;
                        }

                        // the last number of the contact wins
                        while (phoneCursor.moveToNext()) {
                            number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (phoneCursor != null) {
                            phoneCursor.close();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
        return new Pair<>(name, new PhoneForm(MathUtils.getNumber(number)));
    }

    public Pair<String, String> getDelSource() {
        return new Pair<>(mFirstValueOfDelegate, mSecondValueOfDelegate);
    }

    /**
     * Removes the first option whose name matches. Returning right after the remove ends the
     * for-each before its iterator can see the changed list.
     */
    private void updateTagsOptions(String tagName) {
        if (CollectionUtil.isEmpty(mTagsOptions) || TextUtils.isEmpty(tagName)) {
            return;
        }
        for (CustomerOptions customerOptions : mTagsOptions) {
            if (tagName.equals(customerOptions.name)) {
                mTagsOptions.remove(customerOptions);
                return;
            }
        }
    }

    /**
     * Returns false for three fixed source names, which makes the delegate-source row unclickable
     * when such a customer is loaded for modification.
     */
    public boolean isCanModifyDelegateSource(String name) {
        return !"链家网".equals(name) && !"贝壳网".equals(name) && !"线索".equals(name);
    }

    /**
     * Each field holds only the most recent call of its kind, so earlier add or delete requests
     * are no longer reachable here.
     */
    public void cancelCalls() {
        if (mGetOptionsCall != null) {
            mGetOptionsCall.cancel();
        }
        if (mAddTagCall != null) {
            mAddTagCall.cancel();
        }
        if (mDeleteTagCall != null) {
            mDeleteTagCall.cancel();
        }
    }

    /**
     * Fills the form from server data for modification; a null argument does nothing. The switch
     * state is set before setPhone so the phone rows are built against the current hide setting.
     */
    public void setModifyCommitForm(CustomerUpdatePreInfo customerUpdatePreInfo) {
        if(customerUpdatePreInfo == null) {
            return;
        }
        CustomerInputReqVo customerInputReqVo = CustomerUpdatePreInfo.transToAddForm(customerUpdatePreInfo);
        setMiddleHidePhone(customerUpdatePreInfo.middleHidePhone);
        setName(customerInputReqVo.name, true);
        setSex(customerInputReqVo.sex);
        setPhone(CustomerInputReqVo.getPhoneList(customerInputReqVo));
        if (customerUpdatePreInfo.loan != null) {
            setLoan(customerUpdatePreInfo.loan.value, customerUpdatePreInfo.loan.name);
        }
        // Both levels must be present; a customer with only a first-level source keeps the
        // delegate row empty.
        if (customerUpdatePreInfo.delSourceFirst != null && customerUpdatePreInfo.delSourceSecond != null) {
            setDelSource(customerUpdatePreInfo.delSourceFirst.value,
                    customerUpdatePreInfo.delSourceFirst.name,
                    customerUpdatePreInfo.delSourceSecond.value,
                    customerUpdatePreInfo.delSourceSecond.name,
                    isCanModifyDelegateSource(customerUpdatePreInfo.delSourceFirst.name));
        }
        setTags(customerUpdatePreInfo.customerTags);
        setWilling(customerInputReqVo.willing);
        // The extended asset is passed as the first level and the asset status as the second, and
        // the row is always left editable.
        if (customerUpdatePreInfo.assetsExt != null && customerUpdatePreInfo.assetsStatus != null) {
            setPropertyStatus(customerUpdatePreInfo.assetsExt.value,
                    customerUpdatePreInfo.assetsExt.name,
                    customerUpdatePreInfo.assetsStatus.value,
                    customerUpdatePreInfo.assetsStatus.name,
                    true);
        }
    }

    /**
     * Holds the form's views and acts as the single click listener for its rows and buttons,
     * reading and writing the outer presenter's fields.
     */
    public class ViewHolder implements View.OnClickListener {
        private EditText mEtName;
        private RadioGroup mRgSex;
        public CustomerPhoneLayout mPhoneContainer;
        private FrameLayout mAddressBookBtn;
        public ViewGroup mLayoutProperty;
        public ViewGroup mLayoutloanInfo;
        private ViewGroup mLayoutDelegateFrom;
        private ViewGroup mLayoutDelegateTag;
        private RelativeLayout mDesireStrengthLayout;
        private MyRatingBar mDesireStrengthView;
        private TextView mTvProperty;
        private TextView mTvLoanInfo;
        private TextView mTvDelegateFrom;
        private TextView mTvDelegateTag;
        private TextView mTvAddContact;
        private TextView mTvPackUp;
        private Button mCommitBtn;
        private TextView mComplianceNotice;
        private ConstraintLayout mSwitchLayout;
        private CheckBox mSwitchCheck;

        /**
         * Views are bound first because initCustomerType reads the desire-strength layout.
         */
        public ViewHolder(View view) {
            initSelfView(view);
            initCustomerType();
        }

        private void initSelfView(View view) {
            mEtName = view.findViewById(R.id.edt_customer_name);
            mRgSex = view.findViewById(R.id.rg_sex);
            mPhoneContainer = view.findViewById(R.id.ll_phone_container);
            mAddressBookBtn = view.findViewById(R.id.fl_address_book);
            mLayoutProperty = view.findViewById(R.id.rl_property);
            mTvProperty = view.findViewById(R.id.tv_property);
            mLayoutloanInfo = view.findViewById(R.id.rl_loan_info);
            mTvLoanInfo = view.findViewById(R.id.tv_loan_information);
            mLayoutDelegateFrom = view.findViewById(R.id.rl_delegate_from);
            mTvDelegateFrom = view.findViewById(R.id.tv_delegate_from);
            mLayoutDelegateTag = view.findViewById(R.id.rl_delegate_tags);
            mTvDelegateTag = view.findViewById(R.id.tv_delegate_tags);
            mComplianceNotice = view.findViewById(R.id.tv_compliance_notice);
            mDesireStrengthView = view.findViewById(R.id.desire_strength_view);
            mDesireStrengthLayout = view.findViewById(R.id.rl_desire_strength);
            mCommitBtn = view.findViewById(R.id.btn_go_next);
            mTvAddContact = view.findViewById(R.id.tv_add_contact);
            mTvPackUp = view.findViewById(R.id.tv_back_up);
            mSwitchLayout = view.findViewById(R.id.switch_layout);
            mSwitchCheck = view.findViewById(R.id.check_switch);

            // The hide switch exists only on the FJH channel; elsewhere its row is gone and
            // mIsSwitchOpen changes only through the setters.
            if (PackageChannel.FJH.isCurrentChannel()) {
                mSwitchLayout.setVisibility(View.VISIBLE);
                mSwitchCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // When the analytics bridge returns 1 the change is consumed and the flag
                        // is left unchanged.
                        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(compoundButton, b)) return;
                        mIsSwitchOpen = b;
                        if (b) {
                            mPhoneContainer.setSwitchOpen(true);
                        } else {
                            mPhoneContainer.setSwitchOpen(false);
                        }
                        // Every switch change empties the first phone field, including changes
                        // made through setChecked in code.
                        mPhoneContainer.setFirstPhone("");
                    }
                });

            } else {
                mSwitchLayout.setVisibility(View.GONE);
            }

            // Must run after mComplianceNotice is bound above.
            initComplianceNotice();
        }

        void initCustomerType() {
            if (TYPE_POTENTIAL == mType) {
                mDesireStrengthLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Delegate-type adds show "next step". Every other case shows "next step" when
         * mIsModifyDemand is set and "commit" otherwise. In modify mode the address book and the
         * switch are locked.
         */
        void initAddModify(boolean isModify) {
            if (mType == TYPE_DELEGATE && !isModify) {
                mCommitBtn.setText(R.string.cu_next_step);
            } else {
                if(mIsModifyDemand) {
                    mCommitBtn.setText(R.string.cu_next_step);
                } else {
                    mCommitBtn.setText(R.string.cu_commit);
                }
            }
            if(isModify) {
                mAddressBookBtn.setClickable(false);
                mSwitchCheck.setEnabled(false);
                // Runs during construction, before any prefill, so it shows the flag's value at
                // that moment.
                mSwitchCheck.setChecked(isSwitchOpen());
            } else {
                mAddressBookBtn.setClickable(true);
                mSwitchCheck.setEnabled(true);
            }
        }

        void initPhoneLayout() {
            initMainPhoneLayout();
        }

        /**
         * Configures the container for modify mode, the hide switch and the first row's layout,
         * then adds the first row; it runs only after the options load.
         */
        void initMainPhoneLayout() {
            mPhoneContainer.setIsModify(mIsModify);
            mPhoneContainer.setFirstMarginRight(mActivity.getResources().getDimensionPixelOffset(R.dimen.material_80dp));
            mPhoneContainer.setPromptInfoShow(true);
            mPhoneContainer.setSwitchOpen(mIsSwitchOpen);
            mPhoneContainer.setTypeSymbolFlag("*", 0);
            addPhoneItem(mViewHolder.mPhoneContainer);
        }

        /**
         * Phone-type choices come from the server options, or an empty list when they have not
         * loaded.
         */
        void addPhoneItem(CustomerPhoneLayout phoneContainer) {
            List<CustomerOptions> phoneOpitons = new ArrayList<>();
            if (mDialogOptions != null) {
                phoneOpitons = mDialogOptions.phone;
            }
            phoneContainer.addNewPhone(new CustomerPhoneLayout.OnPhoneChangeListener() {
                @Override
                public void onSelectPhoneType(int location, boolean editPhone) {
                    // LOCATION_HK_TW_MACAO rows re-enable the address book in add mode. Other
                    // locations disable it unless the row is being edited.
                    if (PhoneForm.LOCATION_HK_TW_MACAO == location) {
                        if (!mIsModify) {
                            mAddressBookBtn.setClickable(true);
                        }
                    } else {
                        if (!editPhone) {
                            mAddressBookBtn.setClickable(false);
                        }
                    }
                    // On the FJH channel, the hide switch row stays visible only while the chosen
                    // location is LOCATION_PRC.
                    if (PackageChannel.FJH.isCurrentChannel()) {
                        if (PhoneForm.LOCATION_PRC != location) {
                            mSwitchLayout.setVisibility(View.GONE);
                        } else {
                            mSwitchLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onClickEditListener(String phoneNumber) {
                    // After a successful save the switch is unchecked first, so any clearing of
                    // the first phone by the switch listener happens before the saved number is
                    // written back.
                    new CustomerCompletePhonePresenter(mActivity, mCustomerId).showInputPhoneDialog(phoneNumber, new CustomerCompletePhonePresenter.OnPhoneFillOperateListener() {
                        @Override
                        public void onSavePhoneSuccess(String phoneNumber) {
                            mSwitchCheck.setChecked(false);
                            mPhoneContainer.setFirstPhone(phoneNumber);
                        }

                        @Override
                        public void onSavePhoneFailed() {
                        }
                    });
                }
            }, phoneOpitons);
        }

        /**
         * Optional rows start hidden, matching isShowNotRequiredView's initial false.
         */
        void initViewShow(boolean isModify) {
            setNotRequiredView(View.GONE);
            mTvPackUp.setText(UIUtils.getString(R.string.cu_more_info));
        }

        private void initViewListener() {
            // Only delegate customers get click handling on the property and loan rows; for other
            // types those rows do not respond.
            if (mType == TYPE_DELEGATE) {
                mViewHolder.mLayoutProperty.setOnClickListener(this);
                mViewHolder.mLayoutloanInfo.setOnClickListener(this);
            }
            mCommitBtn.setOnClickListener(this);
            mAddressBookBtn.setOnClickListener(this);
            mLayoutDelegateFrom.setOnClickListener(this);
            mLayoutDelegateTag.setOnClickListener(this);
            mTvAddContact.setOnClickListener(this);
            mTvPackUp.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A return value of 1 from the analytics bridge stops the click from being handled.
            if(1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
            if (v.getId() == R.id.rl_delegate_tags) {
                showSelectTagDialog();

            } else if (v.getId() == R.id.rl_delegate_from) {
                showSelectDelegateFrom();

            } else if (v.getId() == R.id.rl_property) {
                showPropertyDialog();

            } else if (v.getId() == R.id.rl_loan_info) {
                showLoanDialog();

            } else if (v.getId() == R.id.fl_address_book) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                mActivity.startActivityForResult(intent, PICK_CONTACT_REQUEST);

            } else if (v.getId() == R.id.btn_go_next) {
                // The add path runs when creating, or when modifying with mIsModifyDemand set;
                // onModifyCommit runs only for a plain modify.
                if (!mIsModify) {
                    onAddCommit();
                } else {
                    if(mIsModifyDemand) {
                        onAddCommit();
                    } else {
                        onModifyCommit();
                    }
                }

            } else if (v.getId() == R.id.tv_add_contact) {
                addContact();

            } else if (v.getId() == R.id.tv_back_up) {
                onBackUp();
            }
        }

        /**
         * Toggles the optional rows and swaps the label between "more info" and "pack up", keeping
         * the flag in step with what is shown.
         */
        private void onBackUp() {
            if (!isShowNotRequiredView) {
                setNotRequiredView(View.VISIBLE);
                mTvPackUp.setText(UIUtils.getString(R.string.cu_pack_up));
                isShowNotRequiredView = true;
            } else {
                setNotRequiredView(View.GONE);
                mTvPackUp.setText(UIUtils.getString(R.string.cu_more_info));
                isShowNotRequiredView = false;
            }
        }

        private void setNotRequiredView(int visibility) {
            mLayoutProperty.setVisibility(visibility);
            mLayoutloanInfo.setVisibility(visibility);
        }

        /**
         * Allows at most three rows, and a new row only when the last row has a number. For
         * example, with two rows and the second filled, a third is added; with three rows, the
         * size-limit toast shows.
         */
        private void addContact() {
            if (mPhoneContainer.getPhoneList().size() < 3) {
                ArrayList<PhoneForm> phoneList = mPhoneContainer.getPhoneList();
                PhoneForm phoneForm = phoneList.get(phoneList.size() - 1);
                if (!TextUtils.isEmpty(phoneForm.phone)) {
                    addPhoneItem(mViewHolder.mPhoneContainer);
                } else {
                    ToastUtilWrapper.toast(R.string.cu_phone_num_limit);
                }
            } else {
                ToastUtilWrapper.toast(R.string.cu_phone_size_limit);
            }
        }

        private void setFlagImageOnShow(final ImageView imageView) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setPivotX(imageView.getWidth() / 2);
                    imageView.setPivotY(imageView.getHeight() / 2);
                    imageView.setRotation(180);
                }
            });
        }

        private void setFlagImageOnHide(final ImageView imageView) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setPivotX(imageView.getWidth() / 2);
                    imageView.setPivotY(imageView.getHeight() / 2);
                    imageView.setRotation(0);
                }
            });
        }

        private void setFlagImageShow(LinearLayout linearLayout, ImageView imageView) {
            if (linearLayout.getVisibility() == View.VISIBLE) {
                linearLayout.setVisibility(View.GONE);
                imageView.setPivotX(imageView.getWidth() / 2);
                imageView.setPivotY(imageView.getHeight() / 2);
                imageView.setRotation(0);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                imageView.setPivotX(imageView.getWidth() / 2);
                imageView.setPivotY(imageView.getHeight() / 2);
                imageView.setRotation(180);
            }
        }

        /**
         * Preselects the current loan's position, falling back to the first item when the stored
         * value is not found. Confirming stores the option's value at the chosen index and shows
         * its name.
         */
        private void showLoanDialog() {
            if (mDialogOptions != null && !CollectionUtil.isEmpty(mDialogOptions.loan)) {
                int position = CustomerOptions.getPositionByValue(mDialogOptions.loan, getLoan());
                position = position < 0 ? 0 : position;
                new CustomerListDialog(mActivity)
                        .setOpionts(mDialogOptions.loan)
                        .setTitle(mActivity.getString(R.string.cu_loan_title))
                        .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                            @Override
                            public void onComfirm(String itemName, int index) {
                                setLoan(mDialogOptions.loan.get(index).value, itemName);
                            }

                            @Override
                            public void onCancel() {
                            }
                        })
                        .setInitSelected(position).show();
            }
        }

        /**
         * Confirming stores both codes. The label joins the two names with " -- ", or shows the
         * first alone when there is no second name.
         */
        private void showPropertyDialog() {

            if(getDialogOptions() != null && !CollectionUtil.isEmpty(getDialogOptions().assets)) {

                EditCustomerPresenter.this.showSecondSingleDialog(UIUtils.getString(R.string.cu_property_title), mDialogOptions.assets, new OnSecondSingleClickListener() {
                    @Override
                    public void onConfirm(String firstValue, String secondValue, String firstDes, String secondDes) {
                        mFirstValueOfPropertyStatus = firstValue;
                        mSecondValueOfPropertyStatus = secondValue;
                        if (!TextUtils.isEmpty(secondDes)) {
                            mTvProperty.setText(firstDes + " -- " + secondDes);
                        } else {
                            mTvProperty.setText(firstDes);
                        }
                    }
                });
            }
        }

        /**
         * Same flow as the property dialog, but writes the delegate-source fields and label.
         */
        private void showSelectDelegateFrom() {

            if(getDialogOptions() != null && !CollectionUtil.isEmpty(getDialogOptions().delegateSource)) {

                EditCustomerPresenter.this.showSecondSingleDialog(UIUtils.getString(R.string.cu_delegate_from_title), mDialogOptions.delegateSource, new OnSecondSingleClickListener() {
                    @Override
                    public void onConfirm(String firstValue, String secondValue, String firstDes, String secondDes) {
                        mFirstValueOfDelegate = firstValue;
                        mSecondValueOfDelegate = secondValue;
                        if (!TextUtils.isEmpty(secondDes)) {
                            mTvDelegateFrom.setText(firstDes + " -- " + secondDes);
                        } else {
                            mTvDelegateFrom.setText(firstDes);
                        }
                    }
                });
            }
        }

        /**
         * The dialog shows the names of mTagsOptions in list order, so the indexes it returns and
         * the ones it takes for preselection are positions in mTagsOptions. Adding and removing a
         * tag update that list and then refresh the dialog, which keeps the positions aligned.
         */
        private void showSelectTagDialog() {
            final TagsSelectDialogBuilder tagsDialog = new TagsSelectDialogBuilder(mActivity, CustomerOptions.getStringListFromOptions(getTagsOptions()));
            tagsDialog.setMode(1)
                    .setTitle(UIUtils.getString(R.string.cu_select_customer_group))
                    .setEditLabels(UIUtils.getString(R.string.cu_edit_customer_group))
                    .addSelfDesignButton()
                    .setOnComfirmedListener(new TagsSelectDialogBuilder.DialogCallback() {
                        @Override
                        public void onConfirm(List<Integer> selectedIndexs) {
                            List<CustomerOptions> selectedItem = new ArrayList<>();
                            if (CollectionUtil.isNotEmpty(selectedIndexs)) {
                                for (Integer index : selectedIndexs) {
                                    selectedItem.add(getTagsOptions().get(index));

                                }
                            }
                            mViewHolder.mTvDelegateTag.setText(CustomerOptions.getNameStringFromList(selectedItem));
                            // Confirming with nothing selected sets an empty label and value
                            // string and an empty mSelectTags.
                            mTags = CustomerOptions.getValueStringFromList(selectedItem);
                            mSelectTags = selectedItem;
                        }

                        @Override
                        public void onAddTag() {
                            InputDialog inputDialog = new InputDialog(mActivity, new InputDialog.IDialog() {
                                @Override
                                public void inputConfirm(final Dialog dialog, String name) {
                                    CustomerInputLabelVo customerInputLabelVo = new CustomerInputLabelVo();
                                    customerInputLabelVo.label = name;
                                    // The new label is sent as JSON; on success the returned
                                    // option is appended, and the dialog is refreshed with its
                                    // current selection kept.
                                    mAddTagCall = ServiceGenerator
                                            .createService(CustomerApi.class)
                                            .addTag(GsonUtils.toJson(customerInputLabelVo));
                                    mAddTagCall.enqueue(new LinkCallbackAdapter<Result<CustomerOptions>>(mActivity) {
                                        @Override
                                        public void onResponse(Result<CustomerOptions> result, Response<?> response, Throwable t) {
                                            super.onResponse(result, response, t);
                                            if (dataCorrect && result.data != null) {
                                                dialog.dismiss();
                                                mTagsOptions.add(result.data);
                                                tagsDialog.updateItem(CustomerOptions.getStringListFromOptions(getTagsOptions()), tagsDialog.getItemSelected());
                                            }
                                        }
                                    });
                                }
                            });
                            // Limits a new tag name to 8 characters.
                            inputDialog.setMaxLen(8);
                            inputDialog.setHint(UIUtils.getString(R.string.cu_add_customer_group_hint));
                            inputDialog.setTitle(UIUtils.getString(R.string.cu_add_customer_group));
                            inputDialog.show();
                        }

                        @Override
                        public void onRemoveTag(final int index, final String labelName) {
                            MyAlertDialog dialog = new MyAlertDialog(mActivity);
                            dialog.setSubTitle(UIUtils.getString(R.string.is_confirm_delete));
                            dialog.setMessage(UIUtils.getString(R.string.delete_labels_notice));
                            dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    // Deletes by label name; only after the server confirms is the
                                    // local option removed and the dialog told which index went
                                    // away.
                                    mDeleteTagCall = ServiceGenerator
                                            .createService(CustomerApi.class)
                                            .deleteTag(labelName);
                                    mDeleteTagCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                                        @Override
                                        public void onResponse(Result result, Response<?> response, Throwable t) {
                                            super.onResponse(result, response, t);
                                            if (dataCorrect) {
                                                dialog.dismiss();
                                                updateTagsOptions(labelName);
                                                tagsDialog.updateItemAfterRemove(index, CustomerOptions.getStringListFromOptions(getTagsOptions()), tagsDialog.getItemSelected());
                                            }
                                        }
                                    });
                                }
                            });
                            dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                        return;
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

            // Rebuilds the preselection from mTags. For example, "3,7" against option values
            // [7,3,9] yields index 1 for "3" and then index 0 for "7", giving [1,0].
            if (!TextUtils.isEmpty(mTags)) {
                String[] values = TextUtils.split(mTags.trim(), ",");
                List<Integer> initSelectes = new ArrayList<>();
                for (String value : values) {
                    for (int i = 0; i < getTagsOptions().size(); i++) {
                        if (TextUtils.equals(getTagsOptions().get(i).value, value)) {
                            initSelectes.add(i);
                        }
                    }
                }
                tagsDialog.setInitSelected(initSelectes);
            }
            tagsDialog.show();
        }

        /**
         * Makes part of the notice text a link that opens a rules web page, choosing the page by
         * the debug flag, and drawn in the main colour. The text must be at least 16 characters
         * long, or setSpan throws.
         */
        private void initComplianceNotice() {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String customerUrl;
                    if (UriUtil.isDebug()) {
                        customerUrl = "http://staging.rules.example/inputRule/detail";
                    } else {
                        customerUrl = "https://rules.example/inputRule/detail";
                    }
                    CustomerBusUtil.startWebViewActivity(mActivity, customerUrl, "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(UIUtils.getColor(R.color.main_color));
                }
            };

            String text = mActivity.getString(R.string.cu_customer_input_compliance_notice);
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(clickableSpan, 6, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mComplianceNotice.setText(spannableString);
            mComplianceNotice.setMovementMethod(LinkMovementMethod.getInstance());
            // Transparent background, hint and highlight colours keep a tap on the link from
            // tinting the text.
            mComplianceNotice.setBackgroundColor(Color.TRANSPARENT);
            mComplianceNotice.setHintTextColor(Color.TRANSPARENT);
            mComplianceNotice.setHighlightColor(Color.TRANSPARENT);
        }

        /**
         * Shows the guide only on the first visit, then clears the stored flag, so later visits
         * skip it. The popup is 177dp wide, and its height is measured before showing so it can be
         * positioned.
         */
        public void showComplianceNoticePopWindow() {
            if (ConfigSpUtils.getIsFirstAccessCustomerInput() && mComplianceNotice != null) {
                View contentView = LayoutInflater.from(mActivity).inflate(R.layout.cu_popwindow_customer_input_guide, null);
                final PopupWindow popupWindow = new PopupWindow(contentView, UIUtils.dip2px(mActivity, 177), ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(true);
                ImageView ivClose = contentView.findViewById(R.id.iv_close);
                contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        popupWindow.dismiss();
                    }
                });
                // The y offset is the notice's top minus the popup height, plus half the
                // difference between 40dp and the notice's line height. For example, a notice at
                // y=1000 with a 200px popup, 40dp=120px and a 40px line gives 1000-200+40=840.
                int measuredHeight = contentView.getMeasuredHeight();
                int[] coors = new int[2];
                mComplianceNotice.getLocationOnScreen(coors);
                // place the guide just above the notice text
                popupWindow.showAtLocation(mComplianceNotice, Gravity.TOP | Gravity.CENTER_HORIZONTAL, coors[0],
                        coors[1] - measuredHeight + (UIUtils.dip2px(mActivity, 40) - mComplianceNotice.getLineHeight()) / 2);
                ConfigSpUtils.setIsFirstAccessCustomerInput(false);
            }
        }
    }

    public interface OnFirstSingleListener {
        void onConfirm(String itemName, int index);
    }

    /**
     * Receives the two chosen codes first and the two displayed names second, in the order
     * showSecondSingleDialog passes them.
     */
    public interface OnSecondSingleClickListener {
        void onConfirm(String keyFirst, String keySecond, String valueFirst, String valueSecond);
    }

    /**
     * Prefills a saved draft. Empty sex and willingness are skipped, the delegate source is
     * locked, and the phone is replaced by a single row built by PhoneForm.getPhoneForm with its
     * edit flag set to !isAdd. The delegate source applies only if the options have already
     * loaded.
     */
    public void initDraft(CustomerInputReqVo reqVo, boolean isAdd, boolean isPotential) {
        setName(reqVo.name, true);
        if (!TextUtils.isEmpty(reqVo.sex)) {
            setSex(reqVo.sex);
        }
        if (!TextUtils.isEmpty(reqVo.willing)) {
            setWilling(reqVo.willing);
        }
        setDelSource(reqVo.delSourceFirst, reqVo.delSourceFirstValue, reqVo.delSourceSecond, reqVo.delSourceSecondValue, false);
        PhoneForm phoneForm = PhoneForm.getPhoneForm(reqVo.phone, reqVo.phoneType, reqVo.phoneLocation, !isAdd, isPotential);
        List<PhoneForm> phoneFormList = new ArrayList<>();
        phoneFormList.add(phoneForm);
        // The cast holds because the list was created as an ArrayList just above.
        setPhone((ArrayList<PhoneForm>) phoneFormList);
    }

    private void showFirstSingleDialog(final String title, final int initSelected, final List<CustomerOptions> options, final OnFirstSingleListener listener) {
        if (mActivity != null && !mActivity.isFinishing() && !CollectionUtil.isEmpty(options)) {
            new CustomerListDialog(mActivity)
                    .setOpionts(options)
                    .setTitle(title)
                    .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                        @Override
                        public void onComfirm(String itemName, int index) {
                            if (listener != null) {
                                listener.onConfirm(itemName, index);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    })
                    .setInitSelected(initSelected).show();
        }
    }

    /**
     * Opens a two-level picker built from the group names and their child lists; nothing opens
     * while the activity is finishing or the list is empty. Confirming maps the indexes back to
     * codes. An out-of-range group index calls nothing, and a group without children, or an
     * out-of-range child index, gives an empty child code.
     */
    private void showSecondSingleDialog(String title, final List<CustomerOptions> customerOptions, final OnSecondSingleClickListener listener) {
        if(mActivity != null && !mActivity.isFinishing()) {
            if(!CollectionUtil.isEmpty(customerOptions)) {
                DoubleListPickerDialogBuilder dialog = new DoubleListPickerDialogBuilder(mActivity);
                dialog
                        .setTitle(title)
                        .setData(CustomerOptions.getStringListFromOptions(customerOptions),
                                CustomerInputOptionsVo.getCollectionArrayFromOptionGroup(customerOptions))
                        .setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                            @Override
                            public void onComfirm(int groupIndex, int groupChildIndex, String groupTitle, String groupChildTitle) {
                                if (CollectionUtil.isNotEmpty(customerOptions)) {
                                    if (groupIndex < customerOptions.size()) {
                                        String groupValue = customerOptions.get(groupIndex).value;
                                        String groupChildValue = "";
                                        if (CollectionUtil.isNotEmpty(customerOptions.get(groupIndex).children)) {
                                            if (groupChildIndex < customerOptions.get(groupIndex).children.size()) {
                                                groupChildValue = customerOptions.get(groupIndex).children.get(groupChildIndex).value;
                                            }
                                        }
                                        if (listener != null) {
                                            listener.onConfirm(groupValue, groupChildValue, groupTitle, groupChildTitle);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
            }
        }
    }

}
