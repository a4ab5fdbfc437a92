/*
 * Drives the bottom action bar of a house detail screen and the actions behind its buttons.
 * loadApi fetches the bar data for the house id read in init. initBottomView stores that data in
 * mOperationPermissions and builds either a lone claim button or the more, follow, share, contact
 * and write-follow set; the click handlers later check the matching entry in that stored object
 * before acting. Requests go through ProgressHttpCall, which can show a progress bar and dismisses
 * it on success, error or empty results. Items tapped in the more dialog arrive through
 * moreItemClick, and pages opened with REQUEST_CODE_REFRESH make onActivityResult ask the view to
 * reload when they return RESULT_OK.
 */
package com.cydetec.link.house.detail.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.model.house.HouseFollowCommunityVo;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.AddHouseResultVo;
import com.cydetec.link.house.add.bean.CheckResultBean;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.dig.HouseKeyDigManager;
import com.cydetec.link.house.common.utils.HouseMigrationHelper;
import com.cydetec.link.house.common.utils.HouseShareHelper;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.activity.HouseHistoryDelegationActivity;
import com.cydetec.link.house.detail.activity.HouseModifyInfoActivity;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.activity.HouseRegisterKeyActivity;
import com.cydetec.link.house.detail.bean.HouseMoreLevelListVo;
import com.cydetec.link.house.detail.bean.HouseMoreListVo;
import com.cydetec.link.house.detail.bean.ProprietorDetail;
import com.cydetec.link.house.detail.bean.WhiteListCheckListVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseKeyDetailInfoVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailBottomVo;
import com.cydetec.link.house.detail.helper.ModelHelper;
import com.cydetec.link.house.detail.iview.IBottomButtonsView;
import com.cydetec.link.house.detail.presenter.IBottomButtonModelPresenter;
import com.cydetec.link.house.detail.utils.CheckRiskInfoUtils;
import com.cydetec.link.house.detail.utils.HouseContactHelper;
import com.cydetec.link.house.detail.utils.HouseFocusHelper;
import com.cydetec.link.house.key.utils.HouseKeyHelper;
import com.cydetec.link.house.maintainer.activity.MaintainerSelectActivity;
import com.cydetec.link.house.quantityshare.utils.QuantityShareTools;
import com.cydetec.router2.IRouterCallback;
import com.cydetec.router2.Router;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Presenter tied to an IBottomButtonsView and hosted by HouseNewDetailActivity; it reaches them
 * through getView and getActivity and runs requests through execute.
 */
public class BottomButtonsPresenterImpl extends LifeRecyclePresenterImpl<IBottomButtonsView, HouseNewDetailActivity> implements IBottomButtonModelPresenter {


    /**
     * Sent as the "type" extra when the publish-time page is opened.
     */
    private static final String ADD_PUBLISH_TIME = "add";
    /**
     * Compared with mSource; when they match, the share and add-to-list events carry a "source"
     * entry with this value.
     */
    private static final String SOURCE_XZG = "xzg";
    /**
     * Created in init and used by most requests here; loadApi and updateKeyConfirmDialogFlag build
     * their own service instead.
     */
    private HouseSourceApi mHouseApi;
    /**
     * House id from the "house_id" intent extra, sent with most requests and used by the claim,
     * share, key and list actions.
     */
    private String mHouseId;
    /**
     * Entry source from the "source" intent extra; it is only ever compared with SOURCE_XZG.
     */
    private String mSource;
    /**
     * Bar data from the last successful load, null until then; the checkBottomButtonClick gates
     * read their button entries from here.
     */
    private HouseNewDetailBottomVo mOperationPermissions;
    /**
     * Set to true by the first successful loadApi and never cleared here; read through
     * isLoadApiSuccessed.
     */
    private boolean isLoadApiSuccessed = false;
    /**
     * One request code shared by every page this presenter opens for a result; onActivityResult
     * reloads only for this code.
     */
    private static final int REQUEST_CODE_REFRESH = 1013;
    /**
     * keyType value that makes the return-key action ask for confirmation first.
     */
    private final int KEY_TYPE_SMART_LOCK = 3;
    /**
     * Written by updateKeyConfirmDialogFlag immediately before showKeyConfirmDialogOrGo reads it;
     * both happen only in the key request's success callback.
     */
    private boolean showKeyConfirmDialog = false;

    public BottomButtonsPresenterImpl(IBottomButtonsView view) {
        super(view);
    }

    /**
     * Must run before the action methods, because it sets the house id, the source and the shared
     * API service they depend on.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        mHouseId = intent.getStringExtra("house_id");
        mSource = intent.getStringExtra("source");
        mHouseApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    @Override
    public void loadApi() {
        // Captured once so the success callback can use it; with no view, no request is made.
        IBottomButtonsView view = getView();
        if (view == null) return;
        // false means this load runs without a progress bar.
        execute(new ProgressHttpCall<HouseNewDetailBottomVo>(getActivity(), false) {
            @Override
            public HttpCall<Result<HouseNewDetailBottomVo>> createHttpCall() {
                return ServiceGenerator.createService(HouseSourceApi.class).getHouseNewDetailBottomInfo(mHouseId);
            }

            @Override
            public void onSuccess(HouseNewDetailBottomVo data) {
                // Set before super.onSuccess, so the flag is already true while the base handling
                // and the bar rebuild run.
                isLoadApiSuccessed = true;
                super.onSuccess(data);
                // initBottomView ignores null data, so a null payload leaves the earlier buttons
                // and permissions in place.
                initBottomView(data);
                // The puzzle picture flags reach the view only when the payload carries extData.
                if (data != null && data.extData != null) {
                    view.showPuzzlePic(data.extData.mergePermission, data.extData.isNiceHouse);
                }
            }
        });
    }

    private void initBottomView(HouseNewDetailBottomVo operationPermissions) {
        // Returning before the assignment keeps the earlier permissions active when the payload is
        // null.
        if (operationPermissions == null) return;
        IBottomButtonsView view = getView();
        mOperationPermissions = operationPermissions;
        // Clearing first stops repeated loads, for example after a claim or a page refresh, from
        // stacking duplicate buttons.
        view.removeAllButtons();
        // A displayed claim entry replaces the whole normal bar with one claim button, enabled
        // according to claim.isEnable().
        if (operationPermissions.claim != null && operationPermissions.claim.display) {
            //认领
            view.addClaimButton(operationPermissions.claim.isEnable());
        } else {
            //更多
            view.addLeftButton(R.drawable.icon_more, R.string.house_more, R.id.house_detail_bottom_more_tv);
            // Starts with the unfocused icon; changeFocusIcon below switches it to match
            // extData.isFocus when extData is present.
            view.addLeftButton(R.drawable.house_source_attention_unfocus, R.string.house_follow, R.id.house_detail_bottom_attention_tv);
            view.addShareButton();
            view.addContactButton();
            view.addRightButton(R.string.house_insert_follow, R.id.house_detail_bottom_follow_tv);
            if (operationPermissions.extData != null) {
                view.changeFocusIcon(operationPermissions.extData.isFocus);
            }
        }
    }

    @Override
    public void createFollow(String text) {
        // Text that contains a phone number is refused with a toast and never sent.
        if (MathUtils.hasPhoneNum(text)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_follow_no_contact_alert));
            return;
        }
        // A raw ProgressHttpCall, so success arrives through the no-data onSuccess overload.
        execute(new ProgressHttpCall(getActivity()) {
            @Override
            public HttpCall<Result> createHttpCall() {
                return mHouseApi.createFollowTop(mHouseId, text);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (getView() != null) {
                    // Once the follow is saved, the view is asked to reload the detail with a
                    // transparent background.
                    getView().loadApiWithTransparentBg();
                }
            }
        });
    }

    /**
     * Gate for each bottom button: it returns true only for a non-null entry whose enable equals
     * 1. A disabled entry shows its toast (or an empty toast when none is set) and returns false.
     * A null entry returns false without a toast. Example: enable 0 with toast "x" shows "x" and
     * returns false.
     */
    private boolean checkBottomButtonClick(HouseNewDetailBottomVo.BottomBtnVO btnVO) {
        if (null != btnVO) {
            if (btnVO.enable == 1) {
                return true;
            }
            if (TextUtils.isEmpty(btnVO.toast)) {
                ToastUtilWrapper.toast("");
            } else {
                ToastUtilWrapper.toast(btnVO.toast);
            }
        }
        return false;
    }

    @Override
    public void contactHost(final String house_id) {
        // Needs both loaded permissions and an enabled contact entry; otherwise the tap does
        // nothing.
        if (mOperationPermissions != null && checkBottomButtonClick(mOperationPermissions.contact)) {
            // The whitelist check comes first, and every outcome, errors included, ends in the
            // contact risk check, which opens the contact dialog once it is passed.
            mHouseApi.getCheckWhiteList(house_id).enqueue(new LinkCallbackAdapter<Result<WhiteListCheckListVo>>(getActivity()) {
                @Override
                public void onResponse(Result<WhiteListCheckListVo> response, Response<?> rawResponse, Throwable throwable) {
                    // super.onResponse runs first, then the adapter's dataCorrect flag chooses the
                    // branch.
                    super.onResponse(response, rawResponse, throwable);
                    if (dataCorrect) {
                        // When the server asks for a dialog, it is shown through the router with
                        // the server text as its message, and the risk check waits until the
                        // dialog's callback fires.
                        if (response.data.ifShowDialog) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "无法回拨");
                            bundle.putString("message", response.data.dialogContent);
                            bundle.putString("type", "0");

                            Router.create("lianjiaatom://customer/method/showContactCheckDialog")
                                    .with(bundle)
                                    .with("context", getActivity())
                                    .with("callBack", new IRouterCallback() {
                                        @Override
                                        public void callback(String s) {
                                            checkRiskInfo("1001001002", house_id);
                                        }
                                    })
                                    .call();
                        } else {
                            checkRiskInfo("1001001002", house_id);
                        }
                    } else {
                        // Data that is not correct goes on to the risk check as though no dialog
                        // were needed.
                        checkRiskInfo("1001001002", house_id);
                    }
                }

                @Override
                public void onError(Throwable throwable, HttpCall<?> call) {
                    super.onError(throwable, call);
                    // A failed whitelist request also goes on to the risk check, so it does not
                    // block contacting.
                    checkRiskInfo("1001001002", house_id);
                }
            });
        }
    }


    @Override
    public void writeFollow() {
        // Needs loaded permissions and an enabled follow entry; the follow-up event is posted only
        // when this gate passes.
        if (mOperationPermissions != null && checkBottomButtonClick(mOperationPermissions.follow)) {
            if (getView() != null) {
                getView().showWriteFollowDialog();
            }
            HouseDigStaticsManager.postHouseDetailFollowUpEvent(mHouseId, String.valueOf(1));
        }
    }

    @Override
    public void loadMoreDialog() {
        // The event is posted before the gate, so taps on a disabled more button are counted too.
        HouseDigStaticsManager.postHouseDetailMoreClickEvent(mHouseId, String.valueOf(1));
        if (mOperationPermissions != null && checkBottomButtonClick(mOperationPermissions.more)) {
            // One-argument constructor, so a progress bar covers the request.
            execute(new ProgressHttpCall<HouseMoreLevelListVo>(getActivity()) {
                @Override
                public HttpCall<Result<HouseMoreLevelListVo>> createHttpCall() {
                    return mHouseApi.getDetailMoreLevelList(mHouseId);
                }

                @Override
                public void onSuccess(HouseMoreLevelListVo data) {
                    super.onSuccess(data);
                    // The dialog opens when any of the three lists (P0, P1 and no-auth) is
                    // non-empty. If all are empty, a "no more permissions" toast is shown
                    // instead.
                    if (CollectionUtil.isNotEmpty(data.listOfP0) || CollectionUtil.isNotEmpty(data.listOfP1) || CollectionUtil.isNotEmpty(data.listOfNoAuth)) {
                        IBottomButtonsView view = getView();
                        if (null != view) {
                            view.showMoreLevelDialog(data);
                        }
                    } else {
                        ToastUtilWrapper.toast("暂无更多作业权限");
                    }
                }
            });
        }

    }

    @Override
    public void sendReason(final String price, final String reason, final String tag, final String toast) {
        execute(new ProgressHttpCall(getActivity()) {
            @Override
            public HttpCall<Result> createHttpCall() {
                return mHouseApi.sendModifyReason(mHouseId, Float.parseFloat(price), tag, reason);
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (getView() != null) {
                    // The caller's toast text goes back to the view only after the server accepts
                    // the reason.
                    getView().sendReasonSuccess(toast);
                }
            }
        });
    }


    /**
     * Request wrapper used by most calls here. The one-argument constructor shows a MyProgressBar,
     * and passing false skips it and leaves the reference null. Each end state (both onSuccess
     * forms, showError and showEmpty) dismisses the bar when one exists. Subclasses override
     * createHttpCall, whose default returns null.
     */
    public static class ProgressHttpCall<T> extends LifeRecyclePresenterImpl.HttpCallCreatorImpl<T> {

        /**
         * A weak reference, so the wrapper alone does not keep the bar alive; it is null when no
         * bar was requested.
         */
        private WeakReference<MyProgressBar> myProgressBar;

        ProgressHttpCall(Context context) {
            this(context, true);
        }

        /**
         * The bar appears at construction, which happens while the argument to execute is built,
         * before the request runs.
         */
        ProgressHttpCall(Context context, boolean show) {
            if (show) {
                myProgressBar = new WeakReference<>(new MyProgressBar(context));
                if (null != myProgressBar.get()) {
                    myProgressBar.get().show();
                }
            }
        }


        @Override
        public HttpCall<Result<T>> createHttpCall() {
            return null;
        }

        @Override
        public boolean isInterceptHttpCallResult() {
            return true;
        }

        @Override
        public void onSuccess(T data) {
            super.onSuccess(data);
            // The null checks cover both the no-bar case and a bar that has already been
            // reclaimed.
            if (null != myProgressBar && null != myProgressBar.get()) {
                myProgressBar.get().dismiss();
            }
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            if (null != myProgressBar && null != myProgressBar.get()) {
                myProgressBar.get().dismiss();
            }
        }

        @Override
        public void showError() {
            // The bar is dismissed on errors too, so a failed request does not leave it on screen.
            super.showError();
            if (null != myProgressBar && null != myProgressBar.get()) {
                myProgressBar.get().dismiss();
            }
        }

        @Override
        public void showEmpty() {
            // An empty result closes the bar as well.
            super.showEmpty();
            if (null != myProgressBar && null != myProgressBar.get()) {
                myProgressBar.get().dismiss();
            }
        }
    }

    @Override
    public boolean isLoadApiSuccessed() {
        // Lets callers tell whether the bottom data has loaded at least once.
        return isLoadApiSuccessed;
    }

    /**
     * Opens the Flutter publish-time page with house_id and type "add"; REQUEST_CODE_REFRESH makes
     * a RESULT_OK return reload the detail.
     */
    private void publishTime(@Param("house_id") String houseId) {
        Bundle bundle = new Bundle();
        bundle.putString("house_id", houseId);
        bundle.putString("type", ADD_PUBLISH_TIME);
        FlutterBusUtil.startFlutterActivityForResult(getActivity(), "alliance/house/publish/showing/time", REQUEST_CODE_REFRESH, bundle);
    }

    private void checkFloor(@Param("house_id") String houseId) {
        // Logs the tap, then runs the floor risk check, which opens the floor dialog once it is
        // passed.
        HouseDigStaticsManager.postCheckFloorClick(houseId, String.valueOf(1));
        checkRiskInfo("1001001003", houseId);
    }

    private void updateGrades(@Param("house_id") String houseId,
                              @Param("gradeMap") List<Map<String, String>> gradeMap,
                              @Param("delGrade") String delGrade,
                              @Param("gradeReason") String gradeReason) {
        // operateSpecialType calls this only when gradeMap is non-empty.
        if (getView() != null) {
            getView().showGradeDialog(houseId, gradeMap, delGrade, gradeReason);
        }
    }

    private void checkAddress(String houseId) {
        // Risk check with the address type; passing it opens the address dialog.
        checkRiskInfo("1001001001", houseId);
    }

    private void recommendMaintainer(@Param("house_id") String housedelCode, @Param("standardHouseId") String standardHouseId) {
        DigStatisticsManager.post("20662", "AppClick", null);
        // Request object for the maintainer picker: delType 1, the listing code taken from
        // house_id, and the standard house id.
        AddHouseResultVo.AddRstDetailVo addRstDetailVo = new AddHouseResultVo.AddRstDetailVo();
        addRstDetailVo.delType = 1;
        addRstDetailVo.standardHouseId = standardHouseId;
        addRstDetailVo.housedelCode = housedelCode;
        MaintainerSelectActivity.startActivityForResult(getActivity(), addRstDetailVo, REQUEST_CODE_REFRESH);
    }


    public void goToPuzzleImg(@Param("house_id") String houseId, @Param("nice_house") String houseType, boolean isVR) {
        HouseDigStaticsManager.postMoreHousePuzzleClick(houseId);

        // Without a stored city config, the city id is sent as an empty string.
        String cityId = ConfigSpUtils.getCityCodeVo() == null ? "" : ConfigSpUtils.getCityCodeVo().code;
        // On the LINK channel the app value is that channel's header; on any other channel it is
        // the A_PLUS header.
        String app = PackageChannel.LINK.isCurrentChannel() ? PackageChannel.LINK.getHeader() : PackageChannel.A_PLUS.getHeader();

        Map<String, String> param = new HashMap<>();
        param.put("house_code", houseId);
        param.put("city_id", cityId);
        param.put("house_type", houseType);
        param.put("app", app);
        param.put("from", "house_detail");
        param.put("agent_ucid", HouseUtil.getUserId());
        // isVR true sends vr_info=vr_house, and false sends normal.
        param.put("vr_info", isVR ? "vr_house" : "normal");
        // Debug builds point at the test host.
        String url = UriUtil.isDebug() ? "http://test.puzzle-share.example/ershoufang/shareDetail" : "https://puzzle-share.example/ershoufang/shareDetail";

        // The parameters are appended to the base URL before the web view opens with a fixed
        // title.
        url = UriUtil.appendParams(url, param);

        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(getActivity(), url, "房源拼图");
    }


    private void showAdjustPriceDialog(@Param("standardHouseId") String standardHouseId,
                                       @Param("totalPrice") String totalPrice,
                                       @Param("area") String area) {
        if (getView() != null) {
            getView().showAdjustPriceDialog(standardHouseId, totalPrice, area);
        }
    }

    private void uploadKey(@Param("house_id") String houseId) {
        /**登记钥匙*/
        HouseDigStaticsManager.postUploadKeyBtnClick(houseId);
        // Key registration page, which reloads the detail when it returns RESULT_OK.
        HouseRegisterKeyActivity.startForResult(getActivity(), houseId, REQUEST_CODE_REFRESH);
    }

    private void gotoFlutterReturnKeyPage(@Param("house_id") String houseId) {
        /**归还钥匙*/
        HouseDigStaticsManager.postReturnKeyBtnClick(houseId);
        // The Flutter page gets the listing code as housedelCode and the current user id as ucId.
        Bundle bundle = new Bundle();
        bundle.putString("housedelCode", houseId);
        bundle.putString("ucId", HouseUtil.getUserId());
        FlutterBusUtil.startFlutterActivityForResult(getActivity(), "alliance/house/detail/more_dialog/return_key", REQUEST_CODE_REFRESH, bundle);
    }

    private void modifyDetail(String houseId) {
        // Edit page for this house, using the shared refresh code.
        HouseModifyInfoActivity.startForResultWithHouseId(getActivity(), houseId, REQUEST_CODE_REFRESH);
    }

    private void showBigProprietorDialog(final String houseId, final String standardHouseId) {
        // Asks for the owner detail; the dialog opens only when data comes back and the view is
        // alive, and it carries the isBigProprietor flag.
        execute(new ProgressHttpCall<ProprietorDetail>(getActivity()) {
            @Override
            public HttpCall<Result<ProprietorDetail>> createHttpCall() {
                return mHouseApi.proprietorDetail(houseId, standardHouseId);
            }

            @Override
            public void onSuccess(ProprietorDetail data) {
                super.onSuccess(data);
                if (data == null || getView() == null) {
                    return;
                }
                getView().showBigProprietorDialog(houseId, standardHouseId, data.isBigProprietor);
            }
        });
    }

    private void vrOnlineShow(String houseId, String standardHouseId) {
        // A one-entry type list holding 1 is passed along with the house card bean serialized to
        // JSON.
        ArrayList<Integer> vrType = new ArrayList<>();
        vrType.add(1);
        HouseBusUtil.goToChooseChatUserActivity(getActivity(), 2,
                GsonUtils.toJson(HouseMigrationHelper.transferToSecondHandHouseCardBean(houseId, standardHouseId)), vrType);
    }

    private void useKey(String houseId) {
        // Logs the event, then opens the key list for this house.
        HouseKeyDigManager.postKeyClickEvent("21604", houseId);
        HouseKeyHelper.showKeyList(getActivity(), true, houseId);
    }

    /**
     * 小区关注
     */
    private void followCommunity(String resblockId) {
        // Posts the event, then the follow request; on success the server's toastDesc is passed to
        // the view.
        DigStatisticsManager.post("23817", "AppClick", null);
        execute(new ProgressHttpCall<HouseFollowCommunityVo>(getActivity()) {
            @Override
            public HttpCall<Result<HouseFollowCommunityVo>> createHttpCall() {
                return mHouseApi.followCommunity(resblockId, HouseUtil.getUserId());
            }

            @Override
            public void onSuccess(HouseFollowCommunityVo data) {
                super.onSuccess(data);
                if (getView() != null && data != null) {
                    getView().changeFollowStatus(data.toastDesc);
                }
            }
        });
    }

    /**
     * 小区取消关注
     */
    private void cancelFollowCommunity(String resblockId) {
        // Same flow as followCommunity, but with the cancel request.
        DigStatisticsManager.post("24577", "AppClick", null);
        execute(new ProgressHttpCall<HouseFollowCommunityVo>(getActivity()) {
            @Override
            public HttpCall<Result<HouseFollowCommunityVo>> createHttpCall() {
                return mHouseApi.cancelFollowCommunity(resblockId, HouseUtil.getUserId());
            }

            @Override
            public void onSuccess(HouseFollowCommunityVo data) {
                super.onSuccess(data);
                if (getView() != null && data != null) {
                    getView().changeFollowStatus(data.toastDesc);
                }
            }
        });
    }

    /**
     * 加入待抢房源
     */
    private void addShareHouseList() {
        // Adds the house without an extra analytics map.
        addShareHouseList(null);
    }

    private void addShareHouseList(Map<String, String> map) {
        // Uses mHouseId, not an id from the more list.
        HouseDigStaticsManager.postAddQuantityShareList(mHouseId, map);
        QuantityShareTools.addToShareList(getActivity(), mHouseId);
    }

    /**
     * Runs the shared risk dialog. Once it lets the user continue, type picks the next step:
     * "1001001003" opens the floor dialog, "1001001001" the address dialog and "1001001002" the
     * contact dialog. Any other type does nothing after the check.
     */
    private void checkRiskInfo(final String type, final String houseId) {
        CheckRiskInfoUtils.newInstance().checkRiskDialog(getActivity(), type, houseId, new CheckRiskInfoUtils.OnCheckRiskNextCallback() {
            @Override
            public void checkRiskNextStep() {
                switch (type) {
                    case "1001001003":
                        if (getView() != null) {
                            getView().showFloorDialog();
                        }
                        break;
                    case "1001001001":
                        if (getView() != null) {
                            getView().showAddressDialog();
                        }
                        break;
                    case "1001001002":
                        HouseContactHelper.loadDataAndShowContactDialog(getActivity(), houseId, String.valueOf(1));
                        break;
                }
            }
        });
    }

    /**
     * Static form for callers that have only a Context. Contexts that are not an Activity are
     * ignored. After the check, only type "1001001004" has a next step; other types stop there.
     */
    public static void checkRiskInfo(@Param("context") final Context context, @Param("type") final String type, @Param("house_id") final String houseId) {
        if (context instanceof Activity) {
            CheckRiskInfoUtils.newInstance().checkRiskDialog((Activity) context, type, houseId, new CheckRiskInfoUtils.OnCheckRiskNextCallback() {
                @Override
                public void checkRiskNextStep() {
                    if ("1001001004".equals(type)) {
                        //校验成功，打开历史委托列表页面
                        HouseHistoryDelegationActivity.startWithHouseId(context, houseId);
                    }
                }
            });
        }
    }

    /**
     * Handles a tapped more-dialog item. Items without auth only toast their noAuthText. Otherwise
     * actType decides: 1 runs item.url as a scheme action, 2 toasts noAuthText, 3 passes to
     * operateSpecialType by item.type, and other values do nothing.
     */
    public void moreItemClick(CommonDetailMoreAuthVo item, HouseMoreListVo.ExtData extData) {
        if (!item.auth) {
            ToastUtilWrapper.toast(item.noAuthText);
            return;
        }
        switch (item.actType) {
            case 1:
                SchemeAction.doUriAction(getActivity(), item.url);
                // Analytics is posted only when extData holds a non-empty eventId, and a copy of
                // the whole extData map goes with it.
                String eventId = "";
                if (null != item.extData) {
                    eventId = item.extData.get("eventId");
                }
                if (!TextUtils.isEmpty(eventId)) {
                    DigStatisticsManager.post(eventId, "AppClick", new HashMap<>(item.extData));
                }
                break;
            case 2:
                ToastUtilWrapper.toast(item.noAuthText);
                break;
            case 3:
                operateSpecialType(item, extData);
                break;
        }
    }

    /**
     * Returns early on a null type because switching on a null String throws. Most cases need
     * extData and skip quietly without it; returnKey and addShareHouseList do not check it.
     */
    private void operateSpecialType(CommonDetailMoreAuthVo item, HouseMoreListVo.ExtData extData) {
        if (item.type == null) {
            return;
        }
        switch (item.type) {
            case "publishApproTime":
                /**发布/批带看时间*/
                if (extData != null) {
                    publishTime(extData.houseId);
                }
                break;
            case "checkFloor":
                /**查看楼层*/
                if (extData != null) {
                    checkFloor(extData.houseId);
                }
                break;
            case "updateGrade":
                /**更新分级*/
                if (extData != null) {
                    // Grades are edited only when the server sent a non-empty gradeMap.
                    if (CollectionUtil.isNotEmpty(extData.gradeMap)) {
                        updateGrades(extData.houseId,
                                extData.gradeMap,
                                extData.delGrade, extData.gradeReason);
                    }
                }
                break;
            case "checkAddress":
                /**查看详细地址*/
                if (extData != null) {
                    // delType is sent as a string with the event, before the address risk check.
                    HouseDigStaticsManager.postSeeAddressEvent(String.valueOf(extData.delType), extData.houseId);
                    checkAddress(extData.houseId);
                }
                break;
            case "housedelPicture":
                /**房源拼图*/
                if (extData != null) {
                    // The puzzle click event is posted inside goToPuzzleImg.
                    goToPuzzleImg(extData.houseId, extData.houseType, ModelHelper.isVRHouse());
                }
                break;
            case "recommendHolder":
                /**推荐维护人*/
                if (extData != null) {
                    recommendMaintainer(extData.houseId, extData.standardHouseId);
                }
                break;
            case "modifyPrice":
                /**调价*/
                if (extData != null) {
                    showAdjustPriceDialog(extData.standardHouseId, extData.totalPrice, extData.area);
                }
                break;
            case "uploadKey":
                /**登记钥匙*/
                if (extData != null) {
                    uploadKey(extData.houseId);
                }
                break;
            case "returnKey":
                /**归还钥匙*/
                updateKeyConfirmDialogFlag(extData);
                break;
            case "modifyDetail":
                /**修改房源信息*/
                if (extData != null) {
                    modifyDetail(extData.houseId);
                }
                break;
            case "bigProprietor":
                /**大业主维护人申请*/
                if (extData != null) {
                    showBigProprietorDialog(extData.houseId, extData.standardHouseId);
                }
                break;
            case "vrPermission":
                /**VR上线联动*/
                if (extData != null) {
                    vrOnlineShow(extData.houseId, extData.standardHouseId);
                }
                break;
            case "useKey":
                /**钥匙申请*/
                if (extData != null) {
                    useKey(extData.houseId);
                }
                break;
            case "focusResblock":
                /**关注小区*/
                if (extData != null) {
                    followCommunity(extData.resblockId);
                }
                break;
            case "cancelFocusResblock":
                /**取消关注小区*/
                if (extData != null) {
                    cancelFollowCommunity(extData.resblockId);
                }
                break;
            case "addShareHouseList":
                // Entry from the xzg source adds a source entry to the event; other sources post
                // without a map.
                if (SOURCE_XZG.equals(mSource)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("source", SOURCE_XZG);
                    addShareHouseList(map);
                } else {
                    addShareHouseList();
                }
                break;
        }
    }

    public void checkAndClaimHouse() {
        // The event carries the pool name, or an empty string before extData has loaded.
        HouseDigStaticsManager.postPoolClickEvent("21978", "有认领权限", mOperationPermissions != null && mOperationPermissions.extData != null ? mOperationPermissions.extData.resourcePoolName : "");
        execute(new ProgressHttpCall<CheckResultBean>(getActivity()) {

            @Override
            public HttpCall<Result<CheckResultBean>> createHttpCall() {
                return mHouseApi.checkClaimHouse(mHouseId, HouseUtil.getUserId());
            }

            @Override
            public void onSuccess(CheckResultBean data) {
                super.onSuccess(data);
                // A passed check goes straight into claimHouse. A failed check with data shows the
                // server dialog with the flag true, and null data shows nothing.
                if (data != null && data.isSuccess()) {
                    claimHouse();
                } else {
                    if (getView() != null && data != null) {
                        getView().showClaimDialog(data.dialogVo, true);
                    }
                }
            }
        });
    }

    public void claimHouse() {
        execute(new ProgressHttpCall<CheckResultBean>(getActivity()) {

            @Override
            public HttpCall<Result<CheckResultBean>> createHttpCall() {
                return mHouseApi.claimHouse(mHouseId, HouseUtil.getUserId());
            }

            @Override
            public void onSuccess(CheckResultBean data) {
                super.onSuccess(data);
                // Either way the server message is toasted; on success, loadApi rebuilds the bar,
                // which can switch from the claim button to the normal set, and the view is asked
                // to reload the detail.
                if (data.isSuccess()) {
                    ToastUtilWrapper.toast(data.msg);
                    loadApi();
                    if (getView() != null) {
                        getView().loadApiWithTransparentBg();
                    }
                } else {
                    ToastUtilWrapper.toast(data.msg);
                }
            }
        });
    }

    public void showNoClaimPermissionReason() {
        // Same event as checkAndClaimHouse, but with the no-permission label.
        HouseDigStaticsManager.postPoolClickEvent("21978", "无认领权限", mOperationPermissions != null && mOperationPermissions.extData != null ? mOperationPermissions.extData.resourcePoolName : "");
        execute(new ProgressHttpCall<DialogVo>(getActivity()) {
            @Override
            public HttpCall<Result<DialogVo>> createHttpCall() {
                return mHouseApi.checkNoClaimPermission(mHouseId, HouseUtil.getUserId());
            }

            @Override
            public void onSuccess(DialogVo data) {
                super.onSuccess(data);
                if (getView() != null) {
                    // The server dialog opens with the flag false.
                    getView().showClaimDialog(data, false);
                }
            }
        });
    }

    public void focusHouse(TextView btnView) {
        // The attention entry must be enabled before anything else happens.
        if (!checkBottomButtonClick(mOperationPermissions.attention)) {
            return;
        }
        // The focus change needs extData, because the current isFocus is read from there and
        // written back there.
        if (mOperationPermissions != null && mOperationPermissions.extData != null) {
            HouseFocusHelper.focusHouse(getActivity(),
                    mOperationPermissions.extData.isFocus,
                    mHouseId,
                    btnView,
                    new HouseFocusHelper.OnFocusChangeCallback() {
                        @Override
                        public void changeFocusStatus(boolean isFocused) {
                            // Writing the new state back keeps the stored value current, so the
                            // next tap sends the opposite value.
                            mOperationPermissions.extData.isFocus = isFocused;
                        }
                    });
        }
    }

    public void shareHouse() {
        // For xzg entry the share event gets a source map; otherwise it is posted without one.
        if (SOURCE_XZG.equals(mSource)) {
            Map<String, String> map = new HashMap<>();
            map.put("source", SOURCE_XZG);
            HouseDigStaticsManager.postShareHouse(map);
        } else {
            HouseDigStaticsManager.postShareHouse();
        }
        // Sharing needs loaded extData for the nice-house and merge flags; without it, only the
        // event is posted.
        if (mOperationPermissions != null && mOperationPermissions.extData != null) {
            HouseShareHelper.toShareHouse(getActivity(), mHouseId,
                    mOperationPermissions.extData.isNiceHouse,
                    mOperationPermissions.extData.mergePermission,
                    ModelHelper.isVRHouse());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_CODE_REFRESH leads to a reload; other results just reach
        // the base handler.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_REFRESH) return;
        IBottomButtonsView view = getView();
        if (view == null) return;
        view.loadApiWithTransparentBg();
    }

    private void updateKeyConfirmDialogFlag(HouseMoreListVo.ExtData extData) {
        // Runs without a progress bar; the key detail decides whether the return needs
        // confirmation.
        execute(new ProgressHttpCall<HouseKeyDetailInfoVo>(getActivity(), false) {
            @Override
            public HttpCall<Result<HouseKeyDetailInfoVo>> createHttpCall() {
                return ServiceGenerator.createService(HouseSourceApi.class).getHouseKeyDetailInfo(mHouseId);
            }

            @Override
            public void onSuccess(HouseKeyDetailInfoVo data) {
                super.onSuccess(data);
                // keyType equal to KEY_TYPE_SMART_LOCK (3) sets the flag; any other type, or null
                // data, clears it.
                showKeyConfirmDialog = (data != null && KEY_TYPE_SMART_LOCK == data.keyType);
                // Called only on success, so a failed key request opens nothing.
                showKeyConfirmDialogOrGo(extData);
            }
        });
    }

    private void showKeyConfirmDialogOrGo(HouseMoreListVo.ExtData extData) {
        if (showKeyConfirmDialog) {
            // Asks before returning the key; only the positive button opens the return-key page,
            // using extData's house id.
            MyAlertDialog confirmDialog = new MyAlertDialog(getActivity())
                    .setMessage(UIUtils.getString(R.string.house_smart_lock_return_confirm_text))
                    .setPositiveButton(R.string.house_smart_lock_return_ok_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When the bridge reports 1, handling of the click stops here.
                            if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                return;
                            }
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if(extData != null) {
                                    gotoFlutterReturnKeyPage(extData.houseId);
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.house_smart_lock_return_cancel_text, null);
            // Outside taps cannot dismiss the dialog, so the user has to pick a button.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        } else {
            // Without the confirmation flag, the return page opens directly when extData is
            // present.
            if (extData != null) {
                gotoFlutterReturnKeyPage(extData.houseId);
            }
        }
    }

}
