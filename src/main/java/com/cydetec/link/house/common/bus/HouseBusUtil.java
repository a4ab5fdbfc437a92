/*
 * Collects navigation helpers for the house module: each public method packs its arguments into a
 * Bundle under the keys the target screen reads and hands it to the router by route string,
 * sometimes with a request code. Most routes go through the three private helpers, while a few use
 * the method router, delegate to HouseRouterFunction, or build an explicit Intent. Most object and
 * list payloads are serialized to JSON strings first, so the receiving screen must parse the same
 * shape.
 */
package com.cydetec.link.house.common.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.house.common.utils.HouseMigrationHelper;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.verify.activity.HouseVerifyCompletedActivity;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.List;

public class HouseBusUtil {
    /**
     * Fire-and-forget navigation; callers pass a null bundle when the route takes no arguments.
     */
    private static void start(Context context, String path, Bundle bundle) {
        Router.create(path).with(bundle).navigate(context);
    }

    /**
     * Same as start but with requestCode attached, so the opened screen can answer with a result
     * for that code.
     */
    private static void startForResult(Context context, String path, Bundle bundle, int requestCode) {
        Router.create(path).with(bundle).requestCode(requestCode).navigate(context);
    }

    /**
     * Fragment overload, used by the two filter screens below.
     */
    private static void startForResult(Fragment fragment, String path, Bundle bundle, int requestCode) {
        Router.create(path).with(bundle).requestCode(requestCode).navigate(fragment);
    }

    /**
     * Passes an empty source, leaving the choice between lease and second-hand detail to
     * HouseRouterFunction.switchSecondHandOrRent.
     */
    public static void goToHouseDetailActivityWithoutDelType(Context context, String houseId) {
        HouseRouterFunction.switchSecondHandOrRent(context, houseId, "");
    }

    /**
     * delType must be 1 or 2; any other value only shows a toast inside HouseRouterFunction.
     */
    public static void goToHouseDetailActivity(Context context, String houseId, int delType) {
        HouseRouterFunction.goToHouseDetailActivityWithDelType(context, houseId, delType);
    }

    public static void startAddNewHouseActivity(Context context, HouseDelAddForm form) {
        Bundle bundle = new Bundle();
        bundle.putString("json_data", JsonTools.toJson(form));
        start(context, "lianjiaatom://house/add", bundle);
    }

    /**
     * Builds a fresh form with only delType set, so every other field keeps its default before it
     * is sent as JSON under json_data.
     */
    public static void startAddNewHouseActivity(Context context, int delType) {
        Bundle bundle = new Bundle();
        HouseDelAddForm form = new HouseDelAddForm();
        form.delType = delType;
        bundle.putString("json_data", JsonTools.toJson(form));
        start(context, "lianjiaatom://house/add", bundle);
    }

    public static void goToUserActivity(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", userId);
        bundle.putString("from", "a_fang");
        // Goes through the method router instead of start, passing the context under the key
        // context; from is a fixed value.
        MethodRouterUtil.callWithContext("lianjiaatom://platform/user", "context", context, bundle);
    }

    public static void goToHouseSearchActivity(Context context, int data) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        start(context, "lianjiaatom://house/search", bundle);
    }

    /**
     * Differs from the one-argument overload only by adding key_word; data is forwarded unchanged
     * as an int.
     */
    public static void goToHouseSearchActivity(Context context, int data, String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        bundle.putString("key_word", keyWord);
        start(context, "lianjiaatom://house/search", bundle);
    }

    public static void toPuzzleGalleryForResult(Context context, ArrayList<ImageItem> imageItems, String houseId, String delType, int requestCode) {
        // Rewrites each item's URL in place before serializing, so the caller's list is changed
        // too; a null list throws in this loop.
        for (ImageItem item : imageItems) {
            item.setImageUrl(UriUtil.getImageUrlForPuzzle(item.getImageUrl()));
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", GsonUtils.getInstance().toJson(imageItems));
        bundle.putString("house_id", houseId);
        bundle.putString("delType", delType);
        startForResult(context, "lianjiaatom://platform/puzzleGallery", bundle, requestCode);
    }

    public static void toPuzzlePlayingActivity(Context context, ArrayList<ImageItem> all,
                                               PuzzleTemplateVo puzzleTemplateVo, boolean isManager) {
        Bundle bundle = new Bundle();
        bundle.putString("from", JsonTools.toJson(puzzleTemplateVo));
        bundle.putString("data", JsonTools.toJson(all));
        bundle.putBoolean("manager", isManager);
        // The template goes under from and the images under data, both as JSON, with the manager
        // flag and from_Router true alongside.
        bundle.putBoolean("from_Router", true);
        start(context, "lianjiaatom://platform/puzzlePlaying", bundle);
    }

    /**
     * 启动通用WebView
     */
    public static void startCommonWebView(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        start(context, "lianjiaatom://platform/commonWeb", bundle);
    }


    /**
     * Same keys as startCommonWebView but opened for a result under the given code.
     */
    public static void startCommonWebViewForResult(Context context, String url, String title, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        startForResult(context, "lianjiaatom://platform/commonWeb", bundle, code);
    }

    /**
     * 去转发到选择聊天用户的列表
     */
    public static void goToChooseChatUserActivity(Context context, int msgType, String msgContent) {
        // Passes a null type list, so no conversation-type restriction is added.
        goToChooseChatUserActivity(context, msgType, msgContent, null);
    }

    /**
     * 去转发到选择聊天用户的列表
     *
     * @param msgType      消息的类型
     * @param msgContent   消息的内容
     * @param convTypeList 只能转发到这些列表的类型
     */
    public static void goToChooseChatUserActivity(Context context, int msgType, String msgContent, ArrayList<Integer> convTypeList) {
        Bundle bundle = new Bundle();
        // With empty content none of the message keys are set and the relay list opens with an
        // empty bundle; conv_type_list is added only when content is present and the list is
        // non-empty.
        if (!TextUtils.isEmpty(msgContent)) {
            bundle.putInt("msg_type", msgType);
            bundle.putString("msg_content", msgContent);
            if (CollectionUtil.isNotEmpty(convTypeList)) {
                bundle.putIntegerArrayList("conv_type_list", convTypeList);
            }
        }
        start(context, "lianjiaatom://im/chat_relay_list", bundle);
    }

    /**
     * 跳转到单聊页面
     */
    public static void goToChat(Context context, String ucid) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", ucid);
        bundle.putBoolean("from_out_side", true);
        start(context, "lianjiaatom://im/chat_detail", bundle);
    }

    /**
     * 将选中的房源以房源卡片的形式带到聊天页面
     *
     * @param selectedHouses 选中的房源
     */
    public static void backForResultWithSelectedHouse(Context context, List<HouseSelectListVo> selectedHouses) {
        Bundle bundle = new Bundle();
        List<Object> houseChooseBeans = new ArrayList<>();
        // Each house is converted to a chat card object before the whole list is serialized to
        // JSON under data; a null list throws here.
        for (HouseSelectListVo houseSelectListVo : selectedHouses) {
            Object houseChooseBean = HouseMigrationHelper.transferToSecondHandHouseCardBean(houseSelectListVo);
            houseChooseBeans.add(houseChooseBean);
        }
        // isCurrentConv is always true in this overload, with no convId key at all.
        bundle.putBoolean("isCurrentConv", true);
        bundle.putBoolean("isMsgList", true);
        bundle.putInt("type", 1);
        bundle.putString("data", JsonTools.toJson(houseChooseBeans));
        bundle.putBoolean("from_out_side", true);
        start(context, "lianjiaatom://im/chat_detail", bundle);
    }

    /**
     * 同上，带回聊天页的会话 id（convId，0 表示当前会话）
     */
    public static void backForResultWithSelectedHouse(Context context, List<HouseSelectListVo> selectedHouses, long convId) {
        Bundle bundle = new Bundle();
        List<Object> houseChooseBeans = new ArrayList<>();
        for (HouseSelectListVo houseSelectListVo : selectedHouses) {
            houseChooseBeans.add(HouseMigrationHelper.transferToSecondHandHouseCardBean(houseSelectListVo));
        }
        // Worked example: convId 0 gives isCurrentConv true; convId 123 gives false and also sends
        // 123 under convId.
        bundle.putBoolean("isCurrentConv", convId == 0);
        bundle.putLong("convId", convId);
        bundle.putBoolean("isMsgList", true);
        bundle.putInt("type", 1);
        bundle.putString("data", JsonTools.toJson(houseChooseBeans));
        bundle.putBoolean("from_out_side", true);
        start(context, "lianjiaatom://im/chat_detail", bundle);
    }

    /**
     * 跳转到筛选页面
     */
    public static void goToHouseMoreFilterActivity(Fragment fragment, Bundle bundle, int requestCode) {
        startForResult(fragment, "lianjiaatom://house/morefilter", bundle, requestCode);
    }

    public static void goToHouseNewMoreFilterActivity(Fragment fragment, Bundle bundle, int requestCode) {
        startForResult(fragment, "lianjiaatom://ershou/house/new/morefilter", bundle, requestCode);
    }


    /**
     * 实勘核实
     */
    public static void gotoHouseVerifyTruthActivity(Context context) {
        // Uses a different scheme prefix from the other routes here and sends no bundle.
        start(context, "linkalliance://ershou/house/verifyTruth", null);
    }


    /**
     * 实勘核实完成页（房源、任务的核实结果）。ucid 是完成核实的经纪人，随 intent 带上。
     */
    public static void gotoHouseVerifyCompletedActivity(Context context, String houseId, String taskId, String ucid) {
        // Starts the activity directly with an explicit Intent instead of going through the
        // router.
        Intent intent = new Intent(context, HouseVerifyCompletedActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("ucid", ucid);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 跳转到智能锁绑定
     *
     * @param houseDelCode 房源代码
     */
    public static void goToSmartLockBindingActivity(Context context, String houseDelCode) {
        Bundle bundle = new Bundle();
        bundle.putString("houseDelCode", houseDelCode);
        start(context, "lianjiaatom://flutter/qrCode", bundle);
    }


    /**
     * 店长进入接收页面
     *
     * @param orgCode 发送给的分组
     */
    public static void gotoReceiveStoreKeyListActivity(Context context, String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orgCode", orgCode);
        start(context, "lianjiaatom://house/key/receiveStoreKeyList/native", bundle);
    }

    /**
     * 跳转大数据分享
     */
    public static void gotoShareListActivity(Context context) {
        // The three overloads share one route; the later ones add house_id and then isInManager to
        // the bundle.
        start(context, "lianjiaatom://ershou/house/quantityShare", null);
    }

    /**
     * 跳转大数据分享
     */
    public static void gotoShareListActivity(Context context, String houseId) {
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);
        start(context, "lianjiaatom://ershou/house/quantityShare", bundle);
    }

    /**
     * 跳转大数据分享
     */
    public static void gotoShareListActivity(Context context, String houseId, boolean isInManager) {
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);
        bundle.putBoolean("isInManager", isInManager);
        start(context, "lianjiaatom://ershou/house/quantityShare", bundle);
    }

    /**
     * 客源推荐房源
     */
    public static void gotoTenantRecommendHouse(Context context, Long demandId, Integer type, String houseDelCode, Integer requestCode, String from) {
        Bundle bundle = new Bundle();

        // Nullable boxed arguments are added only when present, and as strings rather than
        // numbers.
        if (demandId != null)
            bundle.putString("demandId", String.valueOf(demandId));

        if (type != null)
            bundle.putString("type", String.valueOf(type));

        // houseDelCode is always sent as a JSON array string: one code gives a one-element array,
        // null gives an empty array.
        ArrayList<String> houseCodes = new ArrayList<>();

        if (houseDelCode != null)
            houseCodes.add(houseDelCode);

        bundle.putString("houseDelCode", GsonUtils.toJson(houseCodes));
        bundle.putString("from", from);

        // requestCode must not be null, because it is unboxed to int for startForResult.
        startForResult(context, "lianjiaatom://tenant/recommend_my_house", bundle, requestCode);
    }


}
