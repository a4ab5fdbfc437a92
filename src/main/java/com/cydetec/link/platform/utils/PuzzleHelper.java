/*
 * Requests a mini-program QR code from PuzzleApi for a house or for the agent's own page. Each
 * request builds a JSON parameter string with the stored agent id and a source tag, and picks a
 * page path. It enqueues the call with the caller's callback and passes the call to the activity's
 * lifeCycle.
 */
package com.cydetec.link.platform.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.puzzle.PuzzleApi;
import com.cydetec.link.platform.puzzle.model.PuzzleQRcodeVo;

public class PuzzleHelper {
    private static final String SHARE_FROM_LINK = "share_linkapp";
    private static final String SHARE_FROM_APLUS = "share_aplusapp";

    private static final String SOURCE_LINK = "qrcode_fypt_link";
    private static final String SOURCE_APLUS = "qrcode_fypt_A";

    private static final String SOURCE_LINK_RENT = "qrcode_zufang_link";
    private static final String SOURCE_APLUS_RENT = "qrcode_zufang_A";

    private static final String SOURCE_REAL_HOUSE = "qrcode_zfy";

    private static final int XCX_TYPE = 0;

    private static final String MINI_PROGRAM_PAGE = "subpackages/ershoufang/pages/esfDetail/esfDetail";

    private static final String MINI_PROGRAM_PAGE_RENT = "subpackages/rent/dist/pages/detail/index";

    private static final String MINI_PROGRAM_REAL_HOUSE = "pages/agentMainPage/agentMainPage";

    public static void requestQRcodeUrl(final BaseActivity activity, String houseCode, String houseType,
                                        final LinkCallbackAdapter<Result<PuzzleQRcodeVo>> callbackAdapter) {
        // An empty house code returns at once without a request, so the callback is never invoked.
        if (TextUtils.isEmpty(houseCode)) {
            return;
        }
        AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
        // Falls back to "" when no agent info is stored, so the request is still sent.
        String ucid = vo != null ? vo.id : "";
        PuzzleApi api = ServiceGenerator.createService(PuzzleApi.class);
        JsonObject jsonObject = new JsonObject();
        String params;
        String page;
        // 租房
        if (houseType.equals(String.valueOf(2))) {
            jsonObject.addProperty("house_code", houseCode);
            jsonObject.addProperty("app",
                    PackageChannel.LINK.isCurrentChannel() ? SHARE_FROM_LINK : SHARE_FROM_APLUS);
            jsonObject.addProperty("ucid", ucid);
            jsonObject.addProperty("source",
                    PackageChannel.LINK.isCurrentChannel() ? SOURCE_LINK_RENT : SOURCE_APLUS_RENT);
            page = MINI_PROGRAM_PAGE_RENT;
        } else {
            // 买卖
            jsonObject.addProperty("cityId", ConfigSpUtils.getCurrentWorkCityCode());
            jsonObject.addProperty("ucid", ucid);
            jsonObject.addProperty("houseCode", houseCode);
            jsonObject.addProperty("source", PackageChannel.LINK.isCurrentChannel() ? SOURCE_LINK : SOURCE_APLUS);
            page = MINI_PROGRAM_PAGE;
        }
        params = jsonObject.toString();
        // The parameters travel as one serialized JSON string, not as separate fields.
        HttpCall<Result<PuzzleQRcodeVo>> createQRcodeUrl = api.getCreateQRcodeUrl(XCX_TYPE, page, params);
        createQRcodeUrl.enqueue(callbackAdapter);
        // The call is enqueued first and then passed to the activity's lifeCycle with the same
        // call object.
        activity.lifeCycle(createQRcodeUrl);
    }

    /**
     * 获取线上实景房的小程序码
     */
    public static void requestRealHouseMinCodeUrl(final BaseActivity activity,
                                                  final LinkCallbackAdapter<Result<PuzzleQRcodeVo>> callbackAdapter) {
        AgentInfoVo vo = ConfigSpUtils.getAgentInfoVo();
        String ucid = vo != null ? vo.id : "";
        PuzzleApi api = ServiceGenerator.createService(PuzzleApi.class);
        JsonObject jsonObject = new JsonObject();
        String params;
        String page;
        // Unlike requestQRcodeUrl, the source and page here are fixed and do not depend on the
        // package channel.
        jsonObject.addProperty("ucid", ucid);
        jsonObject.addProperty("source", SOURCE_REAL_HOUSE);
        params = jsonObject.toString();

        page = MINI_PROGRAM_REAL_HOUSE;
        HttpCall<Result<PuzzleQRcodeVo>> createQRcodeUrl = api.getCreateQRcodeUrl(XCX_TYPE, page, params);
        createQRcodeUrl.enqueue(callbackAdapter);
        activity.lifeCycle(createQRcodeUrl);
    }
}
