/*
 * Binds an owner-contact section of a house form to a HouseDelAddForm: it fills the fields from
 * the form and writes checked input back into it. newInstance stores the form, and setIsCoverPhone
 * and setContext must run before initView. initView calls showFromMessage, which reads the cover
 * flag, and the relation dialog is built on the stored Activity. initView also wires the show and
 * hide buttons for the extra owner phone and for the other contact, a relation picker that loads
 * its choices over the network, and focus hints on two phone fields. isContactValid then runs the
 * checks in order and copies trimmed values into the shared form that getHouseDelAddForm returns;
 * onDestroy cancels any pending relation request.
 */
package com.cydetec.link.house.add.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.dialog.SimpleDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.BaseDialogBean;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.HintMinEditText;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.api.AddHouseApi;
import com.cydetec.link.house.add.bean.LinkerOtherRelationVo;
import com.cydetec.link.house.common.view.ChooseContactLayout;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Holds view references and the shared form for one inflated view; the setters each return this so
 * they can be chained after newInstance.
 */
public class OwnerContactHelper {
    /**
     * Inclusive length ranges for the two landline parts: an area code of 3 to 5 characters and a
     * number of 7 to 8.
     */
    private static final int AREA_CODE_MAX_LENGTH = 5;
    private static final int AREA_CODE_MIN_LENGTH = 3;
    private static final int PHONE_MAX_LENGTH = 8;
    private static final int PHONE_MIN_LENGTH = 7;

    private Activity mActivity;
    private EditText mEtOwnerOtherPhone;
    private EditText mEtOtherPersonPhone;
    private HintMinEditText mOtherPersonName;
    private HintMinEditText mOwnerNameEditeText;
    /**
     * Last relation-list request, kept so that a new tap or onDestroy can cancel it before its
     * callback opens a dialog.
     */
    private HttpCall<Result<ListVo<LinkerOtherRelationVo>>> mHttpCallback;
    private HouseDelAddForm mHouseDelAddForm;
    private ViewGroup mOtherContactPersonVG;
    private TextView mOtherPersonPhoneFormatWrongTv;
    private TextView mOtherPhoneFormatWrongTv;
    /**
     * Relation choices from the latest response, rebuilt on each load, with each item's id taken
     * from the key and its name from the value.
     */
    private ArrayList<BaseDialogBean> mRelationList;
    private ChooseContactLayout mOwnerContactChooseLayout;
    private HintMinEditText mWechatEditText;


    /**
     * Position picked in the relation dialog, -1 when nothing is chosen; a pick changes the form
     * only when it differs from this.
     */
    private int mRelationIndex = -1;
    /**
     * Applied to the owner mobile field when showFromMessage fills it; stays true unless
     * setIsCoverPhone changes it.
     */
    private boolean isCoverOpen = true;
    // The landline the form came with; the landline fields never show it.
    private String mFormHomePhone;
    private TextView tvRelationship;

    /**
     * Only stores the form; every view stays null until initView runs, so the other methods need
     * initView first.
     */
    public static OwnerContactHelper newInstance(HouseDelAddForm houseDelAddForm) {
        OwnerContactHelper ownerContactHelper = new OwnerContactHelper();
        ownerContactHelper.mHouseDelAddForm = houseDelAddForm;
        return ownerContactHelper;
    }

    public OwnerContactHelper setIsCoverPhone(boolean isCoverPhone) {
        isCoverOpen = isCoverPhone;
        return this;
    }

    public OwnerContactHelper setContext(Activity context) {
        this.mActivity = context;
        return this;
    }

    /**
     * Looks up the views, wires the listeners and then fills the fields from the form. The form
     * must be set and the view must hold every id used here, or this throws.
     */
    public OwnerContactHelper initView(View view) {
        mOwnerNameEditeText = view.findViewById(R.id.et_owner_name);
        mWechatEditText = (HintMinEditText) view.findViewById(R.id.et_wechat);
        mOwnerContactChooseLayout = view.findViewById(R.id.rl_house_add_owner_contact);
        //其他联系人
        mOtherPersonName = view.findViewById(R.id.et_other_name);
        tvRelationship = view.findViewById(R.id.tv_relationship);
        mEtOtherPersonPhone = view.findViewById(R.id.et_other_person_telephone);
        mOtherPersonPhoneFormatWrongTv = view.findViewById(R.id.tv_other_person_wrong_format);
        final TextView tvAddOtherContactPerson = view.findViewById(R.id.btn_add_other_contact);
        mOtherContactPersonVG = view.findViewById(R.id.ll_other_contact_person);
        final TextView tvDeleteOtherContact = view.findViewById(R.id.tv_delete_other_contact);

        //业主新增电话
        final ViewGroup extraOwnerContactVG = view.findViewById(R.id.rl_house_add_extra_contact);
        // The extra owner phone row starts hidden and opens only when the form already has a
        // second mobile; the add button is then hidden, so at most one extra row is shown.
        extraOwnerContactVG.setVisibility(View.GONE);
        mEtOwnerOtherPhone = extraOwnerContactVG.findViewById(R.id.et_other_telephone);
        mOtherPhoneFormatWrongTv = extraOwnerContactVG.findViewById(R.id.tv_other_wrong_format);
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerMobilePhone2)) {
            extraOwnerContactVG.setVisibility(View.VISIBLE);
            mOwnerContactChooseLayout.hiddenAddButton();
        }

        mOwnerContactChooseLayout.btnAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click ends with no other effect; the
                // same guard opens every click listener in this method.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                extraOwnerContactVG.setVisibility(View.VISIBLE);
                mOwnerContactChooseLayout.hiddenAddButton();
            }
        });

        extraOwnerContactVG.findViewById(R.id.btn_delete_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                extraOwnerContactVG.setVisibility(View.GONE);
                mOwnerContactChooseLayout.showAddButton();
                // The form field is cleared at once, not just the text, so the removed number does
                // not stay in the form until the next validation.
                mHouseDelAddForm.ownerMobilePhone2 = "";
                mEtOwnerOtherPhone.setText("");
                mOtherPhoneFormatWrongTv.setVisibility(View.GONE);
            }
        });

        //新增其他联系人
        tvAddOtherContactPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The add button hides while the section is open, and isOtherValid checks the
                // section only while it is visible.
                mOtherContactPersonVG.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        });
        //删除其他联系人
        tvDeleteOtherContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The views and the form fields are both cleared because isOtherValid skips a
                // hidden section and would otherwise leave the earlier values in the form.
                mOtherContactPersonVG.setVisibility(View.GONE);
                tvAddOtherContactPerson.setVisibility(View.VISIBLE);
                mOtherPersonName.setText("");
                tvRelationship.setText("");
                mEtOtherPersonPhone.setText("");
                mRelationIndex = -1;
                mHouseDelAddForm.linkerOtherRelationValue = "";
                mHouseDelAddForm.linkerOtherRelation = "";
                mHouseDelAddForm.linkerOtherMobilePhone = "";
                mHouseDelAddForm.linkerOtherName = "";
                mOtherPersonPhoneFormatWrongTv.setVisibility(View.GONE);
            }
        });
        // Runs after the extra-phone field is looked up, because showFromMessage writes the second
        // mobile into it.
        showFromMessage();
        //选择与其他联系人的关系
        tvRelationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                // Cancelling the previous call keeps a quick second tap from opening two dialogs.
                if (mHttpCallback != null) {
                    mHttpCallback.cancel();
                }

                AddHouseApi addHouseApi = ServiceGenerator.createService(AddHouseApi.class);
                mHttpCallback = addHouseApi.loadContactelationship();
                mHttpCallback.enqueue(new LinkCallbackAdapter<Result<ListVo<LinkerOtherRelationVo>>>(LibConfig.getContext()) {
                    @Override
                    public void onResponse(Result<ListVo<LinkerOtherRelationVo>> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);

                        // The dialog opens only when the response is flagged correct and carries a
                        // non-empty list; otherwise the tap does nothing beyond what the callback
                        // adapter does.
                        if (dataCorrect && result != null && result.data != null && CollectionUtil.isNotEmpty(result.data.voList)) {
                            mRelationList = new ArrayList<>();

                            for (LinkerOtherRelationVo vo : result.data.voList) {
                                BaseDialogBean dialogBean = new BaseDialogBean();
                                dialogBean.id = vo.key;
                                dialogBean.name = vo.value;
                                mRelationList.add(dialogBean);
                            }

                            // The current index is passed so that the dialog can mark the earlier
                            // pick; after a delete it is -1 again.
                            SimpleDialog relationShipDialog = new SimpleDialog(mActivity, R.string.house_relation_ship_title, mRelationList, mRelationIndex);
                            relationShipDialog.setDialogItemClickListener(new OnItemClickListener<BaseDialogBean>() {
                                @Override
                                public void onItemClick(int position, BaseDialogBean baseDialogBean, View v) {
                                    // Picking the same row again leaves the text and the form
                                    // unchanged.
                                    if (mRelationIndex != position) {
                                        mRelationIndex = position;
                                        tvRelationship.setText(baseDialogBean.name);
                                        mHouseDelAddForm.linkerOtherRelation = baseDialogBean.name;
                                        mHouseDelAddForm.linkerOtherRelationValue = baseDialogBean.id;
                                    }
                                }
                            });
                            relationShipDialog.show();
                        }
                    }
                });

            }
        });

        //业主另一个电话输入错误提示
        mEtOwnerOtherPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint hides when the field gains focus or is empty. On losing focus with a
                // length outside 10 to 16 (for example 9 digits) it shows, and a length inside the
                // range leaves it as it was.
                String phoneNumber = mEtOwnerOtherPhone.getText().toString();
                if (hasFocus || TextUtils.isEmpty(phoneNumber)) {
                    mOtherPhoneFormatWrongTv.setVisibility(View.GONE);
                } else {
                    if (phoneNumber.length() < 10 || phoneNumber.length() > 16) {
                        mOtherPhoneFormatWrongTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //其他联系人手机号码错误提示
        mEtOtherPersonPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as for the owner's second phone, applied to the other contact's
                // number.
                String phoneNumber = mEtOtherPersonPhone.getText().toString();
                if (hasFocus || TextUtils.isEmpty(phoneNumber)) {
                    mOtherPersonPhoneFormatWrongTv.setVisibility(View.GONE);
                } else {
                    if (phoneNumber.length() < 10 || phoneNumber.length() > 16) {
                        mOtherPersonPhoneFormatWrongTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return this;
    }

    /**
     * Copies the form's name, first mobile, WeChat and second mobile into their fields, skipping
     * empty values so those fields are left untouched. It also saves the form's landline for
     * isOwnerTelValid, and applies the cover flag only when a first mobile is shown.
     */
    public void showFromMessage() {
        mFormHomePhone = mHouseDelAddForm.ownerHomePhone;
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerName)) {
            mOwnerNameEditeText.setText(mHouseDelAddForm.ownerName);
        }

        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerMobilePhone1)) {
            mOwnerContactChooseLayout.getTelPhoneEditeText().setText(mHouseDelAddForm.ownerMobilePhone1);
            mOwnerContactChooseLayout.getTelPhoneEditeText().setCoverOpen(isCoverOpen);
        }
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerWeixin)) {
            mWechatEditText.setText(mHouseDelAddForm.ownerWeixin);
        }
        if (!TextUtils.isEmpty(mHouseDelAddForm.ownerMobilePhone2)) {
            mEtOwnerOtherPhone.setText(mHouseDelAddForm.ownerMobilePhone2);
        }

    }

    /**
     * The && chain stops at the first failing check, so later checks neither toast nor write to
     * the form, while the checks that passed before it have already updated it.
     */
    public boolean isContactValid() {
        return isOwnerNameValid() && isOwnerTelValid() && isOwnerOtherContactValid() && isOtherValid();
    }

    /**
     * 业主姓名
     */
    private boolean isOwnerNameValid() {
        // The trimmed name is required, so a name of only spaces fails with the toast.
        String ownerName = StringUtil.trim(mOwnerNameEditeText.getText().toString());
        if (TextUtils.isEmpty(ownerName)) {
            ToastUtilWrapper.toast(R.string.house_plz_input_owner_name);
            return false;
        } else {
            mHouseDelAddForm.ownerName = StringUtil.trim(mOwnerNameEditeText.getText().toString());
            return true;
        }
    }

    /**
     * 业主联系方式
     */
    private boolean isOwnerTelValid() {
        String telPhone = StringUtil.trim(mOwnerContactChooseLayout.getTelPhoneEditeText().getText().toString());
        String phone = StringUtil.trim(mOwnerContactChooseLayout.getHousePhoneEditeText().getText().toString());
        String areaCode = StringUtil.trim(mOwnerContactChooseLayout.getAreaCodeEditeText().getText().toString());

        // At least one of the mobile and the landline number is needed; an area code alone does
        // not count.
        if (TextUtils.isEmpty(StringUtil.trim(telPhone)) && TextUtils.isEmpty(phone)) {
            ToastUtilWrapper.toast(R.string.house_plz_input_owner_contact);
            return false;
        }
        // A mobile, when given, must be 10 to 16 characters long: 10 passes, while 9 or 17 fail.
        if (!TextUtils.isEmpty(telPhone) && (StringUtil.trim(telPhone).length() < 10 || StringUtil.trim(telPhone).length() > 16)) {
            ToastUtilWrapper.toast(R.string.house_add_telephone_format_error);
            return false;
        }
        // Runs even when the mobile is empty, so in that case the form's first mobile becomes
        // empty text.
        mHouseDelAddForm.ownerMobilePhone1 = StringUtil.trim(telPhone);

        // Area code and landline are optional together. If either one is filled, both must pass
        // their length rules. Both empty drop a landline that an earlier validation took from
        // them, and keep the one the form came with.
        if (TextUtils.isEmpty(areaCode) && TextUtils.isEmpty(phone)) {
            mHouseDelAddForm.ownerHomePhone = mFormHomePhone;
            return true;
        }

        // Reached when either part is filled, so a landline with no area code fails here with the
        // minimum-length toast.
        if (areaCode.length() < AREA_CODE_MIN_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_area_code_min_length_warn);
            return false;
        } else if (areaCode.length() > AREA_CODE_MAX_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_area_code_max_length_warn);
            return false;
        }

        // For example, a 3-character area code with a 9-digit number passes the first check and
        // fails here with the maximum-length toast.
        if (phone.length() < PHONE_MIN_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_phone_min_length_warn);
            return false;
        } else if (phone.length() > PHONE_MAX_LENGTH) {
            ToastUtilWrapper.toast(R.string.house_add_phone_max_length_warn);
            return false;
        }
        // For example, area code 010 and number 1234567 pass both ranges and give 010-1234567.
        mHouseDelAddForm.ownerHomePhone = areaCode + "-" + phone;
        return true;
    }

    /**
     * 业主另一个联系电话
     */
    private boolean isOwnerOtherContactValid() {
        // Never fails: the second mobile and WeChat are stored as trimmed text even when empty,
        // which clears any earlier value in the form.
        String contactPhone = StringUtil.trim(mEtOwnerOtherPhone.getText().toString());
        //非必填，不用校验长度和格式
        mHouseDelAddForm.ownerMobilePhone2 = contactPhone;
        String wechat = StringUtil.trim(mWechatEditText.getText().toString());
        //非必填，不用校验长度和格式
        mHouseDelAddForm.ownerWeixin = wechat;
        return true;
    }

    /**
     * 其他联系人校验
     */
    private boolean isOtherValid() {
        // While the section is hidden this passes and leaves the form's other-contact fields as
        // they are.
        if (mOtherContactPersonVG.getVisibility() == View.VISIBLE) {
            String otherName = StringUtil.trim(mOtherPersonName.getText().toString());
            if (TextUtils.isEmpty(otherName)) {
                ToastUtilWrapper.toast(R.string.house_plz_input_other_name);
                return false;
            } else {
                // The name is written before the phone is checked, so a bad phone still leaves the
                // new name in the form.
                mHouseDelAddForm.linkerOtherName = otherName;
            }
            String tel = StringUtil.trim(mEtOtherPersonPhone.getText().toString());
            if (TextUtils.isEmpty(tel)) {
                ToastUtilWrapper.toast(R.string.house_plz_input_other_tel);
                return false;
            }
            // Same 10 to 16 length rule as the owner's mobile.
            if (tel.length() < 10 || tel.length() > 16) {
                ToastUtilWrapper.toast(R.string.house_other_contact_phone_error);
                return false;
            }
            mHouseDelAddForm.linkerOtherMobilePhone = tel;
        }

        return true;
    }

    /**
     * Returns the form passed to newInstance, holding whatever the last validation wrote into it.
     */
    public HouseDelAddForm getHouseDelAddForm() {
        return mHouseDelAddForm;
    }


    /**
     * Only the relation request is cancelled; the views and the Activity reference are kept as
     * they are.
     */
    public void onDestroy() {
        if (mHttpCallback != null) {
            mHttpCallback.cancel();
        }
    }

}
