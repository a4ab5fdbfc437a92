/*
 * Queue step that asks the server for a home-page ad and shows it at most once per calendar day.
 * It goes straight to the next dialog when there is no agent info, when the response is incorrect
 * or has no data, or when isShow rejects the ad. Otherwise it shows HomeAdDialog, stores the show
 * time, and moves the queue on only when that dialog is dismissed. isShow compares the stored show
 * time with the bounds of today in the device's default time zone.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.model.login.CityCodeVo;
import com.cydetec.alliance.common.model.platform.HomeAdInfo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.dialog.HomeAdDialog;
import com.cydetec.link.platform.utils.PlatformSpInfoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class HomeAdDialogHandler extends DialogHandler {

    private HttpCall<Result<HomeAdInfo>> mAdInfoCall;

    public HomeAdDialogHandler(Activity context) {
        super(context);
    }

    @Override
    public void executeShowDialog() {
        // No agent info means no ad request, so the queue moves on to the next dialog.
        if (ConfigSpUtils.getAgentInfoVo() == null) {
            showNextDialog();
            return;
        }
        // 请求接口判断是否需要展示和获取相关数据
        String userId = PlatformSpInfoUtils.getUserId();
        CityCodeVo cityCodeVo = ConfigSpUtils.getCityCodeVo();
        // The ad id is the stored city code, or "" when there is none.
        String adId = cityCodeVo != null ? cityCodeVo.code : "";
        String adCityCode = ConfigSpUtils.getCurrentWorkCityCode();
        // The call is kept in a field so that onDestroy can cancel it.
        mAdInfoCall = ServiceGenerator.createService(MainApi.class).getHomeAdInfo(userId, adId, adCityCode);
        mAdInfoCall.enqueue(new LinkCallbackAdapter<Result<HomeAdInfo>>(getContext()) {
            @Override
            public void onResponse(Result<HomeAdInfo> bean, Response<?> response, Throwable throwable) {
                // The super call sets dataCorrect, which is checked next.
                super.onResponse(bean, response, throwable);
                if (!dataCorrect || bean.data == null) {
                    showNextDialog();
                    return;
                }

                HomeAdInfo homeAdInfo = bean.data;
                if (isShow(homeAdInfo)) {
                    HomeAdDialog adInfoDialog = new HomeAdDialog(new PluginDialogContext(HomeAdDialogHandler.this.getContext(), LibConfig.getContext()), homeAdInfo);
                    adInfoDialog.show();
                    // The time is stored when the ad is shown, not when it is dismissed, so the
                    // once-a-day check counts shows.
                    PlatformSpInfoUtils.setAdShowtime(System.currentTimeMillis());
                    // The queue moves on only after dismissal, so the next dialog does not appear
                    // over the ad.
                    adInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showNextDialog();
                        }
                    });
                } else {
                    showNextDialog();
                }
            }
        });
    }

    // 根据时间选择是否需要展示服务器传递回来的活动信息
    private boolean isShow(HomeAdInfo adInfo) {
        // Both the server flag and a non-empty image URL are required.
        boolean isShowByNet = adInfo.isShowAd() && !TextUtils.isEmpty(adInfo.imageUrl);
        if (!isShowByNet) {
            return false;
        }

        long adInfoShowTime = PlatformSpInfoUtils.getAdInfoShowTime();
        // No recorded show time (zero or negative) means the ad is shown.
        if (adInfoShowTime <= 0) {
            return true;
        }

        // 获取当前时间的0点 和 24点
        long zeroTime;
        long lastTime;
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date current = new Date();
            // Formatting and re-parsing with a date-only pattern truncates to local midnight, and
            // lastTime is 24 hours later. A stored time 3 hours after today's midnight falls
            // inside the range, so the ad is hidden. A time from yesterday is below zeroTime, so
            // the ad is shown.
            zeroTime = sf.parse(sf.format(current)).getTime();
            lastTime = zeroTime + 24 * 60 * 60 * 1000L;
            LogUtil.i("AdInfoHelper", "0点：" + getDateStr(zeroTime) +
                    " 24点：" + getDateStr(lastTime) + " 上次弹窗时间 =" + getDateStr(adInfoShowTime)
                    + " 当前时间 = " + getDateStr(current.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the ad is not shown.
            return false;
        }
        // The ad is shown only when the stored time lies outside today. A stored time later than
        // lastTime also counts as outside.
        return adInfoShowTime < zeroTime || adInfoShowTime > lastTime;
    }

    /**
     * Formats a timestamp for the log line above and returns "" if formatting throws.
     */
    public String getDateStr(long times) {
        String date = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = sf.format(new Date(times));
        } catch (Exception e) {
        }
        return date;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAdInfoCall is separate from the base class's mCall, so it is cancelled here as well.
        if (mAdInfoCall != null) {
            mAdInfoCall.cancel();
        }
    }
}
