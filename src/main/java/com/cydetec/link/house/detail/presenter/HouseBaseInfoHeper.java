/*
 * Binds three parts of a house detail screen for a host that creates it with newInstance and calls
 * onDestroy at teardown. checkSurveyPermission sends a survey check for the house and the current
 * user, keeps only the latest request in mCheckSurveyCall, and routes the reply by status to a web
 * page, an activity, a toast or a dialog. prepareHouseTask rebuilds a LinearLayout as a title row,
 * one row per task frame and a gray footer; each row opens a link or a dialog, depending on its
 * frame. prepareHouseContract shows, wires or hides the online contract row according to the
 * operation type.
 */
package com.cydetec.link.house.detail.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dialog.HouseCheckCommonDialog;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.activity.HouseSurveyVerifyActivity;
import com.cydetec.link.house.detail.bean.HouseFormOperationVO;
import com.cydetec.link.house.detail.bean.HouseSurveyCheckVo;
import com.cydetec.link.house.detail.bean.HouseTaskItemVo;
import com.cydetec.link.house.detail.dialog.HouseSurveyDialog;
import com.cydetec.link.house.onlineCommission.ContractInputActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class HouseBaseInfoHeper {

    /**
     * Heights in dp, converted to pixels for the screen; the title row and each task row share
     * TASK_ITEM_HEIGHT.
     */
    private final int TASK_ITEM_HEIGHT = 54;
    private final int TASK_FOOT_HEIGHT = 10;

    /**
     * The pending survey check. Each checkSurveyPermission call replaces it, and both that method
     * and onDestroy cancel it.
     */
    private HttpCall<Result<HouseSurveyCheckVo>> mCheckSurveyCall;


    public static HouseBaseInfoHeper newInstance() {
        return new HouseBaseInfoHeper();
    }



    // 权调相关
    public void checkSurveyPermission(final Context context, HouseSourceApi houseSourceApi, final String houseID, final String delType) {
        // Each call makes its own progress bar, and onResponse dismisses it first, so every reply
        // path hides it, unknown statuses included.
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        // A check that is still in flight is cancelled before the new one is sent.
        if (mCheckSurveyCall != null) {
            mCheckSurveyCall.cancel();
        }
        mCheckSurveyCall = houseSourceApi.checkHouseSurvey(houseID, HouseUtil.getUserId());
        mCheckSurveyCall.enqueue(new LinkCallbackAdapter<Result<HouseSurveyCheckVo>>(context) {
            @Override
            public void onResponse(Result<HouseSurveyCheckVo> result, Response<?> response, Throwable throwable) {
                progressBar.dismiss();
                super.onResponse(result, response, throwable);
                // dataCorrect comes from LinkCallbackAdapter and is read only after
                // super.onResponse has run; a false flag or a null payload ends in the generic
                // error toast.
                if (!dataCorrect || result.data == null) {
                    ToastUtilWrapper.toast(R.string.house_vote_error_tip);
                    return;
                }
                HouseSurveyCheckVo checkVo = result.data;
                // Status 1 opens rushiUrl in a web view, and 5 opens the verify activity with that
                // same url. Statuses 2 and 6 toast the server's detail text, and 4 opens the
                // survey dialog with the full check result. Any other status does nothing.
                switch (checkVo.status) {
                    case 1:
                        HouseBusUtil.startCommonWebView(context, checkVo.rushiUrl, null);
                        break;
                    case 5:
                        HouseSurveyVerifyActivity.start(context, houseID, delType, checkVo.rushiUrl);
                        break;
                    case 2:
                    case 6:
                        ToastUtilWrapper.toast(result.data.detail);
                        break;
                    case 4:
                        HouseSurveyDialog.newInstance(context)
                                .setDelType(delType)
                                .setHouseId(houseID)
                                .setSurveyCheckVo(result.data)
                                .show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void prepareHouseTask(HouseTaskItemVo houseTaskItemVo, LinearLayout hasAgentGroup, Context context) {
        // A null item or an empty frame list hides the whole group and leaves its old children in
        // place.
        if (houseTaskItemVo == null || !CollectionUtil.isNotEmpty(houseTaskItemVo.taskFrames)) {
            hasAgentGroup.setVisibility(View.GONE);
            return;
        }
        hasAgentGroup.setVisibility(View.VISIBLE);
        // Old rows are removed first, so a second call rebuilds the group instead of appending to
        // it.
        hasAgentGroup.removeAllViews();
        // 添加标题
        hasAgentGroup.addView(getTaskTitleView(context, houseTaskItemVo));
        for (int i = 0; i < houseTaskItemVo.taskFrames.size(); i++) {
            HouseTaskItemVo.TaskFrame frame = houseTaskItemVo.taskFrames.get(i);

            // The frame's tasker flag chooses the row style and is passed on as hasAgent.
            boolean isTasker = frame.isTasker();
            // Example: with three frames, only i = 2 is last, so only that row hides its divider.
            boolean lastOne = (i == houseTaskItemVo.taskFrames.size() - 1);
            hasAgentGroup.addView(getTaskItemView(context, frame, lastOne, isTasker));
        }
        // 添加底部
        hasAgentGroup.addView(getTaskFootView(context));
    }

    /**
     * Drives the contract row from operationType. Value 0 shows the description with no click and
     * a hidden arrow, and 1 and 2 show it with an arrow and a click target. Any other value hides
     * the row. formOperationVO is read directly, so it must not be null.
     */
    public void prepareHouseContract(Context context, HouseFormOperationVO formOperationVO, LinearLayout linearLayout, String houseDelID) {
        // 线上委托信息 展示设置
        switch (formOperationVO.operationType) {
            case 0: {
                linearLayout.setVisibility(View.VISIBLE);
                TextView tv = linearLayout.findViewById(R.id.house_source_detail_layout_contract_description_tv);
                UIUtils.setTextEmptyGone(tv, formOperationVO.operationDesc);
                // Clears any click listener left by an earlier type 1 or 2 binding on the same
                // layout.
                linearLayout.setOnClickListener(null);
                // INVISIBLE keeps the arrow's space, so the text is laid out the same as in the
                // clickable cases.
                linearLayout.findViewById(R.id.contract_arrow).setVisibility(View.INVISIBLE);//隐藏箭头
                break;
            }
            case 1: {
                linearLayout.setVisibility(View.VISIBLE);
                TextView tv = linearLayout.findViewById(R.id.house_source_detail_layout_contract_description_tv);
                UIUtils.setTextEmptyGone(tv, formOperationVO.operationDesc);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // 跳转线上委托录入界面
                        ContractInputActivity.start(context, houseDelID);
                    }
                });
                linearLayout.findViewById(R.id.contract_arrow).setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                linearLayout.setVisibility(View.VISIBLE);
                TextView tv = linearLayout.findViewById(R.id.house_source_detail_layout_contract_description_tv);
                UIUtils.setTextEmptyGone(tv, formOperationVO.operationDesc);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // 跳转线上委托列表界面
                        Bundle bundle = new Bundle();
                        // The house id goes to the Flutter route under the key housedelCode.
                        bundle.putString("housedelCode", houseDelID);
                        FlutterBusUtil.startFlutterActivity(context,
                                "alliance/house/detail/online/signing/list", bundle);
                    }
                });
                linearLayout.findViewById(R.id.contract_arrow).setVisibility(View.VISIBLE);
                break;
            }
            default:
                linearLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancels the pending survey check, if there is one; the host calls this at teardown.
     */
    public void onDestroy() {
        if (mCheckSurveyCall != null) {
            mCheckSurveyCall.cancel();
        }
    }

    /**
     * 构建每一项
     */
    private View getTaskItemView(final Context context, final HouseTaskItemVo.TaskFrame frame, boolean last, boolean hasAgent) {
        // With hasAgent, a row opens frame.url on tap, or, when there is no url, shows urlDesc as
        // HTML and has no click at all. Without hasAgent, the arrow and the dialog appear only
        // when frame.dialog is set.
        final View view = UIUtils.inflate(R.layout.house_verify_task_item);
        TextView leftTv = view.findViewById(R.id.tv_house_verify_task_left);
        TextView middleTv = view.findViewById(R.id.tv_house_verify_task_middle);
        ImageView rightIv = view.findViewById(R.id.iv_house_verify_task_right);
        TextView compterTv = view.findViewById(R.id.tv_house_verify_task_computer);
        View bottomLine = view.findViewById(R.id.view_task_divider);
        if (last) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        if (hasAgent) { // 有经纪人，展示有经纪人文案
            leftTv.setText(frame.handlerTips);
            if (TextUtils.isEmpty(frame.url)) { // 暂无跳转链接，指的是电脑版跳转
                rightIv.setVisibility(View.GONE);
                middleTv.setVisibility(View.GONE);
                UIUtils.setTextFromHtmlEmptyGone(compterTv, frame.urlDesc);
            } else {  // 手机跳转链接
                compterTv.setVisibility(View.GONE);
                rightIv.setVisibility(View.VISIBLE);
                // An empty urlDesc hides the middle text; otherwise the text is rendered as HTML.
                if (TextUtils.isEmpty(frame.urlDesc)) {
                    middleTv.setVisibility(View.GONE);
                } else {
                    middleTv.setVisibility(View.VISIBLE);
                    UIUtils.setTextFromHtml(middleTv, frame.urlDesc);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                        // 做点击上报
                        postHouseTaskListClickDig(frame);
                        // The click is reported before the page opens, with request code 10.
                        NewCommonBusUtil.startForResult(context, frame.url, 10, null);
                    }
                });
            }
        } else { // 无经纪人,展示无经纪人文案，右侧根据frame.dialog是否为空展示箭头
            leftTv.setVisibility(View.VISIBLE);
            middleTv.setVisibility(View.GONE);
            rightIv.setVisibility(View.VISIBLE);
            compterTv.setVisibility(View.GONE);
            leftTv.setText(frame.handlerTips);
            // Without a dialog, the arrow is hidden and no click listener is attached.
            if (frame.dialog == null) {
                rightIv.setVisibility(View.GONE);
            } else {
                rightIv.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        // 做点击上报
                        postHouseTaskListClickDig(frame);

                        // The task dialog is copied into a DialogVo: the title and reason as they
                        // are, an empty subtitle, and each button's type, url and desc in order.
                        // taskDialog.buttons must not be null.
                        final HouseTaskItemVo.Dialog taskDialog = frame.dialog;
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.reasonTitle = taskDialog.reasonTitle;
                        dialogVo.reason = taskDialog.reason;
                        dialogVo.reasonSubTitle = "";

                        List<DialogVo.ButtonVo> buttonVoList = new ArrayList<>();
                        for (int i = 0; i < taskDialog.buttons.size(); i++) {
                            DialogVo.ButtonVo buttonVo = new DialogVo.ButtonVo();
                            buttonVo.type = taskDialog.buttons.get(i).type;
                            buttonVo.url = taskDialog.buttons.get(i).url;
                            buttonVo.desc = taskDialog.buttons.get(i).desc;
                            buttonVoList.add(buttonVo);
                        }
                        dialogVo.buttons = buttonVoList;

                        final HouseCheckCommonDialog commonDialog = HouseCheckCommonDialog.newInstance(context)
                                .setData(dialogVo);
                        // Each of the four callbacks only dismisses the dialog; this code opens
                        // nothing for the chosen button.
                        commonDialog.setCallBack(new HouseCheckCommonDialog.CallBack() {
                            @Override
                            public void onJumpPage(Context context, DialogVo.ButtonVo button) {
                                commonDialog.dismiss();
                            }

                            @Override
                            public void onDialogDismiss() {
                                commonDialog.dismiss();
                            }

                            @Override
                            public void onLinkUrlClick(Context context, String url, String tel) {
                                commonDialog.dismiss();
                            }

                            @Override
                            public void onExitPage() {
                                commonDialog.dismiss();
                            }
                        }).show();
                    }
                });
            }
        }

        // Every task row gets the same fixed height, however long its text is.
        int height = UIUtils.dip2px(context, TASK_ITEM_HEIGHT);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * 构建标题
     */
    private View getTaskTitleView(Context context, HouseTaskItemVo houseTaskItemVo) {
        // The title row uses the same fixed height as the task rows.
        View view = UIUtils.inflate(R.layout.house_verify_task_title);
        TextView tvTitle = view.findViewById(R.id.tv_house_task_entrance_letter);
        tvTitle.setText(houseTaskItemVo.title);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, TASK_ITEM_HEIGHT)));
        return view;
    }

    private View getTaskFootView(Context context) {
        // The footer is a plain full-width view, TASK_FOOT_HEIGHT tall, with a gray background
        // that acts as a spacer.
        View view = new View(context);
        int height = UIUtils.dip2px(context, TASK_FOOT_HEIGHT);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(context.getResources().getColor(R.color.color_f0f1f5));
        return view;
    }

    private void postHouseTaskListClickDig(HouseTaskItemVo.TaskFrame vo) {
        Map<String, String> extData = vo.extData;
        // Nothing is posted unless extData holds an eventId. Both action_name and click_location
        // carry the frame's handlerTips, and the event is sent as AppClick.
        if (extData != null && extData.containsKey("eventId")) {
            Map<String, Object> map = new HashMap<>();
            map.put("action_name", vo.handlerTips);
            map.put("click_location", vo.handlerTips);
            DigStatisticsManager.post(extData.get("eventId"), "AppClick", map);
        }
    }
}
