/*
 * Drives the agent-info header block of a self page by building one AgentInfoModel on the first
 * loadApi and then changing that same instance from request callbacks, each of which calls
 * notifyModel to redraw. When the view is not FJH, loadApi starts several requests: store level (a
 * star endpoint taken from the menu config, falling back to the older level endpoint), work-auth
 * status on some channels, the role list, daike status and, for bank managers, the bank name. The
 * FJH path makes none of those requests and marks loading finished at once. Listeners placed on
 * the model create the identification and store-auth helpers when the model binds its views, and
 * the lifecycle methods forward to those helpers. Clicks open store-level pages or the user detail
 * page, and leaving daike goes through a confirm dialog and a terminate request that logs out when
 * it succeeds.
 */
package com.cydetec.link.platform.self.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.bankmanager.BankManagerBean;
import com.cydetec.alliance.common.model.daike.ExitDaikeVo;
import com.cydetec.alliance.common.model.daike.QueryDaikeStatusVo;
import com.cydetec.alliance.common.storage.IndexConfigSPUtil;
import com.cydetec.alliance.common.util.MD5;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.ToolsUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.util.UriUtil;
import com.cydetec.alliance.common.util.channel.FjhBplusUtil;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.base.util.Utils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.self.MyIdentificationHelper;
import com.cydetec.link.platform.self.OnIdentifyResponse;
import com.cydetec.link.platform.self.auth.FjhStoreAuthHelper;
import com.cydetec.link.platform.self.dig.SelfDigManager;
import com.cydetec.link.platform.self.entity.OpenStarBean;
import com.cydetec.link.platform.self.entity.StoreLevel;
import com.cydetec.link.platform.self.fragment.IAgentModelView;
import com.cydetec.link.platform.self.model.AuthWorkBean;
import com.cydetec.link.platform.self.model.RoleListVo;
import com.cydetec.link.platform.self.models.AgentInfoModel;
import com.cydetec.link.platform.self.presenter.AbstractSelfPresenter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class AgentModelPresenterImpl extends ModelPresenterImpl<IAgentModelView> {

    /**
     * Created lazily on the first loadApi and reused afterwards; getModel returns null until then,
     * and every callback below reads or changes this one instance.
     */
    private AgentInfoModel model;

    /**
     * Kept only while the star response reports openCity == 1 and cleared otherwise; onClick uses
     * it to choose between the response's own action URL and the fixed store grade page.
     */
    private OpenStarBean openStarBean;

    /**
     * Both helpers are replaced each time the model rebinds its views, with the previous one
     * destroyed first; they stay null until the first bind.
     */
    private MyIdentificationHelper mIdentificationHelper;
    private FjhStoreAuthHelper mFjhStoreAuthHelper;

    /**
     * 用于区分贝壳贷B端/经纪人用户第一个模块的配置不一样
     */
    private final boolean isBankManager;

    /**
     * Passes false for isBankManager, so the bank-name request is skipped and the avatar detail
     * click stays enabled.
     */
    public AgentModelPresenterImpl(IAgentModelView view, int weight) {
        this(view, weight, false);
    }

    public AgentModelPresenterImpl(IAgentModelView view, int weight, boolean isBankManager) {
        super(view, weight);
        this.isBankManager = isBankManager;
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the exposure event on every resume; only the store-auth helper is resumed here,
        // while the identification helper is resumed when it is created on bind.
        SelfDigManager.onExposeMyMenu("35914");
        if (mFjhStoreAuthHelper != null) {
            mFjhStoreAuthHelper.onResume(getContext());
        }
    }

    @Override
    public OrdinaryAdapter.AbstractModel<?> getModel() {
        return model;
    }

    @Override
    public void loadApi() {
        // With no attached view the method returns before touching the load state, so nothing is
        // requested.
        IAgentModelView view = getView();
        if (view == null) {
            return;
        }
        // Resets the finished flag; on the non-FJH path it is set again only inside the role-list
        // callback, so the reported load status follows that one request and not the others.
        setLoadFinished(false);
        // The model is built once from the cached agent info; non-FJH views start with a
        // placeholder store-level label that the store-level requests later replace, while FJH
        // views start with null.
        if (model == null) {
            model = new AgentInfoModel(getWeight(), DataSupport.Companion.getInstance().getAgentInfo(), isBankManager);
            model.setStoreLevel(view.isFJH() ? null : "门店等级分");
            updateFJHAgentInfo();
            updateFjhStoreInfo();
        }

        if (!view.isFJH()) {
            String urlStarAction = null;
            // Takes the action URL of the first menu item whose code is "menu_new_mddj"; if no
            // item matches or its URL is empty, the older store-level endpoint is used instead.
            List<ConfigItemVo> list = IndexConfigSPUtil.getMymenu();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ConfigItemVo vo = list.get(i);
                    // 门店等级配置
                    if ("menu_new_mddj".equals(vo.code)) {
                        urlStarAction = vo.actionUrl;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(urlStarAction)) {
                requestOldShopStar();
            } else {
                final String starUrl = urlStarAction;
                requestNewShopStar(starUrl);
            }


            // On the LINK, A_PLUS and CENTURY_21 channels the model is first notified only when
            // the work-state response arrives; on other channels it is notified at once with null
            // work-auth data.
            if (PackageChannel.LINK.isCurrentChannel() || PackageChannel.A_PLUS.isCurrentChannel()
                    || PackageChannel.CENTURY_21.isCurrentChannel()) {
                // 请求员工在职状态，再传model
                requestWorkState();
            } else {
                model.setWorkAuthData(null);    // 用于隐藏在职认证入口
                notifyModel(model);
            }

            // The role-list response configures the role-switch control, and its onResult is where
            // loading is marked finished and dispatched.
            execute(new SimpleHttpCallCreator<RoleListVo>() {

                @Override
                public HttpCall<Result<RoleListVo>> createHttpCall() {
                    return cretaeApi().getRoleList();
                }

                @Override
                public void onResult() {
                    setLoadFinished(true);
                    dispatchLoadStatus();
                }

                @Override
                public void onSuccess(RoleListVo bean) {
                    super.onSuccess(bean);
                    if (bean == null) {
                        return;
                    }
                    IAgentModelView view = getView();
                    if (view != null) {
                        view.setRoleSwitchRank("切换角色");
                        view.setRoleSwitchRes(R.drawable.icon_switch_role);
                        if(PackageChannel.YJH.isCurrentChannel()){
                            view.setRoleSwitchStatus(false);
                        }else{
                            // Switching is offered only when more than one role comes back, so a
                            // list of size 1 or an empty list hides it; the YJH channel always
                            // disables it.
                            view.setRoleSwitchStatus(!Utils.isEmpty(bean.voList) && bean.voList.size() > 1);
                        }
                    }
                    // Re-notifies only when the current role has changed, which avoids a redraw
                    // when the role is unchanged.
                    if (!ToolsUtils.isEquals(model.getRole(), bean.currentRole)) {
                        model.setAgentRole(bean.currentRole);
                        notifyModel(model);
                    }
                }

            });

            execute(new SimpleHttpCallCreator<QueryDaikeStatusVo>() {
                @Override
                public HttpCall<Result<QueryDaikeStatusVo>> createHttpCall() {
                    return cretaeApi().getDaikeStatus();
                }

                @Override
                public void onSuccess(QueryDaikeStatusVo vo) {
                    super.onSuccess(vo);
                    if (vo == null) {
                        return;
                    }
                    if (model != null) {
                        TextView agentNameView = model.getTvAgentName();
                        TextView exitDaikeBtn = model.getExitDaikeBtn();
                        // An active daike session installs the exit listener, narrows the name
                        // view to 5 ems to leave room, and shows the exit button; otherwise the
                        // model status is set to 0 and no listener is installed.
                        if (vo.daikeStatus) {
                            updateDaikeStatus();
                            if (null != agentNameView) agentNameView.setMaxEms(5);
                            if (null != exitDaikeBtn) exitDaikeBtn.setVisibility(View.VISIBLE);
                        } else {
                            model.setDaikeStatus(0);
                        }
                    }
                }
            });

            if (isBankManager) {
                // BankManagerBean
                execute(new SimpleHttpCallCreator<BankManagerBean>() {
                    @Override
                    public HttpCall<Result<BankManagerBean>> createHttpCall() {
                        return cretaeApi().getBankName();
                    }

                    @Override
                    public void onSuccess(BankManagerBean bean) {
                        super.onSuccess(bean);
                        if (bean == null) {
                            return;
                        }
                        if (model != null && bean.success) {
                            // Joins the three bank levels with hyphens, e.g. head "A", branch "B",
                            // sub "C" gives "A-B-C"; by Java string concatenation a null part
                            // appears as "null".
                            String bankName = bean.headBankName + "-" + bean.branchBankName + "-" + bean.subBankName;
                            model.setStoreNameText(bankName);

                            // Besides storing the text in the model, it is written straight into
                            // the bound view, so it shows without a notifyModel call.
                            TextView storeName = model.getAgentStore();
                            if (storeName != null) {
                                SensitiveDataMonitor.monitor(bankName);
                                storeName.setText(bankName);
                            }
                        }
                    }
                });
            }
        } else {
            // The FJH path rebuilds both bind listeners, notifies the model, labels the role
            // switch for company management and finishes loading without any network request.
            updateFJHAgentInfo();
            updateFjhStoreInfo();
            notifyModel(model);
            IAgentModelView agentModelView = getView();
            agentModelView.setRoleSwitchStatus(true);
            agentModelView.setRoleSwitchRes(R.drawable.icon_switch_role_fjh);
            agentModelView.setRoleSwitchRank("公司管理");
            setLoadFinished(true);
            dispatchLoadStatus();
        }
    }

    /**
     * The level text is the returned level plus a fixed suffix; the model changes only when the
     * level is non-empty and the text differs from the current one, so a repeated identical answer
     * causes no redraw.
     */
    private void requestOldShopStar() {
        execute(new SimpleHttpCallCreator<StoreLevel>() {

            @Override
            public HttpCall<Result<StoreLevel>> createHttpCall() {
                return cretaeApi().getStoreLevel(getOrgCode());
            }

            @Override
            public void onSuccess(StoreLevel storeLevel) {
                super.onSuccess(storeLevel);
                if (storeLevel == null) {
                    return;
                }
                if (model != null) {
                    String level = storeLevel.level + "级门店";
                    if (!TextUtils.isEmpty(storeLevel.level) && !TextUtils.equals(level, model.getStoreLevel())) {
                        model.setStoreLevel(level);
                        notifyModel(model);
                    }
                }
            }
        });
    }

    /**
     * 门店：请求【门店蓝标】接口，判断门店是否为开城口门店
     *
     * @param url 门店星级配置的接口地址
     */
    private void requestNewShopStar(final String url) {
        // When openCity is 1 the bean is kept, an empty label gets a default, and the model is
        // marked as an open city; any other value, or an error, clears that state and falls back
        // to the older level request.
        execute(new SimpleHttpCallCreator<OpenStarBean>() {

            @Override
            public HttpCall<Result<OpenStarBean>> createHttpCall() {
                return cretaeApi().getOpenStar(url, getOrgCode());
            }

            @Override
            public void onSuccess(OpenStarBean bean) {
                super.onSuccess(bean);
                if (bean == null) {
                    return;
                }
                if (model != null) {
                    if (bean.getOpenCity() == 1) {
                        openStarBean = bean;
                        if (TextUtils.isEmpty(openStarBean.getStarLabel())) {
                            openStarBean.setStarLabel("门店星级");
                        }
                        model.setStoreLevel(openStarBean.getStarLabel());
                        model.setOpenCity(true);
                        notifyModel(model);
                    } else {
                        openStarBean = null;
                        model.setOpenCity(false);
                        requestOldShopStar();
                    }
                }
            }

            @Override
            public void onError(Result<OpenStarBean> result) {
                super.onError(result);
                requestOldShopStar();
            }
        });
    }

    /**
     * 请求员工在职认证状态
     */
    private void requestWorkState() {
        execute(new SimpleHttpCallCreator<AuthWorkBean>() {

            @Override
            public HttpCall<Result<AuthWorkBean>> createHttpCall() {
                // The sign is the MD5 of "empIds=<usercode>,time=<millis>" followed by a fixed
                // suffix; the same timeStr is sent alongside it, so both must come from this
                // single value.
                String orgOrEmpIds, sign, uToken;
                String timeStr = String.valueOf(System.currentTimeMillis());
                orgOrEmpIds = DataSupport.Companion.getInstance().getAgentInfo().usercode;
                String unSignStr = String.format("empIds=%s,time=%s%s", orgOrEmpIds, timeStr, "SIGN_SALT_PLACEHOLDER");
                sign = MD5.md5(unSignStr);
                uToken = "compliance_h5";
                return cretaeApi().getWorkStatus(orgOrEmpIds, sign, timeStr, uToken);
            }

            @Override
            public void onSuccess(AuthWorkBean bean) {
                super.onSuccess(bean);
                // A null bean or a missing model leaves the work-auth data untouched and skips
                // this notify.
                if (bean != null && model != null) {
                    model.setWorkAuthData(bean);
                    notifyModel(model);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results for REQUEST_CODE are handled; if the name extra is absent, null
        // is passed through as the name.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (REQUEST_CODE == requestCode) {
            String name = null;
            if (data != null) {
                name = data.getStringExtra("name");
            }
            model.setEditImageState(false, name);
        }
    }

    /**
     * The same code is passed to startForResult by the edit-name listener, so the two must stay
     * equal for onActivityResult to match.
     */
    private final int REQUEST_CODE = 256;

    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {

        // canClick filters out clicks it rejects before either target is handled.
        if (!canClick(v)) {
            return;
        }
        if (v.getId() == R.id.tv_agent_store_level) {
            // An open-city star response with a non-empty action URL opens that URL; an empty URL
            // does nothing, and without an open-city response the fixed grade page is used.
            if (openStarBean != null && openStarBean.getOpenCity() == 1) {
                String jumpUrl = openStarBean.getActionUrl();
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                SelfDigManager.onClickMyMenu("35915");
                NewCommonBusUtil.startCommonWebView(getContext(), jumpUrl, null);
            } else {
                checkStoreLevel();
            }

        } else if (v.getId() == R.id.img_agent_detail && !isBankManager) {
            SelfDigManager.onClickMyMenu("35913");
            PlatformBusUtil.startUserDetail(getContext(), getUcid(), "a_mytab");
        }

    }

    private void checkStoreLevel() {
        Context context = getContext();
        // Returns before reporting the click if there is no context, so the event is counted only
        // when a page can actually open.
        if (context == null) {
            return;
        }
        SelfDigManager.onClickMyMenu("35915");

        // Debug builds open the test grade page and other builds the production one.
        if (UriUtil.isDebug()) {
            String url = "http://test-store-grade.example/#/StoreGradeDetail";
            NewCommonBusUtil.startCommonWebView(context, url, null);
        } else {
            String url = "https://store-grade.example/#/StoreGradeDetail";
            NewCommonBusUtil.startCommonWebView(context, url, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whichever helpers were created by the bind listeners; either may still be null
        // if the model never bound.
        if (mIdentificationHelper != null) {
            mIdentificationHelper.onDestory();
        }
        if (mFjhStoreAuthHelper != null) {
            mFjhStoreAuthHelper.onDestory();
        }
    }

    /**
     * Does nothing before the model exists; the bind listener runs whenever the model binds its
     * view and destroys any previous helper so only one stays live.
     */
    private void updateFJHAgentInfo() {
        if (model == null) {
            return;
        }
        // 更新头像认证
        model.setOnBindListener(view -> {
            if (mIdentificationHelper != null) {
                mIdentificationHelper.onDestory();
            }
            mIdentificationHelper = new MyIdentificationHelper(view);
            mIdentificationHelper.onResume(getContext());
            mIdentificationHelper.setOnIdentifyListener(new OnIdentifyResponse() {
                @Override
                public void identifyResponse(int status, boolean isFirst) {
                    if (model != null) {
                        ImageView editAgentNameBtn = model.getIvAgentNameEdit();
                        TextView tvAgentName = model.getTvAgentName();
                        if (FjhBplusUtil.isFjhOrBplusChannel() && editAgentNameBtn != null) {
                            // Only on FJH or Bplus channels: a non-zero status shows the name edit
                            // button and limits the name to 4 ems, and status 0 hides the button.
                            if (status != 0) {
                                if (null != tvAgentName) tvAgentName.setMaxEms(4);
                                editAgentNameBtn.setVisibility(View.VISIBLE);
                            } else {
                                editAgentNameBtn.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            });

        });

        // 更新修改用户名编辑按钮
        model.setOnEditAgentNameListener(view -> NewCommonBusUtil.startForResult(getView().getAttachedContext(), "lianjiaatom://editName", REQUEST_CODE, null));
    }

    /**
     * 更新FJH门店认证信息
     */
    private void updateFjhStoreInfo() {
        if (model == null) {
            return;
        }
        // Same replace-on-bind pattern for the store-auth helper, which onResume keeps refreshing
        // after creation.
        model.setOnFjhBindListener(new AgentInfoModel.OnBindListener() {

            @Override
            public void onBind(TextView view) {
                if (mFjhStoreAuthHelper != null) {
                    mFjhStoreAuthHelper.onDestory();
                }
                mFjhStoreAuthHelper = new FjhStoreAuthHelper(view);
                mFjhStoreAuthHelper.onResume(getContext());
            }
        });
    }

    String getUcid() {
        return DataSupport.Companion.getInstance().getUCID();
    }

    /**
     * Falls back to an empty org code when no agent info is cached; both store-level requests send
     * this value.
     */
    String getOrgCode() {
        AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
        if (agentInfo != null) {
            return agentInfo.orgCode;
        } else {
            return "";
        }
    }

    /**
     * Sets the model's daike status to 1 and installs the exit listener, which shows the confirm
     * dialog only when a context is available.
     */
    private void updateDaikeStatus() {
        model.setDaikeStatus(1);
        model.setExitDaikeListener(new AgentInfoModel.OnExitDaikeListener() {

            @Override
            public void onExitDaike() {
                Context activity = getContext();
                if (activity != null) {
                    new MyAlertDialog((Activity) activity, LibConfig.getContext())
                            .setIcon(R.drawable.icon_alert_prompt)
                            .setSubTitle(UIUtils.getString(R.string.exit_daike_title))
                            .setMessage(UIUtils.getString(R.string.exit_daike_message))
                            .setMessageColor(UIUtils.getColor(R.color.color_666666))
                            .setNegativeButton(UIUtils.getString(R.string.exit_daike_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When the analytics bridge returns 1 the handler
                                            // stops there; otherwise the dialog is cancelled.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            dialog.cancel();
                                        }
                                    }
                            )
                            .setPositiveButton(UIUtils.getString(R.string.exit_daike_confirm),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The same bridge check runs before confirming; if it
                                            // passes, the terminate request is sent.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            terminateDaike();
                                        }
                                    }
                            )
                            .show();
                }
            }
        });
    }

    private void terminateDaike() {
        execute(new SimpleHttpCallCreator<ExitDaikeVo>() {
            @Override
            public HttpCall<Result<ExitDaikeVo>> createHttpCall() {
                return cretaeApi().terminateDaike();
            }

            @Override
            public void onSuccess(ExitDaikeVo vo) {
                super.onSuccess(vo);
                if (vo == null) {
                    return;
                }
                // "success" triggers logout through the method router; "fail" or an empty result
                // shows the network toast, and any other value is silently ignored.
                if ("success".equals(vo.quitDaikeResult)) {
                    MethodRouterUtil.call("lianjialink://login/method/logout");
                } else if ("fail".equals(vo.quitDaikeResult)) {
                    ToastUtilWrapper.toast("网络异常，请稍后再试");
                } else if (TextUtils.isEmpty(vo.quitDaikeResult)) {
                    ToastUtilWrapper.toast("网络异常，请稍后再试");
                }
            }

            @Override
            public void onError(Result<ExitDaikeVo> result) {
                // onError runs when the request fails, and it shows the network toast.
                super.onError(result);
                ToastUtilWrapper.toast("网络异常，请稍后再试");
            }
        });
    }
}
