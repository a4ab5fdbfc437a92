/*
 * Builds two parts of a house detail screen: a task block inside a given LinearLayout, and a
 * contract row whose tap action depends on an operation type. prepareHouseTask adds a title row,
 * one row per task frame and a grey footer strip. It gives the title and task rows a 54dp height
 * and the footer 10dp. A task row opens the frame's url for a result, or shows a
 * HouseCheckCommonDialog built from the frame's dialog data, and first posts a click statistic
 * when the frame has an eventId. The close icon is the one piece of shared state: it is stored
 * while the title is built and is then given a listener that hides the whole block.
 */
package com.cydetec.link.house.detail.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.model.house.DialogVo;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseRouterFunction;
import com.cydetec.link.house.common.dialog.HouseCheckCommonDialog;
import com.cydetec.link.house.detail.bean.HouseFormOperationVO;
import com.cydetec.link.house.detail.bean.HouseTaskItemVo;
import com.cydetec.link.house.onlineCommission.ContractInputActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseBaseInfoHelper {
    /**
     * Close icon of the title row built most recently. getTaskTitleView sets it and
     * prepareHouseTask gives it a listener, so it stays null until a title row has been built.
     */
    private ImageView mIvClose;
    /**
     * Height in dp of the title row and of every task row, turned into pixels for each context
     * with dip2px.
     */
    private final int TASK_ITEM_HEIGHT = 54;
    /**
     * Height in dp of the grey spacer added after the last task row.
     */
    private final int TASK_FOOT_HEIGHT = 10;

    /**
     * Every call returns a new helper, so two helpers never share mIvClose.
     */
    public static HouseBaseInfoHelper newInstance() {
        return new HouseBaseInfoHelper();
    }

    /**
     * Passes the house and delegation codes straight to the router's bookSurvey; this method does
     * no checking of its own.
     */
    public void checkSurveyPermission(Context context, String houseCode, String houseDelCode) {
        HouseRouterFunction.bookSurvey(context, houseCode, houseDelCode);
    }

    /**
     * 房源任务
     */
    public void prepareHouseTask(final HouseTaskItemVo data, final LinearLayout houseTaskLayout, final Context context) {
        // Hides the block and builds nothing when the data is null or the frame list is not
        // reported as non-empty, so no old rows stay on screen.
        if (data == null || !CollectionUtil.isNotEmpty(data.taskFrames)) {
            houseTaskLayout.setVisibility(View.GONE);
            return;
        }

        houseTaskLayout.setVisibility(View.VISIBLE);
        // Removing the old children first lets a refresh call this again without adding duplicate
        // rows.
        houseTaskLayout.removeAllViews();
        // The title must be added before the listener below is set, because building the title is
        // what assigns mIvClose.
        houseTaskLayout.addView(getTaskTitleView(context, data));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the analytics bridge returns 1 the click stops here; otherwise the block
                // stays hidden until a later prepareHouseTask call makes it visible again.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                houseTaskLayout.setVisibility(View.GONE);
            }
        });
        // The last frame is flagged so its row has no divider. With three frames, index 2 equals
        // size - 1 and gets no divider.
        for (int i = 0; i < data.taskFrames.size(); i++) {
            HouseTaskItemVo.TaskFrame taskFrame = data.taskFrames.get(i);
            boolean isTasker = taskFrame.isTasker();
            houseTaskLayout.addView(getTaskItemView(context, taskFrame, (i == data.taskFrames.size() - 1), isTasker));
        }
        // The footer goes after the last task row and ends the block.
        houseTaskLayout.addView(getTaskFootView(context));
    }

    /**
     * 房源合同
     */
    public void prepareHouseContract(final Context context, HouseFormOperationVO houseFormOperationVO, LinearLayout houseContractLayout, final String houseDelID) {
        // operationType sets how the row behaves: 0 shows only the text, 1 opens the contract
        // input screen, 2 opens the online signing list, and any other value hides the row.
        // houseFormOperationVO must not be null.
        switch (houseFormOperationVO.operationType) {
            case 0:
                houseContractLayout.setVisibility(View.VISIBLE);
                UIUtils.setTextEmptyGone((TextView) houseContractLayout.findViewById(R.id.house_source_detail_layout_contract_description_tv), houseFormOperationVO.operationDesc);
                // Case 0 clears any click listener left by an earlier type 1 or 2 binding, so the
                // invisible arrow matches a row that cannot be tapped.
                houseContractLayout.setOnClickListener(null);
                houseContractLayout.findViewById(R.id.contract_arrow).setVisibility(View.INVISIBLE);
                break;

            case 1:
                houseContractLayout.setVisibility(View.VISIBLE);
                UIUtils.setTextEmptyGone((TextView) houseContractLayout.findViewById(R.id.house_source_detail_layout_contract_description_tv), houseFormOperationVO.operationDesc);
                // A new listener replaces the old one on every bind, so the row keeps only the
                // latest target.
                houseContractLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        ContractInputActivity.start(context, houseDelID);
                    }
                });
                // Only the two tappable types show the arrow.
                houseContractLayout.findViewById(R.id.contract_arrow).setVisibility(View.VISIBLE);
                break;

            case 2:
                houseContractLayout.setVisibility(View.VISIBLE);
                UIUtils.setTextEmptyGone((TextView) houseContractLayout.findViewById(R.id.house_source_detail_layout_contract_description_tv), houseFormOperationVO.operationDesc);
                houseContractLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // The Flutter page gets the delegation id under the key housedelCode;
                        // renaming the key changes what the page receives.
                        bundle.putString("housedelCode", houseDelID);
                        FlutterBusUtil.startFlutterActivity(context, "alliance/house/detail/online/signing/list", bundle);
                    }
                });
                houseContractLayout.findViewById(R.id.contract_arrow).setVisibility(View.VISIBLE);
                break;

            default:
                houseContractLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one task row and sets it up in one of two ways. A tasker row links to frame.url,
     * and any other row opens a dialog built from frame.dialog. A row with neither target gets no
     * listener and no arrow.
     */
    private View getTaskItemView(final Context context, final HouseTaskItemVo.TaskFrame frame, boolean isLast, boolean isTasker) {
        View taskItemView = UIUtils.inflate(R.layout.house_verify_task_item);
        TextView tvTaskLeft = (TextView) taskItemView.findViewById(R.id.tv_house_verify_task_left);
        TextView tvTaskCenter = (TextView) taskItemView.findViewById(R.id.tv_house_verify_task_middle);
        ImageView ivTaskRight = (ImageView) taskItemView.findViewById(R.id.iv_house_verify_task_right);
        TextView tvTaskComputer = (TextView) taskItemView.findViewById(R.id.tv_house_verify_task_computer);
        View viewDivider = taskItemView.findViewById(R.id.view_task_divider);
        if (isLast) {
            viewDivider.setVisibility(View.GONE);
        } else {
            viewDivider.setVisibility(View.VISIBLE);
        }
        // A tasker row with no url shows only the tips plus urlDesc as HTML in the computer text,
        // and cannot be tapped. With a url, urlDesc moves to the centre text when it is not empty,
        // and the arrow appears.
        if (isTasker) {
            tvTaskLeft.setText(frame.handlerTips);
            if (TextUtils.isEmpty(frame.url)) {
                ivTaskRight.setVisibility(View.GONE);
                tvTaskCenter.setVisibility(View.GONE);
                UIUtils.setTextFromHtmlEmptyGone(tvTaskComputer, frame.urlDesc);
            } else {
                tvTaskComputer.setVisibility(View.GONE);
                ivTaskRight.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(frame.urlDesc)) {
                    tvTaskCenter.setVisibility(View.GONE);
                } else {
                    tvTaskCenter.setVisibility(View.VISIBLE);
                    UIUtils.setTextFromHtml(tvTaskCenter, frame.urlDesc);
                }
                taskItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        postHouseTaskListClickDig(frame);
                        // Opens the frame url for a result with request code 10 and no extras.
                        NewCommonBusUtil.startForResult(context, frame.url, 10, null);
                    }
                });
            }
        } else {
            // Non-tasker rows start with the arrow visible; it is hidden again just below when the
            // frame has no dialog.
            tvTaskLeft.setVisibility(View.VISIBLE);
            tvTaskCenter.setVisibility(View.GONE);
            ivTaskRight.setVisibility(View.VISIBLE);
            tvTaskComputer.setVisibility(View.GONE);
            tvTaskLeft.setText(frame.handlerTips);
            if (frame.dialog == null) {
                ivTaskRight.setVisibility(View.GONE);
            } else {
                ivTaskRight.setVisibility(View.VISIBLE);
                taskItemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        postHouseTaskListClickDig(frame);
                        HouseTaskItemVo.Dialog dialog = frame.dialog;
                        // Copies the task dialog into a DialogVo with an empty subtitle and one
                        // ButtonVo per button, in the same order.
                        DialogVo dialogVo = new DialogVo();
                        dialogVo.reasonTitle = dialog.reasonTitle;
                        dialogVo.reason = dialog.reason;
                        dialogVo.reasonSubTitle = "";
                        List<DialogVo.ButtonVo> buttonVos = new ArrayList<>();
                        for (int j = 0; j < dialog.buttons.size(); j++) {
                            DialogVo.ButtonVo buttonVo = new DialogVo.ButtonVo();
                            buttonVo.type = dialog.buttons.get(j).type;
                            buttonVo.url = dialog.buttons.get(j).url;
                            buttonVo.desc = dialog.buttons.get(j).desc;
                            buttonVos.add(buttonVo);
                        }
                        dialogVo.buttons = buttonVos;
                        final HouseCheckCommonDialog commonDialog = HouseCheckCommonDialog.newInstance(context).setData(dialogVo);
                        // Each callback only dismisses the dialog, so tapping a button, a link or
                        // closing it never navigates from here.
                        commonDialog.setCallBack(new HouseCheckCommonDialog.CallBack() {
                            @Override
                            public void onJumpPage(Context context, DialogVo.ButtonVo buttonVo) {
                                commonDialog.dismiss();
                            }

                            @Override
                            public void onDialogDismiss() {
                                commonDialog.dismiss();
                            }

                            @Override
                            public void onLinkUrlClick(Context context, String linkUrl, String url) {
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
        // Forces the row to TASK_ITEM_HEIGHT dp in pixels, whatever height the inflated layout
        // declares.
        int itemHeight = UIUtils.dip2px(context, TASK_ITEM_HEIGHT);
        taskItemView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return taskItemView;
    }

    /**
     * Builds the header row showing data.title. As a side effect it stores the header's close icon
     * in mIvClose, which prepareHouseTask then wires up.
     */
    private View getTaskTitleView(final Context context, HouseTaskItemVo data) {
        View taskTitleView = UIUtils.inflate(R.layout.house_verify_task_title);
        TextView tvHouseTaskLetter = (TextView) taskTitleView.findViewById(R.id.tv_house_task_entrance_letter);
        tvHouseTaskLetter.setText(data.title);
        int head = UIUtils.dip2px(context, TASK_ITEM_HEIGHT);
        taskTitleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, head));
        mIvClose = (ImageView) taskTitleView.findViewById(R.id.iv_close);
        return taskTitleView;
    }

    /**
     * A plain View used as a 10dp grey spacer with no listener.
     */
    private View getTaskFootView(Context context) {
        View view = new View(context);
        int height = UIUtils.dip2px(context, TASK_FOOT_HEIGHT);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(context.getResources().getColor(R.color.color_f0f1f5));
        return view;
    }

    /**
     * 房源列表任务，点击统计事件
     */
    private void postHouseTaskListClickDig(HouseTaskItemVo.TaskFrame taskFrame) {
        // Only frames whose extData has an eventId send a statistic. The AppClick event carries
        // the handler tips text as both action_name and click_location.
        Map<String, String> extData = taskFrame.extData;
        if (extData != null && extData.containsKey("eventId")) {
            Map<String, Object> houseListEventId = new HashMap<>();
            houseListEventId.put("action_name", taskFrame.handlerTips);
            houseListEventId.put("click_location", taskFrame.handlerTips);
            DigStatisticsManager.post(extData.get("eventId"), "AppClick", houseListEventId);
        }
    }
}
