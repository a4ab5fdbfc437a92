/*
 * Toggles whether a house is followed and, after a successful follow, may show a follow-up dialog.
 * focusHouse reads isFocus as the current state: true sends the unfollow request and false sends
 * the follow request. Each request is preceded by a matching statistics event and runs while a
 * progress bar is shown. On a correct response the method passes the new state to the optional
 * callback and swaps the top drawable of the given TextView. A follow then hands off to
 * checkShowDialog, which asks the server whether to show showHouseCustomerDialog or only a toast.
 */
package com.cydetec.link.house.detail.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dialog.MyHtmlAlertDialog;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseAICustomerNumVo;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseFocusHelper {

    /**
     * isFocus is the state before the tap, so the request sent is its opposite. activity and
     * textView are used unchecked, while callback may be null. The request runs asynchronously, so
     * this returns before any result arrives.
     */
    public static void focusHouse(Activity activity, boolean isFocus, String houseCode, TextView textView, OnFocusChangeCallback callback) {
        final HouseSourceApi sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // The progress bar is captured by the response callbacks, which dismiss it when the
        // request finishes, whatever the outcome.
        final MyProgressBar progressBar = new MyProgressBar(activity);
        progressBar.show();
        if (isFocus) {
            HouseDigStaticsManager.postUnCareEvent(String.valueOf(1), houseCode);
            sourceApi.setHouseUnFocus(houseCode).enqueue(new LinkCallbackAdapter<Result>(activity.getBaseContext()) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    progressBar.dismiss();
                    // dataCorrect is read only after super.onResponse has run. The callback, icon
                    // and toast happen only when it is true; otherwise only the progress bar goes
                    // away.
                    if (dataCorrect) {
                        if (callback != null) {
                            callback.changeFocusStatus(false);
                        }
                        Drawable drawable = LibConfig.getResources().getDrawable(R.drawable.house_source_attention_unfocus);
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        ToastUtilWrapper.toast(R.string.house_attention_cancel);
                    }
                }
            });
        } else {
            HouseDigStaticsManager.postCareEvent(String.valueOf(1), houseCode);
            sourceApi.setHouseFocus(houseCode).enqueue(new LinkCallbackAdapter<Result>(activity.getBaseContext()) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // The dismiss is skipped while the activity is finishing, because the response
                    // can arrive after the screen has closed.
                    if (!activity.isFinishing()) {
                        progressBar.dismiss();
                    }
                    if (dataCorrect) {
                        if (callback != null) {
                            callback.changeFocusStatus(true);
                        }
                        Drawable drawable = LibConfig.getResources().getDrawable(R.drawable.house_source_attention_focus);
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        // No toast is shown here, because checkShowDialog ends in either its
                        // dialog or the followed toast.
                        checkShowDialog(activity, houseCode);
                    }
                }
            });

        }
    }

    /**
     * Any failure, a null result or data, or a false showDialog falls back to the house_attention
     * toast, so each call ends in exactly one of the two outcomes.
     */
    public static void checkShowDialog(Activity activity, String houseCode) {
        HouseSourceApi sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        sourceApi.getCustomerHouseAiNumber(houseCode).enqueue(new LinkCallbackAdapter<Result<HouseAICustomerNumVo>>(activity.getBaseContext()) {
            @Override
            public void onResponse(Result<HouseAICustomerNumVo> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                if (dataCorrect && result != null && result.data != null && result.data.showDialog) {
                    showHouseCustomerDialog(activity, result.data);
                } else {
                    ToastUtilWrapper.toast(R.string.house_attention);
                }
            }
        });
    }

    /**
     * Builds an HTML alert from the server's title and message, then sets a custom two-button view
     * as its content. Both click handlers capture the dialog and close it after acting.
     */
    private static void showHouseCustomerDialog(final Activity activity, final HouseAICustomerNumVo customerNumVo) {
        final MyAlertDialog myAlertDialog;
        View view;
        myAlertDialog = new MyHtmlAlertDialog(activity)
                .setSubTitle(customerNumVo.title)
                .setMessage(customerNumVo.message)
                .setIcon(R.drawable.house_succ_icon);
        view = LayoutInflater.from(activity).inflate(R.layout.house_add_house_confirm_dialog_text, null);

        TextView textView = (TextView) view.findViewById(R.id.tv_background_btn);
        TextView bottomText = (TextView) view.findViewById(R.id.tv_bottom_text);
        // The close text is forced visible whatever its layout default is.
        bottomText.setVisibility(View.VISIBLE);
        textView.setText(customerNumVo.urlText);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1, the click stops here and skips navigation,
                // statistics and dismissal.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                SchemeAction.doUriAction(activity, customerNumVo.url);
                HouseDigStaticsManager.postDigMapInfo(customerNumVo.urlDig, "evtId");
                myAlertDialog.dismiss();
            }
        });

        bottomText.setText(customerNumVo.closeText);
        bottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                HouseDigStaticsManager.postDigMapInfo(customerNumVo.closeDig, "evtId");
                myAlertDialog.dismiss();
            }
        });

        myAlertDialog.setView(view);
        myAlertDialog.show();
    }

    /**
     * Receives the new follow state: true after a follow and false after an unfollow. It is called
     * only for a correct response.
     */
    public interface OnFocusChangeCallback {

        void changeFocusStatus(boolean isFocus);
    }
}
