/*
 * Checks with BookShowApi whether the user may record a visit for a check id. If allowed, it opens
 * BookShowInputActivity for a result. If not, it explains why and offers to jump to the book-show
 * list on the tab the server points to.
 */
package com.cydetec.link.customer.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowCheckInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class InputVisitHelper {
    private static final String CUSTOMER_INPUT_VISIT_URL = "lianjiaatom://ershou/customerinputvisite";
    private static final String ARRANGE_LIST__URL = "lianjiaatom://bookshow/list";
    public static final int REQUEST_BOOK_SHOW = 5;

    private static final int CODE_CUSTOMER_INPUT_VISIT = 3;
    /**
     * The context must be an Activity, because the response handler casts it to start the input
     * screen and to test isFinishing.
     */
    public static void inputVisit(final Context context, final String checkId, final String customerID) {
        bookShowCheck(context, checkId, customerID);
    }

    private static void bookShowCheck(final Context context, final String checkId, final String customerID){
        // This progress bar has no back-press cancel, so it stays until the response arrives.
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        BookShowApi customApi = ServiceGenerator.createService(BookShowApi.class);
        customApi.bookShowCheck(checkId).clone().enqueue(new LinkCallbackAdapter<Result<BookShowCheckInfo>>(context) {
            @Override
            public void onResponse(Result<BookShowCheckInfo> bookShowCheckInfoResult, Response<?> response, Throwable throwable) {
                super.onResponse(bookShowCheckInfoResult, response, throwable);
                progressBar.dismiss();
                // Work is done only when the result is correct and carries data; otherwise the
                // progress bar is just dismissed.
                if(dataCorrect && bookShowCheckInfoResult.data != null){
                    if(bookShowCheckInfoResult.data.permission){
                        // The input screen is started with request code 1 for the customer id, so
                        // the calling Activity receives the result.
                        BookShowInputActivity.startForResult((Activity) context, customerID, 1);
                    }else{
                        // The prompt is skipped if the Activity is already finishing, since a
                        // dialog cannot be shown on it.
                        if(!((Activity)context).isFinishing()){
                            inputPermissionPrompt(context, bookShowCheckInfoResult.data);
                        }
                    }
                }
            }

        });
    }

    /**
     * Only the positive button navigates. The negative listener only runs the analytics check.
     */
    private static void inputPermissionPrompt(final Context context, final BookShowCheckInfo bookShowCheckInfo) {
        new MyAlertDialog(context).setMessage(R.string.cu_input_permission_prompt)
                .setPositiveButton(R.string.cu_dialog_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                    return;
                                }

                                // A null tabLocation is turned into an empty string first, because
                                // a switch on a null String would throw.
                                String tab = TextUtils.isEmpty(bookShowCheckInfo.tabLocation)? "" : bookShowCheckInfo.tabLocation;
                                int tabLocation = 0;
                                // "WAIT_TAB" maps to page 0 and "ARRANGED_TAB" to page 2. Any
                                // other value, including empty, keeps the default 0.
                                switch (tab) {
                                    case "WAIT_TAB":
                                        tabLocation = 0;
                                        break;
                                    case "ARRANGED_TAB":
                                        tabLocation = 2;
                                        break;
                                }
                                BookShowListPagerActivity.startActivity(context, tabLocation );
                            }
                        }
                )
                .setNegativeButton(R.string.cu_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }

                    }
                }).show();
    }
}
