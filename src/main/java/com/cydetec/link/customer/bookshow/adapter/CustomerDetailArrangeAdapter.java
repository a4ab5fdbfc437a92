/*
 * Binds legacy OldBookShowVo showing schedule rows: a showing time range, a status label, an
 * arrangement time, the house title, the broker name, an optional viewed remark and one button.
 * bindView caches an ItemHolder in the row tag and calls setCreateTime and setStatus, then
 * setButton. For arranged rows, setStatus builds a countdown with distanceTime and
 * getTodayLastTime. The button's MyClickListener forwards its button type and item to the
 * OnItemClickListener given to the constructor.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 系统安排 adapter
 */
@Deprecated
public class CustomerDetailArrangeAdapter extends ResourceListAdapter<OldBookShowVo> {

    //按钮点击事件的点击的类型
    public static final int BTN_TYPE_LOOK_PLAN = 10;                     //查看日程
    /**
     * Button types step by ten from BTN_TYPE_LOOK_PLAN, giving 10, 20, 30 and so on up to 90 for
     * BTN_TYPE_GO_TO_ADD_GUIDE.
     */
    public static final int BTN_TYPE_EDIT_PLAN = BTN_TYPE_LOOK_PLAN + 10;                     //修改日程
    public static final int BTN_TYPE_REARRANGE_PLAN = BTN_TYPE_EDIT_PLAN + 10;            //重新安排
    public static final int BTN_TYPE_CONTINUE_PLAN = BTN_TYPE_REARRANGE_PLAN + 10;             //继续安排
    public static final int BTN_TYPE_DELETE_PLAN = BTN_TYPE_CONTINUE_PLAN + 10;              //删除日程
    public static final int BTN_TYPE_START_VISIT = BTN_TYPE_DELETE_PLAN + 10;                 //开始带看
    public static final int BTN_TYPE_FINISH_VISIT = BTN_TYPE_START_VISIT + 10;              //完成带看
    public static final int BTN_TYPE_DELETE_DRAFT = BTN_TYPE_FINISH_VISIT + 10;          //删除草稿
    public static final int BTN_TYPE_GO_TO_ADD_GUIDE = BTN_TYPE_DELETE_DRAFT + 10;

    /**
     * Values are in seconds, not milliseconds, matching the second values distanceTime works with;
     * ONE_DAY is 24 times ONE_HOUR.
     */
    private static final short ONE_HOUR = 3600;
    private static final int ONE_DAY = 86400;

    /**
     * May be null, in which case MyClickListener ignores taps.
     */
    private OnItemClickListener mOnItemClickListener;

    public CustomerDetailArrangeAdapter(Context context, OnItemClickListener listener) {
        super(context, R.layout.cu_detail_arrange_adapter);
        mOnItemClickListener = listener;
    }

    @Override
    public void bindView(View view, int position, OldBookShowVo data) {
        ItemHolder holder;
        if (view.getTag() == null) {
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        // Times are epoch milliseconds, and 0 means the time is missing.
        setCreateTime(data.scheduleStartTime, data.scheduleEndTime, holder.mTvGuideTime);
        setStatus(data.status, data.scheduleStartTime, holder.mStatus);

        // brokerActionTime is formatted as month-day hour:minute, for example "10-25 14:30".
        holder.mTvArrangeTime.setText(DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(data.brokerActionTime)));
        holder.mTvGuideHouse.setText(data.title);
        holder.mTvGuidePerson.setText(data.brokerName);

        // The remark shows only for STATUS_ALREADY_ARRANGED with a nonzero checkTime, e.g.
        // "客户已于10-25 14:30查看日程".
        if (data.checkTime != 0 && data.status == OldBookShowVo.STATUS_ALREADY_ARRANGED) {
            holder.mRemark.setVisibility(View.VISIBLE);
            holder.mRemark.setText("客户已于" +
                    DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(data.checkTime)) + "查看日程");
        } else {
            holder.mRemark.setVisibility(View.GONE);
        }

        // setButton resets both buttons and the divider on every bind, so a recycled row needs no
        // extra cleanup.
        setButton(data, holder);
    }


    /**
     * 设置带看时间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private void setCreateTime(long startTime, long endTime, TextView textView) {
        // There are four cases, depending on which times are 0. With a start of 10-25 14:00 and an
        // end of 10-25 16:00, both set gives "10-25 14:00—16:00", only the end gives "10-25
        // -16:00", and only the start gives "10-25 14:00-".
        if (startTime == 0 && endTime == 0) {
            textView.setText(R.string.no_data_prompt);
        } else if (startTime == 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(DateUtil.getSafeSimpleDateFormat("MM-dd").format(new Date(endTime)));
            builder.append("  -");
            builder.append(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(endTime)));
            textView.setText(builder.toString());
        } else if (endTime == 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(startTime)));
            builder.append("-");
            textView.setText(builder.toString());
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(DateUtil.getSafeSimpleDateFormat("MM-dd HH:mm").format(new Date(startTime)));
            builder.append("—");
            // Only the end's hour and minute are printed, so an end on a later day shows no date.
            builder.append(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(endTime)));
            textView.setText(builder.toString());
        }
    }

    /**
     * 设置状态
     *
     * @param status 状态
     */
    private void setStatus(int status, long orderTime, TextView textView) {
        // Each case sets both text and colour because the TextView is reused across rows; unknown
        // statuses clear the text but keep the previous colour.
        switch (status) {
            case 1:         //草稿
                textView.setText("草稿");
                textView.setTextColor(UIUtils.getColor(R.color.new_light_black));
                break;
            // STATUS_ALREADY_ARRANGED shows a countdown to the start time instead of fixed text.
            case OldBookShowVo.STATUS_ALREADY_ARRANGED:
                // The countdown is computed at bind time and changes only when the row is bound
                // again.
                textView.setText(distanceTime(orderTime));
                textView.setTextColor(UIUtils.getColor(R.color.color_fd644b));
                break;
            case OldBookShowVo.STATUS_VISITING:         //带看中
                textView.setText("带看中");
                textView.setTextColor(UIUtils.getColor(R.color.color_45a3f2));
                break;
            case OldBookShowVo.STATUS_COMPLETED:        //已录入
                textView.setText("已录入");
                textView.setTextColor(UIUtils.getColor(R.color.new_light_black));
                break;
            case OldBookShowVo.STATUS_AGENT_CANCEL:
            case OldBookShowVo.STATUS_USER_CANCEL:
                textView.setText("已取消");
                textView.setTextColor(UIUtils.getColor(R.color.new_light_black));
                break;
            case OldBookShowVo.STATUS_OUT_OF_DATE:
                textView.setText("已过期");
                textView.setTextColor(UIUtils.getColor(R.color.new_light_black));
                break;
            case OldBookShowVo.STATUS_WAIT_ADD:         //待录入
                textView.setText("待录入");
                textView.setTextColor(UIUtils.getColor(R.color.color_ff8c3f));
                break;
            default:
                textView.setText("");
                break;
        }
    }

    /**
     * Every row gets the same single left button, "查看约看日程", tied to BTN_TYPE_LOOK_PLAN; the right
     * button and the divider stay hidden whatever the status.
     */
    private void setButton(OldBookShowVo data, ItemHolder holder) {
        holder.mIvDivider.setVisibility(View.GONE);
        holder.mBtnLeft.setText("查看约看日程");
        holder.mBtnRight.setVisibility(View.GONE);
        holder.mBtnLeft.setOnClickListener(new MyClickListener(BTN_TYPE_LOOK_PLAN, data));
    }

    /**
     * Holds the button type and item of the row it was created for; each bind attaches a new
     * instance.
     */
    private class MyClickListener implements View.OnClickListener {

        private int mBtnType;
        private OldBookShowVo mBookShowVo;

        public MyClickListener(int btnType, OldBookShowVo bookShowVo) {
            mBtnType = btnType;
            mBookShowVo = bookShowVo;
        }

        @Override
        public void onClick(View v) {
            if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mBtnType, mBookShowVo, v);
            }
        }
    }

    /**
     * Views are looked up once, when the holder is created, and reused on later binds of the same
     * row view.
     */
    protected static class ItemHolder {
        private TextView mTvGuideTime;          //带看时间
        private TextView mStatus;               //status
        private TextView mTvArrangeTime;        //安排时间
        private TextView mTvGuideHouse;         //带看房源
        private TextView mTvGuidePerson;        //带看人
        private TextView mRemark;               //备注
        private TextView mBtnLeft;              //左侧按钮
        private TextView mBtnRight;             //右侧按钮
        private ImageView mIvDivider;           //按钮之间的分割线

        public ItemHolder(View view) {
            initSelfView(view);
        }

        private void initSelfView(View view) {
            mTvGuideTime = (TextView) view.findViewById(R.id.tv_guide_time);
            mStatus = (TextView) view.findViewById(R.id.tv_status);
            mTvArrangeTime = (TextView) view.findViewById(R.id.tv_arrange_time);
            mTvGuideHouse = (TextView) view.findViewById(R.id.tv_guide_house);
            mTvGuidePerson = (TextView) view.findViewById(R.id.tv_guide_person);
            mRemark = (TextView) view.findViewById(R.id.tv_remark);
            mBtnLeft = (TextView) view.findViewById(R.id.btn_left);
            mBtnRight = (TextView) view.findViewById(R.id.btn_right);
            mIvDivider = (ImageView) view.findViewById(R.id.iv_btn_divider);
        }
    }

    /**
     * 倒计时
     *
     * @param startTime 开始时间
     * @return 距离
     */
    private String distanceTime(long startTime) {
        // Both times are truncated to whole seconds before the subtraction.
        long nowTime = System.currentTimeMillis() / 1000;
        long startTimeSecond = (startTime / 1000);
        long overs = startTimeSecond - nowTime;

        String remain;

        // Integer division rounds hours down: 5400 seconds left gives "还有1小时", and 1800 seconds
        // past gives "已过期0小时".
        if (overs < 0) {
            remain = "已过期" + -overs / ONE_HOUR + "小时";
        } else if (overs < ONE_DAY) {
            remain = "还有" + overs / ONE_HOUR + "小时";
        } else {
            // From a full day ahead, days are counted from the end of today. A start 30 hours
            // after tonight's midnight gives 108000 / 86400 + 1 = 2, so the text is "还有2天".
            remain = "还有" + ((startTimeSecond - getTodayLastTime()) / ONE_DAY + 1) + "天";
        }
        return remain;
    }

    /**
     * 获取当天结束(次日零点)的时间，单位秒
     */
    private long getTodayLastTime() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // Setting the hour to 24 lets the lenient Calendar roll over to midnight at the start of
        // tomorrow, in the default time zone.
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * 是否在未来两小时内
     *
     * @param time 时间戳(單位：毫秒)
     * @return 是否不晚于两小时后
     */
    private boolean isDuring2Hours(long time) {
        // Returns true for any millisecond time up to two hours from now, past times included.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.add(Calendar.HOUR_OF_DAY, 2);

        return time <= cal.getTimeInMillis();
    }

    public interface OnItemClickListener {

        /**
         * Receives the button type constant, the row's item and the tapped view.
         */
        void onItemClick(int btnType, OldBookShowVo bookShowVo, View view);
    }
}
