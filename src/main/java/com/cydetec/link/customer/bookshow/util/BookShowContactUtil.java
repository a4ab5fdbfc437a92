/*
 * Fetches a contact's phone number from the server by its mobileId and then either starts a phone
 * call or opens an SMS composer with the given text. Both methods show a progress bar, enqueue the
 * same BookShowApi getMobileNumber request and treat the reply the same way. They differ only in
 * the final action.
 */
package com.cydetec.link.customer.bookshow.util;

import android.app.Activity;

import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.IntentUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.common.model.MobileNumberInfo;

import retrofit2.Response;

public class BookShowContactUtil {
    /**
     * The request runs asynchronously, so the call screen opens only after the response arrives.
     * If the activity is finishing by then, the callback does nothing, not even dismissing the
     * progress bar.
     */
    public static void goToCall(Activity activity, String mobileId) {
        MyProgressBar myProgressBar = new MyProgressBar(activity);
        myProgressBar.show();
        ServiceGenerator.createService(BookShowApi.class).getMobileNumber(mobileId).enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(activity) {
            public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable throwable) {
                if (!activity.isFinishing()) {
                    // The base handler runs first, and dataCorrect is read only after it.
                    super.onResponse(result, response, throwable);
                    myProgressBar.dismiss();
                    // There are three outcomes. A correct reply with data dials data.mobile, a
                    // correct reply without data toasts the server's trimmed error text, and any
                    // other reply toasts a generic no-data message.
                    if (this.dataCorrect) {
                        MobileNumberInfo data = result.data;
                        if (data != null) {
                            ContactUtil.goToCall(activity, data.mobile);
                        } else {
                            ToastUtilWrapper.toast(StringUtil.trim(result.error));
                        }
                    } else {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                    }
                }
            }
        });
    }

    /**
     * Same flow as goToCall. smsContent is passed on unchanged as the message body, with the
     * fetched number as recipient.
     */
    public static void goToSms(Activity activity, String mobileId, String smsContent) {
        MyProgressBar myProgressBar = new MyProgressBar(activity);
        myProgressBar.show();
        ServiceGenerator.createService(BookShowApi.class).getMobileNumber(mobileId).enqueue(new LinkCallbackAdapter<Result<MobileNumberInfo>>(activity) {
            public void onResponse(Result<MobileNumberInfo> result, Response<?> response, Throwable throwable) {
                if (!activity.isFinishing()) {
                    super.onResponse(result, response, throwable);
                    myProgressBar.dismiss();
                    if (this.dataCorrect) {
                        MobileNumberInfo data = result.data;
                        if (data != null) {
                            IntentUtils.gotoSendMessage(activity, smsContent, data.mobile);
                        } else {
                            ToastUtilWrapper.toast(StringUtil.trim(result.error));
                        }
                    } else {
                        ToastUtilWrapper.toast(R.string.error_no_data);
                    }
                }
            }
        });
    }
}
