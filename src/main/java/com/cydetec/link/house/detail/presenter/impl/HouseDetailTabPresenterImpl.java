/*
 * Presenter for one house detail tab. It loads the tab's cards from HouseSourceApi and rebuilds
 * the shared models list from them. It turns row clicks into scheme navigation, explanation
 * dialogs or follow-up requests, and posts exposure and click statistics on a thread pool. The
 * params map is filled in init and then sent by loadApi and reused by outsideShow. onClickViews
 * decides which views receive clicks, and onClick then routes each click by view id and model
 * type. Exposure reporting reads the same models list the view renders.
 */
package com.cydetec.link.house.detail.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.dialog.CheckCommonDialog;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.mvp.EmptyModel;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.detail.activity.HouseNewDetailActivity;
import com.cydetec.link.house.detail.bean.newdetail.ButtonItemVo;
import com.cydetec.link.house.detail.bean.newdetail.FollowInfoItemVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseNewDetailVo;
import com.cydetec.link.house.detail.bean.newdetail.OutsideShowItemVo;
import com.cydetec.link.house.detail.bean.newdetail.SingleItemVo;
import com.cydetec.link.house.detail.bean.newdetail.TaskFrameItemVo;
import com.cydetec.link.house.detail.bean.newdetail.TwoLineItemVo;
import com.cydetec.link.house.detail.iview.IHouseDetailView;
import com.cydetec.link.house.detail.model.ButtonItemModel;
import com.cydetec.link.house.detail.model.DetailCardTitleModel;
import com.cydetec.link.house.detail.model.DetailOutSideShowModel;
import com.cydetec.link.house.detail.model.ExplainItemModel;
import com.cydetec.link.house.detail.model.FollowItemModel;
import com.cydetec.link.house.detail.model.HouseNewModelCreator;
import com.cydetec.link.house.detail.model.HouseTaskFrameItemModel;
import com.cydetec.link.house.detail.model.HouseTaskFrameTitleModel;
import com.cydetec.link.house.detail.model.NiceHouseExpandButtonModel;
import com.cydetec.link.house.detail.model.NiceHouseStatusItemModel;
import com.cydetec.link.house.detail.model.NiceHouseTitleImageModel;
import com.cydetec.link.house.detail.model.NumberDoubleItem;
import com.cydetec.link.house.detail.model.NumberFourItem;
import com.cydetec.link.house.detail.model.NumberSingleItem;
import com.cydetec.link.house.detail.model.NumberTripleItem;
import com.cydetec.link.house.detail.model.SimilarHouseModel;
import com.cydetec.link.house.detail.model.SingleLineModel;
import com.cydetec.link.house.detail.model.SingleLineTwoRow;
import com.cydetec.link.house.detail.model.TenantDemandModel;
import com.cydetec.link.house.detail.model.TwoLineItemModel;
import com.cydetec.link.house.detail.presenter.IBaseHouseDetailTabPresenter;
import com.cydetec.link.house.detail.presenter.IHouseDetailTabPresenter;
import com.cydetec.link.house.detail.utils.BrowserIntentUtil;
import com.cydetec.link.house.detail.utils.ExtranetDisplayDialogHelper;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Works against the inherited params map, models list, httpStatus and next field, and reaches the
 * screen only through getView() and getActivity(), both of which may be null.
 */
public class HouseDetailTabPresenterImpl extends
        BaseHouseDetailTabPresenterImpl<IHouseDetailView> implements IHouseDetailTabPresenter {
    /**
     * Intent extra key whose value is sent to the detail API as "housedelCode" and later read back
     * from params for the outside-show request.
     */
    public static final String HOUSE_DEL_CODE = "house_del_code";
    public static final String KEY_TAB = "key_tab";
    /**
     * Status values compared with the outside-show response in outsideShow; any other status leads
     * to no action.
     */
    private static final int SEXTRANNET_STATUS_DISPLAY = 1;
    private static final int SEXTRANNET_STATUS_NOT_DISPLAY = 0;

    public HouseDetailTabPresenterImpl(IHouseDetailView view) {
        super(view);
    }

    /**
     * Calls the base init first, then copies the two optional extras into params; a missing or
     * empty extra adds no key, so the request simply omits it.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);
        String houseDelCode = intent.getStringExtra(HOUSE_DEL_CODE);
        if (!TextUtils.isEmpty(houseDelCode)) {
            params.put("housedelCode", houseDelCode);
        }
        // The tab key string is passed through as is, without being split or checked.
        String tabKeys = intent.getStringExtra(KEY_TAB);
        if (!TextUtils.isEmpty(tabKeys)) {
            params.put("tabKeys", tabKeys);
        }
    }

    /**
     * isLoadMore is true when the user taps the empty placeholder to retry, and false for the
     * normal first load; the flag only changes how empty and successful results are reported back
     * to the view.
     */
    @Override
    public void loadApi(final boolean isLoadMore) {
        final IHouseDetailView iHouseDetailView = getView();
        final HouseNewDetailActivity houseNewDetailActivity = getActivity();
        // Stops before any request when the view has gone or the activity is finishing, so no
        // callback can later touch a dead screen.
        if (iHouseDetailView == null || houseNewDetailActivity == null
                || houseNewDetailActivity.isFinishing()) {
            return;
        }
        // Marked as loading before execute so the base class can tell a request is in flight.
        httpStatus = IBaseHouseDetailTabPresenter.HttpCallStatus.LOADING;
        execute(new HouseHttpCall<HouseNewDetailVo>(isLoadMore) {

            @Override
            public HttpCall<Result<HouseNewDetailVo>> createHttpCall() {
                return ServiceGenerator.createService(HouseSourceApi.class)
                        .getHouseNewDetailInfo(params);
            }

            // The base onSuccess runs first, then models is replaced by a new list, so cards from
            // an earlier load never mix with this response.
            @Override
            public void onSuccess(HouseNewDetailVo houseNewDetailVo) {
                super.onSuccess(houseNewDetailVo);
                models = new ArrayList<>();
                //需要请求下，还是要重置一下请求结果的空界面状态
                if (CollectionUtil.isEmpty(houseNewDetailVo.detailPageCardList)) {
                    // A first load with no cards shows the no-data placeholder; a retry with no
                    // cards calls notifyEmptyModel(false) instead of adding a second placeholder.
                    if (!isLoadMore) {
                        addEmptyModel(UIUtils.getString(R.string.error_no_data), "", UIUtils.getDrawable(R.drawable.img_no_data));
                    } else {
                        notifyEmptyModel(false);
                    }
                    return;
                }
                // The creator also gets the housedel code and whether next is non-null, so the
                // same cards can produce different models depending on that field.
                models.addAll(HouseNewModelCreator.getModels(houseNewDetailVo.detailPageCardList, params.get("housedelCode"), next != null));
                // Only a retry tells the view to refresh with this presenter; a first load leaves
                // rendering to the base call path.
                if (isLoadMore) {
                    iHouseDetailView.retryLoadApiSuccessed(HouseDetailTabPresenterImpl.this);
                }
            }
        });
    }

    /**
     * Runs the base exposure first, then reports tenant-demand exposure and similar-house exposure
     * from the current models.
     */
    @Override
    public void onExpose(RecyclerView recyclerView) {
        super.onExpose(recyclerView);
        // With no models this returns before onExposeRecommend, so similar-house exposure is
        // skipped as well.
        if (!CollectionUtil.isNotEmpty(models)) {
            return;
        }
        // The break after the first match means one tenant exposure is posted per call, however
        // many TenantDemandModel rows exist.
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (model instanceof TenantDemandModel) {
                LJThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        HouseDigStaticsManager.postTenantExpose();
                    }
                });
                break;
            }
        }
        onExposeRecommend(recyclerView);
    }

    /**
     * Branches are tested in order, so the first one whose view and model type match wins. Most
     * use the view id, but two match on the row's itemView. The NumberDouble, NumberTriple and
     * NumberFour branches match on model type alone, so every click on those rows goes to their
     * handlers, which ignore ids other than num_1 to num_4.
     */
    @Override
    public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper hoHolder,
                        final int position, OrdinaryAdapter.AbstractModel model) {
        SingleItemVo singleItemVo;
        TwoLineItemVo twoLineItemVo;
        // Retry from the empty placeholder: the loading flag makes a second tap a no-op until the
        // view resets the model. The model is redrawn before loadApi(true) starts, so the loading
        // state shows at once.
        if (v.getId() == R.id.ll_empty_container && model instanceof EmptyModel) {
            EmptyModel emptyModel = (EmptyModel) model;
            if (emptyModel.isLoading()) {
                return;
            }
            emptyModel.setLoading(true);
            IHouseDetailView iView = getView();
            iView.notifyModel(model);
            loadApi(true);
        } else if (v == hoHolder.itemView && model instanceof SingleLineModel) {
            SingleLineModel singleLineModel = (SingleLineModel) model;
            if (singleLineModel.getItemVo() == null) {
                return;
            }
            toOther(singleLineModel.getItemVo().url, singleLineModel.getItemVo().extData);
        } else if (v.getId() == R.id.img_explain && model instanceof SingleLineModel) {
            //点击中间的小问好
            singleItemVo = ((SingleLineModel) model).getItemVo();
            showTips(singleItemVo);
        } else if (v.getId() == R.id.img_left_explain && model instanceof SingleLineTwoRow) {
            //点击左边图标问好
            SingleLineTwoRow singleLineModel = (SingleLineTwoRow) model;
            if (singleLineModel.getItemVoLeft() == null) {
                return;
            }
            showDialog(singleLineModel.getItemVoLeft().dialog);
        } else if (v.getId() == R.id.ll_container_left && model instanceof SingleLineTwoRow) {
            //整行跳转事件
            SingleLineTwoRow singleLineModel = (SingleLineTwoRow) model;
            if (singleLineModel.getItemVoLeft() == null) {
                return;
            }
            toOther(singleLineModel.getItemVoLeft().url, singleLineModel.getItemVoLeft().extData);
        } else if (v.getId() == R.id.img_right_explain && model instanceof SingleLineTwoRow) {
            //点击右边图标问好
            SingleLineTwoRow singleLineModel = (SingleLineTwoRow) model;
            if (singleLineModel.getItemVoRight() == null) {
                return;
            }
            showDialog(singleLineModel.getItemVoRight().dialog);
        } else if (v.getId() == R.id.ll_container_right && model instanceof SingleLineTwoRow) {
            SingleLineTwoRow singleLineModel = (SingleLineTwoRow) model;
            if (singleLineModel.getItemVoRight() == null) {
                return;
            }
            toOther(singleLineModel.getItemVoRight().url, singleLineModel.getItemVoRight().extData);
        } else if (v.getId() == R.id.common_card_title_layout && model instanceof DetailCardTitleModel) {
            DetailCardTitleModel detailCardTitleModel = (DetailCardTitleModel) model;
            toOther(detailCardTitleModel.getActionUrl(), detailCardTitleModel.getExtData());
        } else if (v.getId() == R.id.tv_cydetec_out_show && model instanceof DetailOutSideShowModel) {
            DetailOutSideShowModel outSideShowModel = (DetailOutSideShowModel) model;
            //外网展示
            outsideShow(outSideShowModel.getCydetecItem());
        } else if (v.getId() == R.id.tv_prirevio_out_show && model instanceof DetailOutSideShowModel) {
            DetailOutSideShowModel outSideShowModel = (DetailOutSideShowModel) model;
            //外网展示
            outsideShow(outSideShowModel.getPrirevioItem());
        } else if (v.getId() == R.id.rl_house_verify_task_new_item && model instanceof HouseTaskFrameItemModel) {
            //任务跳转事件
            HouseTaskFrameItemModel houseTaskFrameItemModel = (HouseTaskFrameItemModel) model;
            TaskFrameItemVo itemVo = houseTaskFrameItemModel.getItemVo();
            if (itemVo == null) {
                return;
            }
            if (itemVo.isTasker()) {
                toOther(itemVo.url, houseTaskFrameItemModel.getExtData());
            } else {
                showDialog(itemVo.dialog);
            }
        } else if (v.getId() == R.id.iv_task_frame_root_close && model instanceof HouseTaskFrameTitleModel) {
            // The close button on a task frame title removes that title's block of rows from the
            // view.
            removeTaskModels(position, (HouseTaskFrameTitleModel) model);
        } else if (v.getId() == R.id.tv_desc && model instanceof ExplainItemModel) {
            ExplainItemModel explainItemModel = (ExplainItemModel) model;
            if (explainItemModel.getExplainItemVo() == null) {
                return;
            }
            toOther(explainItemModel.getExplainItemVo().url, explainItemModel.getExplainItemVo().extData);
        } else if (v.getId() == R.id.ct_num && model instanceof NumberSingleItem) {
            NumberSingleItem numberSingleItem = (NumberSingleItem) model;
            toOther(numberSingleItem.getNumUrl());
        } else if (model instanceof NumberDoubleItem) {
            handleNumberDouble(v.getId(), model);
        } else if (model instanceof NumberTripleItem) {
            handleNumberTriple(v.getId(), model);
        } else if (model instanceof NumberFourItem) {
            handleNumberFour(v.getId(), model);
        } else if (v.getId() == R.id.two_line_root_layout && model instanceof TwoLineItemModel) {
            //点击跳转
            twoLineItemVo = ((TwoLineItemModel) model).getLineInfo();
            if (twoLineItemVo != null) {
                toOther(twoLineItemVo.actionUrl, twoLineItemVo.extData);
            }
        } else if (v.getId() == R.id.button_text_tv && model instanceof ButtonItemModel) {
            //点击跳转
            ButtonItemVo buttonItemVo = ((ButtonItemModel) model).getButtonInfo();
            if (buttonItemVo != null) {
                toOther(buttonItemVo.url, buttonItemVo.extData);
            }
        } else if (v.getId() == R.id.follow_name_tv && model instanceof FollowItemModel) {
            //跟进管家跳转
            FollowInfoItemVo followInfoItemVo = ((FollowItemModel) model).getFollowInfo();
            if (followInfoItemVo != null) {
                toOther(followInfoItemVo.url, followInfoItemVo.extData);
            }
        } else if (v.getId() == R.id.house_nice_house_coin_history && model instanceof NiceHouseStatusItemModel) {
            toOther(((NiceHouseStatusItemModel) model).getCoinRecordUrl());
        } else if (v.getId() == R.id.house_nice_house_reward_explain && model instanceof NiceHouseStatusItemModel) {
            toOther(((NiceHouseStatusItemModel) model).getRewardExplainUrl());
        } else if (v.getId() == R.id.iv_nice_house_title && model instanceof NiceHouseTitleImageModel) {
            toOther(((NiceHouseTitleImageModel) model).getTopImageToUrl());
        } else if (v == hoHolder.itemView && model instanceof NiceHouseExpandButtonModel) {
            // Tapping the expand button row hands off to handleHouseNiceModels, which removes that
            // row and lets the view insert the rest.
            handleHouseNiceModels(position, (NiceHouseExpandButtonModel) model);
        } else if (v.getId() == R.id.view_house_card && model instanceof SimilarHouseModel) {
            toRecommendHouse(((SimilarHouseModel) model).getHouseSourceItem(), position);
        }
    }

    /**
     * Views returned here are the ones whose clicks reach onClick; an id tested in onClick must
     * appear in this list or that branch never fires. The row's own itemView is included last, so
     * whole-row branches can match on v == itemView.
     */
    @Override
    public List<View> onClickViews(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
        return Arrays.asList(viewHolderWrapper.findViewById(R.id.tv_enter_arrow),
                viewHolderWrapper.findViewById(R.id.img_explain),
                viewHolderWrapper.findViewById(R.id.img_left_explain),
                viewHolderWrapper.findViewById(R.id.img_right_explain),
                viewHolderWrapper.findViewById(R.id.common_card_title_layout),
                viewHolderWrapper.findViewById(R.id.tv_cydetec_out_show),
                viewHolderWrapper.findViewById(R.id.tv_prirevio_out_show),
                viewHolderWrapper.findViewById(R.id.iv_task_frame_root_close),
                viewHolderWrapper.findViewById(R.id.tv_cydetec_out_show),
                viewHolderWrapper.findViewById(R.id.tv_prirevio_out_show),
                viewHolderWrapper.findViewById(R.id.iv_task_frame_root_close),
                viewHolderWrapper.findViewById(R.id.two_line_root_layout),
                viewHolderWrapper.findViewById(R.id.button_text_tv),
                viewHolderWrapper.findViewById(R.id.rl_house_verify_task_new_item),
                viewHolderWrapper.findViewById(R.id.tv_desc),
                viewHolderWrapper.findViewById(R.id.ct_num),
                viewHolderWrapper.findViewById(R.id.num_1),
                viewHolderWrapper.findViewById(R.id.num_2),
                viewHolderWrapper.findViewById(R.id.num_3),
                viewHolderWrapper.findViewById(R.id.num_4),
                viewHolderWrapper.findViewById(R.id.follow_name_tv),
                viewHolderWrapper.findViewById(R.id.tv_cydetec_out_show),
                viewHolderWrapper.findViewById(R.id.tv_prirevio_out_show),
                viewHolderWrapper.findViewById(R.id.house_nice_house_coin_history),
                viewHolderWrapper.findViewById(R.id.house_nice_house_reward_explain),
                viewHolderWrapper.findViewById(R.id.iv_nice_house_title),
                viewHolderWrapper.findViewById(R.id.ll_empty_container),
                viewHolderWrapper.findViewById(R.id.ll_container_right),
                viewHolderWrapper.findViewById(R.id.ll_container_left),
                viewHolderWrapper.findViewById(R.id.view_house_card),
                viewHolderWrapper.itemView);
    }

    /**
     * Navigation without statistics: extData is null, so only the URL is acted on.
     */
    private void toOther(String url) {
        toOther(url, null);
    }

    /**
     * The URL action and the statistics post are independent. A row with an empty URL still posts
     * its click event, and a URL with no extData navigates without one.
     */
    private void toOther(String url, Map<String, Object> extData) {
        if (!TextUtils.isEmpty(url) && getActivity() != null) {
            SchemeAction.doUriAction(getActivity(), url);
        }
        if (extData != null) {
            // Expects extData to hold a nested map under "digData"; without it nothing is posted.
            Map<String, Object> digData = (Map<String, Object>) extData.get("digData");
            if (digData == null) {
                return;
            }
            // The event id is taken through String.valueOf, so a numeric id is posted as its text,
            // for example 1024 becomes "1024". The whole digData map is sent as the event's
            // parameters with type "AppClick".
            if (digData.containsKey("evtId")) {
                DigStatisticsManager.post(String.valueOf(digData.get("evtId")), "AppClick", digData);
            }
        }

    }

    /**
     * Guards the activity as well as the item, because showDialog builds the dialog from
     * getActivity().
     */
    private void showTips(SingleItemVo singleItemVo) {
        if (singleItemVo == null || getActivity() == null) {
            return;
        }
        showDialog(singleItemVo.dialog);
    }

    /**
     * A null DialogVo means the item has no explanation, so nothing is shown.
     */
    private void showDialog(DialogVo dialog) {
        if (dialog == null) {
            return;
        }
        // Held as final so each callback below can dismiss the same instance.
        final CheckCommonDialog commonDialog = CheckCommonDialog.newInstance(getActivity()).setData(dialog);
        commonDialog.setCallBack(new CheckCommonDialog.CallBack() {

            @Override
            public void onJumpPage(Context context, DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                // Every callback runs the base behaviour first and then dismisses the dialog. Only
                // the jump callback also opens the button's URL, and only when that URL is
                // non-empty.
                super.onJumpPage(context, buttonVo, dialogVo);
                commonDialog.dismiss();
                if (buttonVo != null && !TextUtils.isEmpty(buttonVo.url)) {
                    CheckCommonDialog.doUrlAction(context, buttonVo.url);
                }

            }

            @Override
            public void onDialogDismiss(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                super.onDialogDismiss(buttonVo, dialogVo);
                commonDialog.dismiss();
            }

            @Override
            public void onExitPage(DialogVo.ButtonVo buttonVo, DialogVo dialogVo) {
                super.onExitPage(buttonVo, dialogVo);
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * 跳转类似房源链接
     */
    private void toRecommendHouse(final HouseSourceListVo item, final int position) {
        // A null item or a missing activity ends the click with neither statistics nor navigation.
        HouseNewDetailActivity activity = getActivity();
        if (item == null || activity == null) {
            return;
        }
        // Only items with delType 1 post the recommend-click event, carrying the house id, the
        // exposure id and the adapter position; navigation below runs for every item.
        if (item.delType == 1) {
            //发送一个点击事件
            LJThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    HouseDigStaticsManager.postDetailRecommendHouseClick(item.houseID, item.fbExpoId,
                            position);
                }
            });
        }
        // Opens another detail screen for the clicked house id, passing 1 as the third argument.
        HouseBusUtil.goToHouseDetailActivity(activity, item.houseID, 1);
    }

    /**
     * 房客外网展示状态
     */
    private void outsideShow(final OutsideShowItemVo.OutSideShow outshowItem) {
        // Sends the current outside-show item through a progress-showing request and reacts to the
        // status the server returns.
        execute(new BottomButtonsPresenterImpl.ProgressHttpCall<OutsideShowItemVo.OutSideShow>(getActivity()) {

            @Override
            public HttpCall<Result<OutsideShowItemVo.OutSideShow>> createHttpCall() {
                // The housedel code comes from params, so a screen started without that extra
                // sends null here.
                return ServiceGenerator.createService(HouseSourceApi.class)
                        .getDisplayExplain(HouseDetailTabPresenterImpl.this.params.get("housedelCode"),
                                outshowItem.appId, outshowItem.status);
            }

            @Override
            public void onSuccess(OutsideShowItemVo.OutSideShow outSideShow) {
                super.onSuccess(outSideShow);
                // Status 1 with a URL opens the browser. Status 1 without a URL shows the reason
                // dialog with false, and status 0 shows it with true. Any other status value shows
                // nothing.
                if (SEXTRANNET_STATUS_DISPLAY == outSideShow.status) {
                    if (!TextUtils.isEmpty(outSideShow.url)) {
                        BrowserIntentUtil.intentToBrowser(HouseDetailTabPresenterImpl.this.getActivity(), outSideShow.url);
                    } else {
                        ExtranetDisplayDialogHelper.create().showExtranetDisplayDialog(
                                HouseDetailTabPresenterImpl.this.getActivity(), outSideShow.reason, false);
                    }
                } else if (outSideShow.status == SEXTRANNET_STATUS_NOT_DISPLAY) {
                    ExtranetDisplayDialogHelper.create().showExtranetDisplayDialog(
                            HouseDetailTabPresenterImpl.this.getActivity(), outSideShow.reason, true);
                }
            }

        });
    }

    /**
     * 4个单元格
     */
    private void handleNumberFour(int resId, OrdinaryAdapter.AbstractModel model) {
        // Maps num_1 to num_4 onto cell indexes 0 to 3, so a tap on num_3 opens getNumUrl(2).
        // Other ids do nothing.
        NumberFourItem numberFourItem = (NumberFourItem) model;
        if (resId == R.id.num_1) {
            toOther(numberFourItem.getNumUrl(0));
        } else if (resId == R.id.num_2) {
            toOther(numberFourItem.getNumUrl(1));
        } else if (resId == R.id.num_3) {
            toOther(numberFourItem.getNumUrl(2));
        } else if (resId == R.id.num_4) {
            toOther(numberFourItem.getNumUrl(3));
        }
    }

    /**
     * 3个单元格
     */
    private void handleNumberTriple(int resId, OrdinaryAdapter.AbstractModel model) {
        // Same mapping for three cells: num_1 to num_3 become indexes 0 to 2, and num_4 is
        // ignored.
        NumberTripleItem numberTripleItem = (NumberTripleItem) model;
        if (resId == R.id.num_1) {
            toOther(numberTripleItem.getNumUrl(0));
        } else if (resId == R.id.num_2) {
            toOther(numberTripleItem.getNumUrl(1));
        } else if (resId == R.id.num_3) {
            toOther(numberTripleItem.getNumUrl(2));
        }
    }

    /**
     * 2个单元格
     */
    private void handleNumberDouble(int resId, OrdinaryAdapter.AbstractModel model) {
        // Two-cell version: num_1 gives index 0 and num_2 gives index 1, while num_3 and num_4
        // fall through with no action.
        NumberDoubleItem numberDoubleItem = (NumberDoubleItem) model;
        if (resId == R.id.num_1) {
            toOther(numberDoubleItem.getNumUrl(0));
        } else if (resId == R.id.num_2) {
            toOther(numberDoubleItem.getNumUrl(1));
        }
    }

    /**
     * 去除任务模块
     */

    private void removeTaskModels(int position, HouseTaskFrameTitleModel model) {
        // Removes getChildCount() rows starting at the title's adapter position; nothing happens
        // if the view has gone.
        IHouseDetailView iView = getView();
        if (iView != null) {
            iView.removeModels(position, model.getChildCount());
        }

    }

    /**
     * 处理house Nice
     */
    private void handleHouseNiceModels(int position, NiceHouseExpandButtonModel niceHouseExpandButtonModel) {
        // The expand button is removed first, and the view is then told the same position, so it
        // can fill the gap the button left.
        IHouseDetailView iView = getView();
        if (iView != null) {
            iView.removeModels(position, 1);
            iView.handleHouseNiceModels(position);
        }
    }

    /**
     * 推荐房源的曝光上报
     */
    private void onExposeRecommend(RecyclerView recyclerView) {
        //获取当前可见的Item
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager gives the last visible position; other layout managers report
        // no similar-house exposure. The range always starts at the first model position rather
        // than the first visible one. For example, with models at 10 to 15 and last visible item
        // 12, realOnExpose(10, 12) runs; with last visible 8, nothing is reported.
        if (layoutManager instanceof LinearLayoutManager) {
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            //当前可以看到相似房源
            if (getLastModelPosition() <= lastVisibleItemPosition) {
                realOnExpose(getFirstModePosition(), getLastModelPosition());
            } else if (getFirstModePosition() <= lastVisibleItemPosition) {
                //部分相似房源可以见
                realOnExpose(getFirstModePosition(), lastVisibleItemPosition);
            }
        }
    }

    /**
     * 进行曝光处理
     */
    private void realOnExpose(int startIndex, int endIndex) {
        // Bails out when the range falls outside the current models list, since the scroll
        // position and models can differ while models is being rebuilt. The indexes are adapter
        // positions, so models is read relative to this tab's first position.
        if (startIndex - getFirstModePosition() < 0 || endIndex - getFirstModePosition() >= models.size()) {
            return;
        }
        // Both ends are inclusive, so the call (10, 12) looks at three models.
        for (int i = startIndex; i <= endIndex; i++) {
            OrdinaryAdapter.AbstractModel model = models.get(i - getFirstModePosition());
            if (model instanceof SimilarHouseModel) {
                final HouseSourceListVo item = ((SimilarHouseModel) model).getHouseSourceItem();
                // isExposed is set before posting, so later scrolls that cover the same item
                // object do not report it again; a rebuilt list with new items reports afresh.
                if (item != null && !item.isExposed) {
                    item.isExposed = true;
                    final int index = i;
                    //发送一个曝光事件
                    LJThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // The reported index is relative to this tab's models: for first
                            // position 10 and i = 12 the event carries 2.
                            HouseDigStaticsManager.postDetailRecommendHouseExpo(item.fbExpoId, index - getFirstModePosition());
                        }
                    });
                }
            }
        }
    }

}
