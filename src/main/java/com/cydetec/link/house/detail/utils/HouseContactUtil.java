/*
 * Starts a phone call or an SMS for a list of contact phones, asking the user to pick one when
 * there is more than one. goToCall and the list form of goToSms toast when the list is empty, act
 * directly on a single entry, and otherwise open showPhoneListDialog, whose callback gets the
 * picked number. A picked number goes through StringUtil.replaceAndTrim with the R.string.turn
 * text and a comma before it is dialed or messaged. The string form of goToSms toasts on an empty
 * number and otherwise hands off to IntentUtils.
 */
package com.cydetec.link.house.detail.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.itf.OnPostResultListener;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.PhoneInfoVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 封装联系人拨打电话和短信
 */

public class HouseContactUtil {

    public static void goToCall(final Context context, List<PhoneInfoVo> phones) {
        if (phones == null || phones.isEmpty()) {
            ToastUtilWrapper.toast(R.string.no_phone_num);
            return;
        }
        // A single number is dialed as stored, without the replaceAndTrim step that picked numbers
        // go through.
        if (phones.size() == 1) {
            ContactUtil.goToCall(context, phones.get(0).phone);
        } else {
            showPhoneListDialog(context, phones, new OnPostResultListener<String>() {
                @Override
                public void onPostResult(String phone) {
                    phone = StringUtil.replaceAndTrim(phone, context.getString(R.string.turn), ",");
                    ContactUtil.goToCall(context, phone);
                }
            });
        }
    }

    public static void goToSms(final Context context, List<PhoneInfoVo> tels) {
        // Delegates with an empty message body.
        goToSms(context, tels, "");
    }

    public static void goToSms(final Context context, List<PhoneInfoVo> tels, final String smsBody) {
        if(tels == null || tels.isEmpty()) {
            ToastUtilWrapper.toast(R.string.no_phone_num);
            return;
        }
        if(tels.size() == 1) {
            // Unlike goToCall, the single-number path here also runs replaceAndTrim.
            goToSms(context, StringUtil.replaceAndTrim(tels.get(0).phone, context.getString(R.string.turn), ","), smsBody);
        } else {
            showPhoneListDialog(context, tels, new OnPostResultListener<String>() {
                @Override
                public void onPostResult(String phone) {
                    String tel = StringUtil.replaceAndTrim(phone, context.getString(R.string.turn), ",");
                    goToSms(context, tel, smsBody);
                }
            });
        }
    }

    public static void goToSms(final Context context, String tel, final String smsBody) {
        // Receives the processed number; an empty one shows a different toast from the empty-list
        // case.
        if (StringUtil.isEmpty(tel)) {
            ToastUtilWrapper.toast(R.string.no_tele_prompt);
            return;
        }
        IntentUtils.gotoSendMessage(context, smsBody, tel);
    }

    public static void showPhoneListDialog(final Context context, final List<PhoneInfoVo> phoneList, final OnPostResultListener<String> callBackListener) {
        // Item i is built from phoneList entry i, so the tapped index maps straight back to the
        // raw phone that is passed to the callback.
        CharSequence[] items = new CharSequence[phoneList.size()];
        PhoneInfoVo vo;
        StringBuffer buffer;
        for (int i = 0; i < phoneList.size(); i++) {
            vo = phoneList.get(i);
            buffer = new StringBuffer();
            // Types 1 to 4 get a label prefix; any other type shows the bare number.
            if(vo.type == 1) {
                buffer.append(context.getString(R.string.house_cont_tel));
            } else if(vo.type == 2) {
                buffer.append(context.getString(R.string.house_cont_home));
            } else if(vo.type == 3) {
                buffer.append(context.getString(R.string.house_cont_office));
            } else if(vo.type == 4) {
                buffer.append(context.getString(R.string.house_linkman_prompt));
            }
            buffer.append(vo.phone);
            items[i] = buffer.toString();
        }

        MyAlertDialog dialog = new MyAlertDialog(context)
                .setIcon(R.drawable.icon_alert_prompt)
                .setSubTitle(R.string.call_phone_list)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1){
                            return;
                        }
                        String phone = phoneList.get(which).phone;
                        // With a null callback, tapping an item does nothing.
                        if (callBackListener != null) {
                            callBackListener.onPostResult(phone);
                        }
                    }
                });
        dialog.show();
    }
}
