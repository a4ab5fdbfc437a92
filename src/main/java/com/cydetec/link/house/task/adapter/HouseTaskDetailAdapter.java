/*
 * Binds each house task card: house info, tag chips, a description and one inflated row per task,
 * with clicks leading to the house detail, task links and statistics. Every bind posts an exposure
 * event for the card and one for each task row, labelled by the name getNavName derives from
 * navType. A long press on a task row hands it to the shared ItemLongClickMask, with this adapter
 * as the callback. When the mask calls itemClick, the adapter opens a return-back dialog and
 * relays its submit to the OnClickSubmitListener.
 */
package com.cydetec.link.house.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.FlowLayout;
import com.cydetec.alliance.common.view.tag.TagColorView;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.bus.HouseBusUtil;
import com.cydetec.link.house.common.dig.HouseDigStaticsManager;
import com.cydetec.link.house.task.bean.HouseTaskListVo;
import com.cydetec.link.house.task.dialog.HouseTaskReturnBackDialog;
import com.cydetec.link.house.task.view.ItemLongClickMask;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the mask's callback so that an action chosen in the long-press overlay comes back to
 * this adapter.
 */
public class HouseTaskDetailAdapter extends ResourceListAdapter<HouseTaskListVo.HouseTaskDetailVo> implements ItemLongClickMask.ItemClickCallback {

    private Context mContext;
    /**
     * Tab key that getNavName turns into the label sent with every statistics event here. Values
     * other than wait, done or all give an empty label.
     */
    private String mNavType;
    /**
     * Optional; while it is null, dialog submits are dropped.
     */
    private OnClickSubmitListener mListener;
    /**
     * Shared overlay for long-pressed rows; every long press and row tap calls it, so it must not
     * be null.
     */
    private ItemLongClickMask mMask;
    /**
     * Keys looked up inside the digData map of extData to find the exposure and click event ids.
     */
    private static final String EXPO_ID = "expoId";
    private static final String EVT_ID = "evtId";

    public HouseTaskDetailAdapter(Context context, String navType, ItemLongClickMask mask) {
        super(context, R.layout.house_task_card_item_layout);
        this.mContext = context;
        this.mNavType = navType;
        this.mMask = mask;
    }

    public void setOnClickSubmitListener(OnClickSubmitListener l) {
        // Can be set at any time, because it is read only when a dialog's submit fires.
        this.mListener = l;
    }

    @Override
    public void bindView(final View view, int position, final HouseTaskListVo.HouseTaskDetailVo item) {
        // The holder is cached in the view tag, so a recycled card skips the child lookups.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Each text shown on the card goes to the sensitive-data monitor just before it is
        // displayed.
        SensitiveDataMonitor.monitor(item.houseInfo);
        holder.mHouseInfoTv.setText(item.houseInfo);

        // Cleared first because a recycled card still holds the previous item's chips. Tags with
        // empty names are skipped.
        holder.mTagLayout.removeAllViews();
        if (CollectionUtil.isNotEmpty(item.tags)) {
            for (int i = 0; i < item.tags.size(); i++) {
                if (!TextUtils.isEmpty(item.tags.get(i).name)) {
                    TagItemVo tagItemVo = new TagItemVo();
                    tagItemVo.name = item.tags.get(i).name;
                    tagItemVo.color = item.tags.get(i).color;
                    tagItemVo.borderColor = item.tags.get(i).borderColor;
                    tagItemVo.backgroundColor = item.tags.get(i).backgroundColor;
                    holder.mTagLayout.addView(new TagColorView(view.getContext(), tagItemVo));
                }
            }
            holder.mTagLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mTagLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it captures the current item's
        // housedelCode.
        holder.mHouseJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge consumes the click, so neither the
                // event nor the navigation happens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                HouseDigStaticsManager.postHouseMaintainerDetailClick(item.housedelCode, getNavName());
                HouseBusUtil.goToHouseDetailActivity(mContext, item.housedelCode, 1);
            }
        });

        SensitiveDataMonitor.monitor(item.houseDesc);
        holder.mHouseDescTv.setText(item.houseDesc);
        createHouseTasks(item.houseTasks, holder.mHouseTasks, item.houseInfo);
        // Posts the card exposure on every bind, so a card that is bound again reports again.
        HouseDigStaticsManager.postHouseMaintainerDetailExpo(item.housedelCode, getNavName());
    }

    /**
     * Rebuilds every task row from scratch. houseInfo is passed through to the mask so the dialog
     * can show it.
     */
    private void createHouseTasks(List<HouseTaskListVo.HouseTasksVo> list, LinearLayout layout, final String houseInfo) {
        layout.removeAllViews();

        for (final HouseTaskListVo.HouseTasksVo item : list) {
            final ViewGroup taskView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.layout_house_task_item, null);
            TextView taskDesc = (TextView) taskView.findViewById(R.id.task_desc);
            // A missing description or status description becomes an empty string. For example,
            // description A with a null status description gives "A " with a trailing space.
            String taskDescText = String.format("%s %s", (item.taskDesc != null ? item.taskDesc : ""),
                    (item.taskStatusDesc != null ? item.taskStatusDesc : ""));
            SensitiveDataMonitor.monitor(taskDescText);
            taskDesc.setText(taskDescText);

            TextView taskNameStatus = (TextView) taskView.findViewById(R.id.task_status_name);
            SensitiveDataMonitor.monitor(item.taskStatusName);
            taskNameStatus.setText(item.taskStatusName);
            // Status 1 and status 2 each set their own color; any other status keeps the layout's
            // default color.
            if (item.taskStatus == 1) {
                taskNameStatus.setTextColor(UIUtils.getColor(R.color.main_color));
            } else if (item.taskStatus == 2) {
                taskNameStatus.setTextColor(UIUtils.getColor(R.color.color_cccccc));
            }

            LinearLayout taskJumpLayout = (LinearLayout) taskView.findViewById(R.id.task_jump_ll);
            // The jump area is hidden only when jumping is allowed and there is no URL. When
            // taskCanJump is false it stays visible but has no click handler.
            if (item.taskCanJump && TextUtils.isEmpty(item.taskUrl)) {
                taskJumpLayout.setVisibility(View.GONE);
            }

            // A click posts the click statistic from extData and then opens the URL through
            // SchemeAction.
            if (item.taskCanJump && !TextUtils.isEmpty(item.taskUrl)) {
                taskJumpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }

                        postItemDigClick(item.extData);
                        SchemeAction.doUriAction(mContext, item.taskUrl);
                    }
                });
            }

            ImageView taskIcon = (ImageView) taskView.findViewById(R.id.task_gain_icon);
            TextView taskGain = (TextView) taskView.findViewById(R.id.task_gain_tv);
            // An empty taskGain hides both the icon and the label. Otherwise the label shows
            // taskGain parsed as HTML-styled text.
            if (TextUtils.isEmpty(item.taskGain)) {
                taskIcon.setVisibility(View.GONE);
                taskGain.setVisibility(View.GONE);
            } else {
                taskIcon.setVisibility(View.VISIBLE);
                taskGain.setVisibility(View.VISIBLE);
                CharSequence gainSpanned = UIUtils.getHtmlStyledString(item.taskGain);
                SensitiveDataMonitor.monitor(gainSpanned);
                taskGain.setText(gainSpanned);
            }

            taskView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true to consume the long press, so no tap follows it.
                    mMask.setRootLayout(taskView, HouseTaskDetailAdapter.this, item, houseInfo);
                    return true;
                }
            });
            taskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }

                    // A plain tap on a row only closes any open mask.
                    mMask.dismissItemMaskLayout();
                }
            });

            // item 曝光
            postItemDigExpo(item.extData);
            layout.addView(taskView);
        }
    }

    /**
     * Posts an exposure only when extData holds a digData map containing expoId; digData must be a
     * map or absent. The params copy housedel_id, rename filter_item to filter_name and add the
     * tab label as type.
     */
    private void postItemDigExpo(Map<String, Object> extData) {
        if (extData == null) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) extData.get("digData");
        if (data != null && data.containsKey(EXPO_ID)) {
            String expoId = String.valueOf(data.get(EXPO_ID));
            Map<String, Object> expoParam = new HashMap<>(16);
            expoParam.put("housedel_id", data.get("housedel_id"));
            expoParam.put("filter_name", data.get("filter_item"));
            expoParam.put("type", getNavName());
            DigStatisticsManager.post(expoId, "AppModuleExpo", expoParam);
        }

    }

    /**
     * Same shape as the exposure post, but keyed on evtId and sent as a click event.
     */
    private void postItemDigClick(Map<String, Object> extData) {
        if (extData == null) {
            return;
        }
        Map<String, Object> data = (Map<String, Object>) extData.get("digData");
        if (data != null && data.containsKey(EVT_ID)) {
            String evtId = String.valueOf(data.get(EVT_ID));
            Map<String, Object> expoParam = new HashMap<>(16);
            expoParam.put("housedel_id", data.get("housedel_id"));
            expoParam.put("filter_name", data.get("filter_item"));
            expoParam.put("type", getNavName());
            DigStatisticsManager.post(evtId, "AppModuleClick", expoParam);
        }

    }

    private String getNavName() {
        // mNavType must not be null, because switching on a null string throws.
        switch (mNavType) {
            case "wait":
                return "待完成";
            case "done":
                return "已完成";
            case "all":
                return "全部";
        }
        return "";
    }

    @Override
    public void itemClick(HouseTaskListVo.HouseTasksVo vo, String houseInfo) {
        mMask.dismissItemMaskLayout();
        HouseTaskReturnBackDialog dialog = new HouseTaskReturnBackDialog(mContext);
        dialog.setHouseInfo(houseInfo).setHouseTasksVo(vo).setOnClickListener(new HouseTaskReturnBackDialog.OnClickListener() {
            @Override
            public void onClickSubmit() {
                if (mListener != null) {
                    mListener.onSubmit();
                }
            }
        });
        dialog.show();
    }

    /**
     * Holds the card's fixed child views, looked up once per card view.
     */
    private static class ViewHolder {
        // 房源信息
        TextView mHouseInfoTv;
        // 跳转
        LinearLayout mHouseJump;
        // 房源描述
        TextView mHouseDescTv;
        // 标签
        FlowLayout mTagLayout;
        // 任务
        LinearLayout mHouseTasks;

        public ViewHolder(View view) {
            mHouseInfoTv = view.findViewById(R.id.house_info_tv);
            mHouseJump = view.findViewById(R.id.house_jump_ll);
            mHouseDescTv = view.findViewById(R.id.house_desc_tv);
            mTagLayout = view.findViewById(R.id.house_task_item_tag_layout);
            mHouseTasks = view.findViewById(R.id.house_tasks_ll);
        }
    }

    /**
     * Notified when the submit of a return-back dialog fires.
     */
    public interface OnClickSubmitListener {

        void onSubmit();
    }
}
