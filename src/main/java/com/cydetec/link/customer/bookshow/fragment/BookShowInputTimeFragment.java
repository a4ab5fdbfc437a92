/*
 * Runs one step of a booking-show input flow, where the user picks a showing type from a two-level
 * list, a day (today or yesterday) and a start and end time. Every choice is written into the
 * BookShowInputForm that the host activity exposes through InputStepInterface, so onAttach must
 * have set that listener before initView runs. Pressing the next-step button folds the chosen day
 * into the stored times, validates the type and then the times, and on success asks the host to
 * show the house step. Picking the buy-house type also fetches booth score data and renders it as
 * a checklist, plus an optional fade-showing notice; any other type hides both panels.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.fragment.BaseFragment;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowInputActivity;
import com.cydetec.link.customer.bookshow.activity.InputStepInterface;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;
import com.cydetec.link.customer.bookshow.model.BookShowInputTypeOptionsVo;
import com.cydetec.link.customer.bookshow.model.BoothScoreVo;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.model.CustomerOptions;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

public class BookShowInputTimeFragment extends BaseFragment {

    /**
     * Set only in onAttach, and only when the host is BookShowInputActivity; every other method
     * reads the shared form through it without a null check.
     */
    private InputStepInterface mInputListener;
    private RadioGroup mBtnDayGroup;
    private RadioButton mBtnToday;
    private RadioButton mBtnYesterday;
    private TextView mTvBeginTime;
    private TextView mTvEndTime;
    private TextView mTvInputType;
    /**
     * Read from the "data" argument in initView; its showingType groups feed both the preselection
     * logic and the type picker dialog.
     */
    private BookShowInputTypeOptionsVo mInputTypeOptions;
    private LinearLayout mLlBoothScoreInfo;

    private LinearLayout mLlFadeShowingInfo;
    private TextView mTvFadeShowingTip;
    private TextView mTvFadeShowingDesc;
    /**
     * Child option value passed as "selected_info"; when present, initTypeView preselects the
     * child whose value equals it.
     */
    private String mSelectedDemand;
    /**
     * Holds only the most recent booth score request, so onDestroy can cancel that one.
     */
    private HttpCall<Result<BoothScoreVo>> boothScoreHttpCall;
    /**
     * Form value meaning no showing type has been chosen; validateType rejects it.
     */
    private final String INPUT_UNLIMIT = "0";
    /**
     * Form value of the buy-house showing type, the only one that triggers the booth score
     * request.
     */
    private final String BUY_HOUSE_DEMAND = "1";
    private TextView mTvBoothScoreTitle;
    private TextView mTvBoothScoreDesc;
    private TextView mTvBoothScoreRule;
    private LinearLayout mLlBoothScoreContent;

    public BookShowInputTimeFragment() {

    }

    /**
     * Stores the options under "data", the key initView reads; without "selected_info" no child is
     * preselected unless there is exactly one option.
     */
    public static BookShowInputTimeFragment newInstance(BookShowInputTypeOptionsVo options) {
        BookShowInputTimeFragment fragment = new BookShowInputTimeFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", options);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, plus the option value that initTypeView should preselect.
     */
    public static BookShowInputTimeFragment newInstance(BookShowInputTypeOptionsVo options, String selectedInfo) {
        BookShowInputTimeFragment fragment = new BookShowInputTimeFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", options);
        args.putString("selected_info", selectedInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_bookshow_input_time;
    }

    @Override
    protected void initView(View rootView) {
        // getArguments() is non-null only when the fragment was built through a newInstance
        // factory.
        mInputTypeOptions = (BookShowInputTypeOptionsVo) getArguments().getSerializable("data");

        // These booth score and fade-showing views must be found before initTypeView, because a
        // preselected buy-house type reaches checkDemandType, which changes their visibility.
        mLlBoothScoreInfo = findViewById(R.id.ll_booth_score_info);
        mTvBoothScoreTitle = findViewById(R.id.tv_warm_hint);
        mTvBoothScoreDesc = findViewById(R.id.tv_warning_tips_desc);
        mTvBoothScoreRule = findViewById(R.id.tv_booth_score_tail);
        mLlBoothScoreContent = findViewById(R.id.ll_booth_score_content);

        mLlFadeShowingInfo = findViewById(R.id.ll_fade_showing_info);
        mTvFadeShowingTip = findViewById(R.id.tv_fade_showing_tip);
        mTvFadeShowingDesc = findViewById(R.id.tv_fade_showing_desc);

        mSelectedDemand = getArguments().getString("selected_info");
        initTypeView(rootView);
        initTimeView(rootView);
        BottomBtnsLayout buttonLayout = rootView.findViewById(R.id.button_layout);
        // setDay runs before validation so the stored times carry the chosen day's date and the
        // day field is filled before validateTime reads it.
        buttonLayout.addRightBtn(R.string.next_step, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed there and the step is
                // not advanced.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                setDay();
                if (validateData()) {
                    mInputListener.showHouseFragment();
                }
            }
        });
        // Runs last because it checks the day radio buttons and fills the time labels that
        // initTimeView has just looked up.
        initDraft();
    }


    /**
     * Casts the host to InputStepInterface only when it is a BookShowInputActivity; a host that is
     * not of that type leaves mInputListener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity instanceof BookShowInputActivity) {
                try {
                    mInputListener = (InputStepInterface) activity;
                } catch (ClassCastException e) {

                    throw new ClassCastException(activity.toString() + "must implement InputStepInterface listener");
                }
            }
        }
    }

    /**
     * Looks up the day radio group and wires the start and end time labels to time pickers that
     * write straight into the shared form.
     */
    private void initTimeView(View view) {
        mBtnDayGroup = view.findViewById(R.id.btn_day_group);
        mBtnToday = view.findViewById(R.id.btn_today);
        mBtnYesterday = view.findViewById(R.id.btn_yesterday);

        mTvBeginTime = view.findViewById(R.id.tv_begin_time);
        mTvBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                long now = Calendar.getInstance().getTimeInMillis();
                DatePickerDialogBuilder builder = new DatePickerDialogBuilder(getContext());
                // The picker shows only hour and minute; its range runs from now to 30 days ahead,
                // 30 * 86400000L = 2,592,000,000 ms, where the L keeps the product from
                // overflowing int.
                builder.setTitle(getContext().getString(R.string.choice_start_time))
                        .setMinDate(now)
                        .setMaxDate(now + 30 * 86400000L)
                        .setCurrentTime(getStartTime())
                        .hideDate()
                        .showHour()
                        .showMinute()
                        .setClickListener(new DialogUtils.DatePickerCallback() {
                            @Override
                            public void onConfirm(int year, int month, int day, int hour, int minute) {
                                // Only the hour and minute picked here matter in the end, since
                                // setDay replaces year, month and day with today or yesterday on
                                // next step.
                                Date start = new Date(year, month, day, hour, minute);
                                mInputListener.getInputData().startTime = start.getTime();
                                // Formats the label as hour:minute with the minute padded to two
                                // digits, e.g. hour 9 and minute 5 give "9:05", minute 0 gives
                                // "9:00".
                                if (minute == 0) {
                                    mTvBeginTime.setText(hour + ":00");
                                } else {
                                    mTvBeginTime.setText(hour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute)));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
            }
        });

        mTvEndTime = view.findViewById(R.id.tv_end_time);
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                long now = Calendar.getInstance().getTimeInMillis();
                DatePickerDialogBuilder builder = new DatePickerDialogBuilder(getContext());
                // Same range and time-only picker as the start time, seeded from getEndTime.
                builder.setTitle(getContext().getString(R.string.choice_end_time))
                        .setMinDate(now)
                        .setMaxDate(now + 30 * 86400000L)
                        .setCurrentTime(getEndTime())
                        .hideDate()
                        .showHour()
                        .showMinute()
                        .setClickListener(new DialogUtils.DatePickerCallback() {
                            @Override
                            public void onConfirm(int year, int month, int day, int hour, int minute) {
                                // Stores the end time the same way as the start; the date part is
                                // again rewritten by setDay before validation.
                                Date end = new Date(year, month, day, hour, minute);
                                mInputListener.getInputData().endTime = end.getTime();

                                if (minute == 0) {
                                    mTvEndTime.setText(hour + ":00");
                                } else {
                                    mTvEndTime.setText(hour + ":" + (minute < 10 ? "0" + minute : String.valueOf(minute)));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Sets up the showing-type label, preselects a type when possible, and opens the two-level
     * picker on click.
     */
    private void initTypeView(View view) {
        //看房需求默认值，修改增加，做数据回显
        mInputListener.getInputData().delTypeBrand = INPUT_UNLIMIT;
        // The default of "0" set just above stays in the form until setDemandInfo stores a real
        // child value.
        mTvInputType = view.findViewById(R.id.tv_input_type);
        if (mInputTypeOptions != null) {
            if (CollectionUtil.size(mInputTypeOptions.showingType) == 1 && CollectionUtil.size(mInputTypeOptions.showingType.get(0).children) == 1) {
                //针对只有一组，且组内只有一个需求
                setDemandInfo(0, 0);
            } else {//正常逻辑
                // Searches every group's children for a value equal to mSelectedDemand; with no
                // selected value or no groups, nothing is preselected.
                if (!TextUtils.isEmpty(mSelectedDemand) && CollectionUtil.isNotEmpty(mInputTypeOptions.showingType)) {
                    for (int i = 0; i < mInputTypeOptions.showingType.size(); i++) {
                        if (CollectionUtil.isNotEmpty(mInputTypeOptions.showingType.get(i).children)) {
                            for (int j = 0; j < mInputTypeOptions.showingType.get(i).children.size(); j++) {
                                if (mSelectedDemand.equals(mInputTypeOptions.showingType.get(i).children.get(j).value)) {
                                    setDemandInfo(i, j);
                                    // The break leaves only the inner loop, so a matching value in
                                    // a later group also runs setDemandInfo and that choice is the
                                    // one kept.
                                    break;
                                }
                            }
                        }

                    }
                }
            }

        }

        mTvInputType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showInputTypeDialog(mInputTypeOptions);
            }
        });
    }

    /**
     * select type
     */
    private void showInputTypeDialog(BookShowInputTypeOptionsVo showInputTypeOptionsVo) {
        // Without an activity or any groups there is nothing to pick from, so a server error toast
        // is shown instead.
        if (getActivity() == null || showInputTypeOptionsVo == null || CollectionUtil.isEmpty(showInputTypeOptionsVo.showingType)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.error_server));
            return;
        }
        DoubleListPickerDialogBuilder dialogBuilder = new DoubleListPickerDialogBuilder(getActivity());
        dialogBuilder.setTitle(UIUtils.getString(R.string.cu_select_input_type));
        // First column shows the group names, second column the children of each group, matching
        // the group and child indexes returned on confirm.
        dialogBuilder.setData(CustomerOptions.getStringListFromOptions(showInputTypeOptionsVo.showingType),
                CustomerOptions.getCollectionFromOptionGroup(showInputTypeOptionsVo.showingType));
        dialogBuilder.setCallback(new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {

            @Override
            public void onComfirm(int group, int children, String groupValue, String childValue) {
                // The indexes refer to showingType as passed in, which initTypeView supplies from
                // mInputTypeOptions, the same list setDemandInfo reads.
                setDemandInfo(group, children);
            }

            @Override
            public void onCancel() {

            }
        });
        // With exactly one group holding one child, that option is preselected so confirming
        // without scrolling still chooses it.
        if (CollectionUtil.size(showInputTypeOptionsVo.showingType)==1){
            if (CollectionUtil.size(showInputTypeOptionsVo.showingType.get(0).children)==1){
                //针对只有一组，且组内只有一个需求
                dialogBuilder.setInitSelected(0,0);
            }
        }
        dialogBuilder.show();
    }

    /**
     * 设置需求信息
     */
    private void setDemandInfo(int gourpPos, int childrenPos) {
        // Shows "group-child", e.g. group name "A" and child name "B" display as "A-B", then
        // stores the child's value as the showing type.
        mTvInputType.setText(mInputTypeOptions.showingType.get(gourpPos).name + "-" + mInputTypeOptions.showingType.get(gourpPos).children.get(childrenPos).name);
        mInputListener.getInputData().delTypeBrand = mInputTypeOptions.showingType.get(gourpPos).children.get(childrenPos).value;
        // Called after the form is updated so checkDemandType sees the newly chosen value.
        checkDemandType();
    }

    /**
     * Folds the chosen day (today or yesterday) into the stored start and end times, keeping the
     * picked hour and minute and replacing only year, month and day. If no day button is checked,
     * both times are written back unchanged. An unset time of 0 stays 0, so validateTime still
     * asks for it.
     */
    private void setDay() {
        // With no button checked this is -1, neither branch runs and the day field keeps any value
        // set earlier by initDraft.
        int id = mBtnDayGroup.getCheckedRadioButtonId();

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(mInputListener.getInputData().startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mInputListener.getInputData().endTime);

        if (id == R.id.btn_today) {
            mInputListener.getInputData().day = "today";
            // E.g. a stored start at 14:30 becomes 14:30 on today's date; the end time is moved
            // the same way, so both always share one date.
            Calendar currentDay = Calendar.getInstance();
            start.set(Calendar.YEAR, currentDay.get(Calendar.YEAR));
            start.set(Calendar.MONTH, currentDay.get(Calendar.MONTH));
            start.set(Calendar.DAY_OF_MONTH, currentDay.get(Calendar.DAY_OF_MONTH));
            end.set(Calendar.YEAR, currentDay.get(Calendar.YEAR));
            end.set(Calendar.MONTH, currentDay.get(Calendar.MONTH));
            end.set(Calendar.DAY_OF_MONTH, currentDay.get(Calendar.DAY_OF_MONTH));
        } else if (id == R.id.btn_yesterday) {
            mInputListener.getInputData().day = "yesterday";
            Calendar yesterday = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries, so on the first of a month
            // yesterday is the last day of the previous month.
            yesterday.add(Calendar.DATE, -1);
            start.set(Calendar.YEAR, yesterday.get(Calendar.YEAR));
            start.set(Calendar.MONTH, yesterday.get(Calendar.MONTH));
            start.set(Calendar.DAY_OF_MONTH, yesterday.get(Calendar.DAY_OF_MONTH));
            end.set(Calendar.YEAR, yesterday.get(Calendar.YEAR));
            end.set(Calendar.MONTH, yesterday.get(Calendar.MONTH));
            end.set(Calendar.DAY_OF_MONTH, yesterday.get(Calendar.DAY_OF_MONTH));
        }

        if (mInputListener.getInputData().startTime != 0L) {
            mInputListener.getInputData().startTime = start.getTimeInMillis();
        }
        if (mInputListener.getInputData().endTime != 0L) {
            mInputListener.getInputData().endTime = end.getTimeInMillis();
        }
    }

    /**
     * The && short-circuits, so a bad type stops validation before any time check and only one
     * toast is shown.
     */
    private boolean validateData() {
        return validateType() && validateTime();
    }

    private boolean validateType() {
        // "0" is the default set in initTypeView, meaning the user never picked a type.
        if (INPUT_UNLIMIT.equals(mInputListener.getInputData().delTypeBrand)) {
            ToastUtilWrapper.toast("请选择带看类型");
            return false;
        } else {
            try {
                // Any stored value must parse as an integer; e.g. "1" passes, while a non-numeric
                // value from the server options fails with an error toast.
                Integer.valueOf(mInputListener.getInputData().delTypeBrand);
                return true;
            } catch (Exception e) {
                ToastUtilWrapper.toast("带看数据类型返回错误");
                return false;
            }
        }
    }


    private boolean validateTime() {
        // Empty when no day button was checked during setDay and initDraft found no stored start
        // time.
        if (TextUtils.isEmpty(mInputListener.getInputData().day)) {
            ToastUtilWrapper.toast("请选择带看日期");
            return false;
        }
        if (mInputListener.getInputData().startTime == 0L) {
            ToastUtilWrapper.toast("请选择开始时间");
            return false;
        }

        if (mInputListener.getInputData().endTime == 0L) {
            ToastUtilWrapper.toast("请选择结束时间");
            return false;
        }

        // Both times share one date after setDay, so this compares times of day; e.g. start 14:00
        // and end 13:30 fail here, and equal times fail too.
        if (mInputListener.getInputData().startTime >= mInputListener.getInputData().endTime) {
            ToastUtilWrapper.toast("带看结束时间应晚于开始时间，请修改后提交");
            return false;
        }

        // A showing in the future is refused; e.g. choosing today with an end of 18:00 while it is
        // 17:00 fails here.
        if (mInputListener.getInputData().endTime > System.currentTimeMillis()) {
            ToastUtilWrapper.toast("带看结束时间应小于当前时间");
            return false;
        }
        return true;
    }


    /**
     * A stored 0 means unset, so the picker opens at the current time instead of the epoch.
     */
    private long getEndTime() {
        if (mInputListener.getInputData().endTime == 0L) {
            return Calendar.getInstance().getTimeInMillis();
        }
        return mInputListener.getInputData().endTime;
    }

    /**
     * Same fallback as getEndTime: an unset start of 0 opens the picker at now.
     */
    private long getStartTime() {
        if (mInputListener.getInputData().startTime == 0L) {
            return Calendar.getInstance().getTimeInMillis();
        }
        return mInputListener.getInputData().startTime;
    }

    /**
     * Restores the day choice and time labels from the shared form when it already holds times.
     */
    private void initDraft() {
        BookShowInputForm inputForm = mInputListener.getInputData();
        if (inputForm.startTime != 0L) {
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(inputForm.startTime);
            Calendar current = Calendar.getInstance();
            // Only the day of month is compared: a start on today's day of month checks Today, any
            // other value checks Yesterday.
            if (current.get(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH)) {
                mInputListener.getInputData().day = "today";
                mBtnToday.setChecked(true);
            } else {
                mInputListener.getInputData().day = "yesterday";
                mBtnYesterday.setChecked(true);
            }

            // HH:mm pads both parts, e.g. 9:05 shows as "09:05".
            mTvBeginTime.setText(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(inputForm.startTime)));
        }

        if (inputForm.endTime != 0L) {
            mTvEndTime.setText(DateUtil.getSafeSimpleDateFormat("HH:mm").format(new Date(inputForm.endTime)));
        }
    }

    /**
     * 当带看类型为买房时才会调此接口
     */
    private void checkDemandType() {
        // Any type other than "1" hides both info panels right away.
        if (BUY_HOUSE_DEMAND.equals(mInputListener.getInputData().delTypeBrand)) {
            // The request is keyed by the form's id field; a new request replaces the one stored
            // earlier.
            boothScoreHttpCall = ServiceGenerator.createService(BookShowApi.class).getBoothScoreInfo(mInputListener.getInputData().id);
            boothScoreHttpCall.enqueue(new LinkCallbackAdapter<Result<BoothScoreVo>>(getActivity()) {
                @Override
                public void onResponse(Result<BoothScoreVo> result, Response<?> response, Throwable t) {
                    // dataCorrect is inherited from LinkCallbackAdapter and is read only after
                    // super.onResponse has run.
                    super.onResponse(result, response, t);
                    if (dataCorrect && result.data != null) {
                        showBoothScoreLayout(result.data);
                        if (result.data.fadeShowingInfo != null) {
                            showFadeShowingLayout(result.data.fadeShowingInfo);
                        } else {
                            mLlFadeShowingInfo.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed or empty response hides both panels, so nothing from an earlier
                        // buy-house response stays on screen.
                        mLlBoothScoreInfo.setVisibility(View.GONE);
                        mLlFadeShowingInfo.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mLlBoothScoreInfo.setVisibility(View.GONE);
            mLlFadeShowingInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the fade-showing panel; the tip is rendered as HTML and is hidden when empty.
     */
    private void showFadeShowingLayout(final BoothScoreVo.FadeShowingInfoVo fadeShowingInfoVo) {
        mLlFadeShowingInfo.setVisibility(View.VISIBLE);
        UIUtils.setTextFromHtmlEmptyGone(mTvFadeShowingTip, fadeShowingInfoVo.fadeTip);
        // The description is shown and made clickable only when there is a schema to open in a web
        // view.
        if (TextUtils.isEmpty(fadeShowingInfoVo.fadeSchema)) {
            mTvFadeShowingDesc.setVisibility(View.GONE);
        } else {
            UIUtils.setTextEmptyGone(mTvFadeShowingDesc, fadeShowingInfoVo.fadeDesc);
            mTvFadeShowingDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    CustomerBusUtil.startWebViewActivity(getActivity(), fadeShowingInfoVo.fadeSchema, "");
                }
            });
        }
    }

    /**
     * Fills the booth score panel with title, HTML description, one status row per list item, and
     * a rule link when a schema is present.
     */
    private void showBoothScoreLayout(final BoothScoreVo boothScoreVo) {
        if (boothScoreVo != null) {
            mLlBoothScoreInfo.setVisibility(View.VISIBLE);
            UIUtils.setTextEmptyGone(mTvBoothScoreTitle, boothScoreVo.tip);
            UIUtils.setTextFromHtmlEmptyGone(mTvBoothScoreDesc, boothScoreVo.tipDesc);

            // Old rows are removed before new ones are added, so a repeated response does not
            // duplicate rows.
            if (CollectionUtil.isNotEmpty(boothScoreVo.list)) {
                mLlBoothScoreContent.removeAllViews();
                for (BoothScoreVo.BoothScoreItemVo item : boothScoreVo.list) {
                    View itemView = getLayoutInflater().inflate(R.layout.cu_booth_score_item, null);
                    ImageView iv = itemView.findViewById(R.id.iv_item_status);
                    // An isAdopt value of RIGHT shows the right-status icon; any other value shows
                    // the wrong-status icon.
                    iv.setImageDrawable(UIUtils.getDrawable(BoothScoreVo.ItemStatus.RIGHT == item.isAdopt ? R.drawable.cu_right_status : R.drawable.cu_wrong_status));
                    TextView contentTv = itemView.findViewById(R.id.tv_item_desc);
                    UIUtils.setTextEmptyGone(contentTv, item.describe);
                    mLlBoothScoreContent.addView(itemView);
                }
            }

            // The rule link shows only when there is an explain schema, which it opens in a web
            // view on click.
            if (!TextUtils.isEmpty(boothScoreVo.explainSchema)) {
                mTvBoothScoreRule.setVisibility(View.VISIBLE);
                mTvBoothScoreRule.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        CustomerBusUtil.startWebViewActivity(getActivity(), boothScoreVo.explainSchema, "");
                    }
                });
            } else {
                mTvBoothScoreRule.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last booth score request if it has not been cancelled already.
        if (boothScoreHttpCall != null && !boothScoreHttpCall.isCanceled()) {
            boothScoreHttpCall.cancel();
        }
    }
}
