/*
 * Sends click and exposure reports for broadcast items to two form-encoded POST endpoints, each
 * tagged with a module type code. Each call creates the service interface through
 * ServiceGenerator, binds the call to the BaseActivity lifecycle, and enqueues it with a
 * LinkCallbackAdapter built with null, so the caller never sees a result. A context that is not a
 * BaseActivity sends nothing, and exceptions thrown while sending are uploaded through
 * CustomerErrorUtil instead of reaching the caller.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MiddleRealTimeReportUtil {

    //上报模块类型：1-任务，2-榜单，3-消息，4-开屏广告，  5-至活动页横幅中，6-弹窗
    public static int MODULETYPE_TASK = 1;
    public static int MODULETYPE_RANKLIST = 2;
    public static int MODULETYPE_NOTICE = 3;
    public static int MODULETYPE_START_AD = 4;
    public static int MODULETYPE_BANNER = 5;
    public static int MODULETYPE_DIALOG = 6;

    public static void appClickReport(final Context context, String orderCodeList, int type) {
        try {
            // Only a BaseActivity provides lifeCycle, so any other Context skips the report
            // silently.
            if (context instanceof BaseActivity) {
                MiddleReportApi api = ServiceGenerator.createService(MiddleReportApi.class);
                // The click endpoint sends the codes under the field "orderCode", while the
                // exposure endpoint uses "orderCodeList".
                HttpCall<Result> call = api.appClickReport(orderCodeList, type);
                ((BaseActivity) context).lifeCycle(call).enqueue(new LinkCallbackAdapter<Result>(
                        null
                ));
            }
        } catch (Exception e) {
            // Catching here keeps a reporting failure from interrupting the click handling that
            // called it.
            CustomerErrorUtil.simpleUpload("appClickReport", "AlliancePlugin/m_common/MiddleRealTimeReportUtil",
                    "appClickReport exception", e);
        }
    }

    public static void appExposureReport(final Context context, String orderCodeList, int type) {
        try {
            if (context instanceof BaseActivity) {
                MiddleReportApi api = ServiceGenerator.createService(MiddleReportApi.class);
                HttpCall<Result> call = api.appExposureReport(orderCodeList, type);
                ((BaseActivity) context).lifeCycle(call).enqueue(new LinkCallbackAdapter<Result>(
                        null
                ));
            }
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("appExposureReport", "AlliancePlugin/m_common/MiddleRealTimeReportUtil",
                    "appExposureReport exception", e);
        }
    }

    /**
     * Package-private, so the service is only created from inside this class.
     */
    interface MiddleReportApi {

        @FormUrlEncoded
        @POST("broadcast/app/click/report")
        HttpCall<Result> appClickReport(@Field("orderCode") String orderCodeList, @Field("moduleType") int type);

        @FormUrlEncoded
        @POST("broadcast/app/exposure/report")
        HttpCall<Result> appExposureReport(@Field("orderCodeList") String orderCodeList, @Field("moduleType") int type);
    }
}
