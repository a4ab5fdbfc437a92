/*
 * Fetches a house's contact info, then builds and shows a bottom dialog that lists the owner's and
 * a third party's phones, with call, SMS and real-number buttons all wired to one shared click
 * listener. loadDataAndShowContactDialog starts the request. Its callback calls
 * showContractDetailDialog, which sorts each contact's phones with PhoneClassify, fills the layout
 * and hands the phone lists to OnContactDetailClickListener. That listener sends calls and SMS
 * through HouseContactUtil, or requests the real numbers and shows them with showRealPhoneDialog.
 * Two static call fields hold the latest requests so that onDestroy can cancel them.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.bean.HouseContactInfoVo;
import com.cydetec.link.house.detail.bean.HouseContactItemInfoVo;
import com.cydetec.link.house.detail.bean.PhoneInfoVo;
import com.cydetec.link.house.detail.bean.RealPhoneInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class HouseContactHelper{

    /**
     * Static, so every caller shares it; each new request overwrites it, and onDestroy cancels
     * only the most recent contact-info call.
     */
    private static HttpCall<Result<HouseContactInfoVo>> mHouseContactInfoCall;
    /**
     * Set by the click listener each time real numbers are requested, and cleared together with
     * the other field in onDestroy.
     */
    private static HttpCall<Result<RealPhoneInfoVo>> mRealPhoneInfoCall;


    /**
     * 请求联系人信息，弹出dialog
     */
    public static void loadDataAndShowContactDialog(final Context context, final String houseId, final String delType) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // The progress bar is shown before the request and dismissed at the top of the callback,
        // before any data check, so it goes away whatever the outcome.
        final MyProgressBar progress = new MyProgressBar(context);
        progress.show();
        // Kept in the static field rather than a local so that onDestroy can cancel it if the
        // screen goes away before the response arrives.
        mHouseContactInfoCall = houseSourceApi.getContactInfo(houseId);
        mHouseContactInfoCall.enqueue(new LinkCallbackAdapter<Result<HouseContactInfoVo>>(context) {
            @Override
            public void onResponse(Result<HouseContactInfoVo> response, Response<?> httpResponse, Throwable error) {
                // The superclass runs first; the adapter's dataCorrect flag is read only after
                // this call.
                super.onResponse(response, httpResponse, error);
                progress.dismiss();
                // On failure or missing data no dialog appears; only the progress bar is
                // dismissed.
                if (dataCorrect && response != null) {
                    HouseContactHelper.showContractDetailDialog(context, houseId, response.data, delType);
                }
            }
        });
    }

    /**
     * 展示联系人弹窗
     */
    private static void showContractDetailDialog(Context context, String houseId, HouseContactInfoVo houseContactInfo, String delType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent; the dialog gets the view later through setContentView with
        // explicit full width and wrapped height.
        View view = inflater.inflate(R.layout.house_contact_dialog, null);

        // 房源累计和今天被查看过的次数
        TextView countTv = (TextView) view.findViewById(R.id.examine_time);
        // Shown as today/total followed by the unit, so todayCount 2 and totalCount 15 give
        // "2/15次".
        countTv.setText(houseContactInfo.todayCount + "/" + houseContactInfo.totalCount + "次");
        // 添加点击事件
        OnContactDetailClickListener dialogListener = new OnContactDetailClickListener(context, houseId, delType);
        dialogListener.mHouseId = houseId;

        // 业主信息，分为电话、住宅、办公立即分开展示
        if (null != houseContactInfo.owner) {
            HouseContactItemInfoVo owner = houseContactInfo.owner;
            TextView tv;
            tv = (TextView) view.findViewById(R.id.owner);
            tv.setText(owner.name);
            // Splits the owner's phones by type. mAllPhone keeps every non-null entry, including
            // types outside 1 to 3, and that full list is what the call and SMS buttons use.
            PhoneClassify phoneClassify = new PhoneClassify(owner.phoneList);
            dialogListener.mOwnerPhoneList = phoneClassify.mAllPhone;

            // 业主-mobile
            TextView tvPhone = (TextView) view.findViewById(R.id.mobilephone);
            // An empty category hides both the number text and its label, so the section shows
            // only the kinds of phone the contact has.
            if (phoneClassify.mMobile.size() == 0) {
                tvPhone.setVisibility(View.GONE);
                view.findViewById(R.id.statement_mobilephone).setVisibility(View.GONE);
            }else {
                // sb starts null so the first number is appended without a separator and each
                // later one gets a leading newline: numbers A and B become A, a newline, then B,
                // with no trailing newline.
                StringBuilder sb = null;
                for (PhoneInfoVo phoneInfoVo : phoneClassify.mMobile) {
                    if (null == sb) {
                        sb = new StringBuilder();
                        sb.append(phoneInfoVo.phone);
                    }else {
                        sb.append("\n").append(phoneInfoVo.phone);
                    }
                }
                tvPhone.setText(sb);
            }

            // 业主-home
            TextView tvHomePhone = (TextView) view.findViewById(R.id.homephone);
            if (phoneClassify.mHome.size() == 0) {
                tvHomePhone.setVisibility(View.GONE);
                view.findViewById(R.id.statement_homephone).setVisibility(View.GONE);
            }else {
                StringBuilder sb = null;
                for (PhoneInfoVo phoneInfoVo : phoneClassify.mHome) {
                    if (null == sb) {
                        sb = new StringBuilder();
                        sb.append(phoneInfoVo.phone);
                    }else {
                        sb.append("\n").append(phoneInfoVo.phone);
                    }
                }
                tvHomePhone.setText(sb);
            }

            // 业主-company
            TextView tvCompanyPhone = (TextView) view.findViewById(R.id.companyphone);
            if (phoneClassify.mCompany.size() == 0) {
                tvCompanyPhone.setVisibility(View.GONE);
                view.findViewById(R.id.statement_companyphone).setVisibility(View.GONE);
            }else {
                StringBuilder sb = null;
                for (PhoneInfoVo phoneInfoVo : phoneClassify.mCompany) {
                    if (null == sb) {
                        sb = new StringBuilder();
                        sb.append(phoneInfoVo.phone);
                    }else {
                        sb.append("\n").append(phoneInfoVo.phone);
                    }
                }
                tvCompanyPhone.setText(sb);
            }
        }else {
            // Without an owner the whole owner block is hidden and mOwnerPhoneList stays null, so
            // the owner call button only posts its statistic and the SMS button returns early.
            view.findViewById(R.id.owner_module).setVisibility(View.GONE);
        }

        // 第三方信息，分为电话、住宅、办公立即分开展示
        if (null != houseContactInfo.other) {
            HouseContactItemInfoVo other = houseContactInfo.other;
            TextView tv;
            tv = (TextView) view.findViewById(R.id.other);
            tv.setText(other.name);

            // Classified the same way as the owner's phones; this mAllPhone backs the third-party
            // call and SMS buttons.
            PhoneClassify phoneClassify = new PhoneClassify(other.phoneList);
            dialogListener.mOtherPhoneList = phoneClassify.mAllPhone;

            // 第三者-mobile
            TextView tvPhone = (TextView) view.findViewById(R.id.other_mobilephone);
            // Same hide-or-join pattern as the owner block, using the other_ view ids.
            if (phoneClassify.mMobile.size() == 0) {
                tvPhone.setVisibility(View.GONE);
                view.findViewById(R.id.other_statement_mobilephone).setVisibility(View.GONE);
            }else {
                StringBuilder sb = null;
                for (PhoneInfoVo phoneInfoVo : phoneClassify.mMobile) {
                    if (null == sb) {
                        sb = new StringBuilder();
                        sb.append(phoneInfoVo.phone);
                    }else {
                        sb.append("\n").append(phoneInfoVo.phone);
                    }
                }
                tvPhone.setText(sb);
            }

            // 第三者-home
            TextView tvHomePhone = (TextView) view.findViewById(R.id.other_homephone);
            if (phoneClassify.mHome.size() == 0) {
                tvHomePhone.setVisibility(View.GONE);
                view.findViewById(R.id.other_statement_homephone).setVisibility(View.GONE);
            }else {
                StringBuilder sb = null;
                for (PhoneInfoVo phoneInfoVo : phoneClassify.mHome) {
                    if (null == sb) {
                        sb = new StringBuilder();
                        sb.append(phoneInfoVo.phone);
                    }else {
                        sb.append("\n").append(phoneInfoVo.phone);
                    }
                }
                tvHomePhone.setText(sb);
            }

            // 第三者-company
            TextView tvCompanyPhone = (TextView) view.findViewById(R.id.other_companyphone);
            if (phoneClassify.mCompany.size() == 0) {
                tvCompanyPhone.setVisibility(View.GONE);
                view.findViewById(R.id.other_statement_companyphone).setVisibility(View.GONE);
            }else {
                StringBuilder sb = null;
                for (PhoneInfoVo phoneInfoVo : phoneClassify.mCompany) {
                    if (null == sb) {
                        sb = new StringBuilder();
                        sb.append(phoneInfoVo.phone);
                    }else {
                        sb.append("\n").append(phoneInfoVo.phone);
                    }
                }
                tvCompanyPhone.setText(sb);
            }
        }else {
            // Without a third party its whole block is hidden and mOtherPhoneList stays null.
            view.findViewById(R.id.other_module).setVisibility(View.GONE);
        }

        View sendMessageTv = view.findViewById(R.id.send_message);
        View otherSendMessage = view.findViewById(R.id.other_send_message);
        // When SMS is unsupported both send buttons are hidden and get no listener, so the
        // listener's SMS branches can only run when smsSupport is true.
        if (houseContactInfo.smsSupport) {
            // 短信功能可用
            otherSendMessage.setOnClickListener(dialogListener);
            sendMessageTv.setOnClickListener(dialogListener);
        }else {
            // 短信功能禁用
            sendMessageTv.setVisibility(View.GONE);
            otherSendMessage.setVisibility(View.GONE);
        }

        // The call buttons are wired without any flag check, unlike SMS and real-number buttons.
        view.findViewById(R.id.call).setOnClickListener(dialogListener);
        view.findViewById(R.id.other_call).setOnClickListener(dialogListener);
        View truePhoneNumber = view.findViewById(R.id.true_phone_number);
        View otherTruePhoneNumber = view.findViewById(R.id.other_true_phone_number);

        // holder decides whether either real-number button is usable; the listener's final else
        // branch handles exactly these two views.
        if (houseContactInfo.holder) {
            // 可查看真实号码
            truePhoneNumber.setOnClickListener(dialogListener);
            otherTruePhoneNumber.setOnClickListener(dialogListener);
        }else {
            truePhoneNumber.setVisibility(View.GONE);
            otherTruePhoneNumber.setVisibility(View.GONE);
        }

        // 显示底部提示
        boolean isHasCallTip = !TextUtils.isEmpty(houseContactInfo.callTip);
        boolean isHasHolderTip = !TextUtils.isEmpty(houseContactInfo.holderTip);
        // If both tips are empty the whole tips area is hidden; otherwise each tip text is shown
        // or hidden on its own.
        if (!isHasCallTip && !isHasHolderTip) {
            // 两个均没有，隐藏底部文案
            view.findViewById(R.id.tips_layout).setVisibility(View.GONE);
        }else {
            // 两个里面有一个有内容
            TextView tvCallTip = (TextView) view.findViewById(R.id.warning_bind);
            if (isHasCallTip) {
                // 有绑定文案
                tvCallTip.setText(houseContactInfo.callTip);
            }else {
                // 隐藏绑定文案
                tvCallTip.setVisibility(View.GONE);
            }
            TextView tvHolderTip = (TextView) view.findViewById(R.id.warning_true_phone);
            if (isHasHolderTip) {
                // 有真实号码请求Tip
                tvHolderTip.setText(houseContactInfo.holderTip);
            }else {
                // 隐藏掉真实号码请求Tip
                tvHolderTip.setVisibility(View.GONE);
            }
        }

        Dialog dialog = new SafeDialog(context, R.style.dialog_at_bottom);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // Bottom positioning is applied after show(), and the view statistic is then posted once
        // for each dialog shown.
        DialogUtils.layoutDialogAtBottom(dialog);
        HouseDigStaticsManager.postSeeTelphone(houseId, delType);
    }

    /**
     * 展示真实电话号码
     */
    private static void showRealPhoneDialog(final Context context, final List<String> realPhoneArray, String delType) {
        // A null or empty list shows nothing and posts no statistic.
        if (null == realPhoneArray || realPhoneArray.size() == 0) {
            return;
        }
        String[] items = new String[realPhoneArray.size()];
        realPhoneArray.toArray(items);
        // The message is a heading line followed by one number per line. A newline goes only
        // between numbers, so two numbers give heading, first, second, with no trailing newline.
        final StringBuilder stringBuilder = new StringBuilder("您查看的真实号码为:\n");
        for (int i = 0; i < realPhoneArray.size(); i++) {
            stringBuilder.append(realPhoneArray.get(i));
            if (i < realPhoneArray.size() - 1){
                stringBuilder.append("\n");
            }
        }
        final MyAlertDialog alertDialog = new MyAlertDialog(context)
                .setSubTitle(R.string.prompt)
                .setMessage(stringBuilder.toString())
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Auto-dismiss is off, so this handler closes the dialog itself, except
                        // when the analytics bridge returns 1, which leaves the dialog open.
                        if(AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1){
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        // Touching outside the dialog also closes it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setAutoDismiss(false);
        alertDialog.show();
        HouseDigStaticsManager.postSeeTelPhoneEvent(delType);
    }

    /**
     * 各个联系人的电话分类
     */
    private static class PhoneClassify{
        /**
         * The lists are filled once in the constructor and read directly by
         * showContractDetailDialog. Each entry sits in at most one type list plus mAllPhone: types
         * 1, 3 and 4 give one mobile, one company and three entries in mAllPhone.
         */
        List<PhoneInfoVo> mMobile = new ArrayList<>();
        List<PhoneInfoVo> mHome = new ArrayList<>();
        List<PhoneInfoVo> mCompany = new ArrayList<>();
        List<PhoneInfoVo> mAllPhone = new ArrayList<>();

        PhoneClassify(List<PhoneInfoVo> phoneList) {
            // A null list leaves all four lists empty and null entries are skipped, so callers can
            // use size() without checks.
            if (null != phoneList) {
                for (PhoneInfoVo phone : phoneList) {
                    if (null != phone) {
                        switch (phone.type){
                            case 1:// 手机
                                mMobile.add(phone);
                                break;
                            case 2:// 住宅
                                mHome.add(phone);
                                break;
                            case 3:// 办公
                                mCompany.add(phone);
                                break;
                            default:
                                break;
                        }
                        // Added after the switch so that phones of unknown types still reach the
                        // call and SMS pickers.
                        mAllPhone.add(phone);
                    }
                }
            }
        }

    }

    /**
     * 弹窗点击事件
     */
    private static class OnContactDetailClickListener implements View.OnClickListener{

        /**
         * Package-visible so showContractDetailDialog can assign them after construction; each is
         * null when that contact's section is absent.
         */
        List<PhoneInfoVo> mOwnerPhoneList;
        List<PhoneInfoVo> mOtherPhoneList;
        String mHouseId;
        private String mDelType;
        private Context context;

        OnContactDetailClickListener(Context context, String houseId, String delType) {
            this.context = context;
            mHouseId = houseId;
            mDelType = delType;
        }

        @Override
        public void onClick(final View v) {
            // When the analytics bridge returns 1 the click is ignored entirely.
            if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                return;
            }
            // Branches on the clicked view id; any id not matched below is treated as a
            // real-number request.
            int id = v.getId();
            if (id == R.id.send_message){
                if (null == mOwnerPhoneList || mOwnerPhoneList.size() <= 0) {
                    return;
                }
                // Only the first phone in the list is checked. A list whose first number begins
                // with "400" shows a toast and sends no SMS, even if later entries differ.
                if (mOwnerPhoneList.get(0).phone.startsWith("400")) {
                    ToastUtilWrapper.toast(R.string.nonsupport_sms_2);
                    return;
                }
                HouseContactUtil.goToSms(context, mOwnerPhoneList);
            }else if (id == R.id.other_send_message){
                if (null == mOtherPhoneList || mOtherPhoneList.size() <= 0) {
                    return;
                }
                if (mOtherPhoneList.get(0).phone.startsWith("400")) {
                    ToastUtilWrapper.toast(R.string.nonsupport_sms_2);
                    return;
                }
                HouseContactUtil.goToSms(context, mOtherPhoneList);
            }else if (id == R.id.call) {
                // The contact statistic is posted before the null check, so it is recorded even
                // when there is no list to call.
                HouseDigStaticsManager.postHouseDetailContactEvent(mHouseId, mDelType);
                if (null != mOwnerPhoneList) {
                    HouseContactUtil.goToCall(context, mOwnerPhoneList);
                }
            }else if (id == R.id.other_call) {
                HouseDigStaticsManager.postHouseDetailContactEvent(mHouseId, mDelType);
                if (null != mOtherPhoneList) {
                    HouseContactUtil.goToCall(context, mOtherPhoneList);
                }
            }else {
                // 查看真实号码
                HouseDigStaticsManager.postSeeRealNumber(mDelType, mHouseId);
                // A new progress bar for each request, dismissed in the callback before the data
                // check.
                final MyProgressBar progress = new MyProgressBar(context);
                progress.show();
                HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                // Overwrites the shared static field, so onDestroy cancels only the latest
                // real-number request.
                mRealPhoneInfoCall = houseSourceApi.getRealPhoneInfo(mHouseId);
                mRealPhoneInfoCall.enqueue(new LinkCallbackAdapter<Result<RealPhoneInfoVo>>(context) {

                    @Override
                    public void onResponse(Result<RealPhoneInfoVo> response, Response<?> httpResponse, Throwable error) {
                        super.onResponse(response, httpResponse, error);
                        progress.dismiss();
                        if (dataCorrect && response.data != null) {
                            // The callback keeps the clicked view. Its id picks ownerPhones for
                            // the owner button and linkmanPhones for the third-party button.
                            int id = v.getId();
                            if (id == R.id.true_phone_number){
                                HouseContactHelper.showRealPhoneDialog(context, response.data.ownerPhones, mDelType);
                            }else if (id == R.id.other_true_phone_number){
                                HouseContactHelper.showRealPhoneDialog(context, response.data.linkmanPhones, mDelType);
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Cancels and clears whichever of the two stored requests exist; a second call finds both
     * fields null and does nothing.
     */
    public static void onDestroy() {
        if(mHouseContactInfoCall != null) {
            mHouseContactInfoCall.cancel();
            mHouseContactInfoCall = null;
        }

        if(mRealPhoneInfoCall != null) {
            mRealPhoneInfoCall.cancel();
            mRealPhoneInfoCall = null;
        }
    }

}
