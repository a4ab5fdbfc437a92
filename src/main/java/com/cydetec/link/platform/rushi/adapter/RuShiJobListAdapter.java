/*
 * Binds each CameramanOrderVo to a reused list row and formats its timestamps for display.
 * bindView keeps the row's view lookups in an ItemHolder stored as the row's tag. It fills the
 * text fields from the order and shows or hides the key badge. Clicks on the content area go to
 * the listener given to the constructor, unless AnalyticsEventsBridge.onViewClick returns 1. The
 * static initJobDate gives a date with its weekday, and initCircleDate gives a relative time for
 * today or an absolute date-time for other days.
 */
package com.cydetec.link.platform.rushi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.model.CameramanOrderVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RuShiJobListAdapter extends ResourceListAdapter<CameramanOrderVo> {

    private OnItemClickListener<CameramanOrderVo> onItemClickListener;
    private Context mContext;

    /**
     * Takes a raw OnItemClickListener; it is kept for every row's click handler.
     */
    public RuShiJobListAdapter(Context context, OnItemClickListener onItemClickListener) {
        super(context, R.layout.view_rushi_job_item);
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void bindView(View itemView, int position, final CameramanOrderVo item) {
        // A reused row already carries its holder, so findViewById runs only once per row view.
        ItemHolder holder = (ItemHolder) itemView.getTag();
        if (holder == null) {
            holder = new ItemHolder(itemView);
            itemView.setTag(holder);
        }
        // serviceDate is epoch milliseconds, rendered as date plus weekday, with the trimmed
        // serviceTime appended after a space.
        holder.mJobTimeText.setText(initJobDate(item.serviceDate) + " " + StringUtil.trim(item.serviceTime));
        holder.mTimeStampText.setText(initCircleDate(item.orderTime));
        holder.mResblockNameText.setText(StringUtil.trim(item.resblockName));
        holder.mMeetPlaceText.setText(StringUtil.trim(item.meetingAddress));
        // Only orderType 1 gets the first label; every other value, including 0, falls to the
        // combined label.
        holder.mOrderTypeText.setText(item.orderType == 1 ? "实勘订单" : "实勘+测量户型订单");
        holder.mKeyTag.setVisibility(item.hasKey ? View.VISIBLE : View.GONE);
        // A fresh listener is set on each bind, so a reused row reports this bind's position and
        // item, not the earlier ones.
        holder.mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                onItemClickListener.onItemClick(position, item, v);
            }
        });
    }

    // 对日期的处理
    public static String initJobDate(long dateTime) {
        Calendar todayCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        todayCal.setTime(new Date());
        dateCal.setTime(new Date(dateTime));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the resource array needs seven entries
        // starting with Sunday; for example, Wednesday is 4 and reads index 3. %1$s is left for
        // the formatted date.
        String temp = "%1$s(" + UIUtils.getStringArray(R.array.day_of_week)[dateCal.get(Calendar.DAY_OF_WEEK) - 1] + ")";

        // Only the year is compared: any date in the current year drops the year from the output.
        if (todayCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)) {
            SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
            return String.format(temp, format.format(new Date(dateTime)));
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            return String.format(temp, format.format(new Date(dateTime)));
        }
    }

    // 时间戳
    public static String initCircleDate(long dateTime) {
        Calendar todayCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        todayCal.setTime(new Date());
        dateCal.setTime(new Date(dateTime));
        // Both times are truncated to whole seconds before subtracting.
        long time = dateTime / 1000;
        long now = System.currentTimeMillis() / 1000;
        if (todayCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)) {
            // Same year, month and day means the order time is today, so a relative time is shown.
            if (todayCal.get(Calendar.MONTH) == dateCal.get(Calendar.MONTH) && todayCal.get(Calendar.DAY_OF_MONTH) == dateCal.get(Calendar.DAY_OF_MONTH)) {
                long ret = now - time;
                // For example, ret = 7500 gives 7500 / 3600 = 2 hours, and ret = 150 gives 2
                // minutes. A future time makes ret negative, which is below 60 and so gives the
                // "just now" text.
                if (ret >= 60 * 60) {
                    return ret / (60 * 60) + "小时前";
                } else {
                    if (ret < 60)
                        return "刚刚";
                    else
                        return ret / 60 + "分钟前";
                }
            } else {
                // A day in this year other than today keeps month, day, hour and minute but no
                // year.
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH点mm分", Locale.getDefault());
                return format.format(new Date(dateTime));
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分", Locale.getDefault());
            return format.format(new Date(dateTime));
        }
    }

    /**
     * Caches the row's child views; the row layout must contain every id looked up in the
     * constructor.
     */
    public static class ItemHolder {
        public TextView mJobTimeText;//时间
        public TextView mTimeStampText;//时间戳
        public TextView mResblockNameText;//小区名
        public TextView mMeetPlaceText;//集合地点
        public TextView mOrderTypeText;//订单类型
        public TextView mKeyTag;//是否有钥匙
        public LinearLayout mContentLayout;//内容

        public ItemHolder(View itemView) {
            mJobTimeText = (TextView) itemView.findViewById(R.id.tv_job_time);
            mTimeStampText = (TextView) itemView.findViewById(R.id.tv_time_stamp);
            mResblockNameText = (TextView) itemView.findViewById(R.id.tv_building_name);
            mMeetPlaceText = (TextView) itemView.findViewById(R.id.tv_meet_place);
            mOrderTypeText = (TextView) itemView.findViewById(R.id.tv_order_type);
            mKeyTag = (TextView) itemView.findViewById(R.id.tv_tags_holder);
            mContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

}
