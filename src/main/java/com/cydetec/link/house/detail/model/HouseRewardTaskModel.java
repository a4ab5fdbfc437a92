/*
 * Shows a house's reward tasks on the detail page, collapsed to the first three when there are
 * more, with a toggle row that expands or collapses the list. The constructor builds the full list
 * and the first-three list once. bindData and the toggle click choose between them by the
 * mIsExpand flag, which lives on the model and so survives rebinding. Each row comes from
 * generateTaskView: its link button opens a URL, claims the task over the network or opens house
 * sharing, depending on the task's jump value. Its prompt icon opens a description page or a
 * dialog built by showPromptDialog.
 */
package com.cydetec.link.house.detail.model;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.bean.newdetail.HouseReceiveTaskVo;
import com.cydetec.link.house.detail.bean.newdetail.HouseRewardTaskVo;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * <p>详情页，适配器，悬赏任务</p >
 *
 */
public class HouseRewardTaskModel extends OrdinaryAdapter.AbstractModelWrapper {

    /**
     * Source list from the Vo. It may be null, in which case taskSize is 0 and no task rows are
     * added.
     */
    private List<HouseRewardTaskVo.RewardTask> mHouseRewardTaskVos;
    //默认显示最多显示任务（3个）
    private static final int TASK_COUNT = 3;
    //任务总数
    private int taskSize;
    //展开时显示的全部任务
    private List<HouseRewardTaskVo.RewardTask> mExpandableVos = new ArrayList<>();
    //默认显示最多显示任务（3个）
    private List<HouseRewardTaskVo.RewardTask> mCollapseVos = new ArrayList<>();
    //任务是否展开
    private boolean mIsExpand = false;
    /**
     * Passed to the share route when a task's jump value is 3.
     */
    private String mHouseId;

    public HouseRewardTaskModel(HouseRewardTaskVo houseRewardTaskVo, String houseId) {
        mHouseRewardTaskVos = houseRewardTaskVo.rewardList;
        taskSize = mHouseRewardTaskVos != null ? mHouseRewardTaskVos.size() : 0;
        mHouseId = houseId;
        initData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.house_detail_reward_task;
    }

    //初始化数据
    private void initData() {
        // On a null or empty list both display lists stay as their empty initial ArrayLists.
        if (mHouseRewardTaskVos == null || mHouseRewardTaskVos.size() == 0) return;
        //在总任务大于三的情况下，才有两种任务状态
        if (taskSize > TASK_COUNT) {
            // The expanded list is the source list itself, not a copy. With five tasks,
            // mCollapseVos gets tasks 0 to 2 and expanding shows all five. With three or fewer,
            // mCollapseVos stays empty and is never shown.
            mExpandableVos = mHouseRewardTaskVos;
            for (int i = 0; i < TASK_COUNT; i++) {
                mCollapseVos.add(mHouseRewardTaskVos.get(i));
            }
        } else {
            mExpandableVos = mHouseRewardTaskVos;
        }

    }

    @Override
    public void bindData(final OrdinaryAdapter.ViewHolderWrapper holderWrapper) {
        super.bindData(holderWrapper);
        final LinearLayout taskLayout = (LinearLayout) holderWrapper.findViewById(R.id.ll_reward_task_container);
        final LinearLayout expandableContainer = (LinearLayout) holderWrapper.findViewById(R.id.ll_expandable_container);
        // Cleared on each bind because holders are reused; the rows are then rebuilt for the
        // current state.
        taskLayout.removeAllViews();

        final TextView expandableText = (TextView) holderWrapper.findViewById(R.id.tv_text);
        final ImageView expandableArrow = (ImageView) holderWrapper.findViewById(R.id.iv_arrow);

        // Three or fewer tasks need no toggle, so the toggle row is hidden and every task is
        // shown.
        if (taskSize <= TASK_COUNT) {
            expandableContainer.setVisibility(View.GONE);
            for (HouseRewardTaskVo.RewardTask taskVo : mExpandableVos) {
                View taskView = generateTaskView(taskVo, taskLayout.getContext());
                taskLayout.addView(taskView);
            }
        } else {
            // The rendered state follows mIsExpand as left by the last click, so a rebind keeps
            // the list expanded or collapsed.
            if (mIsExpand) {
                String text = "收起悬赏任务";
                SensitiveDataMonitor.monitor(text);
                expandableText.setText(text);
                expandableArrow.setImageResource(R.drawable.icon_collapse);
                for (HouseRewardTaskVo.RewardTask taskVo : mExpandableVos) {
                    View taskView = generateTaskView(taskVo, taskLayout.getContext());
                    taskLayout.addView(taskView);
                }
            } else {
                String text = "查看全部悬赏任务";
                SensitiveDataMonitor.monitor(text);
                expandableText.setText(text);
                expandableArrow.setImageResource(R.drawable.icon_expand);
                for (HouseRewardTaskVo.RewardTask taskVo : mCollapseVos) {
                    View taskView = generateTaskView(taskVo, taskLayout.getContext());
                    taskLayout.addView(taskView);
                }
            }

            expandableContainer.setVisibility(View.VISIBLE);
            // The listener works on this holder's views. It renders the opposite of the current
            // state and only then flips mIsExpand, so once a click finishes the flag matches what
            // is on screen.
            expandableContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    //点击特定区域会改变任务显示
                    taskLayout.removeAllViews();
                    if (mIsExpand) {
                        String text = "查看全部悬赏任务";
                        SensitiveDataMonitor.monitor(text);
                        expandableText.setText(text);
                        expandableArrow.setImageResource(R.drawable.icon_expand);
                        for (HouseRewardTaskVo.RewardTask taskVo : mCollapseVos) {
                            View taskView = generateTaskView(taskVo, taskLayout.getContext());
                            taskLayout.addView(taskView);
                        }
                    } else {
                        String text = "收起悬赏任务";
                        SensitiveDataMonitor.monitor(text);
                        expandableText.setText(text);
                        expandableArrow.setImageResource(R.drawable.icon_collapse);
                        for (HouseRewardTaskVo.RewardTask taskVo : mExpandableVos) {
                            View taskView = generateTaskView(taskVo, taskLayout.getContext());
                            taskLayout.addView(taskView);
                        }
                    }
                    mIsExpand = !mIsExpand;
                }
            });
        }

    }

    /**
     * A new row is inflated for every call, so rows never carry text or state from another task.
     */
    private View generateTaskView(final HouseRewardTaskVo.RewardTask taskVo, final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.house_detail_reward_task_item, null);
        TextView titleText = view.findViewById(R.id.tv_main_text);
        ImageView iconView = view.findViewById(R.id.iv_head_pic);
        ImageView promptIcon = view.findViewById(R.id.iv_prompt);
        TextView taskLinkText = view.findViewById(R.id.tv_link_text);
        LinearLayout linkLayout = view.findViewById(R.id.ll_link);

        // The link row is shown only when the task has an action title.
        if (TextUtils.isEmpty(taskVo.actionTitle)) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
        }

        String title = taskVo.title;
        SensitiveDataMonitor.monitor(title);
        titleText.setText(title);
        ImageUtil.loadCenterInside(iconView.getContext(), taskVo.headPic, R.drawable.icon_reward, R.drawable.icon_reward, iconView);
        TextView ptTextView = view.findViewById(R.id.tv_desc);
        // An empty subText leaves the description as the layout defines it; the row is new, so no
        // earlier text remains.
        if (!TextUtils.isEmpty(taskVo.subText)) {
            Spanned spanned = Html.fromHtml(taskVo.subText);
            SensitiveDataMonitor.monitor(spanned);
            ptTextView.setText(spanned);
        }
        promptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // A descJumpType of 1 opens the description URL and does nothing when that URL is
                // empty. Any other value shows the desc lines in a dialog.
                if (taskVo.descJumpType == 1) {
                    // 跳转富文本详情H5页面
                    if(!TextUtils.isEmpty(taskVo.descUrl)){
                        SchemeAction.doUriAction(context,taskVo.descUrl);
                    }
                } else {
                    List<String> prompt = taskVo.desc;
                    showPromptDialog(context, prompt);
                }
            }
        });

        String actionTitleString = taskVo.actionTitle;
        SensitiveDataMonitor.monitor(actionTitleString);
        // 设置下面文案信息
        taskLinkText.setText(actionTitleString);

        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Jump values 0 and 2 both open actionUrl, 1 claims the task, 3 opens house
                // sharing for mHouseId, and any other value does nothing.
                switch (taskVo.jump) {
                    case 0:
                        SchemeAction.doUriAction(context, taskVo.actionUrl);
                        break;
                    case 1:
                        //接受任务
                        ServiceGenerator.createService(HouseSourceApi.class)
                                .claimHaozanTask(taskVo.taskId)
                                .enqueue(new LinkCallbackAdapter<Result<HouseReceiveTaskVo>>(context) {
                                    @Override
                                    public void onResponse(Result<HouseReceiveTaskVo> result, Response<?> response, Throwable t) {
                                        super.onResponse(result, response, t);
                                        // The result is used only when the adapter's dataCorrect
                                        // flag is set and data is present. A nonzero code shows a
                                        // failure toast and leaves the row unchanged.
                                        if (dataCorrect && result.data != null) {
                                            if (result.data.code == 0) {
                                                ToastUtilWrapper.toast("领取任务成功");
                                                String text = "去训练";
                                                SensitiveDataMonitor.monitor(text);
                                                taskLinkText.setText(text);
                                                // Setting jump to 0 on the task object makes later
                                                // taps on this task, including rows rebuilt from it,
                                                // open actionUrl instead of claiming again.
                                                taskVo.jump = 0;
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
                    case 2:
                        SchemeAction.doUriAction(context, taskVo.actionUrl);
                        break;
                    case 3:
                        //房源分享
                        Router.create("lianjiaatom://commonShareHouse")
                                .with("houseId", mHouseId)
                                .call();
                        break;
                    default:
                }
            }
        });

        return view;
    }

    /**
     * 以弹窗展示任务说明，多条说明之间空一行
     */
    private void showPromptDialog(Context context, List<String> prompt) {

        // Null or empty descriptions show no dialog at all.
        if (prompt == null || prompt.size() == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();

        // The separator goes only between entries, e.g. ["a", "b", "c"] becomes "a\n\nb\n\nc",
        // with one blank line between each.
        for (int i = 0; i < prompt.size(); i++) {
            stringBuilder.append(prompt.get(i));
            if (i != prompt.size() - 1) {
                stringBuilder.append("\n\n");
            }
        }


        // Styled like the tag rules dialog, but the message also gets full-width layout params
        // with left, vertically centred gravity, so long text spans the dialog width.
        final MyAlertDialog alertDialog = new MyAlertDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                TextView tvMessage = findViewById(R.id.tv_content);
                tvMessage.setMaxLines(Integer.MAX_VALUE);
                tvMessage.setGravity(Gravity.LEFT);
                tvMessage.setLayoutParams(layoutParams);
                tvMessage.setTextColor(UIUtils.getColor(R.color.color_666666));
            }
        };
        alertDialog.setSubTitle("说明")
                .setMessage(stringBuilder.toString())
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A result of 1 from the analytics bridge skips the dismiss.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        alertDialog.dismiss();
                    }
                })
                .show();

    }

}
