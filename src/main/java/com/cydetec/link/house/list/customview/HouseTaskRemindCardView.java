/*
 * Builds the house task reminder entry card from a HouseSourceTaskRemindVo. A static create method
 * and the chained viewStubId, context, parentView and data setters configure the card.
 * getResLayoutId and getRootViewId supply the layout and root IDs to the BaseViewStubCard base.
 * isCardShow and fillViewWithData use the same filter, keeping tasks that are non-null with
 * isNeedShowTask true. fillViewWithData clears the root group and then adds one inflated row per
 * kept task, with margins that depend on the row's position, a click handler on its button, and an
 * exposure statistic.
 */
package com.cydetec.link.house.list.customview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.BaseViewStubCard;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.list.model.bean.HouseSourceTaskRemindVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源任务提醒入口卡片模块
 */
public class HouseTaskRemindCardView extends BaseViewStubCard<HouseSourceTaskRemindVo, HouseTaskRemindCardView> {

    /**
     * Pixel margins, recomputed from mContext on each fill before any row is built.
     * createVerifyTaskItem reads them, so it must run after that step.
     */
    private int mDpToPx10;
    private int mDpToPx12;

    /**
     * Entry point for fluent setup; every setter below returns this so calls can be chained.
     */
    public static HouseTaskRemindCardView create(int viewStubId) {
        return new HouseTaskRemindCardView().viewStubId(viewStubId);
    }

    @Override
    public HouseTaskRemindCardView viewStubId(int mViewStubId) {
        this.mViewStubId = mViewStubId;
        return this;
    }

    @Override
    protected void fillViewWithData() {
        // Rows are added directly to mView, so a root that is not a ViewGroup leaves nothing to
        // fill.
        if (!(mView instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) mView).removeAllViews();
        if (mData == null || CollectionUtil.isEmpty(mData.taskList)) {
            return;
        }
        // mContext comes from the context() setter, so the dp conversion is done at fill time.
        mDpToPx10 = UIUtils.dip2px(mContext, 10.0F);
        mDpToPx12 = UIUtils.dip2px(mContext, 12.0F);
        List<HouseSourceTaskRemindVo.HouseSourceTaskListEntranceVo> taskListEntranceList = new ArrayList<>();
        // The first pass drops null entries and unflagged tasks, so the first and last flags in
        // the second pass refer only to visible rows.
        for (int i = 0; i < mData.taskList.size(); i++) {
            HouseSourceTaskRemindVo.HouseSourceTaskListEntranceVo taskListEntranceVo = mData.taskList.get(i);
            if (taskListEntranceVo == null) {
                continue;
            }
            // 只保留需要展示的任务
            if (taskListEntranceVo.isNeedShowTask()) {
                taskListEntranceList.add(taskListEntranceVo);
            }
        }
        if (CollectionUtil.isNotEmpty(taskListEntranceList)) {
            for (int i = 0; i < taskListEntranceList.size(); i++) {
                HouseSourceTaskRemindVo.HouseSourceTaskListEntranceVo taskListEntranceVo = taskListEntranceList.get(i);
                // The first row is detected by the root having no children yet, which holds at i
                // == 0 because the root was just cleared; the last row is the final filtered
                // entry. E.g. three kept tasks get top margins of 12, 10, 10 dp and bottom margins
                // of 0, 0, 12 dp.
                View taskItemView = createVerifyTaskItem(
                        taskListEntranceVo, ((ViewGroup) mView).getChildCount() == 0, i == taskListEntranceList.size() - 1);
                ((ViewGroup) mView).addView(taskItemView);
            }
        }
    }

    @Override
    public boolean isCardShow() {
        // Reports shown only when at least one task is non-null and flagged for display.
        if (mData == null || CollectionUtil.isEmpty(mData.taskList)) {
            return false;
        }
        for (HouseSourceTaskRemindVo.HouseSourceTaskListEntranceVo taskListEntranceVo : mData.taskList) {
            if (taskListEntranceVo != null && taskListEntranceVo.isNeedShowTask()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing to cache here, because rows are built on each fill in createVerifyTaskItem.
     */
    @Override
    protected void initView(Context context, View itemView) {
    }

    @Override
    protected int getRootViewId() {
        return R.id.cl_house_verify_tasks_entrance;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.house_verification_tasks_entrance_layout;
    }

    @Override
    public HouseTaskRemindCardView context(Context mContext) {
        this.mContext = mContext;
        return this;
    }

    @Override
    public HouseTaskRemindCardView parentView(View mParentView) {
        this.mParentView = mParentView;
        return this;
    }

    @Override
    public HouseTaskRemindCardView data(HouseSourceTaskRemindVo mData) {
        this.mData = mData;
        return this;
    }

    private View createVerifyTaskItem(final HouseSourceTaskRemindVo.HouseSourceTaskListEntranceVo houseSourceTaskListEntranceVo,
                                      boolean isFirstChild, boolean isLastChild) {
        View itemView = UIUtils.inflate(R.layout.house_verification_tasks_entrance_item);
        TextView tvTaskTitle = itemView.findViewById(R.id.textView);
        TextView tvTaskDesc = itemView.findViewById(R.id.tv_verify_task_desc);
        TextView tvButton = itemView.findViewById(R.id.tv_verify_task_btn);
        // An empty title leaves whatever text the row layout defines.
        if (!TextUtils.isEmpty(houseSourceTaskListEntranceVo.title)) {
            String title = houseSourceTaskListEntranceVo.title;
            SensitiveDataMonitor.monitor(title);
            tvTaskTitle.setText(title);
        }
        UIUtils.setTextEmptyGone(tvTaskDesc, houseSourceTaskListEntranceVo.detail);
        // With no button object the button is hidden. With one, it is hidden only when desc is
        // empty, but the click listener is attached either way.
        if (houseSourceTaskListEntranceVo.button != null) {
            UIUtils.setTextEmptyGone(tvButton, houseSourceTaskListEntranceVo.button.desc);
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The click statistic is posted before navigation, even when the URL is empty
                    // and nothing else happens.
                    HouseDigStaticsManager.postHouseTaskRemindEntranceClick(houseSourceTaskListEntranceVo.type);
                    if (!TextUtils.isEmpty(houseSourceTaskListEntranceVo.button.url)) {
                        SchemeAction.doUriAction(mContext, houseSourceTaskListEntranceVo.button.url);
                    }
                }
            });
        } else {
            tvButton.setVisibility(View.GONE);
        }
        // Full width and wrap height; the vertical spacing between rows comes only from these
        // margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isFirstChild) {
            lp.topMargin = mDpToPx12;
        } else {
            lp.topMargin = mDpToPx10;
        }
        lp.bottomMargin = isLastChild ? mDpToPx12 : 0;
        // The exposure below fires whenever a row is built, so each fill posts one exposure per
        // visible task.
        itemView.setLayoutParams(lp);

        // 房源任务提醒曝光
        HouseDigStaticsManager.postHouseTaskRemindEntranceExpo(houseSourceTaskListEntranceVo.type);

        return itemView;
    }

}
