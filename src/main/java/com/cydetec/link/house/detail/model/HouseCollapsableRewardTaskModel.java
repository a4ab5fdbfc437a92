/*
 * Builds a list of reward tasks for a house detail page. Each task becomes a row with an HTML
 * title, an optional action link, a help icon and, when it has children, a collapsible block of
 * child rows. bindData clears its container and adds one generated row for each task whose
 * mainTitle is non-empty. Expand state lives on each task object, so it persists across rebinds of
 * the same list. Action clicks dispatch on the task's jump value: open a URL, claim the task over
 * the network and rewrite the task in place, or open a share route with the house id.
 */
package com.cydetec.link.house.detail.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.newdetail.HouseReceiveTaskVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseRewardListV2VO;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import retrofit2.Response;

public class HouseCollapsableRewardTaskModel extends OrdinaryAdapter.AbstractModelWrapper {
    /**
     * Taken from the constructor's rewardList and never replaced. It may be null, which bindData
     * treats as no tasks.
     */
    private List<HouseRewardListV2VO.RewardTaskV2> mHouseRewardTaskVos;
    private String mHouseId;

    public HouseCollapsableRewardTaskModel(HouseRewardListV2VO houseRewardTaskListV2VO,
                                           String mHouseId) {
        this.mHouseRewardTaskVos = houseRewardTaskListV2VO.rewardList;
        this.mHouseId = mHouseId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_collapsable_reward_task;
    }

    @Override
    public void bindData(OrdinaryAdapter.ViewHolderWrapper holder) {
        super.bindData(holder);
        LinearLayout llRewardTaskContainer = holder.findViewById(R.id.ll_reward_task_container);
        // Rows from an earlier bind on this holder are removed before the new ones are added;
        // without this step, rows would pile up on each bind.
        llRewardTaskContainer.removeAllViews();

        if (mHouseRewardTaskVos != null) {
            for (HouseRewardListV2VO.RewardTaskV2 houseRewardTaskVo : mHouseRewardTaskVos) {
                // A task without a main title produces no row at all, and its children are not
                // shown either.
                if (TextUtils.isEmpty(houseRewardTaskVo.mainTitle)) {
                    continue;
                }
                View view = generateTaskView(houseRewardTaskVo, llRewardTaskContainer.getContext());
                llRewardTaskContainer.addView(view);
            }
        }
    }


    private View generateTaskView(HouseRewardListV2VO.RewardTaskV2 rewardTaskV2, final Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.house_detail_collapsable_reward_task_item, null);
        TextView tvMainTitle = itemView.findViewById(R.id.tv_main_text);
        final TextView tvTaskText = itemView.findViewById(R.id.tv_task_text);
        TextView tvExpand = itemView.findViewById(R.id.tv_expand_text);
        ImageView ivPrompt = itemView.findViewById(R.id.iv_prompt);
        LinearLayout llRewardTaskContainer = itemView.findViewById(R.id.ll_reward_task_container);

        if (!TextUtils.isEmpty(rewardTaskV2.mainTitle)) {
            Spanned mainTitle = Html.fromHtml(rewardTaskV2.mainTitle);
            SensitiveDataMonitor.monitor(mainTitle);
            tvMainTitle.setText(mainTitle);
        }

        // leftIndent is the space in dp kept beside the main title; the title's maximum width is
        // the screen width minus this value. With an action link and no children it is 62 + 70 =
        // 132. With children it is 62 + 60 = 122, because the action link only shows when there
        // are no children. With neither it stays 62.
        int leftIndent = 62;

        // A top-level action link is shown only when the task has no children; with children,
        // actionTitle is ignored here and the row shows the expand toggle instead.
        if (!TextUtils.isEmpty(rewardTaskV2.actionTitle) &&
                (rewardTaskV2.childrenList == null || rewardTaskV2.childrenList.isEmpty())) {
            tvTaskText.setVisibility(View.VISIBLE);
            leftIndent += 70;
            String actionTitle = rewardTaskV2.actionTitle;
            SensitiveDataMonitor.monitor(actionTitle);
            tvTaskText.setText(actionTitle);

            tvTaskText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click ends there and the task
                    // action does not run. Every click handler in this file uses the same check.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    handleActionClick(context, tvTaskText, rewardTaskV2);
                }
            });
        } else {
            tvTaskText.setVisibility(View.GONE);
        }

        ivPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // descJumpType 1 opens descUrl and does nothing when it is empty. Any other value
                // shows desc in a dialog, which shows nothing for a null or empty list.
                if (rewardTaskV2.descJumpType == 1) {
                    if (!TextUtils.isEmpty(rewardTaskV2.descUrl)) {
                        SchemeAction.doUriAction(context, rewardTaskV2.descUrl);
                    }
                } else {
                    showPromptDialog(context, rewardTaskV2.desc);
                }
            }
        });

        llRewardTaskContainer.removeAllViews();

        if (rewardTaskV2.childrenList != null && !rewardTaskV2.childrenList.isEmpty()) {
            tvExpand.setVisibility(View.VISIBLE);
            leftIndent += 60;

            // The label shows what a tap would do: the collapse string while expanded and the
            // expand string while collapsed, with the child block visible only in the first case.
            if (rewardTaskV2.isExpand()) {
                String expandStr = UIUtils.getString(R.string.str_house_collapse);
                SensitiveDataMonitor.monitor(expandStr);
                tvExpand.setText(expandStr);
                llRewardTaskContainer.setVisibility(View.VISIBLE);
            } else {
                String collapseStr = UIUtils.getString(R.string.str_house_expand);
                SensitiveDataMonitor.monitor(collapseStr);
                tvExpand.setText(collapseStr);
                llRewardTaskContainer.setVisibility(View.GONE);
            }

            tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The toggle flips the flag stored on the task and updates only this row's
                    // label and child block, without a rebind. A later bind reads the stored flag
                    // and opens the row in the same state.
                    rewardTaskV2.setExpand(!rewardTaskV2.isExpand());
                    if (rewardTaskV2.isExpand()) {
                        String expandStr = UIUtils.getString(R.string.str_house_collapse);
                        SensitiveDataMonitor.monitor(expandStr);
                        tvExpand.setText(expandStr);
                        llRewardTaskContainer.setVisibility(View.VISIBLE);
                    } else {
                        String collapseStr = UIUtils.getString(R.string.str_house_expand);
                        SensitiveDataMonitor.monitor(collapseStr);
                        tvExpand.setText(collapseStr);
                        llRewardTaskContainer.setVisibility(View.GONE);
                    }
                }
            });

            // Child rows skip an empty mainTitle like top-level rows do; only one level of
            // children is drawn.
            for (final HouseRewardListV2VO.RewardTaskV2 task : rewardTaskV2.childrenList) {
                if (TextUtils.isEmpty(task.mainTitle)) {
                    continue;
                }
                View taskView = LayoutInflater.from(context).inflate(R.layout.house_detail_collapsable_reward_task_child_item, null);
                TextView tvChildMainText = taskView.findViewById(R.id.tv_main_text);
                ImageView ivChildPrompt = taskView.findViewById(R.id.iv_prompt);
                final TextView tvChildTaskText = taskView.findViewById(R.id.tv_task_text);

                // A child row reserves 80 dp beside its title, or 150 dp when its action link is
                // shown.
                int indent = 80;
                String taskStr = task.actionTitle;
                SensitiveDataMonitor.monitor(taskStr);
                // The text is set even when actionTitle is empty; in that case the link is then
                // hidden.
                tvChildTaskText.setText(taskStr);
                if (TextUtils.isEmpty(task.actionTitle)) {
                    tvChildTaskText.setVisibility(View.GONE);
                } else {
                    tvChildTaskText.setVisibility(View.VISIBLE);
                    indent += 70;
                    tvChildTaskText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                return;
                            }
                            handleActionClick(context, tvChildTaskText, task);
                        }
                    });
                }
                tvChildMainText.setMaxWidth(UIUtils.getScreenWidth() - UIUtils.dip2px(tvChildMainText.getContext(), indent));

                if (!TextUtils.isEmpty(task.mainTitle)) {
                    Spanned mainTitle = Html.fromHtml(task.mainTitle);
                    SensitiveDataMonitor.monitor(mainTitle);
                    tvChildMainText.setText(mainTitle);
                }
                ivChildPrompt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (task.descJumpType == 1) {
                            if (!TextUtils.isEmpty(task.descUrl)) {
                                SchemeAction.doUriAction(context, task.descUrl);
                            }
                        } else {
                            showPromptDialog(context, task.desc);
                        }
                    }
                });
                llRewardTaskContainer.addView(taskView);
            }

        } else {
            tvExpand.setVisibility(View.GONE);
        }

        tvMainTitle.setMaxWidth(UIUtils.getScreenWidth() - UIUtils.dip2px(tvMainTitle.getContext(), leftIndent));
        return itemView;
    }

    /**
     * jump 0 and 2 open actionUrl when it is non-empty, 1 claims the task, and 3 routes to the
     * share page with this model's house id. Any other value does nothing.
     */
    private void handleActionClick(final Context context, final TextView textView, final HouseRewardListV2VO.RewardTaskV2 rewardTaskV2) {
        switch (rewardTaskV2.jump) {
            case 0:
            case 2:
                if (!TextUtils.isEmpty(rewardTaskV2.actionUrl)) {
                    SchemeAction.doUriAction(context, rewardTaskV2.actionUrl);
                }
                break;
            case 1:
                // The claim runs asynchronously through claimHaozanTask with the task id, so the
                // screen may already be gone when the response arrives; the check below handles
                // that case.
                HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
                houseSourceApi.claimHaozanTask(rewardTaskV2.taskId)
                        .enqueue(new LinkCallbackAdapter<Result<HouseReceiveTaskVo>>(context) {
                            @Override
                            public void onResponse(Result<HouseReceiveTaskVo> result, Response<?> rawResponse, Throwable error) {
                                super.onResponse(result, rawResponse, error);
                                // The response is ignored unless the context is an Activity that
                                // is not destroyed, so no view of a closed screen is touched. A
                                // non-Activity context never sees the result.
                                if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
                                    return;
                                }
                                // dataCorrect comes from the callback base class. On code 0 the
                                // task is rewritten in place with new link text, jump 0 and the
                                // returned url, so the next tap, even after a rebind, opens that
                                // url instead of claiming again. Any other code only shows the
                                // failure toast.
                                if (dataCorrect && result.data != null) {
                                    if (result.data.code == 0) {
                                        ToastUtilWrapper.toast("领取任务成功");
                                        String works = "去训练";
                                        SensitiveDataMonitor.monitor(works);
                                        textView.setText(works);
                                        rewardTaskV2.actionTitle = works;
                                        rewardTaskV2.jump = 0;
                                        rewardTaskV2.actionUrl = result.data.url;
                                    } else {
                                        ToastUtilWrapper.toast("领取任务失败");
                                    }
                                }
                            }

                            protected boolean needAlertMessage() {
                                return false;
                            }
                        });
                break;
            case 3: {
                Router.create("lianjiaatom://commonShareHouse")
                        .with("houseId", mHouseId)
                        .call();
            }
            break;
        }
    }

    /**
     * Joins the lines with a blank line between them; for example, a list of a and b becomes a, a
     * blank line, then b. Null or empty input shows no dialog.
     */
    private void showPromptDialog(Context context, List<String> message) {
        if (message == null || message.size() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < message.size(); i++) {
            builder.append(message.get(i));
            if (i != message.size() - 1) {
                builder.append("\n\n");
            }
        }
        final MyAlertDialog mAlertDialog = new MyAlertDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                TextView tvContent = findViewById(R.id.tv_content);
                tvContent.setMaxLines(Integer.MAX_VALUE);
                tvContent.setGravity(Gravity.LEFT);
                tvContent.setLayoutParams(params);
                tvContent.setTextColor(UIUtils.getColor(R.color.color_666666));
            }
        };
        // Touching outside does not close the dialog. Only the button closes it, by dismissing it
        // unless the analytics bridge returns 1.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setSubTitle("说明").setMessage(builder.toString()).setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        mAlertDialog.dismiss();
                    }

                }).show();
    }
}
