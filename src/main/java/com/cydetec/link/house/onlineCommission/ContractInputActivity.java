/*
 * Shows an online commission contract form for one house: the form is requested by house id, each
 * returned card becomes an InputCardView, and the cards' values are merged and posted back as
 * JSON. mCardViewList is the shared state: fillView builds it, the fold listeners walk it, and
 * both the save and next-step paths read it. The screen registers on the plugin event bus in
 * onCreate and unregisters in onDestroy, and it closes whenever a HouseDetailRefreshEvent arrives.
 * A back press always goes through a confirmation dialog first.
 */
package com.cydetec.link.house.onlineCommission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.bean.CheckResultBean;
import com.cydetec.link.house.common.bean.form.CommonInputCardVo;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.onlineCommission.api.OnlineCommissionApi;
import com.cydetec.link.house.onlineCommission.view.InputCardView;
import com.cydetec.plugin.alliance.event.HouseDetailRefreshEvent;
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

@PageId("a/app/housedel/view/cert/sign/form")
public class ContractInputActivity extends BaseHttpCallActivity<ListVo<CommonInputCardVo>> {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * This is the "from" extra value that makes a confirmed back press also post a
     * HouseDetailRefreshEvent.
     */
    private static final String FLUTTER = "flutter";
    private LinearLayout mInputContainer;
    private TextView mTvNextStep, mTvInfoSave, mIntroductionTv;
    private NestedScrollView mScrollView;
    /**
     * This is set by onInitIntentData and by the generated param injector from the same "house_id"
     * extra, and it keys both the form load and every post.
     */
    private String mHouseId;
    /**
     * Holds one view per form card, in the order the server sends them, kept index-aligned with
     * mInputContainer's children.
     */
    private List<InputCardView> mCardViewList = new ArrayList<>();
    /**
     * The empty default is overwritten in onInitIntentData and becomes null when the "from" extra
     * is absent; TextUtils.equals in showBackDialog accepts null.
     */
    private String mFrom = "";

    /**
     * Only house_id is set here, so a screen opened this way never posts the refresh event from
     * the back dialog.
     */
    public static void start(Context context, String houseId) {
        Intent intent = new Intent(context, ContractInputActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pan mode makes the keyboard shift the window to keep the focused field visible, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        // Without this registration onReceveFinishEvent never runs; it is paired with the
        // unregister in onDestroy.
        PluginEventBusUtil.register(this);
    }

    @Override
    protected void onInitIntentData() {
        mHouseId = getIntent().getStringExtra("house_id");
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_activity_contract_input_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<CommonInputCardVo>>> getLinkCall() {
        OnlineCommissionApi service = ServiceGenerator.createService(OnlineCommissionApi.class);
        // The request is keyed only by mHouseId, so this depends on the intent data having been
        // read first.
        return service.getHouseFormInfo(mHouseId);
    }

    @Override
    protected void initView(View view) {
        mInputContainer = (LinearLayout) findViewById(R.id.ll_input_container);
        mTvNextStep = (TextView) findViewById(R.id.tv_next_step);
        mScrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        mTvInfoSave = (TextView) findViewById(R.id.tv_info_save);
        mIntroductionTv = (TextView) findViewById(R.id.tv_introduction);
        mIntroductionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge consumes the click and skips the action;
                // every click and dialog handler in this class follows the same pattern.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                openIntroductionPage();
                HouseDigStaticsManager.postOnlineSignClick(HouseUtil.getUserId());
            }
        });
        mTvInfoSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onSaveInputInfo();
            }
        });
        mTvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onNextStep();
            }
        });
    }

    @Override
    protected void fillView(ListVo<CommonInputCardVo> data) {
        // An empty list returns before the clearing below, so any cards already shown stay in
        // place.
        if (CollectionUtil.isEmpty(data.voList)) {
            return;
        }
        // Clearing the container and the list together keeps view positions and list indices
        // matched for the listeners below.
        mInputContainer.removeAllViews();
        mCardViewList.clear();
        for (CommonInputCardVo vo : data.voList) {
            InputCardView card = new InputCardView(this);
            card.setData(vo);
            mCardViewList.add(card);
            mInputContainer.addView(card);
        }
        // Listeners are attached only after every card exists, because each listener walks the
        // whole list.
        for (int i = 0; i < CollectionUtil.size(mCardViewList); i++) {
            InputCardView inputCardView = mCardViewList.get(i);
            final int finalIndex = i;
            inputCardView.setICardViewListener(new InputCardView.ICardViewListener() {
                @Override
                public void onClickUnfold() {
                    // The toggle runs first, so isUnfold below reports the card's new state.
                    inputCardView.switchUnfoldOrFold();
                    // only one card stays unfolded at a time
                    for (int j = 0; j < CollectionUtil.size(mCardViewList); j++) {
                        // For example, with cards A, B and C, opening B folds A and C; if the tap
                        // closed B instead, isUnfold is false and the other cards are left as they
                        // are.
                        if (finalIndex != j && inputCardView.isUnfold()) {
                            mCardViewList.get(j).changeFold();
                        }
                    }
                    if (inputCardView.isUnfold()) {
                        // Posting delays the scroll until the fold changes have been handled, so
                        // getTop reads the card's position after those changes.
                        mScrollView.post(new Runnable() {
                            public void run() {
                                mScrollView.smoothScrollTo(0, inputCardView.getTop());
                            }
                        });
                    }
                }
            });
        }

    }

    private void onNextStep() {
        // Each card's params are merged into one flat map; if a key appears on more than one card,
        // the later card's value wins.
        Map<String, Object> map = new HashMap<>();
        for (InputCardView inputCardView : mCardViewList) {
            String hintMsg = inputCardView.getIncompleteHint();
            // The first card that returns a hint stops the loop: its hint is toasted and no
            // request is sent.
            if (!TextUtils.isEmpty(hintMsg)) {
                ToastUtilWrapper.toast(hintMsg);
                return;
            }
            Map<String, Object> temp = new HashMap<>(inputCardView.getRequestParams());
            map.putAll(temp);
        }
        OnlineCommissionApi service = ServiceGenerator.createService(OnlineCommissionApi.class);
        // The whole form goes as one JSON string next to the house id; onSaveInputInfo sends the
        // same request.
        HttpCall<Result<CheckResultBean>> postHouseFormInfo = service.postHouseFormInfo(mHouseId, JsonTools.toJson(map));
        lifeCycle(postHouseFormInfo);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        postHouseFormInfo.enqueue(new LinkCallbackAdapter<Result<CheckResultBean>>(this) {
            @Override
            public void onResponse(Result<CheckResultBean> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The progress bar is dismissed on every response, failures included, before the
                // null checks return early.
                progressBar.dismiss();
                if (result == null || result.data == null) {
                    return;
                }
                // On success ConfirmStaffActivity starts and this screen is not finished; on a
                // refusal the server's message is toasted.
                if (result.data.isSuccess()) {
                    ConfirmStaffActivity.startWithHouseId(ContractInputActivity.this, mHouseId);
                } else {
                    ToastUtilWrapper.toast(result.data.msg);
                }

            }
        });
    }

    /**
     * Any HouseDetailRefreshEvent on the plugin bus closes this screen, including one posted by
     * its own back dialog after finish was already called.
     */
    @Subscribe
    public void onReceveFinishEvent(HouseDetailRefreshEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving this screen always goes through the confirmation dialog.
        showBackDialog();
    }

    private void showBackDialog() {
        new MyAlertDialog(this).setIcon(R.drawable.icon_alert_prompt).setMessage(R.string.house_online_commission_not_complete)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        finish();
                        // The refresh event is posted only when the screen was opened with the
                        // Flutter origin.
                        if (TextUtils.equals(mFrom, FLUTTER)) {
                            PluginEventBusUtil.post(new HouseDetailRefreshEvent());
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Unlike onNextStep, this skips the incomplete-hint check, so a partly filled form is posted
     * as it stands.
     */
    private void onSaveInputInfo() {
        Map<String, Object> map = new HashMap<>();
        for (InputCardView inputCardView : mCardViewList) {
            Map<String, Object> temp = new HashMap<>(inputCardView.getRequestParams());
            map.putAll(temp);
        }
        OnlineCommissionApi service = ServiceGenerator.createService(OnlineCommissionApi.class);
        HttpCall<Result<CheckResultBean>> postHouseFormInfo = service.postHouseFormInfo(mHouseId, JsonTools.toJson(map));
        lifeCycle(postHouseFormInfo);
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        postHouseFormInfo.enqueue(new LinkCallbackAdapter<Result<CheckResultBean>>(this) {
            @Override
            public void onResponse(Result<CheckResultBean> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                progressBar.dismiss();
                if (result == null || result.data == null) {
                    return;
                }
                // Saving only shows a toast; the screen stays open in both outcomes.
                if (result.data.isSuccess()) {
                    ToastUtilWrapper.toast(R.string.save_success);
                } else {
                    ToastUtilWrapper.toast(R.string.save_failed);
                }

            }
        });
    }

    public void openIntroductionPage() {
        // The introduction is opened through the app's URI scheme handler, using the commission
        // URL from UriUtil.
        SchemeAction.doUriAction(this, UriUtil.getHouseCommissionUrl());
    }
}
