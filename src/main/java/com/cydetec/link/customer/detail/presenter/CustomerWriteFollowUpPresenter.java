/*
 * Builds and submits a customer follow-up form. The host passes in a root view, calls fillView
 * with the option data and fillDemandView with the demand cards, and forwards activity results.
 * Each choice the user makes (type, tags, mode, next time, texts) goes into one shared parameter
 * map, which is then sent as JSON. The type choice sets which tag set is shown. Picking a tag
 * rewrites a "tag。" prefix at the start of the record text. On submit, each demand page must give
 * a valid demand first; if so, the demands are updated and the form is posted, and on success the
 * activity finishes with RESULT_OK.
 */
package com.cydetec.link.customer.detail.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.DatePickerDialogBuilder;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.ListPickerDialogBuilder;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.StarTextView;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.analysis.view.AutoHeightViewPager;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.view.CustomerListDialog;
import com.cydetec.link.customer.detail.fragment.CustomerFollowUpDemandsFragment;
import com.cydetec.link.customer.detail.model.CustomerFollowUpOptionVo;
import com.cydetec.link.customer.detail.model.CustomerFollowUpOptions;
import com.cydetec.link.customer.detail.view.CustomerWriteFollowUpVoiceInputDialog;
import com.cydetec.link.customer.input.model.DemandEditResVo;
import com.cydetec.link.customer.input.model.DemandInputCardInfo;
import com.cydetec.link.customer.input.model.DemandInputVo;
import com.cydetec.link.customer.input.model.DemandUpdateResVo;
import com.cydetec.link.customer.input.model.DemandUpdateVo;
import com.cydetec.link.customer.input.util.CustomerInputUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class CustomerWriteFollowUpPresenter implements View.OnClickListener {
    /**
     * Maximum character count for both text fields. It sets the length filter and the denominator
     * of the "n/200" counters.
     */
    public static final int MAX_LEGNTH = 200;

    private Activity mActivity;
    private FragmentManager mFragmentManager;
    private View mTypeDivider;
    private StarTextView mTvFollowUpTitle;
    private TextView mTvFollowUpType;
    private TextView mTvFollowUpModeTitle;
    private View mModeDivider;
    private RadioGroup mRgFollowUpMode;
    private FlexboxLayout mTagLayout;
    private EditText mEtFollowUpContent;
    private TextView mTvFollowUpContentNumber;
    private WhiteTabHost mTabHost;
    private AutoHeightViewPager mViewPager;
    private ConstraintLayout mNextFollowUpLayout;
    private TextView mTvPrompt;
    private TextView mTvNextTime;
    private EditText mEtNextContent;
    private TextView mTvNextContentNumber;
    private TextView mTvCommit;
    private LinearLayout mDemandContent;

    /**
     * Request body for the submission. It is seeded with customerId in the constructor, filled by
     * each selection handler under the server-given keys, and serialized as a whole in
     * onClickSubmit.
     */
    private HashMap<String, Object> mParamter;
    private CustomerFollowUpOptionVo mFollowUpOptionVo;
    /**
     * The currently chosen follow-up type option. Its children are the tags shown in mTagLayout,
     * and its key is where the checked tag values are stored.
     */
    private CustomerFollowUpOptions mFollowUpTagOption;
    /**
     * Name of the tag most recently inserted as the record's prefix. It is used to recognise that
     * prefix when the tag changes or is cleared.
     */
    private String mSelectedTag;
    private String mCustomerId;
    /**
     * Demand pages created by the pager. Submission reads a demand from each one, so a page that
     * was never created would not be submitted.
     */
    private List<CustomerFollowUpDemandsFragment> mFragmentList = new ArrayList<>();
    private TextView mTvThisContentVoiceInput;
    private TextView mTvNextContentVoiceInput;

    /**
     * customerId is stored before any view setup so that both the form map and the demand
     * fragments can use it.
     */
    public CustomerWriteFollowUpPresenter(Activity activity, FragmentManager fragmentManager, View itemView, String customerId) {
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mCustomerId = customerId;
        mParamter = new HashMap<>();
        mParamter.put("customerId", mCustomerId);
        initSelfView(itemView);
    }

    private void initSelfView(View itemView) {
        mTypeDivider = itemView.findViewById(R.id.type_divider);
        mTvFollowUpTitle = itemView.findViewById(R.id.tv_follow_up_type_title);
        mTvFollowUpType = itemView.findViewById(R.id.tv_follow_up_type);
        mTvFollowUpModeTitle = itemView.findViewById(R.id.tv_follow_up_mode_title);
        mModeDivider = itemView.findViewById(R.id.mode_divider);
        mRgFollowUpMode = itemView.findViewById(R.id.rg_follow_up_mode);
        mTagLayout = itemView.findViewById(R.id.follow_up_flextbox);
        mEtFollowUpContent = itemView.findViewById(R.id.et_this_record);
        // Paints the whole window root white, not only this item view.
        mEtFollowUpContent.getRootView().setBackgroundColor(Color.WHITE);
        mTvFollowUpContentNumber = itemView.findViewById(R.id.tv_this_record_number);
        mDemandContent = itemView.findViewById(R.id.demand_content);
        mTabHost = itemView.findViewById(R.id.demand_tab_host);
        mViewPager = itemView.findViewById(R.id.demand_detail_view_pager);
        mNextFollowUpLayout = itemView.findViewById(R.id.next_follow_up_layout);
        mTvPrompt = itemView.findViewById(R.id.tv_next_plan_prompt);
        mTvNextTime = itemView.findViewById(R.id.tv_next_follow_up_time);
        mEtNextContent = itemView.findViewById(R.id.et_next_plan_content);
        mTvNextContentNumber = itemView.findViewById(R.id.tv_next_plan_content_number);
        mTvCommit = itemView.findViewById(R.id.tv_submit);
        // Only the submit button and the two voice buttons get the shared click handler here. The
        // type and next-time views are wired later in fillView, and only when their data is
        // present.
        mTvCommit.setOnClickListener(this);
        mTvThisContentVoiceInput = itemView.findViewById(R.id.tv_this_record_content_voice_input);
        mTvThisContentVoiceInput.setOnClickListener(this);
        mTvNextContentVoiceInput = itemView.findViewById(R.id.tv_next_record_content_voice_input);
        mTvNextContentVoiceInput.setOnClickListener(this);

    }

    /**
     * Call once the option data arrives. When it is null, the type, mode and next-plan sections
     * keep their layout defaults. The record field is still set up with its limit and counter.
     */
    public void fillView(CustomerFollowUpOptionVo followUpOptionVo) {
        mFollowUpOptionVo = followUpOptionVo;
        if (followUpOptionVo != null) {
            //下次跟进
            if (mFollowUpOptionVo.showNextRemark) {
                mNextFollowUpLayout.setVisibility(View.VISIBLE);
                //提示语
                mTvPrompt.setText(followUpOptionVo.nextRemarkPrompt);
                mTvNextTime.setOnClickListener(this);
                // The next-plan field gets its filter, counter and touch handling only when that
                // section is shown.
                initEditText(mEtNextContent, mTvNextContentNumber);
            } else {
                mNextFollowUpLayout.setVisibility(View.GONE);
            }
            fillFollowUpType();
            fillFollowUpMode();
        }
        initEditText(mEtFollowUpContent, mTvFollowUpContentNumber);
    }

    /**
     * Shows the type row only when the server sent type children. The default option is
     * preselected: its name is displayed, its value is written under remarkType.key, and its tags
     * are built right away.
     */
    private void fillFollowUpType() {
        if (mFollowUpOptionVo != null && mFollowUpOptionVo.remarkType != null
                && CollectionUtil.isNotEmpty(mFollowUpOptionVo.remarkType.children)) {
            mTypeDivider.setVisibility(View.VISIBLE);
            mTvFollowUpTitle.setVisibility(View.VISIBLE);
            mTvFollowUpType.setVisibility(View.VISIBLE);
            mTvFollowUpType.setOnClickListener(this);
            CustomerFollowUpOptions options = CustomerFollowUpOptions.getDefaultOptionVo(mFollowUpOptionVo.remarkType);
            if (options != null) {
                mTvFollowUpType.setText(options.name);
                mParamter.put(mFollowUpOptionVo.remarkType.key, options.value);
                mTagLayout.setVisibility(View.VISIBLE);
                mFollowUpTagOption = options;
                setFollowUpTable();
            }
        } else {
            mTypeDivider.setVisibility(View.GONE);
            mTvFollowUpTitle.setVisibility(View.GONE);
            mTvFollowUpType.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the demand tabs when the response is correct and has at least one card. Otherwise the
     * whole demand section is hidden, mFragmentList stays empty, and submit posts the form
     * directly.
     */
    public void fillDemandView(boolean dataCorrect, Result<DemandEditResVo> result) {
        if (dataCorrect && result.data != null && CollectionUtil.isNotEmpty(result.data.list)) {
            mViewPager.setVisibility(View.VISIBLE);
            mTabHost.setVisibility(View.VISIBLE);
            TabPagerAdapter adapter = new TabPagerAdapter(mFragmentManager, result.data.list);
            mViewPager.setAdapter(adapter);
            // Keeps every page alive by setting the limit to the card count, so all demand
            // fragments are created and registered in mFragmentList before submit reads them.
            mViewPager.setOffscreenPageLimit(result.data.list.size());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override

                public void onPageSelected(int position) {
                    // Re-runs measurement whenever the selected page changes, so the pager's
                    // height can follow the newly shown page.
                    mViewPager.requestLayout();
                }

                @Override

                public void onPageScrollStateChanged(int state) {

                }
            });
            mTabHost.setTextSelectedBold(true);
            // Tabs take their titles from the adapter's getPageTitle, so this must run after
            // setAdapter.
            mTabHost.setupWithViewPager(mViewPager);
        } else {
            mDemandContent.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one radio button per non-null mode child. The child's list index is passed as the
     * button id, which getFollowUpMode later reads back as a position. The last flag drops the
     * trailing gap on the final button.
     */
    private void fillFollowUpMode() {
        if (mFollowUpOptionVo != null && mFollowUpOptionVo.remarkWay != null
                && CollectionUtil.isNotEmpty(mFollowUpOptionVo.remarkWay.children)) {
            mTvFollowUpModeTitle.setVisibility(View.VISIBLE);
            mRgFollowUpMode.setVisibility(View.VISIBLE);
            mModeDivider.setVisibility(View.VISIBLE);
            for (int i = 0; i < mFollowUpOptionVo.remarkWay.children.size(); i++) {
                if (mFollowUpOptionVo.remarkWay.children.get(i) != null) {
                    CustomerFollowUpOptions options = mFollowUpOptionVo.remarkWay.children.get(i);
                    addModeItemView(i, options, mFollowUpOptionVo.remarkWay.defaultValue, i == mFollowUpOptionVo.remarkWay.children.size() - 1);
                }
            }
        } else {
            mTvFollowUpModeTitle.setVisibility(View.GONE);
            mRgFollowUpMode.setVisibility(View.GONE);
            mModeDivider.setVisibility(View.GONE);
        }
    }

    private void initEditText(EditText editText, TextView tvNumber) {
        // Seeds the counter from any existing text, so a prefilled field shows its real count.
        tvNumber.setText(editText.getText().length() + "/" + MAX_LEGNTH);
        // The length filter also applies to setText. Text written by tag, demand or voice handlers
        // is therefore cut at 200 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEGNTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including programmatic setText calls, so the counter
                // always matches the field.
                tvNumber.setText(s.length() + "/" + MAX_LEGNTH);
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // While the text can scroll, the parent is told not to steal the gesture, and
                // control is handed back on ACTION_UP. Returning false keeps the EditText's own
                // touch handling.
                if (canVerticalScroll(editText)) {
                    //输入框可滚动时不让父布局拦截触摸事件，抬起后恢复
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus posts an analytics event. The view id picks which of the two
                // fields it is for.
                if (hasFocus) {
                    //点击编辑输入框触点
                    if (v.getId() == R.id.et_this_record) {
                        CustomerDigStaticsManager.postFollowUpEditClick();
                    } else if (v.getId() == R.id.et_next_plan_content) {
                        CustomerDigStaticsManager.postFollowUpNextEditClick();
                    }
                }
            }
        });
    }

    /**
     * scrollRange is the laid-out text height minus the visible content height. For example, a
     * layout of 300px in a 200px view with 10px top and bottom padding gives 300 - 180 = 120, and
     * at scrollY 0 the check 0 < 119 returns true. When the text is shorter than the view, the
     * range is negative and both checks fail.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // getLayout() is only non-null once the view has been laid out; touch events arrive after
        // that.
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }

        return scrollY > 0 || scrollY < scrollRange - 1;

    }

    /**
     * Reads the checked radio id as a list index; this works because addModeItemView set each id
     * to its index. With nothing checked the id is -1, and the map is left unchanged.
     */
    public void getFollowUpMode() {
        int index = mRgFollowUpMode.getCheckedRadioButtonId();
        if (mFollowUpOptionVo != null && mFollowUpOptionVo.remarkWay != null
                && CollectionUtil.isNotEmpty(mFollowUpOptionVo.remarkWay.children)
                && index >= 0
                && index < mFollowUpOptionVo.remarkWay.children.size()
                && mFollowUpOptionVo.remarkWay.children.get(index) != null) {
            mParamter.put(mFollowUpOptionVo.remarkWay.key, mFollowUpOptionVo.remarkWay.children.get(index).value);
        }
    }

    /**
     * Stores the values of every checked tag of the current type as a list. An empty list is
     * stored when none are checked. Nothing is written when the type has no tags.
     */
    public void getSelectTag() {
        List<Object> value = new ArrayList<>();
        if (mFollowUpTagOption != null && CollectionUtil.isNotEmpty(mFollowUpTagOption.children)) {
            for (CustomerFollowUpOptions options : mFollowUpTagOption.children) {
                if (options != null && options.isChecked) {
                    value.add(options.value);
                }
            }
            mParamter.put(mFollowUpTagOption.key, value);
        }
    }

    /**
     * Resets the stored tags for the current type key to an empty list. Any earlier selection is
     * dropped from the request until getSelectTag runs again at submit.
     */
    public void clearSelectTag() {
        if (mFollowUpTagOption != null) {
            mParamter.put(mFollowUpTagOption.key, new ArrayList<>());
        }
    }

    /**
     * Builds one mode button. It has no radio glyph of its own; a left compound drawable and a
     * color-state text selector show the checked state. Padding is 18dp on the right except on the
     * last button.
     */
    private void addModeItemView(final int i, final CustomerFollowUpOptions options, String defaultValue, boolean last) {
        RadioButton radioButton = new RadioButton(mActivity);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        radioButton.setTextColor(mActivity.getResources().getColorStateList(R.color.cu_write_follow_up_selector));
        radioButton.setButtonDrawable(UIUtils.getColor(R.color.transparent));
        radioButton.setBackgroundDrawable(null);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(UIUtils.getDrawable(R.drawable.radiobtn_selector), null, null, null);
        radioButton.setCompoundDrawablePadding(UIUtils.dip2px(mActivity, 5));
        if (!last) {
            radioButton.setPadding(0, 0, UIUtils.dip2px(mActivity, 18), 0);
        }
        radioButton.setText(options.name);
        // The id doubles as the list index read back by getFollowUpMode.
        radioButton.setId(i);
        final String text = options.name;
        if (options.value.equals(defaultValue)) {
            // Checking before addView lets the RadioGroup take this as its checked id when the
            // button is added. The default mode's analytics event is posted here while the view is
            // built, not on a click.
            radioButton.setChecked(true);
            //跟进方式点击触点
            CustomerDigStaticsManager.postFollowUpTypeClick(text);
        } else {
            radioButton.setChecked(false);
        }

        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is not handled further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                CustomerDigStaticsManager.postFollowUpTypeClick(text);
            }
        });
        mRgFollowUpMode.addView(radioButton);
    }

    @Override
    public void onClick(View view) {
        // Same bridge check as the other click handlers. On a result of 1, none of the branches
        // below run.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.tv_follow_up_type) {
            //跟进类型
            onClickFollowUpType();
        } else if (view.getId() == R.id.tv_next_follow_up_time) {
            //下次跟进时间
            onClickNextFollowUpTime();
        } else if (view.getId() == R.id.tv_submit) {
            //提交
            if (CollectionUtil.isNotEmpty(mFragmentList)) {
                // Every demand page must return a non-null demand. If any page returns null,
                // nothing at all is sent, neither the demand update nor the follow-up.
                ArrayList<DemandInputVo> demands = new ArrayList<>();
                boolean isSubmit = true;
                for (int i = 0; i < mFragmentList.size(); i++) {
                    DemandInputVo demandInputVo = mFragmentList.get(i).getDemandInputVo();
                    if (demandInputVo != null) {
                        demands.add(demandInputVo);
                    } else {
                        isSubmit = false;
                    }
                }
                if (isSubmit) {
                    // The demand update and the follow-up post are queued one after the other. The
                    // follow-up does not wait for the update's response.
                    updateDemand(demands);
                    onClickSubmit();
                }
            } else {
                onClickSubmit();
            }
        } else if (view.getId() == R.id.tv_this_record_content_voice_input) {
            //语音输入
            setVoiceInputFollowUpContent(mEtFollowUpContent);
        } else if (view.getId() == R.id.tv_next_record_content_voice_input) {
            //语音输入
            setVoiceInputFollowUpContent(mEtNextContent);
        }
    }

    /**
     * Wraps the demands with customerId and the agent's position code, then sends the JSON. The
     * cast in the last step requires the host activity to be a BaseActivity.
     */
    private void updateDemand(ArrayList<DemandInputVo> demands) {
        if (CollectionUtil.isEmpty(demands)) {
            return;
        }
        DemandUpdateVo demandUpdateVo = new DemandUpdateVo();
        demandUpdateVo.customerId = mCustomerId;
        demandUpdateVo.positionCode = ConfigSpUtils.getAgentInfoVo().positionCode;
        demandUpdateVo.demands = demands;
        // The Gson output is passed through CustomerInputUtil.correctHoder before it is sent.
        String json = CustomerInputUtil.correctHoder(GsonUtils.toJson(demandUpdateVo));

        HttpCall<Result<DemandUpdateResVo>> httpCall = ServiceGenerator.createService(CustomerApi.class).updateDemand(json);
        httpCall.enqueue(new LinkCallbackAdapter<Result<DemandUpdateResVo>>(mActivity) {
            @Override
            public void onResponse(Result<DemandUpdateResVo> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                if (dataCorrect) {
                    DemandUpdateResVo data = result.data;
                }
            }

        });

        ((BaseActivity) mActivity).lifeCycle(httpCall);
    }


    /**
     * Completes the map before sending it: the mode and tags are read now, and both texts are
     * always included, even when empty. The type value and nextTime are only present if they were
     * set earlier. nextTime is absent when no time was picked.
     */
    private void onClickSubmit() {
        getFollowUpMode();
        getSelectTag();
        mParamter.put("remark", mEtFollowUpContent.getText().toString());
        mParamter.put("nextRemark", mEtNextContent.getText().toString());
        CustomerApi customerApiService = ServiceGenerator.createService(CustomerApi.class);
        HttpCall<Result> httpCall = customerApiService.submitWriteFollowUp(GsonUtils.toJson(mParamter));
        httpCall.enqueue(new LinkCallbackAdapter<Result>(mActivity) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // The activity finishes only when the response is marked correct; on failure the
                // form stays open.
                if (dataCorrect) {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            }
        });

    }

    private void onClickNextFollowUpTime() {
        //时间选择开始时间
        CustomerDigStaticsManager.postAddBookShowClickStartTime();
        // The picker allows a range from one second before now up to 30 days ahead. 30*24*60*60 =
        // 2,592,000 fits in an int, and the trailing 1000L makes the product a long, 2,592,000,000
        // ms.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long minTime = currentTime - 1000L;
        new DatePickerDialogBuilder(mActivity)
                .setTitle(mActivity.getString(R.string.choice_start_time))
                .setMinDate(minTime)
                .setMaxDate(currentTime + 30 * 24 * 60 * 60 * 1000L)
                .showHour()
                .showMinute()
                .setClickListener(new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int minute) {
                        setTime(mTvNextTime, year, month, day, hour, minute);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
        //下次跟进计划时间触点
        CustomerDigStaticsManager.postFollowUpNextTimeClick();

    }

    /**
     * Shows the picked time as month/day and hour:minute. It stores the epoch millis both as the
     * view's tag and under "nextTime".
     */
    private void setTime(TextView textView, int year, int month, int day, int hour, int minute) {
        // month is zero-based from the picker, hence +1. Only a zero hour is padded; minutes always
        // show two digits, so 9:05 shows as "9:05".
        String monthDay = (month + 1) + "月" + day + "日  " +
                (hour == 0 ? "00" : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        textView.setTextColor(mActivity.getResources().getColor(R.color.main_text));
        textView.setText(monthDay);
        Calendar calendar = Calendar.getInstance();
        // set() leaves seconds and milliseconds as they were when getInstance() was called, so the
        // stored millis carry those values.
        calendar.set(year, month, day, hour, minute);
        textView.setTag(calendar.getTimeInMillis());
        mParamter.put("nextTime", calendar.getTimeInMillis());
    }


    /**
     * Does nothing once the activity is finishing, so no dialog is opened on a closing window.
     */
    private void onClickFollowUpType() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mFollowUpOptionVo != null && mFollowUpOptionVo.remarkType != null
                && !CollectionUtil.isEmpty(mFollowUpOptionVo.remarkType.children)) {
            new CustomerListDialog(mActivity)
                    .setFollowUpOpionts(mFollowUpOptionVo.remarkType.children)
                    .setTitle(UIUtils.getString(R.string.cu_write_follow_up_type))
                    .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                        @Override
                        public void onComfirm(String key, int position) {
                            mTvFollowUpType.setText(key);
                            // The position is bounds-checked before it indexes the children. A
                            // valid pick stores that type's value, makes it the tag source, and
                            // rebuilds the tags.
                            if (position < mFollowUpOptionVo.remarkType.children.size()
                                    && mFollowUpOptionVo.remarkType.children.get(position) != null) {
                                mParamter.put(mFollowUpOptionVo.remarkType.key, mFollowUpOptionVo.remarkType.children.get(position).value);
                                mFollowUpTagOption = mFollowUpOptionVo.remarkType.children.get(position);
                                setFollowUpTable();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .setInitSelected(CustomerFollowUpOptions.getDefaultPosition(mFollowUpOptionVo.remarkType))
                    .show();
        }
    }

    /**
     * Rebuilds the tag chips for the current type and clears the stored tag values. Each chip's
     * selected state comes from the option's isChecked flag. The flags live on the option objects,
     * so returning to an earlier type shows its earlier checks.
     */
    private void setFollowUpTable() {
        mTagLayout.removeAllViews();
        clearSelectTag();
        if (mFollowUpTagOption != null && CollectionUtil.isNotEmpty(mFollowUpTagOption.children)) {

            for (final CustomerFollowUpOptions options : mFollowUpTagOption.children) {
                if (options != null) {
                    final TextView tv = (TextView) mActivity.getLayoutInflater().
                            inflate(R.layout.cu_item_follow_up_tag, mTagLayout, false);
                    tv.setText(options.name);
                    // The tag is the option object itself. The radio loop below compares tags by
                    // reference to skip the tapped chip and casts them back to uncheck the others.
                    tv.setTag(options);
                    tv.setSelected(options.isChecked);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                return;
                            }
                            options.isChecked = !options.isChecked;
                            if (options.isChecked) {
                                // Selecting a tag replaces the previous prefix with this name and
                                // then records it as the current prefix. Deselecting removes the
                                // prefix if it equals the recorded one.
                                updateEditTagInfo(options.name, mSelectedTag);
                                mSelectedTag = options.name;
                                CustomerDigStaticsManager.postFollowUpTagClick(options.name);
                            } else {
                                updateEditTagInfo("", mSelectedTag);
                                mSelectedTag = "";
                            }
                            // In "radio" mode only one tag stays checked: every other chip is
                            // deselected and its flag cleared. Other modes allow several checked
                            // tags.
                            if (mFollowUpTagOption.type.equals("radio")) {
                                for (int i = 0; i < mTagLayout.getChildCount(); i++) {
                                    if (mTagLayout.getChildAt(i) != null && mTagLayout.getChildAt(i).getTag() != view.getTag()) {
                                        mTagLayout.getChildAt(i).setSelected(false);
                                        CustomerFollowUpOptions customerFollowUpOptions = (CustomerFollowUpOptions) mTagLayout.getChildAt(i).getTag();
                                        customerFollowUpOptions.isChecked = false;
                                    }
                                }
                            }
                            tv.setSelected(options.isChecked);
                        }
                    });
                    mTagLayout.addView(tv);
                }
            }
        }
    }

    /**
     * Treats the text before the first '。' as the tag prefix. For example, with "A。hello", old "A"
     * and new "B", the result is "B。hello"; with new "" it is "hello". When the prefix is not
     * oldTagInfo, a new tag is added in front ("note" becomes "B。note"), and clearing leaves the
     * text unchanged.
     */
    private void updateEditTagInfo(String newTagInfo, String oldTagInfo) {
        if (mEtFollowUpContent == null) {
            return;
        }
        StringBuilder sb;
        String originContent = mEtFollowUpContent.getText().toString();
        int endIndex = -1;
        String originTag = "";
        if (!TextUtils.isEmpty(originContent)) {
            endIndex = originContent.indexOf('。');
        }

        if (TextUtils.isEmpty(newTagInfo)) {
            if (!TextUtils.isEmpty(originContent) && endIndex != -1) {
                originTag = originContent.substring(0, endIndex);
                if (TextUtils.equals(originTag, oldTagInfo)) {
                    originContent = originContent.substring(endIndex + 1);
                }
            }
        } else {
            if (!TextUtils.isEmpty(originContent) && endIndex != -1) {
                originTag = originContent.substring(0, endIndex);
                if (TextUtils.equals(originTag, oldTagInfo)) {
                    sb = new StringBuilder();
                    sb.append(newTagInfo);
                    sb.append('。');
                    sb.append(originContent.substring(endIndex + 1));
                    originContent = sb.toString();
                } else {
                    originContent = newTagInfo + '。' + originContent;
                }
            } else {
                originContent = newTagInfo + '。' + originContent;
            }
        }
        mEtFollowUpContent.setText(originContent);
        if (mEtFollowUpContent.getText() != null) {
            // Puts the cursor at the end after the rewrite. The length is read again because the
            // 200-character filter may have shortened the text.
            mEtFollowUpContent.setSelection(mEtFollowUpContent.getText().length());
        }
    }

    /**
     * Forwards the result to the fragment the pager holds at the current index, which is the
     * visible page. Before the demands are shown there is no page to take it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a FragmentStatePagerAdapter, instantiateItem returns the fragment already held for
        // that position when there is one. Here it is used to look up the visible page.
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getCurrentItem() < mViewPager.getAdapter().getCount()) {
            Object current = mViewPager.getAdapter().instantiateItem(mViewPager, mViewPager.getCurrentItem());
            if (current instanceof CustomerFollowUpDemandsFragment) {
                ((CustomerFollowUpDemandsFragment) current).handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<DemandInputCardInfo> mItemList;

        private TabPagerAdapter(FragmentManager fm, List<DemandInputCardInfo> list) {
            super(fm);
            mItemList = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Each new fragment is registered here. The contains check in instantiateItem stops
            // the same instance from being added a second time.
            CustomerFollowUpDemandsFragment fragment = getFragmentByPosition(mItemList.get(position));
            mFragmentList.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // This covers fragments that already exist without a getItem call, such as those
            // restored by the FragmentManager.
            if (item instanceof CustomerFollowUpDemandsFragment && !mFragmentList.contains(item)) {
                mFragmentList.add((CustomerFollowUpDemandsFragment) item);
            }
            return item;
        }

        @Override
        public int getCount() {
            // CollectionUtil.size supplies the page count from the card list.
            return CollectionUtil.size(mItemList);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A missing list, an out-of-range position or a null card gives an empty tab title.
            if (!CollectionUtil.isNotEmpty(mItemList) || position >= mItemList.size() || mItemList.get(position) == null) {
                return "";
            }
            return mItemList.get(position).name;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
            try {
                // Any exception while restoring saved pager state is caught and ignored.
                super.restoreState(parcelable, classLoader);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes the card to the fragment as JSON, together with customerId. A null card produces a
     * fragment with no arguments. Demand changes reported by the fragment are appended to the
     * record text, with the cursor moved to the end.
     */
    private CustomerFollowUpDemandsFragment getFragmentByPosition(DemandInputCardInfo data) {
        CustomerFollowUpDemandsFragment fragment = new CustomerFollowUpDemandsFragment();
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", GsonUtils.getInstance().toJson(data));
            bundle.putString("customerId", mCustomerId);
            fragment.setArguments(bundle);
        }
        fragment.setOnDemandChangeListener(new CustomerFollowUpDemandsFragment.OnDemandChangeListener() {
            @Override
            public void onDemandChange(String content) {
                // Appending goes through setText, so the 200-character filter and the counter both
                // apply to the added text.
                mEtFollowUpContent.setText(mEtFollowUpContent.getText() + content);
                if (mEtFollowUpContent.getText() != null) {
                    mEtFollowUpContent.setSelection(mEtFollowUpContent.getText().length());
                }
            }
        });
        return fragment;
    }

    /**
     * The dialog's result is appended to the given field's current text and is subject to the same
     * length filter.
     */
    private void setVoiceInputFollowUpContent(final EditText editText) {
        //点击语音输入
        CustomerDigStaticsManager.postFollowUpVoiceInputClick();
        CustomerWriteFollowUpVoiceInputDialog.IGetVoiceContentListener iGetVoiceContentListener = new CustomerWriteFollowUpVoiceInputDialog.IGetVoiceContentListener() {
            @Override
            public void getContent(String result) {
                editText.setText(editText.getText().toString() + result);
            }
        };
        new CustomerWriteFollowUpVoiceInputDialog(mActivity, iGetVoiceContentListener).show();
    }
}
