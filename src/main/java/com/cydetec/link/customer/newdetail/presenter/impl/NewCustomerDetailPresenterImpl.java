/*
 * Drives a customer detail screen. It reads the customer id from the launching intent, builds a
 * vertical list adapter and a horizontal tab adapter, and loads base info; each load clears both
 * adapters and hands the data to the view. Section presenters form a singly linked chain that
 * starts at `next`. List clicks, clickable-view binding, tab taps and the first-visit guide
 * pop-ups all walk that chain, matching list positions against each node's model range. Bottom
 * buttons and the "more" menu lead to network calls, dialogs and activities started for result,
 * and onActivityResult routes those results back to the clicked node before reloading.
 */
package com.cydetec.link.customer.newdetail.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.detailmore.CommonDetailMoreAuthVo;
import com.cydetec.alliance.common.dialog.ConnectFeedbackDialogFragment;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.EnterTextDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.BottomChoiceDialogModel;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.mvp.LifeRecyclePresenterImpl;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ExtraUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.common.dialog.OperateDialog;
import com.cydetec.common.dialog.Value;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.BookShowListPagerActivity;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.ShareCouponUtil;
import com.cydetec.link.customer.common.view.ContactDialog;
import com.cydetec.link.customer.detail.activity.CustomerFollowUpListActivity;
import com.cydetec.link.customer.detail.activity.CustomerWriteFollowUpActivity;
import com.cydetec.link.customer.detail.model.RecommendOverseaVo;
import com.cydetec.link.customer.input.model.InputGraySwitchVo;
import com.cydetec.link.customer.newdetail.activity.NewCustomerDetailActivity;
import com.cydetec.link.customer.newdetail.entity.BaseInfoItem;
import com.cydetec.link.customer.newdetail.entity.BaseInfoVo;
import com.cydetec.link.customer.newdetail.entity.CustomerDemandTypeListVo;
import com.cydetec.link.customer.newdetail.model.AgentRecommendModel;
import com.cydetec.link.customer.newdetail.model.OperationBaseItemModel;
import com.cydetec.link.customer.newdetail.presenter.INewCustomerDetailPresenter;
import com.cydetec.link.customer.newdetail.view.INewCustomerDetailView;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import shell.com.performanceprofiler.core.ActivityInfoManager;

/**
 * Presenter bound to INewCustomerDetailView and NewCustomerDetailActivity. The lifecycle base
 * class supplies getView, getActivity and execute(...), which runs each HttpCallCreatorImpl. Most
 * entry points below check the view and activity for null before they use them.
 */
public class NewCustomerDetailPresenterImpl extends
        LifeRecyclePresenterImpl<INewCustomerDetailView, NewCustomerDetailActivity> implements INewCustomerDetailPresenter {

    /**
     * Values for apiType; isRetryBaseApi and isRetryMoreButtonApi compare against them so the view
     * can repeat whichever request ran last.
     */
    public static final int API_TYPE_BASE = 0;
    public static final int API_TYPE_MORE_BUTTON = 1;

    /**
     * Request codes for the edit pages opened from the "more" menu. They match none of the codes
     * that onActivityResult returns early on, so an OK result with either code reloads the base
     * info.
     */
    private static final int REQUEST_MODIFY_CUSTOMER_INFO = 1001;
    private static final int REQUEST_MODIFY_DEMAND_INFO = 1002;

    /**
     * Last base info loaded successfully; it stays null until the first load succeeds.
     * getCustomerName and getCustomerUcId return "" while it is null, and goToContact and
     * writeRemark do nothing.
     */
    private BaseInfoVo mBaseInfoVo;
    /**
     * adapter holds the section models of every chain node in list order; mIndicatorAdapter holds
     * the tab row. Both are created in init, so the model methods below need init to have run.
     */
    private DefaultAdapter adapter, mIndicatorAdapter;
    /** 是否点击tab */
    private boolean isClickedTab = false;
    /**
     * Only stored and returned here; the view reads and writes it through the two accessors.
     */
    private boolean isMoveAgain = false;
    /**
     * Taken from the intent in init and later replaced by the server's customerId whenever a
     * base-info response carries a non-empty one.
     */
    private String customerId;
    private String mCustomerUid;
    /**
     * When true, loadApi skips showLoading; the view sets it through setIsSwipeRefresh.
     */
    private boolean mIsSwipeRefresh;
    /**
     * Head of the chain of section presenters. Each node points to the following one through its
     * own next field, and null ends the chain. Tab index i maps to the node reached after i links.
     */
    public BaseNewCustomerDetailPresenterImpl next;
    /**
     * Which request ran most recently, base info or more-button. It is set before each request so
     * a retry after failure repeats the right one.
     */
    private int apiType = API_TYPE_BASE;
    /**
     * List position of the last item click, or -1 when none is pending. The click hook sets it,
     * and onActivityResult consumes it and resets it to -1 after forwarding.
     */
    private int mClickedPosition = -1;
    /**
     * True until the first successful base load, so the render-complete report is sent once per
     * presenter.
     */
    private boolean mIsFirst = true;

    public NewCustomerDetailPresenterImpl(INewCustomerDetailView view) {
        super(view);
    }

    @Override
    public void init(Intent intent) {
        // The base class runs first; the method then returns without building adapters if the view
        // or activity is gone.
        super.init(intent);
        NewCustomerDetailActivity activity = getActivity();
        final INewCustomerDetailView iView = getView();
        if (iView == null || activity == null) {
            return;
        }
        // The customer id can arrive under either extra key "id" or "customer_id"; customerUid is
        // read separately and may be null.
        customerId = ExtraUtil.getString(intent.getExtras(), "id", "customer_id");
        mCustomerUid = intent.getStringExtra("customerUid");
        iView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DefaultAdapter();
        // Routes a list click to the first node whose inclusive range from getFirstModePosition to
        // getLastModelPosition holds the position. Example: node A covers 0–3 and node B covers
        // 4–6, so a click at 5 skips A and reaches B. The position is recorded before the search,
        // even when no node matches.
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper viewHolder, int position, OrdinaryAdapter.AbstractModel model) {
                mClickedPosition = position;
                BaseNewCustomerDetailPresenterImpl node = next;
                while (node != null) {
                    int firstModePosition = node.getFirstModePosition();
                    int lastModelPosition = node.getLastModelPosition();
                    if (position >= firstModePosition && position <= lastModelPosition){
                        node.onClick(v, viewHolder, position, model);
                        break;
                    } else {
                        node = node.next;
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
                BaseNewCustomerDetailPresenterImpl node = next;
                List<View> result = new ArrayList<>();
                while (node != null) {
                    List<View> views = node.onClickViews(holder);
                    if (views != null && !views.isEmpty()) {
                        result.addAll(views);
                    }
                    node = node.next;
                }
                return result;
            }
        });
        iView.setAdapter(adapter);

        iView.setIndicatorLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mIndicatorAdapter = new DefaultAdapter();
        // A tab tap at index pos walks pos links from the head. Example: pos 2 moves
        // head→second→third node. It then scrolls the tab strip to the tab and the list to that
        // node's first model position.
        mIndicatorAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int pos,
                                OrdinaryAdapter.AbstractModel model) {
                // 滑动到对应item位置，跳转到对应的model顶部
                BaseNewCustomerDetailPresenterImpl itemPresenter = next;
                // 点击指定筛选项
                for (int i = 0; i < pos; i++) {
                    itemPresenter = itemPresenter.next;
                }
                // The clicked-tab flag is raised before either scroll starts, so it is already set
                // while the scrolls run.
                setClickedTab(true);
                iView.scrollIndicatorToTarget(pos);
                iView.scrollToTarget(itemPresenter.getFirstModePosition());
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                return holder.itemView;
            }
        });
        iView.setIndicatorAdapter(mIndicatorAdapter);
        // Called last, after both adapters are attached to the view.
        iView.initPopWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final INewCustomerDetailView iView = getView();
        if (iView == null) {
            return;
        }
        if (mClickedPosition > -1) {
            final BaseNewCustomerDetailPresenterImpl item = iView.findPresenterByPosition(mClickedPosition);
            if (item != null) {
                item.onActivityResult(requestCode, resultCode, data);
                mClickedPosition = -1;
            }
        }
        // Cancelled or failed results never trigger the handling below or a reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For this request code, the target is the first AgentRecommendModel in the list rather
        // than the clicked item. If none exists, mClickedPosition keeps its earlier value. The
        // method returns afterwards without reloading.
        if (requestCode == 26441) {
            List models = adapter.getModels();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i) instanceof AgentRecommendModel) {
                    mClickedPosition = i;
                    break;
                }
            }
            final BaseNewCustomerDetailPresenterImpl item = iView.findPresenterByPosition(mClickedPosition);
            if (item != null) {
                item.onActivityResult(requestCode, resultCode, data);
                mClickedPosition = -1;
            }
            return;
        }
        // These two codes also end without a reload. Any other OK result, such as 1 from the
        // follow-up or book-show pages or 1001/1002 from the edit pages, falls through to loadApi.
        if (requestCode == 2
                || requestCode == 13568) {
            return;
        }
        loadApi();
    }

    @Override
    public void loadApi() {
        final INewCustomerDetailView iView = getView();
        NewCustomerDetailActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        // Recorded before the request, so isRetryBaseApi is true if this load fails.
        apiType = API_TYPE_BASE;
        if (!mIsSwipeRefresh) {
            iView.showLoading();
        }
        execute(new HttpCallCreatorImpl<BaseInfoVo>() {
            @Override
            public HttpCall<Result<BaseInfoVo>> createHttpCall() {
                // Null ids are sent as empty strings, so the call always receives two non-null
                // arguments.
                return ServiceGenerator.createService(CustomerApi.class).getBaseInfos
                        (customerId == null ? "" : customerId, mCustomerUid == null ? "" : mCustomerUid);
            }

            @Override
            public void onSuccess(BaseInfoVo data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                // The render-complete report goes out on the first successful load only; later
                // reloads skip it.
                if (mIsFirst) {
                    ActivityInfoManager.getInstance().appendRerenderComplete(getActivity());
                    mIsFirst = false;
                }

                // An empty server id keeps the current id, so later calls never lose it.
                customerId = TextUtils.isEmpty(data.customerId) ? customerId : data.customerId;
                mBaseInfoVo = data;
                // Both adapters are emptied before the view gets the new data, so models from an
                // earlier load never stay beside the new ones.
                clearDemandViews();
                if (CollectionUtil.isNotEmpty(data.list)) {
                    for (BaseInfoItem baseInfoItem : data.list) {
                        // Only the first TYPE_DEMAND_TABS item supplies the demand tabs, and this
                        // happens before setBaseInfo. When no such item exists,
                        // onLoadBaseApiSuccessed is not called.
                        if (baseInfoItem.type == BaseInfoItem.TYPE_DEMAND_TABS) {
                            iView.onLoadBaseApiSuccessed(baseInfoItem.demandTabs);
                            break;
                        }
                    }
                }
                iView.setBaseInfo(data);
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
                iView.onStopRefresh();
            }

            @Override
            public void showError() {
                iView.showFailed();
                iView.hideAllLayout();
                iView.onStopRefresh();
            }

            @Override
            public void showEmpty() {
                iView.showEmpty();
                iView.hideAllLayout();
                iView.onStopRefresh();
            }

            @Override
            public void showNone() {
                iView.showNone();
                iView.hideAllLayout();
                iView.onStopRefresh();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    @Override
    public void switchNewOrOldDetail() {
        loadApi();
    }

    @Override
    public void loadMoreButton() {
        final INewCustomerDetailView iView = getView();
        NewCustomerDetailActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        apiType = API_TYPE_MORE_BUTTON;
        iView.showLoading();
        execute(new HttpCallCreatorImpl<ListVo<CommonDetailMoreAuthVo>>() {
            @Override
            public HttpCall<Result<ListVo<CommonDetailMoreAuthVo>>> createHttpCall() {
                // Unlike loadApi, customerId is passed as it is, without the empty-string
                // fallback.
                return ServiceGenerator.createService(CustomerApi.class).getMoreInfos(customerId);
            }

            @Override
            public void onSuccess(ListVo<CommonDetailMoreAuthVo> data) {
                super.onSuccess(data);
                iView.showMoreDialog(data);
            }

            @Override
            public void showError() {
                iView.showSuccess();
            }

            @Override
            public void showNone() {
                iView.showSuccess();
            }

            @Override
            public void showEmpty() {
                iView.showSuccess();
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    @Override
    public String getCustomerId() {
        return customerId;
    }

    @Override
    public void addModel(OrdinaryAdapter.AbstractModel<?> model) {
        addModel(model, 0);
    }

    @Override
    public void addModel(OrdinaryAdapter.AbstractModel<?> model, int position) {
        adapter.addModel(position, model);
    }

    @Override
    public void addModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        adapter.addModels(models);
    }

    @Override
    public void insertModelsBefore(List<OrdinaryAdapter.AbstractModel<?>> models, int position) {
        if (models == null || models.isEmpty()) {
            return;
        }
        if (adapter.getModel(position) != null) {
            adapter.insertBefore(models, adapter.getModel(position));
        } else {
            adapter.addModels(models);
        }
    }

    @Override
    public void removeModel(int position) {
        removeModels(position, 1);
    }

    @Override
    public void removeModels(int position, int count) {
        if (position + count <= adapter.getItemCount()) {
            for (int i = 0; i < count; i++) {
                adapter.remove(adapter.getModel(position));
            }
        }
    }

    @Override
    public void notifyModel(OrdinaryAdapter.AbstractModel<?> model) {
        if (model != null) {
            adapter.notifyModelChanged(model);
        }
    }

    @Override
    public boolean isContainModel(OrdinaryAdapter.AbstractModel<?> model) {
        return adapter.contains(model);
    }

    @Override
    public int getModelCount() {
        return adapter.getItemCount();
    }

    @Override
    public void addIndicatorModel(OrdinaryAdapter.AbstractModel<?> model) {
        mIndicatorAdapter.addModel(model);
    }

    @Override
    public boolean isClickedTab() {
        return isClickedTab;
    }

    @Override
    public void setClickedTab(boolean clickedTab) {
        isClickedTab = clickedTab;
    }

    @Override
    public boolean isMoveAgain() {
        return isMoveAgain;
    }

    @Override
    public void setMoveAgain(boolean moveAgain) {
        isMoveAgain = moveAgain;
    }

    @Override
    public String getCustomerName() {
        return mBaseInfoVo == null ? "" : mBaseInfoVo.name;
    }

    /**
     * Empties both adapters. The null checks let it run before init has created them.
     */
    public void clearDemandViews() {
        if (adapter != null) {
            adapter.removeAll();
        }
        if (mIndicatorAdapter != null) {
            mIndicatorAdapter.removeAll();
        }
    }

    @Override
    public void onBottomBtnClickAction(BaseInfoItem.ItemVo itemVo) {
        if ("more".equals(itemVo.type)) {
            loadMoreButton();
        } else if ("showing".equals(itemVo.type)) {
            requestInputDemandType();
            // The click event is posted right after the demand-type request starts, without
            // waiting for its result.
            CustomerDigStaticsManager.postCustomerBookInputClick(getCustomerId());
        } else if ("contact".equals(itemVo.type)) {
            goToContact();
        } else if ("remark".equals(itemVo.type)) {
            if (getActivity() == null) {
                return;
            }
            // For "remark", the follow-up switch is checked first. An open switch starts the
            // follow-up page with request code 1; a closed switch, or any failure, falls back to
            // the in-page remark dialog.
            CustomerDigStaticsManager.postWriteFollowUpClick("ershouke/xiangqing");
            requestFollowUpGraySwitch(new OnFllowUpGraySwitchListener() {
                @Override
                public void onGraySwitchOpen() {
                    CustomerWriteFollowUpActivity.startActivityForResult(getActivity(), getCustomerId(), 1);
                }

                @Override
                public void onGraySwitchClose() {
                    writeRemark();
                }
            });
        }
    }

    /**
     * Calls onGraySwitchOpen only when the request succeeds with graySwitch true. Null data, a
     * false switch, error, none and empty all call onGraySwitchClose. Nothing happens if the view,
     * activity or listener is null.
     */
    private void requestFollowUpGraySwitch(OnFllowUpGraySwitchListener listener) {
        INewCustomerDetailView iView = getView();
        NewCustomerDetailActivity activity = getActivity();
        if (iView == null || activity == null || listener == null) {
            return;
        }
        iView.showLoading();
        execute(new HttpCallCreatorImpl<InputGraySwitchVo>() {

            @Override
            public HttpCall<Result<InputGraySwitchVo>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).checkFollowUpGraySwitch();
            }

            @Override
            public void onSuccess(InputGraySwitchVo data) {
                super.onSuccess(data);
                if (data == null || !data.graySwitch) {
                    listener.onGraySwitchClose();
                } else {
                    listener.onGraySwitchOpen();
                }
            }

            @Override
            public void showError() {
                iView.showSuccess();
                listener.onGraySwitchClose();
            }

            @Override
            public void showNone() {
                iView.showSuccess();
                listener.onGraySwitchClose();
            }

            @Override
            public void showEmpty() {
                iView.showSuccess();
                listener.onGraySwitchClose();
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    /**
     * Needs loaded base info. The dialog gets the base info's customerUid together with the
     * current customerId, and the contact event is posted before the dialog opens.
     */
    private void goToContact(){
        if (mBaseInfoVo == null || getActivity() == null) {
            return;
        }

        // 联系弹窗
        CustomerDigStaticsManager.postCustomerDetailContact(mBaseInfoVo.customerUid);
        new ContactDialog(
                getActivity(),
                0,
                mBaseInfoVo.customerUid,
                customerId).show();
    }

    /**
     * Opens a text-entry dialog. Confirming posts the remark for the current customerId;
     * cancelling only posts a statistics event. Requires loaded base info and a non-empty id.
     */
    private void writeRemark(){
        if (mBaseInfoVo == null || getActivity() == null || TextUtils.isEmpty(customerId)) {
            return;
        }

        EnterTextDialogBuilder.EnterTextDialogCallback callback =
                new EnterTextDialogBuilder.EnterTextDialogCallback() {
                    @Override
                    public void onConfirm(String content) {
                        CustomerDigStaticsManager.postCustomerRemarkSave(mBaseInfoVo.customerUid);
                        ServiceGenerator.createService(CustomerApi.class).
                                addCustomerRemark(customerId, content).
                                enqueue(new LinkCallbackAdapter<com.cydetec.lib.network.model.Result>(getActivity()) {
                                    @Override
                                    public void onResponse(Result responseObject,
                                                           Response<?> response, Throwable error) {
                                        // dataCorrect is read only after super.onResponse has
                                        // handled the response. When it is true, the response's
                                        // error text is shown as a toast and the base info
                                        // reloads.
                                        super.onResponse(responseObject, response, error);
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast(responseObject.error);
                                            loadApi();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        CustomerDigStaticsManager.postCustomerRemarkCancel(mBaseInfoVo.customerUid);
                    }
                };
        EnterTextDialogBuilder builder = new EnterTextDialogBuilder(getActivity()).setEnterTextCallback(callback);
        builder.setTitle(UIUtils.getString(R.string.cu_write_follow));
        builder.setHint(UIUtils.getString(R.string.cu_remark_hint));
        // The empty-alert text is shown by the dialog when the user confirms without typing.
        builder.setEmptyAlertText(UIUtils.getString(R.string.cu_follow_null));
        builder.show();
    }

    @Override
    public void onSingleColumnClickAction(String url, int moduleType) {
        if (moduleType == 2) {
            CustomerDigStaticsManager.postFollowUpListClick();
            CustomerFollowUpListActivity.startActivityForResult(getActivity(), getCustomerId(), 1);
        } else {
            CustomerBusUtil.startForResult(getActivity(), url, 1, null);
        }
    }

    @Override
    public void onMoreItemClick(CommonDetailMoreAuthVo itemMoreVo) {
        switch (itemMoreVo.actType) {
            case 1:
                SchemeAction.doUriAction(getActivity(), itemMoreVo.url);
                break;
            case 2:
                ToastUtilWrapper.toast(itemMoreVo.noAuthText);
                break;
            case 3:
                operateSpecialType(itemMoreVo);
                break;
        }
        postMoreItemClickEvent(itemMoreVo);
    }

    /**
     * Reads eventId and uiCode from the item's extData, with "" when extData is null. The event is
     * posted only for a non-empty eventId, with extData copied into a new HashMap.
     */
    private void postMoreItemClickEvent(CommonDetailMoreAuthVo itemMoreVo) {
        String eventId = itemMoreVo.extData != null ? itemMoreVo.extData.get("eventId") : "";
        String uiCode = itemMoreVo.extData != null ? itemMoreVo.extData.get("uiCode") : "";
        if (!TextUtils.isEmpty(eventId)) {
            DigStatisticsManager.post(eventId, "AppClick", new HashMap<>(itemMoreVo.extData), uiCode);
        }
    }

    /**
     * Selects the special action by the item's type string; unknown types do nothing.
     * "payNoAttention" and the two edit actions open pages for result, so their OK results reload
     * the base info.
     */
    private void operateSpecialType(CommonDetailMoreAuthVo itemMoreVo) {
        switch (itemMoreVo.type) {
            case "invalidCustomer":
                showInvalidCustomerReason();
                break;
            case "recommendOverSeas":
                // 推荐海外同事
                recommendOversea();
                break;
            case "payNoAttention":
                if (!TextUtils.isEmpty(itemMoreVo.url)) {
                    CustomerBusUtil.startForResult(getActivity(), itemMoreVo.url, 1, null);
                }
                break;
            case "lifeServiceTicket":
                // 生活服务优惠券分享
                shareLifeServiceTicket(itemMoreVo);
                break;
            case "cancelNotPayingAttention":
                // 取消关注
                showCancelNoAttentionDialog();
                break;
            case "modifyBaseInfo":
                //编辑客户信息
                intentToEditCustomerInfoActivity(itemMoreVo);
                break;
            case "modifyDemandInfo":
                //编辑客户需求
                intentToEditDemandActivity(itemMoreVo);
                break;
            default:
                break;
        }
    }

    /**
     * 推荐海外同事
     */
    private void recommendOversea() {
        final INewCustomerDetailView iView = getView();
        final NewCustomerDetailActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.showLoading();
        execute(new HttpCallCreatorImpl<RecommendOverseaVo>() {

            @Override
            public HttpCall<Result<RecommendOverseaVo>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).getRecommendOversea(customerId);
            }

            @Override
            public void onSuccess(RecommendOverseaVo data) {
                super.onSuccess(data);

                if (!TextUtils.isEmpty(data.redirectUrl)) {
                    SchemeAction.doUriAction(act, data.redirectUrl);
                }
            }

            @Override
            public void showError() {
                iView.showSuccess();
            }

            @Override
            public void showNone() {
                iView.showSuccess();
            }

            @Override
            public void showEmpty() {
                iView.showSuccess();
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    /**
     * 取消关注确认弹窗
     */
    private void showCancelNoAttentionDialog() {
        NewCustomerDetailActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        new MyAlertDialog(activity)
                .setMessage(R.string.cu_cancel_no_attention)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the click counts as consumed and
                        // the cancel request is not sent.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        cancelCustomerNoAttention();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                    }
                })
                .show();
    }

    /**
     * 选择无效客户的原因
     */
    private void showInvalidCustomerReason() {
        final INewCustomerDetailView iView = getView();
        NewCustomerDetailActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        iView.showLoading();

        execute(new HttpCallCreatorImpl<ConnectFeedback>() {
            @Override
            public HttpCall<Result<ConnectFeedback>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).getInvalidReason();
            }

            @Override
            public void onSuccess(ConnectFeedback data) {
                super.onSuccess(data);
                if (CollectionUtil.isNotEmpty(data.listData)) {
                    showFeedbackDialog(data);
                }
            }

            @Override
            public void showError() {
                iView.showSuccess();
            }

            @Override
            public void showNone() {
                iView.showSuccess();
            }

            @Override
            public void showEmpty() {
                iView.showSuccess();
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    /**
     * Shows the reason picker as a fragment under FEEDBACK_DIALOG_TAG. commitAllowingStateLoss
     * lets the transaction commit even after the activity has saved its state. On confirm the
     * fragment is removed first, and the chosen code is posted only when a reason was selected.
     */
    private void showFeedbackDialog(ConnectFeedback feedback) {
        if (getActivity() == null) {
            return;
        }

        ConnectFeedbackDialogFragment dialogFragment =
                ConnectFeedbackDialogFragment.newInstance(feedback, "customerDetail");
        dialogFragment.setCallback(new ConnectFeedbackDialogFragment.Callback() {
            @Override
            public void onConfirm(ConnectFeedback.Feedback selected) {
                FragmentManager supportFragmentManager =
                        getActivity().getSupportFragmentManager();

                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(dialogFragment);
                transaction.commitAllowingStateLoss();

                if (selected != null) {
                    postFeedback(selected.code);
                }
            }
        });

        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(dialogFragment, FEEDBACK_DIALOG_TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Marks the customer invalid, sending the reason code as a string. On success the activity
     * finishes right away; other outcomes return to the content view.
     */
    private void postFeedback(final int code) {
        final INewCustomerDetailView iView = getView();
        final NewCustomerDetailActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.showLoading();
        execute(new HttpCallCreatorImpl() {
            @Override
            public HttpCall createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).setCustomerInvalid(
                        customerId, String.valueOf(code));
            }

            @Override
            public void onSuccess() {
                ToastUtilWrapper.toast(R.string.cu_invalid_success);
                // On success the result is RESULT_OK and the page closes, so the caller can
                // refresh its list.
                act.setResult(Activity.RESULT_OK);
                act.finish();
            }

            @Override
            public void showError() {
                iView.showSuccess();
            }

            @Override
            public void showNone() {
                iView.showSuccess();
            }

            @Override
            public void showEmpty() {
                iView.showSuccess();
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    @Override
    public String getCustomerUcId() {
        return mBaseInfoVo == null ? "" : mBaseInfoVo.customerUid;
    }

    @Override
    public boolean isRetryBaseApi() {
        return apiType == API_TYPE_BASE;
    }

    @Override
    public boolean isRetryMoreButtonApi() {
        return apiType == API_TYPE_MORE_BUTTON;
    }

    @Override
    public void showInputBookShowPopWindow() {
        if (!ConfigSpUtils.getIsFirstAccessCustomerDetail()) {
            return;
        }

        if (getView() == null) {
            return;
        }
        INewCustomerDetailView view = getView();
        // Returns -1 when there is no "showing" button; the guide then stops unless the view
        // returns a view for that index.
        int positionByType = findBottomBtnPositionByType("showing");
        View targetView = view.findBottomBtnByPosition(positionByType);
        if (targetView == null) {
            return;
        }
        String guideInput = UIUtils.getString(R.string.cu_guide_input_bookshow);

        final INewCustomerDetailView iView = getView();
        view.showPopWindow(guideInput, targetView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the bridge returns 1, the tap counts as consumed and the guide stays on
                // this step.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                iView.dismissPopWindow();
                showFirstCardPopWindow(iView);
            }
        });
    }

    @Override
    public int findBottomBtnPositionByType(String type) {
        if (mBaseInfoVo != null && CollectionUtil.isNotEmpty(mBaseInfoVo.list)) {
            for (final BaseInfoItem item : mBaseInfoVo.list) {
                // Only the first TYPE_BOTTOM_BTNS item is searched, and only its leftList. The loop
                // stops there even when that item has no buttons.
                if (item.type == BaseInfoItem.TYPE_BOTTOM_BTNS) {
                    if (item.bottomButtons != null && CollectionUtil.isNotEmpty(item.bottomButtons.leftList)) {
                        List<BaseInfoItem.ItemVo> list = item.bottomButtons.leftList;
                        for (int j = 0; j < CollectionUtil.size(list); j++) {
                            if (TextUtils.equals(list.get(j).type, type)) {
                                return j;
                            }
                        }
                    }
                    break;
                }
            }
        }
        return -1;
    }

    @Override
    public void setIsSwipeRefresh(boolean refresh) {
        mIsSwipeRefresh = refresh;
    }

    /* -------------------------------------------表单常驻弹窗相关-------------------------------------------- */

    private void showFirstCardPopWindow(final INewCustomerDetailView iView) {
        String guideShowing = UIUtils.getString(R.string.cu_guide_demand_card);
        View guideView = iView.findViewByPosition(0);
        if (guideView != null) {
            iView.showPopWindow(guideShowing, guideView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    iView.dismissPopWindow();
                    showFirstCardContentPopWindow(iView);
                }
            });
        }
    }
    /* -------------------------------------------表单常驻弹窗相关-------------------------------------------- */

    /*-------------------------------------录入备选新房引导弹窗相关-------------------------------------*/
    /**
     * 与showFirstCardPopWindow 一起为第一个弹窗引导下一对应的下个弹窗的操作
     */
    private void showFirstCardContentPopWindow(final INewCustomerDetailView iView) {
        // Returns without clearing the flag when the head node has no models. Otherwise it looks
        // up the node for delegate type "20" with the no-limit title, which the next step uses.
        if (next.isEmpty()) {
            return;
        }
        final BaseNewCustomerDetailPresenterImpl noLimitPresenter = iView.findPresenterByDelegateType("20",
                UIUtils.getString(R.string.no_limit));
        // The step applies only when the head node's model at position 1 is an operation row.
        // Otherwise the flag is cleared and the guide ends.
        OrdinaryAdapter.AbstractModel modelByPosition = next.getModelByPosition(1);
        if (modelByPosition instanceof OperationBaseItemModel) {
            // The view at position 1 must exist and have children. If not, the guide stops without
            // clearing the flag.
            if (iView.findViewByPosition(1) != null && ((ViewGroup) iView.findViewByPosition(1)).getChildCount() > 0) {
                View targetView = iView.findViewByPosition(1);
                // The guide text depends on whether the no-limit node is the head node itself.
                String guideShowing = (noLimitPresenter == next ? UIUtils.getString(R.string.cu_guide_input_backup) : UIUtils.getString(R.string.cu_guide_bookshow));
                iView.showPopWindow(guideShowing, targetView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        iView.dismissPopWindow();
                        showNewHouseCardPopWindow(noLimitPresenter, iView);
                    }
                });
            }
        } else {
            ConfigSpUtils.setIsFirstAccessCustomerDetail(false);
        }
    }

    /**
     * 与showFirstCardContentPopWindow 一起为第二个弹窗引导下一对应的下个弹窗的操作
     */
    private void showNewHouseCardPopWindow(BaseNewCustomerDetailPresenterImpl presenter,
                                           final INewCustomerDetailView iView) {
        // Final branching of the guide. A missing node, or the head node, clears the flag and ends
        // the guide. Any other node must be in the chain and non-empty; both views then scroll to
        // it, and 500 ms later, under the task tag, its operation row gets the last pop-up.
        if (presenter == null) {
            ConfigSpUtils.setIsFirstAccessCustomerDetail(false);
            return;
        }
        if (presenter == next) {
            // 不限层级
            ConfigSpUtils.setIsFirstAccessCustomerDetail(false);

        } else {
            // 关注层级
            if (findPositionByPresenter(presenter) < 0
                    || presenter.isEmpty()) {
                ConfigSpUtils.setIsFirstAccessCustomerDetail(false);
                return;
            }
            // Both scrolls use the node's chain index and first model position, the same mapping
            // the tab click uses.
            iView.scrollIndicatorToTarget(findPositionByPresenter(presenter));
            iView.scrollToTarget(presenter.getFirstModePosition());

            MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                @Override
                public void run() {
                    showNewHouseOperatePopWindow(presenter, iView);
                }
            }, 500);
        }
    }

    /**
     * 在对应卡片的操作区上弹出录入备选的引导
     */
    private void showNewHouseOperatePopWindow(BaseNewCustomerDetailPresenterImpl presenter, final INewCustomerDetailView iView) {
        // Looks one position past the node's first model. An operation row with children gets the
        // last pop-up on its first child, and tapping it clears the flag. Every other case clears
        // the flag at once.
        OrdinaryAdapter.AbstractModel modelByPosition = presenter.getModelByPosition(presenter.getFirstModePosition() + 1);
        if (modelByPosition instanceof OperationBaseItemModel) {
            ViewGroup viewGroup = (ViewGroup) iView.findViewByPosition(presenter.getFirstModePosition() + 1);
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                iView.showPopWindow(UIUtils.getString(R.string.cu_guide_input_backup),
                        viewGroup.getChildAt(0), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                iView.dismissPopWindow();
                                ConfigSpUtils.setIsFirstAccessCustomerDetail(false);
                            }
                        });
            } else {
                ConfigSpUtils.setIsFirstAccessCustomerDetail(false);
            }
        } else {
            ConfigSpUtils.setIsFirstAccessCustomerDetail(false);
        }
    }

    /*-------------------------------------录入备选新房引导弹窗相关-------------------------------------*/
    @Override
    public int findPositionByPresenter(BaseNewCustomerDetailPresenterImpl target) {
        // Counts links from the head until it reaches the target by identity. Example: the third
        // node gives 2. Null, or a node not in the chain, gives -1.
        if (target == null) {
            return -1;
        }
        int position = 0;

        BaseNewCustomerDetailPresenterImpl temp = next;
        while (temp != null && target != temp) {
            position++;
            temp = temp.next;
        }
        return temp == null ? -1 : position;
    }

    /**
     * Result of the follow-up switch check. requestFollowUpGraySwitch calls one of its two methods
     * for each outcome it handles.
     */
    public interface OnFllowUpGraySwitchListener {
        /** 灰度开关开启 */
        void onGraySwitchOpen();
        /** 灰度开关未开启 */
        void onGraySwitchClose();
    }

    /**
     * Tag used when the reason picker fragment is added.
     */
    private static final String FEEDBACK_DIALOG_TAG = "feedback_dialog_tag";

    /**
     * 修改客户信息
     */
    private void intentToEditCustomerInfoActivity(CommonDetailMoreAuthVo vo) {
        if (getActivity() == null || vo == null || TextUtils.isEmpty(vo.url)) {
            return;
        }
        CustomerBusUtil.startForResult(getActivity(), vo.url, REQUEST_MODIFY_CUSTOMER_INFO, null);
    }

    /**
     * 修改客户需求
     */
    private void intentToEditDemandActivity(CommonDetailMoreAuthVo vo) {
        // Opens the demand edit page with REQUEST_MODIFY_DEMAND_INFO when the url is non-empty.
        if (vo == null || TextUtils.isEmpty(vo.url)) {
            return;
        }
        CustomerBusUtil.startForResult(getActivity(), vo.url, REQUEST_MODIFY_DEMAND_INFO, null);
    }

    /**
     * shareLifeServiceTicket 生活服务分享
     */
    private void shareLifeServiceTicket(CommonDetailMoreAuthVo vo) {
        // The coupon click event is posted before the checks, so it is sent even when no dialog
        // opens. The dialog-show event is posted only once the checks pass.
        CustomerDigStaticsManager.postCustomerDetailCouponClick();
        if (getActivity() == null || vo == null || TextUtils.isEmpty(vo.url)) {
            return;
        }
        CustomerDigStaticsManager.postShareCouponDialogShow();
        ShareCouponUtil.showShareCouponDialog(vo.url, getActivity(), getActivity().getSupportFragmentManager(), new ShareDialog.IShareStateListener() {
            // Only a share execution posts an event; a successful share does nothing here.
            public void onShareSucc(ShareConstants.ShareChannel id, List<String> shareChannelList) {
            }

            public void onShareExecute(ShareConstants.ShareChannel shareChannel, ShareDialog.ShareToThirdAppBean shareToThirdAppBean) {
                CustomerDigStaticsManager.postClickShareCouponDialog();
            }
        }, null, null);
    }

    /**
     * Cancels the no-attention status. On success the base info reloads after 1500 ms, posted
     * under the task tag; other outcomes return to the content view.
     */
    private void cancelCustomerNoAttention() {
        final INewCustomerDetailView iView = getView();
        final NewCustomerDetailActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        iView.showLoading();
        execute(new HttpCallCreatorImpl() {
            @Override
            public HttpCall<Result> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class)
                        .cancelCustomerNomaintain(customerId);
            }

            @Override
            public void onSuccess(Object data) {
                MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        loadApi();
                    }
                }, 1500);
            }

            @Override
            public void showError() {
                iView.showSuccess();
            }

            @Override
            public void showNone() {
                iView.showSuccess();
            }

            @Override
            public void showEmpty() {
                iView.showSuccess();
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    /**
     * Fetches the demand types the customer can have a showing recorded for. A single type goes
     * straight to goToInputBookShow, several open a chooser, and an empty or null list does
     * nothing.
     */
    private void requestInputDemandType() {
        final INewCustomerDetailView iView = getView();
        NewCustomerDetailActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        iView.showLoading();

        execute(new HttpCallCreatorImpl<CustomerDemandTypeListVo>() {

            @Override
            public HttpCall<Result<CustomerDemandTypeListVo>> createHttpCall() {
                return ServiceGenerator.createService(CustomerApi.class).
                        getCustomerDemandType(customerId);
            }

            @Override
            public void onSuccess(CustomerDemandTypeListVo data) {
                final List<CustomerDemandTypeListVo.CustomerDemandTypeItemVo> list = data.list;
                if (list != null && list.size() > 0) {
                    if (list.size() == 1) {
                        goToInputBookShow(list.get(0));
                    } else {
                        showSelectedDemandDialog(data);
                    }
                }
            }

            @Override
            public void showError() {
                iView.showSuccess();
            }

            @Override
            public void showNone() {
                iView.showSuccess();
            }

            @Override
            public void showEmpty() {
                iView.showSuccess();
            }

            @Override
            public void showSuccess() {
                iView.showSuccess();
            }

            @Override
            public boolean isInterceptHttpCallResult() {
                return true;
            }
        });
    }

    /**
     * Builds a bottom chooser with a title row, one row per demand type that carries the item as
     * its content, and a cancel footer. The title and footer carry null content, so the instanceof
     * check in the listener ignores taps on them.
     */
    private void showSelectedDemandDialog(CustomerDemandTypeListVo data) {
        final List<OperateDialog.Model> models = new ArrayList<>();
        models.add(new BottomChoiceDialogModel.TitleModel(new Value<>(data.title, null)));
        for (CustomerDemandTypeListVo.CustomerDemandTypeItemVo demandTypeItemVo : data.list) {
            final Value<CustomerDemandTypeListVo.CustomerDemandTypeItemVo> itemVoValue =
                    new Value<>(demandTypeItemVo.name, demandTypeItemVo);
            models.add(new OperateDialog.Model<View, CustomerDemandTypeListVo.CustomerDemandTypeItemVo>(itemVoValue) {
                @Override
                protected View createItemView(Context context) {
                    View view = View.inflate(context, R.layout.bottom_choice_item_text_view, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                    textView.setText(itemVoValue.getTitle());
                    return view;
                }
            });
        }
        models.add(new BottomChoiceDialogModel.FooterModel(new Value<>(UIUtils.getString(R.string.cancel), null)));

        OperateDialog operateDialog = DialogUtils.creatBottomChoiceDialog(models);
        operateDialog.setOnClickListener(new OperateDialog.OnClickListener() {
            @Override
            public void onClick(OperateDialog.Model model) {
                if (model.getValue().getContent() instanceof CustomerDemandTypeListVo.CustomerDemandTypeItemVo) {
                    CustomerDemandTypeListVo.CustomerDemandTypeItemVo content =
                            (CustomerDemandTypeListVo.CustomerDemandTypeItemVo) model.getValue().getContent();
                    goToInputBookShow(content);
                }
            }
        });
        operateDialog.show(getActivity().getSupportFragmentManager());
    }

    /**
     * Handles the chosen type by its action. -1 shows its message when it is non-empty, 1 opens
     * the input page with item.value and request code 1, 2 asks before opening the list pager with
     * 2, and 3 opens its url with request code 1. Any other action does nothing.
     */
    public void goToInputBookShow(CustomerDemandTypeListVo.CustomerDemandTypeItemVo item) {
        switch (item.action) {
            case -1:
                if (!TextUtils.isEmpty(item.msg)) {
                    ToastUtilWrapper.toast(item.msg);
                }
                break;

            case 1:
                BookShowInputActivity.startForResult(
                        getActivity(), customerId, item.value, 1);
                break;

            case 2:
                new MyAlertDialog(getActivity())
                        .setMessage(R.string.cu_input_permission_prompt)
                        .setPositiveButton(R.string.cu_dialog_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                BookShowListPagerActivity.startActivity(
                                        getActivity(), 2);
                            }
                        })
                        .setNegativeButton(R.string.cu_dialog_negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                            }
                        }).show();
                break;

            case 3:
                if (!TextUtils.isEmpty(item.url)) {
                    CustomerBusUtil.startForResult(getActivity(), item.url, 1, null);
                }
                break;

        }
    }
}
