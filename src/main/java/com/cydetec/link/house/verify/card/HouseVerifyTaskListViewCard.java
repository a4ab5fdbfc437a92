/*
 * Builds a vertical list of verification task rows inside a BaseViewStubCard from
 * HouseVerifyTaskResultVo. fillViewWithData clears the root and keeps only entries whose
 * isNeedShowTask holds. It then inflates one row per entry through createVerifyTaskItem and adds
 * the rows in order, with margins set by first and last position. Each row's button opens its url
 * through SchemeAction and then posts an analytics event that postTaskButtonClickEvent builds from
 * the button's extData.
 */
package com.cydetec.link.house.verify.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseViewStubCard;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.bean.HouseVerifyTaskResultVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseVerifyTaskListViewCard extends BaseViewStubCard<HouseVerifyTaskResultVo, HouseVerifyTaskListViewCard> {
    /**
     * Pixel margins, computed in fillViewWithData before any row is created because
     * createVerifyTaskItem reads them.
     */
    private int mDpToPx10;
    private int mDpToPx12;

    public static HouseVerifyTaskListViewCard create(int viewStubId) {
        return new HouseVerifyTaskListViewCard().viewStubId(viewStubId);
    }

    @Override
    public HouseVerifyTaskListViewCard viewStubId(int viewStubId) {
        mViewStubId = viewStubId;
        return this;
    }

    /**
     * No views are looked up here; every row is inflated anew in fillViewWithData, since the row
     * count depends on the data.
     */
    @Override
    protected void initView(Context context, View view) {

    }

    @Override
    protected void fillViewWithData() {
        if (mView instanceof ViewGroup) {
            ViewGroup parentLayout = (ViewGroup) mView;
            // Clearing first makes a second fill replace the rows instead of appending, and null
            // or empty data leaves the root with no children.
            parentLayout.removeAllViews();

            if (mData == null || CollectionUtil.isEmpty(mData.taskList)) {
                return;
            }

            mDpToPx10 = UIUtils.dip2px(mContext, 10);
            mDpToPx12 = UIUtils.dip2px(mContext, 12);

            List<HouseVerifyTaskResultVo.HouseVerifyListEntranceVo> needShowList = new ArrayList<>();
            int taskDataSize = mData.taskList.size();
            // filter needShowList
            for (int i = 0; i < taskDataSize; i++) {
                HouseVerifyTaskResultVo.HouseVerifyListEntranceVo verifyVo = mData.taskList.get(i);
                if (verifyVo != null && verifyVo.isNeedShowTask()) {
                    needShowList.add(verifyVo);
                }
            }

            if (CollectionUtil.isNotEmpty(needShowList)) {
                int dataSize = needShowList.size();
                for (int i = 0; i < dataSize; i++) {
                    HouseVerifyTaskResultVo.HouseVerifyListEntranceVo verifyVo = needShowList.get(i);
                    // After removeAllViews, the child count is 0 only for the first row. Example
                    // with three rows: top margins are 12, 10, 10 dp and bottom margins are 0, 0,
                    // 12 dp; a single row gets 12 dp on both sides.
                    View taskView = createVerifyTaskItem(verifyVo, parentLayout.getChildCount() == 0,
                            i == dataSize - 1);
                    parentLayout.addView(taskView);
                }
            }
        }
    }

    @Override
    public boolean isCardShow() {
        // True whenever taskList has entries, even if none passes the filter in fillViewWithData,
        // in which case the card shows no rows.
        return mData != null && !CollectionUtil.isEmpty(mData.taskList);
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
    public HouseVerifyTaskListViewCard context(Context context) {
        mContext = context;
        return this;
    }

    @Override
    public HouseVerifyTaskListViewCard parentView(View parentView) {
        mParentView = parentView;
        return this;
    }

    @Override
    public HouseVerifyTaskListViewCard data(HouseVerifyTaskResultVo houseVerifyTaskListVo) {
        mData = houseVerifyTaskListVo;
        return this;
    }

    private View createVerifyTaskItem(HouseVerifyTaskResultVo.HouseVerifyListEntranceVo entranceVo,
                                      boolean isFirst, boolean isLast) {
        View taskItemView = UIUtils.inflate(R.layout.house_verification_tasks_entrance_item);
        TextView tvTaskDesc = taskItemView.findViewById(R.id.tv_verify_task_desc);
        TextView tvTaskBtn = taskItemView.findViewById(R.id.tv_verify_task_btn);

        UIUtils.setTextEmptyGone(tvTaskDesc, entranceVo.detail);
        // Without a button object, the button view is hidden and no click listener is set.
        if (entranceVo.button != null) {
            UIUtils.setTextEmptyGone(tvTaskBtn, entranceVo.button.desc);
            tvTaskBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // An empty url skips navigation, but the analytics event below is still
                    // posted.
                    if (!TextUtils.isEmpty(entranceVo.button.url)) {
                        SchemeAction.doUriAction(mContext, entranceVo.button.url);
                    }
                    postTaskButtonClickEvent(entranceVo.button);
                }
            });
        } else {
            tvTaskBtn.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = isFirst ? mDpToPx12 : mDpToPx10;
        layoutParams.bottomMargin = isLast ? mDpToPx12 : 0;

        taskItemView.setLayoutParams(layoutParams);
        return taskItemView;
    }

    /**
     * "extData": {
     *                                 "eventId": "eventId_1",
     *                                 "type": "123"
     *                             }
     */
    private void postTaskButtonClickEvent(HouseVerifyTaskResultVo.VerifyTaskButtonVo buttonVo) {
        // Nothing is posted when extData is null or empty or lacks a non-empty eventId, and type
        // goes into the params only when it is non-empty. With the sample above, this calls
        // post("eventId_1", "AppClick", {type: "123"}).
        Map<String, String> extMap = buttonVo.extData;
        if (extMap == null || extMap.size() <= 0) {
            return;
        }

        String eventId = extMap.get("eventId");
        String type = extMap.get("type");
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        Map<String, Object> params = new HashMap<>(1);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        DigStatisticsManager.post(eventId, "AppClick", params);
    }
}
