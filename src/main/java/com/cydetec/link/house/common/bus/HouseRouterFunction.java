/*
 * Hosts the house module's route methods, whose parameters carry @Param names, plus a few private
 * helpers. Several pick their target at run time: switchSecondHandOrRent reads a cached UI config
 * switch and may ask the server whether a house opens the lease detail, startHouseKeyFlutterList
 * asks whether an org uses the new key list, and bookSurvey branches on a survey status code. In
 * each network case the decision runs inside the enqueue callback, which calls super.onResponse
 * and only then reads dataCorrect, so every branch depends on that base-class check.
 */
package com.cydetec.link.house.common.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.MsgPushFeedBean;
import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.base.lifecycle.ActivityLifeCycleMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.SwitchRentOrErshou;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.common.utils.HouseSpInfoUtils;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.detail.activity.HouseSurveyVerifyActivity;
import com.cydetec.link.house.detail.bean.HouseSurveyCheckVo;
import com.cydetec.link.house.detail.dialog.HouseSurveyDialog;
import com.cydetec.link.house.key.api.HouseKeyApi;
import com.cydetec.link.house.key.bean.OrgUseIsNewVo;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 房源模块路由方法
 */

public class HouseRouterFunction {

    /**
     * The route passes only the house id; the share dialog is shown over the screen in front.
     */
    public static void toShareHouse(@Param(value = "house_houseId") String houseId) {
        HouseShareHelper.toShareHouse(ActivityLifeCycleMonitor.getTopActivity(), houseId);
    }

    /**
     * 跳转新增房源页面
     *
     * @param context        context
     * @param formDataString 意向房源信息
     */
    public static void doActionGotoHouseAdd(@Param(value = "context") Context context,
                                            @Param(value = "formDataString") String formDataString) {
        // Any exception, from parsing or from navigation, is only printed, so a failed launch
        // gives the caller no signal.
        try {
            Bundle bundle = new Bundle();
            // A null from the parser still goes into the bundle, so the add screen receives data
            // as null for empty or malformed JSON.
            bundle.putSerializable("data", getHouseDelAddFormFromJson(formDataString));
            bundle.putInt("from", 1);
            NewCommonBusUtil.doActionGoToActivity(context, "lianjiaatom://house/add", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for empty input or malformed JSON; missing keys fall back to optString's
     * default instead of failing the parse.
     */
    private static HouseDelAddForm getHouseDelAddFormFromJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            HouseDelAddForm houseDelAddForm = new HouseDelAddForm();
            // JSON key names differ from the form field names, e.g. standardHouseName fills
            // buildingProject and mobileNumber fills ownerMobilePhone1.
            houseDelAddForm.standardHouseId = jsonObject.optString("standardHouseId");
            houseDelAddForm.buildingProject = jsonObject.optString("standardHouseName");
            houseDelAddForm.buildingNumber = jsonObject.optString("buildingName");
            houseDelAddForm.buildingUnit = jsonObject.optString("unitName");
            houseDelAddForm.buildingFloor = jsonObject.optString("floor");
            houseDelAddForm.buildingDoor = jsonObject.optString("houseNumber");
            houseDelAddForm.ownerName = jsonObject.optString("ownerName");
            houseDelAddForm.ownerMobilePhone1 = jsonObject.optString("mobileNumber");
            houseDelAddForm.ownerWeixin = jsonObject.optString("weChat");
            //组件的取值
            houseDelAddForm.delSourceFirstValue = jsonObject.optString("delSourceFirstName");
            houseDelAddForm.delSourceSup = jsonObject.optString("delSourceFirstValue");
            houseDelAddForm.delSourceSecondValue = jsonObject.optString("delSourceSecondName");
            houseDelAddForm.delSourceSub = jsonObject.optString("delSourceSecondValue");
            return houseDelAddForm;
        } catch (JSONException e) {
            LogUtil.e("HouseDelAddFormFromJson", e);
        }
        return null;
    }

    /**
     * 刷新房源详情
     */
    public static void refreashHouseDetail() {
        // Posts a refresh event with no payload on the plugin event bus.
        PluginEventBusUtil.post(new HouseDetailRefreshEvent());
    }

    public static void doActionGoToChatWithMsg(@Param(value = "ucid") String ucid, @Param(value = "message") String message) {
        // An empty ucid skips the call entirely; an empty message is still passed through.
        if (!TextUtils.isEmpty(ucid)) {
            CommonMethodRouterUtil.goToChatWithText(ucid, message);
        }
    }


    // 根据接口返回结果，切换去租赁详情或二手详情
    public static void switchSecondHandOrRent(@Param(value = "context") Context context,
                                              @Param(value = "house_id") String houseId,
                                              @Param(value = "source") String source) {
        // 未开启租赁详情开关时直接进入二手详情
        if (!hasRentDetail()) {
            // Without the switch no request is made, and source is forwarded as given.
            Router.create("lianjiaatom://ershou/house/detail/new/activity")
                    .with("house_id", houseId)
                    .with("source", source)
                    .navigate(context);
        } else {
            // The progress bar is shown only for an Activity context, hence the null check inside
            // the callback.
            MyProgressBar progressBar = null;
            if (context instanceof Activity) {
                progressBar = new MyProgressBar(context);
                progressBar.show();
            }
            // Effectively final copy so the anonymous callback can capture it.
            final MyProgressBar finalProgressBar = progressBar;
            HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
            houseSourceApi.isRentHouseDetail(houseId).enqueue(new LinkCallbackAdapter<Result<SwitchRentOrErshou>>(context) {
                @Override
                public void onResponse(Result<SwitchRentOrErshou> response, Response<?> tResponse, Throwable throwable) {
                    // Dismissed before super.onResponse so it closes on success and on failure
                    // alike.
                    if (finalProgressBar != null) {
                        finalProgressBar.dismiss();
                    }
                    super.onResponse(response, tResponse, throwable);
                    // Both conditions must hold to follow the server's answer; anything else lands
                    // in the fallback branch below.
                    if (this.dataCorrect && response.data != null) {
                        // redirect true opens the lease detail through the method router with only
                        // house_id; false opens the second-hand detail with the current time in
                        // milliseconds under house_detail_page_start_time.
                        if (response.data.redirect) {
                            Bundle bundle = new Bundle();
                            bundle.putString("house_id", houseId);
                            MethodRouterUtil.callWithContext("lianjiaatom://lease/detail", "context", context, bundle);
                        } else {
                            Router.create("lianjiaatom://ershou/house/detail/new/activity")
                                    .with("house_id", houseId)
                                    .with("source", source)
                                    .with("house_detail_page_start_time",
                                            String.valueOf(new Date().getTime()))
                                    .navigate(context);
                        }
                    } else {
                        // A failed request or null data falls back to the second-hand detail,
                        // without the start-time extra.
                        Router.create("lianjiaatom://ershou/house/detail/new/activity")
                                .with("house_id", houseId)
                                .with("source", source)
                                .navigate(context);
                    }
                }
            });
        }
    }

    /**
     * Package-private; reached through HouseBusUtil.goToHouseDetailActivity and, by reflection,
     * through the route lianjialink://house/detailfromlist.
     */
    static void goToHouseDetailActivityWithDelType(@Param(value = "context") Context context,
                                                   @Param(value = "house_id") String houseId,
                                                   @Param(value = "delType") int delType) {
        // 1 为二手，2 为普租
        if ((delType != 1 && delType != 2)) {
            // Any other code, e.g. 0 or 3, only shows a toast and navigates nowhere.
            ToastUtilWrapper.toast("该方法只能跳转二手或普租详情页！");
        } else {
            // 2 opens the lease detail via the method router with only house_id; 1 opens the
            // second-hand detail with a start timestamp but no source.
            if (2 == delType) {
                Bundle bundle = new Bundle();
                bundle.putString("house_id", houseId);
                MethodRouterUtil.callWithContext("lianjiaatom://lease/detail", "context", context, bundle);
            } else if (1 == delType) {
                Router.create("lianjiaatom://ershou/house/detail/new/activity")
                        .with("house_id", houseId)
                        .with("house_detail_page_start_time",
                                String.valueOf(new Date().getTime()))
                        .navigate(context);
            }
        }
    }

    // 是否开启了租赁详情开关
    private static boolean hasRentDetail() {
        // Returns false when there is no cached config or switch list, so the caller then opens
        // the second-hand detail without any request.
        final ConfigInfoV2 switchInfoVoNew = UIConfigSPUtil.getConfigInfoV2();
        return (switchInfoVoNew != null && switchInfoVoNew.switchVoList != null) ? isStringInList("RENT_DETAIL", switchInfoVoNew.switchVoList) : false;
    }

    /**
     * Linear scan using TextUtils.equals, which treats two nulls as equal; a null list returns
     * false.
     */
    private static boolean isStringInList(String key, List<String> listModuleName) {
        if (listModuleName == null) {
            return false;
        }
        for (String str : listModuleName) {
            if (TextUtils.equals(str, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取新版推荐流提取的房源feed
     */
    public static String getHousePushFeedData() {
        // Serializes the stored feed object back into a JSON string for the caller.
        return GsonUtils.toJson(HouseSpInfoUtils.getHousePushFeedData());
    }


    /**
     * 设置新版推荐流提取的房源feed
     *
     * @param data house_feed_data
     */
    public static void setHousePushFeedData(@Param(value = "house_feed_data") String data) {
        // Parses data as a MsgPushFeedBean before storing it; with Gson a null string parses to
        // null, which is then what gets stored.
        HouseSpInfoUtils.setHousePushFeedData(GsonUtils.getInstance().fromJson(data, MsgPushFeedBean.class));
    }

    /**
     * Thin pass-through to UriUtil so route callers can reach it by name.
     */
    public static String getImageUrlForHouseList(@Param(value = "image_url") String imageUrl) {
        return UriUtil.getImageUrlForHouseList(imageUrl);
    }

    /**
     * 通过判断新房源的开启状态跳转到钥匙列表页
     *
     * @param orgCode 发送给的分组
     */
    public static void startHouseKeyFlutterList(@Param(value = "context") Context context,
                                                @Param(value = "orgCode") String orgCode) {
        HouseKeyApi houseKeyApi = ServiceGenerator.createService(HouseKeyApi.class);
        // No progress bar here; when dataCorrect is false the callback navigates nowhere.
        houseKeyApi.getOrgUseIsNew(orgCode).enqueue(new LinkCallbackAdapter<Result<OrgUseIsNewVo>>(context) {
            @Override
            public void onResponse(Result<OrgUseIsNewVo> response, Response<?> tResponse, Throwable throwable) {
                super.onResponse(response, tResponse, throwable);
                if (this.dataCorrect) {
                    // A true result opens the new key list with orgCode wrapped in a JSON params
                    // string; a false result or null data falls back to the native receive list
                    // through HouseBusUtil.
                    if (response.data != null && response.data.isResult()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("orgCode", orgCode);
                            Bundle bundle = new Bundle();
                            bundle.putString("params", jsonObject.toString());
                            FlutterBusUtil.startFlutterActivity(context, "alliance/house/detail/key/list/selector", bundle);
                        } catch (JSONException e) {
                            // A JSONException from put is only logged, and the new list is then
                            // not opened.
                            LogUtil.e("startHouseKeyFlutterList", e);
                        }
                    } else {
                        HouseBusUtil.gotoReceiveStoreKeyListActivity(context, orgCode);
                    }
                }
            }
        });
    }

    /**
     * 预约实勘，先请求接口检查实勘状态，再根据状态跳转或提示
     */
    public static void bookSurvey(@Param(value = "context") Context context,
                                  @Param(value = "house_id") String houseId,
                                  @Param(value = "del_type") String delType) {
        // Unlike switchSecondHandOrRent, the progress bar is created for any context, not just an
        // Activity.
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        // The check is made for the current user's id taken from HouseUtil.
        houseSourceApi.checkHouseSurvey(houseId, HouseUtil.getUserId()).enqueue(new LinkCallbackAdapter<Result<HouseSurveyCheckVo>>(context) {
            @Override
            public void onResponse(Result<HouseSurveyCheckVo> response, Response<?> tResponse, Throwable throwable) {
                progressBar.dismiss();
                super.onResponse(response, tResponse, throwable);
                if (this.dataCorrect && response.data != null) {
                    HouseSurveyCheckVo vo = response.data;
                    // Status 1 opens the web view at rushiUrl, 2 and 6 toast the server's detail
                    // text, 4 opens the survey dialog with the full check result, 5 opens the
                    // verify screen; any other code does nothing. Example: status 6 only shows the
                    // detail toast.
                    switch (vo.status) {
                        case 1:
                            HouseBusUtil.startCommonWebView(context, vo.rushiUrl, null);
                            break;
                        case 2:
                        case 6:
                            ToastUtilWrapper.toast(response.data.detail);
                            break;
                        case 4:
                            HouseSurveyDialog.newInstance(context)
                                    .setDelType(delType)
                                    .setHouseId(houseId)
                                    .setSurveyCheckVo(response.data)
                                    .show();
                            break;
                        case 5:
                            HouseSurveyVerifyActivity.start(context, houseId, delType, vo.rushiUrl);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Request failure and null data both show the same error toast.
                    ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                }
            }
        });
    }

    /**
     * Returns true only when the cached switch list contains RENT_NEW_LIST exactly; a missing
     * config or an empty list gives false.
     */
    public static boolean useNewRentFragment() {
        boolean useNew = false;

        ConfigInfoV2 config = UIConfigSPUtil.getConfigInfoV2();
        if (config != null && CollectionUtil.isNotEmpty(config.switchVoList)) {
            for (String s : config.switchVoList) {
                if ("RENT_NEW_LIST".equals(s)) {
                    useNew = true;
                    break;
                }
            }
        }
        return useNew;
    }

}
