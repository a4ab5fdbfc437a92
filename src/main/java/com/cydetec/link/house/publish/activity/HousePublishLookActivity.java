/*
 * Lets a user publish or modify one viewing slot for a house: a date from a server-supplied list,
 * either the full day or a window built from hour and half-hour pickers, plus a note of up to 200
 * characters. Callers launch it through startActivityForResult with a house id and an optional
 * existing PublishItem. getLinkCall and fillView, overrides of BaseHttpCallActivity typed on
 * HousePublishCondition, fetch and receive the selectable dates, and fillView builds the date
 * picker from them. Picking a date asks the server, via requestPublishedTime, whether that date
 * already holds a slot, and may load that slot into the form through updateUI. The handlers share
 * currentDate, isHalfDay, the two HH:mm strings and mPublishItemVo, which confirmPublish validates
 * and turns into timestamps before choosing modify or new submit; success sets RESULT_OK and
 * finishes.
 */
package com.cydetec.link.house.publish.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.DoubleListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.common.utils.ViewUtil;
import com.cydetec.link.house.detail.bean.HousePublishCondition;
import com.cydetec.link.house.detail.bean.HousePublishVo;
import com.cydetec.link.house.publish.bean.HousePublishItemVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class HousePublishLookActivity extends BaseHttpCallActivity<HousePublishCondition> implements View.OnClickListener, View.OnTouchListener {
    private static final String HOUSE_PUBLISH_VO  = "house_publish_vo";
    private static final String HOUSE_ID = "houseId";
    private static final String DEFAULT_DATE_FORMAT = "yyyy年MM月dd日";
    private static final String DEFAULT_DATE_FORMAT_MIN = "HH:mm";
    /**
     * Strings built as currentDate plus a space plus an HH:mm time must match this combined
     * pattern, because confirmPublish, requestPublishedTime, getStartTime and getEndTime all parse
     * them with it.
     */
    private static final String DEFAULT_DATE_FORMAT_FOR_SERVER = DEFAULT_DATE_FORMAT + " " + DEFAULT_DATE_FORMAT_MIN;
    private HouseSourceApi houseSourceApi;
    private String houseId;
    private TextView mSelectDateValueView;
    private TextView mSelectDayValueView;
    /**
     * Date text in DEFAULT_DATE_FORMAT; it stays null or empty until the user confirms a date or
     * updateUI fills one, and confirmPublish and the time-of-day row refuse to go on while it is
     * empty.
     */
    private String currentDate;
    private View mDateLayout;
    /**
     * Read by confirmPublish to choose between the picked HH:mm window and the computed full-day
     * bounds; only isShowDetailLayout writes it.
     */
    private boolean isHalfDay = false;
    /**
     * Holds "HH:mm" text such as "09:30", joined from the two picker columns or taken from a
     * loaded slot; it is kept when switching to full day, so the value comes back if the user
     * switches to half day again.
     */
    private String mStartHouseTime;
    private String mEndHouseTime;
    private ListPickerDialogBuilder mDatePickDialog;
    private TextView selectBeforeDetailView;
    private TextView selectAfterDetailView;
    private View mSelectDetailLayout;
    private View mDetailDivider;
    private EditText mEditText;
    private static final int mMaxLength = 200;
    private static final String FULL_DAY = "全天";
    private static final String NOT_FULL_DAY = "非全天";
    private HousePublishVo mHousePublishVo;
    private static final int DEFAULT_START_HOUR = 8;
    /**
     * Exclusive upper bound for picker hours: the last offered hour is 21, with only ":00", and
     * getEndTime uses 21:00 as the full-day end.
     */
    private static final int TOTAL_HOUR = 22;
    /**
     * Non-null means modify mode (see isModifyStatus); it comes from the launch intent or from an
     * existing slot the user accepted in showPublishedLookDialog.
     */
    private HousePublishItemVo.PublishItem mPublishItemVo;

    /**
     * An empty or null houseId throws IllegalArgumentException before any intent is built; a null
     * publishItemVo opens a blank form for a new publish, and a non-null one prefills the form and
     * makes the submit a modification.
     */
    public static void startActivityForResult(Activity activity, String houseId,HousePublishItemVo.PublishItem publishItemVo,int requestCode){
        if(TextUtils.isEmpty(houseId)){
            throw new IllegalArgumentException();
        }
        Intent intent = new Intent(activity,HousePublishLookActivity.class);
        intent.putExtra(HOUSE_ID,houseId);
        intent.putExtra(HOUSE_PUBLISH_VO,publishItemVo);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_publish_look_layout;
    }

    @Override
    protected HttpCall<Result<HousePublishCondition>> getLinkCall() {
        // Reads houseSourceApi and houseId, which are only assigned in initView, so this depends
        // on initView having run first.
        return houseSourceApi.getHousePublishCondition(houseId);
    }

    @Override
    protected void initView(View view) {
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra(HOUSE_ID);
        // When an item was passed in, the end of initView prefills the form with it and leaves the
        // date row clickable (isClick true).
        mPublishItemVo = (HousePublishItemVo.PublishItem) getIntent().getSerializableExtra(HOUSE_PUBLISH_VO);
        LinkTitleBar titleBar = findViewById(R.id.house_publish_look_titlebar);
        titleBar.setOnLeftClickListener(this);
        mDateLayout = findViewById(R.id.select_date_layout);
        mDateLayout.setOnClickListener(this);
        mSelectDateValueView = mDateLayout.findViewById(R.id.tv_date_select);
        View timeLayout = findViewById(R.id.select_time_layout);
        timeLayout.setOnClickListener(this);
        mSelectDayValueView = timeLayout.findViewById(R.id.tv_day_select);
        mSelectDayValueView.setText(FULL_DAY);
        mSelectDetailLayout = findViewById(R.id.detail_time_layout);
        selectBeforeDetailView = mSelectDetailLayout.findViewById(R.id.tv_before_select);
        selectBeforeDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A return value of 1 from the analytics bridge ends the handler before any picker
                // opens; the same check guards every click and dialog-button handler here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showTimePickerDialog(getString(R.string.house_publish_look_select_start_time), new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onComfirm(int index1, int index2, String data1, String data2) {
                        // Joins hour and minute columns, e.g. "09" and "30" give "09:30", the
                        // HH:mm form that confirmPublish appends to currentDate.
                        String time = data1.concat(":").concat(data2);
                        mStartHouseTime = time;
                        selectBeforeDetailView.setText(time);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        selectAfterDetailView = mSelectDetailLayout.findViewById(R.id.tv_after_select);
        selectAfterDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                showTimePickerDialog(getString(R.string.house_publish_look_select_end_time), new DoubleListPickerDialogBuilder.DoubleListPickerCallback() {
                    @Override
                    public void onComfirm(int index1, int index2, String data1, String data2) {
                        String time = data1.concat(":").concat(data2);
                        mEndHouseTime = time;
                        selectAfterDetailView.setText(time);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        mDetailDivider = findViewById(R.id.detail_divider);
        mEditText = findViewById(R.id.edit_entirety_recommend);
        // See onTouch: this lets the note field scroll itself inside a scrolling parent.
        mEditText.setOnTouchListener(this);
        final TextView leftText = findViewById(R.id.left_text);
        TextView publishView = findViewById(R.id.house_publish_view);
        // The LengthFilter caps input at 200 characters, so the counter below can never exceed
        // "200/200"; it starts from the current length, "0/200" for an empty field.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        leftText.setText(mEditText.length()+"/"+mMaxLength);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                leftText.setText(s.length()+"/"+mMaxLength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        publishView.setOnClickListener(this);
        if(null != mPublishItemVo) {
            // Runs after every view is bound, because updateUI writes to the date, time, detail
            // and note views.
            updateUI(true, mPublishItemVo,true);
        }

    }

    @Override
    protected void fillView(HousePublishCondition data) {
        List<String> stringList = new ArrayList<String>();
        for(String time : data.time){
            // Each server time value is formatted with the date-only pattern, so the picker
            // entries and currentDate share the text form that getStartTime and getCurrentHour
            // compare with today's date.
            stringList.add(MathUtil.stampToDate(time,DEFAULT_DATE_FORMAT));
        }
        mDatePickDialog = new ListPickerDialogBuilder(this).setData(stringList)
                .setTitle(getString(R.string.house_publish_look_select_date)).setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onComfirm(String data, int index) {
                        currentDate = data;
                        mSelectDateValueView.setText(data);
                        // Each confirmed date triggers a server check for an existing slot on that
                        // date, which may open showPublishedLookDialog.
                        requestPublishedTime();
                    }
                    @Override
                    public void onCancel() {

                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        int id = v.getId();
        // The ids are distinct, so at most one of these independent ifs matches a given view.
        if(id==R.id.house_publish_view) {
            confirmPublish();
        }
        // The title bar's left button goes through onBackPressed, so it also asks for confirmation
        // before leaving.
        if(id==R.id.left) {
            onBackPressed();
        }
        if(id==R.id.select_time_layout) {
            // The full/half-day choice needs a date first, because the later time pickers and
            // timestamps are built on currentDate.
            if (TextUtils.isEmpty(currentDate)) {
                ToastUtilWrapper.toast(R.string.house_publish_notice_date_first_select);
            } else {
                showDayPickDialog();
            }
        }
        if(id==R.id.select_date_layout) {
            // Relies on mDatePickDialog, which is assigned only in fillView.
            showDatePickDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first; "Yes" finishes without calling setResult, and "No" only closes
        // the dialog.
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.house_publish_look_select_back)
                .setPositiveButton(R.string.house_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.house_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Switches the form between full day and a custom window: it sets isHalfDay, shows or hides
     * the detail row and divider, and on the half-day branch writes back any stored start and end
     * times.
     */
    private void isShowDetailLayout(boolean isHalf){

        if(isHalf){
            isHalfDay = true;
            mSelectDetailLayout.setVisibility(View.VISIBLE);
            mDetailDivider.setVisibility(View.VISIBLE);
            mSelectDayValueView.setText(NOT_FULL_DAY);
            if(!TextUtils.isEmpty(mStartHouseTime)){
                selectBeforeDetailView.setText(mStartHouseTime);
            }
            if(!TextUtils.isEmpty(mEndHouseTime)){
                selectAfterDetailView.setText(mEndHouseTime);
            }
        }else {
            isHalfDay = false;
            mSelectDetailLayout.setVisibility(View.GONE);
            mDetailDivider.setVisibility(View.GONE);
            mSelectDayValueView.setText(FULL_DAY);
        }
    }
    private void confirmPublish() {

        if(TextUtils.isEmpty(currentDate)){
            ToastUtilWrapper.toast(R.string.house_publish_look_select_date_no_null);
            return;
        }
        //后台需要时间戳
        if(isHalfDay) {
            if (TextUtils.isEmpty(mStartHouseTime)) {
                ToastUtilWrapper.toast(R.string.house_publish_look_select_start_time_no_null);
                return;
            }
            if (TextUtils.isEmpty(mEndHouseTime)) {
                ToastUtilWrapper.toast(R.string.house_publish_look_select_end_time_no_null);
                return;
            }
        }
        // Half day uses the picked window on the chosen date; full day uses getStartTime and
        // getEndTime, e.g. a later date gives 08:00 to 21:00.
        String startTime = isHalfDay ? MathUtil.convertDateStringToTimeStamp(currentDate+" "+mStartHouseTime,DEFAULT_DATE_FORMAT_FOR_SERVER):getStartTime();
        String endTime = isHalfDay?MathUtil.convertDateStringToTimeStamp(currentDate+" "+mEndHouseTime,DEFAULT_DATE_FORMAT_FOR_SERVER):getEndTime();

        // Catches an end at or before the start, e.g. a picked 11:00 to 09:30, or a full day
        // requested today after 21:00, where getStartTime gives 22:00 against the 21:00 end.
        if(Long.parseLong(startTime) >= Long.parseLong(endTime)){
            ToastUtilWrapper.toast(R.string.house_publish_look_select_inlegal);
            return;
        }

        // Rejects any window that has begun or lies in the past; a half-day start such as 14:00
        // picked at 14:37 fails here even though the picker offered it.
        if(Long.parseLong(startTime) < System.currentTimeMillis() || Long.parseLong(endTime) < System.currentTimeMillis()){
            ToastUtilWrapper.toast(R.string.house_publish_look_select_invalidate);
            return;
        }

        // The presence of the PublishItem passed in at launch, or of the existing slot loaded for
        // the chosen date, decides between modify and new submit. modifyPublish also sends that
        // item's old start and end.
        if(isModifyStatus()){
            modifyPublish(startTime,endTime);
        }else {
            requestPublish(startTime, endTime);
        }
    }

    /**
     * Sends the new window and the note along with mPublishItemVo's stored start and end;
     * isModifyStatus has already made sure that item is non-null.
     */
    private void modifyPublish(String startTime, String endTime) {

        final String comments = mEditText.getText().toString();
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        houseSourceApi.modifyPublishLook(houseId,startTime,endTime,mPublishItemVo.startTime,mPublishItemVo.endTime,comments)
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result data, Response<?> response, Throwable t) {

                        // dataCorrect is only read after super.onResponse has run, and the
                        // isDestroyed check stops UI work once the activity is gone.
                        super.onResponse(data, response, t);
                        if(isDestroyed()) return;
                        progressBar.dismiss();
                        if (dataCorrect) {

                            ToastUtilWrapper.toast(R.string.house_publish_look_modify_success);
                            setResult(Activity.RESULT_OK);
                            // On success the caller gets RESULT_OK and the screen closes;
                            // otherwise the progress bar is dismissed and the form stays open for
                            // another try.
                            finish();
                        }

                    }
                });
    }

    /**
     * Same flow as modifyPublish, minus the old start and end, for a new slot.
     */
    private void requestPublish(String startTime, String endTime) {

        final String comments = mEditText.getText().toString();
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        houseSourceApi.submitPublishLook(houseId,startTime,endTime,comments)
                .enqueue(new LinkCallbackAdapter<Result>(this) {
                    @Override
                    public void onResponse(Result data, Response<?> response, Throwable t) {

                        super.onResponse(data, response, t);
                        if(isDestroyed()) return;
                        progressBar.dismiss();
                        if (dataCorrect) {

                            ToastUtilWrapper.toast(R.string.house_publish_look_publish_success);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }
                });
    }

    private void requestPublishedTime() {

        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        // Asks about the chosen date as a whole by sending the timestamp of its 00:00.
        houseSourceApi.validatePublishTime(houseId,MathUtil.convertDateStringToTimeStamp(currentDate+" "+"00"+":"+"00",DEFAULT_DATE_FORMAT_FOR_SERVER))
                .enqueue(new LinkCallbackAdapter<Result<HousePublishVo>>(this) {
                    @Override
                    public void onResponse(Result<HousePublishVo> data, Response<?> response, Throwable t) {
                        super.onResponse(data, response, t);
                        if(isDestroyed()) return;
                        progressBar.dismiss();
                        // The response is kept in mHousePublishVo either way; only permission ==
                        // false shows the prompt, and a true permission leaves the form untouched.
                        if (dataCorrect && data.data!=null) {
                            mHousePublishVo = data.data;
                            if(!mHousePublishVo.permission){
                                showPublishedLookDialog();
                            }

                        }

                    }
                });
    }

    /**
     * Asks whether to edit the slot already published on the chosen date; touching outside does
     * not dismiss it, so it waits for Yes or No.
     */
    private void showPublishedLookDialog() {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(R.string.house_publish_look_select_has_publish)
                .setPositiveButton(R.string.house_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();

                        // "Yes" loads the existing slot and locks the date row (isClick false), so
                        // the loaded slot stays tied to that date, and a submit modifies that slot.
                        mPublishItemVo = mHousePublishVo.visitTimeInfo;
                        updateUI(true,mHousePublishVo.visitTimeInfo,false);
                    }
                })
                .setNegativeButton(R.string.house_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        dialog.dismiss();

                        // "No" clears the whole form, including the date, and keeps the date row
                        // clickable so another date can be picked; mPublishItemVo is left as it
                        // was.
                        updateUI(false,mHousePublishVo.visitTimeInfo,true);
                    }
                });
        myAlertDialog.setCanceledOnTouchOutside(false);
        myAlertDialog.show();
    }

    /**
     * hasView true copies the item's date, window and note into the form; false blanks every field
     * and the stored times. isClick sets whether the date row can be tapped.
     */
    private void updateUI(boolean hasView,HousePublishItemVo.PublishItem visitTimeInfo,boolean isClick){
        mDateLayout.setClickable(isClick);
        if(hasView){
            // currentDate is rebuilt from the item's start with the date-only pattern, so later
            // timestamp building uses the slot's own date.
            currentDate = MathUtil.stampToDate(visitTimeInfo.startTime,DEFAULT_DATE_FORMAT);
            mSelectDateValueView.setText(currentDate);
            // A true result from calculateBeyondHalfDay is shown as full day; otherwise the start
            // and end are turned into HH:mm strings before isShowDetailLayout(true), which writes
            // them onto the labels.
            boolean isFull =  MathUtil.calculateBeyondHalfDay(visitTimeInfo.startTime,visitTimeInfo.endTime);
            if(isFull){
                isShowDetailLayout(false);
            }else {
                mStartHouseTime = MathUtil.stampToDate(visitTimeInfo.startTime,DEFAULT_DATE_FORMAT_MIN);
                mEndHouseTime = MathUtil.stampToDate(visitTimeInfo.endTime,DEFAULT_DATE_FORMAT_MIN);
                isShowDetailLayout(true);
            }
            mEditText.setText(visitTimeInfo.notice);
        }else {
            // The fields are nulled before isShowDetailLayout(false), because that branch does not
            // clear mStartHouseTime or mEndHouseTime itself.
            currentDate = null;
            mSelectDateValueView.setText("");
            mStartHouseTime = null;
            mEndHouseTime = null;
            isShowDetailLayout(false);
            selectBeforeDetailView.setText("");
            selectAfterDetailView.setText("");
            mEditText.setText("");
        }
    }

    private void showDayPickDialog() {

        List moneyList = Arrays.asList(getResources().getStringArray(R.array.half_and_full_day));
        new ListPickerDialogBuilder(this).setData(moneyList)
                .setTitle(getString(R.string.house_publish_look_select_day)).setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
            @Override
            public void onComfirm(String data, int index) {
                // The entries come from the half_and_full_day array; only an entry equal to
                // NOT_FULL_DAY opens the custom window, and any other choice means full day.
                isShowDetailLayout(data.equals(NOT_FULL_DAY));
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void showDatePickDialog(){

        mDatePickDialog.show();
    }

    /**
     * Builds hour choices from the later of the current hour and 08 up to 21, each with its own
     * minute list; if no hour is left, e.g. today after 21:59, no dialog is shown at all.
     */
    private void showTimePickerDialog(String title,DoubleListPickerDialogBuilder.DoubleListPickerCallback callback){

        List<String> leftData = new ArrayList<>();


        List<List<String>> allRightData = new ArrayList<List<String>>();

        int currentHour = getCurrentHour();
        // getCurrentHour returns 0 for a date other than today, so the max gives 08; today at
        // 14:37 the list starts at 14.
        for (int i = Math.max(currentHour, DEFAULT_START_HOUR); i < TOTAL_HOUR; i++) {

            leftData.add(convertIntToHour(i));

            List<String> rightData = getItemRightData(i);

            allRightData.add(rightData);

        }


        if (allRightData.size() > 0) {

            DoubleListPickerDialogBuilder dataPickDialog = new DoubleListPickerDialogBuilder(this);

            dataPickDialog.setTitle(title);

            dataPickDialog.setData(leftData, allRightData.toArray(new ArrayList[allRightData.size()]));

            dataPickDialog.setCallback(callback);

            dataPickDialog.show();
        }


    }

    private List<String> getItemRightData( int index) {


        List<String> rightData = new ArrayList<>();

        // The last hour, 21, offers only "00", so 21:00 is the latest pickable time and matches
        // the full-day end from getEndTime.
        if (index == TOTAL_HOUR-1) {

            rightData.add("00");

        } else {

            rightData.add("00");
            rightData.add("30");

        }

        return rightData;

    }

    /**
     * Pads single digits to two, e.g. 8 becomes "08", so the joined text fits the HH part of the
     * pattern.
     */
    private String convertIntToHour(int hour) {

        if (hour < 10) {

            return "0" + hour;
        }

        return String.valueOf(hour);
    }

    /**
     * The local currentDate is today's date text and hides the field; the field is then reached
     * through this.currentDate.
     */
    private int getCurrentHour() {

        Calendar calendar = Calendar.getInstance();

        String currentDate = MathUtil.getDate(DEFAULT_DATE_FORMAT );

        // A chosen date that is not today returns 0; with no date chosen, or today chosen, the
        // real hour of day is used.
        if (!TextUtils.isEmpty(this.currentDate) && !currentDate.equals(this.currentDate)) {

            return 0;//选中日期不是当天，将开始时间默认为8：00
        }

        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private String getStartTime() {
        Calendar calendar = Calendar.getInstance();

        String currentDate = MathUtil.getDate(DEFAULT_DATE_FORMAT );

        String startTime;
        // Same today test as getCurrentHour, comparing the chosen date text with today's text in
        // the same pattern.
        if (!TextUtils.isEmpty(this.currentDate) && !currentDate.equals(this.currentDate)) {
            startTime = this.currentDate+" "+convertIntToHour(DEFAULT_START_HOUR)+":"+"00";//选中日期不是当天，将开始时间默认为8：00
        }else{
            // For today the start is the next full hour, but not before 08:00, e.g. 14:37 gives
            // "15:00".
            int hour = Math.max(calendar.get(Calendar.HOUR_OF_DAY) + 1, DEFAULT_START_HOUR);
            startTime = this.currentDate+" "+convertIntToHour(hour)+":"+"00";
        }
        // The result is the timestamp string that confirmPublish parses with Long.parseLong.
        String startTimeStamp = MathUtil.convertDateStringToTimeStamp(startTime,DEFAULT_DATE_FORMAT_FOR_SERVER);
        return startTimeStamp;

    }

    private String getEndTime(){
        // Arithmetic runs first, so TOTAL_HOUR-1 gives 21 and the text is "21:00", the same end
        // for every date.
        String time = TOTAL_HOUR-1 +":"+"00";
        return MathUtil.convertDateStringToTimeStamp(currentDate+" "+time,DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.edit_entirety_recommend) {
            // Only when the note can scroll vertically does the parent stop intercepting the
            // gesture, so the drag scrolls the text and not the enclosing container; ACTION_UP
            // hands control back to the parent.
            if (ViewUtil.canVerticalScroll(mEditText)) {

                v.getParent().requestDisallowInterceptTouchEvent(true);

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        // Returning false leaves the event unconsumed, so the EditText still handles focus, cursor
        // and scrolling itself.
        return false;
    }

    /**
     * Decides modify versus new submit in confirmPublish; it depends only on whether a PublishItem
     * is held, not on the chosen date.
     */
    private boolean isModifyStatus(){
        return null != mPublishItemVo;
    }
}
