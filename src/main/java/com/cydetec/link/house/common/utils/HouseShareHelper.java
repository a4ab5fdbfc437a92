/*
 * Starts single-house sharing and shares several houses at once as a WeChat mini-program card. A
 * multi-house share arrives as JSON in showContactCheckDialog, is parsed into a list and handed to
 * toQuantityShareHouse, which shows a progress bar and sends the list to createQuantityShare. When
 * the reply is usable, doShareHouseToChat builds the card title from the agent name and the house
 * count, and the page path from getQuantitySharePath. It then shares through the SHARE_WEIXIN
 * channel. The static mQuantityShareCall holds only one such request at a time.
 */
package com.cydetec.link.house.common.utils;

import android.app.Activity;
import android.content.Context;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareListVo;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareRecordListVo;
import com.cydetec.link.house.quantityshare.model.HouseQuantityShareResultVo;
import com.cydetec.router2.annotation.Param;

import java.util.List;

import retrofit2.Response;

/**
 * 房源分享工具类
 */
public class HouseShareHelper {
    private HouseShareHelper() {
        throw new AssertionError("no instance");
    }

    public interface Callback {
        void onItemSelected();
    }

    /**
     * Shared by all callers: a new multi-house share cancels whatever request this field still
     * holds before replacing it.
     */
    private static HttpCall<Result<HouseQuantityShareResultVo>> mQuantityShareCall;

    // 分享小程序 图片
    private static final String QUANTITY_SHARE_MINI_PROGRAM_IMG = "https://img.cdn.example/arsenal/1570612116333.png";
    // 分享小程序失败 返回web页
    private static final String QUANTITY_SHARE_MINI_PROGRAM_WEBPAGE_URL = "https://m.share.example";
    // 分享哪个小程序
    private static final String QUANTITY_SHARE_MINI_PROGRAM_KEY = "MINI_PROGRAM_ID_PLACEHOLDER";
    //跳转 小程序页面
    private static final String QUANTITY_SHARE_BASE_PATH = "subpackages/ershoufang/pages/shareHouseList/shareHouseList";

    public static void toShareHouse(Context context, String houseId) {
        toShareHouse(context, houseId, false, false, false);
    }

    public static void toShareHouse(Context context, String houseId, boolean hasSendCard, boolean hasREcShare, boolean hasReRecShare) {
        // Delegates to the helper of the same name in the common dialog package and passes the
        // flags on unchanged.
        com.cydetec.alliance.common.dialog.HouseShareHelper.toShareHouse(context, houseId, hasSendCard, hasREcShare, hasReRecShare);
    }

    private static String getQuantitySharePath(HouseQuantityShareResultVo houseQuantityShareResultVo) {
        // The source tag depends on the running package channel, cityId comes from the agent's
        // current work city, and the ids come from the server reply, so the path can only be built
        // after createQuantityShare has answered.
        String fromName = PackageChannel.LINK.isCurrentChannel() ? "share_link_app_ershoulist" : "share_a_app_ershoulist";
        StringBuffer buffer = new StringBuffer();
        buffer.append(QUANTITY_SHARE_BASE_PATH)
                .append("?source=")
                .append(fromName)
                .append("&cityId=")
                .append(ConfigSpUtils.getCurrentWorkCityCode())
                .append("&list_id=")
                .append(houseQuantityShareResultVo.meetingID)
                .append(houseQuantityShareResultVo.ucid)
                .append("&ucid=")
                .append(houseQuantityShareResultVo.ucid)
                .append("&type=business_house")
                .append("&agnet_login=1");
        return buffer.toString();
    }

    public static void showContactCheckDialog(@Param("context") Context context, @Param("data") final String data) {
        // Every failure path ends in a toast rather than an exception: a null context or data,
        // JSON that cannot be parsed, or a parsed object with no dataList entries.
        if (context != null && data != null) {
            HouseQuantityShareListVo houseQuantityShareListVo = null;
            try {
                houseQuantityShareListVo = GsonUtils.getData(data, HouseQuantityShareListVo.class);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtilWrapper.toast("调用批量分享失败:" + e.getMessage());
                // Returns right after the toast, so a parse failure never reaches the empty-data
                // check below.
                return;
            }
            if (houseQuantityShareListVo != null && CollectionUtil.isNotEmpty(houseQuantityShareListVo.dataList)) {
                toQuantityShareHouse(context, houseQuantityShareListVo.dataList);
            } else {
                ToastUtilWrapper.toast("调用批量分享失败: 数据为空");
            }
        } else {
            ToastUtilWrapper.toast("调用批量分享失败: Context is NULL or Data is NULL!");
        }
    }

    /**
     * 量房分享
     *
     * @param context           上下文
     * @param contactCheckCards 视图数据
     */
    public static void toQuantityShareHouse(Context context, final List<HouseQuantityShareRecordListVo> contactCheckCards) {

        // A new progress bar is created on each call and dismissed only from onResponse.
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();

        // Cancels the earlier request, if there is one, before the field is overwritten with the
        // new one.
        if (null != mQuantityShareCall) {
            mQuantityShareCall.cancel();
        }

        // The whole card list goes to the server as one JSON string.
        mQuantityShareCall = ServiceGenerator.createService(HouseSourceApi.class).createQuantityShare(GsonUtils.toJson(contactCheckCards));
        mQuantityShareCall.enqueue(new LinkCallbackAdapter<Result<HouseQuantityShareResultVo>>(context) {

            @Override
            public void onResponse(Result<HouseQuantityShareResultVo> response, Response<?> rawResponse, Throwable t) {
                super.onResponse(response, rawResponse, t);
                progressBar.dismiss();
                // Sharing goes ahead only when the adapter's dataCorrect flag holds after the base
                // handling has run and the reply carries data; otherwise the bar closes and
                // nothing is shared.
                if (this.dataCorrect && response.data != null) {
                    doShareHouseToChat(context, response, contactCheckCards);
                }
            }
        });
    }

    private static void doShareHouseToChat(Context context, Result<HouseQuantityShareResultVo> response, List<HouseQuantityShareRecordListVo> contactCheckCards) {
        // 分享小程序
        AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
        // A missing agent record puts an empty name in the title instead of failing.
        String userName = agentInfoVo != null ? agentInfoVo.name : "";
        // The title's second argument is the card count, for example 5 for a five-house share.
        String shareTitle = context.getString(R.string.house_quantity_share_mini_program_title, userName, CollectionUtil.size(contactCheckCards));
        String shareUrl = QUANTITY_SHARE_MINI_PROGRAM_WEBPAGE_URL;
        ShareDialog.ShareToThirdAppBean shareThirdAppBean = new ShareDialog.ShareToThirdAppBean(shareTitle, null, shareUrl, QUANTITY_SHARE_MINI_PROGRAM_IMG, null, QUANTITY_SHARE_MINI_PROGRAM_KEY, getQuantitySharePath(response.data));
        // context is cast to Activity, so a non-Activity context throws ClassCastException here,
        // after the server call has already succeeded.
        new SingleShareUtil.Builder()
                .setmContext(new PluginDialogContext((Activity) context, LibConfig.getContext().getApplicationContext()))
                .setmThirdAppBean(shareThirdAppBean)
                .setmShareChannel(ShareConstants.ShareChannel.SHARE_WEIXIN)
                .build()
                .doShare();
    }
}
