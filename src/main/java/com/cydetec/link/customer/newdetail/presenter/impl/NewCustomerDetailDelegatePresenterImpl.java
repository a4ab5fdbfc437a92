/*
 * Builds and drives the customer demand section of a customer detail page, as one link in a chain
 * of section presenters. init copies the customer id and delegate type and brand from the intent
 * into params, and loadApi sends that map to getDemandInfos. A successful response becomes a flat
 * list of adapter models: title, operation rows, demand grid, analysis, track records, match
 * house, report, recommendation and local guide cards, with separators between them. A failed or
 * empty response leaves a single retryable EmptyModel instead. Clicks come back through onClick,
 * which dispatches by view id and model type to navigation, dialogs or follow-up requests, while
 * httpStatus and the first and last model positions let calculateModelPosition shift the sections
 * that follow.
 */
package com.cydetec.link.customer.newdetail.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.mvp.EmptyModel;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.analysis.model.CustomerSeniorityOption;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.detail.model.CustomerTrackItemVo;
import com.cydetec.link.customer.matchhouse.activity.MatchHouseActivity;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.link.customer.newdetail.entity.AgentRecommendHouseVo;
import com.cydetec.link.customer.newdetail.entity.CustomerCancelLocalGuideVo;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailBaseOptionVo;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandItem;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailDemandVo;
import com.cydetec.link.customer.newdetail.entity.CustomerDetailOptionVo;
import com.cydetec.link.customer.newdetail.entity.RecommendOperateVo;
import com.cydetec.link.customer.newdetail.model.AgentRecommendEmptyModel;
import com.cydetec.link.customer.newdetail.model.AgentRecommendModel;
import com.cydetec.link.customer.newdetail.model.DecorationMaterialModel;
import com.cydetec.link.customer.newdetail.model.DemandCardLineModel;
import com.cydetec.link.customer.newdetail.model.DemandCardTitleModel;
import com.cydetec.link.customer.newdetail.model.ItemCardDescTextModel;
import com.cydetec.link.customer.newdetail.model.ItemCardJumpTipModel;
import com.cydetec.link.customer.newdetail.model.ItemCardNoDataTipModel;
import com.cydetec.link.customer.newdetail.model.ItemCardSingleLineModel;
import com.cydetec.link.customer.newdetail.model.ItemCardTitleModel;
import com.cydetec.link.customer.newdetail.model.LocalGuideModel;
import com.cydetec.link.customer.newdetail.model.MatchHouseModel;
import com.cydetec.link.customer.newdetail.model.OperationBaseItemModel;
import com.cydetec.link.customer.newdetail.model.OperationOneItemModel;
import com.cydetec.link.customer.newdetail.model.OperationThreeItemModel;
import com.cydetec.link.customer.newdetail.model.OperationTwoItemModel;
import com.cydetec.link.customer.newdetail.model.PurchaseReportModel;
import com.cydetec.link.customer.newdetail.model.SpiltModel;
import com.cydetec.link.customer.newdetail.model.TrackChildrenItemModel;
import com.cydetec.link.customer.newdetail.model.TrackGroupItemModel;
import com.cydetec.link.customer.newdetail.presenter.IBaseNewCustomerDetailPresenter;
import com.cydetec.link.customer.newdetail.presenter.INewCustomerDetailDelegatePresenter;
import com.cydetec.link.customer.newdetail.util.SharePurchaseReportUtil;
import com.cydetec.link.customer.newdetail.view.INewCustomerDetailView;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 客户详情页需求模块的Presenter
 */
public class NewCustomerDetailDelegatePresenterImpl extends BaseNewCustomerDetailPresenterImpl<INewCustomerDetailView> implements
        INewCustomerDetailDelegatePresenter {
    /**
     * Intent extra keys that init reads; callers opening this page put the customer id, delegate
     * type and delegate brand under these names.
     */
    public static final String KEY_CUSTOMER_ID = "key_customer_id";
    public static final String KEY_DELEGATE_TYPE = "key_delegate_type";
    public static final String KEY_DELEGATE_BRAND = "key_delegate_brand";
    /**
     * Sent both as the last argument of dealDemand and as the type extra when the customer edit
     * page is opened for result.
     */
    private static final String ITEM_TENANT_TO_CUSTOMER_EDIT_TYPE = "1";    //前往客客完善数据页面
    private static final String IS_NAVIGATE_TO_DETAIL_PAGE = "1";    //页面跳转(1:客户详情页 0:其余功能页)
    /**
     * 参数
     */
    final Map<String, String> params = new HashMap<>();
    /**
     * 空布局
     */
    private EmptyModel emptyModel;

    /**
     * 代理人跟进列表
     */
    private AgentRecommendModel agentRecommendModel;
    /**
     * 本地向导订单id
     */
    private String localGuideOrderId;


    public NewCustomerDetailDelegatePresenterImpl(final INewCustomerDetailView view) {
        super(view);
    }

    @Override
    public void init(final Intent intent) {
        super.init(intent);
        // customerId is a field from the base presenter, and later requests, navigation and
        // bundles read it, so init must run before loadApi or any click handler.
        customerId = intent.getStringExtra(KEY_CUSTOMER_ID);
        final String delegateType = intent.getStringExtra(KEY_DELEGATE_TYPE);
        final String delegateBrand = intent.getStringExtra(KEY_DELEGATE_BRAND);
        // A missing extra is stored as a null value, which HashMap accepts. The same map is sent
        // unchanged on every getDemandInfos call, retries included.
        params.put("customerId", customerId);
        params.put("delegateType", delegateType);
        params.put("delegateBrand", delegateBrand);

    }

    /**
     * 修改接下来model的position
     *
     * @param addCount 增加数量
     */
    @Override
    public void calculateModelPosition(final int addCount) {
        // Walks forward through the linked presenters and shifts each one's first and last model
        // positions by addCount. For example, addCount 3 moves a section at 10..14 to 13..17. The
        // walk stops at the first presenter that has not finished loading or has not added its
        // models, so sections after it keep their positions.
        BaseNewCustomerDetailPresenterImpl next = this.next;
        while (null != next && next.getHttpCallStatus() == IBaseNewCustomerDetailPresenter.HttpCallStatus.FINISH && next.isAddedModels()) {
            next.setFirstModePosition(next.getFirstModePosition() + addCount);
            next.setLastModelPosition(next.getLastModelPosition() + addCount);
            next = next.next;
        }
    }

    @Override
    public void onClick(final View view, final OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper, final int position, final OrdinaryAdapter.AbstractModel model) {
        // Every click is dropped once the activity is gone, because most branches below navigate
        // from it or show dialogs on it.
        if (getActivity() == null) {
            return;
        }

        /**可以点击的具体的View**/
        if (view.getId() == R.id.ll_first) {
            // The three operation buttons map to indices 0, 1 and 2 of the tapped row's option
            // list.
            onClickOperationItem(model, 0);

        } else if (view.getId() == R.id.ll_second) {
            onClickOperationItem(model, 1);

        } else if (view.getId() == R.id.ll_third) {
            onClickOperationItem(model, 2);

        } else if (view.getId() == R.id.ll_title) {
            onClickCardTitle(model);

        } else if (view.getId() == R.id.ll_tip) {
            onClickAnalysisToDetail(model);

        } else if (view.getId() == R.id.ll_empty_container) {
            // Tapping the empty placeholder marks it loading, repaints it, then reloads with retry
            // true. Because of the isLoading check, extra taps during that request do nothing.
            if (model instanceof EmptyModel) {
                final EmptyModel emptyModel = (EmptyModel) model;
                if (!emptyModel.isLoading()) {
                    emptyModel.setLoading(true);
                    getView().notifyModel(model);
                    loadApi(true);
                }
            }
        }
        // This check sits outside the id chain above, so it runs on its own test of both model
        // type and view id.
        if (model instanceof AgentRecommendEmptyModel && (view.getId() == R.id.tv_publish_demand)) {
            onClickPublishDemand((AgentRecommendEmptyModel) model);
        }

        //购房报告卡片
        if (model instanceof PurchaseReportModel) {
            // The three report buttons share one model. Nothing happens when the item or its
            // purchaseReportData is missing.
            CustomerDetailDemandItem demandItem = ((PurchaseReportModel) model).getDemandItemVo();
            if (demandItem != null && demandItem.purchaseReportData != null) {
                if (view.getId() == R.id.tv_content) {
                    //设置了查看内容页的跳转地址，才进行跳转
                    if (demandItem.purchaseReportData.content != null) {
                        // An empty content link shows the share text as a toast instead, provided
                        // share data exists.
                        if (!TextUtils.isEmpty(demandItem.purchaseReportData.content.value)) {
                            CustomerBusUtil.start(getActivity(), demandItem.purchaseReportData.content.value, null);
                        } else if (demandItem.purchaseReportData.share != null) {
                            //showToast
                            ToastUtilWrapper.toast(demandItem.purchaseReportData.share.text);
                        }
                    }
                } else if (view.getId() == R.id.tv_share) {
                    if (demandItem.purchaseReportData.share != null) {
                        // share.has decides the outcome: true opens the share sheet with the
                        // customer's uc id and the report data, and false shows share.text.
                        if (demandItem.purchaseReportData.share.has) {
                            //已经生成了报告，直接分享报告
                            SharePurchaseReportUtil.showShareDialog(getView().getCustomerUcId(), demandItem.purchaseReportData, getActivity(), getActivity().getSupportFragmentManager(), null, null);
                        } else {
                            //仍然缺少生成所需的数据，showToast
                            ToastUtilWrapper.toast(demandItem.purchaseReportData.share.text);
                        }
                    }
                } else if (view.getId() == R.id.tv_edit) {
                    //设置了编辑页的跳转地址，才进行跳转
                    if (demandItem.purchaseReportData.edit != null && !TextUtils.isEmpty(demandItem.purchaseReportData.edit.value)) {
                        // The edit link is opened only when both the edit option and its value are
                        // present.
                        CustomerBusUtil.start(getActivity(), demandItem.purchaseReportData.edit.value, null);
                    }
                }
            }

        }

    }

    /**
     * Sends the empty recommendation item's demandId to dealDemand, then either hides the publish
     * button and repaints the card or opens the customer edit page for result. The choice depends
     * on the returned code.
     */
    private void onClickPublishDemand(AgentRecommendEmptyModel model) {
        final CustomerDetailDemandItem emptyDemandItem = model.getAgentRecommendItem();
        AgentInfoVo agentInfo = ConfigSpUtils.getAgentInfoVo();
        // The agent id and work city come from stored config. With no stored agent record the
        // broker id goes out as null.
        final String brokerUcid = agentInfo != null ? agentInfo.id : null;
        final String cityCode = ConfigSpUtils.getCurrentWorkCityCode();
        //先创建需求，获得demandId
        execute(new LifeRecyclePresenterImpl.HttpCallCreatorImpl<RecommendOperateVo>() {
            @Override
            public HttpCall<Result<RecommendOperateVo>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).dealDemand(
                        brokerUcid, customerId, emptyDemandItem.demandId, cityCode, ITEM_TENANT_TO_CUSTOMER_EDIT_TYPE);
            }

            @Override
            public void onSuccess(RecommendOperateVo dataVo) {
                super.onSuccess(dataVo);
                // INVAILED_CODE is the only code that sends the user to the edit page; any other
                // code just hides the publish button.
                if (dataVo.code != RecommendOperateVo.INVAILED_CODE) {
                    //需求已存在，更新页面Model，显示出代理人推荐栏目
                    model.setShowPublishButton(false);
                    // The view can be gone by the time the response arrives, so the repaint is
                    // skipped in that case. The model flag is still updated.
                    if (null != getView()) {
                        getView().notifyModel(model);
                    }
                } else {
                    //需求不存在，直接添加一个需求添加页面
                    model.setShowPublishButton(true);
                    if (!TextUtils.isEmpty(dataVo.completeMsg)) {
                        ToastUtilWrapper.toast(dataVo.completeMsg);
                    }
                    // The edit page receives the item's customerDemandId, not the demandId sent to
                    // dealDemand above.
                    CustomerBusUtil.startCustomerDetailEditActivityForResult(getActivity(), customerId,
                            emptyDemandItem.customerDemandId, ITEM_TENANT_TO_CUSTOMER_EDIT_TYPE, IS_NAVIGATE_TO_DETAIL_PAGE);
                }
            }
        });


    }

    @Override
    public List<View> onClickViews(final OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
        // Lists every view id that onClick branches on, as one list shared by all row layouts. An
        // id added to onClick belongs here as well.
        final List<View> views = new ArrayList<>();
        /**可以点击的View***/
        views.add(viewHolderWrapper.findViewById(R.id.ll_first));   //绿色按钮
        views.add(viewHolderWrapper.findViewById(R.id.ll_second));  //红色按钮
        views.add(viewHolderWrapper.findViewById(R.id.ll_third));   //橙色按钮
        views.add(viewHolderWrapper.findViewById(R.id.ll_title));   //更多按钮
        views.add(viewHolderWrapper.findViewById(R.id.ll_tip));     //分析卡片跳转详情页

        views.add(viewHolderWrapper.findViewById(R.id.tv_content));    //购房报告卡片
        views.add(viewHolderWrapper.findViewById(R.id.tv_share));      //购房报告卡片
        views.add(viewHolderWrapper.findViewById(R.id.tv_edit));       //购房报告卡片


        views.add(viewHolderWrapper.findViewById(R.id.ll_empty_container));
        views.add(viewHolderWrapper.findViewById(R.id.tv_publish_demand));


        return views;
    }

    /**
     * @return 获取Model的数量
     */
    @Override
    public int getModelSize() {
        // Both positions are inclusive, hence the +1. First 5 and last 9 give 5 models.
        return getLastModelPosition() - getFirstModePosition() + 1;
    }

    /**
     * 请求网络
     *
     * @param retry true:加载失败后再次进行加载；false:首次网络请求
     */
    @Override
    public void loadApi(final boolean retry) {
        // With no view or activity the call returns at once and httpStatus stays as it was.
        final INewCustomerDetailView view = getView();
        final NewCustomerDetailActivity activity = getActivity();
        if (view == null || activity == null) {
            return;
        }
        // While this presenter is LOADING, calculateModelPosition, walking from an earlier
        // section, stops here. The status becomes FINISH in each of the four result callbacks
        // below.
        httpStatus = IBaseNewCustomerDetailPresenter.HttpCallStatus.LOADING;
        execute(new CustomerHttpCall<CustomerDetailDemandVo>() {
            @Override
            public void showError() {
                super.showError();
                httpStatus = IBaseNewCustomerDetailPresenter.HttpCallStatus.FINISH;
                // After a failed first load the placeholder becomes this section's only model. On
                // retry it is already on screen, so it only switches from loading back to
                // tappable.
                if (!retry) {
                    addEmptyModel();
                } else {
                    notifyEmptyModel(false);
                }
            }

            @Override
            public void showNone() {
                super.showNone();
                httpStatus = IBaseNewCustomerDetailPresenter.HttpCallStatus.FINISH;
                // A response with no data is handled exactly like an error: placeholder on first
                // load, reset on retry.
                if (!retry) {
                    addEmptyModel();
                } else {
                    notifyEmptyModel(false);
                }
            }

            @Override
            public void showEmpty() {
                super.showEmpty();
                httpStatus = IBaseNewCustomerDetailPresenter.HttpCallStatus.FINISH;
                // An empty response follows the same placeholder rule as the other two failure
                // callbacks.
                if (!retry) {
                    addEmptyModel();
                } else {
                    notifyEmptyModel(false);
                }
            }

            @Override
            public void showSuccess() {
                super.showSuccess();
                // Only the status changes here; the models are built in onSuccess.
                httpStatus = IBaseNewCustomerDetailPresenter.HttpCallStatus.FINISH;
            }

            @Override
            public boolean onErrorTip() {
                return true;
            }

            @Override
            public HttpCall<Result<CustomerDetailDemandVo>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).getDemandInfos(params);
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }

            @Override
            public void onSuccess(final CustomerDetailDemandVo data) {
                super.onSuccess(data);
                // Each success replaces models with a fresh list instead of appending to it, so a
                // retry rebuilds the whole section from the response.
                models = new ArrayList<>();
                models.add(new DemandCardTitleModel(data.title));   //"客户需求"标题
                // With no demand items only the title is kept, and the early return also skips the
                // separator below.
                if (CollectionUtil.isEmpty(data.demand)) {
                    // Even with only the title to show, a retry still notifies the view that the
                    // reload succeeded. The early return also skips the retry notice at the end.
                    if (retry) {
                        view.retryLoadApiSuccessed(NewCustomerDetailDelegatePresenterImpl.this);
                    }
                    return;
                }
                // Items are rendered in server order. A null item, or a type not listed below,
                // adds no model.
                for (final CustomerDetailDemandItem item : data.demand) {
                    if (item == null) {
                        continue;
                    }
                    switch (item.type) {
                        case CustomerDetailDemandItem.Type.HEAD_OPTION_VIEW: {//操作组件  1.操作按钮
                            // The operation rows come first in the section only if the server
                            // sends that item first; nothing here sorts the items.
                            addHeadOperationModel(item, models);
                            break;
                        }
                        case CustomerDetailDemandItem.Type.DEMAND_VIEW: {//需求 2.需求列表
                            addDemandViewModel(item, models, data.demand);
                            break;
                        }
                        case CustomerDetailDemandItem.Type.ANALYSIS_VIEW: {//客户分析 3.客户分析
                            addAnalysisViewModel(item, models, data.demand);
                            break;
                        }
                        case CustomerDetailDemandItem.Type.TRACK_VIEW: {//客户跟踪 4.客户跟进
                            addTrackViewModel(item, models, data.demand);
                            break;
                        }
                        case CustomerDetailDemandItem.Type.MATCH_HOUSE_VIEW: {//匹配房源 ModuleType.matchHouse
                            // A match house card needs a non-empty houseID. Without one, the title
                            // is drawn with the 9 argument, followed by a centred no-data tip and
                            // a line model that is always added, with a flag saying whether
                            // another item of a later type follows.
                            if (item.matchHouseData != null && item.matchHouseData.houseInfo != null && !TextUtils.isEmpty(item.matchHouseData.houseInfo.houseID)) {
                                models.add(new ItemCardTitleModel(item, 0));
                                models.add(new MatchHouseModel(item.matchHouseData));
                                if (!CustomerDetailDemandItem.isLastModel(data.demand, item.type)) {
                                    models.add(new DemandCardLineModel(0, true));
                                }
                            } else {
                                models.add(new ItemCardTitleModel(item, 9));
                                models.add(new ItemCardNoDataTipModel(item.tips, "center"));
                                models.add(new DemandCardLineModel(20, !CustomerDetailDemandItem.isLastModel(data.demand, item.type)));

                            }
                            break;
                        }
                        case CustomerDetailDemandItem.Type.SENIORITY_VIEW: {// 6.购房资格
                            // The card is skipped without a title or aptitude data. This keeps
                            // purchaseAptitudeData non-null for any seniority title that
                            // onClickPurchaseAptitude later reads from.
                            if (TextUtils.isEmpty(item.title) || item.purchaseAptitudeData == null) {
                                break;
                            }

                            models.add(new ItemCardTitleModel(item, 0));
                            models.add(new ItemCardDescTextModel(item.purchaseAptitudeData.desc));

                            models.add(new DemandCardLineModel(20, !CustomerDetailDemandItem.isLastModel(data.demand, item.type)));
                            break;

                        }
                        // Types 16, 19 and 21 draw only a title row built with the customer id.
                        // Tapping a type 16 title opens its more link for result code 2, which
                        // reloads this section on an OK result.
                        case 16:    //意向面积
                        case 19:    //意向区域
                        case 21: {  //特殊上学标签
                            if (TextUtils.isEmpty(item.title)) {
                                break;
                            }

                            // The 20 passed here differs from the 0 used by most other title rows.
                            // Separators follow only when this type is not the last one.
                            models.add(new ItemCardTitleModel(customerId, item, 20));
                            if (!CustomerDetailDemandItem.isLastModel(data.demand, item.type)) {
                                models.add(new DemandCardLineModel(0, true));//分割线
                            }
                            break;
                        }
                        case CustomerDetailDemandItem.Type.DECORATION_VIEW: {// 8.渲染素材
                            // The decoration card needs the outer title, the material data and the
                            // material's own title; missing any of them skips the card.
                            if (TextUtils.isEmpty(item.title) || item.decorateMaterialData == null || TextUtils.isEmpty(item.decorateMaterialData.title)) {
                                break;
                            }
                            models.add(new ItemCardTitleModel(item, 0));
                            models.add(new DecorationMaterialModel(item.decorateMaterialData));
                            if (!CustomerDetailDemandItem.isLastModel(data.demand, item.type)) {
                                models.add(new DemandCardLineModel(0, true));//分割线
                            }
                            break;
                        }
                        case CustomerDetailDemandItem.Type.PROPERTY_REPORT: {// 8.购房报告
                            if (TextUtils.isEmpty(item.title) || item.purchaseReportData == null) {
                                break;
                            }
                            // The report model carries its own title, so no ItemCardTitleModel is
                            // added. Its content, share and edit buttons are handled in onClick.
                            models.add(new PurchaseReportModel(item));

                            models.add(new DemandCardLineModel(20, !CustomerDetailDemandItem.isLastModel(data.demand, item.type)));
                            break;
                        }
                        case CustomerDetailDemandItem.Type.AGENT_RECOMMEND: {//代理人推荐
                            if (TextUtils.isEmpty(item.title)) {
                                break;
                            }

                            models.add(new ItemCardTitleModel(item, 16));
                            // Each recommended house is stamped with this customer id and the
                            // item's demandId as a Long before the list model is built. An empty
                            // or missing list gets the publish placeholder instead.
                            if (item.recommendList != null && item.recommendList.size() != 0) {
                                for (AgentRecommendHouseVo itemHouse : item.recommendList) {
                                    itemHouse.customerId = customerId;
                                    itemHouse.demandId = Long.valueOf(item.demandId);
                                }
                                // The field keeps the most recent recommendation list model so
                                // onActivityResult can update it in place. A later load without
                                // recommendations does not clear it.
                                agentRecommendModel = new AgentRecommendModel(item.recommendList);
                                models.add(agentRecommendModel);
                            } else {
                                models.add(new AgentRecommendEmptyModel(item));
                            }
                            if (!CustomerDetailDemandItem.isLastModel(data.demand, item.type)) {
                                models.add(new DemandCardLineModel(0, true));
                            }
                            break;
                        }
                        case CustomerDetailDemandItem.Type.LOCALGUIDE: { //本地向导
                            if (TextUtils.isEmpty(item.title) || item.localGuideData == null) {
                                break;
                            }
                            models.add(new LocalGuideModel(item.title, item.localGuideData));

                            // The order id is kept for the cancel dialog. If no load has set it,
                            // the dialog refuses to submit and repeats its hint toast.
                            localGuideOrderId = item.localGuideData.localGuideOrderId;
                            if (!CustomerDetailDemandItem.isLastModel(data.demand, item.type)) {
                                models.add(new DemandCardLineModel(0, true));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // The thick split is added only when another section presenter follows this one.
                if (next != null) {
                    models.add(new SpiltModel(10, UIUtils.getColor(R.color.color_f0f1f5)));
                }

                if (retry) {
                    view.retryLoadApiSuccessed(NewCustomerDetailDelegatePresenterImpl.this);
                }
            }
        });
    }

    /**
     * 添加空的Model
     */
    private void addEmptyModel() {
        // A single EmptyModel is created lazily and reused across failures. This keeps its
        // identity stable for the isContainModel check in notifyEmptyModel, and from then on
        // isEmpty reports true.
        if (emptyModel == null) {
            emptyModel = new EmptyModel(getTabTitle());
        }
        models = new ArrayList<>();
        models.add(emptyModel);
    }

    private void notifyEmptyModel(final boolean isLoading) {
        final INewCustomerDetailView view = getView();
        if (view == null) {
            return;
        }
        // Repaints only when the placeholder is actually in the view's list, as after a failed
        // first load. Otherwise the call changes nothing.
        if (emptyModel != null && view.isContainModel(emptyModel)) {
            emptyModel.setLoading(isLoading);
            view.notifyModel(emptyModel);
        }
    }

    /**
     * 点击客户分析卡片跳转详情页
     */
    private void onClickAnalysisToDetail(OrdinaryAdapter.AbstractModel model) {
        if (model instanceof ItemCardJumpTipModel) {
            CustomerDetailDemandItem.CustomerAnalysisInfo analysisInfo = ((ItemCardJumpTipModel) model).getAnalysisInfo();

            // Each link of the chain down to the tail url must exist and the url must be
            // non-empty; otherwise the tap does nothing.
            if (analysisInfo != null
                    && analysisInfo.customerAnalysisData != null
                    && analysisInfo.customerAnalysisData.tail != null
                    && !TextUtils.isEmpty(analysisInfo.customerAnalysisData.tail.url)) {
                CustomerBusUtil.start(getActivity(), analysisInfo.customerAnalysisData.tail.url, null);
            }
        }
    }

    /**
     * 点击卡片标题
     */
    private void onClickCardTitle(final OrdinaryAdapter.AbstractModel model) {
        // Seniority and match house titles are handled before the more option is read, so those
        // two types act even when no more link is set.
        if (!(model instanceof ItemCardTitleModel)) {
            return;
        }
        final CustomerDetailDemandItem demandItemVo = ((ItemCardTitleModel) model).getDemandItemVo();
        if (demandItemVo == null) {
            return;
        }
        if (CustomerDetailDemandItem.Type.SENIORITY_VIEW == demandItemVo.type) {
            onClickPurchaseAptitude(demandItemVo);
            return;
        }
        if (CustomerDetailDemandItem.Type.MATCH_HOUSE_VIEW == demandItemVo.type) {
            // The match house page gets the customer id, uc id and name from the view, plus the
            // delegate type from the item's own match data.
            if (getActivity() == null || getView() == null || demandItemVo.matchHouseData == null) {
                return;
            }
            MatchHouseActivity.startActivity(getActivity(), customerId, getView().getCustomerUcId(), getView().getCustomerName(),
                    demandItemVo.matchHouseData.delegateType);
            return;
        }
        final CustomerDetailOptionVo optionVo = demandItemVo.more;
        if (optionVo == null || (TextUtils.isEmpty(optionVo.value))) {
            return;
        }

        if (CustomerDetailDemandItem.Type.DEMAND_VIEW == demandItemVo.type) {
            // Code 13568 reloads the section only when the page returns EXTRA_NEED_REFRESH_PAGE
            // true. Code 2 reloads on any OK result.
            CustomerBusUtil.startForResult(getActivity(), optionVo.value, 13568, null);
        } else if (16 == demandItemVo.type) {
            CustomerBusUtil.startForResult(getActivity(), optionVo.value, 2, null);
        } else if (CustomerDetailDemandItem.Type.MAINTAIN_PROGRESS == demandItemVo.type) {
            CustomerBusUtil.start(getActivity(), optionVo.value, null);
            //跳转邀约带看页面
            CustomerDigStaticsManager.postCustomerDetailProgressClick(getCustomerId());
        } else {
            CustomerBusUtil.start(getActivity(), optionVo.value, null);
        }

    }

    /**
     * 点击购房资格
     */
    private void onClickPurchaseAptitude(final CustomerDetailDemandItem demandItemVo) {
        // Status 0 fetches the option list and shows the choice dialog. Statuses 1 and 2 open the
        // Flutter result page with that status, and any other value does nothing.
        final int status = demandItemVo.purchaseAptitudeData.status;
        switch (status) {
            case 0:
                operateSeniorityOption();
                break;

            case 1:
                //购房资历 审核中
                navigateToSeniorityFlutter("alliance/customer/qualification/result", String.valueOf(1));
                break;

            case 2:
                //购房资历 已驳回
                navigateToSeniorityFlutter("alliance/customer/qualification/result", String.valueOf(2));
                break;

            default:
                break;

        }
    }

    /**
     * 处理资格选项
     */
    private void operateSeniorityOption() {
        execute(new LifeRecyclePresenterImpl.HttpCallCreatorImpl<CustomerSeniorityOption>() {
            @Override
            public HttpCall<Result<CustomerSeniorityOption>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).getSeniorityOption();
            }

            @Override
            public void onSuccess(CustomerSeniorityOption option) {
                super.onSuccess(option);
                // The dialog is shown on whatever activity is current when the options arrive.
                showSeniorityOptionDialog(getActivity(), option.option);
            }
        });
    }

    /**
     * 购房资历 三选择弹框
     */
    private void showSeniorityOptionDialog(final Activity activity, final List<CustomerSeniorityOption.Option> seniorityOptions) {
        // The capacity leaves room for the cancel entry appended after the server options.
        List<String> choiceStrs = new ArrayList<>(seniorityOptions.size() + 1);
        for (CustomerSeniorityOption.Option option : seniorityOptions) {
            choiceStrs.add(option.name);
        }
        choiceStrs.add(UIUtils.getString(R.string.cancel));
        DialogUtils.showListDialog(activity, choiceStrs, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the analytics bridge returns 1, the handler stops before recolouring or
                // acting on the tap.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                ((TextView) view).setTextColor(UIUtils.getColor(R.color.main_color));
                // Positions at or past the option count are the cancel row, which only recolours
                // the tapped text.
                if (position < seniorityOptions.size()) {
                    // Option type 1 does nothing further, type 2 opens the qualification Flutter
                    // page with status 0, and type 3 opens a date picker.
                    switch (seniorityOptions.get(position).type) {
                        case 1: {//全款购房
                            break;
                        }
                        case 2: {//银行贷款
                            navigateToSeniorityFlutter("alliance/customer/qualification", String.valueOf(0));
                            break;
                        }
                        case 3: {//公积金贷款
                            // The picker allows dates from tomorrow up to ten years after
                            // tomorrow, and its initial selection is the minimum. Both bounds come
                            // from one calendar advanced in two steps.
                            Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
                            currentCalendar.add(Calendar.DAY_OF_YEAR, 1);
                            long currentTimeMillis = currentCalendar.getTimeInMillis();
                            currentCalendar.add(Calendar.YEAR, 10);
                            long maxTimeMillis = currentCalendar.getTimeInMillis();
                            new DatePickerDialogBuilder(activity)
                                    .setTitle(UIUtils.getString(R.string.cu_detail_choice_seniority_date))
                                    .setCurrentTime(currentTimeMillis)
                                    .setMinDate(currentTimeMillis)
                                    .setMaxDate(maxTimeMillis)
                                    .setClickListener(new DialogUtils.DatePickerCallback() {
                                        @Override
                                        public void onConfirm(int year, int month, int day, int hour, int min) {
                                            postSeniorityTime(year, month, day);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    })
                                    .show();
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转资历flutter页面
     */
    private void navigateToSeniorityFlutter(String page, String status) {
        if (getView() == null) {
            return;
        }
        // The Flutter page receives the status, the customer name from the view and the customer
        // id as string extras.
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("name", getView().getCustomerName());
        bundle.putString("customerId", customerId);
        FlutterBusUtil.startFlutterActivity(getActivity(), page, bundle);
    }

    /**
     * 上报资历日期
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private void postSeniorityTime(int year, int month, int day) {
        final INewCustomerDetailView view = getView();
        if (view == null) {
            return;
        }
        // A loading indicator is shown before the request starts; nothing in this method hides it.
        view.showLoading();

        Calendar currentCalendar = Calendar.getInstance(Locale.CHINA);
        // Calendar.set changes only the date, so the millisecond value keeps the current time of
        // day. The month is passed through unchanged, and Calendar counts months from 0.
        currentCalendar.set(year, month, day);
        long timeMillis = currentCalendar.getTimeInMillis();

        // This local map is separate from the params field. It is serialized to JSON and posted,
        // and the success callback adds nothing to the base handling.
        final Map<String, String> params = new HashMap<>(2);
        params.put("customerId", customerId);
        params.put("seniorityDate", String.valueOf(timeMillis));
        execute(new LifeRecyclePresenterImpl.HttpCallCreatorImpl() {
            @Override
            public HttpCall<Result> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).postSeniorityTime(GsonUtils.toJson(params));
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
            }
        });
    }

    /**
     * 点击操作按钮
     *
     * @param position 操作项的位置
     */
    private void onClickOperationItem(OrdinaryAdapter.AbstractModel model, int position) {
        if (model instanceof OperationBaseItemModel) {
            // Returns the option at the tapped button's index, or null, in which case nothing
            // happens.
            CustomerDetailOptionVo optionVo = ((OperationBaseItemModel) model).getOptionVoByPosition(position);
            if (optionVo != null) {
                if (!TextUtils.isEmpty(optionVo.value)) {
                    // Options of a known type that have a link are handled first and return early.
                    // The talk option opens for result code 2, so an OK result reloads the
                    // section; the cancel option requires a link as well.
                    if (optionVo.type.equals("talk")) {
                        //打电话打点
                        CustomerDigStaticsManager.postCustomerDetailInterview();
                        CustomerBusUtil.startForResult(getActivity(), optionVo.value, 2, null);
                        return;
                    } else if (optionVo.type.equals("recommendNewHouseCustomer")) {
                        CustomerBusUtil.startForResult(getActivity(), optionVo.value, 1, null);
                        return;
                    } else if (optionVo.type.equals("vrShow_buyCommonHouse")) {                 //二手房带看打点
                        CustomerDigStaticsManager.postSecondVrShowClick(customerId);
                        CustomerBusUtil.start(getActivity(), optionVo.value, null);
                        return;
                    } else if (optionVo.type.equals("vrShow_newHouse")) {                       //新房带看打点
                        CustomerDigStaticsManager.postNewHouseVrShowClick(customerId);
                        CustomerBusUtil.start(getActivity(), optionVo.value, null);
                        return;
                    } else if (optionVo.type.equals("cancelLocalGuide")) {                      //取消本地向导
                        cancelLocalGuide();
                        return;
                    }
                }
                // TOAST only shows a toast, INTENT opens the link and opens it for result when
                // refresh is set, DIALOG does nothing, and any other value opens the link.
                if (optionVo.redirectType == CustomerDetailOptionVo.ClickEventType.TOAST) {
                    ToastUtilWrapper.toast(optionVo.toast);
                } else if (optionVo.redirectType == CustomerDetailOptionVo.ClickEventType.INTENT && !TextUtils.isEmpty(optionVo.value)) {
                    if (optionVo.refresh) { //是否需要刷新
                        CustomerBusUtil.startForResult(getActivity(), optionVo.value, 1, null);
                    } else {
                        CustomerBusUtil.start(getActivity(), optionVo.value, null);
                    }
                } else if (optionVo.redirectType != CustomerDetailOptionVo.ClickEventType.DIALOG && !TextUtils.isEmpty(optionVo.value)) {
                    CustomerBusUtil.start(getActivity(), optionVo.value, null);
                }
                // The report analytics event fires after whichever redirect branch ran, but only
                // for addReport options.
                if (optionVo.type.equals("addReport")) {                                        //新增报告打点
                    CustomerDigStaticsManager.postCustomerDetailReportClick(getCustomerId());
                }
            }
        }
    }

    /**
     * 取消本地向导
     */
    public void cancelLocalGuide() {
        // The dialog is built on the activity current at the time of the call.
        showCancelDialog(getActivity());
    }

    /**
     * 取消理由dialog
     */
    private void showCancelDialog(final Context context) {
        final MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
        // The custom layout supplies the reason field that the confirm button reads by id.
        myAlertDialog.setView(R.layout.cu_dialog_cancellocalguide_layout);

        myAlertDialog.setSubTitle(context.getString(R.string.cu_detail_localguide_dialog_cancel));
        // Auto-dismiss is off, so the dialog stays open on an empty reason or a missing order id.
        // It closes only after the cancel request succeeds, or when Cancel is tapped.
        myAlertDialog.setAutoDismiss(false);
        myAlertDialog.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, whichButton)) {
                    return;
                }
                EditText showValue = (EditText) myAlertDialog.findViewById(R.id.content);
                String text = showValue.getText().toString();
                // The same hint string used as the subtitle is shown as a toast when either value
                // is missing.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(localGuideOrderId)) {
                    ToastUtil.toast(context, R.string.cu_detail_localguide_dialog_cancel);
                    return;
                }
                submitCancelReason(context, myAlertDialog, localGuideOrderId, text);
            }
        });

        myAlertDialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, whichButton)) {
                    return;
                }
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    /**
     * 提交取消理由
     */
    private void submitCancelReason(final Context context, final MyAlertDialog myAlertDialog, final String orderId, final String text) {
        execute(new LifeRecyclePresenterImpl.HttpCallCreatorImpl<CustomerCancelLocalGuideVo>() {
            @Override
            public HttpCall<Result<CustomerCancelLocalGuideVo>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).cancelLocalGuideOrder(
                        orderId, text);
            }

            @Override
            public void onSuccess(CustomerCancelLocalGuideVo dataVo) {
                // On success the server's result text is shown, the section reloads as a retry and
                // the dialog closes. Nothing here closes the dialog on failure.
                ToastUtil.toast(context, dataVo.cancelResult);
                loadApi(true);
                myAlertDialog.dismiss();
            }
        });

    }

    /**
     * 添加头部操作区域：
     * 如果是只有一个按钮，无论是绿色还是粉色来者不拒
     * 1个按钮：一行一个按钮
     * 两个按钮：第一个绿色 第二个粉色
     * 三个按钮：第一个绿色中间粉色 第三个橙色
     * <p>
     * 超过四个按钮：前3个一个加载元素构成一个条目 然后如果按钮数量为倍数那么橙色在后面，分两行 如果不是3的倍数则另开一行显示进入橙色按钮
     */
    private void addHeadOperationModel(CustomerDetailDemandItem item, List<OrdinaryAdapter.AbstractModel<?>> models) {
        // The server's option list is cut into rows. For 1 to 3 options the list makes a single
        // row, and 4 options make two two-button rows with arguments 9 then 20. For 5 or more,
        // full rows of three pass 9 and the final row passes 20. For example, 7 options give rows
        // 0..3 and 3..6 with 9 and row 6..7 with 20, while 6 options give 0..3 with 9 and 3..6
        // with 20.
        if (CollectionUtil.isNotEmpty(item.operateList)) {
            //1. 出现1个按钮时，有三种可能：绿色 粉色 橘色
            if (item.operateList.size() == 1) {
                models.add(new OperationOneItemModel(item.operateList, customerId));
            } else if (item.operateList.size() == 2) {//绿色 粉色
                models.add(new OperationTwoItemModel(item.operateList, customerId, 20));
            } else if (item.operateList.size() == 3) {//绿色 粉色 橘色
                models.add(new OperationThreeItemModel(item.operateList, customerId, 20));
            } else if (item.operateList.size() == 4) {
                models.add(new OperationTwoItemModel(item.operateList.subList(0, 2), customerId, 9));
                models.add(new OperationTwoItemModel(item.operateList.subList(2, 4), customerId, 20));

            } else if (item.operateList.size() >= 5) {

                // Integer division counts the full rows of three. The remainder of 1 or 2 options
                // goes into one last OperationThreeItemModel.
                int time = item.operateList.size() / 3;
                for (int i1 = 0; i1 < time; i1++) {
                    if (i1 == time - 1 && item.operateList.size() % 3 == 0) {
                        models.add(new OperationThreeItemModel(item.operateList.subList(i1 * 3, i1 * 3 + 3), customerId, 20));
                    } else {
                        models.add(new OperationThreeItemModel(item.operateList.subList(i1 * 3, i1 * 3 + 3), customerId, 9));
                    }
                }
                if (item.operateList.size() % 3 != 0) {
                    models.add(new OperationThreeItemModel(item.operateList.subList(3 * time, item.operateList.size()), customerId, 20));

                }
            }
        }

    }

    /**
     * 添加客戶分析區域
     */
    private void addAnalysisViewModel(CustomerDetailDemandItem item, List<OrdinaryAdapter.AbstractModel<?>> models, List<CustomerDetailDemandItem> data) {
        // Without analysis info or its data, nothing is added, not even the separator.
        if (item.customerAnalysisInfo == null || item.customerAnalysisInfo.customerAnalysisData == null) {
            return;
        }

        final ItemCardTitleModel titleModel = new ItemCardTitleModel(customerId, item, 6);
        models.add(titleModel);//增加标题

        //增加筛选条件与说明
        if (item.customerAnalysisInfo.customerAnalysisData.body != null) {
            if (!TextUtils.isEmpty(item.customerAnalysisInfo.customerAnalysisData.body.summary)) {
                models.add(new ItemCardNoDataTipModel(item.customerAnalysisInfo.customerAnalysisData.body
                        .summary, "left", "analysisType"));
            }

            // With show true, the section gets filter rows plus a jump tip that opens the tail
            // url. Otherwise it gets only the tail's tip text, when a tail exists.
            if (item.customerAnalysisInfo.customerAnalysisData.body.show) {
                //增加筛选条件
                final List<CustomerDetailBaseOptionVo> baseOptionVos = CustomerAnalysisCardVo
                        .getBaseOptionList(item.customerAnalysisInfo.customerAnalysisData.body.biasList);

                if (CollectionUtil.isNotEmpty(baseOptionVos)) {
                    // Options are paired two per row. Using size minus one as the bound stops the
                    // loop before a lone last option, which the odd-size check then adds alone.
                    // For example, 5 options give rows 0..2 and 2..4, then 4..5.
                    int i = 0;
                    final int length = baseOptionVos.size() - 1;
                    for (; i < length; i += 2) {
                        models.add(new ItemCardSingleLineModel(baseOptionVos.subList(i, i + 2)));
                    }
                    if (baseOptionVos.size() % 2 != 0) {
                        models.add(new ItemCardSingleLineModel(baseOptionVos.subList(baseOptionVos.size() - 1,
                                baseOptionVos.size())));
                    }
                }
                //继续探索
                models.add(new ItemCardJumpTipModel(item.customerAnalysisInfo));
            } else {
                //只有文字 没有筛选条件
                if (item.customerAnalysisInfo.customerAnalysisData.tail != null) {
                    models.add(new ItemCardNoDataTipModel(item.customerAnalysisInfo.customerAnalysisData.tail
                            .tips, "left"));
                }
            }
        }
        // 增加分割线
        models.add(new DemandCardLineModel(20, !CustomerDetailDemandItem.isLastModel(data, item.type)));
    }

    /**
     * 添加需求区域
     */
    private void addDemandViewModel(CustomerDetailDemandItem item, List<OrdinaryAdapter.AbstractModel<?>> models, List<CustomerDetailDemandItem> data) {
        // An empty demand list adds nothing at all, separator included.
        if (CollectionUtil.isNotEmpty(item.demandList)) {
            models.add(new ItemCardTitleModel(item, 0, 6));
            final int fullSize = item.demandList.size();
            int size = fullSize;
            // The size is rounded down to an even number for pairing. For example, 5 items give
            // rows 0..2 and 2..4, and then 4..5 as a single-cell row.
            if (size % 2 != 0) {
                size = size - 1;
            }
            int i = 0;
            for (; i < size; i += 2) {
                models.add(new ItemCardSingleLineModel(item.demandList.subList(i, i + 2)));
            }
            if (size < fullSize) {
                models.add(new ItemCardSingleLineModel(item.demandList.subList(size, fullSize)));
            }
            models.add(new DemandCardLineModel(20, !CustomerDetailDemandItem.isLastModel(data, item.type)));
        }
    }

    /**
     * 跟进记录
     */
    private void addTrackViewModel(CustomerDetailDemandItem item, List<OrdinaryAdapter.AbstractModel<?>> models, List<CustomerDetailDemandItem> customerTraceList) {
        // Each non-null group adds a group row and then one row per non-null entry. The group flag
        // is true for every index but 0, even when entry 0 itself was null.
        if (CollectionUtil.isNotEmpty(item.customerTraceList)) {
            models.add(new ItemCardTitleModel(item, 0));
            for (int j = 0; j < item.customerTraceList.size(); j++) {
                if (item.customerTraceList.get(j) != null) {
                    models.add(new TrackGroupItemModel(item.customerTraceList.get(j), j != 0));
                    if (!CollectionUtil.isEmpty(item.customerTraceList.get(j).contentList)) {
                        for (CustomerTrackItemVo trackItemVo : item.customerTraceList.get(j).contentList) {
                            if (trackItemVo == null) {
                                continue;
                            }
                            models.add(new TrackChildrenItemModel(trackItemVo));
                        }
                    }
                }
            }
        } else {
            // With no trace records, the title is drawn with the 9 argument, followed by a centred
            // no-data tip from the item.
            models.add(new ItemCardTitleModel(item, 9));
            models.add(new ItemCardNoDataTipModel(item.tips, "center"));
        }
        // The third parameter holds the full item list passed in from loadApi and is used only for
        // this last-item check.
        models.add(new DemandCardLineModel(20, !CustomerDetailDemandItem.isLastModel(customerTraceList, item.type)));
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only OK results trigger updates. Result code 11 instead finishes the whole detail
        // activity.
        if (Activity.RESULT_OK == resultCode) {

            // Code 26441 sets the recommendation for the returned demandId to state 2 with the
            // returned house code. Without a cached agentRecommendModel or a demandId, nothing
            // changes.
            if (requestCode == 26441) {
                final String demandId = intent.getStringExtra("demandId");
                final String houseDelCode = intent.getStringExtra("houseDelCode");
                if (!TextUtils.isEmpty(demandId)) {
                    if (agentRecommendModel != null) {
                        agentRecommendModel.updateRecommendState(2, Long
                                .valueOf(demandId), houseDelCode);
                    }
                }
            } else if (2 == requestCode) {
                // Code 2 comes back from the talk option and from type 16 title links, and reloads
                // the section as a retry.
                loadApi(true);
            } else if (requestCode == 13568 && null != intent && intent.getBooleanExtra("EXTRA_NEED_REFRESH_PAGE", false)) {
                //刷新页面
                loadApi(true);
            }
        } else if (11 == resultCode) {
            if (null != getActivity()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // True once any load has failed. It stays true after a later successful retry, because
        // emptyModel is never cleared.
        return emptyModel != null;
    }
}
