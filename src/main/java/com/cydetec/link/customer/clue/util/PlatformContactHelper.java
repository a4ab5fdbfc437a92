/*
 * Runs the follow-up flow for a platform clue: dialing the clue, a feedback window listing action
 * cards, a server check before turning the clue into a customer or house entry, and a picker that
 * reports the clue as invalid with a reason. showFeedBackDialog fetches the window, and
 * showClueWindowDialog renders it. Depending on each card's code, a click goes to
 * checkTransformDelegate and then goToAddCustomer or goToAddHouse, or to requestSetInvalid, then
 * showInvalidSelectDialog, then postFeedback, which finally reports to the OnPostFeedbackListener.
 * All steps share the Activity and a set of in-flight HttpCall fields, and onDestroy cancels those
 * calls. The two request codes go to the screens it opens, so the caller can tell their results
 * apart.
 */
package com.cydetec.link.customer.clue.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.alliance.common.base.recyclerview.SpacesItemDecoration;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.util.ContactUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.clue.base.ClueInvalidSelectItemModel;
import com.cydetec.link.customer.clue.base.ClueWindowItemModel;
import com.cydetec.link.customer.clue.base.GridSpaceItemDecoration;
import com.cydetec.link.customer.clue.model.ClueContactVo;
import com.cydetec.link.customer.clue.model.ClueWindowVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.view.CustomerCommonListDialog;
import com.cydetec.link.customer.common.view.ProgressDialog;
import com.cydetec.link.customer.input.model.CustomerInputReqVo;
import com.cydetec.link.customer.input.model.IsCoverPhone;
import com.cydetec.link.customer.input.model.IsFixedPhone;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter.AbstractModel;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 平台线索联系帮助类
 *
 */
public class PlatformContactHelper {
    /**
     * REQUEST_GO_TO_CUSTOMER is passed when goToAddCustomer opens its screen, and
     * REQUEST_GO_TO_HOUSE when goToAddHouse opens its screen.
     */
    public static final int REQUEST_GO_TO_CUSTOMER = 100;
    public static final int REQUEST_GO_TO_HOUSE = 101;

    /**
     * Serves as the context for every dialog, network callback, route and screen start made by
     * this helper, for as long as the helper lives.
     */
    private Activity mActivity;
    /**
     * Each call field holds only the latest request of its kind so onDestroy can cancel it;
     * showFeedBackDialog and requestSetInvalid also cancel the held call before replacing it.
     */
    private HttpCall<Result<ClueWindowVo>> mClueWindowCall;
    private HttpCall<Result<ConnectFeedback>> mInvalidSelectCall;
    private HttpCall<Result> mPostFeedbackCall;
    private HttpCall<Result<ClueContactVo>> mCallHttp;
    private HttpCall<Result> mCheckClueCall;

    /**
     * checkTransformDelegate compares against these values to pick which screen opens after the
     * server check succeeds; any other string opens nothing.
     */
    public interface TransformType {
        String GO_TO_CUSTOMER = "goToCustomer";
        String GO_TO_HOUSE = "goToHouse";
    }


    /**
     * onPostFeedbackSuccess is called only after an invalid reason has been posted successfully,
     * with the chosen reason. onCloseOrNotOperation is called from either dialog's right title
     * icon and from the NOT_OPERATE card.
     */
    public interface OnPostFeedbackListener {

        void onPostFeedbackSuccess(ConnectFeedback.Feedback feedback);

        /**
         * 关闭或者不操作
         */
        void onCloseOrNotOperation();
    }

    public PlatformContactHelper(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * 拨打电话
     * @param clueId 线索Id
     * @param pageType 平台
     * @param requestCode 拨打电话的请求码
     */
    public void goToContactForResult(String clueId,String pageType, int requestCode){
        // The dialog is cancelled at the top of onResponse, before any check, so it closes on
        // every outcome that reaches the callback.
        ProgressDialog progressDialog = new ProgressDialog(new PluginDialogContext(mActivity , LibConfig.getContext()));
        progressDialog.show();
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mCallHttp = api.getPlatformClueContact(pageType, clueId);
        mCallHttp.enqueue(new LinkCallbackAdapter<Result<ClueContactVo>>(mActivity) {
            @Override
            public void onResponse(Result<ClueContactVo> data, Response<?> response, Throwable
                    throwable) {
                progressDialog.cancel();
                super.onResponse(data, response, throwable);
                // When the server allows a callback, the returned phone is dialed for a result
                // with the caller's requestCode. Otherwise the route shows the server's message
                // under a fixed title. If the data is missing or not correct, nothing beyond the
                // base handling happens.
                if (dataCorrect && data.data != null) {
                    if(data.data.callback){
                        ContactUtil.goToCallForResult(mActivity, data.data.phone, requestCode);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "无法回拨");
                        bundle.putString("message", data.data.message);
                        bundle.putString("type", "1");//联系人呼叫弹窗状态
                        Router.create("lianjiaatom://customer/method/showContactCheckDialog")
                                .with(bundle)
                                .with("context", mActivity)
                                .call();
                    }
                }
            }
        });
    }

    /**
     * Loads the window configuration for this clue type, platform and clue. The dialog is shown
     * only when the card list is non-empty, so an empty list shows nothing and the listener is
     * never called. clueType travels on as the code value, which is used only to rebuild the
     * window later.
     */
    public void showFeedBackDialog(int clueType,String pageType, String clueId, String clueName, String phone,
                                   OnPostFeedbackListener listener) {
        // Cancelling the held request first keeps an earlier, still pending response from opening
        // a second window.
        if(mClueWindowCall != null){
            mClueWindowCall.cancel();
        }
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mClueWindowCall = api.getClueWindow(clueType, pageType, clueId);
        mClueWindowCall.enqueue(new LinkCallbackAdapter<Result<ClueWindowVo>>(mActivity){
            @Override
            public void onResponse(Result<ClueWindowVo> data, Response<?> response,
                                   Throwable throwable) {
                super.onResponse(data, response, throwable);
                if(dataCorrect && data.data != null && CollectionUtil.isNotEmpty(data.data.cardList)){
                    showClueWindowDialog(data.data, clueType, pageType, clueId,clueName,phone, listener);
                }
            }
        });
    }

    /**
     * Asks the server to check the clue before any transfer and opens a screen only if the result
     * is correct. houseInfo is used only for the house path; clueName, phone and convertType are
     * used only for the customer path.
     */
    private void checkTransformDelegate(String pageType, String clueId, String clueName, String phone,
                                        String houseInfo, String convertType, String transformType) {
        MyProgressBar myProgressBar = new MyProgressBar(mActivity);
        myProgressBar.show();
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mCheckClueCall = api.checkPlatformClue(pageType, clueId, 2);
        mCheckClueCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                // The progress bar is dismissed before the base handling, so it also closes when
                // the check fails.
                myProgressBar.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    if (TextUtils.equals(transformType, TransformType.GO_TO_CUSTOMER)) {
                        goToAddCustomer(clueId, clueName, phone, convertType);
                    } else if (TextUtils.equals(transformType, TransformType.GO_TO_HOUSE)) {
                        goToAddHouse(houseInfo);
                    }
                }
            }
        });
    }

    /**
     * Fills the add-customer request from the clue. clueId goes into allCustomerId, and
     * convertType falls back to "3" when it is null or empty: "" becomes "3", while "5" stays "5".
     */
    private void goToAddCustomer(String clueId, String clueName, String phone, String convertType) {
        CustomerInputReqVo customerInputReqVo = new CustomerInputReqVo();
        customerInputReqVo.name = clueName;
        customerInputReqVo.phone = phone;
        customerInputReqVo.convertType = TextUtils.isEmpty(convertType) ? "3" : convertType;
        customerInputReqVo.allCustomerId = clueId;

        // The screen is started with the fixed-phone and cover-phone flags and
        // REQUEST_GO_TO_CUSTOMER as its request code.
        CustomerBusUtil.startAddCustomerForResultWithFixAndCoverPhone(mActivity, customerInputReqVo, IsFixedPhone.PHONE_FIXED, IsCoverPhone.PHONE_COVER, REQUEST_GO_TO_CUSTOMER);
    }

    private void goToAddHouse(String houseInfo) {
        // houseInfo is passed through unchanged, and the result comes back under
        // REQUEST_GO_TO_HOUSE.
        CustomerBusUtil.startAddNewHouseActivityForResult(mActivity, houseInfo, REQUEST_GO_TO_HOUSE);
    }

    /**
     * Builds one item per non-null card and skips null cards. There are two click paths: a text
     * click inside an item handles only the add-customer and add-house codes, while a row click
     * handles those plus TO_SET_INVALID and NOT_OPERATE. code is not read here; it is handed to
     * requestSetInvalid so the window can be rebuilt from the picker's back arrow.
     */
    private void showClueWindowDialog(ClueWindowVo windowVo, int code, String pageType, String clueId,
                                      String clueName,String phone, OnPostFeedbackListener listener){
        final CustomerCommonListDialog dlg = new CustomerCommonListDialog(mActivity, LibConfig.getContext());
        List<AbstractModel<?>> models = new ArrayList<>();
        for(final ClueWindowVo.CardVo cardVo : windowVo.cardList){
            if(cardVo != null){
                ClueWindowItemModel model = new ClueWindowItemModel(cardVo,
                        new ClueWindowItemModel.OnTextClickListener() {
                            @Override
                            public void onTextClick() {
                                // On this text-link path, the invalid and not-operate codes do
                                // nothing and the dialog stays open.
                                if(cardVo.code == ClueWindowVo.CodeType.TO_ADD_CUSTOMER){
                                    checkTransformDelegate(
                                            pageType, clueId,clueName,phone, cardVo.transferHouseInfo,
                                            cardVo.convertType, TransformType.GO_TO_CUSTOMER);
                                    dlg.cancel();
                                } else if(cardVo.code == ClueWindowVo.CodeType.TO_ADD_HOUSE){
                                    checkTransformDelegate(
                                            pageType, clueId,clueName, phone, cardVo.transferHouseInfo, cardVo.convertType,
                                            TransformType.GO_TO_HOUSE
                                    );
                                    dlg.cancel();
                                }
                            }
                        });
                models.add(model);
            }
        }
        // With outside touches ignored, the dialog can close only through the close icon or a
        // handled card, so each way out either acts on the clue or notifies the listener.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setTitleText(windowVo.title)
                .setModels(models)
                .setLayoutManager(new LinearLayoutManager(mActivity))
                .setItemDecoration(new SpacesItemDecoration(UIUtils.dip2px(mActivity, 10),
                        UIUtils.getColor(R.color.white)))
                .setTitleRightIconListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the handler stops without notifying
                        // the listener or closing the dialog.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }

                        if (listener != null) {
                            listener.onCloseOrNotOperation();
                        }
                        dialog.cancel();
                    }
                })
                .setOnItemClickListener(new CustomerCommonListDialog.OnItemClickListener() {

                    @Override
                    public View onClickView(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                        return viewHolderWrapper.itemView;
                    }

                    @Override
                    public void onModelClick(View view, int i, OrdinaryAdapter.AbstractModel abstractModel, DefaultAdapter defaultAdapter) {
                        if(abstractModel instanceof ClueWindowItemModel){
                            ClueWindowVo.CardVo cardVo = ((ClueWindowItemModel)abstractModel).getCardVo();
                            // TO_ADD_CUSTOMER and TO_ADD_HOUSE start a transfer, TO_SET_INVALID
                            // opens the invalid-reason picker, and NOT_OPERATE only tells the
                            // listener. Any other code leaves the dialog open.
                            switch (cardVo.code){
                                case ClueWindowVo.CodeType.TO_ADD_CUSTOMER:
                                    checkTransformDelegate(
                                            pageType, clueId,clueName,phone, cardVo.transferHouseInfo,
                                            cardVo.convertType,
                                            TransformType.GO_TO_CUSTOMER
                                    );
                                    dlg.cancel();
                                    break;
                                case ClueWindowVo.CodeType.TO_ADD_HOUSE:
                                    checkTransformDelegate(
                                            pageType, clueId,clueName,phone, cardVo.transferHouseInfo,
                                            cardVo.convertType,
                                            TransformType.GO_TO_HOUSE
                                    );
                                    dlg.cancel();
                                    break;
                                case ClueWindowVo.CodeType.TO_SET_INVALID:// 线索无效，请求无效上报接口
                                    // Passing true gives the reason picker a back arrow that
                                    // rebuilds this same window from windowVo. The window is
                                    // cancelled at once, before the reasons load, so if that
                                    // request fails or returns no reasons, no dialog remains on
                                    // screen.
                                    requestSetInvalid(pageType, clueId, true, listener, windowVo, code, clueName,phone);
                                    dlg.cancel();
                                    break;
                                case ClueWindowVo.CodeType.NOT_OPERATE:
                                    if (listener != null) {
                                        listener.onCloseOrNotOperation();
                                    }
                                    dlg.cancel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public List<? extends View> onClickViewArrays(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                        return null;
                    }
                })
                .show();
    }

    /**
     * Shows a loading bar, cancels any earlier reasons request and loads the invalid reasons for
     * pageType. The picker opens only for a non-empty list. windowVo, code, clueName and phone are
     * only carried through so the back arrow can rebuild the window.
     */
    public void requestSetInvalid(String pageType, String clueId, boolean isShowBack, final OnPostFeedbackListener listener,
                                  final ClueWindowVo windowVo, final int code, final String clueName, final String phone) {
        final MyProgressBar loading = new MyProgressBar(mActivity);
        loading.show();
        if(mInvalidSelectCall != null){
            mInvalidSelectCall.cancel();
        }
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mInvalidSelectCall = api.getClueInvalidSelections(pageType);
        mInvalidSelectCall.enqueue(new LinkCallbackAdapter<Result<ConnectFeedback>>(mActivity) {

            @Override
            public void onResponse(Result<ConnectFeedback> result, Response<?> response,
                                   Throwable throwable) {
                // Loading is dismissed before the result is checked, so it closes on every outcome
                // that reaches the callback.
                loading.dismiss();
                super.onResponse(result, response, throwable);
                if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.listData)) {
                    showInvalidSelectDialog(result.data.listData, isShowBack, pageType, clueId, listener,
                            windowVo, code, clueName, phone);
                }
            }
        });
    }

    /**
     * 直接弹提交线索的选项
     * @param clueId
     */
    public void requestSetInvalidNoBack(String clueId, final OnPostFeedbackListener listener){
        // With isShowBack false and a null window, the picker has no back arrow. The reasons are
        // fetched, and the feedback is later posted, with an empty pageType.
        requestSetInvalid("",clueId,false, listener, null, 0,"","");
    }

    /**
     * Wraps each non-null reason in an item model and lays the items out in a two-column grid. The
     * single selection lives in each Feedback's isChecked flag, which the item click handler keeps
     * to at most one checked item. The bottom button reads those flags through getSelectFeedback.
     */
    private void showInvalidSelectDialog(List<ConnectFeedback.Feedback> models, boolean isShowBack, String pageType,
                                         String clueId, final OnPostFeedbackListener listener,
                                         final ClueWindowVo windowVo, final int code, final String clueName,
                                         final String phone){
        List<AbstractModel<?>> invalidItemModels = new ArrayList<>();
        for(ConnectFeedback.Feedback feedback : models){
            if(feedback != null) {
                invalidItemModels.add(new ClueInvalidSelectItemModel(feedback));
            }
        }
        final CustomerCommonListDialog dlg = new CustomerCommonListDialog(mActivity, LibConfig.getContext());
        dlg.setCanceledOnTouchOutside(false);
        // The back arrow exists only when isShowBack is true; it cancels the picker before
        // reopening the window, so the two dialogs never show together.
        if(isShowBack) {
            dlg.setTitleLeftIconListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    dialog.cancel();
                    if (windowVo != null) {
                        // The rebuilt window keeps the original listener, so closing it or
                        // picking code 4 still reaches it.
                        showClueWindowDialog(windowVo, code, pageType, clueId, clueName,phone, listener);
                    }
                }
            });
        }
        dlg.setTitleText(R.string.cu_platform_clue_invalid_reason)
                .setModels(invalidItemModels)
                .setLayoutManager(new GridLayoutManager(mActivity, 2))
                .setItemDecoration(new GridSpaceItemDecoration(mActivity,
                        UIUtils.dip2px(mActivity, 10), 10))
                .setTitleRightIconListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }

                        if (listener != null) {
                            listener.onCloseOrNotOperation();
                        }
                        dialog.cancel();
                    }
                })
                .setBottomListener(UIUtils.getString(R.string.cu_platform_clue_invalid_reason_btntext),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }

                                // Takes the first checked reason. If none is checked, a hint toast
                                // appears and the picker stays open. Otherwise the feedback is
                                // posted and the picker closes without waiting for the response.
                                AbstractModel selectModel = getSelectFeedback(invalidItemModels);
                                if(selectModel instanceof ClueInvalidSelectItemModel &&
                                        ((ClueInvalidSelectItemModel)selectModel).getFeedback() != null){
                                    postFeedback(
                                            pageType, clueId,
                                            ((ClueInvalidSelectItemModel) selectModel).getFeedback(),
                                            listener);
                                    dialog.cancel();
                                } else{
                                    ToastUtilWrapper.toast(UIUtils.getString(R.string.cu_platform_clue_feed_back_hint));
                                }
                            }
                        })
                .setOnItemClickListener(new CustomerCommonListDialog.OnItemClickListener() {
                    @Override
                    public View onClickView(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                        return viewHolderWrapper.itemView;
                    }

                    @Override
                    public void onModelClick(View view, int i, AbstractModel abstractModel, DefaultAdapter defaultAdapter) {
                        if(abstractModel instanceof ClueInvalidSelectItemModel) {
                            // Returning before any flag changes keeps the flags and the displayed
                            // items from drifting apart when no adapter is supplied.
                            if (defaultAdapter == null) {
                                return;
                            }
                            ClueInvalidSelectItemModel model = (ClueInvalidSelectItemModel) abstractModel;
                            ConnectFeedback.Feedback feedback = model.getFeedback();
                            // Tapping an unchecked reason checks it and clears at most one other
                            // checked item; one is enough because only one can be checked at a
                            // time. For example, with A checked, tapping B checks B, clears A and
                            // stops the loop at A. Tapping a reason that is already checked does
                            // nothing, so a choice can be replaced but not cleared.
                            if (!feedback.isChecked) {
                                feedback.isChecked = true;
                                model.setFeedback(feedback);
                                defaultAdapter.notifyModelChanged(abstractModel);
                                // 单选：取消之前选中的那一项
                                for (AbstractModel otherModel : invalidItemModels) {

                                    if (otherModel instanceof ClueInvalidSelectItemModel && otherModel != abstractModel) {
                                        ClueInvalidSelectItemModel otherSelectModel =
                                                ((ClueInvalidSelectItemModel) otherModel);
                                        ConnectFeedback.Feedback otherFeedback = otherSelectModel.getFeedback();
                                        if (otherFeedback.isChecked) {
                                            otherFeedback.isChecked = false;
                                            otherSelectModel.setFeedback(otherFeedback);
                                            defaultAdapter.notifyModelChanged(otherModel);
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public List<? extends View> onClickViewArrays(OrdinaryAdapter.ViewHolderWrapper viewHolderWrapper) {
                        return null;
                    }
                })
                .show();
    }

    /**
     * Returns the first item model whose feedback is checked, or null when none is checked or the
     * list is empty.
     */
    private AbstractModel getSelectFeedback(List<AbstractModel<?>> invalidItemModels) {
        for(AbstractModel model : invalidItemModels){
            if(model instanceof ClueInvalidSelectItemModel){
                if(((ClueInvalidSelectItemModel)model).getFeedback().isChecked){
                    return model;
                }
            }

        }
        return  null;
    }

    /**
     * Sends the reason's code as a string, so a code of 7 is posted as "7". On success it shows a
     * toast and passes the same Feedback object to the listener.
     */
    private void postFeedback(String pageType, String clueId, ConnectFeedback.Feedback feedback, final OnPostFeedbackListener listener) {
        final MyProgressBar loading = new MyProgressBar(mActivity);
        loading.show();
        CustomerApi api = ServiceGenerator.createService(CustomerApi.class);
        mPostFeedbackCall = api.postPlatformClueFeedback(pageType, clueId, String.valueOf(feedback.code));
        mPostFeedbackCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {

            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                // Here the base handling runs before the loading bar is dismissed, the opposite of
                // the order in the other callbacks.
                super.onResponse(result, response, throwable);
                loading.dismiss();
                if (dataCorrect) {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.submit_success));
                    if (listener != null) {
                        listener.onPostFeedbackSuccess(feedback);
                    }
                }
            }
        });
    }

    /**
     * Cancels each held call that exists and is not yet cancelled. Their callbacks show dialogs
     * and start screens through mActivity, so this belongs in the owner's teardown.
     */
    public void onDestroy(){
        if(mPostFeedbackCall != null && !mPostFeedbackCall.isCanceled()){
            mPostFeedbackCall.cancel();
        }
        if(mCallHttp != null && !mCallHttp.isCanceled()){
            mCallHttp.cancel();
        }
        if(mClueWindowCall != null && !mClueWindowCall.isCanceled()){
            mClueWindowCall.cancel();
        }
        if(mInvalidSelectCall !=null && !mInvalidSelectCall.isCanceled()){
            mInvalidSelectCall.cancel();
        }
        if(mCheckClueCall != null && !mCheckClueCall.isCanceled()){
            mCheckClueCall.cancel();
        }
    }

}
