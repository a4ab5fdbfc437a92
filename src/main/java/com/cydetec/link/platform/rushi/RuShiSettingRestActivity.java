/*
 * Loads a rest-switch status from RuShiApi and shows it as an on/off switch, an all-day switch and
 * start and end times. The user edits these through date pickers, and the edited object is posted
 * back. One RuShiRestSwitchStatus held in statusInfo is the shared state: loadData fills it, the
 * switch and picker handlers change its fields in place, bindViews redraws the widgets from it and
 * normalizes its times, and save sends the same instance. Every handler dereferences statusInfo,
 * so it needs a successful load first.
 */
package com.cydetec.link.platform.rushi;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.rushi.model.RuShiRestSwitchStatus;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Response;

/**
 * 如视休息开关设置页面
 */
public class RuShiSettingRestActivity extends BaseActivity implements View.OnClickListener {

    private CheckBox vSwitch;
    private TextView vStartTime;
    private TextView vEndTime;
    private View vStartTimeLayout;
    private View vEndTimeLayout;
    private CheckBox mAllDaySwitch;

    private View mAllDayDivider;
    private View mAllDayLayout;

    private LinkTitleBar mTitleBar;

    /**
     * Created once in onCreate and used by both loadData and save.
     */
    private RuShiApi service;

    /**
     * Null until getRestSwitch returns usable data; every handler reads and writes this one
     * instance, and save uploads it as it stands.
     */
    private RuShiRestSwitchStatus statusInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service must exist before loadData runs a few lines below and uses it.
        service = ServiceGenerator.createService(RuShiApi.class);
        setContentView(R.layout.activity_rs_setting_rest);
        // bindView assigns every view field that the load callback's bindViews later touches, so
        // it has to run before loadData.
        this.bindView();
        loadData();
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge stops the click from being
                // handled.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Zero means unset, so an enabled period needs a start and then an end. The last
                // check tolerates a start up to one second past the end: start = end + 500 ms
                // passes, while start = end + 2000 ms shows the error. With the switch off, both
                // times are 0 and the save goes through.
                if (statusInfo.status && statusInfo.startTime == 0) {
                    ToastUtilWrapper.toast(R.string.rs_setting_rest_time_error2);
                } else if (statusInfo.status && statusInfo.endTime == 0) {
                    ToastUtilWrapper.toast(R.string.rs_setting_rest_time_error3);
                } else if (statusInfo.startTime > statusInfo.endTime + 1000) {
                    ToastUtilWrapper.toast(R.string.rs_setting_rest_time_error);
                } else {
                    save();
                }
            }
        });
    }

    private void bindView() {
        vSwitch = (CheckBox) findViewById(R.id.cb_switch);
        vStartTime = (TextView) findViewById(R.id.tv_start_time);
        vEndTime = (TextView) findViewById(R.id.tv_end_time);
        vStartTimeLayout = findViewById(R.id.ll_start_time_layout);
        vEndTimeLayout = findViewById(R.id.ll_end_time_layout);

        mAllDaySwitch = (CheckBox) findViewById(R.id.cb_time_all_day);
        mAllDayDivider = findViewById(R.id.divider_time_all_day);
        mAllDayLayout = findViewById(R.id.ll_time_all_day);

        mTitleBar = findViewById(R.id.title_bar);
        vSwitch.setOnClickListener(this);
        mAllDaySwitch.setOnClickListener(this);
        vStartTimeLayout.setOnClickListener(this);
        vEndTimeLayout.setOnClickListener(this);
    }

    /**
     * The checkbox has already flipped when its click arrives. useSystemTime true means switching
     * on resets start to now and clears end, and switching off zeroes both.
     */
    private void toggleSwitch() {
        boolean checked = vSwitch.isChecked();
        statusInfo.status = checked;
        bindViews(true);
    }

    /**
     * Acts only while the all-day row is visible, which bindViews allows only when the rest switch
     * is on.
     */
    private void silentStage(){
        boolean checked = mAllDaySwitch.isChecked();
        if (mAllDaySwitch.getVisibility() == View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            // All-day mode pins the period to today, from 00:00:00 to 23:59:00 local time, and
            // labels show month and day only.
            if (checked) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
                statusInfo.isAllDay = true;
                vStartTime.setText(sdf.format(System.currentTimeMillis()));
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());
                // Calendar.set leaves the milliseconds of the current instant untouched, so start
                // and end carry the same sub-second part.
                calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                statusInfo.startTime = calendar.getTimeInMillis();
                calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 23, 59, 0);
                statusInfo.endTime = calendar.getTimeInMillis();
                vStartTime.setText(sdf.format(statusInfo.startTime));
                vEndTime.setText(sdf.format(statusInfo.endTime));
            } else {
                // Leaving all-day mode restarts the period at the current moment and clears the
                // end, so an end must be picked again before the save check passes.
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
                statusInfo.isAllDay = false;
                calendar.setTimeInMillis(statusInfo.startTime);
                statusInfo.startTime = System.currentTimeMillis();
                statusInfo.endTime = 0;
                vStartTime.setText(sdf.format(statusInfo.startTime));
                vEndTime.setText(R.string.rs_setting_rest_endtime_def);
            }
        }
    }

    /**
     * Posts statusInfo. On errno 0 it confirms and closes the page; on a non-zero errno it shows
     * the server's error text.
     */
    private void save() {
        MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();

        lifeCycle(service.toggleRestSwitch(statusInfo)).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                // Once the page is finishing, the callback returns before touching the progress
                // bar or showing toasts.
                if (isFinishing()) return;
                progressBar.dismiss();
                if (result != null) {
                    if (result.errno == 0) {
                        ToastUtilWrapper.toast(R.string.save_setting_success);
                        finish();
                    } else {
                        ToastUtilWrapper.toast(result.error);
                    }
                }
                if (response != null) {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
                if (error != null) {
                    error.printStackTrace();
                    ToastUtilWrapper.toast(R.string.error_no_net);
                }
            }
        });
    }

    private void setStartTime() {
        long now = Calendar.getInstance().getTimeInMillis();
        // selectable range: now to 30 days later
        DialogUtils.showDatePicker(this, getString(R.string.choice_start_time), now, now + 2592000000L, !statusInfo.isAllDay, !statusInfo.isAllDay, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, hour, minute, 0);
                // The picker's month goes straight into Calendar, which counts from zero, and the
                // label adds 1. Seconds are zeroed, but milliseconds keep those of the moment the
                // Calendar was created.
                statusInfo.startTime = calendar.getTimeInMillis();
                String timeStr = year + "年" + (month + 1) + "月" + day + "日";
                if (!statusInfo.isAllDay) {
                    // Parts are not zero-padded, so hour 9 and minute 5 append 9时5分.
                    timeStr += hour + "时" + minute + "分";
                }
                vStartTime.setText(timeStr);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void setEndTime() {
        long now = Calendar.getInstance().getTimeInMillis();
        // selectable range: now to 30 days later
        DialogUtils.showDatePicker(this, getString(R.string.choice_end_time), now, now + 2592000000L, !statusInfo.isAllDay, !statusInfo.isAllDay, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                Calendar calendar = Calendar.getInstance();
                // In all-day mode the end is fixed at 23:59 of the chosen day, the same end
                // silentStage sets, whatever time the picker returned.
                if (statusInfo.isAllDay) {
                    calendar.set(year, month, day, 23, 59, 0);
                } else {
                    calendar.set(year, month, day, hour, minute, 0);
                }
                statusInfo.endTime = calendar.getTimeInMillis();
                String timeStr = year + "年" + (month + 1) + "月" + day + "日";
                if (!statusInfo.isAllDay) {
                    timeStr += hour + "时" + minute + "分";
                }
                vEndTime.setText(timeStr);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Without usable data the page toasts and closes, since no handler can work without
     * statusInfo.
     */
    private void loadData() {
        MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();

        lifeCycle(service.getRestSwitch()).enqueue(new LinkCallbackAdapter<Result<RuShiRestSwitchStatus>>(this) {
            @Override
            public void onResponse(Result<RuShiRestSwitchStatus> result, Response<?> response, Throwable error) {
                if (isFinishing()) return;
                // The base adapter's handling runs before dataCorrect, a field of that adapter, is
                // checked below.
                super.onResponse(result, response, error);
                progressBar.dismiss();
                if (dataCorrect && result.data != null) {
                    statusInfo = result.data;
                    // useSystemTime false keeps the server's start and end when they are non-zero.
                    bindViews(false);
                } else {
                    ToastUtilWrapper.toast(UIUtils.getString(R.string.error_no_data));
                    finish();
                }
            }
        });
    }

    /**
     * Redraws every widget from statusInfo and normalizes its times as a side effect. If start is
     * 0 or useSystemTime is true, start becomes now (today's midnight in all-day mode). If end is
     * 0 or useSystemTime is true, end is cleared to the placeholder. When the switch is off, both
     * times are zeroed and the all-day row is hidden.
     */
    private void bindViews(boolean useSystemTime) {
        vSwitch.setChecked(statusInfo.status);
        mAllDaySwitch.setChecked(statusInfo.isAllDay);
        // The time rows take clicks only while the rest switch is on.
        vStartTimeLayout.setClickable(statusInfo.status);
        vEndTimeLayout.setClickable(statusInfo.status);

        if (statusInfo.status) {
            mAllDayDivider.setVisibility(View.VISIBLE);
            mAllDayLayout.setVisibility(View.VISIBLE);
            mAllDaySwitch.setChecked(statusInfo.isAllDay);
            SimpleDateFormat sdf;
            if (statusInfo.isAllDay) {
                sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
            } else {
                sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
            }
            if (statusInfo.startTime == 0 || useSystemTime) {
                Calendar calendar = Calendar.getInstance();
                if (statusInfo.isAllDay) {
                    // Only hour, minute and second are reset, so the milliseconds of the current
                    // instant remain in the start time.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                }
                statusInfo.startTime = calendar.getTimeInMillis();
            }
            vStartTime.setText(sdf.format(statusInfo.startTime));
            if (statusInfo.endTime == 0 || useSystemTime) {
                // A cleared end shows the placeholder text and has to be picked again, which the
                // title-bar check enforces.
                statusInfo.endTime = 0;
                vEndTime.setText(R.string.rs_setting_rest_endtime_def);
            } else {
                vEndTime.setText(sdf.format(statusInfo.endTime));
            }
        } else {
            // With the switch off, both labels are blanked and the times zeroed, so the upload
            // carries no period.
            vEndTime.setText(null);
            vStartTime.setText(null);
            mAllDayLayout.setVisibility(View.GONE);
            mAllDayDivider.setVisibility(View.GONE);
            statusInfo.endTime = 0;
            statusInfo.startTime = 0;
        }
    }

    @Override
    public void onClick(View v) {
        if(1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cb_switch) {
            toggleSwitch();
        } else if (id == R.id.cb_time_all_day) {
            silentStage();
        } else if (id == R.id.ll_start_time_layout) {
            setStartTime();
        } else if (id == R.id.ll_end_time_layout) {
            setEndTime();
        }
    }
}
