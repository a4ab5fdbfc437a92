/*
 * Lets the user pick a house trading-right or usage value and shows whether that choice passes a
 * server check. Intent extras give the transaction type, the standard house id, the title, the del
 * type and the source. The base class loads the initial item with these, and fillView shows its
 * check result and current value. Picking a value in the dialog sends a check request whose result
 * redraws the status. Ticking the checkbox switches the display between the pass and fail reasons.
 * Continue returns the selected key to the caller with RESULT_OK, and Cancel just closes.
 */
package com.cydetec.link.house.add.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.dialog.SimpleDialog;
import com.cydetec.alliance.common.itf.OnItemClickListener;
import com.cydetec.alliance.common.model.BaseDialogBean;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.add.api.AddHouseApi;
import com.cydetec.link.house.add.bean.HouseProperty;
import com.cydetec.link.house.add.bean.HousePropertyCheckResult;
import com.cydetec.link.house.add.bean.HousePropertyItemVo;
import com.cydetec.link.house.common.dig.AddHouseDigStaticsManager;
import com.cydetec.link.house.common.view.RequiredTitleView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 房子 交易权 和 用途 勾选
 */

public class HousePropertyCheckActivity extends BaseHttpCallActivity<HousePropertyItemVo> implements View.OnClickListener {
    public static final String TAG = "HousePropertyCheckActivity";

    public static final String KEY_TRANSACTION_TYPE = "transactionType";//交易权 用途

    /**
     * Values of mTransactionType; they select the title text for the field and the dialog.
     */
    public static final String KEY_HOUSE_TRADING_TYPE = "1";//交易权
    public static final String KEY_HOUSE_USAGE_TYPE = "2";//用途

    public static final String KEY_STANDARD_HOUSE_ID = "standardHouseId";//标房id
    public static final String KEY_TITLE = "transactionTitle";//标题 交易权 用途
    public static final String KEY_DEL_TYPE = "delType";
    public static final String KEY_ADD_RESOURCE = "addResource";//来源

    //标房id
    private String mStandardHouseId;

    //交易权 用途
    private String mTransactionType;

    //标题
    private String mTransactionTitle;

    private String mDelType;

    private String mAddResource;

    private ImageView mIvCheckStatus;//校验结果状态图标
    private TextView tvCheckResult;//校验结果
    private TextView mTvCheckReason;//校验理由
    private TextView mTvCheckBoxTitle;//校验详情标题
    private TextView mTvCheckBoxDesc;//校验详情描述
    private ViewGroup mCheckBoxLayout;//校验详情layout

    private TextView mTvPropertyValue;//交易权/用途的value
    private ImageView mIvCheckBox;

    private TextView mTvContinueAddHouse;//继续录房

    private HousePropertyItemVo mPropertyItemVo;
    /**
     * Starts as "" so that, with no initial value, the dialog preselects the first option.
     */
    private String mSelectedPropertyKey = "";//当前选中的property key
    /**
     * Last check result shown; setCheckBoxStatus reuses its allow and forbid reasons.
     */
    private HousePropertyCheckResult mCurrentCheckResult;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_property_check_activity;
    }

    @Override
    protected void onInitIntentData() {
        mTransactionType = getIntent().getStringExtra(KEY_TRANSACTION_TYPE);
        mStandardHouseId = getIntent().getStringExtra(KEY_STANDARD_HOUSE_ID);
        mTransactionTitle = getIntent().getStringExtra(KEY_TITLE);
        mDelType = getIntent().getStringExtra(KEY_DEL_TYPE);
        mAddResource = getIntent().getStringExtra(KEY_ADD_RESOURCE);

    }

    /**
     * Builds the initial load request from the standard house id, the transaction type, the del
     * type and the source read in onInitIntentData.
     */
    @Override
    protected HttpCall<Result<HousePropertyItemVo>> getLinkCall() {
        AddHouseApi addHouseApi = ServiceGenerator.createService(AddHouseApi.class);

        return addHouseApi.getHousePropertyItem(mStandardHouseId, mTransactionType, mDelType, mAddResource);
    }


    @Override
    protected void initView(View view) {
        LinkTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(mTransactionTitle);
        mIvCheckStatus = findViewById(R.id.iv_check_status);
        tvCheckResult = findViewById(R.id.tv_check_result);
        mTvCheckBoxTitle = findViewById(R.id.tv_check_box_title);
        mTvCheckBoxDesc = findViewById(R.id.tv_check_box_desc);
        mCheckBoxLayout = findViewById(R.id.ll_check_box_layout);
        mTvCheckReason = findViewById(R.id.tv_check_reason);

        ViewGroup viewGroup = findViewById(R.id.rl_property_value);
        mTvPropertyValue = findViewById(R.id.tv_property_value);
        mIvCheckBox = findViewById(R.id.check_box);

        findViewById(R.id.check_layout).setOnClickListener(this);
        viewGroup.setOnClickListener(this);

        findViewById(R.id.tv_cancel_add_house).setOnClickListener(this);
        mTvContinueAddHouse = findViewById(R.id.tv_continue_add_house);
        mTvContinueAddHouse.setOnClickListener(this);
        mIvCheckBox.setOnClickListener(this);
        // The tag stores the checkbox state as a Boolean; setCheckBoxStatus casts it, so it must
        // be set before any click.
        mIvCheckBox.setTag(false);
        mIvCheckBox.setBackgroundResource(R.drawable.house_add_status_normal);
        RequiredTitleView requiredTitleView = findViewById(R.id.tv_property_title);
        // Type "1" shows the trading-right title and "2" the usage title; any other value leaves
        // the layout's own text.
        if (mTransactionType.equals(KEY_HOUSE_TRADING_TYPE)) {
            requiredTitleView.setText(UIUtils.getString(R.string.house_add_trade_authority));
        } else if (mTransactionType.equals(KEY_HOUSE_USAGE_TYPE)) {
            requiredTitleView.setText(UIUtils.getString(R.string.house_add_usage));
        }
    }

    @Override
    protected void fillView(HousePropertyItemVo result) {
        // Kept so that showDialog can list its options later.
        mPropertyItemVo = result;

        checkProperty(result.housePropertyCheckResult);
        if (result.houseProperty != null) {
            mTvPropertyValue.setText(result.houseProperty.value);
            mSelectedPropertyKey = result.houseProperty.key;
        }
    }

    /**
     * A null result changes nothing. Otherwise it is stored, the allow reason is shown if it
     * passed and the forbid reason if not, and the checkbox is reset to unchecked.
     */
    private void checkProperty(HousePropertyCheckResult result) {
        if (result == null) {
            return;
        }
        mCurrentCheckResult = result;

        showResultStatus(result.isPass(), result.isPass() ? result.allowReason : result.forbidReason);

        // The checkbox area is shown when at least one of its tip or description is non-empty.
        if (TextUtils.isEmpty(result.checkBoxDesc) && TextUtils.isEmpty(result.checkBoxTip)) {
            mCheckBoxLayout.setVisibility(View.GONE);
        } else {
            mCheckBoxLayout.setVisibility(View.VISIBLE);
            mTvCheckBoxTitle.setText(result.checkBoxTip);
            mTvCheckBoxDesc.setText(result.checkBoxDesc);
        }

        mIvCheckBox.setTag(false);
        mIvCheckBox.setImageResource(R.drawable.house_add_status_normal);
    }

    /**
     * A pass shows the ok icon and dark text and enables Continue in the main colour; a fail shows
     * the error icon and red text and greys out and disables Continue. A null reason hides the
     * result title, the icon and the reason text in both cases.
     */
    private void showResultStatus(boolean isPass, HousePropertyCheckResult.ReasonVo reason) {

        if (isPass) {
            mIvCheckStatus.setImageResource(R.drawable.house_add_check_ok_icon);
            tvCheckResult.setTextColor(UIUtils.getColor(R.color.color_333333));
            if (reason != null) {
                UIUtils.setTextEmptyGone(tvCheckResult, reason.reasonTitle);
                UIUtils.setTextFromHtmlEmptyGone(mTvCheckReason, reason.reason);
            } else {
                tvCheckResult.setVisibility(View.GONE);
                mIvCheckStatus.setVisibility(View.GONE);
                mTvCheckReason.setVisibility(View.GONE);
            }
            mTvContinueAddHouse.setBackgroundColor(UIUtils.getColor(R.color.main_color));
            mTvContinueAddHouse.setEnabled(true);
        } else {
            mIvCheckStatus.setImageResource(R.drawable.house_add_check_error_icon);
            tvCheckResult.setTextColor(UIUtils.getColor(R.color.color_fa3f3f));
            if (reason != null) {
                UIUtils.setTextEmptyGone(tvCheckResult, reason.reasonTitle);
                UIUtils.setTextFromHtmlEmptyGone(mTvCheckReason, reason.reason);
            } else {
                tvCheckResult.setVisibility(View.GONE);
                mIvCheckStatus.setVisibility(View.GONE);
                mTvCheckReason.setVisibility(View.GONE);
            }
            mTvContinueAddHouse.setBackgroundColor(UIUtils.getColor(R.color.color_dddddd));
            mTvContinueAddHouse.setEnabled(false);
        }
    }

    /**
     * Opens a picker over the loaded options, titled by the transaction type; it does nothing
     * before the data has loaded or when the option list is empty.
     */
    private void showDialog() {

        if (mPropertyItemVo == null) {
            return;
        }
        if (CollectionUtil.isEmpty(mPropertyItemVo.list)) {
            return;
        }
        String title = "";
        if (mTransactionType.equals(KEY_HOUSE_TRADING_TYPE)) {
            title = UIUtils.getString(R.string.house_add_trade_authority);
        } else if (mTransactionType.equals(KEY_HOUSE_USAGE_TYPE)) {
            title = UIUtils.getString(R.string.house_add_usage);
        }
        ArrayList<BaseDialogBean> list = new ArrayList<>();
        int selectedIndex = 0;
        // Each option maps value to the shown name and key to the id. If the keys are "a", "b" and
        // "c" and "b" is selected, selectedIndex becomes 1; with no match it stays 0.
        for (int i = 0; i < mPropertyItemVo.list.size(); i++) {
            HouseProperty houseProperty = mPropertyItemVo.list.get(i);
            BaseDialogBean baseDialogBean = new BaseDialogBean();
            baseDialogBean.name = houseProperty.value;
            baseDialogBean.id = houseProperty.key;
            list.add(baseDialogBean);

            if (TextUtils.equals(mSelectedPropertyKey, houseProperty.key)) {
                selectedIndex = i;
            }
        }


        SimpleDialog simpleDialog = new SimpleDialog(this, title, list, selectedIndex);
        simpleDialog.setDialogItemClickListener(new OnItemClickListener<BaseDialogBean>() {
            @Override
            public void onItemClick(int position, BaseDialogBean data, View view) {
                // The key and label are updated before the check returns, so a failed check keeps
                // the new selection shown with the old status and "Continue" disabled.
                mSelectedPropertyKey = data.id;
                mTvPropertyValue.setText(data.name);

                final MyProgressBar myProgressBar = new MyProgressBar(HousePropertyCheckActivity.this);
                myProgressBar.show();
                AddHouseApi addHouseApi = ServiceGenerator.createService(AddHouseApi.class);
                HttpCall<Result<HousePropertyCheckResult>> httpCall =
                        addHouseApi.checkHouseHousePropertyItem(mStandardHouseId, mSelectedPropertyKey, mTransactionType, mDelType, mAddResource);
                lifeCycle(httpCall);
                httpCall.enqueue(new LinkCallbackAdapter<Result<HousePropertyCheckResult>>(HousePropertyCheckActivity.this) {
                    @Override
                    public void onResponse(Result<HousePropertyCheckResult> result, Response<?> origResponse, Throwable t) {
                        // Dismissed before anything else, so the progress bar closes on both
                        // success and failure.
                        myProgressBar.dismiss();
                        super.onResponse(result, origResponse, t);
                        if (dataCorrect && result != null && result.data != null) {
                            checkProperty(result.data);

                        } else {
                            // On failure only Continue is disabled; the previous status text and
                            // icon remain.
                            mTvContinueAddHouse.setBackgroundColor(UIUtils.getColor(R.color.color_dddddd));
                            mTvContinueAddHouse.setEnabled(false);
                        }
                    }
                });

            }
        });
        simpleDialog.show();
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, so none of the actions
        // below run.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_cancel_add_house) {
            AddHouseDigStaticsManager.postHousePropertyClickEvent(mTransactionTitle, UIUtils.getString(R.string.house_add_cancel));
            finish();
        } else if (id == R.id.tv_continue_add_house) {
            AddHouseDigStaticsManager.postHousePropertyClickEvent(mTransactionTitle, UIUtils.getString(R.string.house_add_continue));
            Intent intent = new Intent();
            // The caller receives the transaction type, the selected key under "data" (possibly
            // "") and this activity's TAG under "from".
            intent.putExtra(KEY_TRANSACTION_TYPE, mTransactionType);
            intent.putExtra("data", mSelectedPropertyKey);
            intent.putExtra("from", TAG);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.rl_property_value) {
            showDialog();
        } else if (id == R.id.check_box || id == R.id.check_layout) {
            setCheckBoxStatus();
        }
    }


    /**
     * Flips the Boolean tag. Ticking shows the pass state with allowReason and enables Continue,
     * even after a failed check; unticking shows the fail state with forbidReason and disables it.
     * Without a stored result only the image changes.
     */
    private void setCheckBoxStatus() {
        boolean isChecked = (boolean) mIvCheckBox.getTag();
        if (!isChecked) {
            mIvCheckBox.setImageResource(R.drawable.house_add_status_checked);
            if (mCurrentCheckResult != null) {
                showResultStatus(true, mCurrentCheckResult.allowReason);
            }
        } else {
            mIvCheckBox.setImageResource(R.drawable.house_add_status_normal);
            if (mCurrentCheckResult != null) {
                showResultStatus(false, mCurrentCheckResult.forbidReason);
            }
        }
        mIvCheckBox.setTag(!isChecked);
    }
}
