/*
 * Registers house routes in two ways. getClassMapping puts URI-to-class entries for activities and
 * fragments. getMethodMapping reflects over HouseRouterFunction and puts URI-to-Method entries for
 * selected method names. Many screens have both a short form and an ershou-prefixed form, and a
 * few use the linkalliance scheme instead of lianjialink. Keys are exact strings, so a caller must
 * match scheme, host and path character for character.
 */
package com.cydetec.router2;

import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.add.activity.HousePropertyCheckActivity;
import com.cydetec.link.house.audit.activity.HouseAuditActivity;
import com.cydetec.link.house.audit.activity.HouseBeyondAuditDetailActivity;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.activity.BusinessListActivity;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.communitydynamic.activity.HouseCommunityDynamicListActivity;
import com.cydetec.link.house.communitydynamic.activity.ResBlockSearchActivity;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HousePropertyTaskDetailActivity;
import com.cydetec.link.house.detail.activity.HouseRegisterKeyActivity;
import com.cydetec.link.house.detail.activity.HouseSurveyVerifyActivity;
import com.cydetec.link.house.feed.HouseFeedPagerActivity;
import com.cydetec.link.house.key.activity.HouseKeyOperationEntranceActivity;
import com.cydetec.link.house.key.activity.HouseKeyReceiveRecordActivity;
import com.cydetec.link.house.key.activity.HouseReceiveAndReturnKeySuccessActivity;
import com.cydetec.link.house.key.activity.MineHouseKeyQrCodeActivity;
import com.cydetec.link.house.key.activity.ReceiveStoreKeyListActivity;
import com.cydetec.link.house.list.activity.HouseMoreFilterActivity;
import com.cydetec.link.house.list.fragment.HouseMultiRentTypeFragment;
import com.cydetec.link.house.list.fragment.HouseSourceFragment;
import com.cydetec.link.house.maintainer.activity.MaintainerSelectActivity;
import com.cydetec.link.house.map.MapShowHouseActivity;
import com.cydetec.link.house.niceHouse.activity.VoteNiceHouseDialogActivity;
import com.cydetec.link.house.onlineCommission.ContractInputActivity;
import com.cydetec.link.house.search.activity.HouseSearchActivity;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.link.house.selected.activity.HouseSelectEditorActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchActivity;
import com.cydetec.link.house.selected.fragment.HouseSelectGroupedFragment;
import com.cydetec.link.house.verify.HouseVerifyTruthActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class M_houseRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        // The verify-truth screen is registered under both the linkalliance and lianjialink
        // schemes, and its detail screen below follows the same pattern.
        map.put("linkalliance://ershou/house/verifyTruth", HouseVerifyTruthActivity.class);
        map.put("lianjialink://ershou/house/verifyTruth", HouseVerifyTruthActivity.class);
        map.put("lianjialink://ershou/house/audit", HouseAuditActivity.class);
        map.put("lianjialink://ershou/house/selected", HouseSelectEditorActivity.class);
        map.put("lianjialink://house/feed", HouseFeedPagerActivity.class);
        map.put("lianjialink://ershou/house/feed", HouseFeedPagerActivity.class);
        map.put("lianjialink://ershou/house/resblockDynamic", HouseCommunityDynamicListActivity.class);
        map.put("lianjialink://house/search", HouseSearchActivity.class);
        map.put("lianjialink://ershou/house/search", HouseSearchActivity.class);
        // The key QR code, key operation entrance and store key list are registered only under the
        // linkalliance scheme, so a lianjialink URI for them finds no entry.
        map.put("linkalliance://house/key/QRCode", MineHouseKeyQrCodeActivity.class);
        map.put("lianjialink://house/map", MapShowHouseActivity.class);
        map.put("lianjialink://house/ownership", HousePropertyCheckActivity.class);
        map.put("lianjialink://house/morefilter", HouseMoreFilterActivity.class);
        map.put("lianjialink://ershou/house/morefilter", HouseMoreFilterActivity.class);
        map.put("lianjialink://ershou/house/maintenanceAgent", MaintainerSelectActivity.class);
        map.put("lianjialink://house/business/detail", BusinessDetailActivity.class);
        map.put("lianjialink://ershou/house/business/detail", BusinessDetailActivity.class);
        map.put("linkalliance://house/key/agent/qrcode/selectOperation", HouseKeyOperationEntranceActivity.class);
        // Fragment classes (multirent, source, select) share the map with activities, and the map
        // does not mark which kind an entry is.
        map.put("lianjialink://house/fragment/multirent", HouseMultiRentTypeFragment.class);
        map.put("lianjialink://house/key/record", HouseKeyReceiveRecordActivity.class);
        map.put("lianjialink://house/resblock", ResBlockSearchActivity.class);
        map.put("lianjialink://ershou/house/resblock", ResBlockSearchActivity.class);
        map.put("lianjialink://house/business/list", BusinessListActivity.class);
        map.put("lianjialink://ershou/house/business/list", BusinessListActivity.class);
        map.put("linkalliance://ershou/house/verifyTruth/detail", HouseVerifyTruthDetailActivity.class);
        map.put("lianjialink://ershou/house/verifyTruth/detail", HouseVerifyTruthDetailActivity.class);
        map.put("lianjialink://house/niceHouse/vote/coin", VoteNiceHouseDialogActivity.class);
        map.put("lianjialink://ershou/house/onlineCommission", ContractInputActivity.class);
        map.put("lianjialink://ershou/house/verifyBookSurvey", HouseSurveyVerifyActivity.class);
        map.put("lianjialink://house/ownership/verify", HousePropertyTaskDetailActivity.class);
        map.put("lianjialink://house/select", HouseSelectActivity.class);
        map.put("lianjialink://ershou/house/select", HouseSelectActivity.class);
        // Three URIs, including selecthouselist, all open HouseSelectActivity.
        map.put("lianjialink://ershou/house/selecthouselist", HouseSelectActivity.class);
        map.put("lianjialink://house/fragment/source", HouseSourceFragment.class);
        map.put("linkalliance://house/key/receiveStoreKeyList", ReceiveStoreKeyListActivity.class);
        map.put("lianjialink://ershou/house/select/search", HouseSelectSearchActivity.class);
        map.put("lianjialink://ershou/house/key/optionSuccess", HouseReceiveAndReturnKeySuccessActivity.class);

        map.put("lianjialink://ershou/house/key/upload", HouseRegisterKeyActivity.class);

        map.put("lianjialink://ershou/house/auditExceedPriceGroups", HouseBeyondAuditDetailActivity.class);
        // The house detail activity is reached by class only through this /activity path; the
        // plain detail URIs go through the method route for switchSecondHandOrRent instead.
        map.put("lianjialink://ershou/house/detail/activity", HouseDetailActivity.class);

        map.put("lianjialink://house/fragment/select", HouseSelectGroupedFragment.class);
        map.put("lianjialink://house/add", AddHouseSourceActivity.class);
        map.put("lianjialink://ershou/house/add", AddHouseSourceActivity.class);
    }

    /**
     * Scans the methods declared directly on HouseRouterFunction, of any visibility but not
     * inherited ones, and maps chosen names to URIs. Matching is by exact, case-sensitive name, so
     * renaming a method drops its route with no error. For an overloaded name, each overload is
     * put in turn and the last one seen wins; getDeclaredMethods returns methods in no fixed
     * order, so which overload wins is not fixed either.
     */
    @Override
    public void getMethodMapping(Map<String, Method> map) {
        Class<?> cls = HouseRouterFunction.class;
        Method[] methods = cls.getDeclaredMethods();
        // The checks are separate ifs, not else-ifs. Because the tested names all differ, a method
        // matches at most one of them, yet every method is still tested against all of them.
        for (Method method : methods) {
            if (method.getName().equals("toShareHouse")) {
                map.put("lianjialink://house/method/toShareHouse", method);
            }
            if (method.getName().equals("doActionGotoHouseAdd")) {
                map.put("lianjialink://ershou/addhouse", method);
            }
            // Routes key on the declared method name, here refreashHouseDetail, while the URI path
            // uses refreshHouseDetail; callers use the URI as written.
            if (method.getName().equals("refreashHouseDetail")) {
                map.put("lianjialink://ershou/house/refreshHouseDetail", method);
            }
            if (method.getName().equals("doActionGoToChatWithMsg")) {
                map.put("lianjialink://ershou/im/sendMessageToUser", method);
            }
            // One method backs three detail URIs, so all three callers get identical behaviour
            // from it.
            if (method.getName().equals("switchSecondHandOrRent")) {
                map.put("lianjialink://house/detail", method);
                map.put("lianjialink://ershou/house/detail", method);
                map.put("lianjialink://ershou/housedetail", method);
            }

            // Detail opened from a list goes to a different method than the plain detail URIs.
            if (method.getName().equals("goToHouseDetailActivityWithDelType")) {
                map.put("lianjialink://house/detailfromlist", method);
            }
            if (method.getName().equals("getHousePushFeedData")) {
                map.put("lianjialink://house/method/getHousePushFeedData", method);
            }
            // The getter and setter for push feed data get separate URIs, each named after its
            // method.
            if(method.getName().equals("setHousePushFeedData")){
                map.put("lianjialink://house/method/setHousePushFeedData", method);
            }
            // The URI path getListListImageUrl does not match the method name
            // getImageUrlForHouseList; callers must use the URI as written here.
            if(method.getName().equals("getImageUrlForHouseList")){
                map.put("lianjialink://ershou/house/getListListImageUrl", method);
            }
        }
    }
}
