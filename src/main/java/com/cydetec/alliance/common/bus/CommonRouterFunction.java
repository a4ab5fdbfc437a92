/*
 * Static entry points whose arguments carry router-library @Param names. Two pairs read and write
 * the message and auto-reply settings in PersonalConfigSP, the getters returning them as a JSON
 * object of string values. Two contract methods parse a reply string into Result<TemplateInputVo>
 * and open TemplateInputActivity with it; the other two open a scheme URL or a knowledge web page.
 * Every page-opening method takes its context from LibConfig.getContext().
 */
package com.cydetec.alliance.common.bus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.KnowledgeDetail;
import com.cydetec.alliance.common.storage.PersonalConfigSP;
import com.cydetec.alliance.common.template.TemplateInputActivity;
import com.cydetec.alliance.common.template.TemplateInputVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.KnowledgeNotificationHelper;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.annotation.Param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CommonRouterFunction {
    public static String getAutoReplySettings() {
        // Every value goes through String.valueOf, so switches become "true"/"false" and the wait
        // its decimal text, e.g. {"autoReply":"true","replyWait":"30",...}.
        Map<String, String> map = new HashMap<>();
        map.put("sound", String.valueOf(PersonalConfigSP.getInstance().getSoundSwitcher()));
        map.put("shake", String.valueOf(PersonalConfigSP.getInstance().getShakeFeedback()));
        map.put("autoReply", String.valueOf(PersonalConfigSP.getInstance().getAutoReplySwitcher()));
        map.put("replyContent", String.valueOf(PersonalConfigSP.getInstance().getAutoReplyContent()));
        map.put("replyWait", String.valueOf(PersonalConfigSP.getInstance().getAutoReplyTime()));
        return GsonUtils.getInstance().toJson(map);
    }

    public static void saveAutoReplySettings(@Param(desc = "自动回复-是否开启声音", value = "sound") boolean sound,
                                             @Param(desc = "自动回复-是否开启震动", value = "shake") boolean shake,
                                             @Param(desc = "自动回复-功能是否开启", value = "autoReply") boolean autoReply,
                                             @Param(desc = "自动回复内容", value = "replyContent") String replyContent,
                                             @Param(desc = "等待多久自动回复", value = "replyWait") int replyWait) {
        PersonalConfigSP.getInstance().setAutoReplySwitcher(autoReply);
        PersonalConfigSP.getInstance().setAutoReplyTime(replyWait);
        PersonalConfigSP.getInstance().setAutoReplyContent(replyContent);
    }

    public static String getMsgSeettings() {
        // Same string-map JSON form as getAutoReplySettings; sound and shake are read from the
        // same stored switches in both.
        Map<String, String> map = new HashMap<>();
        map.put("sound", String.valueOf(PersonalConfigSP.getInstance().getSoundSwitcher()));
        map.put("shake", String.valueOf(PersonalConfigSP.getInstance().getShakeFeedback()));
        map.put("flowSwitch", String.valueOf(PersonalConfigSP.getInstance().getFlowMsgSwitcher()));
        return GsonUtils.getInstance().toJson(map);
    }

    public static void saveMsgSettings(@Param(desc = "自动回复-是否开启声音", value = "sound") boolean sound,
                                       @Param(desc = "自动回复-是否开启震动", value = "shake") boolean shake,
                                       @Param(desc = "是否屏幕上方显示消息", value = "flowSwitch") boolean flowSwitch) {
        PersonalConfigSP.getInstance().setSoundSwitcher(sound);
        PersonalConfigSP.getInstance().setShakeFeedback(shake);
        PersonalConfigSP.getInstance().setFlowMsgSwitcher(flowSwitch);
    }

    public static void startMainContract(@Param(desc = "合同id", value = "contractId") String contractId,
                                         @Param(desc = "合同详情字符串", value = "successJson") String successJson) {

        // A HashMap is Serializable, so the whole map fits into the Intent as one extra.
        HashMap<String, String> params = new HashMap<>();
        params.put("contractId", contractId);
        // The anonymous TypeToken subclass keeps the generic type Result<TemplateInputVo> at
        // runtime, so Gson builds data as TemplateInputVo instead of a generic map.
        Result<TemplateInputVo> result = GsonUtils.getInstance().fromJson(successJson, new TypeToken<Result<TemplateInputVo>>() {
        }.getType());
        Context context = LibConfig.getContext();
        Intent intent = new Intent(context, TemplateInputActivity.class);
        // The context comes from LibConfig instead of an Activity, and starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Intent extras of object type must be Serializable or Parcelable, hence the cast of data.
        intent.putExtra("template_data", (Serializable) result.data);
        intent.putExtra("params", params);
        // The fixed type "contract" is sent here; startUploadContract sends its caller's type in
        // this slot instead.
        intent.putExtra("type", "contract");
        context.startActivity(intent);
    }

    public static void startUploadContract(@Param(desc = "合同id", value = "formId") String formId,
                                           @Param(desc = "房源ID", value = "houseId") String houseId,
                                           @Param(desc = "类型", value = "type") String type,
                                           @Param(desc = "合同详情字符串", value = "successJson") String successJson) {
        HashMap<String, String> params = new HashMap<>();
        params.put("formId", formId);
        // Besides formId, params carries from=upload_contract; with the house_id extra this is how
        // the upload flow's Intent differs from startMainContract's.
        params.put("from", "upload_contract");
        Result<TemplateInputVo> result = GsonUtils.getInstance().fromJson(successJson, new TypeToken<Result<TemplateInputVo>>() {
        }.getType());
        Context context = LibConfig.getContext();
        Intent intent = new Intent(context, TemplateInputActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("house_id", houseId);
        intent.putExtra("template_data", (Serializable) result.data);
        intent.putExtra("params", params);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startSpecialUriPage(@Param(desc = "页面地址", value = "url") String url) {
        Context context = LibConfig.getContext();
        // The url is handed unchanged to SchemeAction.doUriAction together with the shared
        // context.
        SchemeAction.doUriAction(context, url);
    }

    public static void startCustomerDetailWebView() {
        // The page URL is looked up by a fixed location id.
        KnowledgeDetail detail = KnowledgeNotificationHelper.getKnowledgeDetailByLocationId("ershouke/xiangqing");
        // No detail or an empty url means no page is opened and nothing is reported.
        if (detail == null || TextUtils.isEmpty(detail.url)) {
            return;
        }
        // Opens the found URL in the common web view, with null as the third argument.
        NewCommonBusUtil.startCommonWebView(LibConfig.getContext(), detail.url, null);
    }
}
