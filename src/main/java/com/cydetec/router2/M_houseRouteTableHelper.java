/*
 * Builds the house module's part of the route lookup table, where each insert files one URI string
 * under either a screen class or a reflected method. fillMapping first registers the class targets
 * one at a time. It then walks the declared methods of four helper classes and registers those
 * whose names appear in a fixed list. Many targets are reachable through more than one key, by a
 * path with or without the ershou segment or by either of two schemes. Any effect of repeated keys
 * or of calling fillMapping more than once is decided by RouteTable.insert, not here.
 */
package com.cydetec.router2;

import com.cydetec.link.house.add.activity.AddHouseSourceActivity;
import com.cydetec.link.house.add.activity.HousePropertyCheckActivity;
import com.cydetec.link.house.audit.activity.HouseAuditActivity;
import com.cydetec.link.house.audit.activity.HouseBeyondAuditDetailActivity;
import com.cydetec.link.house.audit.activity.HouseCertificateAuditActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidApplyActivity;
import com.cydetec.link.house.audit.activity.HouseInvalidateAuditActivity;
import com.cydetec.link.house.audit.activity.HouseSpecialAuditActivity;
import com.cydetec.link.house.business.activity.BusinessDetailActivity;
import com.cydetec.link.house.business.activity.BusinessListActivity;
import com.cydetec.link.house.card.houseprice.HouseAdjustPriceKePageActivity;
import com.cydetec.link.house.common.activity.HouseShareActivity;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.communitydynamic.activity.HouseCommunityDynamicListActivity;
import com.cydetec.link.house.communitydynamic.activity.ResBlockSearchActivity;
import com.cydetec.link.house.detail.activity.HouseBookActivity;
import com.cydetec.link.house.detail.activity.HouseCommentActivity;
import com.cydetec.link.house.detail.activity.HouseCommentEditActivity;
import com.cydetec.link.house.detail.activity.HouseDelegationInfoActivity;
import com.cydetec.link.house.detail.activity.HouseDetailActivity;
import com.cydetec.link.house.detail.activity.HouseDetailMoreActivity;
import com.cydetec.link.house.detail.activity.HouseFollowInformationActivity;
import com.cydetec.link.house.detail.activity.HouseHistoryDelegationActivity;
import com.cydetec.link.house.detail.activity.HouseMaintainStoreListActivity;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.activity.HousePropertyTaskDetailActivity;
import com.cydetec.link.house.detail.activity.HouseProprietorSpeckActivity;
import com.cydetec.link.house.detail.activity.HouseRegisterKeyActivity;
import com.cydetec.link.house.detail.activity.HouseShowActivity;
import com.cydetec.link.house.detail.activity.HouseSurveyVerifyActivity;
import com.cydetec.link.house.detail.activity.HouseTenantDemandActivity;
import com.cydetec.link.house.detail.activity.OperateJournalModifyActivity;
import com.cydetec.link.house.detail.presenter.impl.BottomButtonsPresenterImpl;
import com.cydetec.link.house.feed.HouseFeedPagerActivity;
import com.cydetec.link.house.flutter.HouseFlutterSchemaBus;
import com.cydetec.link.house.focus.HouseFocusActivity;
import com.cydetec.link.house.hostcertificate.activity.HouseCredentialInfoActivity;
import com.cydetec.link.house.interview.activity.InitiateInterviewActivity;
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
import com.cydetec.link.house.more.activity.HouseNewMoreFilterActivity;
import com.cydetec.link.house.niceHouse.activity.VoteNiceHouseDialogActivity;
import com.cydetec.link.house.onlineCommission.ContractInputActivity;
import com.cydetec.link.house.other.HouseKeepingToolsActivity;
import com.cydetec.link.house.publish.activity.HousePublishActivity;
import com.cydetec.link.house.quantityshare.HouseQuantityShareActivity;
import com.cydetec.link.house.search.activity.HouseSearchActivity;
import com.cydetec.link.house.selected.activity.HouseSelectActivity;
import com.cydetec.link.house.selected.activity.HouseSelectEditorActivity;
import com.cydetec.link.house.selected.activity.HouseSelectSearchActivity;
import com.cydetec.link.house.selected.fragment.HouseSelectGroupedFragment;
import com.cydetec.link.house.smartLock.HouseSmartLockActivity;
import com.cydetec.link.house.verify.HouseVerifyTruthActivity;
import com.cydetec.link.house.verify.activity.HouseVerifyTruthDetailActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Implements RouteTableHelper so the router can fill a shared RouteTable from this module; it
 * holds no fields, so every call to fillMapping performs the same inserts again.
 */
public class M_houseRouteTableHelper implements RouteTableHelper {
    /**
     * Only writes to the table it is given. Class targets are inserted directly, and method
     * targets are found by reflection and inserted as Method objects, so the table holds both
     * kinds of target under plain URI strings. A misspelled URI here is simply a different key,
     * and nothing in this method checks that any caller uses it.
     */
    public void fillMapping(RouteTable routeTable) {
        routeTable.insert("lianjiaatom://ershou/house/detail/houseInfo", HouseDetailMoreActivity.class);
        routeTable.insert("lianjiaatom://house/fragment/select", HouseSelectGroupedFragment.class);
        routeTable.insert("lianjiaatom://ershou/house/key/upload", HouseRegisterKeyActivity.class);
        routeTable.insert("lianjiaatom://house/map", MapShowHouseActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/certificateInformation", HouseCredentialInfoActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/share/callShareActivity", HouseShareActivity.class);
        // This key and the next one register the same class with and without the ershou segment,
        // so either spelling opens the same screen; removing one breaks only callers that use that
        // spelling.
        routeTable.insert("lianjiaatom://house/business/detail", BusinessDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/business/detail", BusinessDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/delegateInfo", HouseDelegationInfoActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/maintainerList", HouseMaintainStoreListActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/publish", HousePublishActivity.class);
        routeTable.insert("lianjiaatom://house/fragment/source", HouseSourceFragment.class);
        routeTable.insert("linkalliance://ershou/keep/tools/share", HouseKeepingToolsActivity.class);
        routeTable.insert("lianjiaatom://house/search", HouseSearchActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/search", HouseSearchActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/audit", HouseAuditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/applyInvalid", HouseInvalidApplyActivity.class);
        // The verifyTruth screen is registered under both schemes, and its detail page is
        // registered the same way further down, so changing either target means editing both lines
        // of its pair.
        routeTable.insert("linkalliance://ershou/house/verifyTruth", HouseVerifyTruthActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/verifyTruth", HouseVerifyTruthActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/verifyBookSurvey", HouseSurveyVerifyActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/tenantDemand", HouseTenantDemandActivity.class);
        routeTable.insert("lianjiaatom://house/select", HouseSelectActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/select", HouseSelectActivity.class);
        // Three keys lead to HouseSelectActivity; replacing or renaming that class must update all
        // three inserts together.
        routeTable.insert("lianjiaatom://ershou/house/selecthouselist", HouseSelectActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/modifyPriceRecord", HouseAdjustPriceKePageActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/takeLookDetail", HouseShowActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/interview/apply", InitiateInterviewActivity.class);
        // This key and the QR code key further down use the second scheme only; this table has no
        // first-scheme alias for either of them.
        routeTable.insert("linkalliance://house/key/agent/qrcode/selectOperation", HouseKeyOperationEntranceActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/activity", HouseDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/historyDelegate", HouseHistoryDelegationActivity.class);
        routeTable.insert("lianjiaatom://house/key/receiveStoreKeyList/native", ReceiveStoreKeyListActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/auditing/invalid", HouseInvalidateAuditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/auditExceedPriceGroups", HouseBeyondAuditDetailActivity.class);
        // Four auditing paths share HouseCertificateAuditActivity, so switching the target of one
        // of them changes only that key and leaves the other three on the old class.
        routeTable.insert("lianjiaatom://ershou/house/auditing/certificates", HouseCertificateAuditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/auditing/certificatesRecord", HouseCertificateAuditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/auditing/houseInfo", HouseCertificateAuditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/auditing/houseComment", HouseCertificateAuditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/comment/edit", HouseCommentEditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/maintenanceAgent", MaintainerSelectActivity.class);
        routeTable.insert("lianjiaatom://house/business/list", BusinessListActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/business/list", BusinessListActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/specialHouseAuditList", HouseSpecialAuditActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/follow", HouseFollowInformationActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/select/search", HouseSelectSearchActivity.class);
        routeTable.insert("lianjiaatom://house/focushouse", HouseFocusActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/bookShow", HouseBookActivity.class);
        routeTable.insert("linkalliance://ershou/house/verifyTruth/detail", HouseVerifyTruthDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/verifyTruth/detail", HouseVerifyTruthDetailActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/new/activity", HouseNewDetailActivity.class);
        // Three keys open AddHouseSourceActivity, including ershou/inputHouse, whose path does not
        // follow the house/add pattern of the other two.
        routeTable.insert("lianjiaatom://house/add", AddHouseSourceActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/add", AddHouseSourceActivity.class);
        routeTable.insert("lianjiaatom://ershou/inputHouse", AddHouseSourceActivity.class);
        routeTable.insert("lianjiaatom://house/feed", HouseFeedPagerActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/feed", HouseFeedPagerActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/resblockDynamic", HouseCommunityDynamicListActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/proprietor/speak", HouseProprietorSpeckActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/selected", HouseSelectEditorActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/key/optionSuccess", HouseReceiveAndReturnKeySuccessActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/comment", HouseCommentActivity.class);
        routeTable.insert("lianjiaatom://house/resblock", ResBlockSearchActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/resblock", ResBlockSearchActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/quantityShare", HouseQuantityShareActivity.class);
        routeTable.insert("lianjiaatom://house/key/record", HouseKeyReceiveRecordActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/modifyJournal", OperateJournalModifyActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/new/morefilter", HouseNewMoreFilterActivity.class);
        routeTable.insert("lianjiaatom://house/ownership", HousePropertyCheckActivity.class);
        routeTable.insert("lianjiaatom://house/ownership/verify", HousePropertyTaskDetailActivity.class);
        routeTable.insert("lianjiaatom://house/fragment/multirent", HouseMultiRentTypeFragment.class);
        routeTable.insert("linkalliance://house/key/QRCode", MineHouseKeyQrCodeActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/onlineCommission", ContractInputActivity.class);
        routeTable.insert("lianjiaatom://house/niceHouse/vote/coin", VoteNiceHouseDialogActivity.class);
        routeTable.insert("lianjiaatom://house/morefilter", HouseMoreFilterActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/morefilter", HouseMoreFilterActivity.class);
        routeTable.insert("lianjiaatom://ershou/house/detail/smartLock", HouseSmartLockActivity.class);
        // getDeclaredMethods returns every method declared in the class, whatever its access, but
        // none that are inherited, and it returns them in no set order. Matching is by name only,
        // so each overload of a listed name is inserted under the same URI. A listed method that
        // is renamed or removed is skipped without error, and its URI is then simply absent from
        // the table.
        for (Method method : HouseFlutterSchemaBus.class.getDeclaredMethods()) {
            String methodName = method.getName();
            if (methodName.equals("certificatePhotoUpload")) {
                routeTable.insert("lianjiaatom://ershou/house/certificatePhotoUpload", method);
            } else if (methodName.equals("startCertificateGalleryActivity")) {
                routeTable.insert("lianjiaatom://ershou/house/certificatePhotoGridView", method);
            } else if (methodName.equals("startCertificatePhotoBrowseActivity")) {
                routeTable.insert("lianjiaatom://ershou/house/certificatePhotoBrowse", method);
            }
        }

        // Only checkRiskInfo is exposed from the presenter. The router calls it without an
        // instance, so only the static overload is registered, not the private instance one.
        for (Method method : BottomButtonsPresenterImpl.class.getDeclaredMethods()) {
            String methodName = method.getName();
            if (methodName.equals("checkRiskInfo") && Modifier.isStatic(method.getModifiers())) {
                routeTable.insert("lianjiaatom://house/method/checkRiskInfo", method);
            }
        }

        // Only showContactCheckDialog is taken from the share helper. It is filed under a
        // quantityShare method key that is separate from the quantityShare activity key registered
        // above.
        for (Method method : HouseShareHelper.class.getDeclaredMethods()) {
            String methodName = method.getName();
            if (methodName.equals("showContactCheckDialog")) {
                routeTable.insert("lianjiaatom://house/method/quantityShare", method);
            }
        }
        // The else-if chain sends each method to at most one branch, although one branch inserts
        // three keys. Methods of HouseRouterFunction whose names are not listed are left out of
        // the table.
        for (Method method : HouseRouterFunction.class.getDeclaredMethods()) {
            String methodName = method.getName();
            if (methodName.equals("toShareHouse")) {
                routeTable.insert("lianjiaatom://house/method/toShareHouse", method);
            } else if (methodName.equals("doActionGotoHouseAdd")) {
                // This key is distinct from the ershou/house/add and ershou/inputHouse keys above,
                // which open AddHouseSourceActivity directly instead of calling a method.
                routeTable.insert("lianjiaatom://ershou/addhouse", method);
            } else if (methodName.equals("refreashHouseDetail")) {
                // The key path and the matched method name are spelled differently. The string
                // passed to equals must stay identical to the declared method name, or this key is
                // never inserted.
                routeTable.insert("lianjiaatom://ershou/house/refreshHouseDetail", method);
            }else if (methodName.equals("doActionGoToChatWithMsg")) {
                routeTable.insert("lianjiaatom://ershou/im/sendMessageToUser", method);
            } else if (methodName.equals("switchSecondHandOrRent")) {
                // One method backs three detail keys, so detail links with or without the ershou
                // segment, and the joined housedetail form, all end at switchSecondHandOrRent
                // rather than at a screen class.
                routeTable.insert("lianjiaatom://house/detail", method);
                routeTable.insert("lianjiaatom://ershou/house/detail", method);
                routeTable.insert("lianjiaatom://ershou/housedetail", method);
            }else if (methodName.equals("getHousePushFeedData")) {
                routeTable.insert("lianjiaatom://house/method/getHousePushFeedData", method);
            }else if (methodName.equals("setHousePushFeedData")) {
                routeTable.insert("lianjiaatom://house/method/setHousePushFeedData", method);
            }else if (methodName.equals("getImageUrlForHouseList")) {
                routeTable.insert("lianjiaatom://ershou/house/getListListImageUrl", method);
            }else if (methodName.equals("startHouseKeyFlutterList")) {
                // This second-scheme key shares its path with the first-scheme
                // receiveStoreKeyList/native key above, which maps to ReceiveStoreKeyListActivity;
                // the two are separate entries with different targets.
                routeTable.insert("linkalliance://house/key/receiveStoreKeyList", method);
            }else if (methodName.equals("bookSurvey")) {
                routeTable.insert("lianjiaatom://house/method/bookSurvey", method);
            }
        }
    }
}
